/*
 * Pairs a value with its display text; equals and hashCode both rest on the value alone, so they
 * agree with each other and ignore the text.
 */
package za.co.sb.core.common.to;

import java.util.Objects;

import za.co.sb.core.to.TransferObject;

/**
 * A value with the text shown for it, e.g. a timezone ID with its label. Two instances are equal
 * when their values are equal, whatever their texts, so a combo box can select the entry that
 * matches a value from the server. The display text is the string form.
 */
public class ValueDisplayTextTO extends TransferObject {

    private static final long serialVersionUID = 6338283085566317356L;

    private String value;

    private String displayText;

    public ValueDisplayTextTO() {
    }

    public ValueDisplayTextTO(String value, String displayText) {
        this.value = value;
        this.displayText = displayText;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails instanceof and gives false; subclass instances can compare equal
        // to this class.
        if (!(obj instanceof ValueDisplayTextTO)) {
            return false;
        }
        // Two null values count as equal, e.g. ("A", "x") equals ("A", "y") but not ("B", "x").
        return Objects.equals(value, ((ValueDisplayTextTO) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    /**
     * @return the display text
     */
    @Override
    public String toString() {
        // Returns null when no display text was set.
        return displayText;
    }
}
