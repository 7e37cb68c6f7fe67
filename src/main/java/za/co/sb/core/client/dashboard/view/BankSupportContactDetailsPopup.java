/*
 * Swing popup that lists bank support contacts in a table above a close button. The screen
 * framework drives it in order: initializeAndLayoutComponents lays out the panel,
 * fetchInitializationData reads the contact list that the flow controller holds under the key
 * "BankContactDetail", and setInitializationDataOnScreen turns each contact into a table row. The
 * table is created lazily from an XML definition, so layout and data loading share one instance
 * whichever reaches it first.
 */
package za.co.sb.core.client.dashboard.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.dashboard.to.BankContactDetailListTO;
import za.co.sb.core.dashboard.to.BankContactDetailsTO;
import za.co.sb.core.datamodel.Data;

public class BankSupportContactDetailsPopup extends SBPanel implements ScreenComponent
{
	private static final long serialVersionUID = 8583585632847772363L;
	private SBNavButton		  btnClose		   = null;
	private SBScrollableTable3 bankSupportContactDetailsTable;

	public void initializeAndLayoutComponents()
	{
		initialize();
	}


	public Object fetchInitializationData()
	{
		// Returns whatever the flow controller stores under this key.
		// setInitializationDataOnScreen casts it and calls it without a null check, so it must be
		// a non-null BankContactDetailListTO.
		return FlowFactory.getInstance().getFlowController().getTO("BankContactDetail");
	}

	@SuppressWarnings("unchecked")
	public void setInitializationDataOnScreen(Object dataFromFetch)
	{
		BankContactDetailListTO bankDetailsListTO = (BankContactDetailListTO)dataFromFetch;
		
		List bankContactDetailsList = bankDetailsListTO.getBankContactDetailsList();

		List<Data> tableData = new ArrayList<Data>();
		// A null contact list is treated like an empty one: no rows are built, the info message is
		// set and the table is still given an empty list.
		if (bankContactDetailsList != null)
		{
			for (Object obj : bankContactDetailsList)
			{
				// The list is raw, so each element is cast, and any element that is not a
				// BankContactDetailsTO throws ClassCastException.
				BankContactDetailsTO bankContactDetailsTO = (BankContactDetailsTO)obj;
				tableData.add(bankContactDetailsTO.returnAsData());
			}
		}
		if (tableData.isEmpty())
		{
			setMessage(new SBMessage(SBMessage.INFO, "gMSGnoMatchingResults"));
		}
		
		// The rows are set even when there are none, so a list of three contacts shows three rows
		// and an empty list wipes any rows from an earlier load.
		this.getBankSupportContactDetailsTable().getSBAbstractTable3().setData(tableData);
		
		// Make sure everything is displayed on screen
		this.revalidate();
	}

	private SBScrollableTable3 getBankSupportContactDetailsTable()
	{
		if (bankSupportContactDetailsTable == null)
		{
			// The table layout comes from a resource at the classpath root, read through the
			// current thread's context class loader.
			InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("bankSupportContactDetailsTable.xml");
			bankSupportContactDetailsTable = new SBScrollableTable3(new SBTable3(inputStream));
		}
		return bankSupportContactDetailsTable;
	}

	public void notifyAction(String uniqueActionKey)
	{
	}

	private void initialize()
	{
		// The close button goes in row 1, pinned right with no fill. The table in row 0 fills both
		// ways with weight 1, so it takes all the spare space of the 600 by 380 panel.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new java.awt.Insets(0,0,10,10);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 0;
		gridBagConstraints1.ipady = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.gridx = 0;
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(10,10,10,10);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.gridx = 0;
		this.setLayout(new java.awt.GridBagLayout());
		this.setSize(new Dimension(600,380));
		this.setPreferredSize(new java.awt.Dimension(600,380));
		this.add(getBtnClose(), gridBagConstraints1);
		this.add(getBankSupportContactDetailsTable(), gridBagConstraints);
	}

	private SBNavButton getBtnClose()
	{
		if (btnClose == null)
		{
			btnClose = new SBNavButton("Close", "INIclose");
		}
		return btnClose;
	}
}
