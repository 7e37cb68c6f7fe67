/*
 * Holds what the server returns about the logged-in user as plain fields with getters and setters.
 * Its timezone has the same type as in OwnDetailsCRUDTO, but its language is a value and text pair
 * rather than a Locale, and its version number is the one an update sends back through
 * AbstractCRUDTO.
 */
package za.co.sb.core.owndetails.to;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.TransferObject;

/**
 * The logged-in user's own details as read from the server.
 */
public class OwnDetailsDetailTO extends TransferObject {

    private static final long serialVersionUID = -7368831734130306642L;

    private String userId;

    private String name;

    private String email;

    /** Whether the user gets notifications by e-mail. */
    private boolean emailNotification;

    /** Whether the user logs in with a password. */
    private boolean passwordCredentialAssignedToUser;

    /** When the password was last changed, in epoch milliseconds. */
    private Long passwordLastChangedOn;

    /** The timezone; its value is a timezone ID. */
    private ValueDisplayTextTO timezone;

    /** The language; its value is a locale string such as "en_ZA". */
    private ValueDisplayTextTO language;

    /** The record's version, sent back with an update. */
    private Long versionNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(boolean emailNotification) {
        this.emailNotification = emailNotification;
    }

    public boolean isPasswordCredentialAssignedToUser() {
        return passwordCredentialAssignedToUser;
    }

    public void setPasswordCredentialAssignedToUser(boolean passwordCredentialAssignedToUser) {
        this.passwordCredentialAssignedToUser = passwordCredentialAssignedToUser;
    }

    public Long getPasswordLastChangedOn() {
        return passwordLastChangedOn;
    }

    public void setPasswordLastChangedOn(Long passwordLastChangedOn) {
        this.passwordLastChangedOn = passwordLastChangedOn;
    }

    public ValueDisplayTextTO getTimezone() {
        return timezone;
    }

    public void setTimezone(ValueDisplayTextTO timezone) {
        this.timezone = timezone;
    }

    public ValueDisplayTextTO getLanguage() {
        return language;
    }

    public void setLanguage(ValueDisplayTextTO language) {
        this.language = language;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }
}
