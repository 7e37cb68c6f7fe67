/*
 * Builds a Swing panel with fields for the old password, the new password and the re-entered new
 * password, plus Submit and Cancel navigation buttons, and exposes it as a navigation screen
 * component. initializeAndLayoutComponents builds the panels lazily, and that must happen first
 * because submitDetails and validateScreenElements read the password fields directly rather than
 * through their getters. validateScreen checks the fields for the Submit action key and records
 * the result in screenStatus, while getCRUDTO turns the fields into an update transfer object.
 * overrideIssues looks at the first server issue and either rewrites it as a password-history
 * error or logs out and ends the process for a locked or unknown user.
 */
package za.co.sb.core.client.owndetails.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.pattern.observer.Observer;
import za.co.sb.core.client.components.pattern.observer.Subject;
import za.co.sb.core.client.components.textfield.SBPasswordField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.to.AbstractCRUDTO;

/**
 * This class creates the Change Password UI Screen object(JPanel).
 */
public class ChangePassword extends SBPanel implements Subject, ScreenComponent {

    /**
     * Version control: Serial number.
     */
    private static final long serialVersionUID = 3695885451743187072L;

    /** Error message key if the password is mandatory. */
    private static final String KEY_MANDATORYFIELD = "ERRmandatoryField";

    /** Error message key if the password does not match. */
    private static final String KEY_NOTMATCH = "ERRpasswordNotMatching";

    /** Label key of the re-enter new password field. */
    private static final String KEY_REENTERNEWP = "INIreenterNewPassword";

    private SBPanel pnlMain;

    private SBPanel pnlTop = null;

    private SBPanel pnlBottom = null;

    private SBNavButton btnSubmit = null;

    private SBNavButton btnCancel = null;

    private SBPasswordField passOldPassword = null;

    private SBPasswordField passNewPassword = null;

    private SBPasswordField passReenterNewPassword = null;

    /**
     * Replaced on every getCRUDTO call, and it holds passwords only if the two new entries matched
     * at that moment.
     */
    private ChangePasswordCRUDTO changePasswordCRUDTO = null;

    /** The screen status. */
    private String screenStatus = null;

    /**
     * This method initializes passOldPassword.
     * 
     * @return Returns the passOldPassword.
     */
    private SBPasswordField getPassOldPassword() {
        // Created once and then reused, so the layout, the validation and the transfer-object code
        // all work on the same field instance.
        if (passOldPassword == null) {
            passOldPassword = new SBPasswordField(14);
        }
        return passOldPassword;
    }

    /**
     * This method initializes passNewPassword.
     * 
     * @return Returns the passNewPassword.
     */
    private SBPasswordField getPassNewPassword() {
        if (passNewPassword == null) {
            passNewPassword = new SBPasswordField(14);
        }
        return passNewPassword;
    }

    /**
     * This method initializes passReenterNewPassword.
     * 
     * @return Returns the passReenterNewPassword.
     */
    private SBPasswordField getPassReenterNewPassword() {
        if (passReenterNewPassword == null) {
            passReenterNewPassword = new SBPasswordField(14);
        }
        return passReenterNewPassword;
    }

    /**
     * Method to initialise and layout the Change Password panel.
     */

    @Override
    public void initializeAndLayoutComponents() {
        // Delegates to setup, which triggers the whole lazy build of pnlMain, pnlTop, pnlBottom,
        // the fields and the buttons.
        setup();
    }

    /**
     * This method is used to construct the Change Password panel.
     */
    private void setup() {

        // A 1x1 grid makes pnlMain take up the entire screen panel.
        setLayout(new GridLayout(1, 1));
        setSize(new Dimension(918, 286));
        add(getPnlMain());

    }

    /**
     * This method initializes pnlMain.
     * 
     * @return Returns the pnlMain.
     */
    private SBPanel getPnlMain() {
        // pnlMain stacks the password block at row 0 above the button row at row 1, with both
        // anchored top-left.
        if (pnlMain == null) {

            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.insets = new Insets(5, 8, 5, 0);
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.ipadx = -3;
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints3.gridx = 0;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(6, 8, 2, 10);
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.ipadx = 0;
            gridBagConstraints2.ipady = 0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.gridx = 0;

            pnlMain = new SBPanel();
            pnlMain.setLayout(new GridBagLayout());
            pnlMain.setSize(new Dimension(307, 222));
            // Adding pnlTop also creates the three password fields as a side effect.
            pnlMain.add(getPnlTop(), gridBagConstraints2);
            pnlMain.add(getPnlBottom(), gridBagConstraints3);
        }
        return pnlMain;
    }

