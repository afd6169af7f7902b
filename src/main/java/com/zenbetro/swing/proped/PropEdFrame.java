/*
 * Edits a Java properties file as a two-column Name/Value table in a Swing window. The constructor
 * calls jbInit, which loads icons, creates the actions, and places each action in both a menu and
 * the toolbar so both run the same code. Open reads a file into Properties and refills the shared
 * table model sorted by key. Save copies the model's rows into a new Properties and writes it out.
 * The table's selection listener turns the remove action on or off, and closing the window runs
 * the quit action, which exits the JVM.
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
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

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

public class PropEdFrame extends JFrame
{
	/**
	 * Directories are accepted so the chooser can still move through folders; file names are
	 * lower-cased before the suffix test, so "App.PROPERTIES" passes too.
	 */
	public static final FileFilter FILTER_PROPERTIES_FILES = new FileFilter() {
		@Override
		public boolean accept(File file)
		{
			if (file.isDirectory()
			 || file.getName().toLowerCase().endsWith(".properties")) {
				return (true);
			}
			return (false);
		}

		@Override
		public String getDescription()
		{
			return ("Properties files (*.properties)");
		}
	};

	JPanel 	    	 contentPane;

	JMenuBar 		 MenuBar = new JMenuBar();
	JMenu            jMenuFile = new JMenu();
	JMenu            jMenuEdit = new JMenu();
	JMenu            jMenuHelp = new JMenu();
	JToolBar         toolBar = new JToolBar();

	ImageIcon        imageOpen;
	ImageIcon        imageSave;
	ImageIcon        imageSaveAs;
	ImageIcon        imageHelp;
	ImageIcon        imageQuit;
	ImageIcon        imagePropertyAdd;
	ImageIcon        imagePropertyDel;

	JLabel           statusBar = new JLabel();
	BorderLayout     borderLayout = new BorderLayout();
	JScrollPane      scrollPanel = new JScrollPane();
	JFileChooser     fileChooser = new JFileChooser(".");
	JTable           propertiesTable = new JTable();
	/**
	 * Holds the edited entries, with column 0 as the property name and column 1 as its value;
	 * open, save, add and remove all work on this model rather than on the table.
	 */
	DefaultTableModel propertiesModel = new DefaultTableModel();

	AbstractAction   actionOpen;
	AbstractAction   actionSave;
	AbstractAction   actionQuit;
	AbstractAction   actionHelp;
	AbstractAction   actionPropertyAdd;
	AbstractAction   actionPropertyDel;

	/**Construct the frame*/
	public PropEdFrame()
	{
		// Without this mask the overridden processWindowEvent would not get window events, because
		// no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure in jbInit is only printed, so the frame is still built even if its components
		// are incomplete.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**Component initialization*/
	private void jbInit() throws Exception  {

		// Each image is looked up as a resource relative to this class's package.
		imageOpen			= new ImageIcon(PropEdFrame.class.getResource("icon_open.gif"));
		imageSave 			= new ImageIcon(PropEdFrame.class.getResource("icon_save.gif"));
		imageQuit 			= new ImageIcon(PropEdFrame.class.getResource("icon_quit.gif"));
		imageHelp			= new ImageIcon(PropEdFrame.class.getResource("icon_help.gif"));
		imageSaveAs 		= new ImageIcon(PropEdFrame.class.getResource("icon_save_as.gif"));
		imagePropertyAdd = new ImageIcon(PropEdFrame.class.getResource("icon_crea.gif"));
		imagePropertyDel = new ImageIcon(PropEdFrame.class.getResource("icon_dele.gif"));

		setIconImage(getToolkit().createImage(PropEdFrame.class.getResource("icon_appl.gif")));
		
		actionOpen = new AbstractAction("Open File", imageOpen) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				actionOpen_actionPerformed(ev);
			}
		};
		actionOpen.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
		actionOpen.putValue(Action.SHORT_DESCRIPTION, "Open a properties file");

		actionSave = new AbstractAction("Save File", imageSave) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				actionSave_actionPerformed(ev);
			}
		};
		actionSave.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		actionSave.putValue(Action.SHORT_DESCRIPTION, "Save current properties file");

		actionQuit = new AbstractAction("Exit Application", imageQuit) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				actionQuit_actionPerformed(ev);
			}
		};
		actionQuit.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		actionQuit.putValue(Action.SHORT_DESCRIPTION, "Exit the application");

		actionHelp = new AbstractAction("About...", imageHelp) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				actionHelp_actionPerformed(ev);
			}
		};
		actionHelp.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
		actionHelp.putValue(Action.SHORT_DESCRIPTION, "About the application");

		actionPropertyAdd = new AbstractAction("Add property", imagePropertyAdd) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				// The row count is read twice before the row is added, so name and value share one
				// number; an empty table gives "Property1" and "Property Value 1". After deletions
				// a generated name can repeat an existing one, and on save the later row's value
				// wins.
				propertiesModel.addRow(new String[] { "Property" +(1 +propertiesModel.getRowCount()), "Property Value " +(1 +propertiesModel.getRowCount()) });
			}
		};
		actionPropertyAdd.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		actionPropertyAdd.putValue(Action.SHORT_DESCRIPTION, "Add new property");

		actionPropertyDel = new AbstractAction("Remove properties", imagePropertyDel) {
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				int [] selectedRows = PropEdFrame.this.propertiesTable.getSelectedRows();
				
				// Rows are removed from the highest index downwards, so earlier removals never
				// shift rows still waiting; for selection {1,3}, row 3 goes first, whereas
				// removing row 1 first would move old row 3 to index 2.
				Arrays.sort(selectedRows);
				
				for (int i = selectedRows.length; i > 0; i--) {
					PropEdFrame.this.propertiesModel.removeRow(selectedRows[i -1]);
				}
				
				// Called with null to refresh the remove action after the rows are gone, since the
				// selection may now be empty.
				propertiesTable_selectionModel_valueChanged(null);
			}
		};
		actionPropertyDel.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		actionPropertyDel.putValue(Action.SHORT_DESCRIPTION, "Remove selected properties");

		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout);
		setSize(new Dimension(400, 300));
		setTitle("Property File Editor");
		statusBar.setText(" ");
		jMenuFile.setText("File");
		jMenuFile.setMnemonic(KeyEvent.VK_F);
		jMenuEdit.setText("Edit");
		jMenuEdit.setMnemonic(KeyEvent.VK_E);
		jMenuHelp.setText("Help");
		jMenuHelp.setMnemonic(KeyEvent.VK_H);
		toolBar.setBorder(null);
		toolBar.setBorderPainted(false);
		toolBar.setFloatable(false);
	
		propertiesModel.setColumnIdentifiers(new Object[] { "Name", "Value" });
		
		propertiesTable.setModel(propertiesModel);
		
		fileChooser.setFileFilter(FILTER_PROPERTIES_FILES);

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

		MenuBar.add(jMenuFile);
		MenuBar.add(jMenuEdit);
		MenuBar.add(jMenuHelp);
		setJMenuBar(MenuBar);

		contentPane.add(toolBar,  BorderLayout.NORTH);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(scrollPanel,  BorderLayout.CENTER);

		scrollPanel.getViewport().add(propertiesTable, null);
		// Each selection change on the table re-evaluates whether the remove action is allowed.
		propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				propertiesTable_selectionModel_valueChanged(e);
			}
		});

		// The table starts empty, so this first call disables the remove action.
		propertiesTable_selectionModel_valueChanged(null);

	}

	/**
	 * Quits the application.
	 */
	private void actionQuit_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}
	
	/**
	 * Loads a new properties file.
	 */
	private void actionOpen_actionPerformed(ActionEvent e)
	{
		// The same chooser serves open and save, so the last visited directory carries over
		// between them.
		int r = fileChooser.showOpenDialog(PropEdFrame.this);

		if (r != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File file = fileChooser.getSelectedFile();

		if (file == null) {
			return;
		}

		Properties props = new Properties();
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(file);
			props.load(fis);
		}
		catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(PropEdFrame.this, new Object[] { "The file was not found", file.getAbsolutePath() }, "File not found", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(PropEdFrame.this, new Object[] { "Can not read file", file.getAbsolutePath() }, "File read error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return;
		}
		finally {
			// The finally block runs on every path, including the early returns; if the stream was
			// never opened, fis is null and the resulting exception is swallowed by the empty
			// catch.
			try {
				fis.close();
			} catch (Exception ex1) {
			}
		}
		
		// The file was read: the table is emptied before the loaded entries are added, so rows are
		// never merged with a previous file.
		propertiesModel.setRowCount(0);

		// Copying into a TreeMap orders the keys as Strings, so rows appear alphabetically instead
		// of in the Properties hash order.
		TreeMap sort = new TreeMap(props);
		Iterator iter = sort.keySet().iterator();

		while (iter.hasNext()) {
			// The casts rely on Properties.load producing only String keys and values.
			String item = (String)iter.next();
			String value = (String)sort.get(item);

			propertiesModel.addRow(new Object[] { item, value });
		}
	}
	
	/**
	 * Stores the current properties file with a new name.
	 */
	private void actionSave_actionPerformed(ActionEvent e)
	{
		int r = fileChooser.showSaveDialog(PropEdFrame.this);
		
		if (r != JFileChooser.APPROVE_OPTION) {
			return;
		}
		
		File file = fileChooser.getSelectedFile();
		
		if (file == null) {
			return;
		}
		
		Properties props = new Properties();
		
		// An active cell edit is ended first, so the value being typed reaches the model before
		// the rows are copied; otherwise that last edit would not be saved.
		if (propertiesTable.isEditing())
			propertiesTable.getCellEditor().stopCellEditing();
		for (int i = 0; i < propertiesModel.getRowCount(); i++) {
			// put replaces an earlier entry with the same key, so duplicate names in the table
			// collapse to the last row's value.
			props.put(propertiesModel.getValueAt(i, 0), propertiesModel.getValueAt(i, 1));
		}
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			// store writes the given comment line and a timestamp comment before the escaped
			// key=value entries.
			props.store(fos, "Edited properties file");
		}
		catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(PropEdFrame.this, new Object[] { "The file was not found", file.getAbsolutePath() }, "File not found", JOptionPane.ERROR_MESSAGE);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(PropEdFrame.this, new Object[] { "Can not write to file", file.getAbsolutePath() }, "File write error", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			return;
		}
		finally {
			// As in open, close is attempted on every path, and a null stream's exception is
			// ignored.
			try {
				fos.close();
			} catch (Exception ex1) {
			}
		}
	}
	
	/**
	 * Displays the about box.
	 */
	private void actionHelp_actionPerformed(ActionEvent e) 
	{
		final PropEdFrame_AboutBox dlg = new PropEdFrame_AboutBox(this);
		final Dimension dlgSize = dlg.getPreferredSize();
		final Dimension frmSize = this.getSize();
		final Point loc = this.getLocation();
		
		// Centres the dialog over the frame; a 400x300 frame at (100,50) with a 200x100 dialog
		// gives (100+100, 100+50) = (200,150).
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		// Being modal, show blocks until the about box is closed.
		dlg.setModal(true);
		dlg.show();
	}
	
	/**
	 * Updates the command buttons depending on the current table selection.
	 * @param e the optional list selection event associated to the table selection (may be null when called directly).
	 */
	private void propertiesTable_selectionModel_valueChanged(ListSelectionEvent e)
	{
		// A null event means a direct call; real events are skipped while the selection is still
		// being dragged, so the action updates only once the selection settles.
		if (e != null) {
			if (e.getValueIsAdjusting()) {
				return;
			}
		}
		
		// Remove is enabled only while at least one row is selected.
		if ( propertiesTable.getSelectedRowCount() > 0 ) {
			actionPropertyDel.setEnabled(true);
		}
		else {
			actionPropertyDel.setEnabled(false);
		}
	}

	/**
	 * Overriden so we can exit when window is closed.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Normal window handling runs first, before the application is ended on closing.
		super.processWindowEvent(e);
		
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window goes through the same quit action as the menu and toolbar, using
			// a synthetic ACTION_PERFORMED event.
			actionQuit.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				(String) actionQuit.getValue(Action.ACTION_COMMAND_KEY)));
		}
	}

	public static void main(String[] args) {
		// Builds the whole frame on the calling thread and then shows it.
		new PropEdFrame().setVisible(true);
	}

}
