/*
 * A Swing window that edits a properties file as a two-column Name/Value table. The actions built
 * in jbInit are shared by the toolbar and the menus. Opening a file loads it into props and then
 * copies its entries, by index, into the table model. Saving refills props from the table rows and
 * writes them out. Between those two steps the table model is the working copy the user edits. A
 * selection listener keeps the remove action enabled only while rows are selected, and closing the
 * window runs the quit action.
 */
package com.zenbetro.swing.proped;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * A little property file editor, with JTable.
 */

public class PropEdFrame2 extends JFrame {

	/**
	 * Accepts directories so the user can still browse into folders, plus any name ending in
	 * ".properties" in any letter case; for example "App.PROPERTIES" is listed.
	 */
	public static final FileFilter FILTER_PROPERTIES_FILES = new FileFilter(){
		public boolean accept(File file){
			if (file.isDirectory() || file.getName().toLowerCase().endsWith(".properties"))
				return true;
			else
				return false;
		} // accept

		public String getDescription(){
			return "Properties files (*.properties)";
		} // getDescription
		
	}; // FILTER_PROPERTIES_FILES

    /**
     * Set in jbInit from the frame's own content pane.
     */
    JPanel contentPane;

    JMenuBar MenuBar = new JMenuBar();
    JMenu jMenuFile = new JMenu();

	JMenu jMenuEdit = new JMenu();
    JMenu jMenuHelp = new JMenu();

    JToolBar toolBar = new JToolBar();
	
	ImageIcon imageOpen;
	ImageIcon imageSave;
	ImageIcon imageSaveAs;
	ImageIcon imageHelp;
	ImageIcon imageQuit;

	ImageIcon imagePropertyAdd;
	ImageIcon imagePropertyDel;

    JLabel statusBar = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    JScrollPane scrollPanel = new JScrollPane();

    /**
     * Starts in the working directory "."; open and save share this one chooser, so each dialog
     * begins where the previous one ended.
     */
    JFileChooser fileChooser = new JFileChooser(".");
	JTable propertiesTable = new JTable();
	DefaultTableModel propertiesModel = new DefaultTableModel();
	
		//--- Actions
		
	AbstractAction actionOpen;
	AbstractAction actionSave;
	AbstractAction actionQuit;
	AbstractAction actionHelp;
	AbstractAction actionPropertyAdd;
	AbstractAction actionPropertyDel;
	
	
	/**
	 * Mirrors the table only during open and save; edits made in the table do not reach it until
	 * save rebuilds it from the rows.
	 */
	OrderedProperties props = new OrderedProperties();

    //---- Construction ----

