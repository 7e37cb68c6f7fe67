/*
 * Maps each dashboard channel to the code string a DashboardProfileQueryTO carries; the code is
 * held in its own field, separate from the constant's name.
 */
package za.co.sb.framework.dashboard;

/**
 * The channels a dashboard profile is kept for.
 */
public enum DashboardChannel {

    /** The desktop application. */
    Application("Application");

    private final String channel;

    DashboardChannel(String channel) {
        this.channel = channel;
    }

    /**
     * @return the channel code sent in a dashboard profile query
     */
    public String getChannel() {
        return channel;
    }
}
