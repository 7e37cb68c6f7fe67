package za.co.sb.core.client.currency.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.client.reference.model.ReferenceModel;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * The model of a currency model. CurrencyModel is part of model-view-control
 * (MVC) design and holds currency data relative to a module and function name.
 * The currency list is taken from the matching ReferenceModel.
 * 
 *
 */
public class CurrencyModel extends Model {
	/**
	 * Every constructor sets this, and all currency data is read through it.
	 */
	ReferenceModel refModelInstance = null;

	public CurrencyModel(String module, String function) {
		super(module, function);
		// The reference model must use the same module and function, because the currency list is
		// taken from its data.
		refModelInstance = ReferenceModel.getInstance(module, function);
	}

	public CurrencyModel(String module, String function, long refreshRate,
			boolean isCacheable) {
		super(module, function, refreshRate, isCacheable);
		refModelInstance = ReferenceModel.getInstance(module, function);
	}

	public CurrencyModel(String module, String function, String method,
			long refreshRate, boolean isCacheable, boolean remote) {
		super(module, function, method, refreshRate, isCacheable, remote);
		// The reference model gets the same six arguments as this model.
		refModelInstance = ReferenceModel.getInstance(module, function, method,
				refreshRate, isCacheable, remote);
	}


	/**
	 * Rows are not served by this model; only getTransferObject() returns data.
	 */
	@Override
	public Data getTableData() {
		// not relevant
		throw new RuntimeException("Method not implemented");
	}

	@Override
	public Data getTableData(final TransferObject transferObject) {
		// not relevant
		throw new RuntimeException("Method not implemented");
	}

	@Override
	public CurrencyListTO getTransferObject() {
		// The call goes to the reference model every time, and no currency list is kept in this
		// class.
		return refModelInstance.getTransferObject().getCurrencyList();
	}


	@Override
	public TransferObject getTransferObject(final TransferObject transferObject) {
		// not relevant
		throw new RuntimeException("Method not implemented");
	}

	@Override
	public ResultTO doCRUD(AbstractCRUDTO crudTO) {
		///DON'T OVERRIDE THIS METHOD
		return null;
	}
}
