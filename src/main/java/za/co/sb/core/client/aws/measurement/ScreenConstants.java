/*
 * Screen names used through toString both as keys in the measurement store and as the screen label
 * sent in payloads.
 */
package za.co.sb.core.client.aws.measurement;

public enum ScreenConstants {
		LOGIN,
		LOGIN_USER_SELECTION_BVA,
		LOGIN_USER_SELECTION_CVA,
		USER_SELECTION_FROM,
		USER_SELECTION_TO,
		LOGIN_DASHBOARD_BVA,
		LOGIN_DASHBOARD_CVA,
		USER_SELECTION_DASHBOARD_CVA,
		USER_SELECTION_DASHBOARD_BVA,
		DASHBOARD
}
