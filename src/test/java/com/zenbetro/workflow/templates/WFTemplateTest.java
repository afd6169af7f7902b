/*
 * Exercises WFTemplate on a four-state template: typed links, finalizing start states, deep copy,
 * removing states and employees, and role assignment. Each test builds a fresh template with
 * template().
 */
package com.zenbetro.workflow.templates;

import static org.junit.Assert.*;

import com.zenbetro.util.TimeUnitImplementation;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.baseobjects.WorkflowRole;

import java.util.Vector;

import org.junit.Test;

public class WFTemplateTest {

    /** 1 -AND-> 2, 1 -OR-> 3, 2 -XOR-> 4, 3 -TIME-> 4. */
    static WFTemplate template() {
        WFTemplate wf = new WFTemplate(7, "wf");
        TimeUnitImplementation hour = new TimeUnitImplementation(1, TimeUnitImplementation.HOUR);
        wf.addState(1, "one", "", hour, 0, "e1", "d1", 1);
        // The states use the addState overloads with 8, 9 and 10 arguments; the last argument of
        // the 8-argument form sets the priority that the copy test checks.
        wf.addState(2, "two", "", hour, 0, "e2", "d1", 2, -1);
        wf.addState(3, "three", "", hour, 0, "e1", "d2", 3, -1, null);
        State four = new State();
        four.setDBID(4);
        four.setName("four");
        // State four is built by hand and carries role "1", which the role tests find and assign.
        four.setRole("1");
        wf.addState(four);
        // Out-types 5, 4 and 3 make AND, OR and XOR links; 6 makes the TIME link below.
        wf.addLink(1, 2, "and", 0, 5, "g");
        wf.addLink(1, 3, "or", 1, 4, "g");
        // On the XOR link, 9 comes back as its type id and 2 as its flags, as the copy test shows.
        wf.addLink(2, 4, "xor", 0, 3, "g", hour, 9, 2);
        wf.addLink(3, 4, "time", 0, 6, "g", hour, 1000L);
        return wf;
    }

    @Test
    public void addsLinksOfEachKindAndFinalizes() throws Exception {
        WFTemplate wf = template();
        State one = wf.getState(1);
        assertEquals(2, one.getAllOutLinks().size());
        assertNotNull(one.getOut().getAndLink(2));
        assertNotNull(one.getOut().getOrLink(3));
        assertNotNull(wf.getState(2).getOut().getXorLink(4));
        Link time = wf.getState(3).getOut().getTimeLink(4);
        assertEquals(1000L, time.getActivateOn().getTime());
        assertSame(wf.getState(4), time.getIn());
        assertEquals(2, wf.getState(4).getAllInLinks().size());
        assertEquals(1, wf.getState(3).getIn().getOrLinks().size());
        // The highest state id is 4.
        assertEquals(4, wf.getMaxStateID());

        wf.finalizeState();
        // only state 1 has no incoming link, so only it hangs off the default state
        Vector start = wf.getState(0).getAllOutLinks();
        assertEquals(1, start.size());
        assertSame(one, ((Link) start.get(0)).getIn());
    }

    @Test(expected = WorkflowDoesNotDefineStartStatesException.class)
    public void finalizeNeedsAnEntryState() throws Exception {
        WFTemplate wf = template();
        // The back link gives state 1 an incoming link, so no state is left without one: 1 from 4,
        // 2 and 3 from 1, 4 from 2 and 3.
        wf.addLink(4, 1, "back", 0, 5, "g");
        try {
            wf.finalizeState();
        } finally {
            // A failed finalize must not leave default state 0 behind.
            assertNull(wf.getState(0));
        }
    }

    @Test
    public void copyRebuildsStatesLinksAndRoles() {
        WFTemplate wf = template();
        wf.addInitParameter("p", new WFParameter("p", "String", "v", true));
        wf.setWorkflowRoles(WFTemplate.generateDefaultRoles("m", "Manager", "a", "Author"));
        WFTemplate copy = wf.copy();
        State c1 = copy.getState(1);
        assertNotSame(wf.getState(1), c1);
        assertEquals(1, c1.getPriority());
        // Links in the copy connect the copy's own state objects, not the originals.
        assertSame(copy.getState(2), c1.getOut().getAndLink(2).getIn());
        assertEquals(2, copy.getState(4).getAllInLinks().size());
        assertEquals(2, copy.getState(2).getOut().getXorLink(4).getFlags());
        assertEquals(9, copy.getState(2).getOut().getXorLink(4).getTypeID());
        // Init parameters are copied as new objects.
        assertNotSame(wf.getInitParameters().get("p"), copy.getInitParameters().get("p"));
        assertEquals("Author", copy.getWorkflowRole("2").getName());
    }

    @Test
    public void removesStatesAndEmployees() {
        WFTemplate wf = template();
        // Removing state 2 drops the AND link from 1 and the XOR link into 4, leaving 4 with only
        // its link from 3.
        wf.RemoveState(2);
        assertNull(wf.getState(2));
        assertNull(wf.getState(1).getOut().getAndLink(2));
        assertEquals(1, wf.getState(4).getAllInLinks().size());

        // State ids "e1" are on states 1 and 3; both are cleared, and a second call finds none and
        // returns false.
        assertTrue(wf.RemoveEmployee("e1"));
        assertNull(wf.getState(1).getAssignedEmployeeID());
        assertNull(wf.getState(3).getAssignedEmployeeID());
        assertFalse(wf.RemoveEmployee("e1"));
    }

    @Test
    public void findsAndAssignsDefaultRoles() {
        WFTemplate wf = template();
        wf.setWorkflowRoles(WFTemplate.generateDefaultRoles("m", "Manager", "a", "Author"));
        WorkflowRole manager = wf.getWorkflowRole("1");
        assertEquals("Manager", manager.getName());
        // Only role "1" is reported unassigned.
        assertEquals("[1]", wf.getUnasignedRoles().toString());

        // Only state four carries role "1", so one state is returned; its employee and the role's
        // work employee and department are all set.
        Vector assigned = wf.assignRole("1", "e9", "d9");
        assertEquals(1, assigned.size());
        assertEquals("e9", wf.getState(4).getAssignedEmployeeID());
        assertEquals("e9", manager.getWorkEmployee());
        assertEquals("d9", manager.getWorkDepartment());
    }
}
