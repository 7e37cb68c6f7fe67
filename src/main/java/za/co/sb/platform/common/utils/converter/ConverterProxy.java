/*
 * Fixes the public conversion entry point and leaves the lookup to subclasses: convert hands the
 * request straight to getFromDataSource and returns its result unchanged, with no checks, caching
 * or fallback of its own.
 */
package za.co.sb.platform.common.utils.converter;

import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;

/**
 * Converts binary content to canvas content through a data source that subclasses supply.
 */
public abstract class ConverterProxy {

    /**
     * Converts the request's content.
     *
     * @param request the conversion request
     * @return the result from the data source
     */
    public ConvertBinary2CanvasResultTO convert(ConvertBinary2CanvasRequestTO request) {
        // A null request or null result passes through as it is.
        return getFromDataSource(request);
    }

    /**
     * Gets the conversion result from the data source.
     *
     * @param request the conversion request
     * @return the result
     */
    protected abstract ConvertBinary2CanvasResultTO getFromDataSource(ConvertBinary2CanvasRequestTO request);
}
