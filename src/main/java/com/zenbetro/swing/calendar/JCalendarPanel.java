/*
 * Shows one month as a clickable grid and keeps the chosen day in a single-selection
 * ListSelectionModel whose indices are day numbers (days since 1 January 1970, counted in UTC).
 * The month buttons and setLocale change or rebuild editCalendar and then call initLabels.
 * initLabels refills the title, the week day names and the 42 day cells, and records in firstIndex
 * the day number of the first cell. A click turns its cell into firstIndex plus the cell position
 * and selects that index; the selection listener then calls showSelection, which highlights the
 * cell of the selected day if that day is shown. The static methods convert between calendars and
 * indices for users of the selection model.
 */
package com.zenbetro.swing.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Month grid: a title with the previous/next month buttons, the week day names and six weeks of
 * days. A click on a day selects it in the list selection model. A selection index is a day
 * number (days since 1 January 1970), so it stays valid while the shown month changes.
 */
public class JCalendarPanel extends JPanel {

    /**
     * Milliseconds in a day; in UTC every day is exactly this long, so day numbers divide evenly.
     */
    private static final long DAY=24L*60*60*1000;
    /**
     * Day numbers are counted in UTC, which has no daylight saving shifts, so a date always maps
     * to the same index.
     */
    private static final TimeZone UTC=TimeZone.getTimeZone("UTC");

    private Calendar editCalendar=Calendar.getInstance();
    private ListSelectionModel selectionModel=new DefaultListSelectionModel();
    private JLabel monthLabel=new JLabel("", SwingConstants.CENTER);
    private JLabel[] weekDayLabels=new JLabel[7];
    /**
     * Six weeks of seven days: a month plus the days before its first week day never needs more
     * than 37 cells, so 42 always fit.
     */
    private JLabel[] dayLabels=new JLabel[42];
    /** Selection index of the first cell of the grid */
    private int firstIndex;

    public JCalendarPanel() {
        super(new BorderLayout());
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel title=new JPanel(new BorderLayout());
        title.setOpaque(false);
        title.add(monthButton("<", -1), BorderLayout.WEST);
        title.add(monthLabel, BorderLayout.CENTER);
        title.add(monthButton(">", 1), BorderLayout.EAST);
        add(title, BorderLayout.NORTH);

        // One row of week day names above six rows of days.
        JPanel grid=new JPanel(new GridLayout(7, 7, 2, 2));
        grid.setOpaque(false);
        grid.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        for (int i=0; i<weekDayLabels.length; i++) {
            weekDayLabels[i]=new JLabel("", SwingConstants.CENTER);
            grid.add(weekDayLabels[i]);
        }
        for (int i=0; i<dayLabels.length; i++) {
            final int cell=i;
            dayLabels[i]=new JLabel("", SwingConstants.CENTER);
            dayLabels[i].addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // firstIndex is read at the moment of the click, so the index follows the
                    // month shown then.
                    selectionModel.setSelectionInterval(firstIndex+cell, firstIndex+cell);
                }
            });
            grid.add(dayLabels[i]);
        }
        add(grid, BorderLayout.CENTER);

        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showSelection();
            }
        });
        // Runs last, once every label exists, because initLabels writes to all of them.
        initLabels();
    }

    private JButton monthButton(String text, final int months) {
        JButton button=new JButton(text);
        button.setMargin(new Insets(0, 4, 0, 4));
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editCalendar.add(Calendar.MONTH, months);
                initLabels();
            }
        });
        return button;
    }

    /** Selection index of the calendar's day */
    public static int selectionIndexForDate(Calendar calendar) {
        Calendar day=new GregorianCalendar(UTC);
        // clear zeroes the time fields, so the millisecond value below is a whole number of days.
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // floorDiv keeps dates before 1970 on the right day: 31 December 1969 gives -86400000 /
        // DAY = -1, and 2 January 1970 gives 1.
        return (int)Math.floorDiv(day.getTimeInMillis(), DAY);
    }

    /** The day of the selection index, with the time of day of the calendar */
    public static Date selectionIndexToDate(Calendar calendar, int index) {
        Calendar day=new GregorianCalendar(UTC);
        // Index 1 gives 86400000 ms, which in UTC is 2 January 1970.
        day.setTimeInMillis(index*DAY);
        // The clone keeps the calendar's time of day and time zone; only year, month and date are
        // replaced.
        Calendar result=(Calendar)calendar.clone();
        result.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        return result.getTime();
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /** The calendar whose month is shown */
    protected Calendar getEditCalendar() {
        return editCalendar;
    }

    /** The week starts on the locale's first day of week */
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        // editCalendar is null until this class's field initializers have run, so a call before
        // then only sets the locale.
        if (editCalendar==null) return;
        Date time=editCalendar.getTime();
        // A calendar for the locale supplies that locale's first day of week; the old instant is
        // carried over.
        editCalendar=Calendar.getInstance(locale);
        editCalendar.setTime(time);
        initLabels();
    }

    /** Show the month of the edit calendar */
    protected void initLabels() {
        Locale locale=getLocale();
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy", locale).format(editCalendar.getTime()));
        String[] names=new DateFormatSymbols(locale).getShortWeekdays();
        int firstDay=editCalendar.getFirstDayOfWeek();
        // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7); with Monday (2)
        // first, i=0 gives index 2 and i=6 gives (1+6)%7+1=1, Sunday.
        for (int i=0; i<7; i++) weekDayLabels[i].setText(names[(firstDay-1+i)%7+1]);

        Calendar day=(Calendar)editCalendar.clone();
        day.set(Calendar.DATE, 1);
        // Steps back to the first day of the week: if the 1st is a Wednesday (4) and weeks start
        // on Monday (2), it goes (4-2+7)%7=2 days back; a Sunday 1st goes back 6.
        day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK)-firstDay+7)%7));
        firstIndex=selectionIndexForDate(day);
        int month=editCalendar.get(Calendar.MONTH);
        for (int i=0; i<dayLabels.length; i++) {
            dayLabels[i].setText(String.valueOf(day.get(Calendar.DATE)));
            // Days of the neighbouring months are shown disabled.
            dayLabels[i].setEnabled(day.get(Calendar.MONTH)==month);
            day.add(Calendar.DATE, 1);
        }
        showSelection();
    }

    private void showSelection() {
        // A selected day outside the shown weeks falls outside 0..41 and lights no cell.
        int selected=selectionModel.getLeadSelectionIndex()-firstIndex;
        if (selectionModel.isSelectionEmpty()) selected=-1;
        for (int i=0; i<dayLabels.length; i++) {
            boolean on=i==selected;
            // A label paints its background only when opaque, so only the selected cell shows the
            // list selection colour.
            dayLabels[i].setOpaque(on);
            dayLabels[i].setBackground(on?UIManager.getColor("List.selectionBackground"):null);
            dayLabels[i].setForeground(on?UIManager.getColor("List.selectionForeground"):Color.black);
        }
        repaint();
    }
}
