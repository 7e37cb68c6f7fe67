/*
 * Client model that reads the available-language list; its constructors only forward to Model. The
 * unfiltered table read and both transfer-object reads delegate to inherited server-fetch helpers.
 * The filtered table read throws, and CRUD requests are not handled.
 */
package za.co.sb.core.client.owndetails.model;

import za.co.sb.core.client.model.Model;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.AvailableLanguageListTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class LanguageModel extends Model {

    public LanguageModel(String module, String function) {
        super(module, function);
    }

    public LanguageModel(String module, String function, String method, boolean remote) {
        super(module, function, method, remote);
    }

    public LanguageModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        super(module, function, method, refreshRate, isCacheable, remote);
    }

    public LanguageModel(String module, String function, long refreshRate, boolean isCacheable) {
        super(module, function, refreshRate, isCacheable);
    }

    @Override
    public Data getTableData() {
        return getDataObjectFromServer();
    }

    @Override
    public Data getTableData(TransferObject transferObject) {
        // This overload always throws, so only the no-argument getTableData can be used.
        throw new RuntimeException("Method not implemented");
    }

    @Override
    public AvailableLanguageListTO getTransferObject() {
        // The cast requires the server to return an AvailableLanguageListTO; anything else throws
        // a ClassCastException.
        return (AvailableLanguageListTO) getTransferObjectFromServer();
    }

    @Override
    public AvailableLanguageListTO getTransferObject(TransferObject transferObject) {
        return (AvailableLanguageListTO) getTransferObjectFromServer(transferObject);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        // Always returns null without contacting the server, so callers must not use its result.
        return null;
    }
}
