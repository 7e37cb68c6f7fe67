// Stand-in for the logging package of a vendor (Clear2Pay), which no package registry serves. It has
// only the members the client calls and writes through java.util.logging.
package com.clear2pay.bph.logging;

import java.util.logging.Level;

/**
 * A logger that writes through a java.util.logging logger.
 */
public final class Logger {

    private final java.util.logging.Logger delegate;

    Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * Logs an error (level SEVERE).
     */
    public void error(String message, Throwable throwable) {
        delegate.log(Level.SEVERE, message, throwable);
    }

    /**
     * Logs a warning (level WARNING).
     */
    public void warn(String message, Throwable throwable) {
        delegate.log(Level.WARNING, message, throwable);
    }
}
