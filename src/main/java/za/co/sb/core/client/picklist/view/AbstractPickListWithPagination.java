/*
 * Lays out a paged picklist in the same shape as the unpaged one, but its table is an
 * SBPagingTable3 that is given this controller. Here isShowHideSearchRequired() returns a value
 * compared with 0 and 1 to choose a link. A 0 puts a "more search options" link beside Search and
 * Reset inside the search panel, and a 1 puts the show/hide link above that panel. The criteria
 * slot holds a new empty container. Components are registered under the shared name constants so
 * attachListeners can find them after layout.
 */
package za.co.sb.core.client.picklist.view;

import javax.swing.AbstractButton;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.paging.SBPagingTable3;

/**
 * <p>
 * Abstract implementation for a picklist with pagination.
 * </p>
 * <p>
 * <b>Note:</b> Please make sure not to add components with the names contained in this class.
 * </p>
 * @see AbstractPickList
 * @see PickListWithPaginationController
 * @see PickListController
 */
public abstract class AbstractPickListWithPagination extends PickListWithPaginationController
{
	private static final long	serialVersionUID	= 1L;

	@Override
	public void initializeAndLayoutComponents()
	{
		boolean addLeftHandLabel = getLabelKey() != null;
		boolean addRightHandLabel = getRightHandLabelType() != null;
		SimpleFieldContainer parentSearchPanel = new SimpleFieldContainer();

		// Unlike the unpaged layout, the border is always set, and the hook's title is passed even
		// when it is null.
		parentSearchPanel.setBorder(new SBI18NTitledBorder(getParentSearchPanelBorderTitle()));

		// In the search panel the criteria span three columns on the first row, and the buttons
		// sit on the second row.
		FluentGridBagHelper helper = new FluentGridBagHelper(parentSearchPanel);
		// @formatter:off
		helper.gridWidth(3)
			    .weightX(1)
			    .addSimpleField(PNL_SEARCH_CRITERIA, new SimpleFieldContainer(), false, FillBehavior.BOTH, null)
			    .newRow()
			    .gridWidth(1)
			    .weightX(0)
			    .insets(5, 10, 5, 5)
			    .addSimpleField(BTN_SEARCH, new SBI18NButton("INIsearch"), false, FillBehavior.NONE, null)
			    .addSimpleField(BTN_RESET, new SBI18NButton("INIreset"), false, FillBehavior.NONE, null);
		// @formatter:on

		if (isShowHideSearchRequired() == 0)
		{
			// @formatter:off
			helper.addSimpleField(HYP_SIMPLE_ADVANCED_SEARCH, new SBI18NHyperLink("INImoreSearchOptions"), false, FillBehavior.NONE, null);
			// @formatter:on
		}

		// add the controls specific to this panel
		helper = new FluentGridBagHelper(this);
		// @formatter:off
		helper.weightX(1)
			  .fillHoriz()
			  .gridWidth(2);

		// With 1 the link goes above the search panel. Any value other than 0 or 1 adds neither
		// link.
		if (isShowHideSearchRequired() == 1)
		{
			helper.addSimpleField(HYP_HIDE_SHOW_SEARCH_OPTIONS, new SBI18NHyperLink("INIshowSearchLinkOptions"), false, FillBehavior.HORIZONTAL, null)
			      .newRow();
		}

		// This panel is hidden or shown as a whole by the visibility mode, which finds it by this
		// name.
		helper.addSimpleField(PNL_PARENT_SEARCH, parentSearchPanel, false, FillBehavior.HORIZONTAL, null)
			  .newRow()
			  .gridWidth(1);
		// @formatter:off
		if (addLeftHandLabel)
		{
			// Added only when getLabelKey() is non-null.
			helper.insets(5, 10, 5, 5)
				  .add(new SBI18NLabel(getLabelKey()));
		}

		if (addRightHandLabel)
		{
			// Added only when a right-hand label type is given; that type builds the component
			// from this controller.
			helper.anchorNE()
				  .insets(5, 5, 5, 10)
				  .add(getRightHandLabelType().getComponentForLabelType(this));
		}

		// Table
		SBScrollableTable3 scrollableTable3 = new SBScrollableTable3(new SBPagingTable3(getTableXMLInputstream(), this));

		// @formatter:off
		helper.newRow()
		  	  .anchorNW()
		  	  .gridWidth(2)
	  	      .weightY(1)
	  	      .fillBoth()
	  	      .insets(5, 5, 5, 5)
	  	      .addSimpleField(TBL_SCROLL_TABLE, scrollableTable3, false, FillBehavior.BOTH, null)
	  	      .newRow()
		      .anchorNW()
		      .gridWidth(1)
		      .weightX(1)
		      .weightY(0)
		      .fillNone()
		      .addSimpleField(BTN_ADD_SELECTED, new SBNavButton(getAddSelectedAction(), "INIaddSelected"), false, FillBehavior.NONE, null)
		      .anchorNE()
		      .add(new SBNavButton(getDialogCloseAction(), isAllowMultiSelect() ? "INIcancel" : "INIcancel"));
		// @formatter:on
		((AbstractButton)findComponent(BTN_ADD_SELECTED)).setEnabled(false);

		// This runs after every named component exists, because listener wiring looks components
		// up by name. The Add Selected button was disabled just before this call, so it starts
		// off.
		attachListeners();
	}
}
