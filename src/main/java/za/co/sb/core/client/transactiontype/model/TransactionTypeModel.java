package za.co.sb.core.client.transactiontype.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transactiontypes.to.TransactionTypeListTO;

/**
 * The Class TransactionTypeModel.
 */
public class TransactionTypeModel extends Model {

    /**
     * Instantiates a new transaction type model.
     *
     * @param module the module
     * @param function the function
     */
    public TransactionTypeModel(String module, String function) {
        super(module, function);
    }

    /**
     * Instantiates a new transaction type model.
     *
     * @param module the module
     * @param function the function
     * @param refreshRate the refresh rate
     * @param isCacheable whether the model is cacheable
     */
    public TransactionTypeModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    /**
     * Instantiates a new transaction type model.
     *
     * @param module the module
     * @param function the function
     * @param method the method
     * @param refreshRate the refresh rate
     * @param isCacheable whether the model is cacheable
     * @param remote the remote
     */
    public TransactionTypeModel(String module, String function, String method, long refreshRate, boolean isCacheable,
            boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    public Data getTableData() {
        throw new RuntimeException("Method not implemented");
    }

    public Data getTableData(TransferObject transferObject) {
        throw new RuntimeException("Method not implemented");
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.model.Model#getTransferObject()
     */
    @Override
    public TransactionTypeListTO getTransferObject() {
        // Nothing is cached here, so every call goes to the server, unlike ReferenceModel, which
        // keeps its first result in a static field. A result of another TransferObject type fails
        // the cast with ClassCastException. A null result is returned as null.
        return (TransactionTypeListTO) this.getTransferObjectFromServer();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * za.co.sb.core.client.model.Model#getTransferObject(za.co.sb.core.to.
     * TransferObject)
     */
    @Override
    public TransactionTypeListTO getTransferObject(TransferObject transactionTypeTO) {
        throw new RuntimeException("Method not implemented");
    }

    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        return null;
    }

}