    /**
     * This method initializes pnlTop.
     * 
     * @return Returns the pnlTop.
     */
    private SBPanel getPnlTop() {
        // pnlTop is a single column of six rows, with each label placed directly above its field:
        // labels in rows 0, 2 and 4, fields in rows 1, 3 and 5. Only the field rows get weightx
        // 1.0 and the wide ipadx, and the last field has a 15-pixel bottom inset that separates it
        // from the buttons.
        if (pnlTop == null) {
            GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints9.gridx = 0;
            gridBagConstraints9.gridy = 5;
            gridBagConstraints9.ipadx = 210;
            gridBagConstraints9.weightx = 1.0D;
            gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints9.insets = new Insets(2, 4, 15, 44);
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.insets = new Insets(4, 4, 1, 44);
            gridBagConstraints8.gridy = 4;
            gridBagConstraints8.ipadx = 69;
            gridBagConstraints8.ipady = 1;
            gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints8.gridx = 0;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.gridy = 3;
            gridBagConstraints7.ipadx = 210;
            gridBagConstraints7.weightx = 1.0D;
            gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints7.insets = new Insets(2, 4, 4, 44);
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.insets = new Insets(4, 4, 1, 44);
            gridBagConstraints6.gridy = 2;
            gridBagConstraints6.ipadx = 118;
            gridBagConstraints6.ipady = 1;
            gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints6.gridx = 0;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.fill = GridBagConstraints.VERTICAL;
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 1;
            gridBagConstraints5.ipadx = 210;
            gridBagConstraints5.weightx = 1.0D;
            gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints5.insets = new Insets(2, 4, 4, 44);
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.insets = new Insets(11, 4, 1, 44);
            gridBagConstraints4.gridy = 0;
            gridBagConstraints4.ipadx = 124;
            gridBagConstraints4.ipady = 1;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.gridx = 0;
            // These label keys are the same ones validateScreenElements passes to the
            // Internationalizer, so an error message names the field with the text shown on its
            // label.
            SBI18NLabel lblReenterNewPassword = new SBI18NLabel("INIreenterNewPassword"); //$NON-NLS-1$
            SBI18NLabel lblNewPassword = new SBI18NLabel("INInewPassword"); //$NON-NLS-1$
            SBI18NLabel lblOldPassword = new SBI18NLabel("INIoldPassword"); //$NON-NLS-1$

            pnlTop = new SBPanel();
            pnlTop.setLayout(new GridBagLayout());
            pnlTop.add(lblOldPassword, gridBagConstraints4);
            pnlTop.add(getPassOldPassword(), gridBagConstraints5);
            pnlTop.add(lblNewPassword, gridBagConstraints6);
            pnlTop.add(getPassNewPassword(), gridBagConstraints7);
            pnlTop.add(lblReenterNewPassword, gridBagConstraints8);
            pnlTop.add(getPassReenterNewPassword(), gridBagConstraints9);
        }
        return pnlTop;
    }

    /**
     * This method initializes pnlBottom.
     * 
     * @return Returns the pnlBottom.
     */
    private SBPanel getPnlBottom() {
        // Places the buttons side by side on one row, with Submit in column 0 and Cancel in column
        // 1.
        if (pnlBottom == null) {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.insets = new Insets(0, 4, 0, 35);
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.ipadx = 20;
            gridBagConstraints1.ipady = 0;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints1.gridx = 1;
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(0, 4, 0, 35);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.ipadx = 20;
            gridBagConstraints.ipady = 0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridx = 0;

            pnlBottom = new SBPanel();
            pnlBottom.setLayout(new GridBagLayout());
            pnlBottom.add(getBtnSubmit(), gridBagConstraints);
            pnlBottom.add(getBtnCancel(), gridBagConstraints1);
        }
        return pnlBottom;
    }

    /**
     * This method initializes btnSubmit.
     * 
     * @return Returns the btnSubmit.
     */
    private SBNavButton getBtnSubmit() {
        if (btnSubmit == null) {
            // "CrudSubmit" is the action key that makes validateScreen run the field checks.
            btnSubmit = new SBNavButton("CrudSubmit", "INIsubmit"); //$NON-NLS-1$
            // Setting the preferred, actual, minimum and maximum size all to 70x22 stops
            // GridBagLayout from stretching or shrinking the button.
            btnSubmit.setPreferredSize(new Dimension(70, 22));
            btnSubmit.setSize(new Dimension(70, 22));
            btnSubmit.setMinimumSize(new Dimension(70, 22));
            btnSubmit.setMaximumSize(new Dimension(70, 22));
        }
        return btnSubmit;
    }

