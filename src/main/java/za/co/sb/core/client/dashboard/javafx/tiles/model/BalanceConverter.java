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
	public BalanceType fromString(String balanceTypeCode) {
		return mapBalanceTypes.get(balanceTypeCode);
	}

	/**
	 * Each type passed through toString is recorded by its code, and a later type with the same
	 * code replaces it. fromString returns null for a code never seen here.
	 */
	@Override
	public String toString(BalanceType balanceCurrencyType) {
		mapBalanceTypes.put(balanceCurrencyType.getBalanceCode(), balanceCurrencyType);
		return balanceCurrencyType.getBalanceText();
	}
}
