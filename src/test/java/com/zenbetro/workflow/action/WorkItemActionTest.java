/*
 * Runs WorkItemAction and WorkItemValidator through execute, undo and redo on one ProcessInstance.
 * The action skips entries in the vector that are not work items. The validator rejects an item
 * that was never added to the instance and marks an added one valid. The validator's undo clears
 * that mark. The action's undo removes both items, and its redo restores them along with their
 * process instance.
 */
package com.zenbetro.workflow.action;

import static org.junit.Assert.*;

import com.zenbetro.workflow.model.ProcessInstance;
import com.zenbetro.workflow.model.WorkItem;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class WorkItemActionTest {

	@Test
	public void workItemsAddedAndValidatedWithUndoAndRedo() {
		ProcessInstance pi = new ProcessInstance();
		WorkItem a = new WorkItem(), b = new WorkItem();
		WorkItemAction add = new WorkItemAction(null, pi);
		assertTrue(add.execute(new Vector(Arrays.asList(new Object[] { a, "not an item", b }))));
		assertEquals(Arrays.asList(new Object[] { a, b }), pi.getWorkItems());

		WorkItemValidator check = new WorkItemValidator(null);
		assertFalse(check.execute(new WorkItem()));
		assertTrue(check.execute(a));
		assertTrue(a.isValid());
		assertTrue(check.undo());
		assertFalse(a.isValid());
		assertTrue(add.undo());
		assertEquals(0, pi.getWorkItems().size());
		assertTrue(add.redo());
		assertTrue(check.redo());
		assertTrue(a.isValid());
		assertSame(pi, b.getProcessInstance());
	}
}
