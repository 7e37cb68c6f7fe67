/*
 * Client model that fetches customer-lookup context information from the server using the helper
 * methods inherited from Model. Every constructor forwards its arguments to Model unchanged, and
 * the class keeps no state of its own. Each getter delegates to getDataObjectFromServer or
 * getTransferObjectFromServer, with or without a request object.
 */
package za.co.sb.core.client.customerlookup.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * Model for retrieving information from a CustomerLookup context.
 *
 */
public class CustomerContextInformationModel extends Model {
	/**
	 * See {@link Model#Model(String, String, long, boolean)}
	 */
	public CustomerContextInformationModel(String module, String function,
			long refreshRate, boolean isCacheable) {
		super(module, function, refreshRate, isCacheable);
	}

	/**
	 * See {@link Model#Model(String, String, String, boolean)}
	 */
	public CustomerContextInformationModel(String module, String function,
			String method, boolean remote) {
		super(module, function, method, remote);
	}

	/**
	 * See {@link Model#Model(String, String, String, long, boolean, boolean)}
	 */
	public CustomerContextInformationModel(String module, String function,
			String method, long refreshRate, boolean isCacheable,
			boolean remote) {
		super(module, function, method, refreshRate, isCacheable, remote);
	}

	/**
	 * See {@link Model#Model(String, String)}
	 */
	public CustomerContextInformationModel(String module, String function) {
		super(module, function);
	}

	/**
	 * Callers receive null here rather than a ResultTO.
	 */
	@Override
	public ResultTO doCRUD(AbstractCRUDTO crudTO) {
		return null;
	}

	@Override
	public Data getTableData() {
		return getDataObjectFromServer();
	}

	/**
	 * The given transfer object is passed straight through to the server call.
	 */
	@Override
	public Data getTableData(TransferObject transferObject) {
		return getDataObjectFromServer(transferObject);
	}

	/**
	 * The result is returned as a plain TransferObject, so callers cast it to the concrete type
	 * they expect.
	 */
	@Override
	public TransferObject getTransferObject() {
		return getTransferObjectFromServer();
	}

	/**
	 * Same server call, but it also carries the caller's transfer object.
	 */
	@Override
	public TransferObject getTransferObject(TransferObject transferObject) {
		return getTransferObjectFromServer(transferObject);
	}
}
