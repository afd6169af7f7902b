/*
 * Shows a map as a two-column key/value table in a Swing panel and, when editable, adds a bar
 * above it to add or replace, remove and discard entries. The constructor copies the caller's map
 * into a working HashMap and keeps the caller's map as the baseline. createTableModel builds rows
 * from the working map, lowercasing keys when they are case-insensitive and sorting them when
 * asked. Edits change both the table model and the working map, and discard rebuilds both from the
 * baseline. Each add, change, remove or discard fires an action event that first hands the working
 * map to every registered Updateable and then notifies the action listeners.
 */
package com.zenbetro.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class GenericMapView extends JPanel implements ActionBroadcaster, Refreshable, Updateable {

    /**
     * Width handed to the TableColumnFitter created in init.
     */
    public static final int PREFERRED_COLUMN_WIDTH = 75;

    /**
     * Fired when the add button stores a key that has no row yet.
     */
    public static final String ENTRY_ADDED = 
        "com.zenbetro.ui.GenericMapView.entryAdded";

    /**
     * Fired by the remove button and also by discard, even when discard removes nothing.
     */
    public static final String ENTRY_REMOVED = 
    	"com.zenbetro.ui.GenericMapView.entryRemoved";
    

    /**
     * Fired when the add button replaces the value of a key that already has a row.
     */
    public static final String ENTRY_CHANGED = 
    	"com.zenbetro.ui.GenericMapView.entryChanged";

	/**
	 * Working copy that edits change; getMap returns it and updateables receive it.
	 */
	protected Map map;

    /**
     * Baseline that discard restores from; it is only read here, and update may swap it for
     * another map.
     */
    protected Map originalMap;

    protected String keyTitle;
    protected String valueTitle;
    protected String addTip;
    protected String removeTip;
    protected String discardTip;
    protected boolean isEditable;
    protected boolean caseSensitiveKeys;
    /**
     * Sorts rows once, when a model is built, and makes getData return a TreeMap; rows added later
     * are appended at the end.
     */
    protected boolean isSorted;
    /**
     * Orders keys when sorting; if null, keys must be Comparable.
     */
    protected Comparator comparator;
    /**
     * Set by add and remove, cleared by discard and by getValue.
     */
    protected boolean needsRefresh = false;
    protected BorderLayout borderLayout = new BorderLayout();
    protected JScrollPane tableScrollPane = new JScrollPane();
    protected JTable table = new JTable();
    protected TableColumnFitter tableColumnFitter;
    protected JPanel editPanel;
    protected GridBagLayout editPanelGridBagLayout;
    protected JButton addButton;
    protected JButton removeButton;
    protected JButton discardButton;
    protected JLabel keyLabel;
    protected JLabel valueLabel;
    /**
     * Its selected item is matched against the key column by getPickedRow to find the row being
     * edited.
     */
    protected CashingComboBox keyComboBox;
    protected JTextField valueTextField;

    /**
     * Kept in a field so the value field's Enter action can run the same add logic.
     */
    protected ActionListener addButtonActionListener; 

    /**
     * Read-only and unsorted; because caseSensitiveKeys is false, keys are shown lowercased.
     */
    public GenericMapView(Map map, String keyTitle, String valueTitle) {
        this(map, keyTitle, valueTitle, false, false, 
             null, null, null, false, null);
    }

    /**
     * Same as the full constructor with sorting off and no comparator.
     */
    public GenericMapView
    (Map map, String keyTitle, String valueTitle,
     boolean isEditable, boolean caseSensitiveKeys,
     String addTip, String removeTip, String discardTip) {
        this(map, keyTitle, valueTitle, 
             isEditable, caseSensitiveKeys,
             addTip, removeTip, discardTip, 
             false, null);
    }

    public GenericMapView
    (Map map, String keyTitle, String valueTitle,
     boolean isEditable, boolean caseSensitiveKeys,
     String addTip, String removeTip, String discardTip, 
     boolean isSorted, Comparator comparator) {

        // A null map is rejected before anything is copied.
        if (map == null)
            throw new IllegalArgumentException("Map missing.");

        // Copying keeps edits away from the caller's map, which stays intact as the baseline for
        // discard.
        this.map = new HashMap(map);
        this.originalMap = map;
        this.isSorted = isSorted;
        setKeyTitle(keyTitle);
        setValueTitle(valueTitle);
        this.isEditable = isEditable;
        this.caseSensitiveKeys = caseSensitiveKeys;
        setAddTip(addTip);
        setRemoveTip(removeTip);
        setDiscardTip(discardTip);
        this.comparator = comparator;
        // init runs last because createTableModel and createEditPanel read the titles, tips and
        // flags set above.
        init();
    }

    /**
     * Built from the table rows rather than the working map, so keys come out as shown, for
     * example lowercased when keys are case-insensitive.
     */
    public Map getData() {
    	Map aMap;
        if (isSorted)
            aMap = new TreeMap(comparator);
        else
            aMap = new HashMap();
        
        // Column 0 is the key and column 1 the value; header reordering is disabled in init, so
        // these indexes stay fixed. If two rows share a key, the later row wins.
        for (int row = 0; row < table.getRowCount(); row++)
            aMap.put(table.getValueAt(row, 0), 
            	table.getValueAt(row, 1));
        
        return aMap;
    }
    
    protected void init() {
        setLayout(borderLayout);

        TableModel model = createTableModel();
        table.setModel(model);
        // Single selection matches getPickedRow and the listeners, which each work on one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        tableColumnFitter = 
            new TableColumnFitter
            (table, PREFERRED_COLUMN_WIDTH, false, null, 0, 0);

        tableScrollPane.getViewport().add(table);
        add(tableScrollPane, BorderLayout.CENTER);

        if (isEditable) {
            createEditPanel();
            add(editPanel, BorderLayout.NORTH);
        }

        // The panel's preferred size is set to its minimum, and its maximum size is capped at the
        // preferred size computed before that change.
        setMaximumSize(getPreferredSize());
        setPreferredSize(getMinimumSize());
    }

    protected TableModel createTableModel() {
        Vector data = new Vector();

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Vector row = new Vector();
            Object key = entry.getKey();

            // Entries with a null key get no row but stay in the working map.
            if (key == null)
                continue;

            if (caseSensitiveKeys)
                row.add(key);
            else
                row.add(key.toString().toLowerCase());

            row.add(entry.getValue());
            data.add(row);
        }

        // Only the key column is compared. The exception is raised only when two keys are actually
        // compared, so a table with zero or one row sorts without error.
        if (isSorted)
            Collections.sort(data, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Vector v1 = (Vector)o1;
                    Vector v2 = (Vector)o2;
                    Object d1 = v1.get(0);
                    Object d2 = v2.get(0);

                    if (comparator != null)
                        return comparator.compare(d1, d2);
                    else if (d1 instanceof Comparable)
                        return ((Comparable)d1).compareTo(d2);
                    else throw
                        new UnsupportedOperationException
                        ("Neither elements in the first table column are " + 
                         "comparable nor a special comparator is provided.");
                }
            });

        Vector columnNames = new Vector();
        columnNames.add(keyTitle);
        columnNames.add(valueTitle);

        DefaultTableModel model = 
            new DefaultTableModel(data, columnNames) {
                // Cells cannot be edited in place; every change must go through the edit bar.
                public boolean isCellEditable
                (int rowIndex, int columnIndex) {
                    return false;
                }
            };

        return model;
    }

    protected void createEditPanel() {
        editPanel = new JPanel();
        editPanelGridBagLayout = new GridBagLayout();
        editPanel.setLayout(editPanelGridBagLayout);

        Icon addIcon = new ImageIcon
        (getClass().getResource("/toolbarButtonGraphics/general/Add16.gif"));
        Icon removeIcon = new ImageIcon
        (getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif"));
        Icon discardIcon = new ImageIcon
        (getClass().getResource("/toolbarButtonGraphics/general/Undo16.gif"));

        addButton = new JButton(addIcon);
        addButton.setToolTipText(addTip);
        // All three buttons start disabled. The key combo box listener turns add and remove on or
        // off, and discard becomes enabled after the first edit.
        addButton.setEnabled(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));

        removeButton = new JButton(removeIcon);
        removeButton.setToolTipText(removeTip);
        removeButton.setEnabled(false);
        removeButton.setMargin(new Insets(0, 0, 0, 0));

        discardButton = new JButton(discardIcon);
        discardButton.setToolTipText(discardTip);
        discardButton.setEnabled(false);
        discardButton.setMargin(new Insets(0, 0, 0, 0));

        keyLabel = new JLabel(keyTitle);
        valueLabel = new JLabel(valueTitle);
        // Filled with the working map's keys as they appear in the map, not lowercased.
        keyComboBox = new CashingComboBox(map.keySet().toArray());
        keyComboBox.setMaximumRowCount(5);
        valueTextField = new JTextField();

        // Seven cells in a single grid row: add, remove, discard, the key label, the combo box,
        // the value label and the value field. Only the value field has horizontal weight, so it
        // takes all extra width.
        editPanel.add
        (addButton, new GridBagConstraints
         (0, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));

        editPanel.add
        (removeButton, new GridBagConstraints
         (1, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));

        editPanel.add
        (discardButton, new GridBagConstraints
         (2, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));

        editPanel.add
        (keyLabel, new GridBagConstraints
         (3, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 4, 0, 4), 0, 0));

        editPanel.add
        (keyComboBox, new GridBagConstraints
         (4, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 0, 0, 0), 0, 0));

        editPanel.add
        (valueLabel, new GridBagConstraints
         (5, 0, 1, 1, 0.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.VERTICAL,
          new Insets(0, 4, 0, 4), 0, 0));

        editPanel.add
        (valueTextField, new GridBagConstraints
         (6, 0, 1, 1, 1.0, 1.0, 
          GridBagConstraints.CENTER, 
          GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

        // With case-insensitive keys, typed key text is lowercased to match the lowercased keys in
        // the table.
        if (!caseSensitiveKeys) {
            final JTextField editorField = 
                (JTextField)keyComboBox.getEditor().getEditorComponent();
            // The equality check stops the loop: setText fires further document events that queue
            // this runnable again, and that second run finds the text already lowercase and
            // returns.
            final Runnable toLowerCaseRunnable = new Runnable() {
                public void run() {
                    String text = editorField.getText();
                    if (!text.equals(text.toLowerCase()))
                        editorField.setText(text.toLowerCase());
                }
            };

            editorField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    // Deferred because a Swing document may not be changed from inside its own
                    // change notification.
                    SwingUtilities.invokeLater(toLowerCaseRunnable);
                }
                
                // Deleting text cannot add uppercase letters, so nothing needs to be done here.
                public void removeUpdate(DocumentEvent e) {                    
                }

                public void changedUpdate(DocumentEvent e) {
                    SwingUtilities.invokeLater(toLowerCaseRunnable);
                }
            });
        }

        // Keeps the edit bar in step with the chosen key. Add is enabled for any non-blank key. A
        // key that already has a row selects that row, copies its value into the field and enables
        // remove; a new key clears the selection and selects the field's text for typing over.
        keyComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addButton.setEnabled
                    (keyComboBox.getSelectedItem() != null && 
                     keyComboBox.getSelectedItem().toString().trim().length() > 0);

                    int pickedRow = getPickedRow();

                    if (pickedRow > -1) {
                        // This selection change also triggers the table selection listener below,
                        // which calls back into this listener.
                        table.getSelectionModel().setSelectionInterval(pickedRow, pickedRow);
                        String text = "";
                        Object valueObj = 
                            table.getValueAt
                            (pickedRow, table.convertColumnIndexToView(1));
                        if (valueObj != null)
                            text = valueObj.toString();
                        valueTextField.setText(text);
                        removeButton.setEnabled(true);
                    } else {
                        table.clearSelection();
                        valueTextField.selectAll();
                        removeButton.setEnabled(false);
                    }
				}
			});

        // When the user clicks a row, its key is copied into the combo box.
        table.getSelectionModel().addListSelectionListener
        (new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Events fired while the selection is still being adjusted are skipped, so
                    // each selection is handled once.
                    if (e.getValueIsAdjusting())
                        return;

                    int selectedRow = table.getSelectedRow();

                    if (selectedRow > -1) {
                        Object selectedItem = 
                            table.getValueAt
                            (selectedRow, 
                             table.convertColumnIndexToView(0));
                        keyComboBox.setSelectedItem(selectedItem);
                    }
                    // This is called whether or not a row is selected. The same null-event call
                    // also ends the add and discard actions and the setup of this panel.
                    keyComboBox.actionPerformed(null);
                }
            });

        // The key comes from the combo box and the value always comes from the value field as a
        // String.
        addButtonActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int pickedRow = getPickedRow();
                Vector rowData = new Vector();
                rowData.add(keyComboBox.getSelectedItem());
                rowData.add(valueTextField.getText());

                // A new key is appended at the end even when the view is sorted. An existing key's
                // row is removed and re-inserted at the same index, so it keeps its position.
                if (pickedRow < 0) {
                    ((DefaultTableModel)table.getModel()).addRow(rowData);
                    map.put(rowData.get(0), rowData.get(1));
                    fireActionPerformed(ENTRY_ADDED);
                } else {
                    ((DefaultTableModel)table.getModel()).removeRow(pickedRow);
                    ((DefaultTableModel)table.getModel()).insertRow(pickedRow, rowData);
                    map.put(rowData.get(0), rowData.get(1));
                    fireActionPerformed(ENTRY_CHANGED);
                }

                // Marks the view as changed, enables discard, refits the columns and resyncs the
                // edit bar.
                needsRefresh = true;
                discardButton.setEnabled(true);
                tableColumnFitter.fitColumns();
                keyComboBox.actionPerformed(null);
            }
        };

        addButton.addActionListener(addButtonActionListener);
        removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int pickedRow = getPickedRow();

                    // The table row is removed first and the map entry after it, then listeners
                    // are notified.
                    if (pickedRow > -1) {
                        ((DefaultTableModel)table.getModel()).removeRow(pickedRow);
                        needsRefresh = true;
                        discardButton.setEnabled(true);
                        tableColumnFitter.fitColumns();
						// The map entry is removed using the key in the combo box, compared
						// lowercased when keys are case-insensitive. getPickedRow()
						// matched that same key to the removed row.
						Object selectedItem = keyComboBox.getSelectedItem();
                        removeEntry(selectedItem);
						fireActionPerformed(ENTRY_REMOVED);
                    }
                }
            });

        discardButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    discard();
                }
            });

        valueTextField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Enter adds only when both the value and the key are non-blank. The add
                    // button itself also accepts an empty value.
                    if (valueTextField.getText().length() > 0 &&
                        keyComboBox.getSelectedItem() != null && 
                        keyComboBox.getSelectedItem().toString().trim().length() > 0)
                        addButtonActionListener.actionPerformed(null);
                }
            });

        // Sets the initial button states and value field for the combo box's starting item.
        keyComboBox.actionPerformed(null);
    }

    /**
     * Scans the table from the top and returns the first row whose key equals the combo box item,
     * or -1 if there is none or the item is null. Matching uses equals, so with case-sensitive
     * keys "en" does not match "EN".
     */
    protected int getPickedRow() {
        Object selectedItem = keyComboBox.getSelectedItem();
        int pickedRow = -1;

        if (selectedItem != null)
            for (int row = 0; row < table.getRowCount(); row++)
                if (selectedItem.equals
                    (table.getValueAt
                     (row, table.convertColumnIndexToView(0)))) {
                    pickedRow = row;
                    break;
                }

        return pickedRow;
    }

    /**
     * A null title falls back to a fixed default. Like the other setters below, this only sets the
     * field; labels and headers already built are not changed.
     */
    protected void setKeyTitle(String title) {
        if (title != null)
            keyTitle = title;
        else
            keyTitle = "Key";
    }

    protected void setValueTitle(String title) {
        if (title != null)
            valueTitle = title;
        else
            valueTitle = "Value";
    }

    protected void setAddTip(String tip) {
        if (tip != null)
            addTip = tip;
        else
            addTip = "Add";
    }

    protected void setRemoveTip(String tip) {
        if (tip != null)
            removeTip = tip;
        else
            removeTip = "Remove";
    }

    protected void setDiscardTip(String tip) {
        if (tip != null)
            discardTip = tip;
        else
            discardTip = "Discard changes";
    }

    /**
     * Removes the map entry of a key from the combo box. With case-insensitive keys the combo box
     * holds the key lowercased, so the map's key is found by comparing it lowercased.
     */
    protected void removeEntry(Object selectedItem) {
        // An exact key is removed directly. Otherwise the first key whose lowercased text equals
        // the item is removed: for a map key "EN" and item "en", containsKey fails and the scan
        // removes "EN". If "EN" and "En" both exist, only one of them is removed.
        if (caseSensitiveKeys || map.containsKey(selectedItem))
            map.remove(selectedItem);
        else
            for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
                Object key = iter.next();
                if (key != null && key.toString().toLowerCase().equals(selectedItem)) {
                    iter.remove();
                    break;
                }
            }
    }

    /**
     * Throws away every edit by copying the baseline again and rebuilding the table model and the
     * combo box items from that copy.
     */
    protected void discard() {
        map = new HashMap(originalMap);
        table.setModel(createTableModel());
        // The combo box and discard button exist only in editable views, hence the guards. This
        // lets update call discard on a read-only view.
        if (isEditable) {
            keyComboBox.removeAllItems();

            Iterator iter = map.keySet().iterator();
            while (iter.hasNext())
                ((DefaultComboBoxModel)keyComboBox.getModel()).addElement(iter.next()); 
        }

        // Updateables receive the restored map, and listeners are told about it under the remove
        // event.
        fireActionPerformed(ENTRY_REMOVED);
        needsRefresh = false;
        if (isEditable)
            discardButton.setEnabled(false);
        tableColumnFitter.fitColumns();
        table.clearSelection(); 
        if (isEditable)
            keyComboBox.actionPerformed(null);
    }

    /**
     * Returns the working map itself, so the caller sees later edits.
     */
    public Map getMap() {
    	return map;
    }
    
    
