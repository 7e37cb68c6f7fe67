/*
 * Keeps six counts as short display strings that views bind to. Each setter takes a long and
 * stores "99+" for anything above 99, and otherwise stores the number zero-padded to two digits.
 * It then passes the string to set, which applies it on the JavaFX application thread. isEmpty
 * reads all six strings back to tell whether every count is zero.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.model;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ComponentProperties {

	/**
	 * A zero count formats to this, and isEmpty compares against it.
	 */
	public static final String EMPTY_VALUE = "00";
	public static final String MAX_VALUE = "99+";
	/**
	 * Every count stays null until its setter first runs, so isEmpty returns false until all six
	 * have been set.
	 */
	private StringProperty approvalCount = new SimpleStringProperty(this, "approvalCount");
	private StringProperty auditCount = new SimpleStringProperty(this, "auditCount");
	private StringProperty authCount = new SimpleStringProperty(this, "authCount");
	private StringProperty repairCount = new SimpleStringProperty(this, "repairCount");
	private StringProperty paymentsCount = new SimpleStringProperty(this, "paymentsCount");
	private StringProperty transfersCount = new SimpleStringProperty(this, "transfersCount");

	public String getApprovalCount() {
		return approvalCount.get();
	}
	
	/**
	 * For example, 7 gives "07", 99 gives "99" and 150 gives "99+". The other five setters follow
	 * the same rule.
	 */
	public void setApprovalCount(long value) {
		if (value > 99) {
			set(approvalCount, MAX_VALUE);
		} else {
			set(approvalCount, String.format("%02d", value));
		}
	}

	public StringProperty approvalCountProperty() {
		return this.approvalCount;
	}

	public String getPaymentsCount() {
		return paymentsCount.get();
	}
	
	public void setPaymentsCount(long value) {
		if (value > 99) {
			set(paymentsCount, MAX_VALUE);
		} else {
			set(paymentsCount, String.format("%02d", value));
		}
	}

	public final StringProperty paymentsCountProperty() {
		return this.paymentsCount;
	}

	public String getTransfersCount() {
		return transfersCount.get();
	}
	
	public void setTransfersCount(long value) {
		if (value > 99) {
			set(transfersCount, MAX_VALUE);
		} else {
			set(transfersCount, String.format("%02d", value));
		}
	}

	public final StringProperty transfersCountProperty() {
		return this.transfersCount;
	}

	public String getAuditCount() {
		return auditCount.get();
	}
	
	public void setAuditCount(long value) {
		if (value > 99) {
			set(auditCount, MAX_VALUE);
		} else {
			set(auditCount, String.format("%02d", value));
		}
	}

	public final StringProperty auditCountProperty() {
		return this.auditCount;
	}

	public String getAuthCount() {
		return authCount.get();
	}
	
	public void setAuthCount(long value) {
		if (value > 99) {
			set(authCount, MAX_VALUE);
		} else {
			set(authCount, String.format("%02d", value));
		}
	}

	public final StringProperty authCountProperty() {
		return this.authCount;
	}

	public String getRepairCount() {
		return repairCount.get();
	}
	
	public void setRepairCount(long value) {
		if (value > 99) {
			set(repairCount, MAX_VALUE);
		} else {
			set(repairCount, String.format("%02d", value));
		}
	}

	public final StringProperty repairCountProperty() {
		return this.repairCount;
	}
	
	/**
	 * Views bind to these properties, so a count set off the JavaFX thread, as the to-do services
	 * set them, is applied on that thread. It is queued before the service reports its end.
	 */
	private static void set(final StringProperty count, final String value) {
		if (Platform.isFxApplicationThread()) {
			count.set(value);
		} else {
			// runLater returns at once and the value lands later, so a read straight after a call
			// from another thread can still see the old string.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					count.set(value);
				}
			});
		}
	}

	/**
	 * True only when all six read exactly "00". A count that is still null, or one whose queued
	 * update has not yet run, makes it false.
	 */
	public boolean isEmpty() {
		if ( (EMPTY_VALUE.equals(this.getApprovalCount())) &&
				(EMPTY_VALUE.equals(this.getAuditCount())) &&
				(EMPTY_VALUE.equals(this.getAuthCount())) &&
				(EMPTY_VALUE.equals(this.getRepairCount())) &&
				(EMPTY_VALUE.equals(this.getPaymentsCount())) &&
				(EMPTY_VALUE.equals(this.getTransfersCount())) ) 
			return true; 
		else
			return false;
	}
}
