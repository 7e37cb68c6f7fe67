package za.co.sb.core.client.dashboard.javafx.tiles.model;

import java.util.HashMap;
import java.util.Map;

import javafx.util.StringConverter;

/**
 * The Class BalanceConverter.
 */

public class BalanceConverter extends StringConverter<BalanceType> {
	private Map<String, BalanceType> mapBalanceTypes = new HashMap<String, BalanceType>();

	@Override
	public BalanceType fromString(String balanceTypeText) {
		return mapBalanceTypes.get(balanceTypeText);
	}

	/**
	 * Each type passed through toString is recorded by the text it returns, and a later type with
	 * the same text replaces it. fromString returns null for a text never seen here.
	 */
	@Override
	public String toString(BalanceType balanceType) {
		mapBalanceTypes.put(balanceType.getBalanceText(), balanceType);
		return balanceType.getBalanceText();
	}
}
