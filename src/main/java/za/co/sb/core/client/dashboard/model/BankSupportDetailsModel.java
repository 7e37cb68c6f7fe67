/*
 * Client-side model for the bank contact list. Only the no-argument getTransferObject does work:
 * it pulls the list from the server through the inherited getTransferObjectFromServer and casts it
 * to BankContactDetailListTO. Both getTableData overloads and the record-loading getTransferObject
 * throw RuntimeException, and doCRUD returns null, so callers can rely on the list fetch alone.
 * The constructors only forward to the matching base constructors.
 */
package za.co.sb.core.client.dashboard.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.dashboard.to.BankContactDetailListTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class BankSupportDetailsModel extends Model
{
	public BankSupportDetailsModel(String module, String function)
	{
		super(module, function);
	}

	public BankSupportDetailsModel(String module, String function, String method, long refreshRate, boolean remote, boolean isCacheable)
	{
		super(module, function, method, refreshRate, remote, isCacheable);
	}

	public BankSupportDetailsModel(String module, String function, long refreshRate, boolean isCacheable)
	{
		super(module, function, refreshRate, isCacheable);
	}

	/**
	 * {@inheritDoc}
	 */
	public Data getTableData()
	{
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * {@inheritDoc}
	 */
	public Data getTableData(TransferObject tableFilter)
	{
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BankContactDetailListTO getTransferObject()
	{
		// The cast throws ClassCastException if the server answers with any other transfer object
		// type.
		return (BankContactDetailListTO)getTransferObjectFromServer();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BankContactDetailListTO getTransferObject(TransferObject recordToLoad)
	{
		throw new RuntimeException("Method not implemented");
	}

	public ResultTO doCRUD(AbstractCRUDTO aCRUDTO)
	{
		//Not implemented for this screen
		return null;
	}
}
