package com.zenbetro.workflow.actions;

import com.zenbetro.print.preview.Pageable2D;
import com.zenbetro.ui.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Action;
import javax.swing.Icon;

import org.apache.commons.logging.LogFactory;

/**
 * Prints its target (a Pageable2D, stored under BaseAction.TARGET) page by page, after the print
 * dialog when printDialog is set. getPageSize gives the page format, asked of the user in the page
 * dialog when pageDialog is set; the last one chosen is kept.
 */
public class ContextAction extends BaseAction {

	protected Object context;
	private boolean printDialog;
	private boolean pageDialog;
	private PageFormat pageFormat;

	public ContextAction(String name, Icon icon, String description, Object context,
			boolean printDialog, boolean pageDialog) {
		super(name, icon);
		if (description != null)
			putValue(Action.SHORT_DESCRIPTION, description);
		this.context = context;
		this.printDialog = printDialog;
		this.pageDialog = pageDialog;
	}

	public void actionPerformed(ActionEvent e) {
		performAction(e);
	}

	protected void performAction(ActionEvent e) {
		if (!(getTarget() instanceof Pageable2D))
			return;
		final Pageable2D target = (Pageable2D)getTarget();
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(new Pageable() {
			public int getNumberOfPages() {
				return target.getNumberOfPages();
			}

			public PageFormat getPageFormat(int i) {
				return target.getPageFormat(i);
			}

			public Printable getPrintable(int i) {
				return target.getPrintable(i);
			}
		});
		try {
			if (!printDialog || job.printDialog())
				job.print();
		} catch (PrinterException ex) {
			LogFactory.getLog(getClass()).error("Printing failed", ex);
		}
	}

	protected PageFormat getPageSize() {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (pageFormat == null)
			pageFormat = job.defaultPage();
		if (pageDialog)
			pageFormat = job.pageDialog(pageFormat);
		return pageFormat;
	}
}