    /**
     * Builds the change password transfer object from the entered passwords.
     */
    private void submitDetails() {

        // A fresh object on each call stops passwords from an earlier submit from carrying over.
        changePasswordCRUDTO = new ChangePasswordCRUDTO();
        changePasswordCRUDTO.setAction("update");

        String strNewPassword = new String(passNewPassword.getPassword());
        String strNewReenterPassword = new String(passReenterNewPassword.getPassword());

        // The passwords are copied only when both new entries are equal. For example, "abc" and
        // "abd" leave the old and new passwords unset, and the object carries only the "update"
        // action.
        if (strNewPassword.equals(strNewReenterPassword)) {

            changePasswordCRUDTO.setOldPassword(new String(passOldPassword.getPassword()));
            changePasswordCRUDTO.setNewPassword(new String(passNewPassword.getPassword()));
        }
    }

    /**
     * This method initializes btnCancel.
     * 
     * @return Returns the btnCancel.
     */
    private SBNavButton getBtnCancel() {
        if (btnCancel == null) {
            // The "Close" action key makes validateScreen skip the field checks and set the status
            // to "Invalid".
            btnCancel = new SBNavButton("Close", "INIcancel");//$NON-NLS-1$
            btnCancel.setPreferredSize(new Dimension(70, 22));
            btnCancel.setSize(new Dimension(70, 22));
            btnCancel.setMinimumSize(new Dimension(70, 22));
            btnCancel.setMaximumSize(new Dimension(70, 22));
        }
        return btnCancel;
    }

    /**
     * Observers are not kept, so this call and removeObserver have no effect.
     */
    @Override
    public void addObserver(Observer observer) {
    }

    @Override
    public void removeObserver(Observer observer) {
    }

    /**
     * The result reflects the field contents at the moment of the call, not at the moment of
     * validation.
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        submitDetails();
        return changePasswordCRUDTO;
    }

    /**
     * Actions are not handled here; validateScreen is where the action keys matter.
     */
    @Override
    public void notifyAction(String action) {
    }

    /**
     * Validate items.
     * 
     * @return the list of validation messages
     */
    protected List<SBMessage> validateScreenElements() {

        // Collects one error for each empty field plus one for a mismatch, so submitting with all
        // three fields empty gives three messages.
        List<SBMessage> message = new ArrayList<SBMessage>();

        String strNewPassword = new String(passNewPassword.getPassword());
        String strNewReenterPassword = new String(passReenterNewPassword.getPassword());
        String strOldPassword = new String(passOldPassword.getPassword());

        // Only zero length counts as missing, so a value made only of spaces passes this check.
        if (strOldPassword.length() == 0) {

            // The parameter is the localized field label, which lets the shared mandatory-field
            // message name the field.
            String[] params = new String[1];
            params[0] =
                Internationalizer.getInstance().retrieveValue("INIoldPassword");
            message.add(new SBMessage(SBMessage.ERROR, KEY_MANDATORYFIELD,
                params));
            getPassOldPassword().setInError(KEY_MANDATORYFIELD, params);
        }

        if (strNewPassword.length() == 0) {

            String[] params = new String[1];
            params[0] =
                Internationalizer.getInstance().retrieveValue("INInewPassword");
            message.add(new SBMessage(SBMessage.ERROR, KEY_MANDATORYFIELD,
                params));
            getPassNewPassword().setInError(KEY_MANDATORYFIELD, params);
        }

        if (strNewReenterPassword.length() == 0) {

            String[] params = new String[1];
            params[0] =
                Internationalizer.getInstance().
                    retrieveValue(KEY_REENTERNEWP);
            message.add(new SBMessage(SBMessage.ERROR, KEY_MANDATORYFIELD,
                params));
            getPassReenterNewPassword().setInError(KEY_MANDATORYFIELD, params);
        }

        // The mismatch check runs only when both new entries are non-empty, so an empty entry
        // gives only its mandatory-field error and never an extra mismatch error.
        if (strNewPassword.length() != 0
            && strNewReenterPassword.length() != 0) {

            if (!strNewPassword.equals(strNewReenterPassword)) {

                String[] params =
                    new String[] {Internationalizer.getInstance().
                        retrieveValue(KEY_REENTERNEWP)};

                // The message is added without parameters, even though the field error marks below
                // do receive the re-enter label.
                message.add(new SBMessage(SBMessage.ERROR, KEY_NOTMATCH));

                // Clears both new-password fields so the user types them again, while the old
                // password is left in place.
                getPassNewPassword().setText("");
                getPassReenterNewPassword().setText("");
                getPassReenterNewPassword().setInError(KEY_NOTMATCH, params);
                getPassNewPassword().setInError(KEY_NOTMATCH, params);
            }
        }

        return message;
    }

