/*
 * Extends Error, so it passes through handlers that catch Exception or RuntimeException and needs
 * no throws clause.
 */
package za.co.sb.core.client.comms;

/**
 * Thrown by a server call when the user's session has expired or is unknown to the server.
 */
public class SessionExpiredError extends Error {

    private static final long serialVersionUID = -1744046985012957716L;

    public SessionExpiredError(String message) {
        super(message);
    }
}
