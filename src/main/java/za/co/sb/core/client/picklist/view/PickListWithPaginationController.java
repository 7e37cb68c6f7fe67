package za.co.sb.core.client.picklist.view;

import java.awt.GridLayout;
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
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * Represents the base panel that takes care of all the Search Logic
 * including searching, displaying the search results andselecting results from
 * those displayed.
 * 
 * 
 */
public abstract class PickListWithPaginationController extends SimpleFieldContainer implements ScreenComponent, PopupAddPanel,PagingTableOwner {

    // Control keys
	protected static final String HYP_HIDE_SHOW_SEARCH_OPTIONS = "hypSearchOptions";
	/**
	 * These keys are passed to findComponent and the results are cast without checks, so each key
	 * must name a component of the cast type (button, hyperlink or SimpleFieldContainer).
	 */
	protected static final String PNL_PARENT_SEARCH = "parentSearchPanel";
	protected static final String PNL_SEARCH_CRITERIA = "searchCriteriaPanel";
    protected static final String HYP_SIMPLE_ADVANCED_SEARCH = "hypSimpleAdvancedSearch";
    protected static final String TBL_SCROLL_TABLE = "tblScrollTable";
    protected static final String BTN_SEARCH = "btnSearch";
    protected static final String BTN_RESET = "btnReset";
    protected static final String BTN_ADD_SELECTED = "btnAddSelected";
    private static final long serialVersionUID = 1L;
    // Message Keys
    protected static final String MSG_NO_RESULTS = "gMSGnoMatchingResults";
    
    /**
     * Inner listeners pass this field where the outer instance is needed, because "this" inside
     * them is the listener.
     */
    private PickListWithPaginationController thisPagingController = this;

    /** The current known search mode for this list */
    protected SearchModeWithPagination searchMode = SearchModeWithPagination.SIMPLE;

    /** The current Visibility mode for this list */
    protected VisibilityMode visibilityMode = VisibilityMode.SHOW_SEARCH_OPTIONS; 

    /**
     * The query transfer object used to populated the display
     */
    protected ListQueryTransferObject listQueryTO = createNewQueryTransferObject();

    // ######################################################################
    // #### Abstract methods
    // ######################################################################
    
   /**
    * Tells which search hyperlink is used: 1 for the show/hide hyperlink,
    * 0 for the simple/advanced hyperlink.
    * @return the search hyperlink type
    */
    protected abstract int isShowHideSearchRequired();

	/**
     * Reset the state of the screen specific to what needs to be done
     */
    protected abstract void reset();

    /**
     * Get the border label for the parent search panel
     * 
     * @return the border label for the parent search panel
     */
    protected abstract String getParentSearchPanelBorderTitle();

    /**
     * Validates the parameters for the search
     * 
     * @param queryTO
     *            The query transfer object
     * 
     * @return true if all conditions are met
     */
    protected abstract boolean validateScreenForQuery(ListQueryTransferObject queryTO);

    /**
     * The returned object replaces listQueryTO in SearchAction. It may be the argument or a new
     * object. Returning null cancels the search before validation.
     */
    protected abstract ListQueryTransferObject populateQueryoTOFromSimpleSearchPanel(
            ListQueryTransferObject querySearchTO);

    /**
     * Same contract as the simple variant, used while the search mode is ADVANCED.
     */
    protected abstract ListQueryTransferObject populateQueryoTOFromAdvancedSearchPanel(
            ListQueryTransferObject querySearchTO);

    /**
     * Creates a new query transfer object
     * 
     * @return A new query transfer object
     */
    protected abstract ListQueryTransferObject createNewQueryTransferObject();

    /**
     * Gets the input stream used to create the table.
     * 
     * @return The input stream used to create the table.
     */
    protected abstract InputStream getTableXMLInputstream();
    
    /**
     * Whether this screen will allow of multi selection of the table
     * 
     * @return true if multi select is allowed and false otherwise
     */
    protected abstract boolean isAllowMultiSelect();

