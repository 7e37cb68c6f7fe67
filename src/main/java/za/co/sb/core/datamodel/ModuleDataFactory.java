/*
 * Hands out one shared, stateless factory; each call builds a new ModuleData with the address and
 * remote flag set and every other field left at its default.
 */
package za.co.sb.core.datamodel;

/**
 * Creates the request envelopes sent to the server.
 */
public class ModuleDataFactory {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same instance
     * without locking.
     */
    private static final ModuleDataFactory INSTANCE = new ModuleDataFactory();

    private ModuleDataFactory() {
    }

    public static ModuleDataFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a request for a server function.
     *
     * @param function the function (bean) name
     * @param module the module
     * @param method the method of the function
     * @param remote true when the server is reached over the internet
     * @return the request envelope, without a payload
     */
    public ModuleData getModuleData(String function, String module, String method, boolean remote) {
        ModuleData moduleData = new ModuleData();
        moduleData.setFunction(function);
        moduleData.setModule(module);
        moduleData.setMethod(method);
        moduleData.setRemote(remote);
        return moduleData;
    }
}
