/*
 * Checks the task graph: parent and child wiring, links and their back links, deep cloning, and
 * lookup by id. It also checks how activation resolves alternative and any links, which incoming
 * activation link comes first, and how durations are written as text. Tasks are built under a
 * shared root, with planned times in milliseconds from zero.
 */
package com.zenbetro.task;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class TaskGraphTest {

    /**
     * One hour in milliseconds; every planned time below is a multiple of it.
     */
    private static final long HOUR = 3600000L;

    /**
     * Creates a named task with a planned start and end and adds it under parent; addChild throws
     * TaskException for a duplicate id.
     */
    private Task2 task(Task2 parent, String name, long start, long end) throws TaskException {
        Task2 t = new Task2(name);
        t.setPlannedStart(new Date(start));
        t.setPlannedEnd(new Date(end));
        parent.addChild(t);
        return t;
    }

    @Test
    public void childrenLinksAndDeepClone() throws Exception {
        Task2 root = new Task2("root");
        Task2 a = task(root, "a", 0, HOUR);
        Task2 b = task(root, "b", HOUR, 3 * HOUR);
        TaskLink link = new TaskLink(b, "mode=alternative");
        a.addLink(link);
        assertSame(root, b.getParent());
        assertSame(root, b.getRoot());
        // Adding the link to a registers it as a back link on its target, b.
        assertSame(link, b.getBackLink(0));
        // No link type was given, so the type defaults to notification.
        assertEquals("notification", link.getProperties().getProperty(TaskLink.LINK_TYPE));
        try {
            root.addChild(new Task2("a"));
            fail("a second child with the same id");
        } catch (TaskException expected) {
        }
        try {
            // A second link between the same two tasks is refused, even with different properties.
            a.addLink(new TaskLink(b));
            fail("a second link a->b");
        } catch (LinkException expected) {
        }

        // The clone is deep: its links join the cloned tasks, not the originals.
        Task2 copy = (Task2) root.clone();
        Task2 a2 = copy.getChild(0);
        Task2 b2 = copy.getChild(1);
        TaskLink link2 = a2.getLink(0);
        assertNotSame(link, link2);
        assertSame(a2, link2.getSource());
        assertSame(b2, link2.getTarget());
        assertSame(link2, b2.getBackLink(0));
        link2.setProperty(TaskLink.MODE, TaskLink.MODE_ANY);
        // Link properties are copied, so changing the clone's mode leaves the original set to
        // alternative.
        assertEquals("alternative", link.getProperties().getProperty(TaskLink.MODE));
        b2.getPlannedEnd().setTime(0);
        // Planned dates are copied too; zeroing the clone's end leaves b ending at three hours.
        assertEquals(3 * HOUR, b.getPlannedEnd().getTime());

        root.setTaskIds(Collections.singleton(new Long(1)));
        a.setTaskIds(Collections.singleton(new Long(7)));
        b.setTaskIds(Collections.emptySet());
        // The id is given as text yet matches a's Long 7; root, with id 1, and b, with no ids, do
        // not match.
        List found = root.findTasksById("7", null);
        assertEquals(1, found.size());
        assertSame(a, found.get(0));
    }

    @Test
    public void resolveActivationKeepsTheChosenAlternativeAndActivatedAnyLinks() throws Exception {
        Task2 root = new Task2("root");
        Task2 s = task(root, "s", 0, HOUR);
        Task2 x = task(root, "x", HOUR, 2 * HOUR);
        Task2 y = task(root, "y", HOUR, 2 * HOUR);
        Task2 z = task(root, "z", HOUR, 2 * HOUR);
        Task2 w = task(root, "w", HOUR, 2 * HOUR);
        Task2 after = task(root, "after", 2 * HOUR, 3 * HOUR);
        TaskLink toX = new TaskLink(x, "mode=alternative");
        TaskLink toY = new TaskLink(y, "mode=alternative");
        TaskLink toZ = new TaskLink(z, "mode=any");
        TaskLink toW = new TaskLink(w, "mode=any");
        s.addLink(toX);
        s.addLink(toY);
        s.addLink(toZ);
        s.addLink(toW);
        y.addLink(new TaskLink(after));
        s.setStart(new Date(0));
        s.setEnd(new Date(HOUR));
        s.setFixed(true);
        toX.setActivated(true);
        // Of the two alternative links, only toX is activated; of the two any links, only toW.
        toW.setActivated(true);

        TaskGraphUtils.resolveActivation(root);

        // x, the alternative that was picked, and w, whose any link was activated, stay on.
        assertTrue(x.isOn());
        assertTrue(w.isOn());
        // The alternative that was not chosen is switched off along with its target, and so is z,
        // whose any link was not activated.
        assertFalse(toY.isOn());
        assertFalse(y.isOn());
        assertFalse(toZ.isOn());
        assertFalse(z.isOn());
        assertFalse("cut off behind y", after.isOn());
        // The total spans every planned task, 0 to 3 hours, including tasks that are now off, such
        // as after; the active duration comes to one hour.
        assertEquals(3 * HOUR, TaskGraphUtils.getTotalDuration(root));
        assertEquals(HOUR, TaskGraphUtils.getActiveDuration(root));
    }

    @Test
    public void findNextLinkTakesTheEarliestActivation() throws Exception {
        Task2 root = new Task2("root");
        Task2 early = task(root, "early", 0, 2 * HOUR);
        Task2 late = task(root, "late", 0, 3 * HOUR);
        Task2 target = task(root, "target", 3 * HOUR, 4 * HOUR);
        TaskLink fromEarly = new TaskLink(target, "linkType=activation");
        TaskLink fromLate = new TaskLink(target, "linkType=activation");
        early.addLink(fromEarly);
        late.addLink(fromLate);
        // No link into target is activated yet, so there is no next link and target is not ready.
        assertNull("nothing activated", TaskGraphUtils.findNextLink(target));
        assertFalse(TaskGraphUtils.isReady(target));

        fromEarly.setActivated(true);
        fromLate.setActivated(true);
        // With both links activated, fromEarly is chosen; early ends at two hours and late at
        // three.
        assertSame(fromEarly, TaskGraphUtils.findNextLink(target));
        assertTrue(TaskGraphUtils.isReady(target));
        // An activation period of one hour puts fromLate's activation at one hour, which is
        // earlier than early's end at two hours, so fromLate now comes first.
        fromLate.setProperty(TaskLink.ACTIVATION_PERIOD, String.valueOf(HOUR));
        assertSame("an hour after the late task's start", fromLate, TaskGraphUtils.findNextLink(target));
    }

    @Test
    public void durationsReadBackFromText() {
        // 26 hours plus 184005 ms is 1 day and 2 hours, then 180000 ms for 3 minutes, 4000 ms for
        // 4 seconds, and 5 ms.
        assertEquals("1d 2h 3m 4s 5ms", TaskGraphUtils.formatDuration(26 * HOUR + 184005));
        // Units that are zero are left out, and the sign goes in front.
        assertEquals("-45s", TaskGraphUtils.formatDuration(-45000));
        assertEquals(26 * HOUR + 184005, TaskGraphUtils.parseDuration("1d 2h 3m 4s 5ms"));
        // The difference from one hour to three hours, formatted and parsed back, is two hours.
        assertEquals(2 * HOUR, TaskGraphUtils.parseDuration(TaskGraphUtils.formatDifference(new Date(HOUR), new Date(3 * HOUR))));
        // A date sorts before null.
        assertTrue(TaskGraphUtils.compareDates(new Date(0), null) < 0);
    }
}
