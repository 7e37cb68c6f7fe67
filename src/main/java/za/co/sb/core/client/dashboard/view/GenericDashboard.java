/*
 * Swing dashboard that places the inherited action-item, frequent-task, general-information and
 * previous-login panels in a grid under a refresh button. Data flows through the inherited pair
 * fetchInitializationData and setInitializationDataOnScreen. The refresh button runs the fetch as
 * a background task and hands its result to the screen update, and a notify return does the same
 * fetch and display. Building the layout also records a dashboard-screen measurement through
 * AWSMeasurementRunner.
 */
package za.co.sb.core.client.dashboard.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

import za.co.sb.core.client.aws.measurement.AWSMeasurementRunner;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.AbstractDashboardItemContainerPanel;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.to.AbstractCRUDTO;

public class GenericDashboard extends AbstractDashboardItemContainerPanel
{
	private static final long serialVersionUID = 7712808996146875736L;

	private SBI18NButton btnRefresh  = null;
	
	private SBPanel taskGenPanel = null;

	/**
	 * Get the refresh button (if not already instantiated, then instantiate it)
	 * 
	 */
	private SBI18NButton getBtnRefresh()
	{
		// The null check means the button and its one listener are created only on the first call,
		// however often the getter runs.
		if (btnRefresh == null)
		{
			btnRefresh = new SBI18NButton("INIrefresh");
			
			btnRefresh.addActionListener(new ThreadedActionListener()
			{
				@Override
				public Object performBackgroundTask(ThreadedActionListener.ThreadedActionContext actionContext)
				{
					super.performBackgroundTask(actionContext);
					// The value returned here is what updateScreen passes on through
					// getResultOfBackgroundTask, so it must be in the form
					// setInitializationDataOnScreen expects.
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

	/**
	 * Initialize and layout the screen
	 */
	public void initializeAndLayoutComponents()
	{
		// The measurement is recorded every time the layout is built, before any component is
		// added.
		AWSMeasurementRunner.addMeasurementToAWS(ScreenConstants.DASHBOARD.toString());
		
		// The refresh button sits alone in row 0 at the top left, spanning both columns without
		// stretching.
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.insets = new java.awt.Insets(10,10,10,10);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.ipadx = 0;
		gridBagConstraints3.ipady = 0;
		gridBagConstraints3.fill = GridBagConstraints.NONE;
		gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints3.gridwidth =2;
		
		java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.insets = new java.awt.Insets(0,10,0,10);
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.ipadx = 0;
		gridBagConstraints12.ipady = 0;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
		// Column weights decide how spare width is shared. The task panel column weighs 0.4
		// against 0.6 for the action items column, so 100 extra pixels give 40 here and 60 there.
		gridBagConstraints12.weightx = 0.4D;
		gridBagConstraints12.weighty = .3;
		gridBagConstraints12.gridx = 1;

		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.insets = new java.awt.Insets(0,10,5,10);
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.ipadx = 0;
		gridBagConstraints5.ipady = 0;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 0.6D;
		gridBagConstraints5.weighty = .6;
		// Spanning rows 1 and 2 lets the action items pane grow taller than the task panel beside
		// it.
		gridBagConstraints5.gridheight = 2;
		
		java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
		gridBagConstraints17.insets = new java.awt.Insets(5,5,5,5);
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 3;
		gridBagConstraints17.ipadx = 0;
		gridBagConstraints17.ipady = 0;
		gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints17.gridwidth = 2;
		
		// A blank label across both columns in row 3 holds the bottom row of the grid, and its
		// tooltip is cleared.
		SBLabel lblFill = new SBLabel(" ");
		lblFill.setToolTipText(null);
		
		this.setLayout(new java.awt.GridBagLayout());
		// Only the current size is set, with no preferred size, so the enclosing container's
		// layout may still change it.
		this.setSize(new Dimension(752,400));
		this.add(getScrollSBPanel(), gridBagConstraints5);
		this.add(getTaskGenPanel(),gridBagConstraints12);
		this.add(lblFill, gridBagConstraints17);
		this.add(getBtnRefresh(), gridBagConstraints3);
	}
	
	/**
	 * The panel is built once and reused, and it stacks the three inherited panels in a single
	 * column.
	 */
	private SBPanel getTaskGenPanel()
	{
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
			// Spare height in this panel is shared 0.3 to 0.25 between the first two rows, with
			// nothing for the third. So 110 extra pixels give 60 and 50, and the previous-login
			// row keeps its own height.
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
			
			taskGenPanel = new SBPanel();
			taskGenPanel.setLayout(new java.awt.GridBagLayout());
			taskGenPanel.add(getFrequentTasksHyperlinkPanel(), gridBagConstraints4);
			taskGenPanel.add(getGeneralInformationHyperlinkPanel(), gridBagConstraints8);
			taskGenPanel.add(getPreviousLoginTimeHyperlinkPanel(), gridBagConstraints16);
		}
		return taskGenPanel;
	}
	
	public AbstractCRUDTO getCRUDTO(){
		return null;
	}
	
	@Override
	public Object fetchNotifyReturnData(String notifyReturnData)
	{
		// The notify value goes only to the superclass, and the whole dashboard is fetched again
		// whatever it says. setNotifyReturnDataOnScreen then shows that result the same way a
		// refresh does.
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
		// A new scroll pane is made on each call around the inherited action items panel. It shows
		// a vertical scrollbar only when needed and never a horizontal one.
		JScrollPane jScrollPane = new JScrollPane(getActionItemsHyperlinkPanel(),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		jScrollPane.setBorder(null);

		return jScrollPane;
	}

}
