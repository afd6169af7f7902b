package com.zenbetro.container;

import com.zenbetro.cad.CadConnector;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.Link2;
import com.zenbetro.cad.operation.Undoable;
import com.zenbetro.cad.swing.ZoomManager;
import com.zenbetro.model.BaseModel;
import com.zenbetro.model.graphic.LineGraphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

/**
 * The graphics object of a link (Link2): an arrow from the object its input port is joined to
 * towards the object of its output port. Its two ports are joined to ports the link creates on
 * those objects; while the second end is free it follows the mouse. It lies under the objects and
 * is hit only near its line.
 */
public class Connector extends BaseObject {

	private static final int GAP = 8;

	private LinkHandle inputPort;
	private LinkHandle outputPort;
	private Point start = new Point(), end = new Point();

	public Connector(CadObject link) {
		super(link);
		inputPort = new LinkHandle(this, ((Link2)link).getFirstConnector(), false);
		outputPort = new LinkHandle(this, ((Link2)link).getSecondConnector(), false);
	}

	public boolean isStandalone() {
		return false;
	}

	public int getLayer() {
		return 0;
	}

	public LinkHandle getInputPort() {
		return inputPort;
	}

	public LinkHandle getOutputPort() {
		return outputPort;
	}

	/** The port at the other end of the link from the given one. */
	public LinkHandle createPort(LinkHandle partner) {
		return partner == inputPort ? outputPort : inputPort;
	}

	/** A link's ports are its ends; a freed end is not kept as a free handle. */
	public void addHandle(LinkHandle lh) {
	}

	/** Disconnects the port from the object it is joined to. */
	public void removePort(LinkHandle port) {
		if (port != null)
			port.connect(null);
	}

	/** Joins the input end to a new port of obj at p (obj's unzoomed coordinates). */
	public boolean connectFirst(BaseObject obj, Point p) {
		return connect(inputPort, obj, p);
	}

	public boolean connectSecond(BaseObject obj, Point p) {
		return connect(outputPort, obj, p);
	}

	private boolean connect(LinkHandle port, BaseObject obj, Point p) {
		LinkHandle lh = obj == null || obj == this ? null : obj.createPort(p.x, p.y);
		boolean ok = lh != null && port.connect(lh);
		refresh();
		return ok;
	}

	private BaseObject getEnd(LinkHandle port) {
		return port.getPartner() == null ? null : port.getPartner().getCanvas();
	}

	public void initialize() {
		refresh();
	}

	public void finish() {
		refresh();
	}

	// creation by mouse: press on the first object, drag, release on the second

	private BaseObject objectAt(int x, int y) {
		BaseObject obj = graphicsManager.getObjectAt(x, y);
		return obj == this || (obj != null && !obj.canLinkAt(this, x, y)) ? null : obj;
	}

	private Point localPoint(BaseObject obj, int x, int y) {
		return ZoomManager.unZoomPoint(new Point(x - obj.getX(), y - obj.getY()), obj.getZoom());
	}

	/** Starts the link at the object under the panel point, if it takes links. */
	public boolean canSetIndex(int x, int y) {
		BaseObject obj = objectAt(x, y);
		return obj != null && connectFirst(obj, localPoint(obj, x, y));
	}

	/** The free end follows the panel point. */
	public boolean updatePosition(int x, int y) {
		end = ZoomManager.unZoomPoint(new Point(x, y), getZoom());
		refresh();
		return true;
	}

	/** Ends the link at the object under the panel point, when that is another object. */
	public boolean isIndexFree(int x, int y) {
		BaseObject obj = objectAt(x, y);
		if (obj == null || obj == getEnd(inputPort))
			return false;
		return getEnd(outputPort) == obj || connectSecond(obj, localPoint(obj, x, y));
	}

	/** Links follow their ends. */
	public void setPosition(int x, int y) {
	}

	/** A delete disconnects both ends. */
	public boolean handleEvent(ModelEvent me) {
		if (me.getType() == 4) {
			removePort(inputPort);
			removePort(outputPort);
		}
		return super.handleEvent(me);
	}

	// geometry

