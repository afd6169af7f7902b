/*
 * Runs the task client against a TaskServer started fresh for each test on a free loopback port,
 * so server data never carries over between tests. Each test logs in through TaskSession and
 * checks one area: login and logout, permissions, sorted task lists and loads, task details and
 * links, assigning and completing, holding and changing tasks, project notes, parameters, starting
 * projects and the task cache. Task keys have the form "project:task"; loadTask takes the task id
 * before the project id, while the methods ending in 2 take the project id first.
 */
package com.zenbetro.client;

import static org.junit.Assert.*;

import com.zenbetro.filter.RowFilter;
import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.InLinkInfo;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.templates.WFParameter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

/** The task client against the stand-in server, on a free loopback port. */
public class TaskSessionTest {

    private TaskServer server;

    @Before
    public void startServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the probe frees it for the
        // server.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = TaskServer.start(port);
        // java.naming.provider.url is the standard JNDI provider URL property, here pointed at the
        // server's RMI port.
        System.setProperty("java.naming.provider.url", "rmi://localhost:" + port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the property keeps it from reaching later tests.
        System.clearProperty("java.naming.provider.url");
    }

    private TaskSession login(String user) throws Exception {
        TaskSession ts = new TaskSession();
        ts.setLocale(Locale.ENGLISH);
        // These accounts use the user name as the password.
        assertTrue(ts.tryLogin(user, user));
        return ts;
    }

    private static Vector names(Vector tasks) {
        Vector names = new Vector();
        // A null list gives an empty list of names.
        for (int i = 0; tasks != null && i < tasks.size(); i++)
            names.add(((Task) tasks.get(i)).getName());
        return names;
    }

    @Test(timeout = 20000)
    public void logsInRefusesBadLoginsAndLogsOut() throws Exception {
        TaskSession ts = login("anna");
        assertTrue(ts.isLoggedIn());
        assertEquals("Anna Berg", ts.getEmployeeName3());
        assertEquals(1, ts.getEmployeeId());

        TaskSession bad = new TaskSession();
        // A wrong password and an unknown user get the same message; a disabled account gets its
        // own.
        assertFalse(bad.tryLogin("anna", "wrong"));
        assertEquals("Wrong user name or password.", bad.getErrorMessage());
        assertFalse(bad.tryLogin("nobody", "x"));
        assertEquals("Wrong user name or password.", bad.getErrorMessage());
        assertFalse(bad.tryLogin("carl", "carl"));
        assertEquals("Your account is disabled.", bad.getErrorMessage());
        assertFalse(bad.isLoggedIn());

        // The proxy taken before logout must stop working: calls on it throw NoSuchObjectException
        // afterwards.
        ClientProxy proxy = ts.getProxy();
        // Name mode is enabled first so the check below shows that logoutAndReset turns it off.
        ts.enableNameMode();
        ts.logoutAndReset();
        assertFalse(ts.isLoggedIn());
        assertFalse(ts.isNameMode());
        try {
            proxy.getEmployeeName();
            fail("session still served after logout");
        } catch (NoSuchObjectException expected) {
        }
    }

    @Test(timeout = 20000)
    public void permissionsFollowTheUsersGrants() throws Exception {
        try {
            // A session that never logged in has no proxy, so the permission check throws.
            new TaskSession().canListEmployeeTasks();
            fail("no proxy before login");
        } catch (NoSuchObjectException expected) {
        }
        TaskSession bob = login("bob");
        assertTrue(bob.canListEmployeeTasks());
        assertFalse(bob.canChangePriority());
        assertFalse(bob.canAssignAndReject());
        assertFalse(bob.canStartProject());
        assertTrue(bob.isExternalUser());
        TaskSession anna = login("anna");
        // "global:*" covers the local-scope and plain permissions alike
        assertTrue(anna.canAssignAndReject());
        assertTrue(anna.canStartProject());
        assertFalse(anna.isExternalUser());
    }

    @Test(timeout = 20000)
    public void listsTasksSortedByTheChosenMode() throws Exception {
        TaskSession ts = login("anna");
        ts.enableNameMode();
        ts.setAscending(true);
        // Name mode sorts by task name; toggleAscending reverses it; date mode orders the same two
        // tasks the other way, with the ascending icon.
        assertEquals("[Check order, File report]", names(ts.getModeTasks()).toString());
        ts.toggleAscending();
        assertEquals("[File report, Check order]", names(ts.getModeTasks()).toString());
        ts.enableDateMode();
        ts.setAscending(true);
        assertEquals("[File report, Check order]", names(ts.getModeTasks()).toString());
        assertEquals("Up16.gif", ts.getDateIcon());
        assertEquals("[Review complaint]", names(ts.getLoads()).toString());
        assertEquals("[Answer customer]", names(ts.getFilteredTasks("2")).toString());

        // Three employee loads come back, first to last in the order checked below.
        Vector loads = ts.loadFilteredLoads("true", "tasks");
        assertEquals(3, loads.size());
        assertEquals("Carl Marsh", ((EmployeeLoad) loads.get(0)).getName());
        assertEquals("Anna Berg", ((EmployeeLoad) loads.get(2)).getName());
        // A comparator that calls every pair equal still returns all three entries.
        RowFilter tiesAll = new RowFilter() {
            public int compare(Object a, Object b) { return 0; }
        };
        assertEquals(3, ts.getService().getSortedEmployeeInfo(false, tiesAll).size());
        // After saving these settings, one stopped load is listed, and excluding employee "1"
        // leaves 2 of the 3 loads.
        ts.saveSettings("bob", "2024-05-01", "2024-05-03", "none", false, "");
        Vector stopped = ts.getTemplates();
        assertEquals(1, stopped.size());
        assertTrue(((EmployeeLoad) stopped.get(0)).isIsStopped());
        assertEquals(2, ts.getLoadsExcluding("1").size());
    }

