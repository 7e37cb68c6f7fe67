/*
 * Read-only client model for the timezone list; all four constructors forward to Model. Reads
 * delegate to inherited server-fetch helpers and cast to TimezoneListTO. Filtered table reads
 * always throw, and CRUD requests return null.
 */
package za.co.sb.core.client.owndetails.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.TimezoneListTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class TimeZoneModel extends Model {

    public TimeZoneModel(String module, String function) {
        super(module, function);
    }

    public TimeZoneModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public TimeZoneModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    public TimeZoneModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    @Override
    public Data getTableData() {
        return getDataObjectFromServer();
    }

    @Override
    public Data getTableData(TransferObject transferObject) {
        // Always throws, so callers must use the no-argument getTableData.
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public TimezoneListTO getTransferObject() {
        // Any server result other than a TimezoneListTO makes this cast throw a
        // ClassCastException.
        return (TimezoneListTO) getTransferObjectFromServer();
    }

    @Override
    public TimezoneListTO getTransferObject(TransferObject transferObject) {
        return (TimezoneListTO) getTransferObjectFromServer(transferObject);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        // Always returns null and never contacts the server, so there is no result to check.
        return null;
    }

}
