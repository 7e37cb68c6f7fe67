package za.co.sb.core.client.picklist.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;

/**
 * This class is responsible for rendering a panel used by implementing screens to query and select one or more
 * criteria as required. An optional search panel (hidden/shown) can also be attached.
 * <p>
 * <b>Note:</b>The implementing controller should follow the following pattern:
 * 
 * <pre>
 * public abstract class DomainNamePickListController extends PickListController
 * {
 *     &#064;Override
 *     public void initializeAndLayoutComponents()
 *     {
 *
 *     }
 * }
 * </pre>
 */
public abstract class PickListController extends SimpleFieldContainer implements ScreenComponent, PopupAddPanel
{
	/**
	 * These names register components and look them up again through findComponent. Every lookup
	 * casts to a concrete type, so a subclass component with the same name would be cast to the
	 * wrong type.
	 */
	protected static final String	HYP_HIDE_SHOW_SEARCH_OPTIONS	= "hypSearchOptions";
	protected static final String	PNL_PARENT_SEARCH				= "parentSearchPanel";
	protected static final String	PNL_SEARCH_CRITERIA				= "searchCriteriaPanel";
	protected static final String	HYP_SIMPLE_ADVANCED_SEARCH		= "hypSimpleAdvancedSearch";
	protected static final String	TBL_SCROLL_TABLE				= "tblScrollTable";
	protected static final String	BTN_SEARCH						= "btnSearch";
	protected static final String	BTN_RESET						= "btnReset";
	protected static final String	BTN_ADD_SELECTED				= "btnAddSelected";

	private static final long		serialVersionUID				= 1L;
	protected static final String	MSG_NO_RESULTS					= "gMSGnoMatchingResults";

	/**
	 * Reference to this controller, passed to the visibility mode when populating the query transfer object.
	 */
	private PickListController		thisController					= this;
	protected SearchMode			searchMode						= SearchMode.SIMPLE;

	/**
	 * Null until attachListeners applies the initial mode. The toggle and search actions
	 * dereference it, so they rely on attachListeners having run.
	 */
	protected VisibilityMode		visibilityMode;
	/**
	 * The query transfer object that is used to query the screen.
	 */
	protected ListQueryTransferObject	listQueryTO						= createNewQueryTransferObject();

	// @formatter:off

	/**
	 * Access to the visibility mode to be used at the time this panel is initialized.
	 * @see VisibilityMode
	 * @return The <code>VisibilityMode</code> to be used when initializing this panel.
	 */
	abstract protected VisibilityMode getVisibiliytMode();
	/**
	 * Populates the date in the controller (if required) and adds it to the table of results for the view.
	 * @param dtoObject
	 * 		The result {@link Object} to be used to populate the table.
	 */
	abstract protected void populateTableWithData(Object dtoObject);

	/**
	 * Performs the search on the topic of this panel the results of which will be the data contained in the table
	 * that is displayed.
	 * @param queryTO
	 * 		The {@link TransferObject query} to be used by the search.
	 * @return
	 * 		The result of this search.
	 */
	abstract protected Object performSearch(TransferObject queryTO);

	/**
	 * Whether hide/show option is required for this panel.
	 * @return
	 * 		Whether a hide/show option is required.
	 */
	abstract protected boolean isShowHideSearchRequired();

	/**
	 * Clears the view for another search, which implies that the screen must be returned to a state as though it has
	 * just been loaded.
	 */
	abstract protected void reset();
	/**
	 * The title to be used by the panel on this class.
	 * @return
	 * 		The title to be displayed on the panel.
	 */
	abstract protected String getParentSearchPanelBorderTitle();

	/**
	 * Validates the screen to make sure that all required entry fields are complete and that they passes any
	 * validation applied on the fields on the screen. Returns <code>false</code> when no query can be executed on
	 * a criteria.
	 * @param queryTO
	 * 		The {@link ListQueryTransferObject} to be used for the query.
	 * @return
	 * 		Whether the query should be executed.
	 */
	abstract protected boolean validateScreenForQuery(ListQueryTransferObject queryTO);

	/**
	 * Populates the controller, <b>if required</b>, with data from the panel where presented in simple mode and
	 * returns the <code>ListQueryTransferObject</code> to be used for the query.
	 * @return
	 * 		The {@link ListQueryTransferObject} to be used for the current search criteria
	 */
	abstract protected  ListQueryTransferObject populateQueryoTOFromSimpleSearchPanel(ListQueryTransferObject queryTO);

