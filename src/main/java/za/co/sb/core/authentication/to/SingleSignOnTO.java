/*
 * Holds one single sign-on exchange as a plain bean. The caller fills the request side: whether a
 * new token is needed, the external system's name and the old token id. The reply side carries the
 * new token id, the external system's URL and its public key. Every field starts as null or false
 * and changes only through its setter.
 */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * A single sign-on token request for an external system, and the server's answer: the new token,
 * the external system's URL and the public key to encrypt for it with.
 */
public class SingleSignOnTO extends TransferObject {

    /**
     * Instances may come back from the server Java-serialised, so this value must match on client
     * and server while the fields are unchanged.
     */
    private static final long serialVersionUID = 6218442068533005220L;

    /**
     * Stays false until set, so a fresh object asks for no new token.
     */
    private boolean newTokenRequired;

    private String externalSystemName;

    private String oldSSOTokenID;

    private String newSSOTokenID;

    private String externalSystemURL;

    /** The RSA public key, Base64 of its X.509 DER encoding. */
    private String publicKeyArmored;

    public boolean isNewTokenRequired() {
        return newTokenRequired;
    }

    public void setNewTokenRequired(boolean newTokenRequired) {
        this.newTokenRequired = newTokenRequired;
    }

    public String getExternalSystemName() {
        return externalSystemName;
    }

    public void setExternalSystemName(String externalSystemName) {
        this.externalSystemName = externalSystemName;
    }

    public String getOldSSOTokenID() {
        return oldSSOTokenID;
    }

    public void setOldSSOTokenID(String oldSSOTokenID) {
        this.oldSSOTokenID = oldSSOTokenID;
    }

    public String getNewSSOTokenID() {
        return newSSOTokenID;
    }

    public void setNewSSOTokenID(String newSSOTokenID) {
        this.newSSOTokenID = newSSOTokenID;
    }

    public String getExternalSystemURL() {
        return externalSystemURL;
    }

    public void setExternalSystemURL(String externalSystemURL) {
        this.externalSystemURL = externalSystemURL;
    }

    public String getPublicKeyArmored() {
        return publicKeyArmored;
    }

    public void setPublicKeyArmored(String publicKeyArmored) {
        this.publicKeyArmored = publicKeyArmored;
    }
}
