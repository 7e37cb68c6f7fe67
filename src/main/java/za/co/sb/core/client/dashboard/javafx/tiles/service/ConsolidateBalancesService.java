/*
 * Fetches consolidated balances for the balance type held in properties on a background JavaFX
 * task and turns them into display rows. The total and each row's base and local amounts go
 * through formatters that share getEntryMap with different thresholds, so the short, long and
 * total forms start abbreviating at different sizes. Entries are sorted by local amount, largest
 * first, and then the properties' balance list is rebuilt from them. setItemProviders has to find
 * the "ConsolidatedBalances" provider before the service runs.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.ConsolidatedBalancesWrapper;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ConsolidatedBalancesEntry;
import za.co.sb.core.client.dashboard.javafx.tiles.model.ConsolidatedBalancesProperties;
import za.co.sb.core.client.dashboard.javafx.tiles.model.Money;
import za.co.sb.core.client.utils.country.CountryDetails;

public class ConsolidateBalancesService extends Service<ConsolidatedBalancesProperties> {

    private AbstractFxDashboardItemProvider consolidatedBalancesProvider;
    private ConsolidatedBalancesProperties properties;

	/**
	 * Each key is the lower bound of a range, mapped to its suffix. floorEntry picks the largest
	 * bound that is not above the value looked up.
	 */
	private static final NavigableMap<Double, String> AMOUNT_SUFFIXES = new TreeMap<Double, String>();

	static {
		AMOUNT_SUFFIXES.put(1d, "");
		AMOUNT_SUFFIXES.put(1e3, "k");
		AMOUNT_SUFFIXES.put(1e6, "M");
		AMOUNT_SUFFIXES.put(1e9, "G");
		AMOUNT_SUFFIXES.put(1e12, "T");
		AMOUNT_SUFFIXES.put(1e15, "P");
		AMOUNT_SUFFIXES.put(1e18, "E");
	}

    public ConsolidateBalancesService(ConsolidatedBalancesProperties consolidatedBalancesProperties) {
        this.properties = consolidatedBalancesProperties;
    }

    @Override
    protected Task<ConsolidatedBalancesProperties> createTask() {
        return new Task<ConsolidatedBalancesProperties>() {
            @Override
            protected ConsolidatedBalancesProperties call() {
                try {

					// The balance type is passed as the single parameter before fetchData, so the
					// fetch returns that type.
					consolidatedBalancesProvider.setSingleParameter(properties.getBalanceType());

                    ConsolidatedBalancesWrapper consolidatedBalancesWrapper = consolidatedBalancesProvider.fetchData().getItem();

                    properties.setTotalCurrency(consolidatedBalancesWrapper.getTotalCurrency());
					properties.setTotalAmount(formatAmountTotal(consolidatedBalancesWrapper.getTotalAmount()));

					// sorting by local amount
					Collections.sort(consolidatedBalancesWrapper.getEntries(), new Comparator<ConsolidatedBalancesWrapper.Entry>() {
						@Override
						public int compare(ConsolidatedBalancesWrapper.Entry o1, ConsolidatedBalancesWrapper.Entry o2) {
							// Comparing o2 to o1 gives descending order. The wrapper's own entry
							// list is sorted in place.
							return o2.getLocalAmount().compareTo(o1.getLocalAmount());
						}
					});

					// The list is cleared before refilling, so rows do not pile up across runs.
					properties.getBalances().clear();
					for (ConsolidatedBalancesWrapper.Entry consolidatedBalance : consolidatedBalancesWrapper.getEntries()) {
						ConsolidatedBalancesEntry consolidatedBalanceEntry = new ConsolidatedBalancesEntry();
						// Only the text before the first comma of the country name is kept, so a
						// name of the form "X, Y" shows as "X".
						consolidatedBalanceEntry.setCountry(CountryDetails.getInstance().getCountry(consolidatedBalance.getCountryCode()).getCountryName().split(",")[0]);
						consolidatedBalanceEntry.setBaseAmount(new Money(consolidatedBalance.getBaseCurrency(), formatAmount(consolidatedBalance.getBaseAmount())));
						consolidatedBalanceEntry.setInCountryAmount(new Money(consolidatedBalance.getLocalCurrency(), formatAmount(consolidatedBalance.getLocalAmount())));

						// long format
						consolidatedBalanceEntry.setBaseAmountLong(new Money(consolidatedBalance.getBaseCurrency(), formatAmountLong(consolidatedBalance.getBaseAmount())));
						consolidatedBalanceEntry.setInCountryAmountLong(new Money(consolidatedBalance.getLocalCurrency(), formatAmountLong(consolidatedBalance.getLocalAmount())));
						properties.getBalances().add(consolidatedBalanceEntry);
					}

                } catch (SessionExpiredError se) {
                    FlowFactory.getInstance().getFlowController().handleError(se);
                }
                return properties;
            }
        };
    }

    /**
     * Keeps the first AbstractFxDashboardItemProvider with item id "ConsolidatedBalances" and
     * stops scanning.
     */
    public void setItemProviders(List<DashboardItemProvider> itemProviders) {

        for (DashboardItemProvider provider : itemProviders) {
            if (provider instanceof AbstractFxDashboardItemProvider && "ConsolidatedBalances".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
                consolidatedBalancesProvider = ((AbstractFxDashboardItemProvider) provider);
                break;
            }
        }
    }

	/**
	 * Abbreviates from 1 000 upwards. Example: 12 300 is at least 1e3, floorEntry(12300) is 1e3
	 * with "k", 12300 / 1e3 = 12.3, and the result is "12.30k". An amount of 999 stays "999.00".
	 */
	private String formatAmount(BigDecimal amountVal) {
		final Map.Entry<Double, String> e = getEntryMap(amountVal, 1d);
		return formatValue(amountVal.doubleValue() / e.getKey(), e.getValue());
	}

	/**
	 * Uses a split of 1e6, so amounts whose magnitude is below 1e9 are shown in full with two
	 * decimals.
	 */
	private String formatAmountLong(BigDecimal amountVal) {
		final Map.Entry<Double, String> e = getEntryMap(amountVal, 1e6);
		return formatValue(amountVal.doubleValue() / e.getKey(), e.getValue());
	}

	/**
	 * Uses a split of 1e9, so totals whose magnitude is below 1e12 are shown in full with two
	 * decimals.
	 */
	private String formatAmountTotal(BigDecimal amountVal) {
		final Map.Entry<Double, String> e = getEntryMap(amountVal, 1e9);
		return formatValue(amountVal.doubleValue() / e.getKey(), e.getValue());
	}

	/**
	 * Uses a space as the grouping separator and always shows two decimals, so 1234567.891 with an
	 * empty suffix becomes "1 234 567.89". The suffix is appended for both signs, and the decimal
	 * separator follows the default locale.
	 */
	private String formatValue(double value, String suffix) {
		final DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
		decimalFormatSymbols.setGroupingSeparator(' ');
		final DecimalFormat decimalFormat = new DecimalFormat("###,##0.00", decimalFormatSymbols);
		decimalFormat.setPositiveSuffix(suffix);
		decimalFormat.setNegativeSuffix(suffix);
		return decimalFormat.format(value);
	}

	/**
	 * A negative amount is looked up by its absolute value, so the sign never changes the suffix
	 * chosen. Amounts below split × 1000 get the first entry (divisor 1, no suffix); larger ones
	 * are divided by split before the floor lookup.
	 */
	private static Map.Entry<Double, String> getEntryMap(final BigDecimal amountValue, final double split) {
		if (amountValue.doubleValue() < 0) {
			return getEntryMap(amountValue.abs(), split);
		} else if (amountValue.doubleValue() < split * 1E3) {
			return AMOUNT_SUFFIXES.firstEntry();
		} else {
			return AMOUNT_SUFFIXES.floorEntry(amountValue.doubleValue() / split);
		}
	}


}
