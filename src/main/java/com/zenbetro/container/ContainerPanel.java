package com.zenbetro.container;

import com.zenbetro.cad.swing.ZoomManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JViewport;

/**
 * One tab of a GraphicsManager: shows the objects of one container on its grid, links below
 * objects. Mouse events go to the manager, which hands them to its tool; the tool paints its
 * feedback over the objects.
 */
public class ContainerPanel extends JLayeredPane {

	private GraphicsManager manager;
	private ContainerObject container;

	public ContainerPanel(GraphicsManager manager, ContainerObject container) {
		this.manager = manager;
		this.container = container;
		setLayout(null);
		setOpaque(true);
		container.setManager(manager);
		for (int i = 0; i < container.getObjectCount(); i++)
			showObject(container.getObject(i));
		placeObject(null, -1);

		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent e) { ContainerPanel.this.manager.mousePressed(e); repaint(); }
			public void mouseReleased(MouseEvent e) { ContainerPanel.this.manager.mouseReleased(e); repaint(); }
			public void mouseDragged(MouseEvent e) { ContainerPanel.this.manager.mouseDragged(e); repaint(); }
			public void mouseMoved(MouseEvent e) { ContainerPanel.this.manager.mouseMoved(e); }
			public void mouseClicked(MouseEvent e) { ContainerPanel.this.manager.mouseClicked(e); }
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public ContainerObject getContainer() {
		return container;
	}

	public ContainerObject getContainerObject() {
		return container;
	}

	public ContainerObject getContainerModel() {
		return container;
	}

	public String getTitle() {
		return container.getDisplayName();
	}

	/** Activating shows the container's objects again and lays them out. */
	public void setActive(boolean b) {
		if (b) {
			for (int i = 0; i < getObjectCount(); i++)
				showObject(getObject(i));
			placeObject(null, -1);
		}
	}

	public void dispose() {
		removeAll();
	}

	public int getObjectCount() {
		return container.getObjectCount();
	}

	public BaseObject getObject(int i) {
		return container.getObject(i);
	}

	/** Adds the object to the container and shows it. */
	public void addObject(BaseObject obj) {
		obj.setContainer(container);
		obj.setManager(manager);
		container.addObject(obj);
		showObject(obj);
		placeObject(null, -1);
	}

	public void removeObject(BaseObject obj) {
		container.removeObject(obj);
		remove(obj);
		placeObject(null, -1);
		repaint(obj.getBounds());
	}

	private void showObject(BaseObject obj) {
		if (obj.getParent() != this)
			add(obj, new Integer(obj.getLayer()));
		obj.setZoom(container.getZoom());
	}

	/**
	 * Shows the object again with its current geometry; pos is its place in its layer (0 the
	 * front) or -1 to keep it.
	 */
	public void insertObject(BaseObject obj, int pos) {
		showObject(obj);
		if (pos >= 0)
			setPosition(obj, Math.min(pos, getComponentCountInLayer(obj.getLayer()) - 1));
		obj.refresh();
		placeObject(null, -1);
	}

	/** Inserts the object, or with (null, -1) lays all objects out again at the current zoom. */
	public void placeObject(BaseObject obj, int pos) {
		if (obj != null) {
			insertObject(obj, pos);
			return;
		}
		for (int i = 0; i < getObjectCount(); i++)
			getObject(i).setZoom(container.getZoom());
		Dimension d = getFullSize();
		setPreferredSize(new Dimension(d.width + 100, d.height + 100));
		revalidate();
		repaint();
	}

	/** The zoomed extent of the objects. */
	public Dimension getFullSize() {
		Rectangle r = new Rectangle(0, 0, 1, 1);
		for (int i = 0; i < getObjectCount(); i++)
			r.add(getObject(i).getBounds());
		return new Dimension(r.width, r.height);
	}

	public void scrollToPoint(Point p) {
		if (getParent() instanceof JViewport)
			((JViewport)getParent()).setViewPosition(p);
	}

	protected void paintComponent(Graphics g) {
		g.setColor((Color)container.getParams().getProperty("CON_BG_COLOR", "COLORS").getValue());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (container.isGridVisible()) {
			g.setColor(container.getGridColor());
			int sx = ZoomManager.zoom(container.getGridStepX(), container.getZoom());
			int sy = ZoomManager.zoom(container.getGridStepY(), container.getZoom());
			for (int x = sx; x < getWidth(); x += sx)
				g.drawLine(x, 0, x, getHeight());
			for (int y = sy; y < getHeight(); y += sy)
				g.drawLine(0, y, getWidth(), y);
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (manager.getActivePanel() == this)
			manager.getCurrentTool().paint(g);
	}
}
