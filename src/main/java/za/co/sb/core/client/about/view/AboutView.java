/*
 * Fills a read-only, scrollable text area with build information, operating system and Java
 * details, the class path and system properties, with a Back button below it.
 * initializeAndLayoutComponents creates the text area, so it must run before
 * setInitializationDataOnScreen writes into it. Each section comes from its own helper. The bundle
 * and system-property helpers catch any exception and return "N/A", so one failing section does
 * not stop the others from showing.
 */
package za.co.sb.core.client.about.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ScrollPaneConstants;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textarea.SBScrollableTextArea;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class AboutView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 326350808789258171L;
    /**
     * Underlines each section heading.
     */
    private static final String SEPARATOR = "--------------------------------------------------\n";
    /**
     * Stands in for a whole section; getProperty's "N/A" has no newline because it fills a single
     * value.
     */
    private static final String NA_TEXT = "N/A\n";

    private SBScrollableTextArea textArea;

    public void initializeAndLayoutComponents() {

        textArea = new SBScrollableTextArea();
        textArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textArea.getTextArea().setEditable(false);

        final SBNavButton backButton = new SBNavButton("Back", "INIback");//NO I18N

        setLayout(new GridBagLayout());

        // Row 0 takes all spare space (weights 1.0, fill BOTH); the button row keeps weight 0, so
        // it stays at its preferred size, anchored right.
        GridBagConstraints textConstraint = new GridBagConstraints();
        textConstraint.gridx = 0;
        textConstraint.gridy = 0;
        textConstraint.weightx = 1.0;
        textConstraint.weighty = 1.0;
        textConstraint.fill = GridBagConstraints.BOTH;
        textConstraint.insets = new Insets(10, 10, 10, 10);
        add(textArea, textConstraint);

        GridBagConstraints btnConstraint = new GridBagConstraints();
        btnConstraint.gridx = 0;
        btnConstraint.gridy = 1;
        btnConstraint.weightx = 0;
        btnConstraint.weighty = 0;
        btnConstraint.anchor = GridBagConstraints.EAST;
        btnConstraint.insets = new Insets(0, 10, 10, 10);
        add(backButton, btnConstraint);
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {

        StringBuilder displayText = new StringBuilder();

        // These headings come from the Internationalizer, while the Classpath and System
        // Properties headings are fixed English text.
        displayText.append(Internationalizer.getInstance().retrieveValue("gINInbolProperties") + "\n");//NO I18N
        displayText.append(SEPARATOR);
        displayText.append(getAndFormatNbolProperties());

        displayText.append("\n" + Internationalizer.getInstance().retrieveValue("gINIsystemInformation") + "\n");//NO I18N
        displayText.append(SEPARATOR);

        displayText.append(getFromattedProperty("os.name"));//NO I18N
        displayText.append(getFromattedProperty("os.version"));//NO I18N
        displayText.append(getFromattedProperty("java.runtime.version"));//NO I18N
        displayText.append(getFromattedProperty("user.timezone"));//NO I18N
        // The translated label is followed by ": value", for example user.country "US" gives ":
        // US\n".
        displayText.append(Internationalizer.getInstance().retrieveValue("INIuserCountryRegion")//NO I18N
                + getFromattedPropertyValue("user.country") + 
                "\n");

        displayText.append("\nClasspath\n");//NO I18N
        displayText.append(SEPARATOR);
        displayText.append(getAndFormatClassPath());

        displayText.append("\nSystem Properties\n");//NO I18N
        displayText.append(SEPARATOR);
        displayText.append(getAndFormatSystemProperties());

        textArea.setText(displayText.toString());

    }

    private String getFromattedPropertyValue(String key) {

        return ": " + getProperty(key) + "\n";//NO I18N

    }

    private String getAndFormatSystemProperties() {

        try {
            Properties systemProperties = System.getProperties();
            StringBuilder formattedProperties = new StringBuilder();

            // Properties is a Hashtable, so the listing order is not defined.
            for (Object key : systemProperties.keySet()) {

                // Keeps only keys whose first character is uppercase; an empty key would make
                // charAt throw, and the catch below turns the whole section into N/A.
                if (Character.isUpperCase(key.toString().charAt(0))) {
                    formattedProperties.append(key + ": " + systemProperties.get(key) + "\n");
                }
            }

            return formattedProperties.toString();
        } catch (Exception exception) {
            return NA_TEXT;
        }
    }

    private String getAndFormatNbolProperties() {

        try {
            // A missing bundle throws MissingResourceException, which is caught and shown as N/A.
            ResourceBundle bundle = ResourceBundle.getBundle("nBolProperties");//NO I18N

            StringBuilder nbolProperties = new StringBuilder();
            for (String key : bundle.keySet()) {

                // Only the Build key is shown, in any letter case, so "BUILD" and "build" both
                // match.
                if (key != null && key.equalsIgnoreCase("Build")) {//NO I18N
                    nbolProperties.append(key + ": " + bundle.getString(key) + "\n");
                }
            }

            return nbolProperties.toString();
        } catch (Exception exception) {
            return NA_TEXT;
        }

    }

    private String getAndFormatClassPath() {

        String classPath = getProperty("java.class.path");//NO I18N

        // "N/A" is getProperty's marker for an absent property, so a class path that is literally
        // "N/A" is also shown as missing.
        if (!"N/A".equals(classPath)) {

            StringBuilder formattedClassPath = new StringBuilder();

            // Splits only on semicolons, for example "a.jar;b.jar" gives two lines; a path joined
            // with any other separator stays on one line.
            String[] libs = classPath.split(";");//NO I18N

            for (String lib : libs) {
                formattedClassPath.append(lib + "\n");//NO I18N
            }
            return formattedClassPath.toString();
        } else {
            return NA_TEXT;
        }
    }

    private String getFromattedProperty(String key) {
        return key + ": " + getProperty(key) + "\n";//NO I18N
    }

    private String getProperty(String key) {

        if (System.getProperties().containsKey(key)) {
            return System.getProperties().getProperty(key);
        }

        return "N/A";//NO I18N
    }

    public void notifyAction(String arg0) {

    }

    /**
     * Nothing needs loading; setInitializationDataOnScreen ignores its argument.
     */
    public Object fetchInitializationData() {
        return null;
    }
}
