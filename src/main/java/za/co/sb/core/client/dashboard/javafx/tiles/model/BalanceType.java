package za.co.sb.core.client.dashboard.javafx.tiles.model;

/**
 * The Class BalanceType.
 */

public class BalanceType {
	private String balanceCode;
	private String balanceText;

	/**
	 * Plain mutable holder. Changing the text after BalanceConverter has recorded this type leaves
	 * it stored under the old text.
	 */
	public BalanceType(String balanceCode, String balanceText) {
		this.balanceCode = balanceCode;
		this.balanceText = balanceText;
	}

	public String getBalanceCode() {
		return balanceCode;
	}

	public void setBalanceCode(String balanceCode) {
		this.balanceCode = balanceCode;
	}

	public String getBalanceText() {
		return balanceText;
	}

	public void setBalanceText(String balanceText) {
		this.balanceText = balanceText;
	}
}
