/*
 * Drives the My details screen inside the running program and checks what it shows and what a save
 * does. Each test opens the screen with the "MyDetails" action, changes fields on the Swing event
 * thread, fires "Crud" to save and compares the message area, a warning dialog or the stored
 * settings with text from the Internationalizer. All tests share one started program and one user,
 * so a test that changes the user's language or time zone sets them back before it ends.
 */
package za.co.sb.core.client.owndetails.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.launcher.RunningProgram.find;
import static za.co.sb.core.client.launcher.RunningProgram.fire;
import static za.co.sb.core.client.launcher.RunningProgram.flow;
import static za.co.sb.core.client.launcher.RunningProgram.messages;
import static za.co.sb.core.client.launcher.RunningProgram.onEdt;
import static za.co.sb.core.client.launcher.RunningProgram.openDialog;
import static za.co.sb.core.client.launcher.RunningProgram.waitForIdle;
import static za.co.sb.core.client.launcher.RunningProgram.waitUntil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.owndetails.to.OwnDetailsCRUDTO;
import za.co.sb.core.owndetails.to.OwnDetailsDetailTO;
import za.co.sb.core.translator.DataTranslator;

/**
 * My details, opened with the "MyDetails" action in the running program, against the stand-in's
 * user demo.
 */
class MaintainOwnDetailsTest {

    /**
     * Runs once for the class, so every test sees the same program, user and stored details.
     */
    @BeforeAll
    static void start() throws Exception {
        // The preferences the screen stores go to a folder of this test, not the user's own.
        System.setProperty("java.util.prefs.userRoot", "target/prefs");
        RunningProgram.start();
    }

