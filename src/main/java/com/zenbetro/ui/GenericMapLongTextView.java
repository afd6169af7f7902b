/*
 * Edits a key-to-text map whose values may span several lines, replacing the inherited edit panel
 * with a key combo box over a text area. createEditPanel builds the controls and wires them to the
 * table, the map and the shared flags set up by GenericMapView: choosing a key selects its row and
 * loads its value, selecting a row pushes its key into the combo box, and add, Ctrl+Enter, remove
 * and discard update the table and the map together. Each change sets needsRefresh, enables
 * discard, refits the columns and fires ENTRY_ADDED, ENTRY_CHANGED or ENTRY_REMOVED. The combo
 * box's handling is rerun after each change so the buttons and text area follow the current key.
 */
package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * A GUI component to edit key-text maps.
 */
public class GenericMapLongTextView	extends	GenericMapView	{
	
	/**
	 * Holds the value for the key in the combo box; its text is what the add action stores.
	 */
	protected JTextArea valueTextArea;
	protected JScrollPane valueScrollPane;
	protected JPanel firstLinePanel;
	FlowLayout firstLineFlowLayout;
		
	protected JPanel secondLinePanel;
	GridBagLayout secondLineGridBagLayout;

	public GenericMapLongTextView(Map map, String keyTitle, String valueTitle)	{
		this(map, keyTitle, valueTitle, false, false, null, null, null, false,
				null);
	}

	public GenericMapLongTextView(Map map, String keyTitle, String valueTitle,
			boolean isEditable,	boolean caseSensitiveKeys, String addTip,
			String removeTip, String discardTip)	{
		this(map, keyTitle, valueTitle, isEditable, caseSensitiveKeys, addTip,
				removeTip, discardTip, false, null);
	}

	public GenericMapLongTextView(Map map, String keyTitle, String valueTitle,
			boolean isEditable,	boolean caseSensitiveKeys, String addTip,
			String removeTip, String discardTip, boolean isSorted,
			Comparator comparator) {
		super(map, keyTitle, valueTitle, isEditable, caseSensitiveKeys, addTip,
				removeTip, discardTip, isSorted, comparator);
	}

