package za.co.sb.core.client.banklookup.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * This class holds no state of its own. Each constructor and read hands straight to Model, so
 * refresh rate, caching and the remote flag take effect there.
 */
public class BankContextRefreshModel extends Model {

    public BankContextRefreshModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    public BankContextRefreshModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public BankContextRefreshModel(String module, String function, String method,
                                   long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    public BankContextRefreshModel(String module, String function) {
        super(module, function);
    }

    @Override
    public TransferObject getTransferObject() {
        // Nothing is cached in this class, so every call reaches getTransferObjectFromServer
        // again.
        return getTransferObjectFromServer();
    }

    @Override
    public TransferObject getTransferObject(TransferObject to) {
        return getTransferObjectFromServer(to);
    }

    public Data getTableData() {
        return getDataObjectFromServer();
    }

    public Data getTableData(TransferObject to) {
        // The argument is passed on unchanged, with no null check here.
        return getDataObjectFromServer(to);
    }

    /**
     * CRUD operations are not supported by this model.
     *
     * @return always null
     */
    public ResultTO doCRUD(AbstractCRUDTO crudTransferObject) {
        return null;
    }

}
