/*
 * Checks OperationHistory with steps that log each apply, undo and redo into a shared list so the
 * order of calls can be compared. run wraps its steps in begin and commit, making one chain that
 * undoes and redoes as a single step. The tests cover reverse-order undo, forward redo, the redo
 * branch being dropped by a new chain, refusal of add and commit outside a chain and of a nested
 * begin, cancel undoing the open chain, and a limit on how many chains are kept.
 */
package com.zenbetro.cad.operation;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OperationHistoryTest {

    private final List<String> calls = new ArrayList<String>();

    private class Step extends Operation {
        private final String name;

        Step(String name) {
            this.name = name;
        }

        public boolean prepare(Object o) { return true; }
        public boolean setParameters(Object o) { return true; }
        public boolean apply(Object o) { calls.add("do " + name); return true; }
        public boolean undo() { calls.add("undo " + name); return true; }
        public boolean redo() { calls.add("redo " + name); return true; }
    }

    private void run(OperationHistory history, String... names) {
        assertTrue(history.begin());
        for (String name : names) {
            Step step = new Step(name);
            step.execute(null);
            assertTrue(history.add(step));
        }
        assertTrue(history.commit());
    }

    @Test
    public void undoesAndRedoesWholeChainsInOrder() {
        OperationHistory history = new OperationHistory();
        run(history, "a", "b");
        run(history, "c");
        calls.clear();
        assertTrue(history.undo());
        assertTrue(history.undo());
        assertFalse(history.undo());
        assertTrue(history.redo());
        // Undoing "c" and then the chain a,b reverses steps inside the chain (b before a); redo
        // replays the chain forward (a before b). A third undo finds nothing.
        assertEquals(List.of("undo c", "undo b", "undo a", "redo a", "redo b"), calls);

        run(history, "d");
        assertFalse("a new operation clears the redo branch", history.redo());
    }

    @Test
    public void chainRulesAndLimit() {
        OperationHistory history = new OperationHistory();
        // Without begin, add and commit both fail, and a second begin while a chain is open is
        // refused.
        assertFalse(history.add(new Step("x")));
        assertFalse(history.commit());
        history.begin();
        assertFalse(history.begin());
        history.add(new Step("x"));
        // Cancel undoes the step already added; only "undo x" is logged because x was never
        // executed.
        assertTrue(history.cancel());
        history.begin();
        history.commit();
        assertEquals(List.of("undo x"), calls);
        assertFalse("cancelled and empty chains leave nothing to undo", history.undo());

        // Twenty one-step chains are committed, but only the last 16 can be undone.
        for (int i = 0; i < 20; i++)
            run(history, "s" + i);
        int undone = 0;
        while (history.undo())
            undone++;
        assertEquals(16, undone);
    }
}
