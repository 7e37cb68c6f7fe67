/*
 * Wraps the selectable languages in a list that starts empty but, unlike the other list holders,
 * can be replaced through a setter.
 */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.to.TransferObject;

/**
 * The languages a user can choose. Each value is a locale string such as "en_ZA"; each display
 * text is the language followed by the country, e.g. "English South Africa".
 */
public class AvailableLanguageListTO extends TransferObject {

    private static final long serialVersionUID = 7083058286426623376L;

    private List<ValueDisplayTextTO> availableLanguages = new ArrayList<ValueDisplayTextTO>();

    public List<ValueDisplayTextTO> getAvailableLanguages() {
        return availableLanguages;
    }

    public void setAvailableLanguages(List<ValueDisplayTextTO> availableLanguages) {
        // Stores the given list itself, so afterwards the getter returns that list, or null if
        // null was passed.
        this.availableLanguages = availableLanguages;
    }
}
