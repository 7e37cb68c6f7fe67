/*
 * Static helpers that translate a message key and a title key and pass them to
 * JOptionPane.showMessageDialog; they differ only in the icon. Each call blocks until the user
 * closes the dialog.
 */
package za.co.sb.core.client.components.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Modal message dialogs whose message and title are given as resource keys and shown translated.
 */
public final class SBI18NDisplayDialog {

    /**
     * No instances; every member is static.
     */
    private SBI18NDisplayDialog() {
    }

    /**
     * Shows a modal warning with an OK button and waits until it is closed.
     *
     * @param parent the component the dialog is centred on, or null
     * @param messageKey the resource key of the message
     * @param titleKey the resource key of the title
     * @param unused not used; the one caller passes 0, and no meaning can be read from it
     */
    public static void showI18NWarningMessage(Component parent, String messageKey, String titleKey, int unused) {
        // WARNING_MESSAGE selects the warning icon; the last argument plays no part.
        show(parent, messageKey, titleKey, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a modal error with an OK button and waits until it is closed.
     *
     * @param parent the component the dialog is centred on, or null
     * @param messageKey the resource key of the message
     * @param titleKey the resource key of the title
     */
    public static void showI18NErrorDialog(Component parent, String messageKey, String titleKey) {
        show(parent, messageKey, titleKey, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * With a null parent, showMessageDialog centres the dialog on the screen.
     */
    private static void show(Component parent, String messageKey, String titleKey, int messageType) {
        Internationalizer internationalizer = Internationalizer.getInstance();
        JOptionPane.showMessageDialog(parent, internationalizer.retrieveValue(messageKey),
                internationalizer.retrieveValue(titleKey), messageType);
    }
}
