/*
 * Runs a Swing customer search screen made of a criteria panel, a paging results table and
 * Select/Cancel buttons, and hands the chosen row to the flow controller as the customer context.
 * initializeAndLayoutComponents builds the components and wires the listeners.
 * fetchInitializationData then uses the table to load the first page and stores reference and
 * context data, which setInitializationDataOnScreen reads to fill the combos, so the three calls
 * must run in that order. As the paging table's owner, the view supplies the query through
 * populateQueryObject, which copies the current criteria into one shared CustomerLookupQueryTO. It
 * also rewrites each fetched row into display form in preParseDataForPagingTable. notifyAction
 * reads the selected row, including the codes kept by that rewrite, and builds the
 * CustomerContext.
 */
package za.co.sb.core.client.customerlookup.view;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabelLite;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.components.table.paging.SBPagingTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.CustomerContextInformationTO;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.reference.to.CountryListTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * This class represents the view for customer lookup.  This provides the users with a list a customers that will
 * then allow them to narrow their search by further restricting the list. The user then selects the customer
 * they wish to work with.
 */
public class CustomerLookupView extends SBPanel implements ScreenComponent, PagingTableOwner {
    private static final long serialVersionUID = 4952240880033752476L;
    /**
     * Text key of the link while the criteria panel is shown; the link's click handler compares
     * the current key with it to choose between hiding and showing the panel.
     */
    private static final String KEY_HIDESEARCHOPTIONS = "gINIhideSearchOptions"; //$NON-NLS-1$
    /**
     * Placeholder key that initComponents puts on every label; initializeAndLayoutComponents then
     * sets a real key on each of those labels.
     */
    private static final String KEY_BANK = "INIbank"; //$NON-NLS-1$
    /**
     * Info message key set when a fetched page comes back as an empty list.
     */
    private static final String KEY_NOTHINGFOUND = "gMSGnoMatchingResults"; //$NON-NLS-1$
    /**
     * Row key that holds the raw status code as fetched; preParseDataForPagingTable overwrites it
     * with display text.
     */
    private static final String DATAKEY_STATUS = "Status"; //$NON-NLS-1$
    private static final String DATAKEY_COUNTRY = "Country"; //$NON-NLS-1$
    /**
     * Added to each row by preParseDataForPagingTable so the raw status code survives the rewrite
     * of Status.
     */
    private static final String DATAKEY_ENTITYSTATUSCODE = "EntityStatusCode"; //$NON-NLS-1$
    /**
     * Added to each row by preParseDataForPagingTable as T or F from the row's Suspended value.
     */
    private static final String DATAKEY_SUSPENDEDCODE = "SuspendedCode"; //$NON-NLS-1$
    /**
     * Action key given to the Select button; notifyAction acts on it, and abortBackEvent checks
     * it.
     */
    private static final String ACTION_DOUBLECLICK = "DoubleClickAction";
    /**
     * Component names applied with setName at the end of initComponents.
     */
    public static final String BTN_SHOW_CUSTOMER = "btnShow";
    private static final String BTN_CLOSE_CUSTOMER = "btnClose";
    public static final String BTN_SELECT_CUSTOMER = "btnSelect";
    public static final String TXT_CUSTOMER_NAME = "txtCustomerName";
    public static final String TBL_CUSTOMER = "tblCustomer";

    /**
     * -1 means no customer. initializeAndLayoutComponents removes the Cancel button while it still
     * holds -1, so setCustomerId must be called before that method to keep the button.
     */
    private Long customerId = -1L;
    /**
     * Prefills the customer-name field; it is applied after resetFields in
     * initializeAndLayoutComponents, so it must be set before that call.
     */
    private String searchString;
    /**
     * Country reference list, assigned in fetchInitializationData and again in setupCountryCombo;
     * lookupCountryName scans it to turn a code into a name.
     */
    private List<CountryTO> countryList = null;
    /**
     * Maps each title-cased name shown in cmbCountry back to its CountryTO, so populateQueryObject
     * can send the code for the selected display text.
     */
    private Map<String, CountryTO> countryNameCountryTOmap;
    /**
     * Single query object, created in initializeAndLayoutComponents and refilled rather than
     * replaced by every populateQueryObject call.
     */
    private CustomerLookupQueryTO queryTO = null;
    /**
     * Stored by fetchInitializationData and read by setInitializationDataOnScreen for the country
     * list.
     */
    private ReferenceDataTO referenceTo = null;
    /**
     * Stored by fetchInitializationData and read by setInitializationDataOnScreen for the
     * department and customer-group lists.
     */
    private CustomerContextInformationTO customerContextInfoTO = null;
    /**
     * The results table's selection model, taken in initComponents so that
     * initializeAndLayoutComponents can add the listener that enables btnSelect.
     */
    private ListSelectionModel selectionModel = null;
    /**
     * When it equals CreditLimitsReviewFromDashBoard, ignoring case, populateQueryObject copies it
     * and customerKeys into the query.
     */
    private String actionName;
    private List customerKeys;

