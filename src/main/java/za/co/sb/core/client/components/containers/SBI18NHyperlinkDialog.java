/*
 * Puts a hand-built JOptionPane in an application-modal JDialog so a clickable link can sit under
 * the translated message. The OK button changes the pane's value, which disposes the dialog and so
 * ends the blocking setVisible in showDialog. Clicking the link opens the address in the desktop
 * browser and leaves the dialog open.
 */
package za.co.sb.core.client.components.containers;

import java.awt.Desktop;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A modal message dialog with an icon, a translated message, a link that opens a web page in the
 * system browser, and an OK button.
 */
public class SBI18NHyperlinkDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogFactory.getInstance(SBI18NHyperlinkDialog.class);

    /**
     * The icon shown beside the message.
     */
    public enum DisplayIcon {

        /**
         * Carries the JOptionPane message type that chooses the icon; the outer class reads the
         * private field directly.
         */
        ERROR(JOptionPane.ERROR_MESSAGE);

        private final int messageType;

        DisplayIcon(int messageType) {
            this.messageType = messageType;
        }
    }

    /**
     * @param titleKey the resource key of the title
     * @param messageKey the resource key of the message
     * @param linkTextKey the resource key of the link text
     * @param linkUrl the address the link opens; null shows no link
     * @param messageParams the values for the placeholders of the message, or null
     * @param owner the window the dialog belongs to and is centred on, or null
     * @param displayIcon the icon beside the message
     */
    public SBI18NHyperlinkDialog(String titleKey, String messageKey, String linkTextKey, final String linkUrl,
            String[] messageParams, Window owner, DisplayIcon displayIcon) {
        super(owner, Internationalizer.getInstance().retrieveValue(titleKey), ModalityType.APPLICATION_MODAL);
        Internationalizer internationalizer = Internationalizer.getInstance();
        // A null array selects the lookup without parameters.
        String message = messageParams == null ? internationalizer.retrieveValue(messageKey)
                : internationalizer.retrieveValue(messageKey, messageParams);
        Object content = new JLabel(message);
        if (linkUrl != null) {
            SBI18NHyperLink link = new SBI18NHyperLink(linkTextKey);
            link.addActionListener(event -> browse(linkUrl));
            // JOptionPane stacks the elements of an Object[] message, so the label sits above the
            // link.
            content = new Object[] {content, link};
        }
        // The default option type gives a single OK button.
        JOptionPane optionPane = new JOptionPane(content, displayIcon.messageType);
        // A JOptionPane placed in one's own dialog does not close it, so this listener is what
        // closes the dialog when OK is pressed.
        optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, (PropertyChangeEvent event) -> dispose());
        setContentPane(optionPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // With a null owner the dialog is centred on the screen.
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the dialog and waits until it is closed.
     */
    public void showDialog() {
        setVisible(true);
    }

    private static void browse(String url) {
        try {
            // A failure is only logged, and the dialog stays open.
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException e) {
            LOG.warn("Cannot open " + url, e);
        }
    }
}
