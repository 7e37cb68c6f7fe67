/*
 * Client model for change-password data; each constructor hands its arguments unchanged to Model.
 * Reads delegate to the inherited server-fetch helpers, and CRUD requests go to doCRUDServer. Only
 * the unfiltered table read works; the filtered variant always throws.
 */
package za.co.sb.core.client.owndetails.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class ChangePasswordCRUDModel extends Model {

    public ChangePasswordCRUDModel(String module, String function) {
        super(module, function);
    }

    public ChangePasswordCRUDModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public ChangePasswordCRUDModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    public ChangePasswordCRUDModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    @Override
    public Data getTableData() {
        return getDataObjectFromServer();
    }

    @Override
    public Data getTableData(TransferObject transferObject) {
        // Callers must use the no-argument getTableData, because this overload always throws an
        // unchecked exception.
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public ChangePasswordCRUDTO getTransferObject() {
        // The cast assumes the server returns a ChangePasswordCRUDTO for this module and function;
        // any other type throws a ClassCastException at the caller.
        return (ChangePasswordCRUDTO) getTransferObjectFromServer();
    }

    @Override
    public ChangePasswordCRUDTO getTransferObject(TransferObject transferObject) {
        return (ChangePasswordCRUDTO) getTransferObjectFromServer(transferObject);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        // The server's result is returned as is, with no checks added here.
        return doCRUDServer(crudTO);
    }
}
