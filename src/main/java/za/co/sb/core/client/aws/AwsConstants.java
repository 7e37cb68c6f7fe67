/*
 * HTTP connect and read timeouts, in milliseconds, shared by both AWS POST workers.
 */
package za.co.sb.core.client.aws;

public class AwsConstants {

    public final static int CONNECTION_TIMEOUT = 5000;
    public final static int READ_TIMEOUT = 5000;

    private AwsConstants() {
    }

}
