/*
 * Draws task links on the tree table in two passes and picks each link's color, stroke and
 * arrowhead from the attribute string passed with it. paintComponent walks the tree once per
 * phase. For each link, paintLink skips it unless its "status" matches the phase, then sets the
 * color and stroke on the base class, and the base draws the link, calling back into
 * paintArrowHead and getTotalArrowWidth. The mode field is set from each link just before the base
 * paints it, and it selects which of the four arrow shapes sizes the head. One LinkAttributes
 * instance is shared, so each helper reloads it with setData before reading it.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.LinkAttributes;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.Shapes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.tree.DefaultMutableTreeNode;

/**
    Implements arrows
*/
public class ArrowLinkTreeTable extends ElbowLinkPainter {
    /**
     * Names under which the matching setters fire property change events. As with JComponent, no
     * event goes out when the old and new values are equal and non-null, so setting the same shape
     * twice notifies listeners once.
     */
    public static final String AND_ARROW_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.andArrow";
    public static final String OR_ARROW_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.orArrow";
    public static final String XOR_ARROW_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.xorArrow";
    public static final String TIME_ARROW_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.timeArrow";
    public static final String PLANNED_LINK_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.plannedLinkColor";
    public static final String REALIZED_LINK_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.realizedLinkColor";
    public static final String EXPIRED_LINK_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.expiredLinkColor";
    public static final String PLANNED_LINK_STROKE_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.plannedLinkStroke";
    public static final String REALIZED_LINK_STROKE_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.realizedLinkStroke";
    public static final String PLANNED_CYCLE_LINK_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.plannedCycleLinkColor";
    public static final String PLANNED_CYCLE_LINK_STROKE_PROPERTY = "com.zenbetro.business.charts.GanttTreeTable.plannedCycleLinkStroke";

    /**
     * A null color here means setLinkColor is not called for that case, so the link is drawn with
     * whatever color was last set on the base class.
     */
    private Color plannedLinkColor;
    private Color expiredLinkColor;
    private Color realizedLinkColor;
    private Stroke plannedLinkStroke;
    private Stroke realizedLinkStroke;
    private Color plannedCycleLinkColor;
    private Stroke plannedCycleLinkStroke;
    /**
     * Holds "planned", "realized" or null. It stays null until the first paint, and while it is
     * null paintLink lets every link through.
     */
    private String phase;
    /**
     * The "mode" attribute of the link most recently passed to paintLink.
     */
    private String mode;

    private Shape andArrow;
    private Shape orArrow;
    private Shape xorArrow;
    private Shape timeArrow;

    private IndexPosition anchor;

    /**
     * Reused parser for link attribute strings. Every method that reads it calls setData first,
     * because any other method may have reloaded it with a different link.
     */
    private LinkAttributes linkProperties = new LinkAttributes();

    /**
        Ctor. Hides the links painted by the base class and installs the default arrows.
    */
    public ArrowLinkTreeTable() {
        super();
        initDefaults();
    }

    /**
        Ctor. Hides the links painted by the base class and installs the default arrows.
    */
    public ArrowLinkTreeTable(TreeTableModel model) {
        super(model);
        initDefaults();
    }

    /**
        Copy ctor. Hides the links painted by the base class.
    */
    public ArrowLinkTreeTable(ArrowLinkTreeTable table) {
        super(table);

        // This constructor does not call initDefaults, so it hides the base links itself.
        linksVisible = false;

        setAndArrow(table.getAndArrow());
        setOrArrow(table.getOrArrow());
        setXorArrow(table.getXorArrow());
        setTimeArrow(table.getTimeArrow());
        setExpiredLinkColor(table.getExpiredLinkColor());
        setPlannedLinkColor(table.getPlannedLinkColor());
        setPlannedLinkStroke(table.getPlannedLinkStroke());
        setRealizedLinkColor(table.getRealizedLinkColor());
        setRealizedLinkStroke(table.getRealizedLinkStroke());

        setPlannedCycleLinkColor(table.getPlannedCycleLinkColor());
        setPlannedCycleLinkStroke(table.getPlannedCycleLinkStroke());
    }

    private void initDefaults() {
        linksVisible = false;
        // Passing null makes each setter install its default shape, and a property change is fired
        // from the old null value.
        setAndArrow((Shape)null);
        setOrArrow((Shape)null);
        setXorArrow((Shape)null);
        setTimeArrow((Shape)null);
    }

    public void setPlannedLinkColor(Color color) {
        Color old = plannedLinkColor;

        plannedLinkColor = color;

        firePropertyChange(PLANNED_LINK_COLOR_PROPERTY, old, plannedLinkColor);
    }

    public Color getPlannedLinkColor() {
        return plannedLinkColor;
    }

