/*
 * Binds a form to one BaseTimeSchedule and writes each change straight into that object, which
 * getSchedule returns. refresh copies the schedule into the fields under the loading flag, so the
 * item handlers it triggers return early. Each handler writes its field back and redraws the
 * preview of the next runs. The serialized form taken at setSchedule and at each valid Save is
 * what Reset and Cancel restore, by copying it into the same object rather than replacing it.
 * Monthly and yearly recurrences share one card of entries, which only Add, Apply, Remove and
 * Clear change.
 */
package com.zenbetro.f.ui.schedule;

import com.zenbetro.scheduling.BaseTimeSchedule;
import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.basic.TimeScheduleMonthly;
import com.zenbetro.scheduling.basic.TimeScheduleWeekly;
import com.zenbetro.scheduling.basic.TimeScheduleYearly;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The schedule editor UI. It edits its <code>BaseTimeSchedule</code> in place: name, recurrence
 * (daily, weekly, or lists of monthly and yearly entries), start and end, skipped holidays and late
 * time. Save keeps the edits, Reset goes back to the last saved state, Update shows the next runs.
 */
public class ScheduleEditorView extends JPanel {

	/**
	 * An option number is an index here. optionButtons[option] follows this order, options below
	 * OPTION_MONTHLY show the card of their name, and the rest share the card "entries".
	 */
	private static final String[] OPTIONS = { "Daily", "Weekly", "Monthly", "Yearly" };
	/**
	 * Index is the week of the month minus 1: week 1 is "first" and week 5 is "last".
	 */
	private static final String[] WEEKS = { "first", "second", "third", "fourth", "last" };
	private static final int PREVIEW_RUNS = 5;

	private BaseTimeSchedule schedule;
	/**
	 * The serialized schedule as last set or validly saved; Reset deserializes it.
	 */
	private String saved;
	private final BaseTimeScheduleSerializer serializer = new BaseTimeScheduleSerializer();
	/** Set while the fields are filled from the schedule, so that the handlers leave it alone. */
	private boolean loading;

	/**
	 * getWeekdays is indexed by the Calendar day constants, 1 for Sunday to 7 for Saturday. So
	 * weekdays[d] names day d, and the weekday combo index is d - 1.
	 */
	private final String[] weekdays = new DateFormatSymbols().getWeekdays();
	private final String[] months = new DateFormatSymbols().getMonths();

	private JTextField nameField = new JTextField(20);
	private JRadioButton[] optionButtons = new JRadioButton[OPTIONS.length];
	private CardLayout cards = new CardLayout();
	private JPanel cardPanel = new JPanel(cards);
	private JComboBox dailyInterval = numbers(1, 31);
	private JComboBox weeklyInterval = numbers(1, 52);
	/**
	 * Eight slots, so the Calendar constants SUNDAY to SATURDAY (1 to 7) index it directly; slot 0
	 * stays empty.
	 */
	private JCheckBox[] weekDays = new JCheckBox[8];
	private JComboBox entries = new JComboBox();
	private JRadioButton byDate = new JRadioButton("Day");
	private JRadioButton byWeekday = new JRadioButton("The");
	private JComboBox entryDay = numbers(1, 31);
	private JComboBox entryWeek = new JComboBox(WEEKS);
	private JComboBox entryWeekday = new JComboBox();
	private JComboBox entryMonth = new JComboBox();
	private JComboBox startDay = numbers(1, 31);
	private JComboBox startMonth = new JComboBox();
	private JComboBox startYear = new JComboBox();
	private JComboBox startHour = numbers(0, 23);
	private JComboBox startMinute = numbers(0, 59);
	private JRadioButton neverStop = new JRadioButton("Never stop");
	private JRadioButton endOn = new JRadioButton("End on");
	private JComboBox endDay = numbers(1, 31);
	private JComboBox endMonth = new JComboBox();
	private JComboBox endYear = new JComboBox();
	private JCheckBox skipHolidays = new JCheckBox("Skip holidays");
	private JComboBox lateDays = numbers(0, 31);
	private JComboBox lateHours = numbers(0, 23);
	private JComboBox lateMinutes = numbers(0, 59);
	private JLabel entryText = new JLabel(" ");
	private JLabel status = new JLabel(" ");
	private JTextArea preview = new JTextArea(PREVIEW_RUNS, 30);