	/**
	 *	Redefined to edit the value in a text area.
	 */
	protected	void	createEditPanel()	{
		// The panel has three grid rows: buttons with the key combo box, the value label, then the
		// text area.
		editPanel=new JPanel();
		editPanelGridBagLayout=new GridBagLayout();
		editPanel.setLayout(editPanelGridBagLayout);
		Icon addIcon=new ImageIcon(getClass().getResource
				("/toolbarButtonGraphics/general/Add16.gif"));
		Icon removeIcon=new ImageIcon(getClass().getResource
				("/toolbarButtonGraphics/general/Remove16.gif"));
		Icon discardIcon=new ImageIcon(getClass().getResource
				("/toolbarButtonGraphics/general/Undo16.gif"));
		addButton=new JButton(addIcon);
		addButton.setToolTipText(addTip);
		// All buttons start disabled; the closing keyComboBox.actionPerformed call sets add and
		// remove to match the initial key, while discard waits for the first change.
		addButton.setEnabled(false);
		addButton.setMargin(new Insets(0,0,0,0));
		removeButton=new JButton(removeIcon);
		removeButton.setToolTipText(removeTip);
		removeButton.setEnabled(false);
		removeButton.setMargin(new Insets(0,0,0,0));
		discardButton=new JButton(discardIcon);
		discardButton.setToolTipText(discardTip);
		discardButton.setEnabled(false);
		discardButton.setMargin(new Insets(0,0,0,0));
		keyLabel=new JLabel(keyTitle);
		valueLabel=new JLabel(valueTitle);
		// The combo box starts with the map's current keys, so existing entries can be picked and
		// new keys typed.
		keyComboBox=new CashingComboBox(map.keySet().toArray());
		keyComboBox.setMaximumRowCount(5);
		valueTextArea=new JTextArea();
		valueScrollPane=new JScrollPane(valueTextArea);
		// A zero preferred width lets the horizontal fill decide the width, while the height fixes
		// the visible text area at 160 pixels.
		valueScrollPane.setPreferredSize(new Dimension(0,160));
		firstLinePanel=new JPanel();
		firstLineFlowLayout=new FlowLayout(FlowLayout.LEADING);
		firstLinePanel.setLayout(firstLineFlowLayout);
		firstLinePanel.add(addButton);
		firstLinePanel.add(removeButton);
		firstLinePanel.add(discardButton);
		firstLinePanel.add(keyLabel);
		firstLinePanel.add(keyComboBox);
		editPanel.add(firstLinePanel,new GridBagConstraints(0,0,1,1,0.0,0.0,
				GridBagConstraints.WEST,GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));
		editPanel.add(valueLabel,new GridBagConstraints(0,1,1,1,1.0,0.0,
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		secondLinePanel=new JPanel();
		secondLineGridBagLayout=new GridBagLayout();
		secondLinePanel.setLayout(secondLineGridBagLayout);
		secondLinePanel.add(valueScrollPane,new GridBagConstraints(0,0,1,1,
				1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
				new Insets(0,0,0,0),0,0));
		// A vertical weight of 0.0 keeps this row at its preferred height when the panel grows
		// taller.
		editPanel.add(secondLinePanel,new GridBagConstraints(0,2,1,1,1.0,0.0,
				GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		if (!caseSensitiveKeys)	{
			final JTextField editorField=(JTextField)keyComboBox.getEditor().
					getEditorComponent();
			// setText fires a further insert event and thus another run, but the text is then
			// already lower case, so the chain stops after one extra pass.
			final Runnable toLowerCaseRunnable=new Runnable()	{
				public void run()	{
					String text=editorField.getText();
					String lowerText=text.toLowerCase();
					if (!text.equals(lowerText))	{
						editorField.setText(lowerText);
					}
				}
			};
			editorField.getDocument().addDocumentListener
					(new DocumentListener()	{
				public void insertUpdate(DocumentEvent e)	{
					// The change is deferred because a Swing document cannot be modified from
					// inside its own listener notification.
					SwingUtilities.invokeLater(toLowerCaseRunnable);
				}
				// Removing characters cannot introduce upper case, so removals need no pass.
				public void removeUpdate(DocumentEvent e)	{
				}
				public void changedUpdate(DocumentEvent e)	{
					SwingUtilities.invokeLater(toLowerCaseRunnable);
				}
			});
		}
		keyComboBox.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e)	{
				// Add is enabled only for a key that is not blank after trimming.
				addButton.setEnabled(keyComboBox.getSelectedItem()!=null &&
						keyComboBox.getSelectedItem().toString().trim().
						length()>0);
				int pickedRow=getPickedRow();
				// An existing row is selected and its value loaded for editing; for a new key the
				// old text is selected so typing replaces it.
				if (pickedRow>-1)	{
					table.getSelectionModel().
							setSelectionInterval(pickedRow,pickedRow);
					String text="";
					// Model column 1 is converted to a view index so the value is still read
					// correctly after columns are reordered.
					Object valueObj=table.getValueAt(pickedRow,table.
							convertColumnIndexToView(1));
					if (valueObj!=null)	{
						text=valueObj.toString();
					}
					valueTextArea.setText(text);
					removeButton.setEnabled(true);
				}
				else	{
					// Clearing an already empty selection fires no event, so the round trip
					// through the table's selection listener ends here.
					table.clearSelection();
					valueTextArea.selectAll();
					removeButton.setEnabled(false);
				}
			}
		});
		table.getSelectionModel().addListSelectionListener
			(new ListSelectionListener()	{
			// Only the final selection is handled; the row's key is pushed into the combo box and
			// its handling rerun to load the value and button states.
			public	void valueChanged(ListSelectionEvent e)	{
				if (e.getValueIsAdjusting())	{
					return;
				}
				int selectedRow=table.getSelectedRow();
				if (selectedRow>-1)	{
					Object selectedItem=table.getValueAt(selectedRow,table.
							convertColumnIndexToView(0));
					keyComboBox.setSelectedItem(selectedItem);
				}
				keyComboBox.actionPerformed(null);
			}
		});
		// Appends a row and map entry for a new key; for an existing key, removing the row and
		// inserting the new one at the same index keeps its position while the map entry is
		// overwritten.
		addButtonActionListener=new ActionListener()	{
			public void actionPerformed(ActionEvent e)	{
				int pickedRow=getPickedRow();
				// The row lists key then value, matching model columns 0 and 1.
				Vector rowData=new Vector();
				rowData.add(keyComboBox.getSelectedItem());
				rowData.add(valueTextArea.getText());
				if (pickedRow<0)	{
					((DefaultTableModel)table.getModel()).addRow(rowData);
					map.put(rowData.get(0),rowData.get(1));
					fireActionPerformed(ENTRY_ADDED);
				}
				else	{
					((DefaultTableModel)table.getModel()).removeRow(pickedRow);
					((DefaultTableModel)table.getModel()).insertRow
							(pickedRow,rowData);
					map.put(rowData.get(0),rowData.get(1));
					fireActionPerformed(ENTRY_CHANGED);
				}
				needsRefresh=true;
				discardButton.setEnabled(true);
				tableColumnFitter.fitColumns();
				keyComboBox.actionPerformed(null);
			}
		};
		addButton.addActionListener(addButtonActionListener);
		// Ctrl+Enter triggers add only while the text area has focus; plain Enter still inserts a
		// line break.
		String ctrlEnterActionName="com.zenbetro.ui.GenericMapLongTextView.ctrlEnter";
		valueTextArea.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				InputEvent.CTRL_DOWN_MASK),ctrlEnterActionName);
		valueTextArea.getActionMap().put(ctrlEnterActionName,
				new AbstractAction()	{
			public void actionPerformed(ActionEvent e)	{
				Object selectedKey=keyComboBox.getSelectedItem();
				// The action map bypasses the disabled add button, so the same non-blank key check
				// is repeated here.
				if (selectedKey!=null && selectedKey.toString().trim().length()>0)	{
					addButtonActionListener.actionPerformed(e);
				}
			}
		});
		removeButton.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e)	{
				int pickedRow=getPickedRow();
				if (pickedRow>-1)	{
					((DefaultTableModel)table.getModel()).removeRow(pickedRow);
					needsRefresh=true;
					discardButton.setEnabled(true);
					tableColumnFitter.fitColumns();
					Object selectedItem=keyComboBox.getSelectedItem();
					// The row index and the map key both come from the combo box's current key, so
					// table and map stay in step.
					removeEntry(selectedItem);
					fireActionPerformed(ENTRY_REMOVED);
				}
			}
		});
		discardButton.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e)	{
				discard();
			}
		});
		// Brings the buttons, table selection and text area in line with the initially selected
		// key.
		keyComboBox.actionPerformed(null);
	}

	/**
	 * Opens an editable view of a two-entry map whose keys are forced to lower case.
	 */
	public static void main(String[] args)	{
		JFrame frame=new JFrame("Generic map lont text view test");
		Map map=new HashMap();
		map.put("en","English name");
		map.put("bg","\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u043e \u0438\u043c\u0435");
		GenericMapLongTextView view=new GenericMapLongTextView
				(map,"Language","Name",true,false,null,null,null);
		frame.setContentPane(view);
		frame.setSize(800,600);
		frame.validate();
		frame.addWindowListener(new WindowAdapter()	{
			public void windowClosing(WindowEvent e)	{
				System.exit(0);
			}
		});
		frame.setLocationRelativeTo(null);
		frame.show();
	}

}
