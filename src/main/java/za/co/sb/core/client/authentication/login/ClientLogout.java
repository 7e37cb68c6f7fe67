/*
 * Sends one logout request to the server and carries on whatever the outcome.
 */
package za.co.sb.core.client.authentication.login;

import java.util.logging.Logger;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.translator.FunctionActionException;

/**
 * Ends the user's session on the server.
 */
public class ClientLogout {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ClientLogout.class.getName());

    /**
     * Tells the server to end the session. A failure is only logged: the program ends anyway.
     */
    public void logout() {
        try {
            // The request is built from the names "LoginBean", "core" and "logout" through
            // ModuleDataFactory. HttpServerLink stamps it with the current session id before
            // posting it.
            new HttpServerLink().process(ModuleDataFactory.getInstance().getModuleData("LoginBean", "core", "logout", false));
        } catch (FunctionActionException | LoginException | RuntimeException e) {
            LOG.warning("Logout failed: " + e.getMessage());
        }
    }
}
