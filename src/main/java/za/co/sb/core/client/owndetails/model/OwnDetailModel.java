/*
 * Read-only client model for own-details detail data, with three pass-through constructors. Reads
 * delegate to inherited server-fetch helpers and cast to OwnDetailsDetailTO. Filtered table reads
 * throw, and CRUD requests return null.
 */
package za.co.sb.core.client.owndetails.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.owndetails.to.OwnDetailsDetailTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class OwnDetailModel extends Model {

    public OwnDetailModel(String module, String function) {
        super(module, function);
    }

    public OwnDetailModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public OwnDetailModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    @Override
    public Data getTableData() {
        return getDataObjectFromServer();
    }

    @Override
    public Data getTableData(TransferObject transferObject) {
        // This overload always throws; use the no-argument getTableData.
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public OwnDetailsDetailTO getTransferObject() {
        // The server must return an OwnDetailsDetailTO here, or the cast throws a
        // ClassCastException.
        return (OwnDetailsDetailTO) getTransferObjectFromServer();
    }

    @Override
    public OwnDetailsDetailTO getTransferObject(TransferObject transferObject) {
        return (OwnDetailsDetailTO) getTransferObjectFromServer(transferObject);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        // Always returns null without calling the server.
        return null;
    }

}
