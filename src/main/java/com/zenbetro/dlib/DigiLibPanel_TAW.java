/*
 * Shows the documents that the server files under one AppContext's library category and opens one
 * on a double click. load asks the ClientUI for the category id of the context, then for that
 * category's documents, and keeps their ids and names in two parallel sequences. open passes a
 * row's id and shown name to DLEnterprise.getFile, which copies the document to the temporary
 * folder and opens it. setContext and setEmployeeUI only replace the fields, so the list changes
 * on the next refresh.
 */
package com.zenbetro.dlib;

import com.zenbetro.dlib.extfunctionality.DLEnterprise;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.manager.ui.ClientInterface;
import com.zenbetro.workflow.manager.ui.ClientUI;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The digital library of one place in the program (the AppContext): lists the documents the
 * server files under it; a double click opens one with the desktop's program.
 */
public class DigiLibPanel_TAW extends JPanel
{
	private static Log log = LogFactory.getLog(DigiLibPanel_TAW.class);

	private ClientUI employeeUI;
	private AppContext context;
	private final JList list = new JList();
	/**
	 * Document ids in row order: ids.get(i) is the id of row i of the list, which holds the names.
	 * load fills both together.
	 */
	private final Vector ids = new Vector();

	/** With the title, the employee's name stands above the list. */
	public DigiLibPanel_TAW(ClientUI employeeUI, boolean withTitle, String employeeName, AppContext context) throws RemoteException
	{
		super(new BorderLayout());
		this.employeeUI = employeeUI;
		this.context = context;
		if (withTitle)
			add(new JLabel(employeeName), BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int i = list.getSelectedIndex();
				// A double click with no row selected gives index -1 and is ignored.
				if (e.getClickCount() == 2 && i >= 0)
					open(i);
			}
		});
		load();
	}

	public DigiLibPanel_TAW(ClientUI employeeUI, String employeeName, AppContext context) throws RemoteException
	{
		this(employeeUI, false, employeeName, context);
	}

	public void setContext(AppContext context)
	{
		this.context = context;
	}

	public void setEmployeeUI(ClientUI employeeUI)
	{
		this.employeeUI = employeeUI;
	}

	/** The server object the library works through (see DLEnterprise). */
	public ClientInterface getOperator()
	{
		return employeeUI;
	}

	public void refresh()
	{
		try {
			load();
		} catch (RemoteException e) {
			log.error("Digital library not loaded", e);
		}
	}

	private void load() throws RemoteException
	{
		// Both remote calls come before anything is cleared, so when one fails, refresh logs it
		// and the panel keeps its previous rows. The TreeMap orders the documents by key, so rows
		// run in ascending id order.
		Map docs = new TreeMap(employeeUI.getLibraryDocuments(employeeUI.getLibraryCategoryID(context)));
		ids.clear();
		Vector names = new Vector();
		for (Iterator it = docs.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			ids.add(e.getKey());
			names.add(e.getValue());
		}
		list.setListData(names);
	}

	private void open(int i)
	{
		try {
			// Keys are cast to Long ids. The shown name becomes the file name in the temporary
			// folder.
			DLEnterprise.getFile(employeeUI, ((Long) ids.get(i)).longValue(), (String) list.getModel().getElementAt(i), true);
		} catch (Exception e) {
			log.error("Document not opened", e);
		}
	}
}
