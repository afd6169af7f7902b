/*
 * Draws and drives one connection handle of a BaseObject: a short line from a center point, ending
 * in a circle, pointing at a given angle. The circle's fill shows whether its CadConnector is
 * allowed or forbidden. connect and canLink pair the handle with a partner handle on another
 * object and keep both CadConnector models linked in step. Mouse input goes to the parent
 * component, except that presses and releases recolor the handle, and a drag outside the creation
 * tool snaps the handle to a port of its canvas. The handle is painted only while selected;
 * updateGeometry recomputes the shape when length, angle or, via moveCenterTo, the center changes.
 */
package com.zenbetro.container;

import com.zenbetro.cad.CadConnector;
import com.zenbetro.cad.swing.ZoomManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class LinkHandle extends JComponent
{
//-----------------------------------------------------
   private double length, angle;
   private Color color;
   /**
    * anchor is the circle's center and center the line's start; after updateGeometry the anchor is
    * relative to bounds, while center is not shifted.
    */
   private Point anchor, center;
   /**
    * Index 0 is the top-left of the circle's box, 1 is where the line meets the circle, 2 is the
    * center; all are relative to bounds.
    */
   private Point points[];
   /**
    * Union of the circle and line boxes, one pixel wider and taller, in unzoomed coordinates.
    */
   private Rectangle bounds;
   private int radius;
   private BaseObject canvas;
   private CadConnector model;
   /**
    * Kept symmetric by connect: when this handle has a partner, that partner points back here.
    */
   private LinkHandle partner;
   private boolean selected;
//-----------------------------------------------------
   public LinkHandle(BaseObject parent, CadConnector source, Point position, double l,
                     double a, Color col, boolean sel)
   {
   super();
      canvas = parent; 
      model = source;
      length = l;
      color = col;
      radius = 0;
      partner = null;

      anchor = new Point(position); 
      points = new Point[3];
      bounds = new Rectangle();

      // center holds the caller's Point itself, so moveCenterTo changes the caller's point in
      // place.
      center = position;
      angle = a;

      setSelected(sel);
      // A non-null tooltip registers the component with Swing's tooltip manager, so the overridden
      // getToolTipText is consulted.
      setToolTipText("");
      updateGeometry();

      addListeners();
   }
//-----------------------------------------------------
   public LinkHandle(BaseObject parent, CadConnector model, boolean sel)
   {
      this(parent,model,new Point(0,0),20.0,0.0,Color.black,sel);
   }
//-----------------------------------------------------
   void addListeners()
   {
    MouseAdapter ma = new MouseAdapter()
     {
      public void mouseClicked(MouseEvent e){ handleClick(e); }
      public void mousePressed(MouseEvent e){ handlePress(e); }
      public void mouseReleased(MouseEvent e){ handleRelease(e); }
     };

    MouseMotionAdapter mma = new MouseMotionAdapter()
     {
      public void mouseMoved(MouseEvent e){ handleMove(e); }
      public void mouseDragged(MouseEvent e){ handleDrag(e); }
     };

     addMouseListener(ma);
     addMouseMotionListener(mma);
     setCenter(getCenter());
   }
//-----------------------------------------------------
     void forwardEvent(MouseEvent e)
     {
      Component comp = (Component)getParent();
      // Coordinates are re-expressed relative to the parent before dispatch, so the parent handles
      // the event as if it were its own.
      comp.dispatchEvent(SwingUtilities.convertMouseEvent(this,e,comp));
     }
//-----------------------------------------------------
    public void handleClick(MouseEvent e)
    { forwardEvent(e); }
//-----------------------------------------------------
    public void handlePress(MouseEvent e)
    {
     BaseObject parentPanel = (BaseObject )getParent();
     // Blue marks a pressed handle until release sets it back to black.
     color = Color.blue;
     GraphicsManager mg = parentPanel.getManager();
     // Presses reach the parent only under the creation tool; other tools handle them here.
     if(mg.getCurrentTool() instanceof CreationTool) forwardEvent(e);
     // Repaint only when selected, since paintComponent draws nothing otherwise.
     if(isSelected()) repaint();
    }
//-----------------------------------------------------
    public void handleRelease(MouseEvent e)
    {
     BaseObject parentPanel = (BaseObject )getParent();
     color = Color.black;
     GraphicsManager mg = parentPanel.getManager();
     if(mg.getCurrentTool() instanceof CreationTool) forwardEvent(e);
     if(isSelected()) repaint();
    }
//-----------------------------------------------------
    public void handleMove(MouseEvent e)
    { forwardEvent(e); }
//-----------------------------------------------------
    public void handleDrag(MouseEvent e)
    {
     BaseObject parentPanel = (BaseObject )getParent();
     GraphicsManager mg = parentPanel.getManager();
     if(mg.getCurrentTool() instanceof CreationTool) forwardEvent(e);
     else
     {
      // Outside the creation tool, a drag looks for a canvas port under the pointer in parent
      // coordinates and does nothing if none is there.
      Point p = SwingUtilities.convertPoint(this,e.getX(),e.getY(),getParent());
      Point port = canvas.getPortAt(p);
      if(port != null)
      {
       // The old screen center is kept so moveTo can tell the partner how far this end moved.
       Point c = getScreenCenter();
       setCenter(null);
       setCenter(port);
       moveTo(c);
      }
     }
    }
//-----------------------------------------------------
   public boolean connect(LinkHandle hand)
   {
    if(hand == null)
    {
      // Disconnecting without a partner is a no-op that still reports success.
      if(partner == null) return true;
      LinkHandle hh = partner;
      // Clearing partner before calling hh.connect(null) ends the mutual recursion: hh clears its
      // own side and calls back here, where partner is already null.
      partner = null;
      model.clearConnections();
      hh.connect(null);
      // An unselected handle is handed back to its canvas through addHandle once it is detached.
      if(!isSelected()) canvas.addHandle(this);
      return true;
    }
    else
    if(canLink(hand,true))
     {
      if(partner == hand) return true;
      // partner is set before the reverse call, so when the other handle calls back, the partner
      // == hand check returns at once.
      partner = hand;
      partner.connect(this);
      return true;
     }
    else return false;
   }
//-----------------------------------------------------
   public LinkHandle getPartner()
   { return partner; }
//-----------------------------------------------------
   public void moveTo(Point c)
   {
      // Bounds are refreshed at the current zoom before repainting, and the canvas gets a delayed
      // update request.
      updateGeometry();
      setBounds(getZoomedBounds());
      repaint();
      canvas.scheduleUpdate(100L);

      ModelEvent ev;
      Point cp = c;
      Point cThis = getScreenCenter();

      if(getPartner() != null)
      {
       // The partner's canvas receives event code 2 with the shift of this handle's screen center
       // from c, e.g. c (100,50) and new center (120,40) give (20,-10).
       ev = new ModelEvent(2,getCanvas());
       ev.addParameter(new Integer(cThis.x-cp.x));
       ev.addParameter(new Integer(cThis.y-cp.y));
       getPartner().getCanvas().handleEvent(ev);
      }
   }
//-----------------------------------------------------
   public Point getScreenCenter()
   {
      // Canvas bounds are unzoomed so the result is in unzoomed coordinates, matching the
      // geometry.
      Rectangle r = ZoomManager.unZoomRectangle(canvas.getBounds(),canvas.getZoom());
      Point c = new Point(getCenter());
      c.translate(r.x,r.y);

      Point p = new Point(anchor);
      // Adding bounds.x and bounds.y undoes the shift updateGeometry applied, returning the anchor
      // to canvas-relative coordinates.
      p.translate(r.x + bounds.x,r.y + bounds.y);

      // A selected handle reports the circle's center, an unselected one the line's start.
      if(isSelected()) return p;
      else return c;
   }
//-----------------------------------------------------
   public Point getParentCenter()
   {
    Rectangle rAnc = getParent().getBounds();
    Point p = getCenter();
    return new Point(p.x + rAnc.x,p.y + rAnc.y);
   }
//-----------------------------------------------------
   public void moveCenterTo(Point cp)
   {
    Point c = getCenter();
    c.x = cp.x;
    c.y = cp.y;
    updateGeometry();
   }
//-----------------------------------------------------
   public double getLength()
   {
      return length;
   }
//-----------------------------------------------------
   public void setLength(double l)
   {
      length = l;
      updateGeometry();
   }
//-----------------------------------------------------
   public double getAngle()
   {
      return angle;
   }
//-----------------------------------------------------
   public void setAngle(double a)
   {
      angle = a;
      updateGeometry();
   }
//-----------------------------------------------------
   public void setColor(Color col)
   {
      color = col;
   }
//-----------------------------------------------------
   private void updateGeometry()
   {
      Point c = getCenter();
      double ca = Math.cos(angle);
      double sa = Math.sin(angle);

      // Near-zero cosine or sine values are snapped to 0 so axis-aligned angles produce exact
      // offsets.
      if(Math.abs(ca) < 1.0E-8)
         ca = 0;
      if(Math.abs(sa) < 1.0E-8)
         sa = 0;

      radius = Math.round((float)length / 5.0f);

      // The y component is subtracted because screen y grows downward, so positive angles point
      // up.
      anchor = new Point(c.x + (int)((length - radius) * ca),
                         c.y - (int)((length - radius) * sa));

      points[0] = new Point(anchor.x - radius, anchor.y - radius);
      points[1] = new Point(anchor.x - (int)(radius * ca), anchor.y + (int)(radius * sa));
      points[2] = new Point(c.x, c.y);

      Line2D line = new Line2D.Float(points[1], points[2]);
      Rectangle circleBounds = new Rectangle(points[0].x, points[0].y, 2 * radius, 2 * radius);
      Rectangle lineBounds = new Rectangle(line.getBounds());

      // Example, length 20, angle 0, center (0,0): radius 4, anchor (16,0), circle box from
      // (12,-4) of size 8, line from (12,0) to (0,0); the union starts at (0,-4).
      bounds.setBounds(circleBounds);
      bounds.add(lineBounds);
      bounds.width++;
      bounds.height++;

      // Shifting every point by the bounds origin makes them local to the component, e.g. by (0,4)
      // in the example, so the anchor becomes (16,4).
      anchor.translate(-bounds.x, -bounds.y);
      for(int n = 0; n < points.length; n++)
      {
        points[n].translate(-bounds.x, -bounds.y);
      }
   }
//-----------------------------------------------------
   protected void paintComponent(Graphics g)
   {
      if(isSelected())
      {
         double zoom = canvas.getZoom();

         Graphics2D g2d = (Graphics2D)g;

         AffineTransform oldXForm = g2d.getTransform();
         // Geometry is kept unzoomed and scaled at paint time; the original transform is restored
         // afterwards.
         g2d.scale(zoom, zoom);
         g2d.setColor(color);
         g2d.drawOval(points[0].x, points[0].y, 2 * radius, 2 * radius);
         g2d.drawLine(points[1].x, points[1].y, points[2].x, points[2].y);

         // Light red means forbidden and not allowed, light green allowed and not forbidden; any
         // other combination leaves only the outline.
         if(model.isForbidden() && !model.isAllowed())
         {
            g2d.setColor(new Color(255, 172, 160));
            g2d.fillOval(points[0].x + 1, points[0].y + 1, (2 * radius) - 2, (2 * radius) - 2);
         } else if(!model.isForbidden() && model.isAllowed())
         {
            g2d.setColor(new Color(160, 255, 160));
            g2d.fillOval(points[0].x + 1, points[0].y + 1, (2 * radius) - 2, (2 * radius) - 2);
         }

         g2d.setTransform(oldXForm);
      }
   }
//-----------------------------------------------------
   Rectangle getHitBounds()
   {
      // Covers the circle only, not the line, in component-local coordinates.
      return new Rectangle(points[0].x, points[0].y, 2 * radius, 2 * radius);
   }
//-----------------------------------------------------
   public Rectangle getZoomedBounds()
   {
     Rectangle r = null;
      // An unselected handle occupies just a square of side 2 * radius around its center.
      if(isSelected()) r = bounds;
      else r = new Rectangle(center.x - radius,center.y - radius,
                             2 * radius,2 * radius);

      return ZoomManager.zoomRectangle(r,canvas.getZoom());
   }
//-----------------------------------------------------
   public boolean canLink(LinkHandle hand, boolean force)
   {
     if(hand == null) return false;

     boolean can = false;
     CadConnector first = model;
     CadConnector second = hand.getLinkModel();

     // Two connected models may link only if they are already each other's partners.
     if(first.isConnected() && second.isConnected())
     {
       if(first.getPartnerConnector() == second) can = true;
     }
     else if(!first.isConnected() && first.canConnectTo(second))
          {
            can = true;
            if(force)
            {
              second.clearConnections();
              second.connectWith(first);
            }
          }
     return can;
   }
//-----------------------------------------------------
   public void setCenter(Point c)
   { 
    center = c;
   }
//-----------------------------------------------------
   public Point getCenter()
   { 
    return center;
   }
//-----------------------------------------------------
   public BaseObject getCanvas()
   {
    return canvas;
   }
//-----------------------------------------------------
   public String getToolTipText()
   {
       // The text comes from the owning canvas, so it can differ per port.
       return canvas.getPortTooltip(this);
   }
//-----------------------------------------------------
   public CadConnector getLinkModel()
   {
       return model;
   }
//-----------------------------------------------------
   public boolean isSelected()
   {
    return selected;
   }
//-----------------------------------------------------
   public void setSelected(boolean b)
   {
    selected = b;
   }
//-----------------------------------------------------
}
