package za.co.sb.core.client.banklookup.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * This class adds no fields. All four constructors forward to the matching Model constructor, so
 * refresh rate and caching live in Model.
 */
public class BankLookupModel extends Model {

    public BankLookupModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    public BankLookupModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public BankLookupModel(String module, String function, String method,
                           long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    public BankLookupModel(String module, String function) {
        super(module, function);
    }

    @Override
    public TransferObject getTransferObject() {
        return getTransferObjectFromServer();
    }

    @Override
    public TransferObject getTransferObject(TransferObject transferObjectFilter) {
        // The filter is forwarded as given. This class neither reads nor validates it, including
        // when it is null.
        return getTransferObjectFromServer(transferObjectFilter);
    }

    public Data getTableData() {
        return getDataObjectFromServer();
    }

    public Data getTableData(TransferObject transferObjectFilter) {
        // Table reads take the same filter but go through getDataObjectFromServer instead.
        return getDataObjectFromServer(transferObjectFilter);
    }

    /**
     * CRUD operations are not supported by this model.
     *
     * @return always null
     */
    public ResultTO doCRUD(AbstractCRUDTO abstractCRUDTO) {
        return null;
    }

}