	public ScheduleEditorView() {
		this(new BaseTimeSchedule());
	}

	public ScheduleEditorView(BaseTimeSchedule schedule) {
		super(new BorderLayout());
		buildUI();
		// setSchedule must come before refresh, because it supplies the daily and weekly parts
		// that refresh reads.
		setSchedule(schedule);
		refresh();
	}

	// ----------------------------------------------------------------------------
	// --- layout
	// ----------------------------------------------------------------------------

	private void buildUI() {
		for (int i = 1; i < weekdays.length; i++) {
			entryWeekday.addItem(weekdays[i]);
		}
		// Only twelve months are added, so a month combo's index equals the Calendar.MONTH value.
		// getMonths may hold a thirteenth entry.
		for (int i = 0; i < 12; i++) {
			entryMonth.addItem(months[i]);
			startMonth.addItem(months[i]);
			endMonth.addItem(months[i]);
		}
		JPanel form = new JPanel();
		form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
		// An action listener on a text field reacts to Enter only; Update, Save and OK read the
		// name again.
		nameField.addActionListener(new EditActionListener(this));
		form.add(row("Name:", nameField));

		ButtonGroup group = new ButtonGroup();
		JPanel options = row("Recurrence:");
		for (int i = 0; i < OPTIONS.length; i++) {
			optionButtons[i] = new JRadioButton(OPTIONS[i]);
			group.add(optionButtons[i]);
			optionButtons[i].addItemListener(new OptionItemListener(this));
			options.add(optionButtons[i]);
		}
		form.add(options);

		dailyInterval.addItemListener(new IntervalItemListener(this));
		cardPanel.add(row("Every", dailyInterval, new JLabel("day(s)")), OPTIONS[0]);
		weeklyInterval.addItemListener(new FrequencyItemListener(this));
		JPanel weekly = new JPanel();
		weekly.setLayout(new BoxLayout(weekly, BoxLayout.Y_AXIS));
		weekly.add(row("Every", weeklyInterval, new JLabel("week(s) on")));
		JPanel days = row("");
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			weekDays[d] = new JCheckBox(weekdays[d]);
			weekDays[d].addItemListener(new RecurrenceItemListener(this));
			days.add(weekDays[d]);
		}
		weekly.add(days);
		cardPanel.add(weekly, OPTIONS[1]);
		cardPanel.add(buildEntries(), "entries");
		cardPanel.setBorder(BorderFactory.createEtchedBorder());
		form.add(cardPanel);

		startDay.addItemListener(new StartItemListener(this));
		startMonth.addItemListener(new StartItemListener(this));
		startYear.addItemListener(new YearItemListener(this));
		startHour.addItemListener(new HourItemListener(this));
		startMinute.addItemListener(new MinuteItemListener(this));
		form.add(row("Start:", startDay, startMonth, startYear, new JLabel("at"), startHour, new JLabel(":"),
				startMinute));
		ButtonGroup endGroup = new ButtonGroup();
		endGroup.add(neverStop);
		endGroup.add(endOn);
		neverStop.addItemListener(new ModeItemListener(this));
		endOn.addItemListener(new ModeItemListener(this));
		endDay.addItemListener(new EndItemListener(this));
		endMonth.addItemListener(new EndItemListener(this));
		endYear.addItemListener(new EndItemListener(this));
		form.add(row("End:", neverStop, endOn, endDay, endMonth, endYear));
		skipHolidays.addItemListener(new HolidayItemListener(this));
		form.add(row("", skipHolidays));
		lateDays.addItemListener(new PeriodItemListener(this));
		lateHours.addItemListener(new PeriodItemListener(this));
		lateMinutes.addItemListener(new PeriodItemListener(this));
		form.add(row("May start late by:", lateDays, new JLabel("days"), lateHours, new JLabel("hours"),
				lateMinutes, new JLabel("minutes")));
		add(form, BorderLayout.NORTH);