	/**
	 * Populates the controller, <b>if required</b>, with data from the panel where presented in advanced mode and
	 * returns the <code>queryTO</code> to be used for the query.
	 * @return
	 * 		The {@link ListQueryTransferObject} to be used for the current search criteria.
	 */
	abstract protected  ListQueryTransferObject populateQueryoTOFromAdvancedSearchPanel(ListQueryTransferObject queryTO);

	/**
	 * Creates a new instance of <code>ListQueryTransferObject</code> set to the appropriate type.
	 * @return
	 * 		A new instance.
	 */
	abstract protected ListQueryTransferObject createNewQueryTransferObject();

	/**
	 * Provides access to the table to be displayed on the screen
	 * @return
	 * 		The {@link InputStream inputstream} from which the table's xml file can be read.
	 */
	abstract protected InputStream getTableXMLInputstream();

	/**
	 * Access to the multi-select behaviour of the screen.
	 * @return
	 * 		Whether the implementing class wishes to allow multi-select.
	 */
	abstract protected boolean isAllowMultiSelect();

	/**
	 * Returns the name of the action to be used by the 'Add Selected' button.
	 * @return
	 * 		The action to be used by the 'Add Selected' button.
	 */
	abstract protected String getAddSelectedAction();

	/**
	 * Returns the name of the action to be used by the 'Close' button.
	 * @return
	 * 		The action to be used by the 'Close' button.
	 */
	abstract protected String getDialogCloseAction();


	/**
	 * Allows the implementing class to return the <code>SearchPanel</code> to be used in conjunction with this
	 * screen.
	 * @return
	 * 		The search panel to be used by the implementing class.
	 */
	abstract protected SimpleFieldContainer getAdvancedSearchPanel();

	/**
	 * Gets the label key to be used for this components label.
	 * @return
	 * 		The label key.
	 */
	protected abstract String getLabelKey();

	/**
	 * May return null, in which case the layouts leave out the right-hand label entirely.
	 */
	protected abstract RightHandLabelType getRightHandLabelType();

	protected String getRightHandLabelKey()
	{
		return null;
	}

	// @formatter:on

	/**
	 * Attaches the listeners to the search, reset and table components and applies the initial visibility mode.
	 */
	protected void attachListeners()
	{
		// The link exists only when this check is true, so the same check guards the cast and the
		// listener.
		if (isShowHideSearchRequired())
		{
			((AbstractButton)findComponent(HYP_HIDE_SHOW_SEARCH_OPTIONS)).addActionListener(new ToggleHideShowSearchAction());
		}

		((AbstractButton)findComponent(BTN_SEARCH)).addActionListener(new SearchAction());
		((AbstractButton)findComponent(BTN_RESET)).addActionListener(new ResetAction());

		// The listener goes on the underlying table's selection model, so every selection change
		// updates the 'Add Selected' button.
		getScrollTable().getSBAbstractTable3().getSelectionModel().addListSelectionListener(new AddSelectedListSelectionListener());

		// Applied last, once the link and the parent search panel exist. getVisibiliytMode() must
		// not return null, because setVisibilityMode reads from the mode straight away.
		setVisibilityMode(getVisibiliytMode());
	}

	/**
	 * Sets the <code>thisController</code> visibility mode.
	 * @param visibilityMode
	 * 		The <code>visibilityMode</code> value to set.
	 */
	private void setVisibilityMode(VisibilityMode visibilityMode)
	{
		// The field is stored before the UI is updated, so the next toggle starts from this mode.
		this.visibilityMode = visibilityMode;

		if (isShowHideSearchRequired())
		{
			SBI18NHyperLink hyperLink = (SBI18NHyperLink)findComponent(HYP_HIDE_SHOW_SEARCH_OPTIONS);
			hyperLink.setText(visibilityMode.getHyperlinkDisplayKey());
		}
		// Only the parent search panel is hidden or shown, while the table and buttons stay in
		// place.
		SimpleFieldContainer parentSearchCriteriaPanel = (SimpleFieldContainer)findComponent(PickListController.PNL_PARENT_SEARCH);
		parentSearchCriteriaPanel.setVisible(visibilityMode.isSearchPanelVisible());
	}

	/**
	 * In single-select mode the close action fires after a result is added. In multi-select mode
	 * the picker stays open for more picks.
	 */
	@Override
	public void processPopupAddResult(Object result)
	{
		if (!isAllowMultiSelect())
		{
			// we want to close
			FlowFactory.getInstance().getFlowController().fireAction(getDialogCloseAction());
		}
	}

	protected SBScrollableTable3 getScrollTable()
	{
		return (SBScrollableTable3)findComponent(PickListController.TBL_SCROLL_TABLE);
	}