    public PropEdFrame2() {
		// Needed so processWindowEvent receives window events and can route a close request to the
		// quit action.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		
		try {
			// Any exception while building the GUI is only printed, so the frame can still be
			// shown half built.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
    } // Constructor

	private void jbInit() throws Exception {
		// Icons are resolved relative to this class's package through getResource.
		imageOpen   = new ImageIcon(getClass().getResource("icon_open.gif"));
		imageSave   = new ImageIcon(getClass().getResource("icon_save.gif"));
		imageQuit   = new ImageIcon(getClass().getResource("icon_quit.gif"));
		imageHelp   = new ImageIcon(getClass().getResource("icon_help.gif"));
		imageSaveAs = new ImageIcon(getClass().getResource("icon_save_as.gif"));
		imagePropertyAdd = new ImageIcon(getClass().getResource("icon_crea.gif"));
		imagePropertyDel = new ImageIcon(getClass().getResource("icon_dele.gif"));
		
		setIconImage(getToolkit().createImage(getClass().getResource("icon_appl.gif")));

		//----- Actions

		actionOpen = new AbstractAction("Open File", imageOpen) {

			// Each action delegates to a private handler; one Action object backs both its toolbar
			// button and its menu item, so setEnabled affects both.
			public void actionPerformed(ActionEvent ev){
				actionOpen_actionPerformed(ev);
			}
		};

		actionOpen.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
		actionOpen.putValue(Action.SHORT_DESCRIPTION, "Open a properties file");

		actionSave = new AbstractAction("Save File", imageSave) {
			public void actionPerformed(ActionEvent ev){
				actionSave_actionPerformed(ev);
			}
		};

		actionSave.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		actionSave.putValue(Action.SHORT_DESCRIPTION, "Save current properties file");

		actionQuit = new AbstractAction("Exit Application", imageQuit) {
			public void actionPerformed(ActionEvent ev){
				actionQuit_actionPerformed(ev);
			}
		};

		actionQuit.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		actionQuit.putValue(Action.SHORT_DESCRIPTION, "Exit the application");

		actionHelp = new AbstractAction("About...", imageHelp) {
			public void actionPerformed(ActionEvent ev){
				actionHelp_actionPerformed(ev);
			}
		};

		actionHelp.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
		actionHelp.putValue(Action.SHORT_DESCRIPTION, "About the application");

		actionPropertyAdd = new AbstractAction("Add property", imagePropertyAdd){

			public void actionPerformed(ActionEvent ev){
				// The suffix is the row count before adding, plus one; with 3 rows the new row is
				// "Property4" with value "Property Value 4".
				propertiesModel.addRow(
					new String[]{
						"Property"+(1+propertiesModel.getRowCount()),
						"Property Value "+(1+propertiesModel.getRowCount())
						});
			} // actionPerformed

		}; // actionPropertyAdd

		actionPropertyAdd.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		actionPropertyAdd.putValue(Action.SHORT_DESCRIPTION, "Add new property");

		actionPropertyDel = new AbstractAction("Remove properties", imagePropertyDel){

			public void actionPerformed(ActionEvent ev){
				// These are view indices passed directly to the model; no sorter is installed, so
				// they match model rows.
				int[] rows = propertiesTable.getSelectedRows();
				// Sorting ascending and then removing from the last index down keeps the indices
				// still pending valid. Selecting {1, 3} removes row 3 first, then row 1. Removing
				// row 1 first would shift row 3 to index 2.
				Arrays.sort(rows);
				for (int row=rows.length; row>0; row--){
					propertiesModel.removeRow(rows[row-1]);
				}

				// Refreshes the remove action after the deletion; null skips the adjusting check
				// in the handler.
				propertiesTable_selectionModel_valueChanged(null);
			} // actionPerformed

		}; // actionPropertyDel

		actionPropertyDel.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		actionPropertyDel.putValue(Action.SHORT_DESCRIPTION, "Remove selected properties");
		
		//----- Build GUI

		contentPane = (JPanel) getContentPane();
		contentPane.setLayout(borderLayout);
		
		setSize(new Dimension(400, 300));
		setTitle("Property File Editor");
		
		// A single space rather than empty text keeps the label at text height in the south area.
		statusBar.setText(" ");

		jMenuFile.setText("File");
		jMenuFile.setMnemonic('F');

		jMenuEdit.setText("Edit");
		jMenuEdit.setMnemonic('E');

		jMenuHelp.setText("Help");
		jMenuHelp.setMnemonic('H');
		
		// A flat toolbar that stays docked at the top.
		toolBar.setBorder(null);
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);

		// Save reads Name from column 0 and Value from column 1 by index, so this order matters.
		propertiesModel.setColumnIdentifiers(new Object[]{"Name", "Value"});
		propertiesTable.setModel(propertiesModel);
		
		fileChooser.setFileFilter(FILTER_PROPERTIES_FILES);

		//----- Menu

		toolBar.add(actionOpen);
		toolBar.add(actionSave);
		toolBar.add(actionHelp);

		toolBar.addSeparator();
		toolBar.add(actionQuit);

		toolBar.addSeparator();
		toolBar.add(actionPropertyAdd);
		toolBar.add(actionPropertyDel);

		jMenuFile.add(actionOpen);
		jMenuFile.add(actionSave);
		jMenuFile.addSeparator();
		jMenuFile.add(actionQuit);
		
		jMenuEdit.add(actionPropertyAdd);
		jMenuEdit.add(actionPropertyDel);
		
		jMenuHelp.add(actionHelp);

		//----- GUI

		MenuBar.add(jMenuFile);
		MenuBar.add(jMenuEdit);
		MenuBar.add(jMenuHelp);
		setJMenuBar(MenuBar);

		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(scrollPanel, BorderLayout.CENTER);

		scrollPanel.getViewport().add(propertiesTable, null);
		
		// Every selection change updates whether the remove action is enabled.
		propertiesTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e){
					propertiesTable_selectionModel_valueChanged(e);
				}
			});
			
		// Sets the initial state: with an empty table the remove action starts disabled.
		propertiesTable_selectionModel_valueChanged(null);
	} // jbInit

    //---- Event Handling ----

    //--- Action Listener

    private void actionQuit_actionPerformed(ActionEvent e) {
        // Ends the JVM with status 0 at once; rows not yet saved are discarded.
        System.exit(0);
    } // actionQuit_actionPerformed

    /**
     * Returns quietly if the dialog is cancelled or no file is chosen. props is cleared before
     * loading so entries from the previous file do not mix in. On an error, the method returns
     * before the table is reset, so the table keeps its old rows.
     */
    private void actionOpen_actionPerformed(ActionEvent e) {
		// FEEDBACK: Ask before overwriting current properties.
		
	    if(fileChooser.showOpenDialog(this) != fileChooser.APPROVE_OPTION)
	        return;
		
        File file = fileChooser.getSelectedFile();
        if(file == null)
            return;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			props.clear();
			props.load(fis);
		} catch(FileNotFoundException ex) {
			// The dialog shows the message and the absolute path as two separate lines.
			JOptionPane.showMessageDialog(this, new Object[]{"The file was not found", file.getAbsolutePath()}, "File not found", JOptionPane.ERROR_MESSAGE);
			return;
		} catch(IOException ex) {
			JOptionPane.showMessageDialog(this, new Object[]{"Can not read file", file.getAbsolutePath()}, "File read error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return;
		} finally {
			try {
				fis.close();
			} catch(Exception ex) { }
		}
		
		// Drops every existing row before the rows are filled from props.
		propertiesModel.setRowCount(0);

		String item, value;
		int size = props.size();
		// Rows follow props' index order through getKey(i), and each value is looked up by its key
		// and cast to String.
		for(int i = 0; i < size; i++){
			item = (String) props.getKey(i);
			value = (String) props.get(item);
			propertiesModel.addRow(new Object[]{item, value});
		} // for each key
    } // actionOpen_actionPerformed

    /**
     * Returns quietly on cancel or when no file is chosen. Otherwise the rows are copied into
     * props and written to the chosen file, which replaces any existing content.
     */
    private void actionSave_actionPerformed(ActionEvent e) {
	    if(fileChooser.showSaveDialog(this) != fileChooser.APPROVE_OPTION)
	        return;
		
        File file = fileChooser.getSelectedFile();
        if(file == null)
            return;

		Object key, value;
		// props is refilled from the table rows before storing, so renamed keys, edited values and
		// removed rows are saved in table order.
		if (propertiesTable.isEditing())
			propertiesTable.getCellEditor().stopCellEditing();
		props.clear();
		for (int row=0; row<propertiesModel.getRowCount(); row++){
			key = propertiesModel.getValueAt(row, 0);
			value = propertiesModel.getValueAt(row, 1);
			props.replace(row, key, value);
		} // for each row

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// The text "Edited properties file" is passed to store as its header comment.
			props.store(fos, "Edited properties file");
		} catch(FileNotFoundException ex) {
			JOptionPane.showMessageDialog(this, new Object[]{"The file was not found", file.getAbsolutePath()}, "File not found", JOptionPane.ERROR_MESSAGE);
			return;
		} catch(IOException ex) {
			JOptionPane.showMessageDialog(this, new Object[]{"Can not write to file", file.getAbsolutePath()}, "File write error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return;
		} finally {
			try {
				fos.close();
			} catch(Exception ex) { }
		}
    } // actionSave_actionPerformed

    /**
     * Centers the about box over the frame: x = (frameWidth - dialogWidth) / 2 + frameX. For a
     * 400-wide frame at x=100 and a 200-wide dialog, x is 200. Because it is modal, show() blocks
     * until the box is closed.
     */
    private void actionHelp_actionPerformed(ActionEvent e) {
		PropEdFrame_AboutBox dlg = new PropEdFrame_AboutBox(this);

		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.show();
    } // actionHelp_actionPerformed

    //--- Selection Listener

	private void propertiesTable_selectionModel_valueChanged(ListSelectionEvent e) {
		// Ignores the intermediate events fired while a drag selection is still changing. A null
		// event comes from direct calls and always proceeds.
		if (e != null && e.getValueIsAdjusting()) return;

		// Remove is enabled exactly when at least one row is selected.
		if (propertiesTable.getSelectedRowCount() > 0)
			actionPropertyDel.setEnabled(true);
		else
			actionPropertyDel.setEnabled(false);
	} // propertiesTable_selectionModel_valueChanged
	
    //--- Processing Events

    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so registered window listeners still see the event. The
        // synthetic event's command is whatever ACTION_COMMAND_KEY holds, and nothing here sets
        // that key.
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING)
			actionQuit.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)actionQuit.getValue(Action.ACTION_COMMAND_KEY)));
	} // processWindowEvent

	public static void main(String[] args) {
		new PropEdFrame2().setVisible(true);
	}
} // PropEdFrame2
