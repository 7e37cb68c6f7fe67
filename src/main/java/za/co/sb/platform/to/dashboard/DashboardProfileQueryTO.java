/*
 * Carries the single query criterion, a channel code such as the one DashboardChannel.getChannel
 * returns; it stays null until set.
 */
package za.co.sb.platform.to.dashboard;

import za.co.sb.core.to.TransferObject;

/**
 * The query for the user's dashboard profile on a channel.
 */
public class DashboardProfileQueryTO extends TransferObject {

    private static final long serialVersionUID = 9177178118897467575L;

    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
