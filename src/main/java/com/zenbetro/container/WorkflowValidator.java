package com.zenbetro.container;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.Link2;
import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskLink;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the workflow of a view and builds its task model: a root task with one task per state
 * (id = the state's node id), linked as the transitions link the states and planned one after
 * the other from now. Each problem found is added to its task as a parameter (a String), or to the
 * root when it concerns the whole workflow. check stores the counts in result as
 * {errors, warnings}; result is null until the first check.
 */
public abstract class WorkflowValidator {

	public int[] result;

	protected GraphicsManager view;
	private Task2 taskModel;

	protected WorkflowValidator(GraphicsManager view) {
		this.view = view;
	}

	/** The planned duration of a state, in milliseconds. */
	protected abstract long getDuration(CadObject state);

	/** The problems of one state, beside those of the links: add them with error or warning. */
	protected void checkState(CadObject state, Task2 task) {
	}

	public void check(Frame owner) {
		result = new int[2];
		taskModel = new Task2(view.getName() == null ? "" : view.getName());
		ContainerObject root = view.getBasePanel().getContainer();
		Map tasks = new HashMap();
		ArrayList links = new ArrayList();
		for (int i = 0; i < root.getObjectCount(); i++) {
			BaseObject obj = root.getObject(i);
			CadObject co = obj.getCadObject();
			if (co instanceof Link2) {
				links.add(co);
			} else if (co.getType().startsWith("Container") || co.getType().startsWith("Component")) {
				Task2 task = new Task2(co.getName(), String.valueOf(obj.getNode().getId()));
				add(taskModel, task);
				tasks.put(co, task);
			}
		}
		if (tasks.isEmpty())
			error(taskModel, "The workflow has no state.");
		for (int i = 0; i < links.size(); i++) {
			Link2 link = (Link2)links.get(i);
			Task2 from = link.getFirstConnector().isConnected()
				? (Task2)tasks.get(link.getFirstConnector().getConnected().getOwner()) : null;
			Task2 to = link.getSecondConnector().isConnected()
				? (Task2)tasks.get(link.getSecondConnector().getConnected().getOwner()) : null;
			if (from == null || to == null) {
				error(from != null ? from : to != null ? to : taskModel,
					"The transition " + link.getName() + " is not connected at both ends.");
				continue;
			}
			try {
				from.addLink(new TaskLink(to));
			} catch (Exception e) {
				error(from, e.getMessage());
			}
		}
		int starts = 0;
		for (int i = 0; i < taskModel.getChildCount(); i++) {
			Task2 task = taskModel.getChild(i);
			if (!task.hasBackLinks())
				starts++;
			if (!task.hasBackLinks() && !task.hasLinks() && taskModel.getChildCount() > 1)
				warning(task, "The state " + task.getName() + " has no transition.");
		}
		if (starts == 0 && !tasks.isEmpty())
			error(taskModel, "The workflow has no start state.");
		for (Object co : tasks.keySet())
			checkState((CadObject)co, (Task2)tasks.get(co));
		if (result[0] == 0)
			plan(tasks);
	}

	/** Plans each task to start when the last of the tasks linked to it ends. */
	private void plan(Map tasks) {
		long now = System.currentTimeMillis();
		Map durations = new HashMap();
		for (Object co : tasks.keySet())
			durations.put(tasks.get(co), new Long(getDuration((CadObject)co)));
		for (int pass = 0; pass <= taskModel.getChildCount(); pass++) {
			for (int i = 0; i < taskModel.getChildCount(); i++) {
				Task2 task = taskModel.getChild(i);
				long start = now;
				for (int j = 0; j < task.backLinkCount(); j++) {
					Date end = task.getBackLink(j).getSource().getPlannedEnd();
					if (end != null && end.getTime() > start)
						start = end.getTime();
				}
				if (pass == taskModel.getChildCount() && task.getPlannedStart() != null
						&& task.getPlannedStart().getTime() != start) {
					error(task, "The state " + task.getName() + " lies on a cycle of transitions.");
					return;
				}
				task.setPlannedStart(new Date(start));
				task.setPlannedEnd(new Date(start + ((Long)durations.get(task)).longValue()));
			}
		}
	}

	private void add(Task2 parent, Task2 task) {
		try {
			parent.addChild(task);
		} catch (Exception e) {
			error(parent, e.getMessage());
		}
	}

	protected void error(Task2 task, String message) {
		result[0]++;
		task.addParameter("! " + message);
	}

	protected void warning(Task2 task, String message) {
		result[1]++;
		task.addParameter(message);
	}

	public boolean hasNoErrors(int[] result) {
		return result != null && result[0] == 0;
	}

	public boolean hasNoWarnings(int[] result) {
		return result != null && result[1] == 0;
	}

	/** The task model of the last check, or null. */
	public Task2 getTaskModel() {
		return taskModel;
	}
}
