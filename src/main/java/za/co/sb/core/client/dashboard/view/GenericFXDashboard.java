/*
 * Dashboard panel built on AbstractDashboardItemFXContainerPanel that arranges the inherited
 * action-item, frequent-task, general-information and previous-login panels around a refresh
 * button, holding the three task panels in an SBFXPanel. Data moves through the inherited
 * fetchInitializationData and setInitializationDataOnScreen. The refresh button fetches as a
 * background task and then shows the result, and a notify return fetches and shows the same way.
 * Building the layout records no measurement.
 */
package za.co.sb.core.client.dashboard.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBFXPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.AbstractDashboardItemFXContainerPanel;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.to.AbstractCRUDTO;

public class GenericFXDashboard extends AbstractDashboardItemFXContainerPanel
{
	private static final long serialVersionUID = -8015004167826370893L;
	
	private SBFXPanel taskGenPanel = null;
	private SBI18NButton btnRefresh  = null;

	/**
	 * Get the refresh button (if not already instantiated, then instantiate
	 * it)
	 * 
	 */
	private SBI18NButton getBtnRefresh()
	{
		// The button is created once, so the background listener is attached only on the first
		// call.
		if (btnRefresh == null)
		{
			btnRefresh = new SBI18NButton("INIrefresh");
			
			btnRefresh.addActionListener(new ThreadedActionListener()
			{
				@Override
				public Object performBackgroundTask(ThreadedActionListener.ThreadedActionContext actionContext)
				{
					super.performBackgroundTask(actionContext);
					// This is the background step. Its result reaches updateScreen through
					// getResultOfBackgroundTask and must suit setInitializationDataOnScreen.
					return fetchInitializationData();
				}

				@Override
				public void updateScreen(ThreadedActionContext actionContext)
				{
					super.updateScreen(actionContext);
					setInitializationDataOnScreen(actionContext.getResultOfBackgroundTask());
				}
			});
		}

		return btnRefresh;
	}

	public void initializeAndLayoutComponents()
	{
		// In the grid, the refresh button sits alone in row 0 across both columns and the action
		// items pane fills column 0 over rows 1 and 2. The task panel takes column 1 in row 1, and
		// a blank filler label holds row 3.
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.insets = new java.awt.Insets(10,10,10,10);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.ipadx = 0;
		gridBagConstraints3.ipady = 0;
		gridBagConstraints3.fill = GridBagConstraints.NONE;
		gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints3.gridwidth =2;
		
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.insets = new java.awt.Insets(0,10,5,10);
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.ipadx = 0;
		gridBagConstraints5.ipady = 0;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		// Width weights of 0.6 here against 0.4 for the task panel column share spare width, so 50
		// extra pixels give 30 to the action items and 20 to the task panel.
		gridBagConstraints5.weightx = 0.6D;
		gridBagConstraints5.weighty = .6;
		gridBagConstraints5.gridheight = 2;
		
		java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.insets = new java.awt.Insets(0,10,0,10);
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.ipadx = 0;
		gridBagConstraints12.ipady = 0;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints12.weightx = 0.4D;
		gridBagConstraints12.weighty = .3;
		gridBagConstraints12.gridx = 1;

		java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
		gridBagConstraints17.insets = new java.awt.Insets(5,5,5,5);
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 3;
		gridBagConstraints17.ipadx = 0;
		gridBagConstraints17.ipady = 0;
		gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints17.gridwidth = 2;

		SBLabel lblFill = new SBLabel(" ");
		lblFill.setToolTipText(null);
		
		this.setLayout(new java.awt.GridBagLayout());
		// Only the current size is fixed, and no preferred size is set, so an enclosing layout can
		// still resize the panel.
		this.setSize(new Dimension(752,400));
		this.add(getScrollSBPanel(), gridBagConstraints5);
		this.add(getTaskGenPanel(), gridBagConstraints12);
		this.add(lblFill, gridBagConstraints17);
		this.add(getBtnRefresh(), gridBagConstraints3);
	}

	/**
	 * The panel is built lazily once, stacking the frequent tasks, general information and
	 * previous login panels in rows 0 to 2 of one column.
	 */
	private SBFXPanel getTaskGenPanel(){
		
		if (taskGenPanel == null)
		{
			java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
			gridBagConstraints4.insets = new java.awt.Insets(0,10,10,10);
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.ipadx = 0;
			gridBagConstraints4.ipady = 0;
			gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints4.weightx = 0.4D;
			gridBagConstraints4.weighty = .3;
			gridBagConstraints4.gridx = 0;
			
			java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
			gridBagConstraints8.insets = new java.awt.Insets(10,10,10,10);
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.ipadx = 0;
			gridBagConstraints8.ipady = 0;
			gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints8.weightx = 0.4D;
			// Row weights of 0.3, 0.25 and 0 share spare height, so 55 extra pixels give 30 to the
			// first row, 25 to the second and none to the previous-login row.
			gridBagConstraints8.weighty = .25;
			gridBagConstraints8.gridx = 0;
			
			java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
			gridBagConstraints16.insets = new java.awt.Insets(10,10,0,10);
			gridBagConstraints16.gridy = 2;
			gridBagConstraints16.ipadx = 0;
			gridBagConstraints16.ipady = 0;
			gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints16.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints16.weightx = 0;
			gridBagConstraints16.weighty = 0;
			gridBagConstraints16.gridx = 0;
			
			taskGenPanel = new SBFXPanel();
			taskGenPanel.setLayout(new java.awt.GridBagLayout());
			taskGenPanel.add(getFrequentTasksHyperlinkPanel(), gridBagConstraints4);
			taskGenPanel.add(getGeneralInformationHyperlinkPanel(), gridBagConstraints8);
			taskGenPanel.add(getPreviousLoginTimeHyperlinkPanel(), gridBagConstraints16);
		}
		return taskGenPanel;
	}

	@Override
	public Object fetchNotifyReturnData(String notifyReturnData)
	{
		// notifyReturnData goes only to the superclass, and the reload is the same full fetch as a
		// refresh whatever the value.
		super.fetchNotifyReturnData(notifyReturnData);
		return this.fetchInitializationData();
	}

	@Override
	public void setNotifyReturnDataOnScreen(String notifyReturnData, Object dataFromFetch)
	{
		super.setNotifyReturnDataOnScreen(notifyReturnData, dataFromFetch);
		setInitializationDataOnScreen(dataFromFetch);
	}
	
	private JScrollPane getScrollSBPanel() {
		// Each call builds a new scroll pane around the inherited action items panel. Vertical
		// scrolling appears only when needed, and horizontal scrolling never does.
		JScrollPane jScrollPane = new JScrollPane(getActionItemsHyperlinkPanel(),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		jScrollPane.setBorder(null);

		return jScrollPane;
	}

	public AbstractCRUDTO getCRUDTO()
	{
		// No CRUD transfer object is offered, so callers get null.
		return null;
	}
	
}
