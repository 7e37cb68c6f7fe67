/*
 * Builds a Swing panel that lets the user search banks by name, city and country and pick one row
 * as the current bank context. Setup runs in stages: initializeAndLayoutComponents builds the
 * widgets and the first query object, fetchInitializationData reads reference data and runs that
 * query, and setInitializationDataOnScreen fills the country combo before it loads the results
 * into the table. Search and Reset rebuild the shared queryTO from the form and reload the table
 * through the flow controller. Each result row is rewritten by internationalizeTableData before
 * display. notifyAction turns the selected row into a BankContext, and abortBackEvent reports when
 * that action found no valid row.
 */
package za.co.sb.core.client.banklookup.view;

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
import za.co.sb.core.client.components.navigation.BankContext;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.navigation.to.BankLookupQueryTO;
import za.co.sb.core.reference.to.CountryListTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.ReferenceDataTO;

/**
 * Bank Lookup Screen
 * 
 */
public class BankLookupView
        extends SBPanel
        implements ScreenComponent
{

    private static final long serialVersionUID               = -2497132879037913739L;

    /**
     * Model name passed to the flow controller's getTableData by the initial load and by both the
     * Search and Reset handlers.
     */
    private static final String MODEL_BANKLOOKUP             = "BankLookupModel";

    private static final String KEY_HIDESEARCHOPTIONS        = "gINIhideSearchOptions";
    private static final String KEY_BANK                     = "INIbank";
    private static final String KEY_NOTHINGFOUND             = "gMSGnoMatchingResults";

    /**
     * Row keys in each Data result; Status and Country hold raw codes when a row arrives and are
     * overwritten with display text by internationalizeTableData.
     */
    private static final String DATAKEY_STATUS               = "Status";
    private static final String DATAKEY_COUNTRY              = "Country";
    private static final String DATAKEY_ENTITYSTATUSCODE     = "EntityStatusCode";

    /**
     * Action key given to the Select button when it is built, and the only key that notifyAction
     * and abortBackEvent act on.
     */
    private static final String ACTION_DOUBLECLICK           = "DoubleClickAction";

    /**
     * Component names assigned at the end of initComponents, so other code can find these widgets
     * by name.
     */
    public static final String  BTN_SHOW_BANK                = "btnShow";
    private static final String BTN_CLOSE_BANK               = "btnClose";
    public static final String  BTN_SELECT_BANK              = "btnSelect";
    public static final String  TXT_BANK_NAME                = "txtBankName";
    public static final String  TBL_BANK                     = "tblBank";

    /**
     * A value of -1 means no bank id was supplied; initializeAndLayoutComponents then hides and
     * removes the Close button, so it must be set beforehand.
     */
    private Long                bankId                       = -1L;
    /**
     * Copied into the bank name field after the fields are cleared, so it becomes the name
     * criterion of the first query.
     */
    private String              searchString;

    /**
     * Filled and sorted by setupCountryCombo; lookupCountryName scans it, so it must be set before
     * any result rows are rewritten.
     */
    private List<CountryTO>     countryList                  = null;
    /**
     * Maps each title-cased combo entry back to its CountryTO, because the combo holds display
     * strings rather than country codes.
     */
    private Map<String, CountryTO>
                                countryNameCountryTOmap;
    /**
     * Rebuilt by every populateQueryObject call and read by the background tasks and by
     * fetchInitializationData.
     */
    private BankLookupQueryTO   queryTO                      = null;
    private ReferenceDataTO     referenceTo                  = null;
    /**
     * Taken from the table in initComponents; the listener registered on it below depends on that
     * assignment happening first.
     */
    private ListSelectionModel  selectionModel               = null;

    /**
     * Must run before fetchInitializationData, because it builds the queryTO that the initial
     * fetch uses.
     */
    public void initializeAndLayoutComponents()
    {

        // Creates every widget and the selection model; all the listener wiring below assumes
        // these fields are non-null.
        initComponents();

        this.lblBank.setText("gINIbankName");
        this.lblCity.setText("gINIcity");
        this.lblCountry.setText("gINIcountry");
        this.lblListOfBanks.setText("INIlistOfBanks");

        // Replaces the key set in initComponents, so the criteria panel starts visible and the
        // first click on the link hides it.
        this.hyperShow.setText(KEY_HIDESEARCHOPTIONS);
        this.hyperShow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The link's current key records the panel state: if it holds the hide key, the
                // panel is visible now and gets hidden, otherwise it is shown again.
                if (hyperShow.getKey().equals(KEY_HIDESEARCHOPTIONS))
                {
                    hyperShow.setText("gINIshowSearchOptions");
                    criteriaPanel.setVisible(false);
                } else
                {
                    hyperShow.setText(KEY_HIDESEARCHOPTIONS);
                    criteriaPanel.setVisible(true);
                }
                // Re-runs the layout so the table takes over or gives back the space of the
                // toggled criteria panel.
                revalidate();
            }
        });

        // Reset clears the form and reloads the table with the broadest query the form can
        // produce.
        this.btnReset.addActionListener(new ThreadedActionListener()
        {
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext)
            {
                super.setupForBackgroundTask(actionContext);
                // Clearing the fields first leaves empty text and combo index -1, so the query
                // built next carries only status "A".
                resetFields();
                populateQueryObject();
                return true;
            }

            public Object performBackgroundTask(ThreadedActionContext actionContext)
            {
                super.performBackgroundTask(actionContext);
                // Runs the lookup with the queryTO built during setup and returns its child rows
                // as the task result.
                return FlowFactory.getInstance().getFlowController().getTableData(MODEL_BANKLOOKUP, queryTO).getChildrenList();
            }

            public void updateScreen(ThreadedActionContext actionContext)
            {
                super.updateScreen(actionContext);
                // The result is the child list returned by performBackgroundTask; it is rewritten
                // in place and set on the table.
                List<Data> results = (List<Data>) actionContext.getResultOfBackgroundTask();
                sBScrollableJTable3.getSBTable3().setData(internationalizeTableData(results));
                sBScrollableJTable3.getSBTable3().getSelectionModel().setSelectionInterval(-1, -1); // preventing
                                                                                                   // a
                                                                                                   // row
                                                                                                   // from
                                                                                                   // being
                                                                                                   // selected
                if (results.isEmpty())
                {
                    setMessage(new SBMessage(SBMessage.INFO, KEY_NOTHINGFOUND));
                }
            }
        });

        // Search clears any previous message, builds a query from the current form values and
        // loads the matching banks.
        this.btnShow.addActionListener(new ThreadedActionListener()
        {

            public boolean setupForBackgroundTask(ThreadedActionContext actionContext)
            {
                super.setupForBackgroundTask(actionContext);
                // Clears messages but keeps the field values, unlike Reset, which clears the
                // fields through resetFields.
                resetMessage();
                populateQueryObject();
                return true;
            }

            public Object performBackgroundTask(ThreadedActionContext actionContext)
            {
                super.performBackgroundTask(actionContext);
                return FlowFactory.getInstance().getFlowController().getTableData(MODEL_BANKLOOKUP, queryTO).getChildrenList();
            }

            public void updateScreen(ThreadedActionContext actionContext)
            {
                super.updateScreen(actionContext);
                // The result list is rewritten in place, so the emptiness check below sees the
                // same list that was displayed.
                sBScrollableJTable3.getSBTable3().setData(internationalizeTableData((List<Data>) actionContext.getResultOfBackgroundTask()));
                if (((List<Data>) actionContext.getResultOfBackgroundTask()).isEmpty())
                {
                    setMessage(new SBMessage(SBMessage.INFO, KEY_NOTHINGFOUND));
                }
                sBScrollableJTable3.getSBTable3().getSelectionModel().setSelectionInterval(-1, -1); // preventing
                                                                                                   // a
                                                                                                   // row
                                                                                                   // from
                                                                                                   // being
                                                                                                   // selected
            }

        });
        
        // Enables Select while at least one row is selected and disables it otherwise, so the
        // Select action only starts with a row chosen.
        selectionModel.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent arg0)
            {
                if(sBScrollableJTable3.getSBTable3().getSelectedRowCount() <= 0)
                {
                    btnSelect.setEnabled(false);
                }
                else
                {
                    btnSelect.setEnabled(true);
                }
            }
        });

        // Without a bank id, the Close button is not shown
        if (this.bankId == -1 && this.btnClose != null)
        {
            // Hiding alone would keep the button's grid cell; removing it also takes it out of
            // buttonPanel's layout.
            this.btnClose.setVisible(false);
            this.buttonPanel.remove(btnClose);
        }

        // Walks up the containers to the nearest enclosing Dialog; this finds one only if the
        // panel is already added to it when this method runs.
        Container parent = this.getParent();
        while (parent != null)
        {
            if (parent instanceof Dialog)
            {
                ((Dialog) parent).addWindowListener(new WindowAdapter()
                {

                    public void windowClosing(WindowEvent wEvent)
                    {
                        // do nothing while a glasspane is active
                        if (!FlowFactory.getInstance().getFlowController().isGlassPaneActive())
                        {
                            if (btnClose != null && btnClose.isVisible())
                            {
                                // Closing the window is routed through the Close button, so it
                                // takes the same path as a click on that button.
                                btnClose.doClick();
                            } else
                            { // no Close button: ask the user to select a bank
                                // Without a visible Close button the window stays open and the
                                // user is told to select a bank.
                                FlowFactory.getInstance().getFlowController().resetMessage();
                                FlowFactory.getInstance().getFlowController().addMessage(new SBMessage(SBMessage.INFO, "gMSGselectBank"));
                            }
                        }
                    }

                });
                // Only the nearest Dialog gets the listener.
                break;
            } else
            {
                parent = parent.getParent();
            }
        }

        // Clears any state and leaves the combo unselected, so the first query never needs the
        // country map, which is not built until setInitializationDataOnScreen runs.
        resetFields();
        txtBankName.setText(searchString);
        // Builds the queryTO that fetchInitializationData sends; a preset search string becomes
        // its name criterion.
        populateQueryObject();

    }

    /**
     * Does no widget work: it stores the reference data for later and returns the raw rows of the
     * first lookup.
     */
    public Object fetchInitializationData()
    {
        referenceTo = (ReferenceDataTO) FlowFactory.getInstance().getFlowController().getTO("ReferenceLookupModel");
        // Uses the queryTO built at the end of initializeAndLayoutComponents; before that call
        // queryTO is still null.
        return FlowFactory.getInstance().getFlowController().getTableData(MODEL_BANKLOOKUP, this.queryTO).getChildrenList();
    }

    /**
     * The combo must be set up first: setupCountryCombo fills countryList, which lookupCountryName
     * scans while the rows are rewritten.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch)
    {
        setupCountryCombo(referenceTo.getCountryList());
        sBScrollableJTable3.getSBTable3().setData(internationalizeTableData((List<Data>) dataFromFetch));
        if (((List<Data>) dataFromFetch).isEmpty())
        {
            setMessage(new SBMessage(SBMessage.INFO, KEY_NOTHINGFOUND));
        }
        // No row is selected after a fresh load, so Select starts disabled until the selection
        // listener enables it.
        this.btnSelect.setEnabled(false);
    }


    /**
     * Replaces queryTO with a new object on each call, so criteria from an earlier search never
     * carry over.
     */
    private void populateQueryObject()
    {

        // Fields are copied only when they hold text other than whitespace; the text is passed
        // untrimmed, so " Cape " becomes the name " Cape ".
        queryTO = new BankLookupQueryTO();
        // Primary fields
        if ((this.txtBankName.getText() != null) && !(this.txtBankName.getText().trim().isEmpty()))
        {
            this.queryTO.setName(this.txtBankName.getText());
        }
        if ((this.txtCity.getText() != null) && !(this.txtCity.getText().trim().isEmpty()))
        {
            this.queryTO.setCity(this.txtCity.getText());
        }
        if (this.cmbCountry.getSelectedIndex() != -1)
        {
            // Looks up the visible display text, not a code. A selection that is not a key in the
            // map makes countryTO null.
            CountryTO countryTO = this.countryNameCountryTOmap.get(this.cmbCountry.getSelectedItem());
            // Index -1 means nothing chosen and no country criterion; any other index converts the
            // chosen display text back to its country code.
            this.queryTO.setCountry(countryTO.getCountryCode());
        }

        // The status criterion is fixed to "A" on every query, whatever the form holds.
        this.queryTO.setStatus("A");
    }

    /**
     * Creates and lays out the components of the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Lays out three rows on the panel: the search area at the top, the bank table in the
        // middle and the button bar at the bottom.
        this.searchPanel = new SBPanel();
        this.headingPanel = new SBPanel();
        this.lblListOfBanks = new SBI18NLabelLite();
        this.hyperShow = new SBI18NHyperLink();
        this.criteriaPanel = new JPanel();
        this.btnReset = new SBI18NButton("INIreset");
        this.btnShow = new SBI18NButton();
        this.txtBankName = new SBTextField("bankName");
        this.lblBank = new SBI18NLabelLite();
        this.txtCity = new SBTextField("city");
        this.lblCity = new SBI18NLabelLite();
        this.lblCountry = new SBI18NLabelLite();
        this.cmbCountry = new SBJComboBox();
        // The table's definition is read as a resource named banksTable.xml through the current
        // thread's context class loader.
        this.sBScrollableJTable3 = new SBScrollableTable3(new SBTable3(
                Thread.currentThread().getContextClassLoader().getResourceAsStream("banksTable.xml")));
        // Captured here so initializeAndLayoutComponents can register its selection listener after
        // this method returns.
        this.selectionModel = sBScrollableJTable3.getSBTable3().getSelectionModel();
        this.buttonPanel = new SBPanel();
        // The Select button carries ACTION_DOUBLECLICK as its action key, the key that
        // notifyAction checks.
        this.btnSelect = new SBNavButton(ACTION_DOUBLECLICK, "gINIsetContext");
        this.btnClose = new SBNavButton("Close", "gINIcancel");
        
        setLayout(new GridBagLayout());
        
        this.searchPanel.setLayout(new GridBagLayout());
        
        // Minimum, preferred and maximum sizes are all 100 by 22, so the heading row keeps a
        // height of 22 pixels.
        this.headingPanel.setMaximumSize(new Dimension(100, 22));
        this.headingPanel.setMinimumSize(new Dimension(100, 22));
        this.headingPanel.setPreferredSize(new Dimension(100, 22));
        this.headingPanel.setLayout(new GridBagLayout());
        
        this.lblListOfBanks.setText(KEY_BANK);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.headingPanel.add(this.lblListOfBanks, gridBagConstraints1);
        
        // This key is replaced in initializeAndLayoutComponents before the screen is shown.
        this.hyperShow.setText("INImoreSearchOptions");
        this.hyperShow.setHorizontalAlignment(SwingConstants.LEFT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.headingPanel.add(this.hyperShow, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 11);
        this.searchPanel.add(this.headingPanel, gridBagConstraints1);
        
        // Criteria grid: labels sit in row 1, inputs in row 2 and the Search and Reset buttons in
        // row 3; bank name spans columns 0 to 1, city uses column 2 and country column 3.
        this.criteriaPanel.setBorder(new SBI18NTitledBorder("INIsearchBanks"));
        this.criteriaPanel.setLayout(new GridBagLayout());
        
        this.btnReset.setText("INIreset");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.criteriaPanel.add(this.btnReset, gridBagConstraints1);
        
        this.btnShow.setText("INIsearch");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.criteriaPanel.add(this.btnShow, gridBagConstraints1);
        
        // Text fields and the combo get the same fixed 200 by 22 size, so the criteria columns
        // keep their width when the window is resized.
        this.txtBankName.setMaximumSize(new Dimension(200, 22));
        this.txtBankName.setMinimumSize(new Dimension(200, 22));
        this.txtBankName.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.criteriaPanel.add(this.txtBankName, gridBagConstraints1);
        
        this.lblBank.setText(KEY_BANK);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.criteriaPanel.add(this.lblBank, gridBagConstraints1);
        
        this.txtCity.setMaximumSize(new Dimension(200, 22));
        this.txtCity.setMinimumSize(new Dimension(200, 22));
        this.txtCity.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.criteriaPanel.add(this.txtCity, gridBagConstraints1);
        
        this.lblCity.setText(KEY_BANK);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.criteriaPanel.add(this.lblCity, gridBagConstraints1);
        
        this.lblCountry.setText(KEY_BANK);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        this.criteriaPanel.add(this.lblCountry, gridBagConstraints1);
        
        this.cmbCountry.setMaximumSize(new Dimension(200, 22));
        this.cmbCountry.setMinimumSize(new Dimension(200, 22));
        this.cmbCountry.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        this.criteriaPanel.add(this.cmbCountry, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 11);
        this.searchPanel.add(this.criteriaPanel, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        // With no grid position set, the search area falls in the first cell, above the table at
        // row 1.
        add(this.searchPanel, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The table is the only part with a vertical weight, so it takes all extra height when the
        // window grows.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
        add(this.sBScrollableJTable3, gridBagConstraints1);
        
        this.buttonPanel.setLayout(new GridBagLayout());
        
        this.btnSelect.setText("gINIsetContext");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        this.buttonPanel.add(this.btnSelect, gridBagConstraints1);
        
        this.btnClose.setText("gINIcancel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        // Both buttons get weightx 1.0 with opposite anchors, which pushes Select to the left edge
        // and Close to the right.
        this.buttonPanel.add(this.btnClose, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints1.weightx = 1.0;
        add(this.buttonPanel, gridBagConstraints1);
        
        // Names are set last, after every component exists, using the public and private name
        // constants.
        this.btnClose.setName(BTN_CLOSE_BANK);
        this.btnSelect.setName(BTN_SELECT_BANK);
        this.btnShow.setName(BTN_SHOW_BANK);
        this.txtBankName.setName(TXT_BANK_NAME);
        this.sBScrollableJTable3.getSBTable3().setName(TBL_BANK);
    }//GEN-END:initComponents

    /**
     * Clears the message, the criteria and the table's sort and column order, and disables Select;
     * it does not reload the table.
     */
    private void resetFields()
    {

        this.resetMessage();

        this.txtBankName.setText("");
        this.txtCity.setText("");
        // Index -1 leaves the combo empty, which populateQueryObject reads as no country
        // criterion.
        this.cmbCountry.setSelectedIndex(-1);
        this.btnSelect.setEnabled(false);
        this.sBScrollableJTable3.getSBTable3().resetSort();
        this.sBScrollableJTable3.getSBTable3().resetColumnOrder();
    }

    /**
     * Sorts the supplied countries by name, then adds each one as a title-cased display string and
     * records that string in the name map.
     */
    private void setupCountryCombo(CountryListTO countryListTO)
    {
        this.countryList = countryListTO.getCountries();
        this.countryNameCountryTOmap = new HashMap<String, CountryTO>();
        // Sorts the list returned by getCountries in place, and countryList is that same list, so
        // later scans see the sorted order.
        Collections.sort(countryList, new CountrySorter());
        for (CountryTO country : countryList)
        {
            // The combo shows toString output in title case, while the sort uses getCountryName;
            // when the two differ, the combo order may not follow the displayed text.
            String countryDisplayName = getTitleCase(country.toString().trim());
            this.cmbCountry.addItem(countryDisplayName);
            // Two countries with the same display text give two combo entries but one map key; the
            // later country replaces the earlier entry.
            this.countryNameCountryTOmap.put(countryDisplayName, country);
        }
        this.cmbCountry.setSelectedIndex(-1);
    }

    /**
     * Records the last action key passed to notifyAction so abortBackEvent can tell whether it was
     * a select action.
     */
    private String lastAction = null;

    /**
     * Set by notifyAction: true when a select action found no valid row, false when a bank context
     * was built.
     */
    private boolean backEventAborted = false;

    /**
     * Only ACTION_DOUBLECLICK is handled; other keys are recorded in lastAction and otherwise
     * ignored.
     */
    public void notifyAction(String actionKey)
    {
        this.lastAction = actionKey;
        if (ACTION_DOUBLECLICK.equals(actionKey))
        {
            // The selected row must exist and lie below the row count; for a table of 5 rows, a
            // selection of 4 passes and -1 fails.
            if (this.sBScrollableJTable3.getSBTable3().getSelectedRow() != -1
                    && this.sBScrollableJTable3.getSBTable3().getRowCount() > this.sBScrollableJTable3.getSBTable3().getSelectedRow())
            {

                this.backEventAborted = false;

                // Only the first selected row is used when several are selected.
                Data tableMap = this.sBScrollableJTable3.getSBTable3().getDataForSelectedRows().get(0);

                BankContext bankContext = new BankContext();
                // The Id value is parsed with Long.parseLong, so a present Id must be a plain
                // decimal number.
                bankContext.setBankId(tableMap.getValue("Id") != null ? Long.parseLong(tableMap.getValue("Id")) : null);
                // By this point Country holds the display name set by internationalizeTableData,
                // not the raw code, and Status holds display text; the raw status code survives
                // under EntityStatusCode.
                bankContext.setCountry(tableMap.getValue("Country") != null ? tableMap.getValue("Country") : null);
                bankContext.setName(tableMap.getValue("Name") != null ? tableMap.getValue("Name") : null);
                bankContext.setBic(tableMap.getValue("Bic") != null ? tableMap.getValue("Bic") : null);
                bankContext.setStatusCode(tableMap.getValue(DATAKEY_STATUS) != null ? tableMap.getValue(DATAKEY_STATUS) : null);
                bankContext.setEntityStatusCode(tableMap.getValue(DATAKEY_ENTITYSTATUSCODE) != null ? tableMap.getValue(DATAKEY_ENTITYSTATUSCODE) : null);

                // Hands the chosen bank to the flow controller as the current bank context.
                FlowFactory.getInstance().getFlowController().setBankContext(bankContext);
            } else
            {

                // Marks the action as failed so that abortBackEvent returns true for it.
                this.backEventAborted = true;

            }
        }
    }

    /**
     * True only when the last action was ACTION_DOUBLECLICK and it found no valid row; any other
     * last action gives false.
     */
    public boolean abortBackEvent()
    {
        return (this.backEventAborted && ACTION_DOUBLECLICK.equals(this.lastAction));
    }

    /**
     * Orders countries by getCountryName using String.compareTo, which is case-sensitive, so
     * upper-case letters sort before lower-case ones.
     */
    private class CountrySorter
            implements Comparator<CountryTO>
    {
        public int compare(CountryTO obj1, CountryTO obj2)
        {
            return obj1.getCountryName().compareTo(obj2.getCountryName());
        }
    }

    /**
     * Rewrites each row in place and returns the same list, so callers can pass the result
     * straight to the table.
     */
    private List<Data> internationalizeTableData(List<Data> tableData)
    {
        for (Data bank : tableData)
        {
            String statusValue = null;
            String entityStatus = null;
            bank.addValue(DATAKEY_ENTITYSTATUSCODE, bank.getValue(DATAKEY_STATUS));
            // Each row must carry a Status value, because equals is called on it directly.
            if (bank.getValue(DATAKEY_STATUS).equals("N"))
            {
                // Rows with status "N" use the entity status text; when that text equals "Active"
                // in any letter case, the localised value of the "INIactive" key is shown instead.
                entityStatus = Internationalizer.getInstance().retreiveEntityStatus(bank.getValue(DATAKEY_STATUS));
                if (entityStatus.equalsIgnoreCase("Active"))
                {
                    statusValue = Internationalizer.getInstance().retrieveValue("INIactive");
                } else
                {
                    statusValue = entityStatus;
                }
            } else
            {
                // Any other status is shown as the authorisation status built from Status together
                // with the row's AuthoriseStatus.
                statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(bank.getValue(DATAKEY_STATUS),
                        bank.getValue("AuthoriseStatus"));
            }
            // Replaces the country code with a title-cased name; a code that matches no country
            // leaves the value null.
            bank.addValue(DATAKEY_COUNTRY, lookupCountryName(bank.getValue(DATAKEY_COUNTRY)));
            bank.addValue(DATAKEY_STATUS, statusValue);
        }
        return tableData;
    }

    /**
     * Scans countryList in sorted order and returns the first country whose trimmed code equals
     * the trimmed argument, so "ZA " matches "ZA"; a null code or no match returns null.
     */
    private String lookupCountryName(String countryCode)
    {
        if (countryCode != null)
        {
            for (CountryTO countryTO : countryList)
            {
                if ((countryTO.getCountryCode() != null) && (countryTO.getCountryCode().trim().equals(countryCode.trim())))
                {
                    // Title-cases getCountryName, while the combo title-cases toString.
                    return getTitleCase(countryTO.getCountryName());
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 until setBankId is called.
     */
    public Long getBankId()
    {
        return bankId;
    }

    /**
     * Takes effect only when called before initializeAndLayoutComponents, which is where the Close
     * button is hidden for -1.
     */
    public void setBankId(Long bankId)
    {
        this.bankId = bankId;
    }

    /**
     * Takes effect only when called before initializeAndLayoutComponents, which copies it into the
     * bank name field.
     */
    public void setSearchString(String searchString)
    {
        this.searchString = searchString;
    }

    /**
     * Splits on whitespace, lower-cases each word and upper-cases its first letter, then joins the
     * words with single spaces; "NEW   zealand" becomes "New Zealand".
     */
    private String getTitleCase(String src)
    {
        StringTokenizer strToken = new StringTokenizer(src);
        String temp = "";
        String previousTemp = "";
        String subseq = "";
        String element = "";
        while (strToken.hasMoreElements())
        {
            element = (String) strToken.nextElement();
            element = element.toLowerCase();
            temp = element.substring(0, 1).toUpperCase();
            subseq = element.subSequence(1, element.length()).toString();
            temp = temp.concat(subseq);
            // Each word is added after a leading space, and the trim on return removes the one in
            // front of the first word.
            previousTemp = previousTemp + " " + temp;
        }
        return previousTemp.trim();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private SBI18NButton           btnClose;
    private SBI18NButton           btnReset;
    private SBI18NButton           btnSelect;
    private SBI18NButton           btnShow;
    private SBPanel                buttonPanel;
    private SBJComboBox            cmbCountry;
    private JPanel                 criteriaPanel;
    private SBPanel                headingPanel;
    private SBI18NHyperLink        hyperShow;
    private SBI18NLabelLite        lblBank;
    private SBI18NLabelLite        lblCity;
    private SBI18NLabelLite        lblCountry;
    private SBI18NLabelLite        lblListOfBanks;
    private SBPanel                searchPanel;
    private SBScrollableTable3     sBScrollableJTable3;
    private SBTextField            txtBankName;
    private SBTextField            txtCity;
    // End of variables declaration//GEN-END:variables
}
