package com.zenbetro.workflow.gui;

import java.awt.Frame;

/**
 * The name list dialog of the time schedules' load and save commands.
 */
public class ScheduleListDialog extends NameListDialog
{
	public ScheduleListDialog(Frame owner, String title, String label)
	{
		super(owner, title, label);
	}
}
