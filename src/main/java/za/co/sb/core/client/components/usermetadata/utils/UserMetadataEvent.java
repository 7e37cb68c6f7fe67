/*
 * Serializable value holder for one user action: what was done, under which data type, when, and
 * up to three free-text data points. It does no checks; the caller fills it through setters and
 * passes it on.
 */
package za.co.sb.core.client.components.usermetadata.utils;

import java.io.Serializable;
import java.util.Date;

/**
 * One user-activity event, e.g. a tile click, sent to the server through the flow controller.
 */
public class UserMetadataEvent implements Serializable {

    /**
     * Fixed, so Java serialization still accepts events written before a compatible change to the
     * fields.
     */
    private static final long serialVersionUID = 6619072388563532045L;

    private String action;
    private String dataType;
    private Date eventTimestamp;
    private String dataPoint1;
    private String dataPoint2;
    private String dataPoint3;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Date getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * The Date is stored as given, not copied, so changing that object later changes this event's
     * timestamp.
     */
    public void setEventTimestamp(Date eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public String getDataPoint1() {
        return dataPoint1;
    }

    public void setDataPoint1(String dataPoint1) {
        this.dataPoint1 = dataPoint1;
    }

    public String getDataPoint2() {
        return dataPoint2;
    }

    public void setDataPoint2(String dataPoint2) {
        this.dataPoint2 = dataPoint2;
    }

    public String getDataPoint3() {
        return dataPoint3;
    }

    public void setDataPoint3(String dataPoint3) {
        this.dataPoint3 = dataPoint3;
    }

    @Override
    public String toString() {
        // Leaves out the timestamp, and unset fields print as "null": with only dataType and
        // action set, the text is dataType + " | " + action + " | null | null | null".
        return dataType + " | " + action + " | " + dataPoint1 + " | " + dataPoint2 + " | " + dataPoint3;
    }
}
