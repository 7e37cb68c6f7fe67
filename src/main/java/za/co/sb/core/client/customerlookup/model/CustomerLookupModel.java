package za.co.sb.core.client.customerlookup.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * Model for executing a customer lookup action. The retrieved TransferObject
 * contains information about the selected customer and the context under which
 * the selection case was triggered.
 *
 */
public class CustomerLookupModel extends Model {

	/**
	 * See {@link Model#Model(String, String, long, boolean)}
	 */
	public CustomerLookupModel(String module, String function,
			long refreshRate, boolean isCacheable) {
		super(module, function, refreshRate, isCacheable);
	}

	/**
	 * See {@link Model#Model(String, String, String, boolean)}
	 */
	public CustomerLookupModel(String module, String function, String method,
			boolean remote) {
		super(module, function, method, remote);
	}

	/**
	 * See {@link Model#Model(String, String, String, long, boolean, boolean)}
	 */
	public CustomerLookupModel(String module, String function, String method,
			long refreshRate, boolean isCacheable, boolean remote) {
		super(module, function, method, refreshRate, isCacheable, remote);
	}

	/**
	 * See {@link Model#Model(String, String)}
	 */
	public CustomerLookupModel(String module, String function) {
		super(module, function);
	}

	/**
	 * Nothing is created, updated or deleted here; callers always get null.
	 */
	@Override
	public ResultTO doCRUD(AbstractCRUDTO crudTO) {
		return null;
	}

	/**
	 * Rows come straight from the server through the inherited fetch, unchanged.
	 */
	@Override
	public Data getTableData() {
		return getDataObjectFromServer();
	}

	@Override
	public Data getTableData(TransferObject transferObject) {
		return getDataObjectFromServer(transferObject);
	}

	/**
	 * The server's transfer object is returned as it is, with no cast, so callers must check its
	 * type.
	 */
	@Override
	public TransferObject getTransferObject() {
		return getTransferObjectFromServer();
	}

	/**
	 * The request object is forwarded unchanged to drive the lookup.
	 */
	@Override
	public TransferObject getTransferObject(TransferObject transferObject) {
		return getTransferObjectFromServer(transferObject);
	}
}
