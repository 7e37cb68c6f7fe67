/*
 * Builds Data trees by hand, each naming its target class in a "class" value, and checks what
 * DataTranslator.populateTransferObjectWith makes of them. The first tree covers string, boolean
 * and long values and a nested object. The second covers a list.
 */
package za.co.sb.core.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.owndetails.to.OwnDetailsDetailTO;
import za.co.sb.core.reference.to.AvailableLanguageListTO;

class DataTranslatorTest {

    /**
     * Builds a child for a ValueDisplayTextTO. Its name is the parent field it fills, and null is
     * passed for list elements.
     */
    private static Data valueDisplayText(String name, String value, String displayText) {
        Data data = new Data(name);
        data.addValue("class", "za.co.sb.core.common.to.ValueDisplayTextTO");
        data.addValue("value", value);
        data.addValue("displayText", displayText);
        return data;
    }

    @Test
    void buildsTheTransferObjectWithConvertedValuesNestedObjectsAndLists() {
        Data details = new Data();
        details.addValue("class", OwnDetailsDetailTO.class.getName());
        details.addValue("email", "a@b.co.za");
        // Every value goes in as a string. The assertions expect a Boolean for this one and a Long
        // for the next.
        details.addValue("emailNotification", "true");
        details.addValue("versionNumber", "7");
        details.addChild(valueDisplayText("timezone", "Africa/Johannesburg", "Africa/Johannesburg/SAST"));

        OwnDetailsDetailTO to = (OwnDetailsDetailTO) DataTranslator.populateTransferObjectWith(details);

        assertEquals("a@b.co.za", to.getEmail());
        assertTrue(to.getEmailNotification());
        assertEquals(Long.valueOf(7), to.getVersionNumber());
        assertEquals("Africa/Johannesburg/SAST", to.getTimezone().getDisplayText());

        Data languages = new Data();
        languages.addValue("class", AvailableLanguageListTO.class.getName());
        // A list is a named child whose unnamed children become its elements. The check on index 1
        // shows their order is kept.
        Data list = new Data("availableLanguages");
        list.addChild(valueDisplayText(null, "en_ZA", "English South Africa"));
        list.addChild(valueDisplayText(null, "af_ZA", "Afrikaans South Africa"));
        languages.addChild(list);

        AvailableLanguageListTO languageList = (AvailableLanguageListTO) DataTranslator.populateTransferObjectWith(languages);

        assertEquals(2, languageList.getAvailableLanguages().size());
        assertEquals("af_ZA", languageList.getAvailableLanguages().get(1).getValue());
    }
}