	/** Where the line from the object's connect point towards p leaves its frame, unzoomed. */
	private static Point clip(BaseObject obj, Point p) {
		Rectangle f = obj.getFrameBounds();
		f.translate(obj.position.x, obj.position.y);
		double cx = f.getCenterX(), cy = f.getCenterY(), dx = p.x - cx, dy = p.y - cy;
		double t = Math.min(dx == 0 ? 1 : f.width / 2.0 / Math.abs(dx), dy == 0 ? 1 : f.height / 2.0 / Math.abs(dy));
		t = Math.min(1, t);
		return new Point((int)Math.round(cx + dx * t), (int)Math.round(cy + dy * t));
	}

	private static Point centre(BaseObject obj) {
		Point c = obj.getConnectPoint();
		return new Point(obj.position.x + c.x, obj.position.y + c.y);
	}

	public void updateBounds() {
		BaseObject a = getEnd(inputPort), b = getEnd(outputPort);
		Point from = a != null ? centre(a) : start, to = b != null ? centre(b) : end;
		start = a != null ? clip(a, to) : from;
		end = b != null ? clip(b, from) : to;
		Rectangle r = new Rectangle(start);
		r.add(end);
		r.grow(GAP, GAP);
		position.setLocation(r.x, r.y);
		width = r.width;
		height = r.height;
		super.updateBounds();
	}

	public boolean hitTest(int x, int y) {
		Point p = ZoomManager.unZoomPoint(new Point(x, y), getZoom());
		return Line2D.ptSegDist(start.x, start.y, end.x, end.y, p.x, p.y) < 4;
	}

	public boolean contains(int x, int y) {
		return hitTest(x + getX(), y + getY());
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g.create();
		g2.scale(getZoom(), getZoom());
		g2.translate(-position.x, -position.y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isSelected() ? Color.blue : viewHelper.getColor("OBJ_SHADE"));
		g2.setStroke(new BasicStroke(isSelected() ? 2.5f : 1.5f));
		g2.drawLine(start.x, start.y, end.x, end.y);
		double a = Math.atan2(end.y - start.y, end.x - start.x);
		int[] xs = { end.x, (int)(end.x - 10 * Math.cos(a - 0.4)), (int)(end.x - 10 * Math.cos(a + 0.4)) };
		int[] ys = { end.y, (int)(end.y - 10 * Math.sin(a - 0.4)), (int)(end.y - 10 * Math.sin(a + 0.4)) };
		g2.fillPolygon(xs, ys, 3);
		g2.dispose();
	}

	// undo and persistence

	/** The ends' connections now; redo joins the ports to the same objects again. */
	public Undoable createConnectorUndoState() {
		final LinkHandle in = inputPort.getPartner(), out = outputPort.getPartner();
		final Point freeEnd = new Point(end);
		return new Undoable() {
			public void undo() {
				redo();
			}

			public void redo() {
				rejoin(inputPort, in);
				rejoin(outputPort, out);
				end = new Point(freeEnd);
				refresh();
			}
		};
	}

	private static void rejoin(LinkHandle port, LinkHandle partner) {
		if (partner == null) {
			port.connect(null);
			return;
		}
		partner.getCanvas().addHandle(partner);
		port.connect(partner);
	}

	public BaseModel saveState(BaseModel model) {
		LineGraphic lg = model == null ? new LineGraphic() : (LineGraphic)model;
		super.saveState(lg);
		lg.setX(start.x);
		lg.setY(start.y);
		lg.setEndPointX(end.x);
		lg.setEndPointY(end.y);
		return lg;
	}

	/** Shows the link in its container, joined to the objects its model is connected to. */
	public boolean restoreState(BaseModel model) {
		if (model instanceof LineGraphic)
			end = new Point(((LineGraphic)model).getEndPointX(), ((LineGraphic)model).getEndPointY());
		execute();
		rejoinModel(inputPort);
		rejoinModel(outputPort);
		refresh();
		return true;
	}

	private void rejoinModel(LinkHandle port) {
		CadConnector far = port.getLinkModel().getConnected();
		if (far == null)
			return;
		ComponentController node = CadEnvironment.getInstance().getController(
			graphicsManager.getTypeName()).getNode(far.getOwner().getSequenceId());
		for (int i = 0; node != null && i < node.getObjectCount(); i++) {
			CadEvent ev = node.getObject(i);
			if (ev instanceof BaseObject && ((BaseObject)ev).getManager() == graphicsManager) {
				BaseObject obj = (BaseObject)ev;
				LinkHandle lh = new LinkHandle(obj, far, new Point(obj.getConnectPoint()), 20.0, 0.0, Color.black, false);
				obj.addHandle(lh);
				port.connect(lh);
				return;
			}
		}
	}
}
