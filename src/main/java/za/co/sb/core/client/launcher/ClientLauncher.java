/*
 * Boots the client in a fixed order. A blocking server login fills the session, user and
 * permission holders and records a login measurement. Only then is the text bundle loaded, so it
 * takes the user's language. Next, the JavaFX toolkit starts on the Swing event thread, and last
 * the flow controller opens the first screen. A refused or unreachable login exits the process
 * with status 1.
 */
package za.co.sb.core.client.launcher;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.aws.measurement.AWSMeasurementSingleton;
import za.co.sb.core.client.aws.measurement.AWSMeasurementValues;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The start of the client. It reads the settings (system properties named by JNLPValues), logs the
 * user in, fills the user, permission and session holders, starts JavaFX, and opens the main window
 * with the home screen.
 */
public final class ClientLauncher {

    private ClientLauncher() {
    }

    /**
     * Starts the client; a refused login ends the program with the server's message.
     */
    public static void main(String[] args) {
        try {
            // Only login and server failures are caught here; any other exception, such as a
            // failed JavaFX start or a malformed login answer, propagates out of main.
            start();
        } catch (LoginException | FunctionActionException e) {
            System.err.println("Login failed: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Logs in with the user id and password of the settings and opens the main window.
     *
     * @throws LoginException when the server refuses the login
     * @throws FunctionActionException when the server cannot be reached
     */
    public static void start() throws LoginException, FunctionActionException {
        login(System.getProperty(JNLPValues.USER_ID.toString()), System.getProperty(JNLPValues.PASSWORD.toString()));
        // Called here, after login has set the language and country, because the instance reads
        // them only once, when it is first made.
        Internationalizer.getInstance();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Creating a JFXPanel starts the JavaFX runtime, and invokeAndWait makes sure it
                // is up before the flow controller runs.
                new JFXPanel();
                // Keeps the JavaFX runtime alive after its last window closes, so JavaFX content
                // can still be shown later.
                Platform.setImplicitExit(false);
            });
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException("JavaFX could not start", e);
        }
        FlowFactory.getInstance().getFlowController().start();
    }

    private static void login(String userId, String password) throws LoginException, FunctionActionException {
        // Taken before the server call, so the measured login time includes the round trip.
        long loginTime = System.currentTimeMillis();
        ModuleData moduleData = ModuleDataFactory.getInstance().getModuleData("LoginBean", "core", "login", false);
        moduleData.addParameter("UserId", userId);
        moduleData.addParameter("Password", password);
        // The answer is cast to Data; any other answer type throws ClassCastException.
        Data user = (Data) new HttpServerLink().process(moduleData);

        // UUID.fromString and the Long.valueOf calls below throw unchecked exceptions on a missing
        // or malformed value, which stops the start-up.
        SessionIDHolder.setSessionId(UUID.fromString(user.getValue("SessionId")));
        UserSingleton.setPersonId(user.getValue("PersonId"));
        UserSingleton.setPersonKey(user.getValue("PersonKey"));
        UserSingleton.setCustomerKey(Long.valueOf(user.getValue("CustomerKey")));
        UserSingleton.setBankUser(Boolean.parseBoolean(user.getValue("BankUser")));
        UserSingleton.setLanguage(user.getValue("Language"));
        UserSingleton.setCountry(user.getValue("Country"));
        UserSingleton.setTimezone(user.getValue("Timezone"));
        List<String> permissions = new ArrayList<String>();
        // Only children named "Permissions" are read, and each of their children gives one
        // permission name; several such nodes add up, and duplicates are kept.
        for (Data child : user.getChildrenList()) {
            if ("Permissions".equals(child.getName())) {
                for (Data permission : child.getChildrenList()) {
                    permissions.add(permission.getValue("Name"));
                }
            }
        }
        AccessPermissionsSingleton.getInstance().setPermissions(permissions);

        AWSMeasurementValues values = new AWSMeasurementValues();
        values.setStartTime(loginTime);
        values.setPersonKey(Long.valueOf(UserSingleton.getPersonKey()));
        values.setCustomerKey(UserSingleton.getCustomerKey());
        // Stored under the login screen's key; only the start time and the two keys are set here.
        AWSMeasurementSingleton.getInstance().addToMap(ScreenConstants.LOGIN.toString(), values);
    }
}
