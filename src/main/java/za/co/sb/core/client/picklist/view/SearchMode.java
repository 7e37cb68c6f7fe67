package za.co.sb.core.client.picklist.view;

import za.co.sb.core.to.ListQueryTransferObject;

/**
 * The first defines the life cycle of the mode currently used by this list.
 * 
 */
enum SearchMode {
	
	/**
	 * The link key offers the other mode: SIMPLE shows the more-options key and toggles to
	 * ADVANCED.
	 */
	SIMPLE {

		public String getHyperlinkDisplayKey() {
			return "INImoreSearchOptions";
		}

		// SIMPLE and ADVANCED are each other's alternative, so two toggles return to the starting
		// mode.
		public SearchMode getAlternativeSearchMode() {
			return ADVANCED;
		}

		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListController pickListController) {
			// The controller's result is returned as is, including a new object or null.
			return pickListController.populateQueryoTOFromSimpleSearchPanel(querySearchTO);
		}
	},

	ADVANCED {

		public String getHyperlinkDisplayKey() {
			return "INIfewerSearchOptions";
		}

		public SearchMode getAlternativeSearchMode() {
			return SIMPLE;
		}

		public ListQueryTransferObject populateQueryTransferObject(
				ListQueryTransferObject querySearchTO,
				PickListController pickListController) {
			return pickListController.populateQueryoTOFromAdvancedSearchPanel(querySearchTO);
		}
	};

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
	public abstract SearchMode getAlternativeSearchMode();

	/**
	 * Populates the queryTo form any values specific to the SearchMode.
	 * 
	 * @param querySearchTO
	 *            The queryTO to populate.
	 * 
	 * @param pickListController
	 *            The panel that handles the SearchMode.
	 * 
	 * @return The populated queryTO.
	 */
	public abstract ListQueryTransferObject populateQueryTransferObject(
			ListQueryTransferObject querySearchTO,
			PickListController pickListController);

}