    public boolean validateScreen(String action) {
        // Clears previous messages and field error marks before any check, so errors from an
        // earlier Submit disappear even when the next action is Close.
        resetMessage();
        removeErrors();

        // Only the Submit action runs the field checks.
        if ("CrudSubmit".equals(action)) {
            List<SBMessage> errorMessages = validateScreenElements();

            // Repainting and revalidating makes the error marks set during validation appear at
            // once.
            repaint();
            revalidate();

            // Returning false with the messages blocks the action and leaves screenStatus as it
            // was.
            if (!errorMessages.isEmpty()) {
                setMessages(errorMessages);
                return false;
            }
            else {
                setScreenStatus("Valid");
            }
        }

        // The match ignores case, so "close" also counts. Close always returns true and marks the
        // screen "Invalid", while any other action that is not Submit returns true and leaves the
        // status unchanged.
        if (action.equalsIgnoreCase("Close")) {
            setScreenStatus("Invalid");
        }
        return true;
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#removeErrors()
     */
    public void removeErrors() {
        // Resets all three fields, including any that had no error, so a field never keeps a mark
        // from an earlier round.
        getPassOldPassword().resetError();
        getPassNewPassword().resetError();
        getPassReenterNewPassword().resetError();
    }

    /**
     * Returns the status of the last screen validation.
     * 
     * @return String
     */
    @Override
    public String getScreenStatus() {
        return screenStatus;
    }

    /**
     * Sets the status of the screen validation.
     * 
     * @param screenStatus
     */
    @Override
    public void setScreenStatus(String screenStatus) {
        this.screenStatus = screenStatus;
    }

    @Override
    public Object fetchInitializationData() {
        // This screen needs no preloaded data, so setInitializationDataOnScreen receives null and
        // only revalidates the layout.
        return null;
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        revalidate();
    }

    @Override
    public boolean overrideIssues(String actionKey, List<IssueTO> issues) {

        // Password history check and handling of locked or unknown users
        if (issues != null && !issues.isEmpty()) {
            // Only the first issue is examined, and any later issues are ignored here.
            String issueDomain = issues.get(0).getDomain();
            String errorKey = issues.get(0).getMessageCode();
            
            
            // All three checks below run only when the first issue has no domain.
            if(issueDomain==null){
			// With no message code, an old password equal to the new one is treated as a
			// password-history rejection. For example, old "Pass1" and new "Pass1" cause the issue
			// to be replaced.
			if (errorKey == null) {
				String strNewPassword = new String(
						passNewPassword.getPassword());
				String strOldPassword = new String(
						passOldPassword.getPassword());

				if (strOldPassword.equals(strNewPassword)) {
					IssueTO newIssue = new IssueTO();
					newIssue.setMessage(Internationalizer
							.getInstance()
							.retrieveValue(
									"ERRloginPasswordExistsInHistoryList", new String[0]));
					newIssue.setIssueType("ERROR");
					newIssue.setConstraint(null);
					newIssue.setDomain(null);
					// Clearing the list before adding means the caller sees only the new issue,
					// which requires a list that can be changed.
					issues.clear();
					issues.add(newIssue);
				}
			}
			
			
			if ("ERRlogin.error.PasswordLocked.changepassword"
					.equals(errorKey)) {
				// The glasspane is turned off so the dialog can be used, then turned back on
				// before the logout.
				FlowFactory.getInstance().getFlowController()
						.deactivateGlasspane();
				showDialog("gERRlockedCredential",
						SBI18NHyperlinkDialog.DisplayIcon.ERROR);
				FlowFactory.getInstance().getFlowController()
						.activateGlasspane();
				ClientLogout clientLogout = new ClientLogout();
				clientLogout.logout();
				// Ends the JVM with status 0 right after the logout, so nothing after this line
				// runs.
				System.exit(0);
			}

			// Handled the same way as a locked credential, except that a plain localized error
			// dialog is shown instead of the contact-details dialog.
			if ("ERRlogin.error.UnknownPerson".equals(errorKey)) {
				FlowFactory.getInstance().getFlowController()
						.deactivateGlasspane();
				SBI18NDisplayDialog.showI18NErrorDialog(this,
						"gERRunknownPerson", "INIerror");
				FlowFactory.getInstance().getFlowController()
						.activateGlasspane();
				ClientLogout clientLogout = new ClientLogout();
				clientLogout.logout();
				System.exit(0);
			}
            }
		}

        // Do not override anything
        return false;
    }

    /**
     * Shows a hyperlink dialog with the client care contact details.
     * 
     * @param displayMessageKey
     * @param displayIcon
     */
    public void showDialog(String displayMessageKey,
            SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
        // The contact details come from the system property named by the JNLPValues constant, and
        // System.getProperty returns null when that property is not set.
        SBI18NHyperlinkDialog newBusBooksDialog =
            new SBI18NHyperlinkDialog("gINInewBusinessOnline", //$NON-NLS-1$

            displayMessageKey,
            "gINInewBusinessOnlineClientCare", System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION
                .toString()), null, null, displayIcon);
        // Shows the dialog built above.
        newBusBooksDialog.showDialog();

    }
}