    /**
     * Gets the label key for the add hyperlinks.
     * 
     * @return The label key to use for adding the label
     */
    protected abstract String getLabelKey();

    /**
     * Gets the action to trigger when the button is pressed to add the selected
     * items
     * 
     *@return The action to trigger when the button is pressed to add the selected
     * items
     */
    protected abstract String getAddSelectedAction();

    /**
     * Gets the action to trigger if the dialog should be closed
     * 
     * @return The action to trigger if the dialog should be closed
     */
    protected abstract String getDialogCloseAction();

    /**
     * @return An advanced search panel
     */
    protected abstract SimpleFieldContainer getAdvancedSearchPanel();

    /**
     * @return An simple search panel
     */
    protected abstract SimpleFieldContainer getSimpleSearchPanel();
    
    /**
     * Gets the labeltype on the right hand side of the pick list 
     * For user defined the label will be the getRightHandLabelKey method
     * @return RightHandLabelType the enumeration value of the labeltype to show on the right hand side
     */
    protected abstract RightHandLabelTypeWithPagination getRightHandLabelType();
    
    //######################################################################
    //#### Overriden methods
    //######################################################################
    
    /**
     * Gets the label to show on right hand side of the pick list 
     * This applies when the user uses the RightHandLabelType.USER_DEFINED as the 
     * getRightHandLabelType method 
     * @return String the string for the label
     */
    protected String getRightHandLabelKey(){
    	// A subclass whose getRightHandLabelType returns USER_DEFINED must override this, or the
    	// label is built with a null key.
    	return null;
    }
    
    //######################################################################
    //#### Implemented methods
    //######################################################################
    
    /**
     *{@inheritDoc}
     */
    public ListQueryTransferObject getListTransfertObjectForPagingTable() {
        // The first value comes from a field initializer that calls the abstract
        // createNewQueryTransferObject while this class is being constructed, before subclass
        // fields are set. SearchAction and ResetAction later replace it, and after a search whose
        // populate step returned null this returns null.
        return listQueryTO;
    }

    /**
     * Applies the action listener to all the input fields
     */
    protected void attachListeners() {
    	// add the action listeners according to the state of the display
    	// (1: show/hide hyperlink, 0: simple/advanced hyperlink)
    	if(isShowHideSearchRequired() == 1){	
	    	((AbstractButton) findComponent(HYP_HIDE_SHOW_SEARCH_OPTIONS))
	            .addActionListener(new ToggleHideShowSearchAction());
    	}else if(isShowHideSearchRequired() == 0){	
	    	((AbstractButton) findComponent(HYP_SIMPLE_ADVANCED_SEARCH))
	            .addActionListener(new ToggleSimpleAdvancedSearchAction());
    	}
    	
        ((AbstractButton) findComponent(BTN_SEARCH))
                .addActionListener(new SearchAction());
        ((AbstractButton) findComponent(BTN_RESET))
                .addActionListener(new ResetAction());
        
        // Keeps BTN_ADD_SELECTED enabled only while rows are selected. Every call of
        // attachListeners adds another set of listeners, so it should run once, after the
        // components exist. The initial modes are applied after the listeners are attached.
        getScrollTable().getSBAbstractTable3().getSelectionModel().addListSelectionListener(new AddSelectedListSelectionListener());
        
        // Set the search mode into this panel
        setSearchMode(searchMode);
        // Set the visibility mode into this panel
        setVisibilityMode(visibilityMode);
        
    }

