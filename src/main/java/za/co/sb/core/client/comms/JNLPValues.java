/*
 * Maps each start setting to the system property it is read from, so code calls
 * System.getProperty(VALUE.toString()); name() still gives the constant's own name.
 */
package za.co.sb.core.client.comms;

/**
 * The start settings, passed as system properties. toString() gives the property name.
 */
public enum JNLPValues {

    /** The URL of the bank's server. */
    SERVER_LOCATION("jnlp.serverLocation"),

    /** The user id to log in with. */
    USER_ID("jnlp.userId"),

    /** The password to log in with. */
    PASSWORD("jnlp.password"),

    /** The page with the bank's client-care contact details. */
    CONTACT_DETAILS_LOCATION("jnlp.contactDetailsLocation"),

    /** Where response-time measurements are posted. */
    AWS_CALL_METRICS_ENDPOINT("jnlp.awsCallMetricsEndpoint"),

    /** Where reports are posted. */
    AWS_REPORTS_ENDPOINT("jnlp.awsReportsEndpoint");

    private final String propertyName;

    JNLPValues(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Returns the property key, so both string concatenation and System.getProperty use the key,
     * not the constant name.
     */
    @Override
    public String toString() {
        return propertyName;
    }
}
