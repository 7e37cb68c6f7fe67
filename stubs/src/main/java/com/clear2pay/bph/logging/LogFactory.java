// Stand-in for the logging package of a vendor (Clear2Pay), which no package registry serves. It has
// only the members the client calls and writes through java.util.logging.
package com.clear2pay.bph.logging;

/**
 * Gives the loggers of classes and names.
 */
public final class LogFactory {

    private LogFactory() {
    }

    /**
     * @param type the class that logs
     * @return the logger named after the class
     */
    public static Logger getInstance(Class<?> type) {
        return getInstance(type.getName());
    }

    /**
     * @param name the logger name
     * @return the logger of that name
     */
    public static Logger getInstance(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