    /**
     * Set the mode that controls the search panel
     * 
     * @param searchMode
     *            The search mode to driver this screen.
     */
    private void setSearchMode(SearchModeWithPagination searchMode) {
        // Notify this class of the change
        this.searchMode = searchMode;
        
     // Set the text on the hyperlink (only if the hyperlink is available)
        if(isShowHideSearchRequired() == 0){
        	// Only the 0 layout has this hyperlink. With 1 or any other value its text is not
        	// touched.
        	SBI18NHyperLink hyperLink = (SBI18NHyperLink) findComponent(HYP_SIMPLE_ADVANCED_SEARCH);
        	hyperLink.setText(searchMode.getHyperlinkDisplayKey());
        }

        // Get the search criteria panel and reset the layout
        SimpleFieldContainer searchCriteriaPanel = (SimpleFieldContainer) findComponent(PNL_SEARCH_CRITERIA);
        // The old mode panel is removed first, otherwise both panels would stay in the container.
        // The one-cell grid makes the new panel fill the criteria area, and validate recomputes
        // the layout.
        searchCriteriaPanel.removeAll();
        searchCriteriaPanel.setLayout(new GridLayout(1, 1));
        searchCriteriaPanel.add(searchMode.getSearchPanel(this));

        // Validate the screen
        searchCriteriaPanel.validate();
    }
    
    /**
     * Set the visibility the search panel and associated hyperlink
     * 
     * @param visibilityMode
     *            The search mode to driver this screen.
     */
    private void setVisibilityMode(VisibilityMode visibilityMode){
    	// Notify this class of the change
        this.visibilityMode = visibilityMode;
        
        // Set the text on the hyperlink (only if the hyperlink is available)
        if(isShowHideSearchRequired() == 1){
        	// Only the 1 layout has this hyperlink. With any other value only the panel visibility
        	// below changes.
        	SBI18NHyperLink hyperLink = (SBI18NHyperLink) findComponent(HYP_HIDE_SHOW_SEARCH_OPTIONS);
        	hyperLink.setText(visibilityMode.getHyperlinkDisplayKey());
        }

        // Get the search criteria panel
        SimpleFieldContainer parentSearchCriteriaPanel = (SimpleFieldContainer) findComponent(PNL_PARENT_SEARCH);
        // NO_LINK_OPTIONS and SHOW_SEARCH_OPTIONS show the panel, and HIDE_SEARCH_OPTIONS hides
        // it.
        parentSearchCriteriaPanel.setVisible(visibilityMode.isSearchPanelVisible());
        
    }

    /**
     * Handles the popup results. The dialog is closed when multi selection
     * is not allowed. Subclasses should override this method to do
     * further checks.
     */
    public void processPopupAddResult(Object result) {
    	// only close the dialog if multi select is not allowed
    	if (!isAllowMultiSelect()) {
    		// With multi select the dialog stays open so more rows can be added.
    		FlowFactory.getInstance().getFlowController().fireAction(getDialogCloseAction());
    	}
    }

    /**
     * Gets the scroll table for the pick list.
     * @return The scrollable table
     */
    protected SBScrollableTable3 getScrollTable(){
    	return (SBScrollableTable3) findComponent(TBL_SCROLL_TABLE);
    }
    
    // #################################################################
    // 		The action listeners 
    // #################################################################

    /**
     * Listener for when selections are changed
     */
	private class AddSelectedListSelectionListener implements ListSelectionListener {

		/**
		 *{@inheritDoc}
		 */
		public void valueChanged(ListSelectionEvent event) {
			SBScrollableTable3 scrollTable = getScrollTable();
			
			// No selected rows, including after the table is cleared, disables the add button.
			if(scrollTable.getSBPaginTable3().getSelectedRowCount() <= 0){
				//disable the button
				findComponent(BTN_ADD_SELECTED).setEnabled(false);
			}else{
				//Enable the button
				findComponent(BTN_ADD_SELECTED).setEnabled(true);
			}
		}
		
	}
	
	/**
     * Switches the visibility of the search panel to the alternative
     * visibility mode
     */
    private class ToggleHideShowSearchAction implements ActionListener {

