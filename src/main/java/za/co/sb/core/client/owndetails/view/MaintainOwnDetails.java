/*
 * Shows the signed-in user's account details and lets them edit email, notification choice, time
 * zone and language. fetchInitializationData builds the time zone list and reads the language and
 * own-details table data into fields, and setInitializationDataOnScreen then fills the combo
 * boxes, labels and email field from those fields. The submit button raises the "Crud" action:
 * validateScreen checks the email and time zone, notifyAction builds the OwnDetailsCRUDTO that
 * getCRUDTO returns, and setCRUDTO records whether the save produced a result. After a successful
 * save, notifyActionDone reloads the details, stores language and country in user preferences and
 * warns when the changes need a restart.
 */
package za.co.sb.core.client.owndetails.view;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.checkbox.SBI18NCheckbox;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NNavHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.locale.LocaleFactory;
import za.co.sb.core.client.utils.regex.RegExpressions;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.owndetails.to.OwnDetailsCRUDTO;
import za.co.sb.core.owndetails.to.OwnDetailsDetailTO;
import za.co.sb.core.reference.to.AvailableLanguageListTO;
import za.co.sb.core.reference.to.TimezoneListTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.translator.DataTranslator;

public class MaintainOwnDetails extends SimpleFieldContainer implements ScreenComponent
{

	private static final long serialVersionUID = -5638983037614035954L;

	/**
	 * Table-data key read at initialisation, after a save and on return from another flow.
	 */
	private static final String MODEL_OWNDETAILS = "OwnDetailModel";
	private static final String DOMAIN_VALIDATIONERRORADMIN = "ValidationErrorAdmin";
	/**
	 * Message key shown for three of the four issue codes handled in overrideIssues.
	 */
	private static final String ERR_PENDINGAUTHORISATION = "ERRUserAccountPendingEndorsements";

	private SimpleFieldContainer pnlMain;

	private SimpleFieldContainer pnlOne;
	private SimpleFieldContainer pnlTwo;
	private SimpleFieldContainer pnlBottom;

	private SBNavButton btnSubmit;
	private SBNavButton btnCancel;

	private SBI18NTitledBorder borderFilterForPnlOne = new SBI18NTitledBorder("INIdashboardMyDetails");
	private SBI18NTitledBorder borderFilterForPnlTwo = new SBI18NTitledBorder("INIsettingsAndPref");

	private SBI18NNavHyperLink hypChangePassword;


	private SBI18NLabel lblEmail;

	private SBTextField txtEmail;

	private JCheckBox chbxEmail;

	private SBJComboBox cbxTimeZone;
	private SBJComboBox cbxLanguage;

	private Image img = null;

	/**
	 * Raw table data held between fetchInitializationData and setInitializationDataOnScreen, which
	 * translates it into transfer objects.
	 */
	private Data ownDetailsData;
	private Data languageList;

	private OwnDetailsCRUDTO ownDetailsCRUDTO;

	private ValueDisplayTextTO timeZoneTO;
	private ValueDisplayTextTO languageTO = null;
	private TimezoneListTO timeZoneListTO = null;
	/**
	 * Set from outside; notifyReturn shows the password-changed message only while this is "Valid"
	 * and then sets it to "Invalid", so the message appears once.
	 */
	private String screenStatus = null;
	/**
	 * True when setCRUDTO received null for the last save, which makes notifyActionDone skip its
	 * post-save work.
	 */
	private boolean isTONull = false;

	private OwnDetailsDetailTO ownDetailsDetailTO = null;

	/**
	 * Value of the time zone loaded at setup; stays null when the user had none, and then
	 * isSystemRestartRequired ignores time zones.
	 */
	private String defaultTimeZone = null;

	/**
	 * The Windhoek id gets this fixed display text instead of the id followed by its short zone
	 * name.
	 */
	private static final String AFRICA_WINDHOEK = "Africa/Windhoek";
	private static final String AFRICA_WINDHOEK_CAT = "Africa/Windhoek/CAT";

	/**
	 * A one-cell grid makes the main panel fill the whole screen.
	 */
	private void setup()
	{
		setLayout(new GridLayout(1, 1));
		add(getPnlMain());
	}


	public void initializeAndLayoutComponents()
	{
		setup();
	}

