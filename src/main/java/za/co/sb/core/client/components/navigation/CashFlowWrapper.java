/*
 * Carries four date-keyed series for one account: closing balances, inflows, outflows and net
 * flows, each as a date list and an amount list. All eight lists are final and created empty with
 * the wrapper. They are filled through their getters and never replaced.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The cash flow of one account over a date range, as parallel lists: the n-th amount of a list
 * belongs to the n-th date of its date list.
 */
public class CashFlowWrapper implements Serializable {

    private static final long serialVersionUID = -5087556574986464093L;

    /**
     * Nothing here keeps a date list and its amount list the same length, so a writer must add to
     * both in step. A date at index 0 of closingBalDateList goes with the amount at index 0 of
     * closingBalanceListAmount.
     */
    private final List<Date> closingBalDateList = new ArrayList<Date>();

    private final List<BigDecimal> closingBalanceListAmount = new ArrayList<BigDecimal>();

    /**
     * Each series has its own date list, so the inflow dates may differ from the outflow or
     * closing balance dates.
     */
    private final List<Date> inflowDateList = new ArrayList<Date>();

    private final List<BigDecimal> inFlowsListAmount = new ArrayList<BigDecimal>();

    private final List<Date> outflowDateList = new ArrayList<Date>();

    private final List<BigDecimal> outFlowsListAmount = new ArrayList<BigDecimal>();

    /**
     * Net flows are stored as given; they are not computed here from the inflow and outflow lists.
     */
    private final List<Date> netflowDateList = new ArrayList<Date>();

    private final List<BigDecimal> netFlowsListAmount = new ArrayList<BigDecimal>();

    /**
     * @return the live list, never null
     */
    public List<Date> getClosingBalDateList() {
        return closingBalDateList;
    }

    /**
     * @return the live list, never null
     */
    public List<BigDecimal> getClosingBalanceListAmount() {
        return closingBalanceListAmount;
    }

    /**
     * @return the live list, never null
     */
    public List<Date> getInflowDateList() {
        return inflowDateList;
    }

    /**
     * @return the live list, never null
     */
    public List<BigDecimal> getInFlowsListAmount() {
        return inFlowsListAmount;
    }

    /**
     * @return the live list, never null
     */
    public List<Date> getOutflowDateList() {
        return outflowDateList;
    }

    /**
     * @return the live list, never null
     */
    public List<BigDecimal> getOutFlowsListAmount() {
        return outFlowsListAmount;
    }

    /**
     * @return the live list, never null
     */
    public List<Date> getNetflowDateList() {
        return netflowDateList;
    }

    /**
     * @return the live list, never null
     */
    public List<BigDecimal> getNetFlowsListAmount() {
        return netFlowsListAmount;
    }
}
