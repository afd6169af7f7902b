package com.zenbetro.gantt;

import com.zenbetro.task.LinkAttributes;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.check.CheckTreeTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
    Paints links between cells.
*/
public class LinkTreeTable extends CheckTreeTable {
    /**
     * Defaults shared by all tables; copy constructors and setters replace them per instance.
     */
    public static final Color DEFAULT_LINK_COLOR = Color.gray;
    /**
     * A null XOR color means normal paint mode.
     */
    public static final Color NO_XOR_COLOR = null;
    public static final Stroke DEFAULT_LINK_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f);
    /**
     * A fraction of the row height. A row of 20 px gives 5 px.
     */
    public static final double DEFAULT_LENGTH_RATIO = 0.25;
    protected static final Shape ARROW_SHAPE;

    private Color linkColor = DEFAULT_LINK_COLOR;
    private Color xorColor = NO_XOR_COLOR;
    private Stroke linkStroke = DEFAULT_LINK_STROKE;
    private double linkLength = DEFAULT_LENGTH_RATIO;
    private double arrowLength = DEFAULT_LENGTH_RATIO;

    /**
     * Used instead of linkColor for links whose "resource_last_link" attribute is "true".
     */
    private Color lastLinkColor = Color.red;

    /**
     * Single save slots. Each apply or push overwrites them, so calls must pair up without
     * nesting.
     */
    private Color savedColor;
    private Stroke savedStroke;
    private AffineTransform savedTransform;

    /**
     * The node whose links are being painted. It is set during traversal and read by subclasses
     * while a link is painted.
     */
    protected DefaultMutableTreeNode currentNode;

    /**
        Show/hide links.
    */
    protected boolean linksVisible = true;

    /**
     * Set per link by paintNodeLinks and read by paintBarLine to draw the clip mark.
     */
    private boolean endClipped;

    static {
        // Tip at the origin, body toward negative x. The bounds are 4 wide and 8 high, so the tip
        // lands exactly on the end point.
        int[] xArrow = {-0, -1, -2, -3, -4, -4, -4, -4, -4, -4, -4, -4, -4, -3, -2, -1};
        int[] yArrow = {0, -1, -2, -3, -4, -3, -3, -1,  0,  1,  2,  3,  4,  3,  2,  1};
        ARROW_SHAPE = new Polygon(xArrow, yArrow, 16);
    }

    public LinkTreeTable() {
        super();
    }



    public LinkTreeTable(TreeTableModel model) {
        super(model);
    }
    /**
        Copy ctor.
    */
    public LinkTreeTable(LinkTreeTable table) {
        // Only the link appearance is copied. The table itself comes from the no-argument base
        // constructor.
        if (table == null) {
            throw new IllegalArgumentException("Can not copy properties from null.");
        }
        setLinkColor(table.getLinkColor());
        setLinkStroke(table.getLinkStroke());
        setXorColor(table.getXorColor());
        setArrowLength(table.getArrowLength());
        setLinkLength(table.getLinkLength());
    }

    public Color getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(Color linkColor) {
        this.linkColor = linkColor;
    }

    public Color getXorColor() {
        return xorColor;
    }

    public void setXorColor(Color xorColor) {
        this.xorColor = xorColor;
    }

    public Stroke getLinkStroke() {
        return linkStroke;
    }

    public void setLinkStroke(Stroke linkStroke) {
        this.linkStroke = linkStroke;
    }
    /**
        Sets the length of the link (horizontal) part. The value
        is a part of the row height.
    */
    public void setLinkLength(double linkLength) {
        // The ratio must give at least 1 px. With row height 16, 0.05 gives (int)0.8 = 0 and is
        // rejected, while 0.0625 passes.
        if (linkLength > DEFAULT_LENGTH_RATIO) {
            throw new IllegalArgumentException("Too large value (> " + DEFAULT_LENGTH_RATIO + ").");
        } else if ((int)(linkLength*getRowHeight()) < 1) {
            throw new IllegalArgumentException("Too small or negative value (< " + (1/(double)getRowHeight()) + ").");
        }
        this.linkLength = linkLength;
    }
    /**
        Returns the length of the link (horizontal) part as a part
        of the row height.
    */
    public double getLinkLength() {
        return linkLength;
    }
    /**
        Sets the length of the arrow part. The value
        is a part of the row height.
    */
    public void setArrowLength(double arrowLength) {
        // Only a lower bound applies here; the arrow ratio has no upper limit.
        if ((int)(arrowLength*getRowHeight()) < 1) {
            throw new IllegalArgumentException("Too small or negative value (< " + (1/(double)getRowHeight()) + ").");
        }
        this.arrowLength = arrowLength;
    }
    /**
        Returns the length of the arrow part as a part
        of the row height.
    */
    public double getArrowLength() {
        return arrowLength;
    }
    /**
        Returns the length of the link (horizontal) part in pixels.
    */
    protected int getLinkLengthPixels() {
        // Truncated: 18 * 0.25 = 4.5 gives 4 px.
        return (int)(getRowHeight()*getLinkLength());
    }
    /**
        Returns the length of the arrow part in pixels.
    */
    protected int getArrowLengthPixels() {
        return (int)(getRowHeight()*getArrowLength());
    }
    /**
        Paints the table and, if links are visible, the links
        of the whole tree.
    */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (linksVisible == true) {
            Object root = tree.getModel().getRoot();
            if (root instanceof DefaultMutableTreeNode) {
                paintNodeLinks(g, (DefaultMutableTreeNode)root);
            }
        }
    }
    /**
        Recursively paints all links in the model.
        @param g graphics
        @param node node, where the links are painted 
    */
    protected void paintNodeLinks(Graphics g, DefaultMutableTreeNode node) {
        DefaultMutableTreeNode child;
        Object value;

        for (int i = 0; i < node.getChildCount(); i++) {
            // A child that is not a DefaultMutableTreeNode is skipped, together with its whole
            // subtree.
            if (node.getChildAt(i) instanceof DefaultMutableTreeNode) {
                child = (DefaultMutableTreeNode)node.getChildAt(i);

                currentNode = child;

                value = child.getUserObject();
                if (value instanceof Formula) {
                    Formula formula = (Formula)value;
                    List links = formula.getTerms();

                    if (links != null) {
                        Point point1;
                        Point point2;
                        TaskLink link;
                        for (Iterator it = links.iterator(); it.hasNext();) {
                            value = it.next();
                            if (!(value instanceof TaskLink)) {
                                continue;
                            }

                            link = (TaskLink)value;

                            // The end is searched among the siblings of child, by the link's name.
                            // The start is taken in child's own row.
                            point2 = getCellAnchorPoint(link.getName(), node, link.getEnd());

                            if (point2 != null) {
                                point1 = getCellAnchorPoint(child, link.getStart());
                                // Reset for each link, so a clip mark never carries over to the
                                // next link.
                                endClipped = false;
                                if (point1 != null) {
                                    // A non-planned link whose start lies right of its end is
                                    // collapsed to the end x and marked. Planned links are drawn
                                    // backwards as they are.
                                    if (point1.x > point2.x && point1.x < Integer.MAX_VALUE &&
                                        !"planned".equals(link.getProperties().getProperty("status"))) {
                                        point1.x = point2.x;
                                        endClipped = true;
                                    }
                                    // Integer.MAX_VALUE marks a hidden column; such links are not
                                    // painted.
                                    if (point1.x < Integer.MAX_VALUE && point2.x < Integer.MAX_VALUE) {
                                        paintLink(g, point1, point2, link.getExtra());
                                    }
                                }
                            }
                        }
                    }
                }

                // Recursion depth equals the tree depth.
                paintNodeLinks(g, (DefaultMutableTreeNode)node.getChildAt(i));
            }
        }
    }
    /** 
        Finds a child of the given node by its display name and
        returns the point where a link to it is drawn.
    
        @param childName name of a child formula
        @param start node whose children are searched
        @param end position in the row of the found child
        @see #getCellAnchorPoint(DefaultMutableTreeNode,IndexPosition)
    */
    protected Point getCellAnchorPoint(String childName, DefaultMutableTreeNode start, IndexPosition end) {
        Point point = null;
        DefaultMutableTreeNode node;
        String name;

        if (childName == null || childName.length() == 0 || start == null || end == null) {
            return null;
        }

        // Any exception during the search yields null, so the link is skipped.
        try {
            for (int i = 0; i < start.getChildCount(); i++) {
                if (start.getChildAt(i) instanceof DefaultMutableTreeNode) {
                    node = (DefaultMutableTreeNode)start.getChildAt(i);
                    if (node.getUserObject() instanceof Formula) {
                        // Formula nodes match on display text, other nodes on toString. With
                        // duplicate names, the first child wins.
                        name = ((Formula)node.getUserObject()).getDisplayText();
                    } else {
                        name = node.toString();
                    }
                    if (childName.equals(name)) {
                        point = getCellAnchorPoint(node, end);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return point;
    }
    /**
        Returns the painting start/stop point for a link in the row
        of the node. addrst is the relative position inside the cell.
        If the column is not shown, x is Integer.MAX_VALUE.
        @param node node to paint link
        @param position terminal point (position)
        @return point inside the cell, or null
    */
    protected Point getCellAnchorPoint(DefaultMutableTreeNode node, IndexPosition position) {
        Rectangle cellRect;
        int column = -1;
        double addrst;
        int row;

        if (node == null || position == null) {
            return null;
        }

        // The column is found by an Integer identifier equal to the position index. The result is
        // a view index; the first match wins.
        for (int i = 0; i < getColumnCount(); i++) {
            Object identifier = getColumnModel().getColumn(i).getIdentifier();
            if (identifier instanceof Integer &&
                position.getIndex() == ((Integer)identifier).intValue()) {
                column = i;
                break;
            }
        }

        addrst = position.getPosition();

        // A node under a collapsed parent has row -1 and gets no point.
        row = tree.getRowForPath(new TreePath(node.getPath()));
        if (addrst >= 0.0 && addrst <= 1.0 && row > -1 && row < getRowCount()) {
            if (column > -1 && column < getColumnCount()) {
                cellRect = getCellRect(row, column, true);
                // Rounded to the nearest pixel. A cell at x=100 with width 40 and addrst 0.5 gives
                // 120. With y=60 and height 20, the point is at y=70.
                return new Point((int)(cellRect.getX() + cellRect.getWidth() * addrst + 0.5),    // x
                                 (int)(cellRect.getY() + cellRect.getHeight() * 0.5 + 0.5));     // y
            } else if (column == -1) {    // Out of the table
                // Column 0 supplies the row's y; x marks the point as off the table.
                cellRect = getCellRect(row, 0, true);
                return new Point(Integer.MAX_VALUE, (int)(cellRect.getY() + cellRect.getHeight() * 0.5 + 0.5));
            }
        }

        return null;
    }
    /**
        Paints the whole link: 
        - at first we paint a bar line from the start point,
        - then we paint the link line,
        - and then we paint the arrow head.
        @param point1 where we start painting the link line
        @param point2 client point, where the arrow ends
    */
    protected void paintLink(Graphics g, Point point1, Point point2, String extra) {
        // Layout with row height 20, both ratios 0.25 and shape width 4: total head width 9. From
        // x 100 to 200 that gives bar 100..104, line 105..191, stub 191..196, tip at 200.
        if (g == null || point1 == null || point2 == null) {
            return;
        }
        // Parent bar and child bar
        paintBarLine(g, point1, new Point(point1.x + getArrowOffset() - 1, point1.y), extra);

        // draw the line
        paintLinkLine(g, new Point(point1.x + getArrowOffset(), point1.y),
                         new Point(point2.x - getTotalArrowWidth(), point2.y), extra);

        // Paint arrowhead
        paintArrowHead(g, new Point(point2.x - getTotalArrowWidth(), point2.y), point2, extra);
    }
    /**
        Computes angle between a line from point1 to point2 and
        AffineTransform X axis.
    
        param point1 starting point of the line
        param point2 ending point of the line
        @return angle between the line and AffineTransform X axis, rad
    */
    protected double getLinkAngle(Point point1, Point point2) {
        // Double division: equal x gives ±Infinity (atan ±π/2), or NaN when y is also equal; no
        // exception is thrown.
        return Math.atan((double)(point2.y - point1.y)/(point2.x - point1.x));
    }
    /**
        Paints a line.
    */
    protected void paintLinkLine(Graphics g, Point start, Point end, String extra) {
        applyLinkColor(g, extra);
        applyLinkStroke(g, extra);

        drawLine(g, start, end, extra);

        restoreStroke(g);
        restoreColor(g);
    }
    /**
        Draws the line between two points; subclasses may draw it differently.
    */
    protected void drawLine(Graphics g, Point start, Point end, String extra) {
        g.drawLine(start.x, start.y, end.x, end.y);
    }

    protected void paintBarLine(Graphics g, Point start, Point end, String extra) {
        applyLinkColor(g, extra);
        applyLinkStroke(g, extra);

        g.drawLine(start.x, start.y, end.x, end.y);

        // The vertical mark spans twice the link length, centered on the start point.
        if (endClipped) {    //Clipped
            // Draw a sign to present clip
            g.drawLine(start.x, start.y - getLinkLengthPixels(), start.x, start.y + getLinkLengthPixels());
        }

        restoreStroke(g);
        restoreColor(g);
    }
    /**
        Returns a distance in pixels from parent end to
        link start. User can override this method in subclasses.
    */
    protected int getArrowOffset() {
        return getArrowLengthPixels();
    }
    /**
        Paints an arrowhead.
        @param g graphics
        @param start start point
        @param end point in pixels where any link must be finished
        @param extra extra link information
    */
    protected void paintArrowHead(Graphics g, Point start, Point end, String extra) {
        if (g instanceof Graphics2D) {
            applyLinkColor(g, extra);

            applyLinkStroke(g, extra);
            g.drawLine(start.x, start.y, start.x + getArrowLengthPixels(), start.y);

            Graphics2D gg2d = (Graphics2D)g;

            pushTransform(gg2d, end, getLinkAngle(start, end));
            // With the origin on end, the shape's tip lands on end.
            gg2d.fill(ARROW_SHAPE);
            popTransform(gg2d);

            restoreStroke(g);
            restoreColor(g);
        } else {
            if (ARROW_SHAPE == null) {
                applyLinkColor(g, extra);

                applyLinkStroke(g, extra);
                g.drawLine(start.x, start.y, start.x + getTotalArrowWidth(), start.y);

                restoreColor(g);
            } else {
                applyLinkColor(g, extra);

                applyLinkStroke(g, extra);
                g.drawLine(start.x, start.y, start.x + getArrowLengthPixels(), start.y);

                restoreColor(g);

                // ARROW_SHAPE gives a 5 x 9 image, drawn translated to (4, (int)(4.0 + 0.5)) = (4,
                // 4).
                BufferedImage image = new BufferedImage(ARROW_SHAPE.getBounds().width + 1,
                                                        ARROW_SHAPE.getBounds().height + 1,
                                                        BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D g2 = image.createGraphics();

                applyLinkColor(g2, extra);

                applyLinkStroke(g2, extra);

                pushTransform(g2, new Point(ARROW_SHAPE.getBounds().width, (int)(ARROW_SHAPE.getBounds().height*0.5 + 0.5)), getLinkAngle(start, end));
                g2.fill(ARROW_SHAPE);
                popTransform(g2);

                restoreColor(g2);

                g2.dispose();

                g.drawImage(image,
                            start.x + getArrowLengthPixels(),
                            start.y - (int)(ARROW_SHAPE.getBounds().height*0.5 + 0.5),
                            getBackground(), this);
            }
        }
    }
    /**
        Returns width of the arrow head: the arrow length
        plus the width of the arrow shape.
        @see #getArrowLengthPixels()
    */
    protected int getTotalArrowWidth() {
        return (getArrowLengthPixels() + ARROW_SHAPE.getBounds().width);
    }
    /**
        Saves the current color and sets the link color.
    */
    protected void applyLinkColor(Graphics g, String extra) {
        savedColor = g.getColor();

        // A fresh parser per call, so the shared parsers of subclasses are left untouched.
        if ("true".equals(new LinkAttributes(extra).getProperty("resource_last_link"))) {
            g.setColor(lastLinkColor);
        } else {
            g.setColor(getLinkColor());
        }

        // In XOR mode, drawing the same link twice restores the pixels underneath.
        if (getXorColor() != null) {
            g.setXORMode(getXorColor());
        }
    }
    /**
        Restores a saved color.
    */
    protected void restoreColor(Graphics g) {
        g.setColor(savedColor);

        // Paint mode is restored only when applyLinkColor switched to XOR mode.
        if (getXorColor() != null) {
            g.setPaintMode();
        }
    }

    protected void applyLinkStroke(Graphics g, String extra) {
        if (g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D)g;

            savedStroke = g2d.getStroke();

            g2d.setStroke(getLinkStroke());
        }
    }

    protected void restoreStroke(Graphics g) {
        if (g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D)g;

            g2d.setStroke(savedStroke);
        }
    }
    /**
        Saves the transform, then translates and rotates.
    */
    protected void pushTransform(Graphics2D g2d, Point center, double angle) {
        savedTransform = g2d.getTransform();

        g2d.translate(center.x, center.y);

        g2d.rotate(angle);
    }
    /**
        Restore AffineTransform.
    */
    protected void popTransform(Graphics2D g2d) {
        g2d.setTransform(savedTransform);
    }
}
