/*
 * Runs WorkflowValidator over diagrams built by GraphicsManagerTest.diagram. The validator gets an
 * override that gives every state a duration of 3600000 ms, so planned times can be compared
 * exactly. check fills result and a task model, which the tests read for errors, warnings, links,
 * planned times and per-task parameters.
 */
package com.zenbetro.container;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadObject;
import com.zenbetro.task.Task2;

import org.junit.Test;

public class WorkflowValidatorTest {

	static WorkflowValidator validator(GraphicsManager gm) {
		return new WorkflowValidator(gm) {
			// One hour for every state, whatever the state.
			protected long getDuration(CadObject state) {
				return 3600000;
			}
		};
	}

	@Test
	public void chainIsPlannedAndCycleIsAnError() {
		GraphicsManager gm = GraphicsManagerTest.diagram("CheckDoc");
		WorkflowValidator v = validator(gm);
		// Before any check, the result does not count as free of errors.
		assertFalse(v.hasNoErrors(v.result));
		v.check(null);
		assertTrue(v.hasNoErrors(v.result));
		assertTrue(v.hasNoWarnings(v.result));
		Task2 a = v.getTaskModel().getChild(0), b = v.getTaskModel().getChild(1);
		assertEquals(2, v.getTaskModel().getChildCount());
		assertSame(b, a.getLink(0).getTarget());
		// B is linked from A, so B is planned to start exactly when A ends.
		assertEquals(a.getPlannedEnd(), b.getPlannedStart());
		assertEquals(3600000, b.getPlannedEnd().getTime() - b.getPlannedStart().getTime());

		// a link back from B to A: no start state left, and a cycle
		GraphicsManagerTest.create(gm, "Link", 320, 210, 40, 30);
		v.check(null);
		assertFalse(v.hasNoErrors(v.result));
		// The test expects one parameter on the task model once the cycle error is found.
		assertEquals(1, v.getTaskModel().getParameterCount());
	}

	@Test
	public void isolatedStateIsAWarning() {
		GraphicsManager gm = GraphicsManagerTest.diagram("CheckDoc2");
		GraphicsManagerTest.create(gm, "Component.Basic", 500, 400, 500, 400);
		WorkflowValidator v = validator(gm);
		v.check(null);
		assertTrue(v.hasNoErrors(v.result));
		assertFalse(v.hasNoWarnings(v.result));
		// The isolated state created at (500, 400) is the third child, and it carries the one
		// warning.
		assertEquals(1, v.getTaskModel().getChild(2).getParameterCount());
	}
}
