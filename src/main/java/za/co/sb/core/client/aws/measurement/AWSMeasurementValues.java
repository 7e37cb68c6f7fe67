/*
 * Timing record for one screen transition, serialized by Jackson into the metrics payload.
 * startTime goes out as timeStamp and endTime is left out. responseTime is sent instead, derived
 * as endTime minus startTime, and responseSize is always 0.
 */
package za.co.sb.core.client.aws.measurement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class AWSMeasurementValues {
	@JsonIgnore
	private static final String BANK = "Bank";
	@JsonProperty("sessionId")
	private UUID sessionId;
	@JsonProperty("customerKey")
	private Long customerKey;
	@JsonProperty("personKey")
	private Long personKey = 0L; 
	@JsonIgnore
	private long endTime;
	@JsonProperty("timeStamp")
	private long startTime;
	@JsonProperty("screen")
	private String screen = null; 
	
	public String getScreen() {
		return this.screen;
	}
	
	public void setScreen(String screen) {
		this.screen = screen;
	}
	
	public UUID getSessionId() {
		return this.sessionId;
	}
	
	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}
	
	public Long getCustomerKey() {
		return this.customerKey;
	}
	
	public void setCustomerKey(Long customerKey) {
		this.customerKey = customerKey;
	}
	
	public Long getPersonKey() {
		return this.personKey;
	}
	
	public void setPersonKey(Long personKey) {
		this.personKey = personKey;
	}
	
	public long getEndTime() {
		return this.endTime;
	}
	
	@JsonProperty("responseTime")
	public long getResponseTime() {
		// Example: start 1000 and end 1750 give 750. If endTime was never set, it is 0 and the
		// result is negative.
		return endTime - startTime;
	}
	
	@JsonProperty("responseSize")
	public long getResponseSize() {
		return 0L ;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	@JsonIgnore
	public boolean isBVA() {		
		// Reads LOGIN_TYPE on every call, and only the exact value Bank counts; JsonIgnore keeps
		// this flag out of the payload.
		return BANK.equals(System.getProperty("LOGIN_TYPE")); 
	}	
}
