/*
 * Addresses a server call by module, function and method and carries its session ID and payload;
 * ModuleDataFactory fills in the address fields and the remote flag, and the caller then adds the
 * session, the transfer object and any named parameters.
 */
package za.co.sb.core.datamodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import za.co.sb.core.to.TransferObject;

/**
 * The request envelope sent to the server: the module, the function (the bean) and the method to
 * run, the session it runs in, and the request itself, as a transfer object and/or named parameters.
 */
public class ModuleData implements Serializable {

    private static final long serialVersionUID = -6413597370294836671L;

    private String module;
    private String function;
    private String method;
    /**
     * Defaults to false until set.
     */
    private boolean remote;
    /**
     * Null until set; nothing here creates one.
     */
    private UUID sessionId;
    private TransferObject transferObject;
    /**
     * A HashMap, so parameters have no order and adding a name twice keeps only the last value;
     * values must be Serializable so the whole envelope can be serialized.
     */
    private final Map<String, Serializable> parameters = new HashMap<String, Serializable>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return true when the server is reached over the internet, false when it is in the same domain
     */
    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public TransferObject getTransferObject() {
        return transferObject;
    }

    public void setTransferObject(TransferObject transferObject) {
        this.transferObject = transferObject;
    }

    public Serializable getParameter(String name) {
        // Returns null both for a name never added and for one added with a null value.
        return parameters.get(name);
    }

    public void addParameter(String name, Serializable value) {
        parameters.put(name, value);
    }
}
