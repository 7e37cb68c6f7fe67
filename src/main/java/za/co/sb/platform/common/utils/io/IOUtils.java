package za.co.sb.platform.common.utils.io;

import java.io.Closeable;
import java.io.IOException;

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
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing is left to do with a stream that cannot be closed.
        }
    }
}
