/*
 * Drives the change-password screen of the running program through its three password fields and
 * the CrudSubmit action, checking the messages and the screen each attempt leads to. All tests
 * share one program and one user at the server. The successful test changes that user's password,
 * so the static password field holds the current value and the other tests read it, whatever order
 * JUnit runs them in. Each test reopens the screen from My details. Expected texts are looked up
 * through Internationalizer, except the wrong-old-password message, which is compared as a
 * literal.
 */
package za.co.sb.core.client.owndetails.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.messages;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.hyperlink.SBI18NNavHyperLink;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.launcher.RunningProgram;

/**
 * Change password, opened from the link on My details in the running program; the stand-in checks
 * the old password and the history of the user demo.
 */
class ChangePasswordTest {

    /** The user's password at the stand-in; the successful change changes it. */
    private static String password = "Welcome1";

    @BeforeAll
    static void start() throws Exception {
        RunningProgram.start();
    }

    @Test
    void aChangedPasswordTakesTheUserBackToMyDetailsWithTheSuccessMessage() throws Exception {
        open();

        enter(password, "Autumn2025", "Autumn2025");
        fire("CrudSubmit");
        waitForIdle();
        // Updated right after the submit and before the asserts, so later tests still use the
        // accepted password even if an assertion below fails.
        password = "Autumn2025";

        assertEquals("MyDetails", flow().getCurrentScreenId());
        assertEquals(text("MSGchangePasswordSuccess") + "\n", messages());
    }

    @Test
    void emptyFieldsAreRefused() throws Exception {
        open();

        fire("CrudSubmit");
        waitForIdle();

        // Each empty field gives one mandatory-field message, in field order, so three empty
        // fields give three lines.
        assertEquals(mandatory("INIoldPassword") + mandatory("INInewPassword") + mandatory("INIreenterNewPassword"), messages());
    }

    @Test
    void differentNewPasswordsAreRefused() throws Exception {
        open();

        // The old password is right and only the two new ones differ, so exactly the not-matching
        // message is expected.
        enter(password, "Autumn2025", "Autumn2026");
        fire("CrudSubmit");
        waitForIdle();

        assertEquals(text("ERRpasswordNotMatching") + "\n", messages());
    }

    @Test
    void aWrongOldPasswordIsRefused() throws Exception {
        open();

        enter("NotMine01", "Winter2025", "Winter2025");
        fire("CrudSubmit");
        waitForIdle();

        assertEquals("The old password is incorrect\n", messages());
        // A refused old password keeps the user on the ChangePassword screen.
        assertEquals("ChangePassword", flow().getCurrentScreenId());
    }

    @Test
    void aPasswordFromTheHistoryIsRefused() throws Exception {
        open();

        // Spring2024 must be in this user's password history at the server for the refusal to
        // happen.
        enter(password, "Spring2024", "Spring2024");
        fire("CrudSubmit");
        waitForIdle();

        assertEquals(text("ERRloginPasswordExistsInHistoryList") + "\n", messages());
    }

    /** Opens My details and follows its change-password link. */
    private static void open() throws Exception {
        fire("MyDetails");
        waitForIdle();
        onEdt(() -> {
            // The first SBI18NNavHyperLink found depth first on My details is taken to be the
            // change-password link.
            find(flow().getMainWindow().getContentPane(), SBI18NNavHyperLink.class).doClick();
            return null;
        });
        waitForIdle();
    }

    /** Types the old, the new and the re-entered password into the three fields, top to bottom. */
    private static void enter(String... passwords) throws Exception {
        onEdt(() -> {
            // The parent of the first JPasswordField inside ChangePassword holds the fields. They
            // are filled in child order, so fewer passwords than fields would throw
            // ArrayIndexOutOfBoundsException.
            Container fields = find(find(flow().getMainWindow().getContentPane(), ChangePassword.class), JPasswordField.class).getParent();
            int i = 0;
            for (Component field : fields.getComponents()) {
                if (field instanceof JPasswordField) {
                    ((JPasswordField) field).setText(passwords[i++]);
                }
            }
            return null;
        });
    }

    private static String mandatory(String labelKey) {
        // The label's text is filled into ERRmandatoryField, and a newline is added to match one
        // line of messages().
        return Internationalizer.getInstance().retrieveValue("ERRmandatoryField", new String[] {text(labelKey)}) + "\n";
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
