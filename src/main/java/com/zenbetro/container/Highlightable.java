package com.zenbetro.container;

/**
 * A view that can be printed.
 */
public interface Highlightable {

	public PrintableLogoTarget getPrintTarget();
}
