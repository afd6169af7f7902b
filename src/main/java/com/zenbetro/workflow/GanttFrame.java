package com.zenbetro.workflow;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import com.zenbetro.gantt.GanttChartView;
import com.zenbetro.gantt.NodeChartModel;
import com.zenbetro.task.Task2;
import com.zenbetro.ui.TimeInterval;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JFrame;

/**
 * The Gantt chart of the workflow: the task model of the designer's last workflow check (one
 * task per state, planned one after the other along the transitions). Closing it tells the
 * designer.
 */
public class GanttFrame extends JFrame {

	public GanttFrame(final WorkflowDesignerFrame designer) {
		super(messages.getString("MainFrameMenu_GanttChart"));
		getContentPane().add(createChart(designer.workflowValidator.getTaskModel()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				designer.ganttWindowClosed();
			}
		});
		setSize(900, 500);
		setLocationRelativeTo(designer);
	}

	/** The chart of the tasks, from the first planned start to the last planned end. */
	static GanttChartView createChart(Task2 root) {
		long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
		for (int i = 0; i < root.getChildCount(); i++) {
			start = Math.min(start, root.getChild(i).getPlannedStart().getTime());
			end = Math.max(end, root.getChild(i).getPlannedEnd().getTime());
		}
		if (start > end)
			start = end = System.currentTimeMillis();
		TimeInterval interval = TimeInterval.getOptimalInterval(Math.max(end - start, 3600000));
		return new GanttChartView(new NodeChartModel(root, new Date(start), new Date(end), interval,
			TimeInterval.getLowerScaleInterval(interval)));
	}
}