		preview.setEditable(false);
		preview.setBorder(BorderFactory.createTitledBorder("Next runs"));
		add(preview, BorderLayout.CENTER);

		JPanel south = new JPanel(new BorderLayout());
		south.add(status, BorderLayout.NORTH);
		south.add(row("", button("Update", new UpdateActionListener(this)), button("Reset",
				new ResetActionListener(this)), button("Save", new SaveActionListener(this)), button("OK",
				new OkActionListener(this)), button("Cancel", new CancelActionListener(this))), BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
	}

	/**
	 * The monthly and yearly recurrences: a list of entries and the fields of one entry.
	 */
	private JPanel buildEntries() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Sizes the combo for a long description, so it does not resize as entries change.
		entries.setPrototypeDisplayValue("The second Wednesday of September");
		entries.addActionListener(new SelectActionListener(this));
		panel.add(row("Entries:", entries, button("Clear", new ClearActionListener(this))));
		ButtonGroup type = new ButtonGroup();
		type.add(byDate);
		type.add(byWeekday);
		byDate.addItemListener(new TypeItemListener(this));
		byWeekday.addItemListener(new TypeItemListener(this));
		entryDay.addItemListener(new DayItemListener(this));
		entryWeekday.addItemListener(new DayItemListener(this));
		entryWeek.addItemListener(new WeekItemListener(this));
		entryMonth.addItemListener(new MonthItemListener(this));
		panel.add(row("", byDate, entryDay, byWeekday, entryWeek, entryWeekday, new JLabel("of"), entryMonth));
		panel.add(row("", button("Add", new AddActionListener(this)), button("Apply", new ApplyActionListener(this)),
				button("Remove", new RemoveActionListener(this)), entryText));
		return panel;
	}

	private static JPanel row(String label, Component... parts) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (label.length() > 0) {
			row.add(new JLabel(label));
		}
		for (int i = 0; i < parts.length; i++) {
			row.add(parts[i]);
		}
		return row;
	}

	private static JButton button(String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private static JComboBox numbers(int from, int to) {
		JComboBox box = new JComboBox();
		for (int i = from; i <= to; i++) {
			box.addItem(Integer.valueOf(i));
		}
		return box;
	}

	// ----------------------------------------------------------------------------
	// --- schedule and fields
	// ----------------------------------------------------------------------------

	public BaseTimeSchedule getSchedule() {
		return schedule;
	}

	/**
	 * Edits the given schedule; its state now is what Reset goes back to.
	 */
	public void setSchedule(BaseTimeSchedule schedule) {
		this.schedule = schedule;
		// Missing daily or weekly parts get interval 1, so refresh and the handlers can read them
		// without null checks. They become part of the saved state too.
		if (schedule.getDaily() == null) {
			schedule.setDaily(new TimeScheduleDaily(schedule.getStartDate(), schedule.getEndDate(), 1));
		}
		if (schedule.getWeekly() == null) {
			schedule.setWeekly(new TimeScheduleWeekly(schedule.getStartDate(), schedule.getEndDate(), 1));
		}
		saved = serializer.serialize(schedule);
	}

	/**
	 * Fills the fields from the schedule.
	 */
	public void refresh() {
		// While loading, the setSelected and setSelectedItem calls below fire item events that the
		// handlers ignore, so partly filled fields are not written back.
		loading = true;
		nameField.setText(schedule.getName());
		int option = schedule.getSelectedOption();
		optionButtons[option].setSelected(true);
		cards.show(cardPanel, option < BaseTimeSchedule.OPTION_MONTHLY ? OPTIONS[option] : "entries");
		dailyInterval.setSelectedItem(Integer.valueOf(schedule.getDaily().getInterval()));
		TimeScheduleWeekly weekly = schedule.getWeekly();
		weeklyInterval.setSelectedItem(Integer.valueOf(weekly.getInterval()));
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			weekDays[d].setSelected(weekly.isDayofTheWeek(d));
		}
		entryMonth.setEnabled(option == BaseTimeSchedule.OPTION_YEARLY);
		fillEntries(0);
		// A schedule without a start gets the current time, written into the schedule itself
		// before the dates are shown.
		if (schedule.getStartDate() == null) {
			schedule.setStartDate(Calendar.getInstance());
		}
		Calendar start = schedule.getStartDate();
		showDate(start, startDay, startMonth, startYear);
		startHour.setSelectedItem(Integer.valueOf(start.get(Calendar.HOUR_OF_DAY)));
		startMinute.setSelectedItem(Integer.valueOf(start.get(Calendar.MINUTE)));
		// With no end, the end combos show the start date, ready for a switch to End on.
		boolean ends = !schedule.isNeverStop() && schedule.getEndDate() != null;
		(ends ? endOn : neverStop).setSelected(true);
		showDate(ends ? schedule.getEndDate() : start, endDay, endMonth, endYear);
		enableEnd();
		skipHolidays.setSelected(schedule.isSkipHolidays());
		lateDays.setSelectedItem(Integer.valueOf(schedule.getLateDays()));
		lateHours.setSelectedItem(Integer.valueOf(schedule.getLateHours()));
		lateMinutes.setSelectedItem(Integer.valueOf(schedule.getLateMinutes()));
		// Cleared before showEntryText, which draws nothing while loading.
		loading = false;
		showEntryText();
		showNextRuns();
	}

	private void showDate(Calendar date, JComboBox day, JComboBox month, JComboBox year) {
		// The year list spans one year back to ten ahead and widens to include the date. A date
		// five years back lists from that year to ten years ahead.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		int from = Math.min(thisYear - 1, date.get(Calendar.YEAR));
		int to = Math.max(thisYear + 10, date.get(Calendar.YEAR));
		year.removeAllItems();
		for (int y = from; y <= to; y++) {
			year.addItem(Integer.valueOf(y));
		}
		year.setSelectedItem(Integer.valueOf(date.get(Calendar.YEAR)));
		month.setSelectedIndex(date.get(Calendar.MONTH));
		day.setSelectedItem(Integer.valueOf(date.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * The date of the combos at the given time of day; a day past the month's end gives its last day.
	 */
	private static Calendar readDate(JComboBox day, JComboBox month, JComboBox year, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Starts at day 1 so getActualMaximum gives the month's length. Day 31 in a 30-day month
		// gives the 30th; day 30 in a 28-day February gives the 28th.
		c.set(((Integer) year.getSelectedItem()).intValue(), month.getSelectedIndex(), 1, hour, minute);
		c.set(Calendar.DAY_OF_MONTH, Math.min(selected(day), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	private static int selected(JComboBox box) {
		return ((Integer) box.getSelectedItem()).intValue();
	}

	private List entryList() {
		// The yearly list for the yearly option, the monthly list for any other. The handlers
		// change these lists in place.
		return schedule.getSelectedOption() == BaseTimeSchedule.OPTION_YEARLY ? schedule.getYearlySchedules()
				: schedule.getMonthlySchedules();
	}

	private void fillEntries(int select) {
		// Keeps the caller's flag: refresh calls this while loading and the entry buttons call it
		// while not. showEntry below must run with the flag restored.
		boolean wasLoading = loading;
		loading = true;
		entries.removeAllItems();
		List list = entryList();
		for (int i = 0; i < list.size(); i++) {
			entries.addItem(describe((BaseTimeSchedule) list.get(i)));
		}
		// Keeps the index in range. An empty list gives -1 (no selection); removing the last of
		// three entries passes 2, which becomes 1.
		entries.setSelectedIndex(Math.min(select, list.size() - 1));
		loading = wasLoading;
		showEntry();
	}

	private String describe(BaseTimeSchedule entry) {
		if (entry instanceof TimeScheduleMonthly) {
			TimeScheduleMonthly m = (TimeScheduleMonthly) entry;
			// Weekday and month names come from the default locale. A monthly entry reads "Day 15"
			// or "The second Monday"; a yearly one adds " of " and the month, or gives the day and
			// month name.
			return m.isByWeekday() ? "The " + WEEKS[m.getWeekOfMonth() - 1] + " " + weekdays[m.getDayOfWeek()]
					: "Day " + m.getDayOfMonth();
		}
		TimeScheduleYearly y = (TimeScheduleYearly) entry;
		return y.isByWeekday() ? "The " + WEEKS[y.getWeekOfMonth() - 1] + " " + weekdays[y.getDayOfWeek()] + " of "
				+ months[y.getMonth()] : y.getDate().get(Calendar.DAY_OF_MONTH) + " "
				+ months[y.getDate().get(Calendar.MONTH)];
	}

	/**
	 * Puts the selected entry into the entry fields.
	 */
	private void showEntry() {
		int index = entries.getSelectedIndex();
		if (index < 0) {
			enableEntry();
			return;
		}
		boolean wasLoading = loading;
		loading = true;
		// The entry's class decides which fields apply, not the chosen option.
		Object entry = entryList().get(index);
		if (entry instanceof TimeScheduleMonthly) {
			TimeScheduleMonthly m = (TimeScheduleMonthly) entry;
			(m.isByWeekday() ? byWeekday : byDate).setSelected(true);
			entryDay.setSelectedItem(Integer.valueOf(m.getDayOfMonth()));
			entryWeek.setSelectedIndex(m.getWeekOfMonth() - 1);
			// Combo indexes are the Calendar values minus 1: dayOfWeek 2 (Monday) selects index 1.
			entryWeekday.setSelectedIndex(m.getDayOfWeek() - 1);
		} else {
			TimeScheduleYearly y = (TimeScheduleYearly) entry;
			(y.isByWeekday() ? byWeekday : byDate).setSelected(true);
			if (y.getDate() != null) {
				// A weekday entry may come without a date.
				entryDay.setSelectedItem(Integer.valueOf(y.getDate().get(Calendar.DAY_OF_MONTH)));
			}
			entryWeek.setSelectedIndex(y.getWeekOfMonth() - 1);
			entryWeekday.setSelectedIndex(y.getDayOfWeek() - 1);
			// A by-date yearly entry takes its month from its date, a weekday entry from its month
			// field.
			entryMonth.setSelectedIndex(y.isByWeekday() ? y.getMonth() : y.getDate().get(Calendar.MONTH));
		}
		loading = wasLoading;
		enableEntry();
	}

	private void enableEntry() {
		// When neither type is chosen, as for an empty list, the entry defaults to by date.
		if (!byDate.isSelected() && !byWeekday.isSelected()) {
			byDate.setSelected(true);
		}
		entryDay.setEnabled(byDate.isSelected());
		entryWeek.setEnabled(byWeekday.isSelected());
		entryWeekday.setEnabled(byWeekday.isSelected());
		showEntryText();
	}

	/**
	 * A monthly or yearly entry (as the option is) built from the entry fields.
	 */
	private BaseTimeSchedule readEntry() {
		// Both the date and the weekday parts are read whatever the type, so an entry keeps a week
		// and weekday even when it is by date.
		boolean weekday = byWeekday.isSelected();
		int week = entryWeek.getSelectedIndex() + 1;
		int dayOfWeek = entryWeekday.getSelectedIndex() + 1;
		if (schedule.getSelectedOption() == BaseTimeSchedule.OPTION_YEARLY) {
			// The day is clamped to the month: day 31 with April chosen gives 30, and February
			// allows 29.
			Calendar date = Calendar.getInstance();
			date.clear();
			// A leap year, so that 29 February can be chosen.
			date.set(2000, entryMonth.getSelectedIndex(), 1);
			date.set(Calendar.DAY_OF_MONTH, Math.min(selected(entryDay), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
			return new TimeScheduleYearly(schedule.getStartDate(), schedule.getEndDate(), weekday, date, week,
					dayOfWeek, entryMonth.getSelectedIndex());
		}
		// A monthly entry is also built for the daily and weekly options, where only the entry
		// text shows it.
		return new TimeScheduleMonthly(schedule.getStartDate(), schedule.getEndDate(), weekday, week, dayOfWeek,
				selected(entryDay));
	}

	private void enableEnd() {
		boolean ends = endOn.isSelected();
		endDay.setEnabled(ends);
		endMonth.setEnabled(ends);
		endYear.setEnabled(ends);
	}

	/**
	 * Whether the schedule can be kept: it has a name, its recurrence has something to run on, its
	 * end is after its start, and it runs at least once. The reason it can't shows in the status line.
	 */
	public boolean isScheduleValid() {
		// Checks run in order, and only the first failure is reported. The end is checked only
		// when the schedule has one and does not run forever.
		String error = null;
		if (schedule.getName() == null || schedule.getName().trim().length() == 0) {
			error = "The schedule needs a name.";
		} else if (schedule.getSelectedOption() == BaseTimeSchedule.OPTION_WEEKLY && !anyWeekDay()) {
			error = "Choose at least one day of the week.";
		} else if (schedule.getSelectedOption() >= BaseTimeSchedule.OPTION_MONTHLY && entryList().isEmpty()) {
			error = "Add at least one entry.";
		} else if (!schedule.isNeverStop() && schedule.getEndDate() != null && !schedule.getEndDate().after(schedule.getStartDate())) {
			error = "The end must come after the start.";
		} else if (firstRun() == null) {
			error = "The schedule never runs.";
		}
		status.setText(error == null ? " " : error);
		return error == null;
	}

	private boolean anyWeekDay() {
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			if (schedule.getWeekly().isDayofTheWeek(d)) {
				return true;
			}
		}
		return false;
	}

	private Calendar firstRun() {
		// The search starts one minute before the start so a run at the start itself can be found.
		// The clone keeps the schedule's own start unchanged.
		Calendar before = (Calendar) schedule.getStartDate().clone();
		before.add(Calendar.MINUTE, -1);
		return schedule.getNextRunTime(before, null);
	}

	/**
	 * Lists the next runs from now (or from the start, if later), Saturdays and Sundays counting as
	 * the holidays.
	 */
	private void showNextRuns() {
		SimpleDateFormat format = new SimpleDateFormat("EEE yyyy-MM-dd HH:mm");
		StringBuffer text = new StringBuffer();
		// Each run found is the starting point of the next search; a null run ends the list early.
		Calendar run = Calendar.getInstance();
		for (int i = 0; i < PREVIEW_RUNS; i++) {
			run = schedule.getNextRunTime(run, null);
			if (run == null) {
				break;
			}
			text.append(format.format(run.getTime())).append('\n');
		}
		// Shows (none) when the first search already finds nothing.
		preview.setText(text.length() == 0 ? "(none)" : text.toString());
	}

	private void closeWindow() {
		setVisible(false);
		// A window is disposed only when it is the panel's direct parent; otherwise the panel is
		// just hidden.
		if (getParent() instanceof Window) {
			((Window) getParent()).dispose();
		}
	}

	// ----------------------------------------------------------------------------
	// --- action handlers
	// ----------------------------------------------------------------------------

	void onEdit(ActionEvent e) {
		schedule.setName(nameField.getText());
		// Validation only updates the status line; the name is kept even when invalid.
		isScheduleValid();
	}

	void onAdd(ActionEvent e) {
		// Appends to the list of the current option and selects the new last entry.
		entryList().add(readEntry());
		fillEntries(entryList().size() - 1);
		showNextRuns();
	}

	void onApply(ActionEvent e) {
		int index = entries.getSelectedIndex();
		if (index >= 0) {
			// Replaces the selected entry in place, keeping its position and selection.
			entryList().set(index, readEntry());
			fillEntries(index);
			showNextRuns();
		}
	}

	void onRemove(ActionEvent e) {
		int index = entries.getSelectedIndex();
		if (index >= 0) {
			entryList().remove(index);
			// Passes the old index, so the entry after the removed one becomes selected, or the
			// new last one when the last was removed.
			fillEntries(index);
			showNextRuns();
		}
	}

	void onClear(ActionEvent e) {
		entryList().clear();
		fillEntries(-1);
		showNextRuns();
	}

	void onSelect(ActionEvent e) {
		// fillEntries selects items under loading, so only a selection made by the user refreshes
		// the entry fields.
		if (!loading) {
			showEntry();
		}
	}

	void onUpdate(ActionEvent e) {
		schedule.setName(nameField.getText());
		isScheduleValid();
		showNextRuns();
	}

	void onReset(ActionEvent e) {
		// Copies a freshly deserialized copy into the same schedule, so holders of getSchedule see
		// the reset, then redraws the fields from it.
		restore((BaseTimeSchedule) serializer.deserialize(saved));
		refresh();
		status.setText(" ");
	}

	/**
	 * Puts the edited fields of the given copy back into the schedule itself.
	 */
	private void restore(BaseTimeSchedule from) {
		schedule.setName(from.getName());
		schedule.setSelectedOption(from.getSelectedOption());
		schedule.setDaily(from.getDaily());
		schedule.setWeekly(from.getWeekly());
		// The schedule's own entry lists are cleared and refilled, since entryList and the
		// handlers work on those list objects.
		schedule.getMonthlySchedules().clear();
		schedule.getMonthlySchedules().addAll(from.getMonthlySchedules());
		schedule.getYearlySchedules().clear();
		schedule.getYearlySchedules().addAll(from.getYearlySchedules());
		schedule.setStartDate(from.getStartDate());
		schedule.setEndDate(from.getEndDate());
		schedule.setNeverStop(from.isNeverStop());
		schedule.setSkipHolidays(from.isSkipHolidays());
		schedule.setLateDays(from.getLateDays());
		schedule.setLateHours(from.getLateHours());
		schedule.setLateMinutes(from.getLateMinutes());
	}

	void onSave(ActionEvent e) {
		schedule.setName(nameField.getText());
		if (isScheduleValid()) {
			// An invalid schedule is not saved. Its edits stay in the object, and the status line
			// shows why.
			saved = serializer.serialize(schedule);
		}
	}

	void onOk(ActionEvent e) {
		onSave(e);
		// onSave already validated; this second check decides whether the window closes, so an
		// invalid form stays open.
		if (isScheduleValid()) {
			closeWindow();
		}
	}

	void onCancel(ActionEvent e) {
		// Cancel undoes every edit since the last valid Save, then closes.
		onReset(e);
		closeWindow();
	}

	// ----------------------------------------------------------------------------
	// --- item handlers: each writes its field into the schedule
	// ----------------------------------------------------------------------------

	private boolean ignored(ItemEvent e) {
		// A radio button or combo box reports the deselected item too; only the selection counts.
		return loading || (e.getStateChange() == ItemEvent.DESELECTED && !(e.getSource() instanceof JCheckBox));
	}

	void onOptionChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		for (int i = 0; i < optionButtons.length; i++) {
			if (optionButtons[i] == e.getSource()) {
				// The index of the source button in OPTIONS becomes the option number.
				schedule.setSelectedOption(i);
			}
		}
		// A new option needs the whole form redrawn: the card, the entry list of the new option
		// and the month field's enabled state.
		refresh();
	}

	void onIntervalChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		// The daily part is rebuilt rather than changed, using the start and end as they are now.
		schedule.setDaily(new TimeScheduleDaily(schedule.getStartDate(), schedule.getEndDate(),
				selected(dailyInterval)));
		showNextRuns();
	}

	void onFrequencyChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		// The weekly part is rebuilt with the new interval, and the ticked days are copied over
		// from the check boxes.
		TimeScheduleWeekly weekly = new TimeScheduleWeekly(schedule.getStartDate(), schedule.getEndDate(),
				selected(weeklyInterval));
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			weekly.setDayofTheWeek(d, weekDays[d].isSelected());
		}
		schedule.setWeekly(weekly);
		showNextRuns();
	}

	void onRecurrenceChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		AbstractButton day = (AbstractButton) e.getSource();
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			if (weekDays[d] == day) {
				// One ticked or unticked day changes the current weekly part in place. Unticking
				// counts because ignored lets check box deselections through.
				schedule.getWeekly().setDayofTheWeek(d, day.isSelected());
			}
		}
		showNextRuns();
	}

	void onTypeChanged(ItemEvent e) {
		if (!ignored(e)) {
			enableEntry();
		}
	}

	private void showEntryText() {
		if (!loading) {
			// Describes the entry the fields would make, without adding it to the list.
			entryText.setText(describe(readEntry()));
		}
	}

	// The fields of an entry count when it is added or applied; until then they show what it would be.

	void onDayChanged(ItemEvent e) {
		showEntryText();
	}

	void onWeekChanged(ItemEvent e) {
		showEntryText();
	}

	void onMonthChanged(ItemEvent e) {
		showEntryText();
	}

	private void readStart() {
		// Seconds and milliseconds are zero, since readDate clears the calendar.
		Calendar start = readDate(startDay, startMonth, startYear, selected(startHour), selected(startMinute));
		schedule.setStartDate(start);
		// With an end in use, the end is read from its combos again as well.
		if (!schedule.isNeverStop()) {
			readEnd();
		}
		showNextRuns();
	}

	void onStartChanged(ItemEvent e) {
		if (!ignored(e)) {
			readStart();
		}
	}

	void onYearChanged(ItemEvent e) {
		if (!ignored(e)) {
			readStart();
		}
	}

	void onHourChanged(ItemEvent e) {
		if (!ignored(e)) {
			readStart();
		}
	}

	void onMinuteChanged(ItemEvent e) {
		if (!ignored(e)) {
			readStart();
		}
	}

	private void readEnd() {
		// The end is the last minute of the chosen day.
		schedule.setEndDate(readDate(endDay, endMonth, endYear, 23, 59));
	}

	void onModeChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		// Switching to Never stop keeps the old end date in the schedule; isNeverStop makes
		// refresh and validation disregard it.
		schedule.setNeverStop(neverStop.isSelected());
		if (endOn.isSelected()) {
			readEnd();
		}
		enableEnd();
		showNextRuns();
	}

	void onEndChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		readEnd();
		showNextRuns();
	}

	void onHolidayChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		schedule.setSkipHolidays(skipHolidays.isSelected());
		showNextRuns();
	}

	void onPeriodChanged(ItemEvent e) {
		if (ignored(e)) {
			return;
		}
		// All three combos are read each time, so one change writes the whole late period. The
		// preview is not redrawn for it.
		schedule.setLateDays(selected(lateDays));
		schedule.setLateHours(selected(lateHours));
		schedule.setLateMinutes(selected(lateMinutes));
	}
}
