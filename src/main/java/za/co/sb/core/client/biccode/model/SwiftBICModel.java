package za.co.sb.core.client.biccode.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * This class is a Model class of the MVC pattern. This class mainly looks after
 * the data handling from and to the server.
 * 
 *
 */
public class SwiftBICModel extends Model {

	/**
	 * Constructor for the class. Necessary for the model to get the data
	 * for the table. This constructor has only two parameters.
	 * 
	 * @param module
	 *            Module name
	 * @param function
	 *            Function name
	 */
	public SwiftBICModel(String module, String function) {
		// Each argument is handed to Model unchanged; this class adds nothing to construction.
		super(module, function);
	}

	/**
	 * Constructor for the class. Necessary for the model to get the data
	 * for the table.
	 * 
	 * <p>
	 * <i>refreshRate</i> and <i>isCacheable</i> should be specified together so
	 * that can not have one and not the other. This leads to more coupling
	 * instead of reducing it sometimes it is not a good idea to have it like
	 * this (so be careful).
	 * </p>
	 * 
	 * @param module
	 *            Module name
	 * @param function
	 *            Function name
	 * @param refreshRate
	 *            How often the model should refresh the data (in milliseconds).
	 * @param isCacheable
	 *            <span style="font-style: italic;">true</span> if the
	 *            data received by the model is cacheable else <span
	 *            style="font-style: italic;">false</span>.
	 */
	public SwiftBICModel(String module, String function, long refreshRate,
			boolean isCacheable) {
		// refreshRate is in milliseconds and is meant to be set together with isCacheable.
		super(module, function, refreshRate, isCacheable);
	}

	/**
	 * Constructor for the class. Necessary for the model if it should be able
	 * to handle add, remove, check etc on the data of the table. This
	 * constructor will have four parameters. Note that the function name should
	 * correspond to the function (method) name that is defined in the ejb class
	 * of the function.
	 * 
	 * @param module
	 *            Module name
	 * @param function
	 *            Function name
	 * @param method
	 *            Method name
	 * @param remote
	 *            <span style="font-style: italic;">true</span> if the
	 *            connection to the server is through internet else <span
	 *            style="font-style: italic;">false</span> (if it goes
	 *            through the same domain.).
	 */
	public SwiftBICModel(String module, String function, String method,
			boolean remote) {
		// Here method comes third and remote last, unlike the six argument overload.
		super(module, function, method, remote);
	}

	/**
	 * Constructor for the class. Necessary for the model if it should be able
	 * to handle add, remove, check etc on the data of the table. This
	 * constructor will have six parameters. Note that the function name should
	 * correspond to the function (method) name that is defined in the ejb class
	 * of the function.
	 * 
	 * <p>
	 * <i>refreshRate</i> and <i>isCacheable</i> should be specified together so
	 * that can not have one and not the other. This leads to more coupling
	 * instead of reducing it sometimes it is not a good idea to have it like
	 * this (so be careful).
	 * </p>
	 * 
	 * @param module
	 *            Module name
	 * @param function
	 *            Function name
	 * @param method
	 *            Method name
	 * @param refreshRate
	 *            How often the model should refresh the data (in milliseconds).
	 * @param isCacheable
	 *            <span style="font-style: italic;">true</span> if the
	 *            data received by the model is cacheable else <span
	 *            style="font-style: italic;">false</span>.
	 * @param remote
	 *            <span style="font-style: italic;">true</span> if the
	 *            connection to the server is through internet else <span
	 *            style="font-style: italic;">false</span> (if it goes
	 *            through the same domain.).
	 */
	public SwiftBICModel(String module, String function, String method,
			long refreshRate, boolean isCacheable, boolean remote) {
		// Same argument order as the Model constructor with six parameters, so values can be
		// forwarded one to one.
		super(module, function, method, refreshRate, isCacheable, remote);
	}

	/**
	 * This method should not be called from outside the frameworks classes.
	 * This is normally called from the callback
	 */
	@Override
	public ResultTO doCRUD(AbstractCRUDTO crudTO) {
		// Not needed at the moment
		return null;
	}

	/**
	 * Table rows come straight from the server through the inherited fetch.
	 */
	@Override
	public Data getTableData() {
		return getDataObjectFromServer();
	}

	/**
	 * The transfer object is passed on as it is, so the server sees the caller's criteria
	 * unchanged.
	 */
	@Override
	public Data getTableData(TransferObject transferObject) {
		return getDataObjectFromServer(transferObject);
	}

	/**
	 * Unlike BICCodeModel, both overloads return a single BICCodeTO rather than a list, so the
	 * no-argument form works too.
	 */
	@Override
	public BICCodeTO getTransferObject() {
		// Any other type returned by the server raises ClassCastException here.
		return (BICCodeTO) getTransferObjectFromServer();
	}

	@Override
	public BICCodeTO getTransferObject(TransferObject transferObject) {
		// Same cast as above; the request object only narrows what the server returns.
		return (BICCodeTO) getTransferObjectFromServer(transferObject);
	}
	
}
