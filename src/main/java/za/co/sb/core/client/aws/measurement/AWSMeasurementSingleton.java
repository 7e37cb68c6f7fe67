/*
 * Process-wide store of in-progress measurements keyed by screen name, shared by the runner and
 * whatever records start times. The instance is created lazily without synchronization, and getMap
 * returns the live map itself.
 */
package za.co.sb.core.client.aws.measurement;

import java.util.HashMap;

public class AWSMeasurementSingleton {
	private static AWSMeasurementSingleton instance;
	private HashMap<String, AWSMeasurementValues> map = new HashMap<String, AWSMeasurementValues>();
	
	private AWSMeasurementSingleton() {		
	}
	
	public static AWSMeasurementSingleton getInstance() {
		if (instance == null) {
			instance = new AWSMeasurementSingleton();
		}
		return instance;
	}
	
	public AWSMeasurementValues getSavedValues(String screen) {
		return map.get(screen);
	}
	
	public HashMap<String, AWSMeasurementValues> getMap() {
		return this.map;
	}
	
	/**
	 * Both branches leave values stored under screen, so a later call replaces any earlier entry.
	 */
	public void addToMap(String screen, AWSMeasurementValues values) {
		if(!map.containsKey(screen)) {
			map.put(screen, values);
		}
		else {
			map.replace(screen, values);
		}
	}
	
	public void cleanValues() {
		map.clear();
	}
	
	public void cleanValue(String screen) {
		map.remove(screen);
	}
}
