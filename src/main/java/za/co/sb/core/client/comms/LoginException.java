/*
 * Checked, so every caller of a server call that can refuse a login must catch or declare it.
 */
package za.co.sb.core.client.comms;

/**
 * Thrown when the server refuses a login.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 5106203371622866458L;

    public LoginException(String message) {
        super(message);
    }
}
