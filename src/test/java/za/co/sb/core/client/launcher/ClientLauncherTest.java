/*
 * Starts the running program and checks the state login leaves behind: the main window is showing,
 * there is a current screen, a permission is granted and the user has a time zone. It then checks
 * that a second launch with a wrong password throws LoginException.
 */
package za.co.sb.core.client.launcher;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;

class ClientLauncherTest {

    @Test
    void logsInAndOpensTheHomeScreen() throws Exception {
        RunningProgram.start();

        assertTrue(RunningProgram.onEdt(() -> RunningProgram.flow().getMainWindow().isShowing()));
        assertNotNull(RunningProgram.flow().getCurrentScreenId());
        assertTrue(AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAgreementView"));
        assertNotNull(UserSingleton.getTimezone());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        RunningProgram.start();
        // RunningProgram.start passed the password through this same property before calling
        // ClientLauncher.start. Overwriting it after the first start makes the next launch use the
        // wrong one.
        System.setProperty(JNLPValues.PASSWORD.toString(), "wrong");

        assertThrows(LoginException.class, ClientLauncher::start);
    }
}
