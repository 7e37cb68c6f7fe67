/*
 * Builds the picklist screen on this container. A bordered search panel holds the subclass's
 * advanced search panel above Search and Reset buttons. Below it come an optional show/hide link,
 * optional left and right labels, a scrolling table built from the subclass's XML stream, and Add
 * Selected and Close buttons. Each component is registered under a name constant so
 * attachListeners can find it with findComponent. That is why attachListeners runs last and why
 * subclasses must not reuse those names.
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
import za.co.sb.core.client.components.table.SBTable3;

/**
 * <p>
 * Abstract implementation for a picklist.
 * </p>
 * <p>
 * <b>Note:</b> Please make sure not to add components with the names contained in this class.
 * </p>
 */
public abstract class AbstractPickList extends PickListController
{
	private static final long	serialVersionUID	= 1L;

	@Override
	public void initializeAndLayoutComponents()
	{
		// Each label is laid out only when its hook returns non-null.
		boolean addLeftHandLabel = getLabelKey() != null;
		boolean addRightHandLabel = getRightHandLabelType() != null;
		SimpleFieldContainer parentSearchPanel = new SimpleFieldContainer();

		// provide an opportunity for the developer to provide a title for the border
		if (getParentSearchPanelBorderTitle() != null)
		{
			// With a null title the panel gets no border here.
			parentSearchPanel.setBorder(new SBI18NTitledBorder(getParentSearchPanelBorderTitle()));
		}

		FluentGridBagHelper helper = new FluentGridBagHelper(parentSearchPanel);
		// @formatter:off
		helper.gridWidth(3)
			  .weightX(1)
			  .addSimpleField(PNL_SEARCH_CRITERIA, getAdvancedSearchPanel(), false, FillBehavior.BOTH, null)
			  .newRow()
			  .gridWidth(1)
			  .weightX(0)
			  .insets(5, 10, 5, 5)
			  .addSimpleField(BTN_SEARCH, new SBI18NButton("INIsearch"), false, FillBehavior.NONE, null)
			  .addSimpleField(BTN_RESET, new SBI18NButton("INIreset"), false, FillBehavior.NONE, null);
		// @formatter:on


		// add the controls specific to this panel
		helper = new FluentGridBagHelper(this);

		// @formatter:off
		helper.weightX(1)
			  .fillHoriz()
			  .gridWidth(2);

		// attachListeners and setVisibilityMode look this link up under the same condition, so the
		// hook must answer the same way every time.
		if (isShowHideSearchRequired())
		{
			helper.addSimpleField(HYP_HIDE_SHOW_SEARCH_OPTIONS, new SBI18NHyperLink("INIshowSearchLinkOptions"), false, FillBehavior.HORIZONTAL, null)
			      .newRow();
		}

		// This whole panel is what the visibility mode shows or hides.
		helper.addSimpleField(PNL_PARENT_SEARCH, parentSearchPanel, false, FillBehavior.HORIZONTAL, null)
			  .newRow()
			  .gridWidth(1);

		if (addLeftHandLabel)
		{
			helper.insets(5, 10, 5, 5)
				  .add(new SBI18NLabel(getLabelKey()));
		}

		if (addRightHandLabel)
		{
			// The right-hand label type builds its own component and is handed this controller.
			helper.anchorNE()
				  .insets(5, 5, 5, 10)
				  .add(getRightHandLabelType().getComponentForLabelType(this));
		}

		// Table
		SBScrollableTable3 scrollableTable3 = new SBScrollableTable3(new SBTable3(getTableXMLInputstream()));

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
			  .add(new SBNavButton(getDialogCloseAction(), isAllowMultiSelect() ? "INIclose" : "INIclose"));
		// @formatter:on

		((AbstractButton)findComponent(BTN_ADD_SELECTED)).setEnabled(false);

		// This must come after layout, because it finds the search, reset, table and link
		// components by name. It then adds their listeners and applies getVisibiliytMode() to set
		// the link text and the search panel's visibility.
		attachListeners();
	}
}
