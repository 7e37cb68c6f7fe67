/*
 * Carries the result of a rendering as one string field, set by the sender and null until then;
 * nothing here checks its content.
 */
package za.co.sb.core.converter.to;

import za.co.sb.core.to.TransferObject;

/**
 * The canvas a file was rendered as.
 */
public class ConvertBinary2CanvasResultTO extends TransferObject {

    private static final long serialVersionUID = -5689763380799144394L;

    private String canvas;

    public String getCanvas() {
        return canvas;
    }

    public void setCanvas(String canvas) {
        this.canvas = canvas;
    }
}
