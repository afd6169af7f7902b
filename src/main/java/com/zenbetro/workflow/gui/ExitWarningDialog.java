/*
 * Builds a modal dialog and wires all its check boxes and buttons in the constructor. The caller
 * shows it and, once it has closed, reads getResult.
 */
package com.zenbetro.workflow.gui;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asked on exit when there are unsaved changes: one box per changed area (bits of areasMask:
 * 1 workflow, 2 organization, 4 schedule, 8 automation). getResult is the mask of the boxes left
 * ticked after "Yes" (save them), 0 after "No", -1 after "Cancel" or closing.
 */
public class ExitWarningDialog extends JDialog {

	private static final String[] AREAS = {"MainFrameMenu_Switch_to_Workflow", "MainFrameMenu_Switch_to_Org",
		"MainFrameMenu_Switch_to_Shedule", "MainFrameMenu_Switch_to_Automation"};

	/**
	 * Stays -1 when the window is closed without pressing a button, so closing counts the same as
	 * Cancel.
	 */
	private int result = -1;

	public ExitWarningDialog(Frame owner, String title, int areasMask) {
		super(owner, title, true);
		final JCheckBox[] boxes = new JCheckBox[AREAS.length];
		JPanel areas = new JPanel(new GridLayout(0, 1));
		areas.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		// Reuses the save question with its workflow wording cut out; replaceAll takes a regular
		// expression, but the cut text has no special characters.
		areas.add(new JLabel(messages.getString("MSG_QuerySaveWorkflow").replaceAll(" of the workflow", "")));
		for (int i = 0; i < AREAS.length; i++) {
			boxes[i] = new JCheckBox(messages.getString(AREAS[i]), true);
			// Only areas whose bit is set get a box; the others are unticked so they can never
			// enter the result. For example, mask 5 shows the workflow and schedule boxes.
			if ((areasMask & (1 << i)) != 0)
				areas.add(boxes[i]);
			else
				boxes[i].setSelected(false);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] keys = {"Button_Yes_Label", "Button_No_Label", "Button_Cancel_Label"};
		for (int i = 0; i < keys.length; i++) {
			// Copied to a final local so the listener made in this loop pass knows which button it
			// belongs to.
			final int button = i;
			JButton b = new JButton(messages.getString(keys[i]));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel gives -1, while Yes and No start at 0; only Yes then ORs in the bit
					// of each ticked box. With workflow and schedule ticked, that is 1 | 4 = 5.
					result = button == 2 ? -1 : 0;
					for (int j = 0; button == 0 && j < boxes.length; j++)
						if (boxes[j].isSelected())
							result |= 1 << j;
					dispose();
				}
			});
			buttons.add(b);
		}
		getContentPane().add(areas, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public int getResult() {
		return result;
	}
}