	/**
	 * Returns null; setInitializationDataOnScreen reads the fields filled here, not its argument.
	 */
	public Object fetchInitializationData()
	{
		timeZoneListTO = getTimeZoneList();

		languageList = FlowFactory.getInstance().getFlowController().getTableData("LanguageModel");

		ownDetailsData = FlowFactory.getInstance().getFlowController().getTableData(MODEL_OWNDETAILS);
		return null;
	}

	/**
	 * Must run after fetchInitializationData, since it reads timeZoneListTO, languageList and
	 * ownDetailsData.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch)
	{
		List lstTimeZones = timeZoneListTO.getTimezones();
		// Clearing first keeps a repeated initialisation from duplicating entries.
		getCbxTimeZone().removeAllItems();
		setupTimeZone(lstTimeZones);

		AvailableLanguageListTO availableLanguageListTO = (AvailableLanguageListTO) DataTranslator.populateTransferObjectWith(languageList);
		List lstLanguages = availableLanguageListTO.getAvailableLanguages();
		getCbxLanguage().removeAllItems();
		setupLanguage(lstLanguages);

		ownDetailsDetailTO = (OwnDetailsDetailTO) DataTranslator.populateTransferObjectWith(ownDetailsData);

		// Users without a password credential get the change-password link and last-changed date
		// hidden.
		boolean isPasswordCredentialAssignedToUser = ownDetailsDetailTO.isPasswordCredentialAssignedToUser();

		if (ownDetailsDetailTO.getEmail() != null)
		{
			txtEmail.setText(ownDetailsDetailTO.getEmail());
		}

		((JLabel) findComponent("username")).setText(ownDetailsDetailTO.getUserId());
		((JLabel) findComponent("name")).setText(ownDetailsDetailTO.getName());

		((JLabel) findComponent("passwordLastChanged")).setText(getDisplayDate(ownDetailsDetailTO.getPasswordLastChangedOn()));

		chbxEmail.setSelected(ownDetailsDetailTO.getEmailNotification());

		timeZoneTO = ownDetailsDetailTO.getTimezone();

		// Selection depends on the stored TO being equal to a list entry; with no stored zone,
		// index 0 is the placeholder, which validation rejects.
		if (timeZoneTO != null)
		{
			cbxTimeZone.setSelectedItem(timeZoneTO);
			defaultTimeZone = timeZoneTO.getValue();
		}
		else
		{
			cbxTimeZone.setSelectedIndex(0);
		}
		cbxTimeZone.repaint();


		// the stored timezone must be one of the combo box entries
		if (timeZoneTO != null)
		{
			if (!timeZoneTO.equals(cbxTimeZone.getSelectedItem()))
			{
				throw new RuntimeException("Not the same TO");
			}
		}


		languageTO = ownDetailsDetailTO.getLanguage();
		cbxLanguage.setSelectedItem(languageTO);

		if (!isPasswordCredentialAssignedToUser)
		{
			findField("password").setVisible(false);
			findField("passwordLastChanged").setVisible(false);
		}

		txtEmail.requestFocusInWindow();
	}



	/**
	 * The placeholder goes in at index 0 with value "none"; validateScreenElements treats index 0
	 * as no time zone chosen.
	 */
	private void setupTimeZone(List lstTimeZones)
	{

		ValueDisplayTextTO tzUnspecified = new ValueDisplayTextTO();
		tzUnspecified.setDisplayText("------------");
		tzUnspecified.setValue("none");

		cbxTimeZone.addItem(tzUnspecified);
		for (int i = 0; i < lstTimeZones.size(); i++)
		{
			cbxTimeZone.addItem(lstTimeZones.get(i));

		}
	}

	/**
	 * Builds the zone list locally from the JVM's ids instead of from server data.
	 */
	private TimezoneListTO getTimeZoneList()
	{
		TimezoneListTO timezoneList = new TimezoneListTO();

		String ids[] = TimeZone.getAvailableIDs();

		String label = "";

		for (int i = 0; i < ids.length; i++)
		{
			TimeZone timeZone = TimeZone.getTimeZone(ids[i]);

			// Keeps ids with a '/' after the first character that do not contain "SystemV", plus
			// "Iceland"; for example "UTC" is dropped and "SystemV/AST4" is dropped.
			if ((ids[i].indexOf('/') > 0 && ids[i].indexOf("SystemV") < 0) || "Iceland".equalsIgnoreCase(ids[i]))
			{
				label = timeZone.getID();

				ValueDisplayTextTO valueDisplay = new ValueDisplayTextTO();

				// The display text is the id, a '/', and the zone's standard-time short name in
				// the default locale.
				valueDisplay.setDisplayText(AFRICA_WINDHOEK.equals(label) ? AFRICA_WINDHOEK_CAT : label + '/' + timeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault()));

				valueDisplay.setValue(timeZone.getID());

				timezoneList.addTimezone(valueDisplay);
			}

		}

