/*
 * Marks a type as a transfer object and makes it Serializable, so each subclass only needs its own
 * fields to be serializable.
 */
package za.co.sb.core.to;

import java.io.Serializable;

/**
 * The base type of every transfer object sent between client and server.
 */
public abstract class TransferObject implements Serializable {

    private static final long serialVersionUID = -6202317454813006262L;
}
