/*
 * Builds a GanttChartView over tasks with planned times and running times set by setStart and
 * setEnd. It checks the bar fractions in each one-day cell, the planned link bar from one task's
 * end to the next task's start, and the shading of leisure days. Tests are skipped without a
 * screen.
 */
package com.zenbetro.gantt;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskLink;
import com.zenbetro.ui.TimeInterval;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class GanttChartViewTest {

    @Before
    public void needsScreen() {
        // Building the table asks the toolkit for the screen size.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /**
     * Clearing the Calendar first zeroes the minutes, seconds and milliseconds, so every helper
     * date falls exactly on the hour in local time.
     */
    private static Date date(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, day, hour, 0);
        return c.getTime();
    }

    private static Task2 task(Task2 root, String name, Date start, Date end) throws Exception {
        Task2 t = new Task2(name);
        t.setPlannedStart(start);
        t.setPlannedEnd(end);
        root.addChild(t);
        return t;
    }

    private static GanttChartView view(Task2 root, Date from, Date to) {
        NodeChartModel model = new NodeChartModel(root, from, to, new TimeInterval(1, TimeInterval.DAYS),
                                                  new TimeInterval(6, TimeInterval.HOURS));
        return new GanttChartView(model, GanttChartView.createDefaultSettings());
    }

    private static void assertRange(double begin, double end, Object cell, String key) {
        double[] range = (double[]) ((Map) cell).get(key);
        assertEquals(begin, range[0], 1e-9);
        assertEquals(end, range[1], 1e-9);
    }

    @Test
    public void barsFillTheCellsFromStartToEndAndLinksRunFinishToStart() throws Exception {
        Task2 root = new Task2("root");
        Task2 a = task(root, "a", date(2, 6), date(4, 18));
        Task2 b = task(root, "b", date(5, 0), date(5, 1));
        // The running range, from the second day at 12:00 to the third day at 12:00, is read below
        // under RUNNING_DATA_KEY.
        a.setStart(date(2, 12));
        a.setEnd(date(3, 12));
        a.addLink(new TaskLink(b));
        // Columns are the days Jan 1..4, and a short one on Jan 5.
        GanttChartView view = view(root, date(1, 0), date(5, 0));

        // The columns start at day 1 00:00, one per day. Planned a starts on day 2 at 06:00, which
        // is 0.25 into column 1; it fills column 2 and ends on day 4 at 18:00, which is 0.75 into
        // column 3. Column 0 gets an empty (0, 0) range. The running range gives 0.5 to 1 in
        // column 1 and 0 to 0.5 in column 2.
        Object[] cells = view.buildRowValues(a);
        assertRange(0, 0, cells[0], RangeCellRenderer.PLANNED_DATA_KEY);
        assertRange(0.25, 1, cells[1], RangeCellRenderer.PLANNED_DATA_KEY);
        assertRange(0, 1, cells[2], RangeCellRenderer.PLANNED_DATA_KEY);
        assertRange(0, 0.75, cells[3], RangeCellRenderer.PLANNED_DATA_KEY);
        assertRange(0.5, 1, cells[1], StatusBarChart.RUNNING_DATA_KEY);
        assertRange(0, 0.5, cells[2], StatusBarChart.RUNNING_DATA_KEY);

        // The bar starts where a ends (column 3 at 0.75) and ends where b starts, day 5 00:00,
        // which is column 4 at 0. It takes b's name. The class is written out in full because the
        // imported TaskLink is the task one.
        com.zenbetro.gantt.TaskLink bar = view.createPlannedBar(a.getLink(0));
        assertEquals(3, bar.getStart().getIndex());
        assertEquals(0.75, bar.getStart().getPosition(), 1e-9);
        assertEquals(4, bar.getEnd().getIndex());
        assertEquals(0, bar.getEnd().getPosition(), 1e-9);
        assertEquals("b", bar.getName());
    }

    @Test
    public void nonWorkingDaysAreShadedFromMidnightToMidnight() throws Exception {
        Task2 root = new Task2("root");
        task(root, "a", date(8, 0), date(9, 0));
        // Saturday the 6th, afternoon, to Tuesday the 9th.
        GanttChartView view = view(root, date(6, 15), date(9, 0));
        view.getSettings().setLeisureDays(new int[] {Calendar.SATURDAY, Calendar.SUNDAY});

        // The range starts on a Saturday afternoon, so the two shaded ranges are that Saturday and
        // the Sunday. The Sunday range must begin at the cell of Sunday midnight and end strictly
        // before the cell position of Monday midnight.
        IndexPosition[][] ranges = view.buildDayRanges();
        assertEquals(2, ranges.length);
        IndexPosition sunday = view.getDateCell(date(7, 0));
        assertEquals(sunday.getIndex(), ranges[1][0].getIndex());
        assertEquals(sunday.getPosition(), ranges[1][0].getPosition(), 1e-9);
        assertTrue(ranges[1][1].getIndex() + ranges[1][1].getPosition()
                   < view.getDateCell(date(8, 0)).getIndex() + view.getDateCell(date(8, 0)).getPosition());
    }

    @Test
    public void aParentWithAParameterAndASubtaskWithNoneIsBuilt() throws Exception {
        Task2 root = new Task2("root");
        // a has a parameter and its subtask b has none; the row table must still be built with one
        // row.
        Task2 a = task(root, "a", date(2, 0), date(4, 0));
        a.addParameter("cost");
        task(a, "b", date(2, 0), date(3, 0));
        // the row of a; b is folded under it
        assertEquals(1, view(root, date(1, 0), date(5, 0)).getRowTable().getRowCount());
    }
}
