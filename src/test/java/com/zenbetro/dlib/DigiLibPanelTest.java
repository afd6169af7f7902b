/*
 * Starts a TaskServer before each test on a loopback port found by binding port 0, points the JNDI
 * provider URL at it, looks up "CadLogin" and wraps the returned session in a ClientProxy. The
 * tests list documents for an application position through DigiLibPanel_TAW, and they find and
 * fetch a file through DLEnterprise. After each test the server is stopped and the property is
 * cleared, so the next test's lookup goes to its own port.
 */
package com.zenbetro.dlib;

import static org.junit.Assert.*;

import com.zenbetro.dlib.extfunctionality.DLEnterprise;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;
import javax.naming.InitialContext;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

/** The digital library against the stand-in server, on a free loopback port. */
public class DigiLibPanelTest {

    private TaskServer server;
    private ClientProxy ui;

    @Before
    public void login() throws Exception {
        int port;
        // Port 0 asks the system for any free port; the probe socket is closed before the server
        // takes that port.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = TaskServer.start(port);
        // new InitialContext() reads this system property to find the RMI registry of the server
        // just started.
        System.setProperty("java.naming.provider.url", "rmi://localhost:" + port);
        LoginServer login = (LoginServer) new InitialContext().lookup("CadLogin");
        ui = new ClientProxy((TAWUI_RMI) login.login("anna", "anna".toCharArray(), 60000));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("java.naming.provider.url");
    }

    /**
     * Both tests use the same application name and change only the position.
     */
    private static AppContext context(String position) {
        AppContext context = new AppContext();
        context.setApplication("TAW_Designer");
        context.setAppPosition(position);
        return context;
    }

    /**
     * The timeout makes a server that never answers fail the test instead of hanging it.
     */
    @Test(timeout = 20000)
    public void listsTheDocumentsOfItsPlaceAndFollowsTheContext() throws Exception {
        DigiLibPanel_TAW panel = new DigiLibPanel_TAW(ui, false, "Anna Berg", context("Designer_OrgMode"));
        // The panel's first component is a scroll pane, and its viewport holds the document list.
        JList list = (JList) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        assertEquals(1, list.getModel().getSize());
        assertEquals("Organization handbook.txt", list.getModel().getElementAt(0));

        // After a change of context, refresh must rebuild the list; the other position has no
        // documents.
        panel.setContext(context("Designer_WFMode"));
        panel.refresh();
        assertEquals(0, list.getModel().getSize());
    }

    @Test(timeout = 20000)
    public void findsAndFetchesTheReportsLogo() throws Exception {
        long cat = ui.getSystemCatID();
        // With the last flag false, neither the ".gif" name nor the upper-case ".PNG" name is
        // found; with it true, the upper-case name resolves to a document.
        assertEquals(-1, DLEnterprise.findFile(ui, cat, "reports-logo.gif", false));
        assertEquals(-1, DLEnterprise.findFile(ui, cat, "REPORTS-LOGO.PNG", false));
        long doc = DLEnterprise.findFile(ui, cat, "REPORTS-LOGO.PNG", true);
        assertTrue(doc != -1);

        // getFile returns the path of a local copy, which the test reads as an image and then
        // deletes.
        File file = new File(DLEnterprise.getFile(ui, doc, "", false));
        BufferedImage logo = ImageIO.read(file);
        assertEquals(48, logo.getWidth());
        file.delete();
    }
}
