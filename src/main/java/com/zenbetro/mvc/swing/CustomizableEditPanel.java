package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;

/**
 * Edits the groups a controller's ListInfo names, in the given number of columns, each under its
 * title in the view its GroupInfo names: a JComponent class (or class name) with a constructor
 * taking the AbstractGroupController, or a JPropertyTable when none is named or it cannot be made.
 * OK ends an edit in progress and applies the changes; Cancel drops the edit in progress, puts
 * the values back and closes the dialog the panel is shown in (a dock stays).
 */
public class CustomizableEditPanel extends JPanel {
	public static final Dimension DEF_SIZE = new Dimension(300, 400);

	protected CustomParamListController controller;
	protected List views = new ArrayList();
	protected JButton okButton = new JButton(ParamsList.res.getString("Button_OK_Label"));
	protected JButton cancelButton = new JButton(ParamsList.res.getString("Button_Cancel_Label"));

	public CustomizableEditPanel(CustomParamListController controller, int columns, Dimension size) {
		super(new BorderLayout());
		this.controller = controller;
		JPanel groups = new JPanel(new GridLayout(0, Math.max(1, columns)));
		ListInfo info = controller.getListInfo();
		for(int i = 0; i < info.getGroupInfoCount(); i++) {
			AbstractGroupController gc = controller.getGroupController(i);
			if(gc == null)
				continue;
			GroupInfo gi = info.getGroupInfo(i);
			JComponent view = createView(gi.getGroupView(), gc);
			views.add(view);
			JScrollPane pane = new JScrollPane(view);
			pane.setBorder(BorderFactory.createTitledBorder(
					gi.getDisplayName() != null ? gi.getDisplayName() : gc.getGroup().getDisplayName()));
			groups.add(pane);
		}
		add(groups, BorderLayout.CENTER);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				endEdits(true);
				CustomizableEditPanel.this.controller.applyChanges();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				endEdits(false);
				CustomizableEditPanel.this.controller.cancelChanges();
				repaint();
				Window w = SwingUtilities.getWindowAncestor(CustomizableEditPanel.this);
				if(w instanceof Dialog)
					w.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		setPreferredSize(size);
	}

	private void endEdits(boolean keep) {
		for(int i = 0; i < views.size(); i++) {
			if(views.get(i) instanceof JTable && ((JTable)views.get(i)).isEditing()) {
				if(keep)
					((JTable)views.get(i)).getCellEditor().stopCellEditing();
				else
					((JTable)views.get(i)).getCellEditor().cancelCellEditing();
			}
		}
	}

	protected JComponent createView(Object groupView, AbstractGroupController gc) {
		try {
			Class c = groupView instanceof String ? Class.forName((String)groupView) : (Class)groupView;
			if(c != null)
				return (JComponent)c.getConstructor(new Class[]{AbstractGroupController.class}).newInstance(new Object[]{gc});
		} catch (Exception e) {
			LogFactory.getLog(getClass()).error("Cannot create group view " + groupView, e);
		}
		return new JPropertyTable(gc);
	}
}
