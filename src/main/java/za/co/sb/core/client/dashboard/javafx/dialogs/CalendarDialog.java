/*
 * Presents a two-tab date-range picker as a JavaFX GridPane that loads calendarDialog.fxml with
 * itself as both root and controller. FXMLLoader.load in the constructor calls initialize, which
 * builds four DatePickers and attaches day-cell factories that disable out-of-range days. It then
 * places each picker's popup content into the today or custom grid. Listeners on each picker clamp
 * the chosen value against fromLimitDate, today (or today minus six days in cash-flow mode) and,
 * on the custom tab, a 30-day span, and record it in the shared fromDate and toDate fields.
 * Month-arrow handlers shift pickers by a month, which re-runs those listeners, and toggle arrows
 * by comparing month label texts; confirm and confirmCustom then set the time of day that
 * getDateFrom and getDateTo return.
 */
package za.co.sb.core.client.dashboard.javafx.dialogs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.DateCell;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.util.Callback;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class CalendarDialog extends GridPane implements Initializable {

    /**
     * Receives the Today tab's two calendar views at columns 0 and 2 of row 2.
     */
    @FXML
    private GridPane todayCalendar;
    /**
     * Receives the Custom tab's From and To calendar views at columns 0 and 2 of row 2.
     */
    @FXML
    private GridPane calendarCustom;
    /**
     * Start of the selected range, shared by both tabs. initDates, initCustDates, the From
     * listeners, confirm and confirmCustom all write it, so it holds whichever tab wrote last.
     */
    private Date fromDate;
    /**
     * End of the selected range, shared by both tabs. The To listeners store it at midnight, while
     * initDates, initCustDates, confirm and confirmCustom move it to 23:59:59.
     */
    private Date toDate;
    /**
     * The four pickers are created in initialize; only their popup content is added to the grids,
     * and their value properties drive the listeners.
     */
    private DatePicker datePickerFrom;
    private DatePicker datePickerTo;
    private DatePicker datePickerFromCustom;
    private DatePicker datePickerToCustom;
    @FXML
    private Label dateRangeHeaderLabel;
    @FXML
    private Label max31dayLabel;
    /**
     * Written by the picker listeners, by confirm (so that a later confirm starts from the confirmed
     * fromDate) and by every cell render of the custom factories. Read by setPreviousMonth,
     * setNextMonth and confirm, so its value reflects whichever of those wrote last.
     */
    private boolean isFirstCalendarSelected;
    @FXML
    private Label firstMonthLabel;
    @FXML
    private Label secondMonthLabel;
    @FXML
    private Label firstMonthLabelCustom;
    @FXML
    private Label secondMonthLabelCustom;
    @FXML
    private Hyperlink prevMonthBtn;
    @FXML
    private Hyperlink nextMonthBtn;
    @FXML
    private Hyperlink prevMonthBtnCustom;
    @FXML
    private Hyperlink nextMonthBtnCustomFrom;
    @FXML
    private Hyperlink prevMonthBtnCustomTo;
    @FXML
    private Hyperlink nextMonthBtnCustom;

    /**
     * Set during the FXML load in the constructor, so it is available once construction returns.
     */
    public DatePicker getDatePickerFromCustom() {
        return datePickerFromCustom;
    }

    public DatePicker getDatePickerToCustom() {
        return datePickerToCustom;
    }

    /**
     * Captured once per instance; every limit, label and clamp is computed from this value, not
     * from the clock at call time.
     */
    private LocalDate today = LocalDate.now();
    /**
     * Earliest selectable day, set to today minus monthLimit months. minusMonths clamps to a valid
     * day, so today 31 August with 6 months gives the last day of February.
     */
    private LocalDate fromLimitDate;
    protected LocalDate oldDateFrom;
    protected LocalDate oldDateTo;
    protected LocalDate oldDateFromCustom;
    protected LocalDate oldDateToCustom;
    /**
     * Month limit used by the single-argument constructor.
     */
    public static final int DEFAULT_MONTH_RANGE = 6;
    /**
     * Cash-flow mode caps the From days at today minus six and makes confirm produce seven-day
     * ranges. It also makes the custom To calendar require at least six days after From.
     */
    private boolean isCashFlowCalendarSelected = false;
    @FXML
    private Hyperlink confirmCustomBtn;
    @FXML
    private Hyperlink confirmTodayBtn;
    @FXML
    private Label calendarTitle;
    @FXML
    private Hyperlink closeLink;
    @FXML
    protected Hyperlink closeCustomLink;
	@FXML
	private Tab todayTab;
	@FXML
	private Tab customTab;

    /**
     * calendarTitle is injected during the load in the constructor, so this can be called right
     * after construction.
     */
    public void setCalendarTitle(String title) {
        calendarTitle.setText(title);
    }

    /**
     * Set true by setNextMonthFromCustom and false by setPreviousMonthFromCustom, before they
     * change the From value. The custom From listener reads it to decide whether To is pulled back
     * to today.
     */
    private boolean isNextMonth = false;

    /**
     * Order matters here: today is already set by its field initializer, and fromLimitDate must be
     * set before load, because load calls initialize, whose cells and listeners compare days
     * against it.
     */
    public CalendarDialog(int monthLimit, boolean isCashFlowCalendarSelected) {
        this.setId("customCalendar");
        this.isCashFlowCalendarSelected = isCashFlowCalendarSelected;
        setDateLimitsForTodayCalendar(monthLimit);
        // getClass() resolves the FXML next to the runtime class, so a subclass in another package
        // would look in its own package.
        FXMLLoader fxmlLoader = new FXMLLoader(this.getClass().getResource("calendarDialog.fxml"));
        fxmlLoader.setController(this);
        fxmlLoader.setRoot(this);
        try {
            fxmlLoader.load();
        } catch (IOException e) {
            // Wraps the checked IOException so construction fails with an unchecked exception
            // carrying the cause.
            throw new RuntimeException(e);
        }
    }

    public CalendarDialog(boolean isCashFlowCalendarSelected) {
        this(DEFAULT_MONTH_RANGE, isCashFlowCalendarSelected);
    }

    /**
     * Builds the label text as the month name in the default locale, a space and the year; for
     * example (3, y) gives the March name followed by y. The arrow logic compares labels by this
     * exact string, so every month label must come from here.
     */
    private String getMonthForInt(int monthNumber, int year) {
        String month = "wrong date";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // DateFormatSymbols.getMonths has a thirteenth, empty entry, and this check keeps month
        // numbers outside 1 to 12 from indexing it, giving "wrong date" plus the year instead.
        if (monthNumber - 1 >= 0 && monthNumber - 1 <= 11) {
            month = months[monthNumber - 1];
        }
        return month + " " + year;
    }

    /**
     * Cell factory for both Today-tab pickers. It greys out days outside the window from
     * fromLimitDate to today, or to today minus six in cash-flow mode; both end days stay enabled
     * because the comparisons are strict.
     */
    final Callback<DatePicker, DateCell> dayCellFactory = new Callback<DatePicker, DateCell>() {
        @Override
        public DateCell call(final DatePicker datePicker) {
            return new DateCell() {
                @Override
                public void updateItem(LocalDate item, boolean empty) {
                	// In cash-flow mode confirm adds six days to the chosen start, so the last
                	// start allowed is today minus six. With today on the 20th, the 14th is the
                	// last enabled day and confirm extends it to the 20th at 23:59:59.
                	if (isCashFlowCalendarSelected){
                    super.updateItem(item, empty);
                    if ((item.isBefore(fromLimitDate)) || (item.isAfter(today.minusDays(6)))) {
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                	}
                	
                	else {
                		super.updateItem(item, empty);
                        if ((item.isBefore(fromLimitDate)) || (item.isAfter(today))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                	}
                }
            };
        }
    };

    /**
     * Cell factory for the custom From picker. Besides the outer window it limits days to 30
     * either side of that picker's current value, so the enabled span moves with each new From
     * value.
     */
    final Callback<DatePicker, DateCell> dayCellFactoryFromCustom = new Callback<DatePicker, DateCell>() {
        @Override
        public DateCell call(final DatePicker datePicker) {
            return new DateCell() {
                @Override
                public void updateItem(LocalDate item, boolean empty) {
                	if (isCashFlowCalendarSelected){
                    	super.updateItem(item, empty);
                    	isFirstCalendarSelected = true;
                        if ((item.isBefore(fromLimitDate)) || (item.isAfter(today.minusDays(6)))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                        // With From on the 10th, only days from 30 days before to 30 days after
                        // the 10th stay enabled, intersected with the outer window above.
                        if ((item.isBefore(datePickerFromCustom.getValue().minusDays(30))) || (item.isAfter((datePickerFromCustom.getValue().plusDays(30))))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                	}
                	else {
                		super.updateItem(item, empty);
                		isFirstCalendarSelected = true;
                        if ((item.isBefore(fromLimitDate)) || (item.isAfter(today))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                        if ((item.isBefore(datePickerFromCustom.getValue().minusDays(30))) || (item.isAfter((datePickerFromCustom.getValue().plusDays(30))))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                	}
                }
            };
        }
    };

    /**
     * Cell factory for the custom To picker. Its upper bound is today in both modes, and every
     * rule is measured from the custom From value, so To days depend on the From choice.
     */
    final Callback<DatePicker, DateCell> dayCellFactoryToCustom = new Callback<DatePicker, DateCell>() {
        @Override
        public DateCell call(final DatePicker datePicker) {
            return new DateCell() {
                @Override
                public void updateItem(LocalDate item, boolean empty) {
                    super.updateItem(item, empty);
                    if (isCashFlowCalendarSelected) {
                    isFirstCalendarSelected = true;
                    if ((item.isBefore(fromLimitDate)) || (item.isAfter(today))) {
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                    // The From day itself is disabled in cash-flow mode, and the next rule
                    // disables the five days after it, so the earliest To is From plus six. With
                    // From on the 1st, the 1st to the 6th are off and the 7th is the first enabled
                    // day.
                    if (item.isEqual(datePickerFromCustom.getValue())){
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                    if ((item.isAfter(datePickerFromCustom.getValue())) && (item.isBefore(datePickerFromCustom.getValue().plusDays(6)))){
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                    if (item.isBefore(datePickerFromCustom.getValue())){
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                    // Keeps To within 30 days of From.
                    if ((item.isBefore(datePickerFromCustom.getValue().minusDays(30))) || (item.isAfter((datePickerFromCustom.getValue().plusDays(30))))) {
                        this.setDisable(true);
                        this.getStyleClass().add("next-month");
                    }
                    }else {
                        // Outside cash-flow mode, To may equal From, giving a single-day range;
                        // only earlier days and days beyond 30 are disabled.
                        isFirstCalendarSelected = true;
                        if ((item.isBefore(fromLimitDate)) || (item.isAfter(today))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                        if ((item.isBefore(datePickerFromCustom.getValue().minusDays(30))) || (item.isAfter((datePickerFromCustom.getValue().plusDays(30))))) {
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                        if (item.isBefore(datePickerFromCustom.getValue())){
                            this.setDisable(true);
                            this.getStyleClass().add("next-month");
                        }
                    }
                }
            };
        }
    };

    /**
     * True when the label shows the month of fromLimitDate, meaning the previous-month arrow has
     * reached the earliest month.
     */
    private boolean compareBackDate(Label label) {
        String backDate = getMonthForInt(fromLimitDate.getMonthValue(), fromLimitDate.getYear());
        return backDate.equals(label.getText());
    }

    /**
     * True when the label shows the latest reachable month. In cash-flow mode that is the month of
     * today minus six, which is the previous month when today falls on the 1st to the 6th.
     */
    private boolean compareFutureDate(Label label) {
    	if (isCashFlowCalendarSelected){
            String futureDate = getMonthForInt(today.minusDays(6).getMonthValue(), today.minusDays(6).getYear());
            return futureDate.equals(label.getText());
    	}
    	else{
        String futureDate = getMonthForInt(today.getMonthValue(), today.getYear());
        return futureDate.equals(label.getText());
    	}
    }

    private void setDateLimitsForTodayCalendar(int month) {
        fromLimitDate = today.minusMonths(month);
    }

    /**
     * {@inheritDoc}
     * <p />
     * This initialize method initializes the labels and date pickers of the today and custom tabs,
     * adds a {@link ChangeListener} to the date pickers and finally adds the calendars to the UI.
     * The label texts are taken from the {@link Internationalizer}.
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // set header labels
        dateRangeHeaderLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.DateRange"));
        // Label texts come from Internationalizer keys, so changing a key here needs a matching
        // entry there.
        max31dayLabel.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Max31Days"));
        todayTab.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Today"));
        customTab.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Custom"));

        //set buttons
        closeCustomLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Cancel"));
        confirmCustomBtn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Ok"));
        closeLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Cancel"));
        confirmTodayBtn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.Calendar.Ok"));

		// Cash-flow start values: the Today To picker sits at today minus six, and the custom pair
		// spans today minus six to today, which meets the six-day minimum of the custom To
		// factory. Otherwise both custom pickers start on today and the Today pair spans one month
		// back to today.
		if (isCashFlowCalendarSelected){
			datePickerFrom = new DatePicker(today.minusMonths(1));
			datePickerTo = new DatePicker(today.minusDays(6));
			datePickerFromCustom = new DatePicker(today.minusDays(6));
			datePickerToCustom = new DatePicker(today);
		}
		else{
			datePickerFrom = new DatePicker(today.minusMonths(1));
			datePickerTo = new DatePicker(today);
			datePickerFromCustom = new DatePicker(today);
			datePickerToCustom = new DatePicker(today);
		}
		// Factories are attached here, before the init methods below take each picker's popup
		// content.
		datePickerFrom.setDayCellFactory(dayCellFactory);
		datePickerTo.setDayCellFactory(dayCellFactory);
		datePickerFromCustom.setDayCellFactory(dayCellFactoryFromCustom);
		datePickerToCustom.setDayCellFactory(dayCellFactoryToCustom);

        // initDates runs first, and in cash-flow mode both init methods call initCustDates and
        // overwrite it. The starting range is therefore today minus six at midnight to today at
        // 23:59:59 in cash-flow mode, and today from midnight to 23:59:59 otherwise.
        initDates();
		try {
			initTodayCalendar();
		} catch (NoSuchMethodException | SecurityException
				| ClassNotFoundException | InstantiationException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			// Rethrows the checked exceptions declared by the init method as unchecked, keeping
			// the cause; the custom tab is then not built.
			throw new IllegalStateException(
					"A problem occured initializing the today calendar", e);
		}
		try {
			initCustomCalendar();
		} catch (NoSuchMethodException | SecurityException
				| ClassNotFoundException | InstantiationException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			throw new IllegalStateException(
					"A problem occured initializing the custom calendars", e);
		}
    }

    /**
     * Sets a one-day default range. With today on the 20th, fromDate is the 20th at local midnight
     * and toDate the 20th at 23:59:59, or the 14th for both in cash-flow mode.
     */
    private void initDates() {
        //initializing from the Today calendar
        if (isCashFlowCalendarSelected) {
            fromDate = Date.from((today.minusDays(6)).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } else {
            fromDate = Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        // toDate is derived from fromDate, so both fall on the same calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        toDate = calendar.getTime();
    }

    /**
     * Called only in cash-flow mode from the two init methods. toDate is first set to today's
     * midnight and then moved to 23:59:59, giving a seven-day window that includes today.
     */
    private void initCustDates() {
        // range from six days ago up to the end of today
            fromDate = Date.from((today.minusDays(6)).atStartOfDay(ZoneId.systemDefault()).toInstant());
            toDate = Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant());
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        toDate = calendar.getTime();
    }

    /**
     * Sets the custom labels and range, wraps both custom pickers, registers their listeners, sets
     * the starting arrow states and places both views in calendarCustom.
     */
    private void initCustomCalendar() throws NoSuchMethodException,
            ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        //Setting month labels
        if (isCashFlowCalendarSelected) {
            firstMonthLabelCustom.setText(getMonthForInt(today.minusDays(6).getMonthValue(), today.minusDays(6).getYear()));
            secondMonthLabelCustom.setText(getMonthForInt(today.getMonthValue(), today.getYear()));
            // Cash-flow labels show the month of today minus six and the month of today, which
            // differ on the 1st to the 6th of a month.
            initCustDates();
        } else {
            firstMonthLabelCustom.setText(getMonthForInt(today.getMonthValue(), today.getYear()));
            secondMonthLabelCustom.setText(getMonthForInt(today.getMonthValue(), today.getYear()));
        }
		
        // The nodes from getPopupContent are what the user sees; the pickers themselves stay out
        // of the scene.
        DatePickerSkinFacade skinFirstMonthCustom = new DatePickerSkinFacade(datePickerFromCustom);
        DatePickerSkinFacade skinSecondMonthCustom = new DatePickerSkinFacade(datePickerToCustom);
      //initializing the datepicker calendar which displays month and year
        final Node calendarControlFirstMonthCustom = skinFirstMonthCustom.getPopupContent();
        final Node calendarControlSecondMonthCustom = skinSecondMonthCustom.getPopupContent();

        // Runs on every custom From change. Each setValue below re-enters this listener or the To
        // listener, so the clamps apply one after another until values settle.
        datePickerFromCustom.valueProperty().addListener(new ChangeListener<LocalDate>() {
            @Override
            public void changed(ObservableValue<? extends LocalDate> observable,
                    LocalDate oldDate,
                    LocalDate newDate) {
                //Refresh the selection dates
                if (newDate == null) {
                    return;
                }
                // Runs before the clamps, so arrow states reflect the values as they were when the
                // change arrived.
                handleCustomCalendarArrowsTo();
                if (isCashFlowCalendarSelected) {
                    // In cash-flow mode a From later than today minus six resets the pair to the
                    // default seven-day window. The nested setValue re-enters this listener with
                    // today minus six, and that inner call records fromDate and the label, so this
                    // call can return.
                    if (newDate.isAfter(today.minusDays(6))) {
                        datePickerFromCustom.setValue(today.minusDays(6));
                        datePickerToCustom.setValue(today);
                        return;
                    }
                }
                // If From is more than 30 days before To, To is pulled to From plus 30; with To on
                // day T and a new From of T minus 40, To becomes T minus 10.
                if (newDate.isBefore(datePickerToCustom.getValue().minusDays(30))) {
                    datePickerToCustom.setValue((datePickerFromCustom.getValue()).plusDays(30));
                    prevMonthBtnCustomTo.setDisable(true);
                    
                    handleCustomCalendarArrowsTo();
                }
                // If From is more than 30 days after To, To is set to From minus 30, and the To
                // listener fired by that set then applies its own clamps to the result.
                if (newDate.isAfter((datePickerToCustom.getValue().plusDays(30)))) {
                    datePickerToCustom.setValue(datePickerFromCustom.getValue().minusDays(30));
                }
                // Setting To one day later and back runs the To listener twice against the new
                // From, so To is re-checked even when it ends on the same day; its clamps may
                // still move it.
                if ((newDate.isBefore(datePickerToCustom.getValue().plusDays(30))) && (!newDate.isAfter(today))) {
                    if (!isNextMonth) {
                        datePickerToCustom.setValue((datePickerToCustom.getValue().plusDays(1)));
                        datePickerToCustom.setValue((datePickerToCustom.getValue().minusDays(1)));
                    } else {
                        // After a next-month step on From, To is pulled to today when To plus 30
                        // passes today; with today on the 20th and To on the 5th, To becomes the
                        // 20th.
                        if ((datePickerToCustom.getValue().plusDays(30)).isAfter(today)) {
                            datePickerToCustom.setValue(today);
                        }
                        datePickerToCustom.setValue((datePickerToCustom.getValue().plusDays(1)));
                        datePickerToCustom.setValue((datePickerToCustom.getValue().minusDays(1)));
                    }
                }
                // A From before the earliest allowed day is raised to fromLimitDate, and the
                // nested set re-enters with that value.
                if (newDate.isBefore(fromLimitDate)) {
                    datePickerFromCustom.setValue(fromLimitDate);
                }
                if (newDate.isAfter(today)) {
                    if (isCashFlowCalendarSelected) {
                        datePickerFromCustom.setValue(today.minusDays(6));
                    } else {
                        datePickerFromCustom.setValue(today);
                    }
                }
                // Reads the picker rather than newDate so any clamp made by a nested set is kept;
                // the value is stored at midnight until confirmCustom.
                fromDate = Date.from(datePickerFromCustom.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());

                firstMonthLabelCustom.setText(getMonthForInt(newDate.getMonthValue(), newDate.getYear()));
            }
        });

        // Runs on every custom To change and applies its clamps in order, each set re-entering
        // this listener. The today cap comes last, so it wins over the lower bounds.
        datePickerToCustom.valueProperty().addListener(new ChangeListener<LocalDate>() {
            @Override
            public void changed(ObservableValue<? extends LocalDate> observable, LocalDate oldDate, LocalDate newDate)
			{
				// Refresh the selection dates
				if (newDate == null) {
					return;
				}
                handleCustomCalendarArrowsTo();

                if (newDate.isBefore(datePickerFromCustom.getValue().minusDays(30))) {
                    datePickerToCustom.setValue(datePickerFromCustom.getValue().minusDays(30));
                }
                if (newDate.isAfter(datePickerFromCustom.getValue().plusDays(30))) {
                    datePickerToCustom.setValue(datePickerFromCustom.getValue().plusDays(30));
                }
                // In cash-flow mode To must be at least six days after From. With today on the
                // 20th and From on the 10th, picking the 12th moves To to the 16th.
                if (isCashFlowCalendarSelected) {
                    if (newDate.isBefore(datePickerFromCustom.getValue().plusDays(6))) {
                        datePickerToCustom.setValue(datePickerFromCustom.getValue().plusDays(6));
                    }
                }
                if (newDate.isBefore(datePickerFromCustom.getValue())) {
                    datePickerToCustom.setValue(datePickerFromCustom.getValue());
                }
                if (newDate.isAfter(today)) {
                    datePickerToCustom.setValue(today);
                    // A To clamped to today cannot move to a later month, so the To next arrow is
                    // turned off.
                    nextMonthBtnCustom.setDisable(true);
                }

				// Stored at midnight; confirmCustom later moves it to 23:59:59.
				toDate = Date.from(datePickerToCustom.getValue()
						.atStartOfDay(ZoneId.systemDefault()).toInstant());
				secondMonthLabelCustom.setText(getMonthForInt(datePickerToCustom
						.getValue().getMonthValue(), datePickerToCustom
						.getValue().getYear()));
			}
        });

        // Starting arrow states: both To arrows and the From next arrow are off, and only the From
        // previous arrow is left enabled.
        prevMonthBtnCustomTo.setDisable(true);
        nextMonthBtnCustom.setDisable(true);
        nextMonthBtnCustomFrom.setDisable(true);

        // The picker's own month header is hidden because the month labels replace it.
        calendarControlFirstMonthCustom.lookup(".month-year-pane").setVisible(false);
        calendarCustom.add(calendarControlFirstMonthCustom, 0, 2);
        calendarControlSecondMonthCustom.lookup(".month-year-pane").setVisible(false);

        calendarCustom.add(calendarControlSecondMonthCustom, 2, 2);
    }

    /**
     * Sets the custom To arrows from the current picker values; later blocks override earlier
     * ones, so the order of these checks sets the final state.
     */
    private void handleCustomCalendarArrowsTo() {
        YearMonth yearMonthObjectTo = YearMonth.of(datePickerToCustom.getValue().getYear(), datePickerToCustom.getValue().getMonth());
        YearMonth yearMonthObjectFrom = YearMonth.of(datePickerFromCustom.getValue().getYear(), datePickerFromCustom.getValue().getMonth());
        YearMonth todayMonthObject = YearMonth.of(today.getYear(), today.getMonth());
        int daysInMonth = yearMonthObjectTo.lengthOfMonth();
        if ((daysInMonth - datePickerFromCustom.getValue().getDayOfMonth() < 30) & yearMonthObjectFrom.equals(yearMonthObjectTo)) {
            nextMonthBtnCustom.setDisable(false);
        } else {
            nextMonthBtnCustom.setDisable(true);
        }
        // Compares month numbers only. From in March and To in April gives 1, which turns To next
        // off and To previous on; both in the same month does the reverse.
        int monthPeriod = Math.abs(datePickerToCustom.getValue().getMonthValue() - datePickerFromCustom.getValue().getMonthValue());
        if (monthPeriod >= 1) {
            nextMonthBtnCustom.setDisable(true);
            prevMonthBtnCustomTo.setDisable(false);
        } else {
            nextMonthBtnCustom.setDisable(false);
            prevMonthBtnCustomTo.setDisable(true);
        }
        // Period.getDays is only the day component of a years-months-days period. From 1 March to
        // 15 April gives 14, and From 28 March to 3 April gives 6, which keeps the cash-flow To
        // previous arrow off.
        long datePeriod = Period.between(datePickerFromCustom.getValue(), datePickerToCustom.getValue()).getDays();
        if (isCashFlowCalendarSelected) {
            if ((monthPeriod >= 1) & (datePeriod > 6)) {
                prevMonthBtnCustomTo.setDisable(false);
            } else {
                prevMonthBtnCustomTo.setDisable(true);
            }
        }
        // When From is in the current month, To cannot advance a month, so To next is turned off.
        if (yearMonthObjectFrom.equals(todayMonthObject)) {
            nextMonthBtnCustom.setDisable(true);
        }
        // Labels are rebuilt from the picker values, so they match after every change.
        firstMonthLabelCustom.setText(getMonthForInt(datePickerFromCustom.getValue().getMonthValue(), datePickerFromCustom.getValue().getYear()));
        secondMonthLabelCustom.setText(getMonthForInt(datePickerToCustom.getValue().getMonthValue(), datePickerToCustom.getValue().getYear()));
    }

	/**
	 * Sets the Today labels, wraps both Today pickers, registers their listeners, places both
	 * views in todayCalendar and turns off the next arrow.
	 */
	private void initTodayCalendar() throws NoSuchMethodException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
        //Setting month labels
        if (isCashFlowCalendarSelected) {
            // The first label starts one month back, matching the initial From value of today
            // minus one month.
            firstMonthLabel.setText(getMonthForInt(today.minusMonths(1).getMonthValue(), today.minusMonths(1).getYear()));
            secondMonthLabel.setText(getMonthForInt(today.minusDays(6).getMonthValue(), today.minusDays(6).getYear()));
            // In cash-flow mode this overwrites the range written by initDates.
            initCustDates();
        } else {
            firstMonthLabel.setText(getMonthForInt(today.minusMonths(1).getMonthValue(), today.minusMonths(1).getYear()));
            secondMonthLabel.setText(getMonthForInt(today.getMonthValue(), today.getYear()));
        }

		// The views taken from these wrappers are what the Today tab shows.
		DatePickerSkinFacade skinFirstMonth = new DatePickerSkinFacade(datePickerFrom);
		DatePickerSkinFacade skinSecondMonth = new DatePickerSkinFacade(datePickerTo);

		// initializing the datepicker calendar which displays month and year
		final Node calendarControlSecondMonth = skinSecondMonth.getPopupContent();
						
		final Node calendarControlFirstMonth = skinFirstMonth.getPopupContent();

		// set background color for selection dates
		calendarControlFirstMonth.lookup(".selected").setStyle(
				"-fx-background-color: white; -fx-text-fill: #666666");

		// Marks From as the last-touched picker, which steers setPreviousMonth, setNextMonth and
		// confirm.
		datePickerFrom.valueProperty().addListener(new ChangeListener<LocalDate>() {
            @Override
            public void changed(ObservableValue<? extends LocalDate> observable,
                    LocalDate oldDate,
                    LocalDate newDate) {
                    //Refresh the selection dates
                    if (newDate == null) {
                        return;
                    }
                    isFirstCalendarSelected = true;
                    // lookup returns null when no node has the selected style class, hence the
                    // checks. The inline styles show only the last-touched picker's day as
                    // selected.
                    if (calendarControlSecondMonth.lookup(".selected") != null) {
                        calendarControlSecondMonth.lookup(".selected").setStyle("-fx-background-color: white; -fx-text-fill: #666666");
                    }
                    if (calendarControlFirstMonth.lookup(".selected") != null) {
                        calendarControlFirstMonth.lookup(".selected").setStyle("-fx-background-color: #00AADD; -fx-text-fill: white");
                    }
                    // Clamps re-enter the listener with the clamped value; the upper bound is
                    // today minus six in cash-flow mode and today otherwise.
                    if (newDate.isBefore(fromLimitDate)) {
                        datePickerFrom.setValue(fromLimitDate);
                    }
                    if (isCashFlowCalendarSelected) {
                        if (newDate.isAfter(today.minusDays(6))) {
                            datePickerFrom.setValue(today.minusDays(6));
                        }
                    } else {
                        if (newDate.isAfter(today)) {
                            datePickerFrom.setValue(today);
                        }
                    }

                    // Read from the picker so the clamped value is stored, at midnight.
                    fromDate = Date.from(datePickerFrom.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
                    firstMonthLabel.setText(getMonthForInt(datePickerFrom.getValue().getMonthValue(), newDate.getYear()));                    
            }
        });

        // Hides the picker's own month header; the month labels replace it.
        calendarControlFirstMonth.lookup(".month-year-pane").setVisible(false);
        todayCalendar.add(calendarControlFirstMonth, 0, 2);

        calendarControlSecondMonth.lookup(".month-year-pane").setVisible(false);

        // Mirror of the From listener; marking To as last-touched makes confirm and the month
        // arrows work from the To value.
        datePickerTo.valueProperty().addListener(new ChangeListener<LocalDate>() {
            @Override
            public void changed(ObservableValue<? extends LocalDate> observable,
                    LocalDate oldDate,
                    LocalDate newDate) {
                //Refresh the selection dates
                if (newDate == null) {
                    return;
                }
                
                isFirstCalendarSelected = false;
                if (calendarControlFirstMonth.lookup(".selected") != null) {
					calendarControlFirstMonth.lookup(".selected").setStyle("-fx-background-color: white; -fx-text-fill: #666666");
                }
                if (calendarControlSecondMonth.lookup(".selected") != null) {
                    calendarControlSecondMonth.lookup(".selected").setStyle("-fx-background-color: #00AADD; -fx-text-fill: white");
                }

				// A To before fromLimitDate is raised to it; the nested set re-enters with that
				// value.
				if (newDate.isBefore(fromLimitDate)) {
					datePickerTo.setValue(fromLimitDate);
				}
				if (isCashFlowCalendarSelected) {
					if (newDate.isAfter(today.minusDays(6))) {
						datePickerTo.setValue(today.minusDays(6));
					}
				} else {
					if (newDate.isAfter(today)) {
						datePickerTo.setValue(today);
					}
				}

				// Stored at midnight; confirm later sets the time of day. Reads the picker rather
				// than newDate so that a clamp applied above is kept.
				toDate = Date.from(datePickerTo.getValue().atStartOfDay(ZoneId.systemDefault())
						.toInstant());
				secondMonthLabel.setText(getMonthForInt(datePickerTo.getValue().getMonthValue(),
						datePickerTo.getValue().getYear()));
			}

        });

        // The second calendar already shows the latest month, so the Today next arrow starts off.
        nextMonthBtn.setDisable(true);
        todayCalendar.add(calendarControlSecondMonth, 2, 2);
    }

    
    /**
     * 
     * This method sets the correct months in the Today calendars. Handles the previous button action on the Today tab
     */
    @FXML
    public void setPreviousMonth() {
        // Each branch sets both pickers, and each set runs that picker's listener, which rewrites
        // isFirstCalendarSelected whenever the value changes. The last set here is To, so the flag
        // ends false; in the other branch it ends true.
        nextMonthBtn.setDisable(false);
        if (isFirstCalendarSelected) {
            // Example: From on 15 March becomes 15 February and To becomes 15 March.
            LocalDate current = datePickerFrom.getValue();
            datePickerFrom.setValue(current.minusMonths(1));
            firstMonthLabel.setText(getMonthForInt(current.minusMonths(1).getMonthValue(), current.minusMonths(1).getYear()));
            datePickerTo.setValue(current);
            secondMonthLabel.setText(getMonthForInt(current.getMonthValue(), current.getYear()));
        } else {
            // Example: To on 15 May becomes 15 April and From becomes 15 March; the listeners
            // still clamp both values against the allowed window.
            LocalDate current = datePickerTo.getValue();
            datePickerTo.setValue(current.minusMonths(1));
            secondMonthLabel.setText(getMonthForInt(current.minusMonths(1).getMonthValue(), current.minusMonths(1).getYear()));
            datePickerFrom.setValue(current.minusMonths(2));
            firstMonthLabel.setText(getMonthForInt(current.minusMonths(2).getMonthValue(), current.minusMonths(2).getYear()));
        }
        // The arrow is turned off once either calendar shows the month of fromLimitDate.
        if (compareBackDate(firstMonthLabel)) {
            prevMonthBtn.setDisable(true);
        }
        if (compareBackDate(secondMonthLabel)) {
            prevMonthBtn.setDisable(true);
        }
    }
    
    /**
     * 
     * This method sets the correct months in the Today calendars. Handles the next button action on the Today tab
     */
    @FXML
    public void setNextMonth() {
        // As in setPreviousMonth, the two sets run both listeners, so isFirstCalendarSelected ends
        // false in this branch and true in the other.
        prevMonthBtn.setDisable(false);
        if (isFirstCalendarSelected) {
            // Example: From on 15 March becomes 15 April, and To becomes 15 May, or today when 15 May
            // is later.
            LocalDate current = datePickerFrom.getValue();
            datePickerFrom.setValue(current.plusMonths(1));
            firstMonthLabel.setText(getMonthForInt(current.plusMonths(1).getMonthValue(), current.plusMonths(1).getYear()));
            datePickerTo.setValue(current.plusMonths(2));
            secondMonthLabel.setText(getMonthForInt(datePickerTo.getValue().getMonthValue(), datePickerTo.getValue().getYear()));
        } else {
            // Example: To on 15 April becomes 15 May and From becomes 15 April, subject to the
            // listeners' clamps.
            LocalDate current = datePickerTo.getValue();
            datePickerTo.setValue(current.plusMonths(1));
            secondMonthLabel.setText(getMonthForInt(current.plusMonths(1).getMonthValue(), current.plusMonths(1).getYear()));
            datePickerFrom.setValue(current);
            firstMonthLabel.setText(getMonthForInt(current.getMonthValue(), current.getYear()));
        }
        // The arrow is turned off once either calendar shows the latest reachable month.
        if (compareFutureDate(firstMonthLabel)) {
            nextMonthBtn.setDisable(true);
        }
        if (compareFutureDate(secondMonthLabel)) {
            nextMonthBtn.setDisable(true);
        }
    }

    /**
     * 
     * @return - the selected start date
     */
    public Date getDateFrom() {
        // Returns the Date object held in the field. Before a confirm it is the listener's
        // midnight value; after one it carries the time set there.
        return fromDate;
    }
    
    /**
     * 
     * @return - the selected end date
     */
    public Date getDateTo() {
        // Returns the Date object held in the field, at midnight from a To listener or at 23:59:59
        // after initialisation or a confirm.
        return toDate;
    }
    
    /**
     * 
     * This method finalizes the date range chosen on the Today tab
     */
    @FXML
    public void confirm() {
        // Cash-flow mode builds a seven-day range from the last-touched picker. From To on the
        // 10th it gives the 10th at 00:00 to the 16th at 23:59:59, and from From on the 14th it
        // gives toDate as the 20th at 23:59:59.
        if (isCashFlowCalendarSelected) {
            if (!isFirstCalendarSelected) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                fromDate = calendar.getTime();
                // Calendar.add rolls over month ends, so the 28th of a 30-day month plus six is
                // the 4th of the next month.
                calendar.add(Calendar.DATE, 6);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                toDate = calendar.getTime();
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fromDate);
                calendar.add(Calendar.DATE, 6);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                toDate = calendar.getTime();
            }
        } else {
            // Outside cash-flow mode the range is the single day of the last-touched picker, from
            // midnight to 23:59:59.
            if (!isFirstCalendarSelected) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                // fromDate shares the Date object that holds To's midnight; getTime returns a new
                // Date for toDate, so the two differ afterwards.
                fromDate = toDate;
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                toDate = calendar.getTime();
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fromDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                toDate = calendar.getTime();
            }
        }
        isFirstCalendarSelected = true;
    }

    /**
     * 
     * This method finalizes the date range chosen on the Custom tab
     */
    @FXML
    public void confirmCustom() {
        // Normalises whatever fromDate and toDate were last written by either tab: the start to
        // 00:00:00 and the end to 23:59:59 on their own days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        fromDate = calendar.getTime();
        calendar.setTime(toDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        toDate = calendar.getTime();
    }

    /**
     * 
     * This method sets the correct month in the From Calendar.Handles the previous button action on the Custom day Calendar
     */
    @FXML
    public void setPreviousMonthFromCustom() {
        // Cleared before the From value changes, so the From listener does not pull To back to
        // today on this step.
        isNextMonth = false;
        prevMonthBtnCustomTo.setDisable(false);
        nextMonthBtnCustomFrom.setDisable(false);
        nextMonthBtnCustom.setDisable(true);
        
        // The From listener reacts to this set and may move To to keep it within 30 days.
        datePickerFromCustom.setValue(datePickerFromCustom.getValue().minusMonths(1));
        firstMonthLabelCustom.setText(getMonthForInt(datePickerFromCustom.getValue().getMonthValue(), datePickerFromCustom.getValue().getYear()));
        
        // Turns off the From previous arrow once From shows fromLimitDate's month.
        if (compareBackDate(firstMonthLabelCustom)) {
            prevMonthBtnCustom.setDisable(true);
        }
        // When both calendars show the same month and From is not before today, To previous and
        // From next are turned off.
        if (compareCalendarMonths() && !datePickerFromCustom.getValue().isBefore(today)) {
            prevMonthBtnCustomTo.setDisable(true);
            nextMonthBtnCustomFrom.setDisable(true);
        }
        if (compareCalendarMonths()) {
        	nextMonthBtnCustom.setDisable(true);
        }
    }

    /**
     * 
     * This method sets the correct month in the To Calendar.Handles the previous button action on the Custom day Calendar
     */
    @FXML
    public void setPreviousMonthToCustom() {
        // Setting To a month back runs the To listener, which may move it. With From on the 10th
        // and To on the 5th of the next month, To lands on the 5th, before From, and is lifted to
        // the 10th, or to the 16th in cash-flow mode.
        nextMonthBtnCustom.setDisable(false);
        datePickerToCustom.setValue(datePickerToCustom.getValue().minusMonths(1));
        secondMonthLabelCustom.setText(getMonthForInt(datePickerToCustom.getValue().getMonthValue(), datePickerToCustom.getValue().getYear()));
        
        // Turns off To previous once To shows fromLimitDate's month.
        if (compareBackDate(secondMonthLabelCustom)) {
            prevMonthBtnCustomTo.setDisable(true);
        }
        // With both calendars on the same month, To previous and From next are turned off.
        if (compareCalendarMonths()) {
            prevMonthBtnCustomTo.setDisable(true);
            nextMonthBtnCustomFrom.setDisable(true);
        }
    }

    /**
     * 
     * This method sets the correct month in the From Calendar.Handles the next button action on the Custom day Calendar
     */
    @FXML
    public void setNextMonthFromCustom() {
        // Set before the value changes because the From listener reads it during that change.
        isNextMonth = true;
        prevMonthBtnCustom.setDisable(false);
        datePickerFromCustom.setValue(datePickerFromCustom.getValue().plusMonths(1));
        firstMonthLabelCustom.setText(getMonthForInt(datePickerFromCustom.getValue().getMonthValue(), datePickerFromCustom.getValue().getYear()));
        
        // Compares the month only, turning off From next once From reaches the current month.
        if (datePickerFromCustom.getValue().getMonth() == today.getMonth()) {
            nextMonthBtnCustomFrom.setDisable(true);
        }
        // With both calendars on the same month, To previous is turned off.
        if (compareCalendarMonths()) {
            prevMonthBtnCustomTo.setDisable(true);
        }
    }

    /**
     * 
     * This method sets the correct month in the To Calendar.Handles the next button action on the Custom day Calendar
     */
    @FXML
    public void setNextMonthToCustom() {
        // The To listener reacts to the set below and caps To at today and at From plus 30.
        nextMonthBtnCustomFrom.setDisable(false);
        prevMonthBtnCustomTo.setDisable(false);
        nextMonthBtnCustom.setDisable(true);
        datePickerToCustom.setValue(datePickerToCustom.getValue().plusMonths(1));
        secondMonthLabelCustom.setText(getMonthForInt(datePickerToCustom.getValue().getMonthValue(), datePickerToCustom.getValue().getYear()));
        
        // Custom To days run up to today in both modes, so the arrow stops at the current month.
        if (getMonthForInt(today.getMonthValue(), today.getYear()).equals(secondMonthLabelCustom.getText())) {
            nextMonthBtnCustom.setDisable(true);
        }
        // With both calendars on the same month, both To arrows are turned off.
        if (compareCalendarMonths()) {
        	prevMonthBtnCustomTo.setDisable(true);
        	nextMonthBtnCustom.setDisable(true);
        }
    }
    
    
    /**
     * 
     * @param event - handler run when the custom confirm button is pressed
     * This method is used to add a listener to get the date values chosen in the Custom calendar
     */
    public void registerGetDatesCustomListener(EventHandler<MouseEvent> event) {
        // Adds rather than replaces: each call registers another handler. MOUSE_PRESSED is
        // delivered before MOUSE_CLICKED, so these run ahead of handlers added through
        // setConfirmCustomActionHandler.
        confirmCustomBtn.addEventHandler(MouseEvent.MOUSE_PRESSED, event);
    }

    /**
     * 
     * @param event - handler run when the Today confirm button is pressed
     * This method is used to add a listener to get the date values chosen in the Today calendar
     */
    public void registerGetDatesTodayListener(EventHandler<MouseEvent> event) {
        // Adds rather than replaces, and runs on MOUSE_PRESSED, ahead of handlers added through
        // setConfirmActionHandler.
        confirmTodayBtn.addEventHandler(MouseEvent.MOUSE_PRESSED, event);
    }

    /**
     * True when both custom labels show the same month-name and year text from getMonthForInt.
     */
    private boolean compareCalendarMonths() {
        String fromMonth = firstMonthLabelCustom.getText();
        String toMonth = secondMonthLabelCustom.getText();
        return fromMonth.equals(toMonth);
    }
    
    /**
     * Each call adds another click handler; earlier ones stay registered.
     */
    public void setCloseActionHandler(EventHandler<MouseEvent> handler) {
        closeLink.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
    }
    public void setCloseCustomActionHandler(EventHandler<MouseEvent> handler) {
        closeCustomLink.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
    }
    
    /**
     * Runs on MOUSE_CLICKED, after handlers added through registerGetDatesCustomListener, which
     * run on the press.
     */
    public void setConfirmCustomActionHandler(EventHandler<MouseEvent> handler) {
        confirmCustomBtn.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
    }
    /**
     * Each call adds another click handler on the Today confirm link, which runs after the press
     * handlers.
     */
    public void setConfirmActionHandler(EventHandler<MouseEvent> handler){
    	confirmTodayBtn.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
    }
}
