package com.zenbetro.container;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.cad.operation.Undoable;
import com.zenbetro.cad.swing.ZoomManager;
import com.zenbetro.model.BaseModel;
import com.zenbetro.model.graphic.ShapeGraphic;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.ModelChangeEvent;
import com.zenbetro.mvc.ModelChangeListener;
import com.zenbetro.mvc.swing.CustomizableEditPanel;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.Property;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A graphics object of a diagram (old name SGraphicsObject): a component on a ContainerPanel that
 * shows one model object. Geometry is kept unzoomed: position is the top-left corner in the
 * panel, width x height the full size, the frame lies marginX/marginY inside it. Its bounds are
 * the zoomed geometry. Ports (LinkHandles) sit at its connect point. Mouse events go on to the
 * panel, whose manager hands them to its tool. Parameters: "Name" (group COMMON) is the model's
 * name, the colours (group COLORS) start from the defaults and the class's stored parameters.
 */
public abstract class BaseObject extends JComponent implements CadEvent {

	protected GraphicsManager graphicsManager;
	protected ViewHelper viewHelper;
	protected int innerWidth, innerHeight, marginX, marginY, width, height;

	Point position = new Point();
	int objectWidth, objectHeight, maxWidth = 2000, maxHeight = 2000;

	private CadObject cadObject;
	private ComponentController controller;
	private ParamsList params;
	private ContainerObject owner;
	private ContainerObject rootContainer;
	private double zoom = 1.0;
	private boolean selected;
	private boolean loading;
	private int nextIndex = 1;
	private Point dragOffset = new Point();
	protected Vector handles = new Vector();

