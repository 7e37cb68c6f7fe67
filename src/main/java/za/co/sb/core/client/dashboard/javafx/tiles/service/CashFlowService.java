/*
 * Loads cash-flow series for one account on a background JavaFX task and lays them over a per-day
 * axis kept in the shared properties object. The task first rebuilds the list of days from the
 * from/to dates. It then fetches the same range one year earlier and shifts those dates forward,
 * so both years key on the same days, and finally fetches the current range. Each series becomes
 * an ordered map from "yyyy-MM-dd" day strings to amounts. setItemProviders has to find the
 * provider before the service starts, because the task calls it without a null check.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.service;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.CashFlowParameterWrapper;
import za.co.sb.core.client.components.navigation.CashFlowWrapper;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.model.CashFlowProperties;

public class CashFlowService extends Service<CashFlowProperties> {

	/**
	 * Provider whose item id is "CashFlow". Both fetches in a run use it, and its complex
	 * parameter is replaced between them.
	 */
	private AbstractFxDashboardItemProvider cashFlowProvider;
	/**
	 * Shared model that is read for the account and the date range, and written with the date
	 * points and the eight amount maps. The same instance is returned by every run.
	 */
	private CashFlowProperties properties;
	/**
	 * Keys are day-only strings, so any time of day in an incoming date still matches the date
	 * point for that day.
	 */
	private SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CashFlowService(CashFlowProperties cashFlowProperties) {
		this.properties = cashFlowProperties;
	}

	@Override
	protected Task<CashFlowProperties> createTask() {
		return new Task<CashFlowProperties>() {
			@Override
			protected CashFlowProperties call() {
				try {

					// This has to run first, because all eight map builders below iterate
					// properties.getDatePoints().
					setDatePointsData();

					CashFlowParameterWrapper cashFlowParameterWrapper = new CashFlowParameterWrapper();

					cashFlowParameterWrapper.setAccountKey(properties.getAccount().getAccountKey());
					cashFlowParameterWrapper.setAccountNumber(properties.getAccount().getNumber());
					cashFlowParameterWrapper.setAccountType(properties.getAccount().getAccountType());
					cashFlowParameterWrapper.setAccountTypeCode(properties.getAccount().getAccountTypeCode());
					cashFlowParameterWrapper.setAccountTypeShortDesc(properties.getAccount().getAccountTypeShortDesc());
					cashFlowParameterWrapper.setBranchName(properties.getAccount().getBranchName());
					cashFlowParameterWrapper.setAccountBIC(properties.getAccount().getBic());
					cashFlowParameterWrapper.setAccountCurrencyCode(properties.getAccount().getAccountCurrencyCode());
					cashFlowParameterWrapper.setAccountSortCode(properties.getAccount().getAccountSortCode());
					cashFlowParameterWrapper.setAccountOwner(properties.getAccount().getAccountOwner());
					cashFlowParameterWrapper.setSerialNumber(properties.getAccount().getSerialNumber());
					cashFlowParameterWrapper.setAccountName(properties.getAccount().getName());
					cashFlowParameterWrapper.setAccountIBAN(properties.getAccount().getAccountIBAN());
					
					// same date range, one year earlier
					Calendar cal = Calendar.getInstance();
					cal.setTime(properties.getFromDate());
					// Calendar clamps the day of month, so 29 Feb 2024 becomes 28 Feb 2023.
					cal.add(Calendar.YEAR, -1);
					cashFlowParameterWrapper.setFromDate(cal.getTime());
					cal.setTime(properties.getToDate());
					cal.add(Calendar.YEAR, -1);
					cashFlowParameterWrapper.setToDate(cal.getTime());

					// The parameter is set before fetchData, so this fetch returns the
					// previous-year range.
					cashFlowProvider.setComplexParameter(cashFlowParameterWrapper);

					CashFlowWrapper dashboardWrapperPreviousYear = cashFlowProvider.fetchData().getItem();

					// Closing balance passes true, so days without data carry the last amount
					// forward; the three flow series pass false, so those days become zero.
					properties.setClosingBalanceAmountPreviousYearMap(getDatePointsAmountMapForPreviousYear(properties.getDatePoints(), dashboardWrapperPreviousYear.getClosingBalDateList(),
							dashboardWrapperPreviousYear.getClosingBalanceListAmount(), true));
					properties.setInFlowsAmountPreviousYearMap(getDatePointsAmountMapForPreviousYear(properties.getDatePoints(), dashboardWrapperPreviousYear.getInflowDateList(),
							dashboardWrapperPreviousYear.getInFlowsListAmount(), false));
					properties.setOutFlowsAmountPreviousYearMap(getDatePointsAmountMapForPreviousYear(properties.getDatePoints(), dashboardWrapperPreviousYear.getOutflowDateList(),
							dashboardWrapperPreviousYear.getOutFlowsListAmount(), false));
					properties.setNetFlowsAmountPreviousYearMap(getDatePointsAmountMapForPreviousYear(properties.getDatePoints(), dashboardWrapperPreviousYear.getNetflowDateList(),
							dashboardWrapperPreviousYear.getNetFlowsListAmount(), false));

					// The same wrapper is reused: only the dates go back to the current range, and
					// the account fields set above stay.
					cashFlowParameterWrapper.setFromDate(properties.getFromDate());
					cashFlowParameterWrapper.setToDate(properties.getToDate());

					cashFlowProvider.setComplexParameter(cashFlowParameterWrapper);

					CashFlowWrapper dashboardWrapper = cashFlowProvider.fetchData().getItem();

					properties.setCurrency(properties.getAccount().getAccountCurrencyCode());
					properties.setClosingBalanceAmountMap(getDatePointsAmountMap(properties.getDatePoints(), dashboardWrapper.getClosingBalDateList(), dashboardWrapper.getClosingBalanceListAmount(), true));
					properties.setInFlowsAmountMap(getDatePointsAmountMap(properties.getDatePoints(), dashboardWrapper.getInflowDateList(), dashboardWrapper.getInFlowsListAmount(), false));
					properties.setOutFlowsAmountMap(getDatePointsAmountMap(properties.getDatePoints(), dashboardWrapper.getOutflowDateList(), dashboardWrapper.getOutFlowsListAmount(), false));
					properties.setNetFlowsAmountMap(getDatePointsAmountMap(properties.getDatePoints(), dashboardWrapper.getNetflowDateList(), dashboardWrapper.getNetFlowsListAmount(), false));

				} catch (SessionExpiredError se) {
					// On session expiry the flow controller handles the error and the properties
					// are still returned. If the expiry comes on the second fetch, only the
					// previous-year maps have been refreshed.
					FlowFactory.getInstance().getFlowController().handleError(se);
				}
				return properties;
			}
		};
	}
	
	/**
	 * Builds one entry per date point, in date-point order. Incoming amounts are first indexed by
	 * day; if two incoming dates share a day, the later amount wins. Example: points 1–3 Jan with
	 * data {1 Jan: 100, 3 Jan: 50} give 100, 100, 50 for a closing balance, since it starts from
	 * zero and carries forward. The same input gives 100, 0, 50 for a flow series. The amount list
	 * is read by the same index as the date list.
	 */
	private Map<String, BigDecimal> getDatePointsAmountMap(List<Date> datePoints, List<Date> incomingBalancesDates, List<BigDecimal> incomingBalancesAmount, boolean isClosingBalance) {
		Map<String, BigDecimal> map = new LinkedHashMap<String, BigDecimal>();
		Map<String, BigDecimal> datePointsAmountMap = new LinkedHashMap<String, BigDecimal>();
		BigDecimal lastAmount = BigDecimal.ZERO;

		for (int i = 0; i < incomingBalancesDates.size(); i++) {
			map.put(keyFormat.format(incomingBalancesDates.get(i)), incomingBalancesAmount.get(i));
		}

		for (Date day : datePoints) {
			String key = keyFormat.format(day);
			if (map.containsKey(key)) {
				lastAmount = map.get(key);
			} else if (!isClosingBalance) {
				lastAmount = BigDecimal.ZERO;
			}
			datePointsAmountMap.put(key, lastAmount);
		}

		return datePointsAmountMap;

	}

	/**
	 * Same fill as getDatePointsAmountMap, except that each incoming date is moved one year
	 * forward before it is keyed. Last year's 5 Mar therefore lands on this year's 5 Mar point. A
	 * 28 Feb from a non-leap year maps to 28 Feb, so a leap-day point gets no data: it carries
	 * forward for a closing balance and is zero for flows.
	 */
	private Map<String, BigDecimal> getDatePointsAmountMapForPreviousYear(List<Date> datePoints, List<Date> incomingBalancesDates, List<BigDecimal> incomingBalancesAmount, boolean isClosingBalance) {
		Map<String, BigDecimal> map = new LinkedHashMap<String, BigDecimal>();
		Map<String, BigDecimal> datePointsAmountMap = new LinkedHashMap<String, BigDecimal>();
		BigDecimal lastAmount = BigDecimal.ZERO;

		for (int i = 0; i < incomingBalancesDates.size(); i++) {
			// shift previous year dates one year forward to match the current date points
			Calendar cal = Calendar.getInstance();
			cal.setTime(incomingBalancesDates.get(i));
			cal.add(Calendar.YEAR, 1);
			map.put(keyFormat.format(cal.getTime()), incomingBalancesAmount.get(i));
		}

		for (Date day : datePoints) {
			String key = keyFormat.format(day);
			if (map.containsKey(key)) {
				lastAmount = map.get(key);
			} else if (!isClosingBalance) {
				lastAmount = BigDecimal.ZERO;
			}
			datePointsAmountMap.put(key, lastAmount);
		}

		return datePointsAmountMap;

	}

	/**
	 * Clears the date points and adds one Date per day from fromDate to toDate inclusive, each
	 * keeping fromDate's time of day. Example: 1 Jan to 3 Jan gives three points. If fromDate is
	 * after toDate the list stays empty, and so do all the maps built from it.
	 */
	private void setDatePointsData() {
		properties.getDatePoints().clear();
		Calendar startCal, endCal;
		startCal = Calendar.getInstance();
		endCal = Calendar.getInstance();
		Date dateFrom = properties.getFromDate();
		Date dateTo = properties.getToDate();
		startCal.setTime(dateFrom);
		endCal.setTime(dateTo);
		while (!startCal.after(endCal)) {
			properties.getDatePoints().add(startCal.getTime());
			startCal.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Keeps the first AbstractFxDashboardItemProvider with item id "CashFlow". If there is none,
	 * the field keeps its previous value.
	 */
	public void setItemProviders(List<DashboardItemProvider> itemProviders) {

		for (DashboardItemProvider provider : itemProviders) {
			if (provider instanceof AbstractFxDashboardItemProvider && "CashFlow".equals(((AbstractFxDashboardItemProvider) provider).getItemId())) {
				cashFlowProvider = ((AbstractFxDashboardItemProvider) provider);
				break;
			}
		}
	}
}