    public void setExpiredLinkColor(Color color) {
        Color old = expiredLinkColor;

        expiredLinkColor = color;

        firePropertyChange(EXPIRED_LINK_COLOR_PROPERTY, old, expiredLinkColor);
    }

    public Color getExpiredLinkColor() {
        return expiredLinkColor;
    }

    public void setRealizedLinkColor(Color color) {
        Color old = realizedLinkColor;

        realizedLinkColor = color;

        firePropertyChange(REALIZED_LINK_COLOR_PROPERTY, old, realizedLinkColor);
    }

    public Color getRealizedLinkColor() {
        return realizedLinkColor;
    }

    public void setPlannedLinkStroke(Stroke stroke) {
        Stroke old = plannedLinkStroke;

        plannedLinkStroke = stroke;

        firePropertyChange(PLANNED_LINK_STROKE_PROPERTY, old, plannedLinkStroke);
    }

    public Stroke getPlannedLinkStroke() {
        return plannedLinkStroke;
    }

    public void setRealizedLinkStroke(Stroke stroke) {
        Stroke old = realizedLinkStroke;

        realizedLinkStroke = stroke;

        firePropertyChange(REALIZED_LINK_STROKE_PROPERTY, old, realizedLinkStroke);
    }

    public Stroke getRealizedLinkStroke() {
        return realizedLinkStroke;
    }

    public void setPlannedCycleLinkColor(Color color) {
        Color old = plannedCycleLinkColor;

        plannedCycleLinkColor = color;

        firePropertyChange(PLANNED_CYCLE_LINK_COLOR_PROPERTY, old, plannedCycleLinkColor);
    }

    public Color getPlannedCycleLinkColor() {
        return plannedCycleLinkColor;
    }

    public void setPlannedCycleLinkStroke(Stroke stroke) {
        Stroke old = plannedCycleLinkStroke;

        plannedCycleLinkStroke = stroke;

        firePropertyChange(PLANNED_CYCLE_LINK_STROKE_PROPERTY, old, plannedCycleLinkStroke);
    }

    public Stroke getPlannedCycleLinkStroke() {
        return plannedCycleLinkStroke;
    }

    public void setAndArrow(Shape arrow) {
        Shape old = andArrow;

        // Null selects the default shape rather than clearing the arrow.
        if (arrow == null) {
            andArrow = Shapes.TRIANGLE_ARROW;
        } else {
            andArrow = arrow;
        }

        firePropertyChange(AND_ARROW_PROPERTY, old, andArrow);
    }

    public Shape getAndArrow() {
        return andArrow;
    }

    public void setOrArrow(Shape arrow) {
        Shape old = orArrow;

        if (arrow == null) {
            orArrow = Shapes.DIAMOND_ARROW;
        } else {
            orArrow = arrow;
        }

        firePropertyChange(OR_ARROW_PROPERTY, old, orArrow);
    }

    public Shape getOrArrow() {
        return orArrow;
    }

    public void setXorArrow(Shape arrow) {
        Shape old = xorArrow;

        if (arrow == null) {
            xorArrow = Shapes.SPECIAL_ARROW;
        } else {
            xorArrow = arrow;
        }

        firePropertyChange(XOR_ARROW_PROPERTY, old, xorArrow);
    }

    public Shape getXorArrow() {
        return xorArrow;
    }

    public void setTimeArrow(Shape arrow) {
        Shape old = timeArrow;

        if (arrow == null) {
            timeArrow = Shapes.CIRCLE_ARROW;
        } else {
            timeArrow = arrow;
        }

        firePropertyChange(TIME_ARROW_PROPERTY, old, timeArrow);
    }

