package com.zenbetro.workflow.manager.ui;

import static org.junit.Assert.*;

import com.zenbetro.scheduling.basic.TimeScheduleDaily;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.analyser.WorkTimeCalculatorImplementation;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

/** The designer's server calls through ClientProxy, logged in at "CadLogin" of the stand-in server. */
public class ClientProxyTest {

    private TaskServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        // Binds port 0 on loopback to find a free port and closes it before the server starts
        // there.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = TaskServer.start(port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Logs in with the password equal to the user name and wraps the remote interface in a
     * ClientProxy.
     */
    private ClientProxy login(String user) throws Exception {
        LoginServer login = (LoginServer) LocateRegistry.getRegistry("localhost", port).lookup("CadLogin");
        return new ClientProxy((TAWUI_RMI) login.login(user, user.toCharArray(), 60000));
    }

    @Test(timeout = 20000)
    public void checksPermissionsOfTheUserAndOfOthers() throws Exception {
        String[] initial = {"cad.wf.load", "wf.employee.getorganization"};
        assertTrue(login("anna").isAllowed(initial));
        ClientProxy bob = login("bob");
        assertFalse(bob.isAllowed(initial));
        // An array is allowed only if every permission in it is: bob holds task list and task info
        // but not priority change.
        assertTrue(bob.isAllowed(new String[] {"wf.employee.task.list", "wf.employee.task.info"}));
        assertFalse(bob.isAllowed(new String[] {"wf.employee.task.list", "task.priority.change"}));
        // The two-argument form checks the user whose id is given: id 1 holds both initial
        // permissions, and id 9 lacks task list.
        assertTrue(bob.isAllowed("1", initial));
        assertFalse(bob.isAllowed("9", new String[] {"wf.employee.task.list"}));
    }

    @Test(timeout = 20000)
    public void storesTimeSchedulesAndWorkflows() throws Exception {
        ClientProxy ui = login("anna");
        Calendar start = new GregorianCalendar(2024, Calendar.MAY, 1, 9, 0);
        String data = new BaseTimeScheduleSerializer().serialize(new TimeScheduleDaily(start, null, 2));
        // Saving with id 0 adds a new schedule, so the two saves get ids 1 and 2 in turn.
        ui.saveTimeSchedule(data, 0, "Every other day");
        ui.saveTimeSchedule(data, 0, "Backup");
        assertEquals("{1=Every other day, 2=Backup}", ui.getAllTimeSchedules().toString());
        // Saving with id 1 replaces schedule 1 under the new name.
        ui.saveTimeSchedule(data, 1, "Reports");
        ui.removeTimeSchedule(Integer.valueOf(2));
        assertEquals("{1=Reports}", ui.getAllTimeSchedules().toString());
        // The stored string is read back into a daily schedule that keeps the saved name and
        // interval 2.
        TimeScheduleDaily loaded = (TimeScheduleDaily) ui.getTimeSchedule(1);
        assertEquals("Reports", loaded.getName());
        assertEquals(2, loaded.getInterval());

        // The server starts with workflows 1 and 2; after the rename and the delete only 2
        // remains, under the new name.
        ui.renameWF(Integer.valueOf(2), "Complaints");
        ui.deleteWF(Integer.valueOf(1));
        Map wfs = ui.getAllWFs();
        assertEquals("{2=Complaints}", wfs.toString());
    }

    @Test(timeout = 20000)
    public void givesTheWorkCalendarTheCalculatorReads() throws Exception {
        ClientProxy ui = login("bob");
        // The calculator is built from the server's leisure days, holidays and exceptions, and
        // answers whether each given day is a working day.
        WorkTimeCalculatorImplementation calc = new WorkTimeCalculatorImplementation(ui.getLeisureDays(), ui.getHollydays(), ui.getExceptions());
        assertFalse(calc.isWorkingDay(new GregorianCalendar(2025, Calendar.JANUARY, 1)));
        assertTrue(calc.isWorkingDay(new GregorianCalendar(2025, Calendar.JANUARY, 2)));
        assertFalse(calc.isWorkingDay(new GregorianCalendar(2025, Calendar.JANUARY, 4)));
    }
}
