/*
 * Builds a NodeChartModel over four days, with a major scale of one day and a minor scale of six
 * hours, and splits it with ChartTreeTableModel. The primary table has one row per task, with a
 * tree column and one column per parameter. The secondary table has one column per day, and each
 * cell holds a map whose PLANNED_DATA_KEY entry gives the start and end fractions of the bar in
 * that cell.
 */
package com.zenbetro.gantt;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Map;

import javax.swing.JTable;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.TimeInterval;

import org.junit.Test;

public class ChartTreeTableModelTest {

    private static final long DAY = 24 * 3600000L;

    @Test
    public void rowsOfTheTasksWithTheirBarsInTheIntervalColumns() throws Exception {
        Task2 root = new Task2("root");
        Task2 a = new Task2("a");
        // Task a runs from 1.5 days to 3 days after the range start.
        a.setPlannedStart(new Date(DAY + DAY / 2));
        a.setPlannedEnd(new Date(3 * DAY));
        a.addParameter("p");
        root.addChild(a);
        NodeChartModel model = new NodeChartModel(root, new Date(0), new Date(4 * DAY),
                                                  new TimeInterval(1, TimeInterval.DAYS), new TimeInterval(6, TimeInterval.HOURS));
        ChartTreeTableModel chart = new ChartTreeTableModel(model);

        JTable rows = chart.getPrimaryTable();
        JTable times = chart.getSecondaryTable();
        assertEquals(1, rows.getRowCount());
        // Two columns: the task itself and its one parameter "p".
        assertEquals(2, rows.getColumnCount());
        assertEquals("p", rows.getValueAt(0, 1));
        // Four days of one-day columns give four columns.
        assertEquals(4, times.getColumnCount());
        // Column 1 covers day 1 to day 2; a starts at day 1.5, so its bar fills the cell from 0.5
        // to 1. Column 2, day 2 to day 3, lies wholly inside a's span and gives 0 to 1.
        double[] second = (double[]) ((Map) times.getValueAt(0, 1)).get(RangeCellRenderer.PLANNED_DATA_KEY);
        assertEquals(0.5, second[0], 1e-9);
        assertEquals(1, second[1], 1e-9);
        double[] third = (double[]) ((Map) times.getValueAt(0, 2)).get(RangeCellRenderer.PLANNED_DATA_KEY);
        assertEquals(0, third[0], 1e-9);
        assertEquals(1, third[1], 1e-9);
        // Day 5 lies past the range end at day 4, so there is no cell and the result is null.
        assertNull(chart.toIndexPosition(new Date(5 * DAY)));
    }

    @Test
    public void aParentWithMoreParametersThanItsChildIsBuilt() throws Exception {
        Task2 root = new Task2("root");
        root.addParameter("x");
        root.addParameter("y");
        root.addChild(new Task2("a"));
        NodeChartModel model = new NodeChartModel(root, new Date(0), new Date(4 * DAY),
                                                  new TimeInterval(1, TimeInterval.DAYS), new TimeInterval(6, TimeInterval.HOURS));
        assertEquals(1, new ChartTreeTableModel(model).getPrimaryTable().getRowCount());
    }
}
