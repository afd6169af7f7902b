/*
 * Builds a two-state workflow through a table view, links the two states, runs the workflow
 * checker, and checks the task model it produces. When a display is present, it also checks the
 * Gantt chart built from that model. The graph view and the table view are registered against one
 * model name, so rows added in the table appear as objects in the graph's active panel.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.gantt.GanttChartView;
import com.zenbetro.task.Task2;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;
import com.zenbetro.workflow.gui.WorkflowCheckerImpl;
import com.zenbetro.workflow.gui.WorkflowDataModel;
import com.zenbetro.workflow.gui.WorkflowTableView;
import com.zenbetro.workflow.gui.WorkflowViewsTest;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

public class GanttFrameTest {

	/** Two states appended in the table and linked there; the chart shows the checked workflow's tasks. */
	@Test
	public void chartOfTheCheckedWorkflow() {
		new WorkflowViewsTest();
		CadEnvironment env = CadEnvironment.getInstance();
		// a model of its own, so no other test's views share its controller
		env.register("GanttModel", new WFFactory("GanttModel"));
		env.register("Gantt", "GanttModel", "WorkflowGraphFactory");
		env.register("GanttTable", "GanttModel", "JTableWflGraphFactory");
		WorkflowDataModel view = new WorkflowDataModel("Gantt");
		WorkflowTableView table = new WorkflowTableView("GanttTable");
		view.getActivePanel().setSize(800, 600);
		table.addRow("Container.WFState", true);
		table.addRow("Container.WFState", true);
		ContainerPanel panel = view.getActivePanel();
		CadObject a = panel.getObject(0).getCadObject(), b = panel.getObject(1).getCadObject();
		// The link is reported through the table's controller with the table as its source, using
		// the sequence ids of panel objects 0 and 1.
		env.getController("GanttTable").notifyLinkCreated(a.getSequenceId(), b.getSequenceId(), table);

		WorkflowCheckerImpl checker = new WorkflowCheckerImpl(view, new WorkTimeCalculatorImplementation(null, null, null));
		// After the check, the root task has one child per state, and the first child's link
		// points at the second child.
		checker.check(null);
		Task2 root = checker.getTaskModel(), tb = root.getChild(1);
		assertSame(tb, root.getChild(0).getLink(0).getTarget());
		// the chart reads the screen size
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		GanttChartView chart = GanttFrame.createChart(root);
		assertSame(root, chart.getChartModel().getRootNode());
		// The chart's end date is not before the second task's planned end, so the whole chain
		// lies inside the chart's range.
		assertFalse(chart.getChartModel().getTo().before(tb.getPlannedEnd()));
	}
}