    @Test
    void showsTheUsersDetails() throws Exception {
        MaintainOwnDetails screen = open();

        // Components are found by name and read through onEdt, so Swing state is only touched on
        // the event thread.
        assertEquals("demo", onEdt(() -> ((JLabel) screen.findComponent("username")).getText()));
        assertEquals("Thandi Mokoena", onEdt(() -> ((JLabel) screen.findComponent("name")).getText()));
        // The expected date is the start of the day 45 days back in the system zone, rendered with
        // the same DateConverter2 call, long formats and user zone as the screen, so the test
        // fixes no date format of its own.
        Date lastChanged = Date.from(LocalDate.now().minusDays(45).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(DateConverter2.renderDateAsString(lastChanged, SBDateFormats.LONG, SBDateFormats.LONG, SBTimeZones.USER),
                onEdt(() -> ((JLabel) screen.findComponent("passwordLastChanged")).getText()));
        assertEquals("thandi.mokoena@acme.example", onEdt(() -> email(screen).getText()));
        assertTrue(onEdt(() -> ((JCheckBox) screen.findComponent("emailNotification")).isSelected()));
        // selected() compares the entry's value (the zone id or locale tag), not its shown text.
        assertEquals("Africa/Johannesburg", onEdt(() -> selected(screen, "timezone")));
        assertEquals("en_ZA", onEdt(() -> selected(screen, "language")));
    }

    @Test
    void submitSavesTheDetails() throws Exception {
        open();

        fire("Crud");
        // Waits for the save and its message to finish before messages() is read; each message
        // line ends in a newline.
        waitForIdle();

        assertEquals(text("MSGupdateOwnDetailsSuccess") + "\n", messages());
    }

    @Test
    void anEmptyEmailIsRefused() throws Exception {
        MaintainOwnDetails screen = open();
        onEdt(() -> {
            // onEdt takes a value-returning lambda, so a pure action returns null.
            email(screen).setText("");
            return null;
        });

        fire("Crud");
        waitForIdle();

        // The expected error is built with the translated email label as its parameter.
        assertEquals(Internationalizer.getInstance().retrieveValue("ERRmandatoryField", new String[] {text("INIemail")}) + "\n", messages());
    }

    @Test
    void aMalformedEmailIsRefused() throws Exception {
        MaintainOwnDetails screen = open();
        onEdt(() -> {
            // The text has no "@".
            email(screen).setText("thandi.acme.example");
            return null;
        });

        fire("Crud");
        waitForIdle();

        assertEquals(text("ERRinvalidEmail") + "\n", messages());
    }

    @Test
    void thePlaceholderTimeZoneIsRefused() throws Exception {
        MaintainOwnDetails screen = open();
        // "none" is the value of the drop-down's placeholder entry.
        select(screen, "timezone", "none");

        fire("Crud");
        waitForIdle();

        assertEquals(Internationalizer.getInstance().retrieveValue("ERRdropDownField", new String[] {text("INItimeZone")}) + "\n", messages());
    }

    @Test
    void aChangedLanguageAndTimeZoneGiveTheRestartWarningAndAreStored() throws Exception {
        MaintainOwnDetails screen = open();
        // Both the language and the time zone change, which should raise the restart warning
        // before the save goes on.
        select(screen, "language", "fr_FR");
        select(screen, "timezone", "Europe/London");

        fire("Crud");
        // Polls until the warning dialog is open; the save waits on the user's answer.
        waitUntil(() -> openDialog() != null);
        String warning = onEdt(() -> (String) find(openDialog().getContentPane(), JOptionPane.class).getMessage());
        onEdt(() -> {
            // Clicks the dialog's first button to accept the warning, so the new settings get
            // stored.
            find(openDialog().getContentPane(), JButton.class).doClick();
            return null;
        });
        waitForIdle();

        assertEquals(text("gWRNsystemOptionsChanged"), warning);
        // A locale of fr_FR is stored as two keys, "language" and "country", in the user
        // preferences root.
        assertEquals("fr", Preferences.userRoot().get("language", null));
        assertEquals("FR", Preferences.userRoot().get("country", null));
        // The time zone is also taken over by the signed-in user at once.
        assertEquals("Europe/London", UserSingleton.getTimezone());

        // Back to the user's own settings, for the other tests.
        select(screen, "language", "en_ZA");
        select(screen, "timezone", "Africa/Johannesburg");
        fire("Crud");
        waitForIdle();
    }

    @Test
    void aSaveAfterAFailedOneReloadsTheDetails() throws Exception {
        // The save elsewhere moves the stored version on, so the first "Crud" below runs against a
        // stale copy; going to ChangePassword and closing it comes back to this screen.
        open();
        saveDetailsElsewhere();
        fire("Crud");
        waitForIdle();
        fire("ChangePassword");
        waitForIdle();
        fire("Close");
        waitForIdle();

        fire("Crud");
        waitForIdle();
        fire("Crud");
        waitForIdle();

        // Only the success line may be left, so after the failure the screen must save with the
        // newer version.
        assertEquals(text("MSGupdateOwnDetailsSuccess") + "\n", messages());
    }

    /** Opens My details and waits until it shows its data. */
    private static MaintainOwnDetails open() throws Exception {
        fire("MyDetails");
        waitForIdle();
        // The screen is looked up in the main window's content pane after the flow has gone idle,
        // so its data has been shown.
        return onEdt(() -> find(flow().getMainWindow().getContentPane(), MaintainOwnDetails.class));
    }

    /**
     * Saves the user's details as another window of the user would, so that the screen's copy is
     * no longer the stored version.
     */
    private static void saveDetailsElsewhere() throws Exception {
        // Reads the details the screen loaded from the flow's "OwnDetailModel" table data.
        OwnDetailsDetailTO details = (OwnDetailsDetailTO) DataTranslator.populateTransferObjectWith(flow().getTableData("OwnDetailModel"));
        OwnDetailsCRUDTO update = new OwnDetailsCRUDTO();
        update.setAction("update");
        update.setEmail(details.getEmail());
        update.setEmailNotification(details.getEmailNotification());
        update.setTimezone(details.getTimezone());
        // Keeps the user's language at en_ZA, so only the version changes for the screen.
        update.setLanguage(new Locale("en", "ZA"));
        // Sends the screen's current version, so the server accepts this update and the screen's
        // copy becomes out of date.
        update.setVersionNumber(details.getVersionNumber());
        ModuleData request = ModuleDataFactory.getInstance().getModuleData("OwnDetailsBean", "core", "updateOwnDetails", false);
        request.setTransferObject(update);
        // Sent straight through a new HttpServerLink, past the screen and its messages.
        new HttpServerLink().process(request);
    }

    private static JTextField email(MaintainOwnDetails screen) {
        return (JTextField) screen.findComponent("email");
    }

    private static String selected(MaintainOwnDetails screen, String field) {
        // Assumes every entry is a ValueDisplayTextTO and that something is selected.
        return ((ValueDisplayTextTO) ((JComboBox<?>) screen.findComponent(field)).getSelectedItem()).getValue();
    }

    /** Selects the entry with the value, as the user would in the drop-down. */
    private static void select(MaintainOwnDetails screen, String field, String value) throws Exception {
        onEdt(() -> {
            JComboBox<?> combo = (JComboBox<?>) screen.findComponent(field);
            // Scans every entry; a value not found leaves the selection as it was, and with
            // duplicates the last match wins.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (value.equals(((ValueDisplayTextTO) combo.getItemAt(i)).getValue())) {
                    combo.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    private static String text(String key) {
        // Expectations use the translated text, so they follow the language the program runs in.
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
