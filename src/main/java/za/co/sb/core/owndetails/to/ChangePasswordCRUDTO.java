/*
 * Carries the old and new password as an update request; the action and version number come from
 * AbstractCRUDTO, and the two passwords are plain strings with no checks here.
 */
package za.co.sb.core.owndetails.to;

import za.co.sb.core.to.AbstractCRUDTO;

/**
 * The change of the logged-in user's password.
 */
public class ChangePasswordCRUDTO extends AbstractCRUDTO {

    private static final long serialVersionUID = 3287569135868162821L;

    private String oldPassword;

    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