		// Sorted by id through TimezoneCompare, so the display text does not affect order.
		Collections.sort(timezoneList.getTimezones(), new TimezoneCompare());

		return timezoneList;
	}

	/**
	 * Sorts the given list in place with CountryNameComparator before relabelling; a null or empty
	 * list leaves the combo box empty.
	 */
	private void setupLanguage(List languages)
	{
		if (languages != null && !languages.isEmpty())
		{
			Collections.sort(languages, new CountryNameComparator());
			for (int i = 0; i < languages.size(); i++)
			{
				cbxLanguage.addItem(geti18NLanguage(languages.get(i)));
			}
		}
	}

	/**
	 * Relabels the TO in place and returns it: the first space-separated word of its toString,
	 * lowercased and prefixed with "gINI", is looked up as an i18n key, and the rest of the text
	 * is appended unchanged. For example "English (South Africa)" looks up "gINIenglish" and keeps
	 * " (South Africa)". Text with no space makes split(" ", 2)[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Object geti18NLanguage(Object object)
	{
		ValueDisplayTextTO valObject = (ValueDisplayTextTO) object;

		String i18Language = Internationalizer.getInstance().retrieveValue("gINI" + object.toString().split(" ")[0].toLowerCase());

		valObject.setDisplayText(String.join(" ", i18Language, object.toString().split(" ", 2)[1]));

		return valObject;
	}

	private SBI18NButton getBtnSubmit()
	{
		if (btnSubmit == null)
		{
			btnSubmit = new SBNavButton("Crud", "INIsubmit");
		}
		return btnSubmit;
	}

	/**
	 * Only an empty field counts as missing; a field of spaces passes here.
	 */
	private boolean isEmailRequired()
	{
		return txtEmail.getText().length() == 0;
	}


	/**
	 * Creates a new CRUDTO on every submit, so getCRUDTO returns the latest attempt.
	 */
	public void submitDetails()
	{
		ownDetailsCRUDTO = new OwnDetailsCRUDTO();
		languageTO = new ValueDisplayTextTO();
		timeZoneTO = new ValueDisplayTextTO();

		ownDetailsCRUDTO.setAction("update");

		// The email text is sent whether or not notification is ticked; only the flag differs.
		if (chbxEmail.isSelected())
		{
			ownDetailsCRUDTO.setEmailNotification(true);
			ownDetailsCRUDTO.setEmail(txtEmail.getText());
		}
		else
		{
			ownDetailsCRUDTO.setEmailNotification(false);
			ownDetailsCRUDTO.setEmail(txtEmail.getText());
		}

		languageTO = (ValueDisplayTextTO) cbxLanguage.getSelectedItem();

		timeZoneTO = (ValueDisplayTextTO) cbxTimeZone.getSelectedItem();

		// The language is sent as a Locale built from the selected item's value string.
		ownDetailsCRUDTO.setLanguage(LocaleFactory.createLocaleFromLocaleString(languageTO.getValue()));

		ownDetailsCRUDTO.setTimezone(timeZoneTO);

		// The version number comes from the detail TO loaded at setup or refreshed after a save or
		// return.
		ownDetailsCRUDTO.setVersionNumber(ownDetailsDetailTO.getVersionNumber());
	}

	private SBNavButton getBtnCancel()
	{
		if (btnCancel == null)
		{
			btnCancel = new SBNavButton("Close", "INIcancel");
		}
		return btnCancel;
	}

	private SBI18NNavHyperLink getHypChangePassword()
	{
		if (hypChangePassword == null)
		{
			hypChangePassword = new SBI18NNavHyperLink("INIchangePassword", "ChangePassword");
		}
		return hypChangePassword;
	}

	private SBTextField getTxtEmail()
	{
		if (txtEmail == null)
		{
			txtEmail = new SBTextField("txtEmail");
		}
		return txtEmail;
	}

	private JCheckBox getChbxEmail()
	{
		if (chbxEmail == null)
		{
			chbxEmail = new SBI18NCheckbox("INIemailNotify");
		}
		return chbxEmail;
	}

	/**
	 * Ticking or unticking the checkbox updates the icon on the email label through checkIsEmail.
	 */
	protected void addListeners()
	{
		chbxEmail.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				checkIsEmail();
			}
		});
	}

	public void checkIsEmail()
	{
		if (chbxEmail.isSelected())
		{
			lblEmail.setIcon(new ImageIcon(img));
		}
		else
		{
			lblEmail.removeAll();
			lblEmail.setIcon(null);
		}

	}

	private SBJComboBox getCbxTimeZone()
	{
		if (cbxTimeZone == null)
		{
			cbxTimeZone = new SBJComboBox();



		}
		return cbxTimeZone;
	}

	private SBJComboBox getCbxLanguage()
	{
		if (cbxLanguage == null)
		{
			cbxLanguage = new SBJComboBox();
		}
		return cbxLanguage;
	}

	/**
	 * Stacks the details, settings and button panels in three rows, stretched horizontally with
	 * 5-pixel insets.
	 */
	private SBPanel getPnlMain()
	{
		if (pnlMain == null)
		{
			pnlMain = new SimpleFieldContainer();
			FluentGridBagHelper helper = new FluentGridBagHelper(pnlMain);

			helper
			.weightX(1.0f)
			.fillHoriz()
			.insets(5, 5, 5, 5)
			.add(getPnlOne())
			.newRow()
			.add(getPnlTwo())
			.newRow()
			.add(getPnlBottom());
		}

		return pnlMain;
	}

	private SBPanel getPnlOne()
	{
		if (pnlOne == null)
		{
			pnlOne = new SimpleFieldContainer();
			FluentGridBagHelper helper = new FluentGridBagHelper(pnlOne);

			// The field keys given here are the ones findComponent and findField look up when data
			// is loaded or refreshed.
			helper.addSimpleField("username", new SBLabel(), false, FillBehavior.NONE, "INIuserAccount")
			.addSimpleField("name", new SBLabel(), false, FillBehavior.NONE, "INItxtName")
			.newRow()
			.addSimpleField("password", getHypChangePassword(), false, FillBehavior.NONE, "INIpassword")
			.weightX(1)
			.addSimpleField("passwordLastChanged", new SBLabel(), false, FillBehavior.NONE, "INIpasswordLastChangedOn");

			pnlOne.findField("username").setComponentDimensions(180, 22);
			pnlOne.findField("name").setComponentDimensions(180, 22);

			pnlOne.setBorder(borderFilterForPnlOne);
		}
		return pnlOne;
	}

	private SBPanel getPnlTwo()
	{
		if (pnlTwo == null)
		{
			pnlTwo = new SimpleFieldContainer();
			FluentGridBagHelper helper = new FluentGridBagHelper(pnlTwo);

			helper
			.addSimpleField("email", getTxtEmail(), true, FillBehavior.NONE, "INIemail")
			.addSimpleField("emailNotification", getChbxEmail(), false, FillBehavior.NONE, "INIemailNotification")
			.addSimpleField("timezone", getCbxTimeZone(), true, FillBehavior.NONE, "INItimeZone")
			.weightX(1.0f)
			.addSimpleField("language", getCbxLanguage(), true, FillBehavior.NONE, "INIlanguages");

			pnlTwo.findField("email").setComponentDimensions(180, 22);
			pnlTwo.findField("emailNotification").setComponentDimensions(180, 22);

			pnlTwo.setBorder(borderFilterForPnlTwo);
		}

		return pnlTwo;
	}

	/**
	 * Submit sits bottom-left and raises "Crud"; cancel sits bottom-right and raises "Close".
	 */
	private SBPanel getPnlBottom()
	{
		if (pnlBottom == null)
		{
			pnlBottom = new SimpleFieldContainer();
			FluentGridBagHelper helper = new FluentGridBagHelper(pnlBottom);

			helper
			.weightX(1)
			.anchorSW()
			.add(getBtnSubmit())
			.anchorSE()
			.add(getBtnCancel());
		}
		return pnlBottom;
	}


	/**
	 * Null until submitDetails has run at least once.
	 */
	public AbstractCRUDTO getCRUDTO()
	{
		return ownDetailsCRUDTO;
	}

	public void notifyAction(String key)
	{
		if ("Crud".equals(key))
		{
			submitDetails();
		}
	}

	public void notifyActionDone(String key)
	{
		// Skipped when setCRUDTO received a null result for this save.
		if ("Crud".equals(key) && !isTONull)
		{
			getTxtEmail().resetError();

			// The refreshed detail TO carries the version number used by the next submit.
			Data ownDetailsData = FlowFactory.getInstance().getFlowController().getTableData(MODEL_OWNDETAILS);
			ownDetailsDetailTO = (OwnDetailsDetailTO) DataTranslator.populateTransferObjectWith(ownDetailsData);

			// The new time zone goes to UserSingleton at once, while language and country are
			// saved to the user preference root.
			UserSingleton.setTimezone(ownDetailsCRUDTO.getTimezone().getValue());
			String language = ownDetailsCRUDTO.getLanguage().getLanguage();
			String country = ownDetailsCRUDTO.getLanguage().getCountry();

			Preferences prefs = Preferences.userRoot();
			prefs.put("language", language);
			prefs.put("country", country);

			// The glass pane is turned off while the warning dialog is shown and turned back on
			// afterwards.
			if (isSystemRestartRequired(language, country))
			{
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NWarningMessage(this, "gWRNsystemOptionsChanged", "gINIwarning", 0);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}
		}
	}

	/**
	 * Compares the saved language and country with those UserSingleton reports, and the time zone
	 * loaded at setup with UserSingleton's current one. For example, a stored language "en" and a
	 * chosen locale with language "af" returns true.
	 */
	private boolean isSystemRestartRequired(String language, String country)
	{
		if (!language.equals(UserSingleton.getInstance().getLanguage()))
		{
			return true;
		}

		if (!country.equals(UserSingleton.getInstance().getCountry()))
		{
			return true;
		}

		if (defaultTimeZone != null && !defaultTimeZone.equals(UserSingleton.getInstance().getTimezone()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Reloads the details on return from another flow so that the password last-changed date is
	 * current.
	 */
	public void notifyReturn(String modelKey)
	{
		resetMessage();

		Data ownDetailsData = FlowFactory.getInstance().getFlowController().getTableData(MODEL_OWNDETAILS);

		ownDetailsDetailTO = (OwnDetailsDetailTO) DataTranslator.populateTransferObjectWith(ownDetailsData);

		((JLabel) findComponent("passwordLastChanged")).setText(getDisplayDate(ownDetailsDetailTO.getPasswordLastChangedOn()));

		getTxtEmail().requestFocusInWindow();
		repaint();

		if (modelKey.equalsIgnoreCase("ChangePassword") && getScreenStatus() != null && getScreenStatus().equalsIgnoreCase("Valid"))
		{
			setMessage(new SBMessage(SBMessage.SUCCESS, "MSGchangePasswordSuccess"));
			setScreenStatus("Invalid");
		}

	}

	/**
	 * A non-null result shows the success message; null only sets the flag that notifyActionDone
	 * checks.
	 */
	public void setCRUDTO(TransferObject crudTO)
	{
		if (crudTO != null)
		{
			setMessage(new SBMessage(SBMessage.SUCCESS, "MSGupdateOwnDetailsSuccess"));
			isTONull = false;
		}
		else
		{
			isTONull = true;
		}

	}

	/**
	 * validateScreenElements reports ERRinvalidEmail for a result of 1 and
	 * gERRincorrectDomainLength for 2; any other value adds no error.
	 */
	private int isValidEmailAddress()
	{
		return RegExpressions.isValidEmailAddress(txtEmail.getText());
	}

	/**
	 * Gathers every error instead of stopping at the first; an empty email gets only the mandatory
	 * error, because the format checks need text.
	 */
	private List<SBMessage> validateScreenElements()
	{
		List<SBMessage> message = new ArrayList<SBMessage>();

		boolean emailRequired = isEmailRequired();

		isValidEmailAddress();

		if (emailRequired)
		{
			String[] params =
			{ Internationalizer.getInstance().retrieveValue("INIemail") };

			message.add(new SBMessage(SBMessage.ERROR, "ERRmandatoryField", params));

			getTxtEmail().setInError("ERRmandatoryField", params);

		}

		if (txtEmail.getText().length() > 0)
		{
			if (isValidEmailAddress() == 1)
			{
				message.add(new SBMessage(SBMessage.ERROR, "ERRinvalidEmail"));

				getTxtEmail().setInError("ERRinvalidEmail");
			}
			if (isValidEmailAddress() == 2)
			{
				message.add(new SBMessage(SBMessage.ERROR, "gERRincorrectDomainLength"));

				getTxtEmail().setInError("gERRincorrectDomainLength");
			}
		}

		// Index 0 is the placeholder entry; the language choice is not checked.
		if (cbxTimeZone.getSelectedIndex() == 0)
		{
			String[] params =
			{ Internationalizer.getInstance().retrieveValue("INItimeZone") };
			message.add(new SBMessage(SBMessage.ERROR, "ERRdropDownField", params));
		}



		return message;
	}

	/**
	 * Old messages and the email error are cleared first so results from an earlier attempt do not
	 * stay on screen; any action other than "Crud" always passes.
	 */
	public boolean validateScreen(String actionKey)
	{
		resetMessage();
		resetError();

		if ("Crud".equals(actionKey))
		{
			List<SBMessage> errorMessages = validateScreenElements();

			repaint();
			revalidate();

			if (errorMessages.isEmpty() == false)
			{
				setMessages(errorMessages);
				return false;
			}
		}

		return true;
	}

	private void resetError()
	{
		getTxtEmail().resetError();
	}

	/**
	 * Unboxes the Long, so a null date throws NullPointerException; renders with the LONG formats
	 * in the user's time zone.
	 */
	private String getDisplayDate(Long longDate)
	{
		return DateConverter2.renderDateAsString(new Date(longDate), SBDateFormats.LONG, SBDateFormats.LONG, SBTimeZones.USER);
	}


	public String getScreenStatus()
	{
		return screenStatus;
	}

	public void setScreenStatus(String screenStatus)
	{
		this.screenStatus = screenStatus;
	}

	/**
	 * Checks four codes in the ValidationErrorAdmin domain in a fixed order: 170101, 130101,
	 * 500213, 500212. The first match replaces the whole list with that one issue, marked ERROR
	 * with its constraint and domain cleared. The first three use the pending-endorsements text
	 * and 500212 uses the awaiting-audit text. The list is changed in place and the method always
	 * returns false.
	 */
	@SuppressWarnings("unchecked")
	public boolean overrideIssues(final String actionKey, final List<IssueTO> issues)
	{
		if (!issues.isEmpty())
		{
			if (IssueFinder.hasIssue(DOMAIN_VALIDATIONERRORADMIN, "170101", issues))
			{
				IssueTO newIssue = IssueFinder.findIssue(DOMAIN_VALIDATIONERRORADMIN, "170101", issues);
				newIssue.setMessage(Internationalizer.getInstance().retrieveValue(ERR_PENDINGAUTHORISATION, new String[0]));
				newIssue.setIssueType("ERROR");
				newIssue.setConstraint(null);
				newIssue.setDomain(null);
				issues.clear();
				issues.add(newIssue);

			}
			else if (IssueFinder.hasIssue(DOMAIN_VALIDATIONERRORADMIN, "130101", issues))
			{
				IssueTO newIssue = IssueFinder.findIssue(DOMAIN_VALIDATIONERRORADMIN, "130101", issues);
				newIssue.setMessage(Internationalizer.getInstance().retrieveValue(ERR_PENDINGAUTHORISATION, new String[0]));
				newIssue.setIssueType("ERROR");
				newIssue.setConstraint(null);
				newIssue.setDomain(null);
				issues.clear();
				issues.add(newIssue);
			}
			else if (IssueFinder.hasIssue(DOMAIN_VALIDATIONERRORADMIN, "500213", issues))
			{
				IssueTO newIssue = IssueFinder.findIssue(DOMAIN_VALIDATIONERRORADMIN, "500213", issues);
				newIssue.setMessage(Internationalizer.getInstance().retrieveValue(ERR_PENDINGAUTHORISATION, new String[0]));
				newIssue.setIssueType("ERROR");
				newIssue.setConstraint(null);
				newIssue.setDomain(null);
				issues.clear();
				issues.add(newIssue);
			}
			else if (IssueFinder.hasIssue(DOMAIN_VALIDATIONERRORADMIN, "500212", issues))
			{
				IssueTO newIssue = IssueFinder.findIssue(DOMAIN_VALIDATIONERRORADMIN, "500212", issues);
				newIssue.setMessage(Internationalizer.getInstance().retrieveValue("ERRUserAccountAwaitingAudit", new String[0]));
				newIssue.setIssueType("ERROR");
				newIssue.setConstraint(null);
				newIssue.setDomain(null);
				issues.clear();
				issues.add(newIssue);
			}
		}

		return false;

	}

}
