/*
 * Synchronized static holder of the session UUID: a random id is made lazily for any use before
 * login, and the login replaces it with the server's.
 */
package za.co.sb.core.client.logging;

import java.util.UUID;

/**
 * Holds the id of the client's session with the server. The login sets the id the server gave;
 * before that, a random id is made on first use.
 */
public final class SessionIDHolder {

    private static UUID sessionId;

    private SessionIDHolder() {
    }

    /**
     * @return the session id, never null
     */
    public static synchronized UUID getSessionId() {
        // Code that read the random id before login keeps a different id from the one set later;
        // setting null makes the next call create a new one.
        if (sessionId == null) {
            sessionId = UUID.randomUUID();
        }
        return sessionId;
    }

    public static synchronized void setSessionId(UUID sessionId) {
        SessionIDHolder.sessionId = sessionId;
    }
}
