package com.zenbetro.mvc.swing;

/**
 * A table cell renderer (a Component) that is handed the value to draw.
 */
public interface MVC_TableCellRenderer {
	public void setValue(Object value);
}