    @Test(timeout = 20000)
    public void showsTaskDetailsAndLinks() throws Exception {
        TaskSession ts = login("anna");
        ExtendedTask task = ts.loadTask(1, 100);
        assertEquals("Check order", task.getName());
        // Each note row holds a status and the Link it follows; the "rejected" row leads to task
        // 3.
        Vector orRows = ts.getTaskNotes();
        assertEquals(1, orRows.size());
        assertEquals("rejected", ((Vector) orRows.get(0)).get(0));
        assertEquals(3, ((Link) ((Vector) orRows.get(0)).get(1)).getToID());
        assertEquals("checked", ((Vector) ts.getTaskHistory().get(0)).get(0));

        // Task 2 of project 100 has one incoming link, from "Check order", not yet activated.
        Vector in = ts.getAndLinkInfos(ts.getInLinks2(100, 2));
        assertEquals(1, in.size());
        InLinkInfo info = (InLinkInfo) ((Vector) in.get(0)).get(1);
        assertEquals("Check order", info.getFromTaskName());
        assertFalse(info.isActivated());
    }

    @Test(timeout = 20000)
    public void assignsAndCompletesTasksAndFiresTheirLinks() throws Exception {
        TaskSession ts = login("anna");
        ts.enableNameMode();
        ts.setAscending(true);
        // Assigning the department's task to user "1" moves it into the mode list, which then
        // holds three tasks, and leaves no department tasks (null, not empty); the new-task flag
        // stays set until refreshServer.
        assertTrue(ts.assignTasks(ts.getDepartmentTasks(), "1"));
        assertEquals("[Check order, File report, Review complaint]", names(ts.getModeTasks()).toString());
        assertNull(ts.getDepartmentTasks());
        assertTrue(ts.hasNewTasks());
        ts.refreshServer();
        assertFalse(ts.hasNewTasks());

        Vector keys = new Vector();
        keys.add("101:5");
        keys.add("100:1");
        // Completes task 5 of project 101 and task 1 of project 100, leaving one listed task.
        assertTrue(ts.completeTasks(keys));
        assertEquals("[File report]", names(ts.getModeTasks()).toString());
        // completing "Check order" fires its and-link, so "Ship order" starts; the or-link stays
        assertEquals("[Ship order]", names(ts.getDepartmentTasks()).toString());

        Vector undo = new Vector();
        undo.add("2");
        // Undoing the completion of task 1 in project 100 takes the started follow-up out of the
        // department list again.
        ts.undoTask(100, 1, undo, null, null);
        assertNull(ts.getDepartmentTasks());
    }

    @Test(timeout = 20000)
    public void holdsAndChangesTasks() throws Exception {
        TaskSession ts = login("anna");
        // Holding task 6 of project 101 for one hour (3600000 ms) removes it from the mode list
        // until it is unheld, and the reason is kept on the held task.
        ts.holdTask2(101, 6, 3600000L, "waiting for papers");
        assertEquals("[Check order]", names(ts.getModeTasks()).toString());
        ExtendedTask held = (ExtendedTask) ts.getHeldTasks2().get(0);
        assertEquals("waiting for papers", held.getHoldReason());
        ts.unholdTask2(101, 6);
        assertEquals(0, ts.getHeldTasks2().size());
        assertEquals(2, ts.getModeTasks().size());

        ts.changeTaskPriority2(101, 6, 2);
        // A period of 7200000 ms (two hours) makes the final date two hours after the start date.
        ts.changeTaskPeriod2(101, 6, 7200000L);
        ExtendedTask task = ts.loadTask(6, 101);
        assertEquals(2, task.getPriority());
        assertEquals(task.getStartDate().getTime() + 7200000L, task.getFinalDate().getTime());

        TaskSession bob = login("bob");
        // This user lacks the priority permission (see the permissions test), so task 4 keeps
        // priority 2.
        bob.changeTaskPriority2(101, 4, 0);
        assertEquals(2, bob.loadTask(4, 101).getPriority());
    }

