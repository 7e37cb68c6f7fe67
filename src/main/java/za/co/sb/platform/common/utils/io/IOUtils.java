/*
 * Exposes the close helper under the io package by delegating to StreamUtils, so both behave the
 * same on null and on a failed close.
 */
package za.co.sb.platform.common.utils.io;

import java.io.Closeable;

import za.co.sb.platform.common.utils.StreamUtils;

/**
 * Input and output helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes a stream, ignoring null and any failure to close.
     *
     * @param closeable the stream, may be null
     */
    public static void close(Closeable closeable) {
        StreamUtils.close(closeable);
    }
}
