/*
 * Builds a user metadata event describing a dashboard interaction and passes it to the flow
 * controller for logging. The string constants are fixed labels for tiles, actions and data points
 * that callers can supply as the event's fields.
 */
package za.co.sb.core.client.utils;

import java.util.Date;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;

/**
 * Cannot be instantiated, since its only constructor is private; all use goes through the static
 * members.
 */
public class FXDashboardLogUtil {

	/**
	 * Tile and subtile labels; if passed to the logging method, the text itself is what gets
	 * recorded, so editing a value changes the logged data.
	 */
	public static final String TODO_TILE = "Todo tile";
	public static final String SUBTILE_MY_BILLS = "MyBills subtile";
	public static final String SUBTILE_COLLECTIONS = "Collections subtile";
	public static final String SUBTILE_PAYMENTS = "Payments subtile";
	public static final String SUBTILE_RERELEASE = "Rerelease subtile";
	public static final String SUBTILE_TRANSFERS = "Transfers subtile";
	public static final String TODO_MANAGEMENT_TILE = "Todo account management tile";
	public static final String SUBTILE_ADMIN = "Admin subtile";
	public static final String SUBTILE_NOTICE_ACTIONS = "Notice Actions subtile";
	public static final String SUBTILE_STOP_PAYMENTS = "Stop Payments subtile";
	public static final String SUBTILE_CASH_DEPOSIT = "Cash deposit subtile";
	public static final String CONSOLIDATED_BALANCES_TILE = "Consolidated balances tile";
	public static final String ACCOUNT_OVERVIEW_TILE = "Account overview tile";
	public static final String CASH_FLOW_TILE = "Cash flow tile";
	
	/**
	 * Action labels, recorded verbatim like the tile labels whenever a caller passes them.
	 */
	public static final String ACTION_CLICK = "Click";
	public static final String ACTION_INFO_ICON = "Info icon";
	public static final String ACTION_SELECT = "Select";
	public static final String ACTION_REFRESH = "Refresh";
	
	public static final String DATA_TRY_AGAIN = "Reload data";
	public static final String DATA_SHOW_TOOLTIP = "Show tile info tooltip";
	public static final String DATA_HIDE_TOOLTIP = "Hide tile info tooltip";
	
	public static final String DASHBOARD_THICK_TYPE = "Dashboard - Thick client";
	public static final String QUICK_LINKS_TILE = "Quick links tile";
	public static final String GENERAL_INFO_TILE = "General info tile";
	public static final String DASHBOARD_HEADER = "Dashboard header";
	public static final String DASHBOARD_DATEPICKER = "Dashboard calendar";
	
	private FXDashboardLogUtil() {
		
	}

	public static void logUserMetadata(String action, String dataType,
            String dataPoint1, String dataPoint2, String dataPoint3) {
	    UserMetadataEvent usEvent = new UserMetadataEvent();
        usEvent.setAction(action);
        usEvent.setDataType(dataType);
        // The timestamp is taken here, when the event is built, rather than when the flow
        // controller processes it.
        usEvent.setEventTimestamp(new Date());
        // All three data points are stored unchanged, so null or empty values pass straight
        // through to the event.
        usEvent.setDataPoint1(dataPoint1);
        usEvent.setDataPoint2(dataPoint2);
        usEvent.setDataPoint3(dataPoint3);
        // Delivery is handed off entirely; nothing is returned or checked here, so the caller
        // cannot tell whether logging succeeded.
        FlowFactory.getInstance().getFlowController().logUserMetadataEvent(usEvent);
        
    }
	
	
	
}
