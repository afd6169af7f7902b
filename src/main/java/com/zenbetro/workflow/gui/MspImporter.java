/*
 * The caller opens a connection, picks a project with selectProject, and passes both to
 * importData. importData first creates one state per task row by replaying a mouse press and
 * release through a creation tool. It records each task UID against the new object's sequence id
 * in a map. It then connects the two states of each link whose tasks were both imported.
 */
package com.zenbetro.workflow.gui;

import com.zenbetro.cad.NameId;
import com.zenbetro.cad.operation.Operation;
import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.CreationTool;
import com.zenbetro.container.ModelEvent;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Imports a project of a Microsoft Project database (MSP_PROJECTS, MSP_TASKS, MSP_LINKS tables)
 * into the workflow diagram: a state per task, a transition per task link.
 */
public class MspImporter {

	/**
	 * The diagram that the states and transitions are added to.
	 */
	private WorkflowDataModel view;

	public MspImporter(WorkflowDataModel view, EventType orgView) {
		this.view = view;
	}

	/** Asks for the JDBC URL of the database; null when the user cancels. */
	public static Connection openConnection(Component parent) throws SQLException {
		// The input starts with the prefix jdbc:; DriverManager throws SQLException when no loaded
		// driver accepts the URL.
		String url = JOptionPane.showInputDialog(parent, "JDBC URL", "jdbc:");
		return url == null ? null : DriverManager.getConnection(url);
	}

	/** Lets the user pick one of the database's projects. */
	public static NameId selectProject(Connection con, boolean toLoad, Component parent) throws SQLException {
		ArrayList projects = new ArrayList();
		Statement st = con.createStatement();
		try {
			ResultSet rs = st.executeQuery("SELECT PROJ_ID, PROJ_NAME FROM MSP_PROJECTS");
			// Column 1 is the project id and column 2 the name shown in the chooser.
			while (rs.next())
				projects.add(new NameId(rs.getString(2), new Integer(rs.getInt(1))));
		} finally {
			st.close();
		}
		// A database with no projects gives null, the same result as a cancelled choice; otherwise
		// the first project is preselected.
		if (projects.isEmpty())
			return null;
		return (NameId)JOptionPane.showInputDialog(parent, null, null, JOptionPane.QUESTION_MESSAGE, null,
			projects.toArray(), projects.get(0));
	}

	/** args: the Connection and the NameId of the project. */
	public boolean importData(Object[] args) {
		Connection con = (Connection)args[0];
		int project = ((NameId)args[1]).getIdValue();
		PreparedStatement st = null;
		try {
			HashMap states = new HashMap();
			st = con.prepareStatement(
				"SELECT TASK_UID, TASK_NAME FROM MSP_TASKS WHERE PROJ_ID = ? ORDER BY TASK_ID");
			st.setInt(1, project);
			ResultSet rs = st.executeQuery();
			for (int n = 0; rs.next(); n++) {
				// The panel is read before the tool runs, so the new object is looked up on the
				// panel it was created in.
				ContainerPanel panel = view.getActivePanel();
				CreationTool tool = new CreationTool(view, "Container.WFState", rs.getString(2), true);
				view.handleMessage(new ModelEvent(1, null, tool));
				// Lays the states out five per row, 160 pixels apart across and 120 down, starting
				// at 40,40; the eighth task (n = 7) lands at x 360, y 160.
				int x = 40 + (n % 5) * 160, y = 40 + (n / 5) * 120;
				tool.handlePressed(event(MouseEvent.MOUSE_PRESSED, x, y));
				tool.handleReleased(event(MouseEvent.MOUSE_RELEASED, x, y));
				// The code relies on the new state being the panel's last object; its sequence id
				// is what the link step later connects.
				BaseObject state = panel.getObject(panel.getObjectCount() - 1);
				states.put(new Integer(rs.getInt(1)), new Long(state.getCadObject().getSequenceId()));
			}
			st.close();
			st = con.prepareStatement("SELECT LINK_PRED_UID, LINK_SUCC_UID FROM MSP_LINKS WHERE PROJ_ID = ?");
			st.setInt(1, project);
			rs = st.executeQuery();
			while (rs.next()) {
				// A link that refers to a task UID with no imported state gets null from the map
				// and is skipped.
				Object a = states.get(new Integer(rs.getInt(1))), b = states.get(new Integer(rs.getInt(2)));
				if (a != null && b != null)
					view.invokeMethod(Operation.CONNECT_OBJECT_TYPE, new Object[] { a, b });
			}
			st.close();
			return true;
		} catch (SQLException e) {
			return false;
		} finally {
			// Closing again here covers the error path; in JDBC, closing a statement that is
			// already closed has no effect.
			if (st != null)
				try {
					st.close();
				} catch (SQLException e) {
				}
		}
	}

	private MouseEvent event(int id, int x, int y) {
		// A synthetic left-button event with click count 1 at (x, y) on the active panel.
		return new MouseEvent(view.getActivePanel(), id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
