package za.co.sb.core.client.banklookup.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * This class adds no fields. All four constructors forward to the matching Model constructor, so
 * interval and auto-refresh handling live in Model.
 */
public class BankLookupModel extends Model {

    public BankLookupModel(String module, String function, long refreshInterval, boolean isAutoRefresh) {
        super(module, function, refreshInterval, isAutoRefresh);
    }

    public BankLookupModel(String module, String function, String method, boolean isDataModel) {
        super(module, function, method, isDataModel);
    }

    public BankLookupModel(String module, String function, String method,
                           long refreshInterval, boolean isAutoRefresh, boolean isDataModel) {
        super(module, function, method, refreshInterval, isAutoRefresh, isDataModel);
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
