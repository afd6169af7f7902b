/*
 * Checks CPAnalyser's time-to-end and critical-path results on small templates built with
 * addState, addLink and finalizeState. sample() gives two chains from state 1 plus a lone state 6,
 * with durations in minutes. For states 1 to 6, the time to end is the state's own duration plus
 * the longest time to end among its successors. findCPStates returns the critical links as pairs
 * of states. Further tests cover a template that was never finalized, an active task whose
 * time-link map is null, and a diamond whose join is reached by two branches.
 */
package com.zenbetro.workflow.analyser;

import static org.junit.Assert.*;

import com.zenbetro.util.TimeUnitImplementation;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.OutLinks;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.templates.WFTemplate;

import java.util.Date;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class CPAnalyserTest {

    static final long MIN = 60 * 1000;

    /** The six-state sample of CPAnalyser.main: 1->2->3 and 1->4->5, 6 alone, in minutes. */
    static WFTemplate sample() throws Exception {
        WFTemplate wf = new WFTemplate("Koncertna proiava.");
        int[] minutes = {10, 20, 10, 20, 10, 40};
        for (int i = 1; i <= 6; i++)
            wf.addState(i, "State " + i, "", new TimeUnitImplementation(minutes[i - 1], TimeUnitImplementation.MINUTE),
                    0, "rosishte001", "RB00", 0, -1);
        wf.addLink(1, 2, "Inkaso", 0, 5, "1", false, -1, null, -1);
        wf.addLink(2, 3, "Inkaso", 0, 5, "1", false, -1, null, -1);
        wf.addLink(1, 4, "Inkaso", 0, 5, "1", false, -1, null, -1);
        wf.addLink(4, 5, "Inkaso", 0, 5, "1", false, -1, null, -1);
        wf.finalizeState();
        return wf;
    }

    @Test
    public void timeToEndAndCriticalPathOfTheSample() throws Exception {
        WFTemplate wf = sample();
        CPAnalyser cpa = new CPAnalyser(new WorkTimeCalculatorImplementation(null, null, null));
        Date end = WorkTimeCalculatorImplementationTest.jan(8, 0, 20);
        cpa.calculateTimeToEnd(wf, end);
        // Worked through: state 3 ends alone at 10, and state 2 adds 20 to make 30. State 1 adds
        // its 10 to the larger of 30 and 30, making 40. The 4 to 5 chain also gives 30, so both
        // branches are critical. Index 0 is read too and expected at 40.
        long[] expected = {40, 40, 30, 10, 30, 10, 40};
        for (int i = 0; i <= 6; i++)
            assertEquals("state " + i, expected[i] * MIN, wf.getState(i).getTimeToEnd());

        Vector cp = cpa.findCPStates(wf, end);
        // The links become from>to strings in a TreeSet, so the comparison does not depend on the
        // order findCPStates returns them.
        TreeSet pairs = new TreeSet();
        for (int i = 0; i < cp.size(); i++) {
            TwoStateHolder t = (TwoStateHolder) cp.elementAt(i);
            pairs.add(t.getFrom().getDBID() + ">" + t.getTo().getDBID());
        }
        assertEquals("[1>2, 1>4, 2>3, 4>5]", pairs.toString());
    }

    @Test(expected = WFAnalyseException.class)
    public void criticalPathNeedsAFinalizedTemplate() throws Exception {
        // A template with no states on which finalizeState was never called.
        new CPAnalyser(new WorkTimeCalculatorImplementation()).findCPStates(new WFTemplate("empty"), new Date());
    }

    @Test
    public void activeTaskTimeToEndKeepsItsOutLinksWhenNoTimeLinkMap() throws Exception {
        WFTemplate wf = sample();
        CPAnalyser cpa = new CPAnalyser(new WorkTimeCalculatorImplementation());
        Date now = WorkTimeCalculatorImplementationTest.jan(8, 12, 0);
        cpa.calculateTimeToEnd(wf, now);
        State s1 = wf.getState(1);
        // getTimeLinks returning null covers the case with no time-link map. The and-links are
        // copied from the original out-links, so the successors are still reached.
        OutLinks out = new OutLinks(s1) {
            public HashMap getTimeLinks() {
                return null;
            }
        };
        out.getAndLinks().putAll(s1.getOut().getAndLinks());
        s1.setOut(out);
        ExtendedTask task = new ExtendedTask(s1);
        Vector active = new Vector();
        active.add(task);
        assertEquals(active, cpa.findActiveTasksOnCP(active, wf, now));
        // own 10 minutes plus the 30 of the longer successor
        assertEquals(40 * MIN, task.getTimeToEnd());
    }

    @Test
    public void aJoinOfTwoCriticalBranchesIsFollowedOnce() throws Exception {
        WFTemplate wf = new WFTemplate("diamond");
        for (int i = 1; i <= 5; i++)
            wf.addState(i, "State " + i, "", new TimeUnitImplementation(10, TimeUnitImplementation.MINUTE),
                    0, "rosishte001", "RB00", 0, -1);
        int[][] links = {{1, 2}, {1, 3}, {2, 4}, {3, 4}, {4, 5}};
        for (int i = 0; i < links.length; i++)
            wf.addLink(links[i][0], links[i][1], "Inkaso", 0, 5, "1", false, -1, null, -1);
        wf.finalizeState();
        CPAnalyser cpa = new CPAnalyser(new WorkTimeCalculatorImplementation(null, null, null));
        Date end = WorkTimeCalculatorImplementationTest.jan(8, 0, 20);
        cpa.calculateTimeToEnd(wf, end);
        // In the diamond 1 to 2 and 3, then 4, then 5, every state takes 10 minutes, so both
        // branches are equal and all five links are critical. A count of 5, not 6, shows the link
        // from 4 to 5 is counted once even though 4 is reached twice.
        assertEquals(5, cpa.findCPStates(wf, end).size());
    }
}
