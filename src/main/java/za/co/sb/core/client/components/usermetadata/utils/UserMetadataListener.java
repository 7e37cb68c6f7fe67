/*
 * Contract for a receiver of user-activity events; it also tells the sender which data type to
 * use, when it last logged, and how long an unchanged activity waits before it is logged again.
 */
package za.co.sb.core.client.components.usermetadata.utils;

import java.util.Date;

/**
 * Receives the user-activity events of a component, e.g. the pages visited in an embedded browser.
 */
public interface UserMetadataListener {

    void logEvent(UserMetadataEvent event);

    /**
     * @return the data type the events are recorded under
     */
    String getDataType();

    /**
     * @return when the last event was logged, or null
     */
    Date getLastedLoggedEventTime();

    /**
     * @return the time, in milliseconds, after which an unchanged activity is logged again
     */
    Long getInactivityPeriodToLog();
}
