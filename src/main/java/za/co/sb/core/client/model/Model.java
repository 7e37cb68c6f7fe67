/*
 * Base for models tied to one server function. Every request builds a new ModuleData, sends it
 * through HttpServerLink, and casts the answer to the type the caller expects. Subclasses
 * implement the public reads and CRUD through the protected helpers, which add the cache.
 * TransferObject and Data answers each have their own cached value and fetch time, so one can be
 * fresh while the other is stale.
 */
package za.co.sb.core.client.model;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The base of every model. A model reaches one server function: the module, the function (the
 * bean) and its method. The framework creates each model from the flow configuration and asks it
 * for data by model key.
 * <p>
 * A cacheable model keeps the answer of its unfiltered calls and gives it again until it is older
 * than the refresh rate (in milliseconds; 0 keeps it for the session). Filtered calls always go to
 * the server.
 */
public abstract class Model {

    private final String module;
    private final String function;
    private final String method;
    private final long refreshRate;
    private final boolean isCacheable;
    private final boolean remote;

    /**
     * Filled only when isCacheable; a null answer is never served from the cache, so a server that
     * answers null is asked again every time.
     */
    private TransferObject cachedTransferObject;
    private Data cachedData;
    private long transferObjectFetchTime;
    private long dataFetchTime;

    /**
     * A model that gets the pure data for the table.
     *
     * @param module the module
     * @param function the function
     */
    protected Model(String module, String function) {
        // Leaves method null and refreshRate 0, with caching and remote off.
        this(module, function, null, 0, false, false);
    }

    /**
     * @param module the module
     * @param function the function
     * @param refreshRate how long, in milliseconds, a cached answer stays valid
     * @param isCacheable whether answers are cached
     */
    protected Model(String module, String function, long refreshRate, boolean isCacheable) {
        // With isCacheable false, the refresh rate has no effect.
        this(module, function, null, refreshRate, isCacheable, false);
    }

    /**
     * @param module the module
     * @param function the function
     * @param method the method of the function
     * @param remote true when the server is reached over the internet, false when in the same domain
     */
    protected Model(String module, String function, String method, boolean remote) {
        this(module, function, method, 0, false, remote);
    }

    /**
     * @param module the module
     * @param function the function
     * @param method the method of the function
     * @param refreshRate how long, in milliseconds, a cached answer stays valid
     * @param isCacheable whether answers are cached
     * @param remote true when the server is reached over the internet, false when in the same domain
     */
    protected Model(String module, String function, String method, long refreshRate, boolean isCacheable, boolean remote) {
        this.module = module;
        this.function = function;
        this.method = method;
        this.refreshRate = refreshRate;
        this.isCacheable = isCacheable;
        this.remote = remote;
    }

    public abstract ResultTO doCRUD(AbstractCRUDTO crudTO);

    public abstract Data getTableData();

    public abstract Data getTableData(TransferObject filter);

    public abstract TransferObject getTransferObject();

    public abstract TransferObject getTransferObject(TransferObject filter);

    protected TransferObject getTransferObjectFromServer() {
        // Example: with refreshRate 60000 and a fetch at time t, a call before t + 60000 gets the
        // cached object; a call at t + 60000 or later calls the server and restarts the clock.
        if (isCacheable && cachedTransferObject != null && isFresh(transferObjectFetchTime)) {
            return cachedTransferObject;
        }
        TransferObject transferObject = (TransferObject) callServer(null);
        if (isCacheable) {
            cachedTransferObject = transferObject;
            // The fetch time is taken after the answer arrives, so the cache lifetime counts from
            // the end of the call.
            transferObjectFetchTime = System.currentTimeMillis();
        }
        return transferObject;
    }

    protected TransferObject getTransferObjectFromServer(TransferObject filter) {
        // Filtered reads never use or update the cache; a null filter sends the same request as
        // the unfiltered read.
        return (TransferObject) callServer(filter);
    }

    protected Data getDataObjectFromServer() {
        if (isCacheable && cachedData != null && isFresh(dataFetchTime)) {
            return cachedData;
        }
        Data data = (Data) callServer(null);
        if (isCacheable) {
            cachedData = data;
            dataFetchTime = System.currentTimeMillis();
        }
        return data;
    }

    protected Data getDataObjectFromServer(TransferObject filter) {
        return (Data) callServer(filter);
    }

    /**
     * Sends the CRUD request (its action says what to do) to the model's method.
     *
     * @param crudTO the request
     * @return the result with its issues
     */
    protected ResultTO doCRUDServer(AbstractCRUDTO crudTO) {
        return (ResultTO) callServer(crudTO);
    }

    private boolean isFresh(long fetchTime) {
        // A refresh rate of 0 or less keeps the cached answer for the life of this model.
        return refreshRate <= 0 || System.currentTimeMillis() - fetchTime < refreshRate;
    }

    private Object callServer(TransferObject request) {
        // The argument order is function, module, method, remote, unlike the constructors, which
        // take module first.
        ModuleData moduleData = ModuleDataFactory.getInstance().getModuleData(function, module, method, remote);
        moduleData.setTransferObject(request);
        try {
            return new HttpServerLink().process(moduleData);
        } catch (FunctionActionException | LoginException e) {
            // Checked server and login failures become an unchecked RuntimeException with the same
            // message and the original as cause, so the public methods declare no throws.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
