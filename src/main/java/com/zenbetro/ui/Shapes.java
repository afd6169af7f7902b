/*
 * Builds arrowhead outlines once, in a static initializer, and exposes them as shared constants.
 * Every shape has its tip at the origin and points toward positive x, with its body lying between
 * x -8 and 0 and y -4 and 4. The quadratic curves also stay inside that box, since a curve reaches
 * only half of its control point's offset. The final fields fix only the references, so each path
 * is still mutable and shared by all users.
 */
package com.zenbetro.ui;

import java.awt.geom.GeneralPath;

/** Collection of useful GeneralPath shapes */

public class Shapes {

    public static final GeneralPath OPENED_ARROW = new GeneralPath();
    public static final GeneralPath SMOOTH_ARROW = new GeneralPath();
    public static final GeneralPath TRIANGLE_ARROW = new GeneralPath();
    public static final GeneralPath DIAMOND_ARROW = new GeneralPath();
    public static final GeneralPath CIRCLE_ARROW = new GeneralPath();
    public static final GeneralPath SPECIAL_ARROW = new GeneralPath();
    public static final GeneralPath XOR_ARROW = new GeneralPath();

    static {
        TRIANGLE_ARROW.moveTo(0, 0);
        TRIANGLE_ARROW.lineTo(-8, -4);
        TRIANGLE_ARROW.lineTo(-8, 4);
        TRIANGLE_ARROW.lineTo(0, 0);

        // Three separate strokes start from the tip through moveTo, so this path encloses no area
        // and shows only when stroked.
        OPENED_ARROW.moveTo(0, 0);
        OPENED_ARROW.lineTo(-4, -4);
        OPENED_ARROW.moveTo(0, 0);
        OPENED_ARROW.lineTo(-4, 0);
        OPENED_ARROW.moveTo(0, 0);
        OPENED_ARROW.lineTo(-4, 4);

        SMOOTH_ARROW.moveTo(0, 0);
        SMOOTH_ARROW.lineTo(-4, -4);
        // The curve joins the two barbs through a control point at x -2, bending the back of the
        // head toward the tip.
        SMOOTH_ARROW.quadTo(-2, 0, -4, 4);
        SMOOTH_ARROW.lineTo(0, 0);
        SMOOTH_ARROW.lineTo(-4, 0);

        DIAMOND_ARROW.moveTo(0, 0);
        DIAMOND_ARROW.lineTo(-4, -4);
        DIAMOND_ARROW.lineTo(-8, 0);
        DIAMOND_ARROW.lineTo(-4, 4);
        DIAMOND_ARROW.lineTo(0, 0);

        // Two curves with control points at y -8 and 8 meet at x -8, giving a round head 8 long
        // and 8 wide.
        CIRCLE_ARROW.moveTo(0, 0);
        CIRCLE_ARROW.quadTo(-4, -8, -8, 0);
        CIRCLE_ARROW.quadTo(-4, 8, 0, 0);

        SPECIAL_ARROW.moveTo(0, 0);
        SPECIAL_ARROW.lineTo(-4, -4);
        SPECIAL_ARROW.lineTo(-8, -4);
        SPECIAL_ARROW.lineTo(-4, 0);
        SPECIAL_ARROW.lineTo(-8, -0.0F);
        SPECIAL_ARROW.lineTo(-4, 0);
        SPECIAL_ARROW.lineTo(-8, 4);
        SPECIAL_ARROW.lineTo(-4, 4);
        SPECIAL_ARROW.lineTo(0, 0);

        // A cross: a stroke along the axis plus a separate upright bar at x -4.
        XOR_ARROW.moveTo(0, 0);
        XOR_ARROW.lineTo(-8, 0);
        XOR_ARROW.moveTo(-4, -4);
        XOR_ARROW.lineTo(-4, 4);
    }

    /**
     * No instances; only the static paths are used.
     */
    private Shapes() {
    }
}
