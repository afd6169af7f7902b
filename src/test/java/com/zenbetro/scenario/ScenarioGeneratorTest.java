package com.zenbetro.scenario;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.List;

import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskLink;

import org.junit.Test;

public class ScenarioGeneratorTest {

    private static final long HOUR = 3600000L;

    private Task2 task(Task2 root, String name, long start, long duration) throws Exception {
        Task2 t = new Task2(name);
        t.setPlannedStart(new Date(start));
        t.setPlannedEnd(new Date(start + duration));
        root.addChild(t);
        return t;
    }

    /** t1 (done, ended 10 minutes early) -> t2 -> alternatively t3 (1h) or t4 (2h). */
    private Task2 graph() throws Exception {
        Task2 root = new Task2("root");
        Task2 t1 = task(root, "t1", 0, HOUR);
        Task2 t2 = task(root, "t2", HOUR, HOUR);
        Task2 t3 = task(root, "t3", 2 * HOUR, HOUR);
        Task2 t4 = task(root, "t4", 2 * HOUR, 2 * HOUR);
        t1.setStart(new Date(0));
        t1.setEnd(new Date(HOUR - 600000));
        t1.setFixed(true);
        TaskLink done = new TaskLink(t2);
        done.setActivated(true);
        t1.addLink(done);
        t2.addLink(new TaskLink(t3, "mode=alternative"));
        t2.addLink(new TaskLink(t4, "mode=alternative"));
        return root;
    }

    @Test
    public void eachAlternativeGivesOneCompletedSchedule() throws Exception {
        Task2 root = graph();
        List scenarios = new ScenarioGenerator(root).generateScenarios();
        assertEquals(2, scenarios.size());
        boolean[] seen = new boolean[2];
        for (int i = 0; i < 2; i++) {
            Task2 s = (Task2) scenarios.get(i);
            assertNotSame(root, s);
            Task2 t2 = s.getChild(1);
            assertEquals("starts when t1 really ended", HOUR - 600000, t2.getStart().getTime());
            assertTrue(t2.isScheduled());
            Task2 t3 = s.getChild(2);
            Task2 t4 = s.getChild(3);
            assertTrue(t3.isOn() != t4.isOn());
            Task2 chosen = t3.isOn() ? t3 : t4;
            seen[t3.isOn() ? 0 : 1] = true;
            assertEquals(t2.getEnd(), chosen.getStart());
            assertEquals(chosen.getPlannedEnd().getTime() - chosen.getPlannedStart().getTime(),
                         chosen.getEnd().getTime() - chosen.getStart().getTime());
        }
        assertTrue(seen[0] && seen[1]);
        assertNull("the input graph is left as it was", root.getChild(2).getStart());
    }

    @Test
    public void statsSpanTheScenarioDurations() throws Exception {
        ScenarioStats stats = new ScenarioStats(graph());
        assertEquals(2, stats.getTaskCount());
        assertEquals(3 * HOUR, stats.getMinDuration());
        assertEquals(4 * HOUR, stats.getMaxDuration());
        assertEquals(7 * HOUR / 2, stats.getAvgDuration());
        assertEquals(HOUR, stats.getRealizedDuration());
        assertEquals(25.0, stats.getPercentOfMax(), 1e-9);
    }
}
