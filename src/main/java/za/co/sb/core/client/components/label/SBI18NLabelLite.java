/*
 * Passes a null key on, so the label stays blank until setText gives it one.
 */
package za.co.sb.core.client.components.label;

/**
 * A translated label that starts without text; its key is given later through setText.
 */
public class SBI18NLabelLite extends SBI18NLabel {

    private static final long serialVersionUID = 1L;

    public SBI18NLabelLite() {
        super(null);
    }
}
