/*
 * Adds no field or behaviour; the cash flow item takes exactly the account and dates of its
 * parent.
 */
package za.co.sb.core.client.components.navigation;

/**
 * The parameter of the cash flow item: the account and the date range, as for the account overview.
 */
public class CashFlowParameterWrapper extends AccountOverviewParameterWrapper {

    private static final long serialVersionUID = 5743259965334651753L;
}
