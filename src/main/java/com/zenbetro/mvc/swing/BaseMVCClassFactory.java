package com.zenbetro.mvc.swing;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Holds the classes the MVC views check and build against. instance() fills them; the tree
 * table model class is looked up by name and stays null while it is absent.
 */
public class BaseMVCClassFactory {
	public static Class TreeTableModelClass;
	public static Class TableCellEditorClass;
	public static Class TableCellRendererClass;
	public static Class ArrayListClass;

	private static BaseMVCClassFactory instance;

	public static synchronized BaseMVCClassFactory instance() {
		if(instance == null) {
			instance = new BaseMVCClassFactory();
			try {
				TreeTableModelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
			} catch (ClassNotFoundException e) {
				TreeTableModelClass = null;
			}
			TableCellEditorClass = TableCellEditor.class;
			TableCellRendererClass = TableCellRenderer.class;
			ArrayListClass = ArrayList.class;
		}
		return instance;
	}
}