    public String getActionName() { return actionName; }

    public void setActionName(String actionName) { this.actionName = actionName; }

    public List getCustomerKeys() { return customerKeys; }

    /**
     * Must be set before a search to reach the query, and is passed on only together with the
     * matching action name.
     */
    public void setCustomerKeys(List customerKeys) { this.customerKeys = customerKeys; }

    /**
     * {@inheritDoc}
     */
    public void initializeAndLayoutComponents() {
        // Created before anything else so that populateQueryObject, which only writes into
        // queryTO, has an object to fill at the end of this method.
        queryTO = new CustomerLookupQueryTO();
        // Builds every component; each statement below assumes those fields are non-null.
        initComponents();

        //**Feed Screen Components and listener

        //****Labels****
        lblBank.setText("gINIbankName");
        lblCity.setText("gINIcity");
        lblCountry.setText("gINIcountry");
        lblCustomer.setText("gINIcustomerName");
        lblCustomerGroup.setText("gINIcustomerGroup");
        lblCustomerId.setText("gINIcustomerId");
        lblCustomerRegNum.setText("gINIcustomerRegistrationNo");
        lblDept.setText("gINIdepartment");
        lblListOfCustomers.setText("gINIlistofCustomers");
        lblParentCustomer.setText("gINIparentCustomer");
        lblStatus.setText("gINIstatus");
        lblListOfCustomers.setText("");

        //****Hyperlink****
        hyperShow.setText(KEY_HIDESEARCHOPTIONS);
        hyperShow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The current key decides the direction; it starts as KEY_HIDESEARCHOPTIONS, set
                // just above, so the first click hides the criteria. revalidate re-lays out the
                // panel after the visibility change.
                if(hyperShow.getKey().equals(KEY_HIDESEARCHOPTIONS)) {
                    hyperShow.setText("gINIshowSearchOptions");
                    criteriaPanel.setVisible(false);
                }
                else {
                    hyperShow.setText(KEY_HIDESEARCHOPTIONS);
                    criteriaPanel.setVisible(true);
                }

                revalidate();
            }
        });

        //****Buttons****
        btnReset.addActionListener(new ThreadedActionListener() {
            // Reset clears the criteria and the table state in the setup step, requests the first
            // page again in performBackgroundTask, and puts that page on the table in
            // updateScreen.
            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                super.setupForBackgroundTask(actionContext);
                resetFields();
                return true;
            }

            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                super.performBackgroundTask(actionContext);
                // The list returned here is read back in updateScreen through
                // getResultOfBackgroundTask.
                return sBScrollableTable3.getSBPaginTable3().getFirstPage();
            }

            public void updateScreen(ThreadedActionContext actionContext) {
                super.updateScreen(actionContext);
                List<Data> results = (List<Data>)actionContext.getResultOfBackgroundTask();
                sBScrollableTable3.getSBPaginTable3().setPageDataOnTable(results);
                // Runs after the new page is on the table; btnSelect then follows the selection
                // through the listener registered below.
                sBScrollableTable3.getSBPaginTable3().getSelectionModel().setSelectionInterval(-1, -1);
            }
        });

        // Search differs from Reset only in its setup step, which clears the message but leaves
        // the criteria fields as entered.
        btnShow.addActionListener(new ThreadedActionListener() {
            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                super.setupForBackgroundTask(actionContext);
                resetMessage();
                return true;
            }

            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                super.performBackgroundTask(actionContext);
                return sBScrollableTable3.getSBPaginTable3().getFirstPage();
            }

            public void updateScreen(ThreadedActionContext actionContext) {
                super.updateScreen(actionContext);
                // Same page handling as the Reset button's updateScreen.
                sBScrollableTable3.getSBPaginTable3().setPageDataOnTable((List)actionContext.getResultOfBackgroundTask());
                sBScrollableTable3.getSBPaginTable3().getSelectionModel().setSelectionInterval(-1, -1);
            }
        });

        //****ListSelectionListener****
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            // Keeps btnSelect enabled exactly while one or more rows are selected;
            // setInitializationDataOnScreen and resetFields also disable it directly.
            public void valueChanged(ListSelectionEvent event) {
                if (sBScrollableTable3.getSBPaginTable3().getSelectedRowCount() <= 0) { btnSelect.setEnabled(false); }
                else { btnSelect.setEnabled(true); }
            }
        });

        //** Without a customer id the close button is removed from the view.
        if (customerId == -1 && btnClose != null) {
            // Removing it from buttonPanel, and not just hiding it, leaves btnSelect alone in that
            // panel. The false visibility is also what the dialog's closing handler below tests.
            btnClose.setVisible(false);
            buttonPanel.remove(btnClose);
        }

        // Find the enclosing dialog and handle its closing event
        Container parent = getParent();
        // Walks up from this panel to the nearest Dialog ancestor. A listener is added only if
        // such a Dialog already encloses the view when this method runs; otherwise the loop ends
        // at the top with no listener.
        while (parent != null) {
            if (parent instanceof Dialog) {
                ((Dialog)parent).addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent wEvent) {
                        // While the flow controller's glass pane is active, closing the window
                        // does nothing here.
                        if (!FlowFactory.getInstance().getFlowController().isGlassPaneActive()) {
                            // The close button's visibility is the switch here. It is hidden above
                            // when there is no customer id, and closing then only posts the
                            // "select a customer" message instead of running the Close action.
                            if (btnClose != null && btnClose.isVisible()) {
                                btnClose.doClick();
                            }
                            else {
                                FlowFactory.getInstance().getFlowController().resetMessage();
                                FlowFactory.getInstance().getFlowController().addMessage(new SBMessage(SBMessage.INFO, "gMSGselectCusomter"));
                            }
                        }
                    }
                });
                // Ends the walk once the listener is attached, so no outer Dialog gets another
                // one.
                parent = null;
            }
            else {
                parent = parent.getParent();
            }
        }

        // resetFields must come before the name is filled in, because it blanks txtCustomerName
        // along with the other fields.
        resetFields();
        txtCustomerName.setText(searchString);
        // Seeds queryTO from the fields. The combos have no items yet, so each combo branch in
        // populateQueryObject takes its null path and the still-unset countryNameCountryTOmap is
        // not read.
        populateQueryObject();

    }

    /**
     * {@inheritDoc}
     */
    public Object fetchInitializationData() {

        //** Fetch Reference Data;
        referenceTo =(ReferenceDataTO)FlowFactory.getInstance().getFlowController().getTO("ReferenceLookupModel");
        // Relies on sBScrollableTable3, which initializeAndLayoutComponents creates. countryList
        // is assigned here, before the first page is requested below, because lookupCountryName
        // scans it while rows are pre-parsed.
        countryList = referenceTo.getCountryList().getCountries();

        //** Fetch Customer Context Data;
        customerContextInfoTO =(CustomerContextInformationTO)FlowFactory.getInstance().getFlowController().getTO("CustomerContextInformationModel");

        // Make sure that the first page is fetched now
        return sBScrollableTable3.getSBPaginTable3().getFirstPage();

    }

    /**
     * {@inheritDoc}
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        //**Feed Screen with Reference Data;
        setupCountryCombo(referenceTo.getCountryList());
        // setupStatusCombo removes its old items first; the department and customer-group setups
        // only append to what is already there.
        setupStatusCombo();

        //**Feed Screen with Context Data;
        setupDepartmentsCombo(customerContextInfoTO.getDepartments());
        setupCustomerGroupsCombo(customerContextInfoTO.getCustomerGroups());

        //**Set all controls on screen
        sBScrollableTable3.getSBPaginTable3().setPageDataOnTable((List)dataFromFetch);
        // Adding items can select the first one, so each combo is set back to no selection, which
        // populateQueryObject reads as no filter.
        cmbCountry.setSelectedIndex(-1);
        cmbCustomerGroups.setSelectedIndex(-1);
        cmbDepartments.setSelectedIndex(-1);
        cmbStatus.setSelectedIndex(-1);
        // No row is selected yet, so Select stays disabled until the selection listener enables
        // it.
        btnSelect.setEnabled(false);
    }

    /**
     * {@inheritDoc}
     */
    public ListQueryTransferObject getListTransfertObjectForPagingTable() {
        // The paging table gets the same shared queryTO, refreshed from the current field values
        // on every call.
        return populateQueryObject();
    }

    /**
     * {@inheritDoc}
     */
    public String getModelKeyForPagingTable() { return "CustomerLookupModel"; }

    /**
     * {@inheritDoc}
     */
    public List<Data> preParseDataForPagingTable(List<Data> data) {
        // Rewrites each row in place and returns the same list. A null list passes through
        // untouched and sets no message.
        if (data != null && !data.isEmpty()) {
            for (Iterator iter = data.iterator(); iter.hasNext();) {
                Data currentRecord = (Data) iter.next();
                // Rows without a CountryCode get no Country value here; lookupCountryName returns
                // the title-cased name, or null when no code matches.
                if(currentRecord.getValue("CountryCode") != null) {
                    currentRecord.addValue(DATAKEY_COUNTRY, lookupCountryName(currentRecord.getValue("CountryCode")) );
                }
                // Copies the raw status code before the end of this loop overwrites Status with
                // display text. notifyAction reads EntityStatusCode and SuspendedCode because the
                // Status column no longer holds a code.
                currentRecord.addValue(DATAKEY_ENTITYSTATUSCODE, currentRecord.getValue(DATAKEY_STATUS));
                // suspended code is T when the customer is suspended, otherwise F
                String suspended = null;
                // Example: Suspended of "TRUE" or "true" matches ignoring case and gives T; a
                // missing value or any other text gives F.
                if(currentRecord.getValue("Suspended") != null && currentRecord.getValue("Suspended").equalsIgnoreCase(Boolean.TRUE.toString())) {
                    suspended = "T";
                } else {
                    suspended = "F";
                }
                //** internationalStatus
                String statusValue = null;
                // Status code N is translated together with the suspended flag, and every other
                // code together with the row's AuthoriseStatus; either way the result is display
                // text for the Status column.
                if(currentRecord.getValue(DATAKEY_STATUS).equals("N")) {
                    statusValue = Internationalizer.getInstance().retreiveSuspendableEntityStatus(currentRecord.getValue(DATAKEY_STATUS), suspended);
                } else statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(currentRecord.getValue(DATAKEY_STATUS), currentRecord.getValue("AuthoriseStatus"));
                // SuspendedCode is stored on every row, including rows whose status is not N, so
                // notifyAction can require it to be present.
                currentRecord.addValue(DATAKEY_SUSPENDEDCODE, suspended);
                currentRecord.addValue(DATAKEY_STATUS, statusValue);
            }
        }

        // An empty page replaces any current message with the nothing-found info message; the
        // empty list itself is still returned.
        if(data != null && data.isEmpty()) {
            resetMessage();
            setMessage(new SBMessage(SBMessage.INFO, KEY_NOTHINGFOUND));
        }
        return data;
    }

    /**
     * Copies the on-screen criteria into the shared queryTO and returns it. Blank or
     * whitespace-only text becomes null, non-blank text is sent exactly as typed, and a combo with
     * no selection (index -1) becomes null.
     */
    protected CustomerLookupQueryTO populateQueryObject(){
        // The action name and customer keys are only passed on for the CreditLimitsReviewFromDashBoard action
        if(getActionName() != null && getActionName().equalsIgnoreCase("CreditLimitsReviewFromDashBoard")){
            //** Get the action name and customerKey, if any
            queryTO.setActionName(getActionName());
            // When the action name does not match, neither value is touched, so whatever queryTO
            // already holds for them stays in place.
            queryTO.setCustomerkeys(getCustomerKeys());
        }
        //** Get the text fields, if any
        if (txtCustomerId.getText() != null && !txtCustomerId.getText().trim().isEmpty()) {
            // Example: a field holding only spaces clears this filter to null, while " 42 " is
            // sent with its spaces kept.
            queryTO.setDisplayId(txtCustomerId.getText());
        } else queryTO.setDisplayId(null);

        if (txtCustomerName.getText() != null && !txtCustomerName.getText().trim().isEmpty()) {
            queryTO.setName(txtCustomerName.getText());
        } else queryTO.setName(null);

        if (txtCustomerRegNum.getText() != null && !txtCustomerRegNum.getText().trim().isEmpty()) {
            queryTO.setCompanyRegestrationNumber(txtCustomerRegNum.getText());
        } else queryTO.setCompanyRegestrationNumber(null);

        if (txtParentCustomer.getText() != null && !txtParentCustomer.getText().trim().isEmpty()) {
            queryTO.setParentCustomer(txtParentCustomer.getText());
        } else queryTO.setParentCustomer(null);

        if (txtCity.getText() != null && !txtCity.getText().trim().isEmpty()) {
            queryTO.setCity(txtCity.getText());
        } else queryTO.setCity(null);

        //** Get the combo boxs, if any
        if (cmbCountry.getSelectedIndex() != -1) {
            // The combo holds the title-cased display strings, so the map turns the selected text
            // back into its CountryTO to get the country code.
            CountryTO countryTO = countryNameCountryTOmap.get(cmbCountry.getSelectedItem());
            queryTO.setCountry(countryTO.getCountryCode());
        } else queryTO.setCountry(null);

        if (txtBank.getText() != null && !txtBank.getText().trim().isEmpty()) {
            queryTO.setBank(txtBank.getText());
        } else queryTO.setBank(null);

        if (cmbDepartments.getSelectedIndex() != -1) {
            // Department items are ValueDisplayTextTO objects whose value string is parsed as a
            // Long key; a non-numeric value throws NumberFormatException. Customer groups below
            // work the same way.
            queryTO.setDepartmentKey(Long.valueOf(((ValueDisplayTextTO) cmbDepartments.getSelectedItem()).getValue()));
        } else queryTO.setDepartmentKey(null);

        if (cmbCustomerGroups.getSelectedIndex() != -1) {
            queryTO.setCustomerGroupKey(Long.valueOf((((ValueDisplayTextTO) cmbCustomerGroups.getSelectedItem()).getValue())));
        } else queryTO.setCustomerGroupKey(null);

        if (cmbStatus.getSelectedIndex() != -1) {
            // The status combo holds localised text, so each entry is compared with the same
            // lookups setupStatusCombo used to build the combo and mapped to ACTIVE, INACTIVE or
            // SUSPENDED.
            String status = (String)cmbStatus.getSelectedItem();
            if (status.equals(Internationalizer.getInstance().retrieveValue("gINIactive"))) queryTO.setStatus("ACTIVE");
            if (status.equals(Internationalizer.getInstance().retrieveValue("gINIinActive"))) queryTO.setStatus("INACTIVE");
            if (status.equals(Internationalizer.getInstance().retrieveValue("gINIsuspended"))) queryTO.setStatus("SUSPENDED");
        } else queryTO.setStatus(null);
        // The same instance is returned on every call, so a caller that kept an earlier reference
        // also sees these updates.
        return queryTO;
    }


    // Code to setup the screen

    private SBI18NButton btnClose;
    /**
     * Components created in initComponents; every one is null until that method runs.
     */
    private SBI18NButton btnReset;
    private SBI18NButton btnSelect;
    private SBI18NButton btnShow;
    private SBPanel buttonPanel;
    private SBTextField txtBank;
    private SBJComboBox cmbCountry;
    private SBJComboBox cmbCustomerGroups;
    private SBJComboBox cmbDepartments;
    private SBJComboBox cmbStatus;
    private JPanel criteriaPanel;
    private SBI18NHyperLink hyperShow;
    
    private SBI18NLabelLite lblBank;
    private SBI18NLabelLite lblCity;
    private SBI18NLabelLite lblCountry;
    private SBI18NLabelLite lblCustomer;
    private SBI18NLabelLite lblCustomerGroup;
    private SBI18NLabelLite lblCustomerId;
    private SBI18NLabelLite lblCustomerRegNum;
    private SBI18NLabelLite lblDept;
    private SBI18NLabelLite lblListOfCustomers;
    private SBI18NLabelLite lblParentCustomer;
    private SBI18NLabelLite lblStatus;
    /**
     * Scroll wrapper around the paging table; all table access goes through getSBPaginTable3.
     */
    private SBScrollableTable3 sBScrollableTable3;
    private SBTextField txtCity;
    private SBTextField txtCustomerId;
    private SBTextField txtCustomerName;
    private SBTextField txtCustomerRegNum;
    private SBTextField txtParentCustomer;

    /**
     * Creates the components and places them in the view's grid: searchPanel (heading row and
     * criteria panel) at the top, the results table in the middle and buttonPanel at the bottom.
     */
    private void initComponents() {
        // searchPanel and headingPanel stay local because nothing outside this method refers to
        // them after layout.
        SBPanel searchPanel = new SBPanel();
        SBPanel headingPanel = new SBPanel();
        lblListOfCustomers = new SBI18NLabelLite();
        hyperShow = new SBI18NHyperLink();
        criteriaPanel = new JPanel();
        btnReset = new SBI18NButton("INIreset");
		btnShow = new SBI18NButton();
        txtCustomerName = new SBTextField("customerName");
        lblCustomer = new SBI18NLabelLite();
        txtCity = new SBTextField("city");
        lblCity = new SBI18NLabelLite();
        lblCountry = new SBI18NLabelLite();
        lblStatus = new SBI18NLabelLite();
        cmbCountry = new SBJComboBox();
        cmbStatus = new SBJComboBox();
        txtCustomerId = new SBTextField("customerId");
        txtCustomerRegNum = new SBTextField("companyReg");
        txtParentCustomer = new SBTextField("parentCustomerName");
        cmbCustomerGroups = new SBJComboBox();
        txtBank = new SBTextField("bank");
        cmbDepartments = new SBJComboBox();
        lblCustomerId = new SBI18NLabelLite();
        lblCustomerRegNum = new SBI18NLabelLite();
        lblParentCustomer = new SBI18NLabelLite();
        lblCustomerGroup = new SBI18NLabelLite();
        lblBank = new SBI18NLabelLite();
        lblDept = new SBI18NLabelLite();

        // View for handling paging
        sBScrollableTable3 = new SBScrollableTable3(new SBPagingTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("customerTable.xml"), this));
        // Taken here because initializeAndLayoutComponents adds the listener that drives btnSelect
        // to this model.
        selectionModel = sBScrollableTable3.getSBPaginTable3().getSelectionModel();

        buttonPanel = new SBPanel();
        // Select carries ACTION_DOUBLECLICK, the key notifyAction handles, and Cancel carries the
        // Close action key.
        btnSelect = new SBNavButton(ACTION_DOUBLECLICK, "gINIsetContext");
        btnClose = new SBNavButton("Close", "gINIcancel");
        
        setLayout(new GridBagLayout());
        
        searchPanel.setLayout(new GridBagLayout());
        
        // The heading row is held at 22 pixels high; its width is stretched by the HORIZONTAL fill
        // it gets in searchPanel.
        headingPanel.setMaximumSize(new Dimension(100, 22));
        headingPanel.setMinimumSize(new Dimension(100, 22));
        headingPanel.setPreferredSize(new Dimension(100, 22));
        headingPanel.setLayout(new GridBagLayout());
        
        lblListOfCustomers.setText(KEY_BANK);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        headingPanel.add(lblListOfCustomers, gridBagConstraints);
        
        // initializeAndLayoutComponents replaces this text with KEY_HIDESEARCHOPTIONS, the key the
        // show/hide toggle starts from.
        hyperShow.setText("INImoreSearchOptions");
        hyperShow.setHorizontalAlignment(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The link fills the rest of the heading row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        headingPanel.add(hyperShow, gridBagConstraints);
        
        // headingPanel takes row 0 of searchPanel and criteriaPanel row 1, and both stretch across
        // the width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 11);
        searchPanel.add(headingPanel, gridBagConstraints);
        
        // Criteria grid: labels in rows 1, 3 and 5, their inputs in rows 2, 4 and 6, buttons in
        // row 7. Columns 0-1 hold name, city and bank; column 2 holds id, country and the
        // two-column department combo; column 3 holds registration number and parent; column 4
        // holds status and customer group.
        criteriaPanel.setBorder(new SBI18NTitledBorder("INIsearchCustomers"));
        criteriaPanel.setLayout(new GridBagLayout());
        
        // Reset starts in column 1 of row 7 and spans two columns; Search sits to its left in
        // column 0.
        btnReset.setText("INIreset");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(btnReset, gridBagConstraints);
        
        btnShow.setText("INIsearch");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(btnShow, gridBagConstraints);
        
        // Inputs are fixed at 200 by 22 pixels; the department combo further down is 260 wide
        // because it spans two columns.
        txtCustomerName.setMaximumSize(new Dimension(200, 22));
        txtCustomerName.setMinimumSize(new Dimension(200, 22));
        txtCustomerName.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtCustomerName, gridBagConstraints);
        
        lblCustomer.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCustomer, gridBagConstraints);
        
        txtCity.setMaximumSize(new Dimension(200, 22));
        txtCity.setMinimumSize(new Dimension(200, 22));
        txtCity.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtCity, gridBagConstraints);
        
        lblCity.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCity, gridBagConstraints);
        
        lblCountry.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCountry, gridBagConstraints);
        
        lblStatus.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblStatus, gridBagConstraints);
        
        cmbCountry.setMaximumSize(new Dimension(200, 22));
        cmbCountry.setMinimumSize(new Dimension(200, 22));
        cmbCountry.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(cmbCountry, gridBagConstraints);
        
        cmbStatus.setMaximumSize(new Dimension(200, 22));
        cmbStatus.setMinimumSize(new Dimension(200, 22));
        cmbStatus.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(cmbStatus, gridBagConstraints);
        
        txtCustomerId.setMaximumSize(new Dimension(200, 22));
        txtCustomerId.setMinimumSize(new Dimension(200, 22));
        txtCustomerId.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtCustomerId, gridBagConstraints);
        
        txtCustomerRegNum.setMaximumSize(new Dimension(200, 22));
        txtCustomerRegNum.setMinimumSize(new Dimension(200, 22));
        txtCustomerRegNum.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtCustomerRegNum, gridBagConstraints);
        
        txtParentCustomer.setMaximumSize(new Dimension(200, 22));
        txtParentCustomer.setMinimumSize(new Dimension(200, 22));
        txtParentCustomer.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtParentCustomer, gridBagConstraints);
        
        cmbCustomerGroups.setMaximumSize(new Dimension(200, 22));
        cmbCustomerGroups.setMinimumSize(new Dimension(200, 22));
        cmbCustomerGroups.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(cmbCustomerGroups, gridBagConstraints);
        
        txtBank.setMaximumSize(new Dimension(200, 22));
        txtBank.setMinimumSize(new Dimension(200, 22));
        txtBank.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(txtBank, gridBagConstraints);
        
        cmbDepartments.setMaximumSize(new Dimension(260, 22));
        cmbDepartments.setMinimumSize(new Dimension(260, 22));
        cmbDepartments.setPreferredSize(new Dimension(260, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        criteriaPanel.add(cmbDepartments, gridBagConstraints);
        
        lblCustomerId.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCustomerId, gridBagConstraints);
        
        lblCustomerRegNum.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCustomerRegNum, gridBagConstraints);
        
        lblParentCustomer.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblParentCustomer, gridBagConstraints);
        
        lblCustomerGroup.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblCustomerGroup, gridBagConstraints);
        
        lblBank.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblBank, gridBagConstraints);
        
        lblDept.setText(KEY_BANK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        criteriaPanel.add(lblDept, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 11);
        searchPanel.add(criteriaPanel, gridBagConstraints);
        
        // With no gridx or gridy set, searchPanel takes the first cell, above the table in row 1
        // and the buttons in row 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(searchPanel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only the table has vertical weight, so it takes all extra height while the search area
        // and buttons keep their preferred heights.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(sBScrollableTable3, gridBagConstraints);
        buttonPanel.setLayout(new GridBagLayout());
        btnSelect.setText("gINIsetContext");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Both buttons have horizontal weight 1, so buttonPanel splits its width between them,
        // with Select anchored left and Cancel anchored right.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnSelect, gridBagConstraints);
        btnClose.setText("gINIcancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(btnClose, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        add(buttonPanel, gridBagConstraints);
        
        // Gives these components fixed names from the constants above so they can be found through
        // getName.
        btnClose.setName(BTN_CLOSE_CUSTOMER); 		// NOI18N
        btnSelect.setName(BTN_SELECT_CUSTOMER); 		// NOI18N
        btnShow.setName(BTN_SHOW_CUSTOMER); 		// NOI18N
        txtCustomerName.setName(TXT_CUSTOMER_NAME); 		// NOI18N
        sBScrollableTable3.setName(TBL_CUSTOMER); 		// NOI18N
    }

    /**
     * Returns the screen to its empty state: message, text fields and combo selections cleared,
     * Select disabled, and the paging table reset along with its sort and column order. Both
     * initializeAndLayoutComponents and the Reset button's setup step call it.
     */
    private void resetFields() {
    	resetMessage();
        txtCity.setText("");
        txtCustomerId.setText("");
        txtCustomerName.setText("");
        txtCustomerRegNum.setText("");
        txtParentCustomer.setText("");
        txtBank.setText("");
        cmbCountry.setSelectedIndex(-1);
        cmbCustomerGroups.setSelectedIndex(-1);
        cmbDepartments.setSelectedIndex(-1);
        cmbStatus.setSelectedIndex(-1);
        btnSelect.setEnabled(false);
        sBScrollableTable3.getSBPaginTable3().reset();
        sBScrollableTable3.getSBPaginTable3().resetSort();
        sBScrollableTable3.getSBPaginTable3().resetColumnOrder();
    }

    /**
     * Sorts countryList in place by country name, then adds each country's title-cased toString
     * text to cmbCountry and to the map under that same text. If two countries title-case to the
     * same text, the combo lists both but the map keeps only the later one.
     */
    private void setupCountryCombo(CountryListTO countryListTO) {
        countryList = countryListTO.getCountries();
        countryNameCountryTOmap = new HashMap<String, CountryTO>();
        Collections.sort(countryList, new CountrySorter());
        for(CountryTO country: countryList) {
        	String countryDisplayName = getTitleCase(country.toString());
            cmbCountry.addItem(countryDisplayName);
            countryNameCountryTOmap.put(countryDisplayName, country);
        }
        cmbCountry.setSelectedIndex(-1);
    }

    /**
     * Sorts by display text, ignoring case, and appends each item as a ValueDisplayTextTO; items
     * already in the combo are kept.
     */
    private void setupDepartmentsCombo(List<ValueDisplayTextTO> departments) {
        Collections.sort(departments, new ValueDisplayTextTOSorter());
        for(ValueDisplayTextTO dept: departments) {
            cmbDepartments.addItem(dept);
        }
    }

    /**
     * Same sorting and appending as the department combo, for customer groups.
     */
    private void setupCustomerGroupsCombo(List<ValueDisplayTextTO> customerGroups) {
        Collections.sort(customerGroups, new ValueDisplayTextTOSorter());
        for(ValueDisplayTextTO customerGroup: customerGroups) {
            cmbCustomerGroups.addItem(customerGroup);
        }
    }

    /**
     * The items are localised strings; populateQueryObject compares the selection against the same
     * three lookups to derive the status code.
     */
    private void setupStatusCombo() {
        cmbStatus.removeAllItems();
        cmbStatus.addItem(Internationalizer.getInstance().retrieveValue("gINIactive"));
        cmbStatus.addItem(Internationalizer.getInstance().retrieveValue("gINIinActive"));
        cmbStatus.addItem(Internationalizer.getInstance().retrieveValue("gINIsuspended"));
    }

    /**
     * Orders by country name with String.compareTo, which is case-sensitive, so any upper-case
     * initial sorts before any lower-case one.
     */
    private class CountrySorter implements Comparator<CountryTO> {
        public int compare(CountryTO obj1, CountryTO obj2) {
            return obj1.getCountryName().compareTo(obj2.getCountryName());
        }
    }

    /**
     * Case-insensitive ordering on display text, used for departments and customer groups.
     */
    private class ValueDisplayTextTOSorter implements Comparator<ValueDisplayTextTO> {
        public int compare(ValueDisplayTextTO obj1, ValueDisplayTextTO obj2) {
            return obj1.getDisplayText().compareToIgnoreCase(obj2.getDisplayText());
        }
    }
    
    /**
     * Linear scan of countryList comparing trimmed codes, returning the first match's name in
     * title case or null when nothing matches. Example: " AB " matches an entry whose code is
     * "AB". The caller passes only non-null codes.
     */
    private String lookupCountryName(String countryCode) {
    	Iterator<CountryTO> iter = countryList.iterator();
        while (iter.hasNext()) {
			CountryTO elem = iter.next();
			if(elem.getCountryCode() != null && elem.getCountryCode().trim().equals(countryCode.trim())) { 
				return getTitleCase(elem.getCountryName());
			}
		}
		return null;
    }
    
    /**
     * Splits on whitespace with StringTokenizer's default delimiters, lower-cases each word,
     * upper-cases its first character and joins the words with single spaces. Tokens are never
     * empty, so substring(0, 1) always has a character. Example: "NEW  YORK" gives "new" and
     * "york", then " New", then " New York", trimmed to "New York"; blank input yields "".
     */
    private String getTitleCase(String src) {
    	StringTokenizer strToken=new StringTokenizer(src);
        String temp    = "";
        String previousTemp = "";
        String subseq  = "";
        String element = "";
        while(strToken.hasMoreElements())
	    {
          element = (String)strToken.nextElement();
          element = element.toLowerCase();
          temp   = element.substring(0,1).toUpperCase();
          subseq = (element.subSequence(1,element.length())).toString();
          temp   = temp.concat(subseq);
          // Every word is prefixed with a space, and the trim on return removes the one before the
          // first word.
          previousTemp = previousTemp + " " +  temp;
	    }
        return previousTemp.trim(); 
    }

    /**
     * Set by notifyAction for every action key; abortBackEvent only honours backEventAborted while
     * this is ACTION_DOUBLECLICK.
     */
    private String lastAction = null;
    /**
     * True after the last ACTION_DOUBLECLICK found no usable selected row.
     */
    private boolean backEventAborted = false;

    /**
     * {@inheritDoc}
     */
    public void notifyAction(String actionKey) {
        // Only ACTION_DOUBLECLICK goes further; any other key just updates lastAction.
        lastAction = actionKey;
        if(ACTION_DOUBLECLICK.equals(actionKey)) {
            // Requires a selected row that is still inside the row count. Otherwise the action is
            // recorded as aborted and no context is set.
            if(sBScrollableTable3.getSBPaginTable3().getSelectedRow() != -1 && sBScrollableTable3.getSBPaginTable3().getRowCount() > sBScrollableTable3.getSBPaginTable3().getSelectedRow()) {
                backEventAborted = false;
                // When several rows are selected, only the first returned row is used.
                Data tableMap = sBScrollableTable3.getSBPaginTable3().getDataForSelectedRows().get(0);
                CustomerContext customerContext = new CustomerContext();
                //** internationalStatus
                String statusValue = null;
                String entityStatus = null;

                // For code N with both codes present, a result equal to "Active" in any case is
                // replaced by the INIactive text and any other result is kept. Every other case
                // goes through the authorisation-status lookup with the row's AuthoriseStatus.
                if(tableMap.getValue(DATAKEY_ENTITYSTATUSCODE) != null && tableMap.getValue(DATAKEY_SUSPENDEDCODE) != null && tableMap.getValue(DATAKEY_ENTITYSTATUSCODE).equals("N")) {
                    entityStatus = Internationalizer.getInstance().retreiveSuspendableEntityStatus(tableMap.getValue(DATAKEY_ENTITYSTATUSCODE), tableMap.getValue(DATAKEY_SUSPENDEDCODE));
                    if(entityStatus.equalsIgnoreCase("Active")) statusValue = Internationalizer.getInstance().retrieveValue("INIactive");
                    else statusValue = entityStatus;
                } else statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(tableMap.getValue(DATAKEY_ENTITYSTATUSCODE), tableMap.getValue("AuthoriseStatus"));

                // Id is parsed as a Long, and a non-numeric Id throws NumberFormatException. Each
                // setter below receives the row's value, or null when the row lacks it.
                customerContext.setCustomerId(tableMap.getValue("Id") != null ? Long.valueOf(tableMap.getValue("Id")) : null);
                customerContext.setCountry(tableMap.getValue(DATAKEY_COUNTRY) != null ? tableMap.getValue(DATAKEY_COUNTRY) : null);
                customerContext.setName(tableMap.getValue("Name") != null ? tableMap.getValue("Name") : null);
                customerContext.setStatusCode(statusValue);
                customerContext.setEntityStatusCode(tableMap.getValue(DATAKEY_ENTITYSTATUSCODE) != null ? tableMap.getValue(DATAKEY_ENTITYSTATUSCODE) : null);
                customerContext.setDisplayCode(tableMap.getValue("DisplayId") != null ? tableMap.getValue("DisplayId") : null);
                // The flow controller receives the finished context; this is how the selection
                // leaves the screen.
                FlowFactory.getInstance().getFlowController().setCustomerContext(customerContext);
            }
            else backEventAborted = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean abortBackEvent() { return backEventAborted && ACTION_DOUBLECLICK.equals(lastAction); }

    public Long getCustomerId() {
        return customerId;
    }

    /**
     * Affects the Cancel button only if called before initializeAndLayoutComponents.
     */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /**
     * Read once, in initializeAndLayoutComponents, to prefill the customer-name field after the
     * reset.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
