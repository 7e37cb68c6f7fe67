/*
 * Holds a file's raw bytes and its type as a request payload, with no checks on either.
 */
package za.co.sb.core.converter.to;

import za.co.sb.core.to.TransferObject;

/**
 * A request to render a file as a canvas: the file's bytes and its type.
 */
public class ConvertBinary2CanvasRequestTO extends TransferObject {

    private static final long serialVersionUID = 4004518569293039901L;

    /**
     * The array is stored and returned as given, not copied, so later changes by the caller show
     * through.
     */
    private byte[] binary;

    private String fileType;

    public byte[] getBinary() {
        return binary;
    }

    public void setBinary(byte[] binary) {
        this.binary = binary;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
