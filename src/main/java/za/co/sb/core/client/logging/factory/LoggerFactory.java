/*
 * Eager, stateless singleton over java.util.logging; every logger comes straight from
 * Logger.getLogger.
 */
package za.co.sb.core.client.logging.factory;

import java.util.logging.Logger;

/**
 * Gives the client's java.util.logging loggers. {@link #getLoggerComponent()} returns the factory
 * itself, whose {@link #getLogger(String)} gives the logger of a name.
 */
public final class LoggerFactory {

    private static final LoggerFactory INSTANCE = new LoggerFactory();

    private LoggerFactory() {
    }

    public static LoggerFactory getLoggerComponent() {
        return INSTANCE;
    }

    /**
     * @param name the logger name, usually a class name
     * @return the logger of that name
     */
    public Logger getLogger(String name) {
        // The same name gives the same logger while it is referenced, so levels and handlers set
        // on it apply wherever it is fetched.
        return Logger.getLogger(name);
    }
}
