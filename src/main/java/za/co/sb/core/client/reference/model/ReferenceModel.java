package za.co.sb.core.client.reference.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * The Class ReferenceModel.
 */
public class ReferenceModel extends Model {

    /** The instance. */
    private static ReferenceModel instance = null;

    /** Reference data cached after the first server fetch. */
    private static ReferenceDataTO transferObjectInstance = null;

    /**
     * Instantiates a new reference model.
     *
     * @param module the module
     * @param function the function
     */
    private ReferenceModel(String module, String function) {
        super(module, function);
    }

    /**
     * Instantiates a new reference model.
     *
     * @param module the module
     * @param function the function
     * @param refreshRate the refresh rate
     * @param isCacheable whether the model is cacheable
     */
    public ReferenceModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    /**
     * Instantiates a new reference model.
     *
     * @param module the module
     * @param function the function
     * @param method the method
     * @param refreshRate the refresh rate
     * @param isCacheable whether the model is cacheable
     * @param remote the remote
     */
    public ReferenceModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    /**
     * Gets the single instance of ReferenceModel.
     *
     * @param module the module
     * @param function the function
     * @return single instance of ReferenceModel
     */
    public static ReferenceModel getInstance(String module, String function) {
        // The first call fixes the shared instance. Later calls return it unchanged and ignore
        // their module and function arguments.
        if (instance == null) {
            instance = new ReferenceModel(module, function);
        }

        return instance;
    }

    /**
     * Gets the single instance of ReferenceModel.
     *
     * @param module the module
     * @param function the function
     * @param method the method
     * @param refreshRate the refresh rate
     * @param isCacheable whether the model is cacheable
     * @param remote the remote
     * @return single instance of ReferenceModel
     */
    public static ReferenceModel getInstance(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        // Once an instance exists, by either overload, every argument here is ignored, including
        // refreshRate and remote. Whichever getInstance call runs first decides the configuration.
        if (instance == null) {
            instance = new ReferenceModel(module, function, method, refreshRate, isCacheable, remote);
        }

        return instance;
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
    public ReferenceDataTO getTransferObject() {
        ReferenceDataTO referenceDataTO = null;
        // The cache is a static field, so every ReferenceModel shares it, including those built
        // through the public constructors. Only the first call goes to the server. If the server
        // returns null, the field stays null and the next call fetches again.
        if(transferObjectInstance == null) {
            referenceDataTO = (ReferenceDataTO) this.getTransferObjectFromServer();
            transferObjectInstance = referenceDataTO;
        } else {
            referenceDataTO = transferObjectInstance;
        }
        return referenceDataTO;
    }

    /**
     * This replaces the cached data for all instances at once. Passing null makes the next
     * getTransferObject call fetch from the server again.
     */
    public static void setTransferObjectInstance(ReferenceDataTO to) {
        transferObjectInstance = to;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * za.co.sb.core.client.model.Model#getTransferObject(za.co.sb.core.to.
     * TransferObject)
     */
    @Override
    public ReferenceDataTO getTransferObject(TransferObject transferObject) {
        throw new RuntimeException("Method not implemented");
    }

    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        return null;
    }

}
