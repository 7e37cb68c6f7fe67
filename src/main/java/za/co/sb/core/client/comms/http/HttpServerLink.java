/*
 * Makes one blocking request-reply round trip per call. The request is stamped with the current
 * session id, serialised into the body of a POST to the configured server address, and one object
 * is read back. If that object is a Throwable it is thrown; otherwise it is returned. Transport
 * and deserialisation failures become FunctionActionException, so a caller sees a reply, a checked
 * failure or a SessionExpiredError.
 */
package za.co.sb.core.client.comms.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The link to the bank's server. A request is the Java-serialised ModuleData, posted to the URL in
 * the server-location setting; the reply is one Java-serialised object.
 */
public class HttpServerLink {

    /**
     * Sends the request in the current session and returns the server's reply.
     *
     * @param moduleData the request
     * @return the reply: a transfer object, a Data tree, a ResultTO, or null
     * @throws FunctionActionException when the server function fails or the server cannot be reached
     * @throws LoginException when the server refuses a login
     * @throws SessionExpiredError when the session has expired
     */
    public Object process(ModuleData moduleData) throws FunctionActionException, LoginException {
        // Changes the caller's ModuleData in place. The id is read on every call, so a request
        // reused after a new login carries the new session.
        moduleData.setSessionId(SessionIDHolder.getSessionId());
        Object reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty(JNLPValues.SERVER_LOCATION.toString())).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            // The request stream is closed before the reply is read. getInputStream then completes
            // the exchange, and an HTTP error status surfaces there as an IOException.
            try (OutputStream out = connection.getOutputStream();
                 ObjectOutputStream objectOut = new ObjectOutputStream(out)) {
                objectOut.writeObject(moduleData);
            }
            try (InputStream in = connection.getInputStream();
                 ObjectInputStream objectIn = new ObjectInputStream(in)) {
                reply = objectIn.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A ClassNotFoundException arises when the reply's class is not on the client's
            // classpath. The message names the function and method of the failed call.
            throw new FunctionActionException("Server call " + moduleData.getFunction() + "."
                    + moduleData.getMethod() + " failed: " + e);
        }
        if (reply instanceof FunctionActionException) {
            throw (FunctionActionException) reply;
        }
        if (reply instanceof LoginException) {
            throw (LoginException) reply;
        }
        if (reply instanceof SessionExpiredError) {
            throw (SessionExpiredError) reply;
        }
        // The checks run in this order so the three known types keep their type. Any other
        // Throwable becomes a FunctionActionException and loses its type and stack; for example,
        // an IllegalStateException with message "x" arrives as FunctionActionException("x").
        if (reply instanceof Throwable) {
            throw new FunctionActionException(((Throwable) reply).getMessage());
        }
        return reply;
    }
}