    @Test(timeout = 20000)
    public void addsNotesToProjects() throws Exception {
        TaskSession ts = login("anna");
        assertEquals(1, ts.getProjectNotes2(100).size());
        // The comment becomes the project's second note, carrying the logged-in user's id and name
        // and the task id.
        assertTrue(ts.addTaskComment(100, 1, "Called the customer"));
        Vector notes = ts.getProjectNotes2(100);
        assertEquals(2, notes.size());
        Note note = (Note) notes.get(1);
        assertEquals(1, note.getAuthorID());
        assertEquals("Anna Berg", note.getAuthorName());
        assertEquals(1, note.getTaskID());
        assertEquals("Called the customer", note.getText());
    }

    @Test(timeout = 20000)
    public void readsAndChecksProjectParameters() throws Exception {
        TaskSession ts = login("anna");
        // Each row is name, value and whether the parameter is required, for workflow 1.
        Vector rows = ts.getParameterRows(1);
        assertEquals("[[customer, , true], [due, , false]]", rows.toString());
        assertTrue(ts.isParameterRequired("customer"));

        Vector values = new Vector();
        Vector row = new Vector();
        row.add("customer");
        // A value of only a space does not fill the required "customer", so setParameterValues
        // returns null; with "ACME" it returns a map that passes the check, while a freshly
        // fetched map does not.
        row.add(" ");
        values.add(row);
        assertNull(ts.setParameterValues(1, values));
        row.set(1, "ACME");
        HashMap params = ts.setParameterValues(1, values);
        ParameterSet set = new ParameterSet();
        assertTrue(set.allRequiredFilled(params));
        params = ts.getParameters(1);
        assertFalse(set.allRequiredFilled(params));

        set.setParameters(ts.getService().getProxy().getProjectParams(100));
        assertEquals(2, set.getParameterRows().size());
        assertEquals("[[customer, ACME, true], [discount, 5, false]]", ts.getTaskDetails(100).toString());
    }

    @Test(timeout = 20000)
    public void startsProjectsThatTheTaskListShowsAndReassignsTheirTasks() throws Exception {
        TaskSession ts = login("anna");
        HashMap params = ts.getParameters(1);
        ((WFParameter) params.get("customer")).setValue("ACME");
        // The new project gets id 102 and the project launched next gets 103, following the
        // fixture projects 100 and 101; the launch note becomes 103's first note.
        ts.createTask("1", "Order 2002", "1", params);
        ts.launchProjectWithNote("Order 2003", null, "2024-06-01", null, "1", null, null, null, 0, false, "Rush order", false);
        Vector keys = ts.toKeys(ts.loadWorkTasks());
        assertTrue(keys.contains("102:1") && keys.contains("103:1"));
        assertEquals("Order 2002", ts.loadTask(1, 102).getProjectName());
        assertEquals("[[customer, ACME, true], [due, , false]]", ts.getTaskDetails(102).toString());
        assertEquals("Order 2003", ts.loadTask(1, 103).getProjectName());
        assertEquals("Rush order", ((Note) ts.getProjectNotes2(103).get(0)).getText());
        assertTrue(ts.hasNewTasks());
        // Acknowledging the new task clears the new-task flag.
        ts.acknowledgeTask(1, 103);
        assertFalse(ts.hasNewTasks());

        Vector tasks = new Vector();
        tasks.add(ts.loadTask(1, 103));
        ts.reassignTasks(tasks, "2");
        assertEquals("2", ts.loadTask(1, 103).getUserID());
    }

    @Test(timeout = 20000)
    public void cachedTasksFollowTheAskedProject() throws Exception {
        TaskSession ts = login("anna");
        HashMap params = ts.getParameters(1);
        ((WFParameter) params.get("customer")).setValue("Beta");
        ts.createTask("1", "Order 2002", "1", params);
        // With the cache set to project 100, asking for 102 must return 102's tasks, and asking
        // for 100 again returns 100's.
        ts.setCachedId(100);
        assertEquals(ts.getProjectTasks(100), ts.getCachedTasks(100));
        assertEquals(ts.getProjectTasks(102), ts.getCachedTasks(102));
        assertEquals(ts.getProjectTasks(100), ts.getCachedTasks(100));
    }

    @Test(timeout = 20000)
    public void anActivatedFirstLinkCounts() throws Exception {
        Link go = new Link("go", 0);
        // An activated link counts without any login.
        go.Activate();
        Vector links = new Vector();
        links.add(go);
        assertTrue(new TaskSession().hasActivatedLink(links));
    }

    @Test(timeout = 20000)
    public void refusesAProjectOfAnUnknownWorkflow() throws Exception {
        try {
            // Workflow "9" is unknown, so creating a project from it throws
            // IllegalArgumentException.
            login("anna").createTask("9", "Order 2002", "1", new HashMap());
            fail("project of no workflow");
        } catch (IllegalArgumentException expected) {
        }
    }
}
