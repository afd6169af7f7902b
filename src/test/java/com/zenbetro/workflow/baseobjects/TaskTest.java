/*
 * Checks that a task copies its data from a template state and that a project looks up active
 * tasks and traces links back through meeting points. The helper template builds three states
 * joined by two links and makes the middle state auto-complete. The first test derives a task from
 * state 1. The second registers a task for state 3 as active and searches the incoming links of
 * state 3 for one reachable from state 1.
 */
package com.zenbetro.workflow.baseobjects;

import static org.junit.Assert.*;

import com.zenbetro.util.TimeUnitImplementation;
import com.zenbetro.workflow.templates.WFTemplate;

import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

public class TaskTest {

    /** 1 -AND-> 2 (an auto-complete meeting point) -OR-> 3. */
    static WFTemplate template() {
        WFTemplate wf = new WFTemplate(3, "wf");
        // State 1 carries a two-day calendar-time unit, priority 4, time-to-end 5000 and a planned
        // start at the epoch, which the first test reads back from the task.
        wf.addState(1, "one", "d", new TimeUnitImplementation(2, TimeUnitImplementation.DAY, true),
                0, "e1", "d1", 4, 5000L, new Date(0));
        wf.addState(2, "meet", "", null, 0, null, null, 0);
        wf.addState(3, "three", "", null, 0, "e3", "d3", 0);
        wf.addLink(1, 2, "a", 0, 5, "g");
        wf.addLink(2, 3, "o", 1, 4, "g");
        // An auto-complete state is passed through by findReachableLink; the second test turns
        // this off and the search then finds nothing.
        wf.getState(2).setAutoComplete(true);
        return wf;
    }

    @Test
    public void tasksAreBuiltFromTemplateStates() {
        WFTemplate wf = template();
        State one = wf.getState(1);
        TaskSchedule ts = new TaskSchedule("1|2|30|0|Review");
        one.setTaskSchedule(ts);
        one.setStateResults(new String[] {"report", "invoice"});
        one.setType(3);

        ExtendedTask t = new ExtendedTask(one);
        assertEquals(1, t.getID());
        assertEquals(4, t.getPriority());
        assertEquals(5000L, t.getTimeToEnd());
        assertEquals(new Date(0), t.getPlannedStart());
        // The final date is the planned start (epoch) plus two calendar days: 2 × 24 × 3600 × 1000
        // = 172,800,000 ms.
        assertEquals(new Date(2 * 24 * 3600 * 1000L), t.getFinalDate());
        // The task holds its own schedule object, not the state's, though the two carry the same
        // values.
        assertNotSame(ts, t.getTaskSchedule());
        assertEquals(30, t.getTaskSchedule().getMinutes());
        // Result names keep the order of the given array, so index 1 is "invoice".
        assertEquals("invoice", t.getResultIDNames().get(1));
        assertFalse(t.isResultDLibDocsReady());
        assertTrue(t.isFlags(2));
        // the task holds the state's outgoing links
        assertSame(wf.getState(2), t.getAndLink(2).getIn());
        // The link from 1 to 2 is held only as an AND link, so the OR lookup finds nothing.
        assertNull(t.getOrLink(2));
    }

    @Test
    public void projectFindsActiveTasksAndLinksThroughMeetingPoints() {
        WFTemplate wf = template();
        ProjectBean p = new ProjectBean();
        p.setWFTemplate(wf);
        HashMap active = new HashMap();
        // Active tasks are keyed by the Integer id of their state.
        active.put(new Integer(3), new ExtendedTask(wf.getState(3)));
        p.setActiveTasks(active);
        assertEquals("three", p.findActiveTask(3).getName());
        assertNull(p.findActiveTask(1));

        // Starting from the links into state 3 and looking for state 1, the search walks back
        // through auto-complete state 2 and returns the AND link from 1 to 2.
        Link fromOne = p.findReachableLink(wf.getState(3).getAllInLinks(), 1);
        assertSame(wf.getState(1).getOut().getAndLink(2), fromOne);
        wf.getState(2).setAutoComplete(false);
        // Once state 2 is not auto-complete, the search stops there and returns null.
        assertNull(p.findReachableLink(wf.getState(3).getAllInLinks(), 1));
    }
}