	public BaseObject(CadObject co) {
		cadObject = co;
		params = createParams();
		viewHelper = new ViewHelper(params);
		initDimensions();
		setToolTipText(getTitle());
		forwardMouseEvents();
		params.addPropertyChangeListener("Name", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				setToolTipText(getTitle());
				repaint();
				// a property of this object changed: the browsers show its new name
				if (graphicsManager != null)
					graphicsManager.firePropertyChange(GraphicsManager.CONTAINER_CHANGED_EVENT, BaseObject.this, Boolean.TRUE);
			}
		});
	}

	/**
	 * A bare object without model, parameters or listeners.
	 */
	protected BaseObject(boolean bare) {
	}

	protected void initDimensions() {
		innerWidth = 90;
		innerHeight = 40;
		marginX = 5;
		marginY = 5;
		width = 2 * marginX + innerWidth;
		height = 2 * marginY + innerHeight;
		objectWidth = width;
		objectHeight = height;
	}

	/** Mouse events over the object and its handles go on to the panel. */
	private void forwardMouseEvents() {
		Object l = new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) { forward(e); }
			public void mouseReleased(MouseEvent e) { forward(e); }
			public void mouseClicked(MouseEvent e) { forward(e); }
			public void mouseDragged(MouseEvent e) { forward(e); }
			public void mouseMoved(MouseEvent e) { forward(e); }
		};
		addMouseListener((MouseListener)l);
		addMouseMotionListener((MouseMotionListener)l);
	}

	private void forward(MouseEvent e) {
		Component parent = getParent();
		if (parent != null)
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, parent));
	}

	private ParamsList createParams() {
		ParamsList pl = new ParamsList();
		pl.addGroup("COMMON", null);
		pl.addProperty(new Property("Name", null, null, null, true, true, true, String.class) {
			public Object getValue() {
				return cadObject.getName();
			}

			protected void putValue(Object value) {
				cadObject.setName((String)value);
			}
		}, "COMMON");
		pl.addGroup("COLORS", null);
		String[] names = Messages.getParamNames();
		for (int i = 0; i < names.length; i++)
			pl.addProperty(new Property(names[i], Messages.getDefault(names[i]), null, null,
				true, true, true), "COLORS");
		PropertyChangeListener repaint = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				repaint();
			}
		};
		for (int i = 0; i < names.length; i++)
			pl.addPropertyChangeListener(names[i], repaint);
		params = pl;
		loadParams(ParamsManager.instance().getClassSpecificParams(getClass().getName()));
		return pl;
	}

	// model

	public CadObject getCadObject() {
		return cadObject;
	}

	public CadObject getObject() {
		return cadObject;
	}

	public CadObject getModel() {
		return cadObject;
	}

	public CadObject getSource() {
		return cadObject;
	}

	public ParamsList getParams() {
		return params;
	}

	public String getTitle() {
		String name = cadObject == null ? null : cadObject.getName();
		return name == null ? "" : name;
	}

	public String getDisplayName() {
		return getTitle();
	}

	public String getTypeName() {
		return cadObject.getType();
	}

	public String toString() {
		return getTitle();
	}

	/** The object's name as given by a trace description. */
	public void setObjectId(String id) {
		cadObject.setName(id);
	}

	// state

	/** False while another view's object of the same model is being edited. */
	public boolean isActive() {
		return isEnabled();
	}

	public boolean isSelected() {
		return selected;
	}

	void setSelected(boolean b) {
		selected = b;
		repaint();
	}

	/** Placed on its own; links are placed between objects. */
	public boolean isStandalone() {
		return true;
	}

	/** Sits in the drawing of its container. */
	public boolean isInline() {
		return true;
	}

	/** Can be put on free space of a panel. */
	public boolean isConnectable() {
		return isStandalone();
	}

	public void setLoading(boolean b) {
		loading = b;
	}

	// hit test and focus

	/** Whether the point, in panel coordinates, is on the object. */
	public boolean hitTest(int x, int y) {
		return getBounds().contains(x, y);
	}

	public void resetHover() {
	}

	public void clearFocus() {
		resetHover();
		repaint();
	}

	/** Objects lie over the links of their panel. */
	public int getLayer() {
		return 100;
	}

	// ports

	public Rectangle getFrameBounds() {
		return new Rectangle(marginX, marginY, width - 2 * marginX, height - 2 * marginY);
	}

	/** Where links attach, in the object's unzoomed coordinates: the middle of its frame. */
	public Point getConnectPoint() {
		Rectangle r = getFrameBounds();
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	public boolean canCreatePort() {
		return cadObject.canCreateChild();
	}

	public boolean canCreatePort(int x, int y) {
		return canCreatePort() && getFrameBounds().contains(x, y);
	}

	/** A link coming in may attach to this object. */
	public boolean canLinkAt(BaseObject link, int x, int y) {
		return !link.isStandalone() && canCreatePort();
	}

	/**
	 * A new port for a link: a new connector of the model with its handle at the connect point.
	 * (x, y) is in the object's unzoomed coordinates.
	 */
	public LinkHandle createPort(int x, int y) {
		if (!canCreatePort(x, y))
			return null;
		LinkHandle lh = new LinkHandle(this, cadObject.createChild(), new Point(getConnectPoint()), 20.0, 0.0, Color.black, false);
		addHandle(lh);
		return lh;
	}

	public void addHandle(LinkHandle lh) {
		if (!handles.contains(lh))
			handles.add(lh);
		if (lh.getParent() != this)
			add(lh);
		layoutChildren();
	}

	/** Puts the handle on a side of the frame: 0 top, 1 right, 2 bottom, 3 left. */
	public void attachHandle(LinkHandle lh, int side) {
		Rectangle r = getFrameBounds();
		Point c = getConnectPoint();
		Point p = side == 0 ? new Point(c.x, r.y) : side == 1 ? new Point(r.x + r.width, c.y)
			: side == 2 ? new Point(c.x, r.y + r.height) : new Point(r.x, c.y);
		lh.setCenter(p);
		lh.setAngle(Math.PI / 2 * (1 - side));
		addHandle(lh);
	}

	/** The side of the frame nearest the point, which is relative to the frame. */
	public int findPortSide(Point p) {
		Rectangle r = getFrameBounds();
		int[] d = { p.y, r.width - p.x, r.height - p.y, p.x };
		int side = 0;
		for (int i = 1; i < 4; i++)
			if (d[i] < d[side])
				side = i;
		return side;
	}

	public Vector getOuterPorts() {
		return handles;
	}

	/** The port point for a handle dragged to p, or null off the frame. */
	public Point getPortAt(Point p) {
		return getFrameBounds().contains(p) ? getConnectPoint() : null;
	}

	public String getPortTooltip(LinkHandle lh) {
		if (lh.getPartner() == null)
			return Messages.BUNDLE.getString("Container_free");
		return Messages.BUNDLE.getString("Container_Port_to") + " " + lh.getPartner().getCanvas().getTitle();
	}

	public void invalidateLayout() {
		invalidate();
	}

	/** Sets the handles' bounds for the current zoom. */
	public void layoutChildren() {
		for (int i = 0; i < handles.size(); i++) {
			LinkHandle lh = (LinkHandle)handles.get(i);
			lh.setBounds(lh.getZoomedBounds());
		}
	}

	public void scheduleUpdate(long ms) {
		repaint(ms);
	}

	public void waitFor(long ms) {
		scheduleUpdate(ms);
	}

	// zoom

	public double getZoom() {
		return zoom;
	}

	public double getZoomFactor() {
		return zoom;
	}

	public void setZoom(double z) {
		zoom = z;
		updateBounds();
	}

	// controller tree and views

	public ComponentController getNode() {
		return controller;
	}

	public long getNodeId() {
		return cadObject.getSequenceId();
	}

	public void setController(ComponentController c) {
		controller = c;
	}

	public void setManager(GraphicsManager gm) {
		graphicsManager = gm;
	}

	public GraphicsManager getManager() {
		return graphicsManager;
	}

	public void setView(GraphicsManager gm) {
		setManager(gm);
	}

	public ModelObject getView() {
		return graphicsManager;
	}

	public void setOwner(ModelObject view) {
		if (view instanceof GraphicsManager)
			setManager((GraphicsManager)view);
	}

	/** Shows the object in its container, found through the model's parent. */
	public void execute() {
		ContainerObject parent = findParent();
		if (parent == null || parent == this)
			return;
		setContainer(parent);
		ContainerPanel panel = graphicsManager.getPanelFor(parent);
		if (panel != null)
			panel.addObject(this);
		else
			parent.addObject(this);
	}

	private ContainerObject findParent() {
		ComponentController node = CadEnvironment.getInstance().getController(
			graphicsManager.getTypeName()).getNode(cadObject.getParentId());
		for (int i = 0; node != null && i < node.getObjectCount(); i++) {
			CadEvent ev = node.getObject(i);
			if (ev instanceof ContainerObject && ((ContainerObject)ev).getManager() == graphicsManager)
				return (ContainerObject)ev;
		}
		return null;
	}

	/** Hands the manager to the object (containers pass it on to their objects). */
	public void dispatchEvent(GraphicsManager gm) {
		setManager(gm);
	}

	public void setContainer(ContainerObject c) {
		owner = c;
		if (c != null && c.getZoom() != zoom)
			setZoom(c.getZoom());
	}

	public ContainerObject getOwner() {
		return owner;
	}

	public void setRootContainer(ContainerObject c) {
		rootContainer = c;
	}

	/** The z-order index the next object placed in this one takes. */
	public int getNextIndex() {
		return nextIndex++;
	}

	public void setIndex(int index) {
		cadObject.setIndex(index);
	}

	/**
	 * Type 2 (a partner handle moved) redraws the object; every event is accepted.
	 */
	public boolean handleEvent(ModelEvent me) {
		if (me.getType() == 2)
			refresh();
		return true;
	}

	// geometry

	public void setPosition(int x, int y) {
		position.setLocation(Math.max(0, x), Math.max(0, y));
	}

	public void moveTo(int x, int y) {
		setPosition(x, y);
		refresh();
	}

	/** Snaps the position to the container's grid when the grid is switched on. */
	public void arrange() {
		if (owner != null && owner.getParams() != null && owner.isGridSwitchOn()) {
			int sx = owner.getGridStepX(), sy = owner.getGridStepY();
			setPosition(Math.round((float)position.x / sx) * sx, Math.round((float)position.y / sy) * sy);
		}
	}

	/** Sets the bounds from the geometry and the zoom. */
	public void updateBounds() {
		objectWidth = width;
		objectHeight = height;
		setBounds(ZoomManager.zoomRectangle(new Rectangle(position.x, position.y, width, height), zoom));
		layoutChildren();
	}

	/** Updates the bounds and the links attached to the object. */
	public void refresh() {
		updateBounds();
		repaint();
		for (int i = 0; i < handles.size(); i++) {
			LinkHandle partner = ((LinkHandle)handles.get(i)).getPartner();
			if (partner != null && partner.getCanvas() != this) {
				partner.getCanvas().updateBounds();
				partner.getCanvas().repaint();
			}
		}
	}

	/** Grows the object by dw x dh, within 10 and its maximum size. */
	public void buildAt(int dw, int dh) {
		int w = Math.max(10 + 2 * marginX, Math.min(maxWidth, width + dw));
		int h = Math.max(10 + 2 * marginY, Math.min(maxHeight, height + dh));
		innerWidth += w - width;
		innerHeight += h - height;
		width = w;
		height = h;
	}

	/** Places the top-left corner at the panel point (x, y). */
	public boolean updatePosition(int x, int y) {
		Point p = ZoomManager.unZoomPoint(new Point(x, y), zoom);
		moveTo(p.x, p.y);
		return true;
	}

	/** Placing a new object at the panel point (x, y): it is put there. */
	public boolean canSetIndex(int x, int y) {
		return updatePosition(x, y);
	}

	public boolean isIndexFree(int x, int y) {
		return true;
	}

	public void startDrag(int x, int y) {
		Point p = ZoomManager.unZoomPoint(new Point(x, y), zoom);
		dragOffset.setLocation(p.x - position.x, p.y - position.y);
	}

	public void dragTo(int x, int y) {
		Point p = ZoomManager.unZoomPoint(new Point(x, y), zoom);
		moveTo(p.x - dragOffset.x, p.y - dragOffset.y);
	}

	public void endDrag(int x, int y) {
		dragTo(x, y);
		arrange();
		refresh();
	}

	/** The position and size now; redo (or undo) puts them back. */
	public Undoable createUndoState() {
		final Point p = new Point(position);
		final int[] size = { width, height, innerWidth, innerHeight };
		return new Undoable() {
			public void undo() {
				redo();
			}

			public void redo() {
				position.setLocation(p);
				width = size[0];
				height = size[1];
				innerWidth = size[2];
				innerHeight = size[3];
				refresh();
			}
		};
	}

	// painting

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g.create();
		g2.scale(zoom, zoom);
		paintContent(g2);
		if (selected) {
			Rectangle r = getFrameBounds();
			g2.setColor(Color.blue);
			g2.drawRect(r.x - 3, r.y - 3, r.width + 5, r.height + 5);
		}
		g2.dispose();
	}

	/** Draws the object in unzoomed coordinates: a framed box with the title in the middle. */
	protected void paintContent(Graphics g) {
		Rectangle r = getFrameBounds();
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(viewHelper.getColor("OBJ_BG"));
		g.fillRoundRect(r.x, r.y, r.width, r.height, 10, 10);
		g.setColor(viewHelper.getColor("OBJ_SHADE"));
		g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 10, 10);
		String s = getTitle();
		int sw = g.getFontMetrics().stringWidth(s);
		g.setColor(viewHelper.getColor("OBJ_TITLE_SHADE"));
		g.drawString(s, r.x + (r.width - sw) / 2, r.y + (r.height + g.getFontMetrics().getAscent()) / 2 - 2);
	}

	public void printComponent(Graphics g) {
		super.printComponent(g);
	}

	// mouse

	public void mouseMoved(MouseEvent me) {
	}

	/** A double click opens the properties. */
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() > 1 && SwingUtilities.isLeftMouseButton(me))
			showProperties();
	}

	// menus and properties

	public JPopupMenu createPopupMenu(Point p) {
		return getPopupMenu(p);
	}

	/** Properties and Delete. */
	public JPopupMenu getPopupMenu(Point p) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem prop = new JMenuItem(Messages.RESOURCES.getString("SGOMenu_properties"));
		prop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showProperties();
			}
		});
		menu.add(prop);
		menu.addSeparator();
		JMenuItem del = new JMenuItem(Messages.RESOURCES.getString("SGOMenu_delete"));
		del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				graphicsManager.getSelection().showObject(BaseObject.this, graphicsManager);
				graphicsManager.deactivate();
			}
		});
		menu.add(del);
		return menu;
	}

	void showProperties() {
		ListInfo li = new ListInfo(getParams());
		String[] groups = getFilteredGroups();
		for (int i = 0; i < groups.length; i++) {
			GroupInfo gi = new GroupInfo(groups[i]);
			String[] names = getGroupParamNames(groups[i]);
			for (int j = 0; j < names.length; j++)
				gi.addParamInfo(new ParamInfo(names[j]));
			li.addGroupInfo(gi);
		}
		li.setName(getTitle());
		showController(new CustomParamListController(li, this), true);
	}

	protected String[] getFilteredGroups() {
		String[] names = new String[params.getGroupCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = params.getGroup(i).getName();
		return names;
	}

	protected String[] getGroupParamNames(String groupName) {
		Group g = params.getGroup(groupName);
		String[] names = new String[g == null ? 0 : g.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = g.get(i).getName();
		return names;
	}

	/** Edits the controller's parameters in a dialog; OK applies them and closes it. */
	public void showController(CustomParamListController ctrl, boolean modal) {
		final JDialog dialog = new JDialog(graphicsManager == null ? null : graphicsManager.getParentFrame(),
			ctrl.getListInfo().getName(), modal);
		ctrl.addModelChangeListener(new ModelChangeListener() {
			public void modelChange(ModelChangeEvent e) {
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(new CustomizableEditPanel(ctrl, 1, CustomizableEditPanel.DEF_SIZE));
		dialog.pack();
		dialog.setLocationRelativeTo(graphicsManager);
		dialog.setVisible(true);
	}

	// persistence

	/** Writes position and size into the model (a new ShapeGraphic when null). */
	public BaseModel saveState(BaseModel model) {
		if (model == null)
			model = new ShapeGraphic();
		ShapeGraphic sg = (ShapeGraphic)model;
		sg.setX(position.x);
		sg.setY(position.y);
		sg.setWidth(width);
		sg.setHeight(height);
		return sg;
	}

	/** Reads position and size and puts the object into its container. */
	public boolean restoreState(BaseModel model) {
		ShapeGraphic sg = (ShapeGraphic)model;
		setPosition(sg.getX(), sg.getY());
		if (sg.getWidth() > 0 && sg.getHeight() > 0)
			buildAt(sg.getWidth() - width, sg.getHeight() - height);
		execute();
		refresh();
		return true;
	}

	public BaseModel writeState(BaseModel model) {
		return saveState(model);
	}

	public boolean readState(BaseModel model) {
		return restoreState(model);
	}

	/** Takes over the values of the given parameters; those it lacks are added. */
	public void loadParams(ParamsList pl) {
		for (int i = 0; i < pl.getGroupCount(); i++) {
			Group g = pl.getGroup(i);
			for (int j = 0; j < g.size(); j++) {
				ParamsProperty src = g.get(j);
				ParamsProperty dst = params.getProperty(src.getName(), g.getName());
				try {
					if (dst == null)
						params.addProperty(src.copy(), g.getName());
					else if (dst.canWrite() && src.getValue() != null)
						dst.setValue(src.getValue());
				} catch (RuntimeException e) {
					// a value of another type keeps the current one
				}
			}
		}
	}
}
