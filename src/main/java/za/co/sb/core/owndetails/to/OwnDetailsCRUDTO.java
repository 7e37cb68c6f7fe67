/*
 * Carries the editable part of the user's details to the server as a CRUD request. The language is
 * a Locale here but a value and text pair in OwnDetailsDetailTO, so it has to be converted between
 * the two; the timezone uses the same pair type in both.
 */
package za.co.sb.core.owndetails.to;

import java.util.Locale;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.AbstractCRUDTO;

/**
 * The update of the logged-in user's own details.
 */
public class OwnDetailsCRUDTO extends AbstractCRUDTO {

    private static final long serialVersionUID = 2159646603869332198L;

    private String email;

    /** Whether the user gets notifications by e-mail. */
    private boolean emailNotification;

    private Locale language;

    /** The timezone; its value is a timezone ID. */
    private ValueDisplayTextTO timezone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(boolean emailNotification) {
        this.emailNotification = emailNotification;
    }

    public Locale getLanguage() {
        return language;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public ValueDisplayTextTO getTimezone() {
        return timezone;
    }

    public void setTimezone(ValueDisplayTextTO timezone) {
        this.timezone = timezone;
    }
}