// *******************************************************************************
// *** Management of the dependent updateables.
// *******************************************************************************

    private ArrayList updateables = new ArrayList();

    /**
     * Null and duplicate updateables are ignored.
     */
    public synchronized void addUpdateable(Updateable u) {
        if (u != null && !updateables.contains(u))
            updateables.add(u);
    }

    public synchronized void removeUpdateable(Updateable u) {
        updateables.remove(u);
    }

    /**
     * Returns a snapshot array; changing it does not affect the registered list.
     */
    public synchronized Updateable[] getUpdateables() {
        Updateable[] ups = new Updateable[updateables.size()];
        return (Updateable[])updateables.toArray(ups);
    }

// *******************************************************************************

// *******************************************************************************
// *** Implementation of the Refreshable interface.
// *******************************************************************************

    public Object getValue() {
        // Reading the value clears the changed flag and returns the panel itself.
        needsRefresh = false;
        return this;
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

// *******************************************************************************

// *******************************************************************************
// *** Implementation of the Updateable interface.
// *******************************************************************************

    public void update(Object target) {
    	// A Map target becomes the new baseline; any other target keeps the old one. In both cases
    	// discard reloads the view, drops pending edits and fires an event.
    	if(target instanceof Map) {
    		originalMap = (Map)target;
    	}
        discard();
    }

// *******************************************************************************

// *******************************************************************************
// *** Implementation of the ActionBroadcaster interface.
// *******************************************************************************

    private transient Vector actionListeners;

    /**
     * Copy-on-write: the vector is replaced rather than changed, so a dispatch already running
     * over the old vector is not disturbed.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if (actionListeners != null && actionListeners.contains(l)) {
            Vector v = (Vector)actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    /**
     * The vector is created on first use, and a listener that is already registered is not added
     * again.
     */
    public synchronized void addActionListener(ActionListener l) {
        Vector v = 
            actionListeners == null ? new Vector(2) : 
            (Vector)actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

    protected void fireActionPerformed(String actionName) {
        fireActionPerformed
        (new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
    }

    protected void fireActionPerformed(ActionEvent e) {

        // Updateables are given the working map before any action listener runs.
        Iterator iter = updateables.iterator();
        while (iter.hasNext()) {
            Updateable u = (Updateable)iter.next();
            u.update(map);
        }

        if (actionListeners != null) {
	        // Dispatch uses the vector held at this moment, so listeners added or removed during
	        // dispatch take effect from the next event.
	        Vector listeners = actionListeners;
    	    int count = listeners.size();
        	for (int i = 0; i < count; i++)
	            ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
        }
    }

// *******************************************************************************

    public static void main(String[] args) {
    	// Small demo: an editable view with case-insensitive keys over a two-entry map; closing
    	// the window exits the JVM.
    	JFrame frame = new JFrame("Generic map view test");
    	Map map = new HashMap();
    	map.put("en", "English name");
    	map.put("bg", "\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u043e \u0438\u043c\u0435");
    	GenericMapView view = new GenericMapView(map, "Language", "Name", true, false, null, null, null);
    	frame.setContentPane(view);
    	frame.setSize(800, 600);
    	frame.validate();
    	frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
    	frame.setLocationRelativeTo(null);
    	frame.show();
    }
}
