package com.zenbetro.params.tree;

import java.util.ArrayList;

/**
 * A property tree node shown in a tree table: column 0 is the name, the value column shows the
 * value, and the value column is edited and drawn by the named editor and renderer classes,
 * built with the editor params.
 */
public class TreeTablePropNode extends TreePropNode {
	protected int valueColumn = 1;
	protected String cellEditor;
	protected String cellRenderer;
	protected ArrayList cellEditorParams;

	public TreeTablePropNode(TreePropNode parent, Object key, String name, Object value) {
		super(parent, key, name, value);
	}

	public Object getValueAt(int column) {
		if(column == 0) return name;
		return column == valueColumn ? value : null;
	}

	public void setValueAt(Object newValue, int column) {
		if(column == 0)
			setName(newValue == null ? null : newValue.toString());
		else if(column == valueColumn)
			setValue(newValue);
	}

	public String getColumnCellEditor(int column) {
		return column == valueColumn ? cellEditor : null;
	}

	public String getColumnCellRenderer(int column) {
		return column == valueColumn ? cellRenderer : null;
	}

	/** A node is valid when it has a name and, with an editor set for it, a value. */
	public boolean checkValue() {
		return name != null && name.trim().length() > 0 && (cellEditor == null || value != null);
	}

	public int getValueColumn() { return valueColumn; }

	public void setValueColumn(int valueColumn) { this.valueColumn = valueColumn; }

	public String getCellEditor() { return cellEditor; }

	public void setCellEditor(String cellEditor) { this.cellEditor = cellEditor; }

	public String getCellRenderer() { return cellRenderer; }

	public void setCellRenderer(String cellRenderer) { this.cellRenderer = cellRenderer; }

	public ArrayList getCellEditorParams() { return cellEditorParams; }

	public void setCellEditorParams(ArrayList cellEditorParams) { this.cellEditorParams = cellEditorParams; }
}
