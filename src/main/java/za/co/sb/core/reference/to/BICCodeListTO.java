/*
 * Wraps bank identifier codes in a final list created here, so the getter never returns null and
 * entries are added through it.
 */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A list of bank identifier codes.
 */
public class BICCodeListTO extends TransferObject {

    private static final long serialVersionUID = 8823111532435227990L;

    private final List<BICCodeTO> bicCodes = new ArrayList<BICCodeTO>();

    /**
     * @return the live list, never null
     */
    public List<BICCodeTO> getBicCodes() {
        return bicCodes;
    }
}
