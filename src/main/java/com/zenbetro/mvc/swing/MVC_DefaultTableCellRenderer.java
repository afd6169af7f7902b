/*
 * A DefaultTableCellRenderer that callers can give values to through MVC_TableCellRenderer.
 */
package com.zenbetro.mvc.swing;

import javax.swing.table.DefaultTableCellRenderer;

public class MVC_DefaultTableCellRenderer extends DefaultTableCellRenderer implements MVC_TableCellRenderer {
	public MVC_DefaultTableCellRenderer() {
		super();
	}

	/**
	 * Widens the inherited protected setValue to public, as the interface requires.
	 */
	public void setValue(Object value) {
		super.setValue(value);
	}
}
