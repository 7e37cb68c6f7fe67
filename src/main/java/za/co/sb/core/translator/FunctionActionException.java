/*
 * A checked exception holding only a message, so callers of a failing server function must catch
 * or declare it.
 */
package za.co.sb.core.translator;

/**
 * Thrown when a server function or method fails.
 */
public class FunctionActionException extends Exception {

    private static final long serialVersionUID = 4310476286393735917L;

    public FunctionActionException(String message) {
        super(message);
    }
}
