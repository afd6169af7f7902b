/*
 * Checks the defaults of NodeChartModel's date-only constructor and how it passes on task changes.
 * The model must forward property changes from nodes added after a listener was registered, and
 * must stop forwarding for a node once it is removed.
 */
package com.zenbetro.gantt;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.TimeInterval;

import org.junit.Test;

public class NodeChartModelTest {

    private static final long DAY = 24 * 3600000L;

    @Test
    public void rangeAndScaleDefaults() {
        Task2 root = new Task2("root");
        // For a ten-day range, the default major scale is 4 days, and the major scale compares
        // greater than the minor one.
        NodeChartModel model = new NodeChartModel(root, new Date(0), new Date(10 * DAY));
        assertSame(root, model.getRootNode());
        assertEquals(new Date(10 * DAY), model.getTo());
        assertEquals(4, model.getMajorScale().getCount());
        assertEquals(TimeInterval.DAYS, model.getMajorScale().getUnit());
        assertTrue(model.getMajorScale().compareTo(model.getMinorScale()) > 0);
        try {
            // A start after the end is rejected in the constructor.
            new NodeChartModel(root, new Date(DAY), new Date(0));
            fail("from after to");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void changesOfNodesAddedLaterReachTheListeners() throws Exception {
        Task2 root = new Task2("root");
        NodeChartModel model = new NodeChartModel(root, new Date(0), new Date(DAY));
        final List names = new ArrayList();
        model.addChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                names.add(evt.getPropertyName());
            }
        });
        Task2 child = new Task2("child");
        root.addChild(child);
        // Adding a child fires a child-added event, and from then on the model listens to that
        // child.
        assertTrue(names.contains("com.zenbetro.business.charts.chartnode.child.added"));
        names.clear();
        // One change to the child reaches the listener as exactly one event named PLANNED_START.
        child.setPlannedStart(new Date(DAY / 2));
        assertEquals(1, names.size());
        assertEquals(Task2.PLANNED_START, names.get(0));

        // names is cleared after the removal, so only the later change to the detached child is
        // checked, and it must fire nothing.
        root.removeChildAt(0);
        names.clear();
        child.setPlannedStart(new Date(DAY / 4));
        assertTrue(names.isEmpty());
    }
}
