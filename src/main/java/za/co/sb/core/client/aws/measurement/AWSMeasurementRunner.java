/*
 * Completes a saved measurement and hands it to AWSMeasurementPostWorker, which sends it off the
 * calling thread. addMeasurementToAWS takes the entry saved under LOGIN or USER_SELECTION_FROM and
 * relabels it with a combined screen name that depends on whether the login type is Bank. It then
 * stamps the session id and end time before submitting it. Any exception, including the
 * NullPointerException from a missing saved entry, is logged and clears every saved measurement.
 */
package za.co.sb.core.client.aws.measurement;

import java.util.HashMap;
import java.util.logging.Logger;

import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.logging.SessionIDHolder;

public class AWSMeasurementRunner {
		
	private static final Logger log = Logger.getLogger(AWSMeasurementRunner.class.getName());
	
	private AWSMeasurementRunner() {
	}
	
	public static void addMeasurementToAWS(String fromScreen ) {
		AWSMeasurementSingleton aws = AWSMeasurementSingleton.getInstance();
		try {
			String locFromScreen = null;
			HashMap<String, AWSMeasurementValues> map = aws.getMap();
			AWSMeasurementValues values;
			// Example: with fromScreen USER_SELECTION_FROM and LOGIN_TYPE Bank, the LOGIN entry is
			// relabelled LOGIN_USER_SELECTION_BVA.
			if ( ScreenConstants.USER_SELECTION_FROM.toString().equals(fromScreen) ) {
				values = aws.getSavedValues( ScreenConstants.LOGIN.toString() );
				values.setScreen(values.isBVA() ? ScreenConstants.LOGIN_USER_SELECTION_BVA.toString() 
												: ScreenConstants.LOGIN_USER_SELECTION_CVA.toString()  );
			}
			else {
				  // Other callers use a saved USER_SELECTION_FROM entry when one exists and fall
				  // back to LOGIN otherwise.
				  locFromScreen = (map.containsKey(ScreenConstants.USER_SELECTION_FROM.toString() ) ?
							ScreenConstants.USER_SELECTION_FROM.toString() : ScreenConstants.LOGIN.toString() );
				values = aws.getSavedValues( locFromScreen );
				if ( locFromScreen.equals(ScreenConstants.LOGIN.toString()) ) {
					values.setScreen(values.isBVA() ? ScreenConstants.LOGIN_DASHBOARD_BVA.toString() 
													: ScreenConstants.LOGIN_DASHBOARD_CVA.toString() );
				}
				else if ( locFromScreen.equals(ScreenConstants.USER_SELECTION_FROM.toString() )  ){
					values.setScreen(values.isBVA() ? ScreenConstants.USER_SELECTION_DASHBOARD_BVA.toString()
												    : ScreenConstants.USER_SELECTION_DASHBOARD_CVA.toString() );
				}
			}
			values.setSessionId(SessionIDHolder.getSessionId());
			// The end time is taken just before submission, so responseTime runs up to this call
			// and not to the network send.
			values.setEndTime(System.currentTimeMillis());
			
			AWSMeasurementPostWorker awsMeasurement = new AWSMeasurementPostWorker(values);
			
			SwingWorkerExecutor.execute(awsMeasurement);		
		} catch (Exception exc) {
			log.warning("Error in AWSMeasurementRunner.addMeasurementToAWS" + exc.getMessage());
			aws.cleanValues();
		}
	}
}
