/*
 * Checks the staff table view in two ways. Printing, with a display, must give one page with the
 * logo header at the top, a blank gap and then the table. Appending a row must select the new row
 * even when it sorts before the last one. Both tests add employees to the shared StaffManager and
 * remove them again in finally.
 */
package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.container.Highlightable;
import com.zenbetro.container.PrintableLogoTarget;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.Assume;
import org.junit.Test;

/** The staff table's print target (a display lays the table out, as on the Staff tab). */
public class StaffTableViewTest {

	/** Whether any pixel of the rows y0 to y1 - 1 is not white. */
	static boolean inked(BufferedImage image, int y0, int y1) {
		// Masking with 0xffffff drops the alpha byte so only the colour is compared.
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}

	@Test
	public void printsTheTableUnderTheLogoHeader() throws Exception {
		// Layout and printing need a display, so the test is skipped when running headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StaffManager sm = StaffManager.getInstance();
		Employee2 anna = new Employee2(), bob = new Employee2();
		anna.setName("Anna");
		bob.setName("Bob");
		// The employees go into the shared singleton and are removed in finally so other tests do
		// not see them.
		sm.addEmployee(anna, true);
		sm.addEmployee(bob, true);
		StaffTableView view = new StaffTableView();
		JFrame frame = new JFrame();
		frame.getContentPane().add(view);
		// laid out but not shown: the event thread does not paint the table while it is printed here
		frame.pack();
		try {
			PrintableLogoTarget target = ((Highlightable)view).getPrintTarget();
			PrintLogoPanel logo = new PrintLogoPanel(null);
			logo.setCompanyName("Demo Company");
			logo.RefreshTexts();
			target.setLogo(logo);
			PageFormat page = new PageFormat();
			// Lays the table out for the page; two employees fit on one page.
			target.resize(page);
			assertEquals(1, target.getNumberOfPages());

			// One pixel per point of the page, painted white first so inked() finds only what the
			// printable draws.
			BufferedImage image = new BufferedImage((int)page.getWidth(), (int)page.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			assertEquals(Printable.PAGE_EXISTS, target.getPrintable(0).print(g, page, 0));
			// A second page index reports NO_SUCH_PAGE, matching the single page.
			assertEquals(Printable.NO_SUCH_PAGE, target.getPrintable(0).print(g, page, 1));
			g.dispose();
			// The logo takes its preferred height down from the top of the imageable area; the
			// table is expected in the band from 10 to 60 pixels below it.
			int top = (int)page.getImageableY(), logoBottom = top + logo.getPreferredSize().height;
			assertTrue("the logo header", inked(image, top, logoBottom));
			assertFalse("the gap below it", inked(image, logoBottom, logoBottom + 10));
			assertTrue("the table", inked(image, logoBottom + 10, logoBottom + 60));
		} finally {
			frame.dispose();
			sm.removeEmployee(anna);
			sm.removeEmployee(bob);
		}
	}

	@Test
	public void appendedRowIsSelectedThoughItSortsBeforeTheLast() {
		StaffManager sm = StaffManager.getInstance();
		// Snapshot of the active staff, so finally can remove everything this test adds, including
		// the employee that appendRow creates.
		List before = new ArrayList(sm.getActiveEmployees().values());
		Employee2 zed = new Employee2();
		zed.setName("Zed");
		// Zed sorts after the appended "Employee …" row, so the new row is not the last one and
		// the selection has to follow it.
		sm.addEmployee(zed, true);
		StaffTableView view = new StaffTableView();
		JTable table = (JTable)((JScrollPane)view.getComponent(0)).getViewport().getView();
		try {
			view.appendRow();
			assertEquals(1, table.getSelectedRowCount());
			assertTrue(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)).startsWith("Employee "));
		} finally {
			// Removes Zed and the appended employee: every active employee not in the snapshot.
			List added = new ArrayList(sm.getActiveEmployees().values());
			added.removeAll(before);
			for (int i = 0; i < added.size(); i++)
				sm.removeEmployee((Employee2)added.get(i));
		}
	}
}
