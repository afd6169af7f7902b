/*
 * Shows the objects of one CAD type as a vertical list of TableObject rows in a scrolling panel,
 * registering itself as that type's view with the environment and its controller. Rows live both
 * in the objects Vector and as children of contentPanel, followed by a placeholder that takes the
 * spare height. Create and delete notifications, new rows and commits go through the type's
 * OperationHistory. For printing, resize stores the page format and computePages derives a grid of
 * tiles from the rows' bounds; print draws one tile per page under a page label or logo footer.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.cad.ObjectFactory;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.Operation;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.cad.operation.TableCreateOp;
import com.zenbetro.cad.operation.TableEditOp;
import com.zenbetro.cad.operation.TableOperation;
import com.zenbetro.dock.DockManager;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.print.preview.Pageable2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableManagerPanel extends JPanel implements ModelObject, Printable, Pageable2D, PrintableLogoTarget, Highlightable {
	private Vector objects;
	private SelectionModel selection;
	private String tableName;
	/**
	 * 0 after updateView or refresh, 1 once notifyChanged runs, 2 after close; isModified is true
	 * only at 2, hasChanged at 1 or 2, and notifyChanged never lowers 2 to 1.
	 */
	private short state;
	ScrollContentPanel contentPanel;
	/**
	 * Kept as the last child with weighty 1 so it takes the spare height and the rows stay packed
	 * at the top.
	 */
	private final JLabel placeholder = new JLabel();
	Log logger= LogFactory.getLog(this.getClass());
	private PageFormat pageFormat;
	private PrintLogoPanel logoPanel;
	/**
	 * Set only by computePages, so until resize runs both counts are 0 and every page index is
	 * rejected.
	 */
	private int columnCount;
	private int rowCount;
	private double contentWidth;
	private double contentHeight;

	public TableManagerPanel(String type) {
		this.tableName = type;
		objects = new Vector();
		selection = new SelectionModel();

		CadEnvironment.getInstance().registerView(tableName, this);
		CadEnvironment.getInstance().getController(tableName).addView(this);

		setLayout(new GridBagLayout());
		contentPanel = new ScrollContentPanel();
		JScrollPane scroll = new JScrollPane(contentPanel);
		contentPanel.setScrollPane(scroll);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(scroll, gridBagConstraints);
	}

	public void insertObject(TableObject stbl, int pos) {
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.NORTH;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		// Any pos at or past the end means append: the placeholder is taken out, the row added,
		// and the placeholder put back after it. Other positions insert into the Vector and the
		// panel at the same index, which agree because the placeholder sits after every row.
		// Example: with 3 rows, pos 1 lands second and pos 3 appends.
		if(pos >= objects.size()) pos = -1;
		if(pos == -1) {
			contentPanel.remove(placeholder);
			objects.add(stbl);
			contentPanel.add(stbl, cons);
			cons.weighty = 1.0;
			contentPanel.add(placeholder, cons);
		}
		else {
			objects.add(pos, stbl);
			contentPanel.add(stbl, cons, pos);
		}
	}

	public void addObject(TableObject stbl) {
		insertObject(stbl, -1);
	}

	public void removeObject(TableObject stbl) {
		objects.remove(stbl);
		contentPanel.remove(stbl);
	}

	public int indexOfObject(TableObject stbl) {
		return objects.indexOf(stbl);
	}

	public String getTypeName() {
		return tableName;
	}

	public boolean isModified() {
		if(state > 1) return true;
		return false;
	}

	public boolean hasChanged() {
		if(state > 0) return true;
		return false;
	}

	public void updateView() {
		state = 0;
	}

	public void notifyChanged() {
		if(state < 1) state = 1;
	}

	public void close() {
		state = 2;
	}

	public void setPropertiesEnabled(boolean f) {
		// getDockManager always returns null in this class, so this does nothing unless a
		// subclass overrides it.
		DockManager dockManager = getDockManager();
		if(dockManager != null) dockManager.setActive(f);
	}

	public SelectionModel getSelection() {
		return selection;
	}
	
	public boolean invokeMethod(String methodName, Object[] p) {

		// Delete and create operations are executed at once and then added to the history with no
		// begin or commit here; a null row for delete, or any other method name, returns false.
		if(methodName.equals(Operation.DEL_OBJECT_TYPE)) {
			logger.trace("STableManager.notified for DEL_CAD_OBJ... ");
			TableObject obj = (TableObject)p[0];
			if(obj == null) return false;

			CadEnvironment env = CadEnvironment.getInstance();
			OperationHistory history = env.getHistory(getTypeName());
			TableOperation op = new TableEditOp(this);
			op.execute(obj);
			history.add(op);
			return true;
		}
		else if(methodName.equals(Operation.NEW_OBJECT_TYPE)) {
			logger.trace("STableManager.notified for NEW_CAD_OBJ... ");
			ComponentController cc = (ComponentController)p[0];

			CadEnvironment env = CadEnvironment.getInstance();
			OperationHistory history = env.getHistory(getTypeName());
			TableOperation coop = new TableCreateOp(this);
			coop.execute(cc);
			history.add(coop);
			return true;
		}
		return false;
	}

	/**
	 * Removes every child, the placeholder too, and empties the list; the placeholder returns with
	 * the next appended row.
	 */
	public void refresh() {
		selection.clearAndSelect(this);
		contentPanel.removeAll();
		objects.clear();
		state = 0;
		revalidate();
		repaint();
	}

	public void deactivate() {
		TableObject stbl = null;
		switch(selection.size()) {
			case 0:
				return;
			case 1:
				stbl = (TableObject)selection.get(0);
				break;
		}
		if(!GraphicsManager.confirmDelete(stbl, this)) return;

		CadEnvironment env = CadEnvironment.getInstance();
		OperationHistory history = env.getHistory(getTypeName());
		CadController crt = env.getController(getTypeName());
		history.begin();
		// Commits each selected component from the last selection index down inside one
		// transaction; the size is re-read each pass so an index beyond a shrunken selection is
		// skipped, and the first failed commit cancels the whole transaction.
		for(int i = selection.size() - 1; i >= 0; i--) {
			if(selection.size() >= (i +1) && !crt.commitNewObject(((TableObject)selection.get(i)).getComponent())) {
				history.cancel();
				return;
			}
		}
		history.commit();
	}

	public void createObject(String type, boolean atEnd) {
		// -1 appends at the end, otherwise the new object goes before the first selected one
		Integer pos;
		if(atEnd) pos = new Integer(-1);
		else {
			// Uses the first selected row's list index; with rows A, B, C and B selected first,
			// pos is 1.
			TableObject stbl = (TableObject)selection.get(0);
			pos = new Integer(indexOfObject(stbl));
		}

		CadEnvironment env = CadEnvironment.getInstance();
		OperationHistory history = env.getHistory(getTypeName());
		CadController crt = env.getController(tableName);
		// The component is created under the controller's root node; the TableCreateOp is only
		// configured here and goes into the same transaction after the create command.
		ComponentCreateOp cmd = crt.createCommand(type, crt.getRootNode().getModel().getSequenceId());
		TableOperation op = new TableCreateOp(this);
		op.setComponent(cmd.getObject());
		op.setIndex(pos);
		op.setData((Object)null);
		history.begin();
		history.add(cmd);
		history.add(op);
		crt.notifyObjectChanged(this, cmd.getObject());
		history.commit();
	}

	public void activate() {
		selection.clearAndSelect(this);
		for(int i = 0; i < objects.size(); i++) {
			TableObject stbl = (TableObject)objects.get(i);
			selection.select(stbl, this);
		}
	}

	public void connectAll() {
		if(selection.size() < 2) {
			JOptionPane.showMessageDialog(this, Messages.BUNDLE.getString("TableManager.msg.atLeast2"));
			return;
		}

		TableObject[] objs = new TableObject[selection.size()];
		int k = 0;
		// Selected rows are gathered in list order, not selection order.
		for(int i = 0; i < objects.size(); i++) {
			TableObject stbl = (TableObject)objects.get(i);
			if(stbl.isSelected()) objs[k++] = stbl;
		}

		boolean flag= true;
		// Only neighbouring pairs are checked, with findLinkTo from each row to the next; one
		// existing link aborts before any link is made.
		for(int i = 0; i < objs.length - 1; i++) {
			flag&= (objs[i].getCadObject().findLinkTo(objs[i +1].getCadObject()) == null);
		}
		
		if(!flag) {
			JOptionPane.showMessageDialog(this, Messages.BUNDLE.getString("TableManager.msg.alreadyConn"), Messages.BUNDLE.getString("TableManager.msg.error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		CadController crt = CadEnvironment.getInstance().getController(getTypeName());
		// Links form a chain: selected rows A, B, C give A to B and B to C, never A to C.
		for(int i = 0; i < objs.length - 1; i++) {
			CadObject objA = objs[i].getCadObject();
			CadObject objB = objs[i +1].getCadObject();
			crt.notifyLinkCreated(objA.getSequenceId(), objB.getSequenceId(), this);
		}
		JOptionPane.showMessageDialog(this, Messages.BUNDLE.getString("TableManager.msg.linkSuccess"));
	}

	public Map getProperties() {
		Map pmap = new HashMap(), map = new HashMap();
		pmap.put("objectOrder", map);
		// Example: rows with sequence ids 17 and 42 give objectOrder {object0: {index 0, ID 17},
		// object1: {index 1, ID 42}}, all values as strings.
		for(int i = 0; i < objects.size(); i++) {
			TableObject stbl = (TableObject)objects.get(i);
			Map m2 = new HashMap();
			map.put("object"+i, m2);
			m2.put("index", i +"");
			m2.put("ID", stbl.getCadObject().getSequenceId() +"");
		}
		return pmap;
	}

	public boolean setProperties(Map properties) {
		CadController crt = CadEnvironment.getInstance().getController(getTypeName());
		ObjectFactory fabr = CadEnvironment.getInstance().getObjectFactory(getTypeName());
		try {
			String indexText;
			// Keyed by the parsed index so rows come back in ascending numeric order; with a
			// duplicate index only one row of that index survives.
			Map sortedSchemes = new TreeMap();
			Map objectOrderMap = (Map)properties.get("objectOrder");
			Object[] keys = objectOrderMap.keySet().toArray();
			for(int i= 0; i < keys.length; i++) {
				Map m2 = (Map)objectOrderMap.get(keys[i]);
				indexText = (String)m2.get("index");
				String idText=(String)m2.get("ID");
				int listNr= Integer.parseInt(indexText);
				CadObject obj = crt.getNode(Long.parseLong(idText)).getModel();
				TableObject stbl = (TableObject)fabr.createObject(obj);
				stbl.setOwner(this);
				crt.applyChange(stbl);
				sortedSchemes.put(new Integer(listNr), stbl);
			}
			Object[] sortedIndexes= sortedSchemes.keySet().toArray();
			// On an empty list each i equals the current size, so insertObject appends in order.
			for(int i= 0; i < sortedIndexes.length; i++) {
				insertObject((TableObject)sortedSchemes.get(sortedIndexes[i]), i);
			}
			sortedSchemes.clear();
			return true;
		}
		catch(Exception ex) {
      // A missing key, unparsable number or wrong type lands here; no row is inserted, since
      // insertion starts only after every entry is read.
      logger.fatal( "Error loading stbl_man from strmap",ex);
			return false;
		}
	}
	
	public DockManager getDockManager() {
		return null;
	}

	public int getNumberOfRows() {
		return rowCount;
	}

	public int getNumberOfColums() {
		return columnCount;
	}

	public int getNumberOfPages() {
		return getNumberOfRows() * getNumberOfColums();
	}

	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		// Example: with 4 pages the message reads 0-3; with none it reads 0-0.
		if(pageIndex < 0 || pageIndex >= getNumberOfPages())
      throw new IndexOutOfBoundsException("Page index out of range: 0-"+ (getNumberOfPages() > 0 ? (getNumberOfPages() -1) : 0) + ".");
		return pageFormat;
	}

	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		if(pageIndex < 0 || pageIndex >= getNumberOfPages())
      throw new IndexOutOfBoundsException("Page index out of range: 0-"+ (getNumberOfPages() > 0 ? (getNumberOfPages() -1) : 0) + ".");
		return this;
	}

	public void resize(PageFormat pageFormat) throws PrinterException {
		this.pageFormat = pageFormat;
		computePages();
	}

	public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
		try {
			// Also guards the division below: with 0 columns or rows, any index from 0 up returns
			// NO_SUCH_PAGE first.
			if(pageIndex >= columnCount * rowCount) return Printable.NO_SUCH_PAGE;

			Graphics2D g2 = (Graphics2D)g;
			Font font = g2.getFont();
			Color c = g2.getColor();
			g2.setColor(Color.black);

	    int line = pageIndex / columnCount;
	    int colum = pageIndex - (line * columnCount);
	    double imgX= 0, imgY= 0;
	    double pageH= getContentHeight() + getFooterHeight();
	    double pageW= getContentWidth();
			if(format != null) {
			  imgX= format.getImageableX();
			  imgY= format.getImageableY();
				pageH= format.getImageableHeight();
				pageW= format.getImageableWidth();
			}
	
			double shiftH = (colum * pageW);
			double shiftV= (line * pageH);
		  g2.translate(imgX, imgY);
			drawPageNumber(g, colum, line);
			g2.translate(-shiftH, -shiftV);
			g2.translate(0, getFooterHeight() * (line+1));
			// The clip is in content coordinates and covers this tile's slice, from
			// line*(pageH-footer) down for pageH-footer.
			g2.setClip((int)shiftH, (int)(shiftV-getFooterHeight()*line), (int)pageW, (int)(pageH-getFooterHeight()));
			g2.setFont(font);

			for(int i= 0; i < objects.size(); i++) {
				TableObject stbl= (TableObject)objects.get(i);
				Rectangle rez= stbl.getBounds();
				// Each row draws into its own graphics at its bounds with 10 extra in width and
				// height, disposed even if printing throws.
				Graphics g3 = g2.create(rez.x, rez.y, rez.width + 10, rez.height + 10);
				try {
					stbl.print(g3);
				}
				finally {
					g3.dispose();
				}
			}
			g2.setColor(c);
			// Translations are undone in reverse order so the caller's graphics is left as it
			// came; 0 is PAGE_EXISTS.
			g2.translate(0, -getFooterHeight() * (line+1));
			g2.translate(shiftH, shiftV);
			g2.translate(-imgX, -imgY);
			return 0;
    }
    catch(Exception ex) {
      logger.error("Error printing page " + pageIndex, ex);
      PrinterException pe = new PrinterException(String.valueOf(ex.getMessage()));
      pe.initCause(ex);
      throw pe;
    }
	}

	protected void drawPageNumber(Graphics g, int x, int y) {
		int W= (int)(pageFormat != null ? pageFormat.getImageableWidth() : getContentWidth());
		if(logoPanel == null) {
			String label= "";
			FontMetrics fm =g.getFontMetrics();
			label= label+ " "+ formatPageLabel(x, y);
			// Right-aligns the label on the footer line, clamping to x 0 when it is wider than the
			// page.
			int dw= W- (int)fm.getStringBounds(label, g).getWidth();
			if(dw < 0) dw= 0;
			g.drawString(label, dw, fm.getAscent());
		}
		else {
			logoPanel.setPageNumber(formatPageLabel(x, y));
			// The logo panel is stretched to the printable width at its preferred height before
			// its texts are refreshed and printed.
			logoPanel.setSize(new Dimension(W, logoPanel.getPreferredSize().height));
			logoPanel.RefreshTexts();
			logoPanel.print(g);
    }
	}

	protected String formatPageLabel(int x, int y) {
		// Example: x 1, y 0 in a 2-row, 3-column grid gives 1-2/2-3, row before column.
		return (y+1) +"-"+ (x+1) + "/"+ getNumberOfRows() +"-"+ getNumberOfColums();
	}

	public void computeBounds() {
		// The union starts from a zero-size rectangle at the origin, so extents are measured from
		// (0,0) and an empty list gives 0 by 0.
		Rectangle R= new Rectangle(0, 0);
		Object o= null;
		for(int i= 0; i < objects.size(); i++) {
			o= objects.get(i);
			R.add(((TableObject)o).getBounds());
		}
		contentWidth= R.width;
		contentHeight= R.height;
	}

	public void computePages() {
		computeBounds();
		double pageH= getContentHeight();
		double pageW= getContentWidth();
		if(pageFormat != null) {
			// Each page holds its imageable height minus the footer; without a format one page
			// spans the whole content.
			pageH= pageFormat.getImageableHeight() - getFooterHeight();
			pageW= pageFormat.getImageableWidth();
		}
		// Ceiling division by truncation plus remainder: width 1000 on 450-wide pages gives 2,
		// then 3 since 1000 % 450 is 100.
		columnCount= (int)(getContentWidth()  / pageW);
		if(((int)getContentWidth()) % ((int)pageW) > 0) columnCount++;
		rowCount= (int)(getContentHeight() / pageH);
		if(((int)getContentHeight()) % ((int)pageH) > 0) rowCount++;
	}
	
	protected int getFooterHeight() {
		int H= 25;
		// Example: with no logo the footer is 35; a logo 60 high makes it 70.
		if(logoPanel != null) H= logoPanel.getPreferredSize().height + 0;
		return H + 10;
	}

	public PrintLogoPanel getLogo() {
		return logoPanel;
	}
	public void setLogo(PrintLogoPanel panel) {
		logoPanel= panel;
	}
	public double getContentHeight() {
		return contentHeight;
	}	

	public double getContentWidth() {
		return contentWidth;
	}

	public PrintableLogoTarget asContainer() {
		return this;
	}

	public PrintableLogoTarget getPrintTarget() {
		return asContainer();
	}

}
