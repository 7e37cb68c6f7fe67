package za.co.sb.core.client.picklist.view;

import za.co.sb.core.to.ListQueryTransferObject;

/**
 * Defines the life cycle of the for the visibility of the search panel
 * and associated hyperlink.
 * 
 */
public enum VisibilityMode {
	
	/**
	 * The link key offers the opposite action: while hidden it shows the show-options key.
	 */
	HIDE_SEARCH_OPTIONS {

		public String getHyperlinkDisplayKey() {
			return "INIshowSearchLinkOptions";
		}

		public VisibilityMode getAlternativeSearchOptionMode() {
			return SHOW_SEARCH_OPTIONS;
		}

		public boolean isSearchPanelVisible() {
			return false;
		}
		
		// HIDE_SEARCH_OPTIONS reads the simple panel, and the other two modes read the advanced
		// panel. The paginated controller reads criteria through SearchModeWithPagination instead.
		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListController pickListController) {
			return pickListController.populateQueryoTOFromSimpleSearchPanel(querySearchTO);
		}
	},

	/**
	 * While shown, the link key offers to hide the options.
	 */
	SHOW_SEARCH_OPTIONS {

		public String getHyperlinkDisplayKey() {
			return "INIhideSearchLinkOptions";
		}

		public VisibilityMode getAlternativeSearchOptionMode() {
			return HIDE_SEARCH_OPTIONS;
		}

		public boolean isSearchPanelVisible() {
			return true;
		}		
		
		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListController pickListController) {
			return pickListController.populateQueryoTOFromAdvancedSearchPanel(querySearchTO);
		}
	},
	
	/**
	 * Has no link text and is its own alternative, so toggling never changes it and the panel
	 * always stays visible. The paginated controller writes link text only when
	 * isShowHideSearchRequired() returns 1.
	 */
	NO_LINK_OPTIONS{

		public String getHyperlinkDisplayKey() {
			return null;
		}

		public VisibilityMode getAlternativeSearchOptionMode() {
			return NO_LINK_OPTIONS;
		}

		public boolean isSearchPanelVisible() {
			return true;
		}		
		
		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListController pickListController) {
			return pickListController.populateQueryoTOFromAdvancedSearchPanel(querySearchTO);
		}
	};

	/**
	 * Gets the hyperlink display key.
	 * 
	 * @return The hyperlink display key.
	 */
	public abstract String getHyperlinkDisplayKey();

	/**
	 * Determines if the search panel should be included.
	 * 
	 * @return boolean <code>true</code> if the search panel must be shown; <br />
	 * <code>false</code> if it must be hidden.
	 */
	public abstract boolean isSearchPanelVisible();
	
	/**
	 * Populates the queryTo form any values specific to the VisibilityMode.
	 * 
	 * @param querySearchTO
	 *            The queryTO to populate.
	 * 
	 * @param pickListController
	 *            The panel that handles the VisibilityMode.
	 * 
	 * @return The populated queryTO.
	 */
	public abstract ListQueryTransferObject populateQueryTransferObject(
			ListQueryTransferObject querySearchTO,
			PickListController pickListController);
	
	
	/**
	 * Gets the mode used for swapping the Visbility modes.
	 * 
	 * @return Alternative mode for this VisibilityMode.
	 * 
	 * @see VisibilityMode
	 */
	public abstract VisibilityMode getAlternativeSearchOptionMode();

}
