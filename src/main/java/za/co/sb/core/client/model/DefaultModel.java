/*
 * Concrete model that forwards each abstract call to the matching Model helper. Caching therefore
 * follows Model's rules: the two unfiltered reads use the cache when cacheable, while filtered
 * reads and CRUD always call the server.
 */
package za.co.sb.core.client.model;

import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A model that passes every call straight to its server function, for model keys that need no
 * model of their own.
 */
public class DefaultModel extends Model {

    /**
     * All six settings go to Model unchanged; this is the only constructor.
     */
    public DefaultModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        return doCRUDServer(crudTO);
    }

    @Override
    public Data getTableData() {
        return getDataObjectFromServer();
    }

    @Override
    public Data getTableData(TransferObject filter) {
        return getDataObjectFromServer(filter);
    }

    @Override
    public TransferObject getTransferObject() {
        return getTransferObjectFromServer();
    }

    @Override
    public TransferObject getTransferObject(TransferObject filter) {
        return getTransferObjectFromServer(filter);
    }
}