	/**
	 * Listens for selections in the table and enables and disables the 'Add Selected' button as required.
	 */
	private class AddSelectedListSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			SBScrollableTable3 scrollTable = getScrollTable();
			// check if we should enable the button or not
			if (scrollTable.getSBTable3().getSelectedRowCount() <= 0)
			{
				findComponent(PickListController.BTN_ADD_SELECTED).setEnabled(false);
			} else
			{
				findComponent(PickListController.BTN_ADD_SELECTED).setEnabled(true);
			}
		}
	}

	/**
	 * Action to toggle the hide/show search options.
	 */
	private class ToggleHideShowSearchAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Each click swaps to the alternative mode, so repeated clicks flip between the two
			// modes.
			setVisibilityMode(visibilityMode.getAlternativeSearchOptionMode());
		}
	}

	/**
	 * Action class responsible for performing the relevant details when the search button is pressed.
	 */
	private class SearchAction extends ThreadedActionListener
	{
		/**
		 * A fresh query object is created on every search so that criteria from the previous run
		 * are not carried over. The value returned by validateScreenForQuery decides whether the
		 * query runs.
		 */
		@Override
		public boolean setupForBackgroundTask(ThreadedActionContext actionContext)
		{
			resetMessage();
			listQueryTO = createNewQueryTransferObject();

			// we need to make sure that the query should even happen.
			// hook in for the implementing controller to do any additional pre-search validation.
			return validateScreenForQuery(listQueryTO);
		}

		@Override
		public Object performBackgroundTask(ThreadedActionContext actionContext)
		{
			// The mode fills the query from whichever panel it represents, by calling back into
			// the controller. thisController is passed because `this` here would be the action,
			// not the controller.
			listQueryTO = visibilityMode.populateQueryTransferObject(listQueryTO, thisController);
			return performSearch(listQueryTO);
		}

		@Override
		public void updateScreen(ThreadedActionContext actionContext)
		{
			// Get the results from the query and populate the table
			populateTableWithData(actionContext.getResultOfBackgroundTask());
		}
	}

	/**
	 * Action class responsible for performing the relevant details when the reset button is pressed.
	 */
	private class ResetAction extends ThreadedActionListener
	{
		/**
		 * Clears the subclass view and the message, restores the default column order, then runs
		 * the same kind of query as a search with a fresh query object.
		 */
		@Override
		public boolean setupForBackgroundTask(ThreadedActionContext actionContext)
		{
			resetMessage();
			// implementing class specific reset functionality.
			reset();
			// reset the column order of the table
			getScrollTable().getSBTable3().resetColumnOrder();
			listQueryTO = createNewQueryTransferObject();

			// we need to make sure that the query should even happen.
			// hook in for the implementing controller to do any additional pre-search validation.
			return validateScreenForQuery(listQueryTO);
		}

		@Override
		public Object performBackgroundTask(ThreadedActionContext actionContext)
		{
			listQueryTO = visibilityMode.populateQueryTransferObject(listQueryTO, thisController);
			return performSearch(listQueryTO);
		}

		@Override
		public void updateScreen(ThreadedActionContext actionContext)
		{
			// Get the results from the query and populate the table
			populateTableWithData(actionContext.getResultOfBackgroundTask());
		}
	}

	/**
	 * @see za.co.sb.core.client.components.navigation.ScreenComponent#overrideIssues(java.lang.String, java.util.List)
	 * @param actionName
	 * @param issues
	 * @return Always <code>false</code>.
	 */
	@Override
	public boolean overrideIssues(String actionName, List<IssueTO> issues)
	{
		// A null or empty list is returned untouched.
		if (issues != null && !issues.isEmpty())
		{
			// replace no data access permission issues with a message of our own
			if (IssueFinder.hasIssue("ApplicationSecurity", "40300", issues))
			{
				// When the code is present, the whole caller-owned list is cleared, not just the
				// matching issue. Only this message is then shown.
				resetMessage();
				issues.clear();
				setMessage(new SBMessage(SBMessage.ERROR, "gERRNoDataAccessPermission"));
			}
			// If the first check has already matched, the list is now empty and this check finds
			// nothing, so the message is set only once.
			if (IssueFinder.hasIssue("ApplicationSecurity", "40301", issues))
			{
				resetMessage();
				issues.clear();
				setMessage(new SBMessage(SBMessage.ERROR, "gERRNoDataAccessPermission"));
			}

		}
		// Returns false whether or not any issues were replaced.
		return false;
	}
}
