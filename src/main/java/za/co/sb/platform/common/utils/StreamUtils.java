/*
 * Offers a close that tolerates null and swallows IOException, for cleanup code where a failed
 * close should not replace the outcome of the work before it.
 */
package za.co.sb.platform.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes a stream, ignoring null and any failure to close.
     *
     * @param closeable the stream, may be null
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; unchecked exceptions thrown by close still propagate.
            closeable.close();
        } catch (IOException e) {
            // Nothing is left to do with a stream that cannot be closed.
        }
    }
}
