package za.co.sb.core.client.picklist.view;

import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.to.ListQueryTransferObject;

/**
 * The first defines the life cycle of the mode currently used by this list.
 * 
 */
enum SearchModeWithPagination {
	
	/**
	 * The link key offers the other mode: SIMPLE shows the more-options key and toggles to
	 * ADVANCED.
	 */
	SIMPLE {

		// Called on every mode switch, so the controller's panel getter runs each time the
		// criteria panel is rebuilt.
		public SimpleFieldContainer getSearchPanel(PickListWithPaginationController pickListWithPaginationController){
			return pickListWithPaginationController.getSimpleSearchPanel();
		}
		
		public String getHyperlinkDisplayKey() {
			return "INImoreSearchOptions";
		}

		// SIMPLE and ADVANCED are each other's alternative, so two toggles return to the starting
		// mode.
		public SearchModeWithPagination getAlternativeSearchMode() {
			return ADVANCED;
		}

		// The controller uses this object as its new listQueryTO, and a null result cancels the
		// search.
		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListWithPaginationController pickListWithPaginationController) {
			return pickListWithPaginationController.populateQueryoTOFromSimpleSearchPanel(querySearchTO);
		}
	},

	ADVANCED {
		public SimpleFieldContainer getSearchPanel(PickListWithPaginationController pickListWithPaginationController){
			return pickListWithPaginationController.getAdvancedSearchPanel();
		}
		
		public String getHyperlinkDisplayKey() {
			return "INIfewerSearchOptions";
		}

		public SearchModeWithPagination getAlternativeSearchMode() {
			return SIMPLE;
		}

		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListWithPaginationController pickListWithPaginationController) {
			return pickListWithPaginationController.populateQueryoTOFromAdvancedSearchPanel(querySearchTO);
		}
	};

	/**
	 * Gets the search panel for this mode
	 * 
	 * @return the search panel for this mode
	 */
	public abstract SimpleFieldContainer getSearchPanel(PickListWithPaginationController pickListWithPaginationController);
	
	/**
	 * Gets the hyperlink display key for this mode.
	 * 
	 * @return The hyperlink display key for this mode.
	 */
	public abstract String getHyperlinkDisplayKey();

	/**
	 * Gets the mode used for swapping the search modes.
	 * 
	 * @return Alternative mode for this SearchMode.
	 * 
	 * @see SearchMode
	 */
	public abstract SearchModeWithPagination getAlternativeSearchMode();

	/**
	 * Populates the queryTo form any values specific to the SearchMode.
	 * 
	 * @param querySearchTO
	 *            The queryTO to populate.
	 * 
	 * @param pickListWithPaginationController
	 *            The panel that handles the SearchMode.
	 * 
	 * @return The populated queryTO.
	 */
	public abstract ListQueryTransferObject populateQueryTransferObject(
			ListQueryTransferObject querySearchTO,
			PickListWithPaginationController pickListWithPaginationController);

}