    public Shape getTimeArrow() {
        return timeArrow;
    }
    /**
        Sets the position used to decide whether a planned link
        is painted as expired.
    */
    public void setAnchor(IndexPosition anchor) {
        // No property event or repaint is triggered, so a new anchor shows only when the table is
        // next painted.
        this.anchor = anchor;
    }
    /**
        Returns the anchor position.
        @see #setAnchor(IndexPosition)
    */
    public IndexPosition getAnchor() {
        return anchor;
    }
    /**
        This attribute tells which link phase (planned or realized) is currently
        painted.
    */
    protected void setPhase(String phase) {
        this.phase = phase;
    }
    /**
        Returns the current painting phase (planned or realized).
        @see #setPhase(String)
    */
    protected String getPhase() {
        return phase;
    }
    /**
        This attribute tells the current link mode.
    */
    protected void setMode(String mode) {
        this.mode = mode;
    }
    /**
        Returns the current link mode.
    */
    protected String getMode() {
        return mode;
    }
    /**
        Paints the planned links first, then the realized ones.
    */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Object root = tree.getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode) {
            // Realized links are painted in the second pass, so they are drawn over planned ones.
            // The phase is left at "realized" after painting.
            setPhase("planned");
            paintNodeLinks(g, (DefaultMutableTreeNode)root);
            setPhase("realized");
            paintNodeLinks(g, (DefaultMutableTreeNode)root);
        }
    }
    /**
        Paints a link
        @param g graphics
        @param point1 start (supplier) point
        @param point2 finish (client) point
        @param extra link attributes
    */
    @Override
    protected void paintLink(Graphics g, Point point1, Point point2, String extra) {
        if (g == null || point1 == null || point2 == null) {
            return;
        }
        linkProperties.setData(extra);
        String value = linkProperties.getProperty("status");

        // Example: during the "planned" pass, a link whose status is "realized" returns here. So
        // does a link with no status, because null never equals the phase.
        if (getPhase() != null && !getPhase().equals(value)) {
            // Not the current phase. Do not paint.
            return;
        }

        // getTotalArrowWidth reads this mode while the base lays out the link, so it has to be set
        // before super.paintLink.
        setMode(linkProperties.getProperty("mode"));

        // The color and stroke are stored on the base class before super.paintLink, since the base
        // draws with whatever is set at that moment.
        paintLinkState(extra, point1, point2);

        updateArrowStroke(extra);

        super.paintLink(g, point1, point2, extra);
    }
    /**
        Selects the link color from the link status. A planned link that
        ends before the anchor is painted with the expired color.
        @param link link attributes
        @param first start point of the link
        @param last end point of the link
    */
    protected void paintLinkState(String link, Point first, Point last) {
        linkProperties.setData(link);
        String status = linkProperties.getProperty("status");

        if ("planned".equals(status)) {
            // A missing "isCycle" attribute parses as false, so the link is handled as a normal
            // planned link.
            if (Boolean.valueOf(linkProperties.getProperty("isCycle")).booleanValue()) {
                // With no cycle color, the color is left unchanged; it does not fall back to the
                // planned color.
                if (getPlannedCycleLinkColor() != null) {
                    setLinkColor(getPlannedCycleLinkColor());
                }
            } else {
                // The anchor is looked up in the row of currentNode, the row where the link
                // starts. If the anchor column is not shown, x is Integer.MAX_VALUE and the link
                // counts as expired. If the anchor lies within [first.x, last.x], the planned
                // color is used.
                Point anchorPoint = getCellAnchorPoint(currentNode, anchor);
                if (anchorPoint == null || anchorPoint.x < first.x) {
                    // No anchor or the anchor lies before the link start
                    if (getPlannedLinkColor() != null) {
                        setLinkColor(getPlannedLinkColor());
                    }
                } else if (anchorPoint.x > last.x) {
                    // When no expired color is set, an expired link falls back to the planned
                    // color.
                    if (getExpiredLinkColor() != null) {
                        setLinkColor(getExpiredLinkColor());
                    } else if (getPlannedLinkColor() != null) {
                        setLinkColor(getPlannedLinkColor());
                    }
                } else if (getPlannedLinkColor() != null) {
                    setLinkColor(getPlannedLinkColor());
                }
            }
        } else if ("realized".equals(status)) {
            // Statuses other than "planned" and "realized" leave the current color untouched.
            if (getRealizedLinkColor() != null) {
                setLinkColor(getRealizedLinkColor());
            }
        }
    }

    /**
     * Chooses the stroke from the link status in the same way paintLinkState chooses the color.
     * One difference: a cycle link with no cycle stroke falls back to the planned stroke, while a
     * cycle link with no cycle color keeps the previous color.
     */
    protected void updateArrowStroke(String linkAttributes) {
        linkProperties.setData(linkAttributes);
        String status = linkProperties.getProperty("status");

        if ("planned".equals(status)) {
            if (Boolean.valueOf(linkProperties.getProperty("isCycle")).booleanValue() &&
                                getPlannedCycleLinkStroke() != null) {
                setLinkStroke(getPlannedCycleLinkStroke());
            } else if (getPlannedLinkStroke() != null) {
                setLinkStroke(getPlannedLinkStroke());
            }
        } else if ("realized".equals(status)) {
            if (getRealizedLinkStroke() != null) {
                setLinkStroke(getRealizedLinkStroke());
            }
        }
    }

    /**
        Paint an arrowhead.
    */
    @Override
    protected void paintArrowHead(Graphics g, Point startLine, Point end, String extra) {
        // The stub runs from the start of the head part for getArrowLengthPixels. The shape is then
        // drawn with its origin on the end point. Coming from paintLink, both points share y, so
        // the angle is atan(0/w) = 0.
        if (g instanceof Graphics2D) {
            // Color and stroke are applied for the stub and the shape, then restored in reverse
            // order at the end of this branch.
            applyLinkColor(g, extra);

            applyLinkStroke(g, extra);
            g.drawLine(startLine.x, startLine.y, startLine.x + getArrowLengthPixels(), startLine.y);

            Graphics2D g2 = (Graphics2D)g;

            // The transform puts the shape's origin on the end point, so the shape is expected to
            // extend to the left of its origin.
            pushTransform(g2, end, getLinkAngle(startLine, end));
            fillOrDrawArrow(g2, extra);
            popTransform(g2);

            restoreStroke(g);
            restoreColor(g);
        } else {
            // Without Graphics2D the shape cannot be drawn directly, so it is rendered into an
            // offscreen image that is then copied onto g.
            Shape arrowShape = getArrowShape(extra);
            if (arrowShape == null) {
                applyLinkColor(g, extra);

                applyLinkStroke(g, extra);
                g.drawLine(startLine.x, startLine.y, startLine.x + getTotalArrowWidth(), startLine.y);

                restoreColor(g);
            } else {
                applyLinkColor(g, extra);

                applyLinkStroke(g, extra);
                g.drawLine(startLine.x, startLine.y, startLine.x + getArrowLengthPixels(), startLine.y);

                restoreColor(g);

                // Example: a shape whose bounds are 8 wide and 9 high gets a 9 by 10 image. The
                // origin is moved to (8, 5), since (int)(4.5 + 0.5) is 5, and the image is drawn 5
                // pixels above startLine.y so that it centers on the line.
                BufferedImage image = new BufferedImage(arrowShape.getBounds().width + 1,
                                                        arrowShape.getBounds().height + 1,
                                                        BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D g2 = image.createGraphics();

                // Color and stroke are applied to the image graphics, which start with their own
                // defaults rather than those of g.
                applyLinkColor(g2, extra);

                applyLinkStroke(g2, extra);

                pushTransform(g2, new Point(arrowShape.getBounds().width,
                                            (int)(arrowShape.getBounds().height*0.5 + 0.5)),
                                  getLinkAngle(startLine, end));
                fillOrDrawArrow(g2, extra);
                popTransform(g2);

                restoreColor(g2);

                g2.dispose();

                // Because a background color is passed, transparent pixels of the image are
                // painted in the table background, so the whole image rectangle covers what was
                // underneath.
                g.drawImage(image,
                            startLine.x + getArrowLengthPixels(),
                            startLine.y - (int)(arrowShape.getBounds().height*0.5 + 0.5),
                            getBackground(),
                            this);
            }
        }
    }

    @Override
    protected int getTotalArrowWidth() {
        // Example: with mode "all", an arrow length of 5 pixels and an and-arrow 8 pixels wide,
        // the head takes 13 pixels. A null or unknown mode falls back to the base width.
        if (getMode() != null) {
            if (getMode().equals("all")) {
                return getArrowLengthPixels() + andArrow.getBounds().width;
            } else if (getMode().equals("any")) {
                return getArrowLengthPixels() + orArrow.getBounds().width;
            } else if (getMode().equals("alternative")) {
                return getArrowLengthPixels() + xorArrow.getBounds().width;
            } else if (getMode().equals("time")) {
                return getArrowLengthPixels() + timeArrow.getBounds().width;
            }
        }
        return super.getTotalArrowWidth();
    }

    /**
     * Unlike getTotalArrowWidth, the mode is read from the given attributes rather than from the
     * mode field. A missing or unknown mode gives Shapes.OPENED_ARROW.
     */
    protected Shape getArrowShape(String extra) {
        linkProperties.setData(extra);
        String mode = linkProperties.getProperty("mode");
        if ("all".equals(mode)) {
            return andArrow;
        } else if ("any".equals(mode)) {
            return orArrow;
        } else if ("alternative".equals(mode)) {
            return xorArrow;
        } else if ("time".equals(mode)) {
            return timeArrow;
        }

        return Shapes.OPENED_ARROW;
    }

    protected boolean isActivationLink(String extra) {
        linkProperties.setData(extra);
        // A missing "linkType" gives null, which never equals "activation", so the link counts as
        // non-activation.
        return "activation".equals(linkProperties.getProperty("linkType"));
    }

    protected void fillOrDrawArrow(Graphics2D g2, String extra) {
        Shape arrowShape = getArrowShape(extra);

        // The previous antialiasing hint is saved and put back afterwards, so only the arrow is
        // smoothed.
        Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Activation links get a filled head; every other link gets an outlined one.
        if (isActivationLink(extra)) {
            g2.fill(arrowShape);
        } else {
            g2.draw(arrowShape);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
    }
}