        /**
         * From NO_LINK_OPTIONS this leaves the mode unchanged, since that mode is its own
         * alternative.
         */
        public void actionPerformed(ActionEvent event) {
        	// Get the alternative visibility option from the calling hyperlink mode 
        	setVisibilityMode(visibilityMode.getAlternativeSearchOptionMode());
        }

    }

    /**
     * Switches the search panel between the simple and advanced panel
     */
    private class ToggleSimpleAdvancedSearchAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Toggling rebuilds the criteria panel from the new mode and updates the hyperlink
            // text.
            setSearchMode(searchMode.getAlternativeSearchMode());
        }

    }
    
    /**
     * Performs a Search by extracting the values from the input fields of the
     * panel and fetching the first page of data for the table.
     */
    private class SearchAction extends ThreadedActionListener {

        /**
         * Runs before the fetch. Returns false when the query could not be built or failed
         * validation.
         */
        @Override
        public boolean setupForBackgroundTask(
                ThreadedActionContext actionContext) {
            // Every time the search button is clicked on a new object has to be created.
            // We would keep setting the values here because when comming here after the search
            // button clicked is pressed we would like to have the latest values in our
            // Transfer object.
            
            resetMessage();
            // A fresh object per search means no criteria from an earlier search remain.
            // searchMode, not visibilityMode, decides which panel is read, so a hidden criteria
            // panel still supplies its values.
            listQueryTO = createNewQueryTransferObject();
            listQueryTO = searchMode.populateQueryTransferObject(listQueryTO, thisPagingController);
            
            // listQueryTO stays null here until the next successful search or reset.
            if (listQueryTO == null) {
			return false;
		}
            
            // Make sure we can validate the creation of the query
            return validateScreenForQuery(listQueryTO);
        }

        @Override
        public Object performBackgroundTask(ThreadedActionContext actionContext) {
            // The first page is handed to updateScreen through the action context.
            return getScrollTable().getSBPaginTable3().getFirstPage();
        }

        @Override
        public void updateScreen(ThreadedActionContext actionContext) {
            // The background result is cast to a raw List, so it must be a List.
            getScrollTable().getSBPaginTable3().setPageDataOnTable((List)actionContext.getResultOfBackgroundTask());
        }

    }

    /**
     * Resets the values on the screen back to it's default
     */
    public class ResetAction extends ThreadedActionListener {

        /**
         * Resets the screen and the table before querying
         */
        @Override
        public boolean setupForBackgroundTask(
                ThreadedActionContext actionContext) {
            // reset() runs before the new query object is created, so the subclass clears its
            // fields first. validateScreenForQuery is called twice on the same object and must
            // give the same answer both times, or the table cleanup and the fetch decision
            // disagree.
            resetMessage();
            
            // call the instance method
            reset();
            
            // Rebuild the query from the to
            listQueryTO = createNewQueryTransferObject();
            
            // An empty query that fails validation clears the whole table. Otherwise only the
            // paging state is cleared and the first page is fetched with default criteria.
            if (!validateScreenForQuery(listQueryTO)) {
                getScrollTable().resetTable();
            } else {
                
                // Clear the existing results in the paging table
                getScrollTable().getSBPaginTable3().reset();
            }
            
            // Make sure we can validate the creation of the query
            return validateScreenForQuery(listQueryTO);
        }

        /**
         * Called to by the threaded action to populate the result
         */
        @Override
        public Object performBackgroundTask(ThreadedActionContext actionContext) {
            // Runs only when the default query validated.
            return getScrollTable().getSBPaginTable3().getFirstPage();
        }

        /**
         * Performs any updates on the screen after the background task has
         * completed, update the component with the correct values after doing
         * the refresh
         */
        @Override
        public void updateScreen(ThreadedActionContext actionContext) {
            // Same raw List cast as in SearchAction.
            getScrollTable().getSBPaginTable3().setPageDataOnTable((List)actionContext.getResultOfBackgroundTask());
        }

    }


}
