package com.zenbetro.print.preview;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A drawing printed as a grid of pages, rows by columns, each page of the given format.
 */
public interface Pageable2D {

	public int getNumberOfRows();

	public int getNumberOfColums();

	public int getNumberOfPages();

	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException;

	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException;

	/** Lays the drawing out again on pages of this format. */
	public void resize(PageFormat format) throws PrinterException;
}
