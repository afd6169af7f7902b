/*
 * Resolves the help page from the WorkflowRes bundle and runs BrowserLauncher's main in a separate
 * JVM whose PATH puts a temporary bin folder first. It then checks that the xdg-open script found
 * there was called with the page's URL. The child's combined output goes to a log file, and that
 * log becomes the failure message when nothing was opened.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import edu.stanford.ejalbert.BrowserLauncher;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * F1's page (help_path and help_file of WorkflowRes, on the class path) goes to the system's
 * browser command: BrowserLauncher2 runs in a JVM whose PATH starts with a stand-in xdg-open that
 * records its argument.
 */
public class HelpPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 30000)
    public void theHelpPageOpensInTheSystemBrowser() throws Exception {
        Assume.assumeTrue(System.getProperty("os.name").equals("Linux"));
        ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
        // help_path uses '|' as its separator, which becomes '/'. The file name is appended
        // directly, so help_path must end with a separator.
        URL page = getClass().getResource("/" + res.getString("help_path").replace('|', '/') + res.getString("help_file"));
        assertNotNull("the help page ships", page);

        File bin = folder.newFolder("bin"), opened = new File(folder.getRoot(), "opened"), log = new File(folder.getRoot(), "log");
        File browser = new File(bin, "xdg-open");
        // The script writes all its arguments to the opened file; the single quotes around the
        // path stop spaces in the temporary folder from splitting it.
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$@\" > '" + opened + "'\n");
        assertTrue(browser.setExecutable(true));
        ProcessBuilder launch = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), BrowserLauncher.class.getName(), page.toString());
        // Putting bin first makes the child find this xdg-open before any system one.
        launch.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        launch.redirectErrorStream(true).redirectOutput(log);
        // waitFor blocks until the child JVM exits; the 30-second timeout bounds the wait.
        launch.start().waitFor();
        assertTrue(Files.readString(log.toPath()), opened.exists());
        // trim drops the newline that echo appends.
        assertEquals(page.toString(), Files.readString(opened.toPath()).trim());
    }
}
