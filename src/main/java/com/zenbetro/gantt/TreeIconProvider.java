package com.zenbetro.gantt;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.IconProvider;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Implementation of IconProvider for use with TreeTable components.
 */
public class TreeIconProvider implements IconProvider {
	private Icon addIcon = 
		new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Add16.gif"));
	private Icon newIcon = 
		new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif"));
	private Icon propertiesIcon = 
		new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Properties16.gif"));
	
	/**
	 * Creates a new TreeIconProvider instance.
	 */
	public TreeIconProvider() {
	}
	
	/**
	 * Returns an appropriate icon for the supplied value specific for that value.
	 * 
	 * @param value user object for which an icon is needed
	 *
	 * @return appropriate icon for the supplied value
	 */
	public Icon getIcon(Object value) {
		//type specific icon
		Icon icon = null;
		// Order matters: a task with children always gets the folder icon even if scheduled, then
		// scheduled, then has a start, else the add icon. Null and values that are not Task2 get
		// null.
		if (value instanceof Task2) {
			Task2 task = (Task2)value;
			
			//folder icon for grouping nodes
			if (task.getChildCount() > 0) {
				// Comes from the look and feel and may be null.
				icon = UIManager.getIcon("Tree.closedIcon");
			} else if (task.isScheduled()) {
				icon = propertiesIcon;
			} else if (task.hasStart()) {
				icon = newIcon;
			} else {
				icon = addIcon;
			}
		}
		
		return icon;
	}
}
