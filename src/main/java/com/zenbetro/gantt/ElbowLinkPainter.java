/*
 * Draws chart links as elbow-shaped connectors with rounded corners, replacing LinkTreeTable's
 * drawLine. With Graphics2D, createPath builds a GeneralPath of lines and quadratic curves, which
 * is stroked antialiased. Otherwise a similar route is drawn from drawLine and drawArc pieces.
 * Both compute the same x (horizontal run before and after the vertical leg) and y (vertical run
 * between corners), with each corner sized by getLinkLengthPixels(). Both fall back to the base
 * straight drawing when the vertical distance is under four link lengths.
 */
package com.zenbetro.gantt;

import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class ElbowLinkPainter extends LinkTreeTable {
  public ElbowLinkPainter() {

  }

  public ElbowLinkPainter(TreeTableModel model) {
    super(model);
  }

  public ElbowLinkPainter(ElbowLinkPainter painter) {
    super(painter);
  }

  @Override
  protected void drawLine(Graphics g, Point p1, Point p2, String arrowPos) {
    if (g instanceof Graphics2D) {
      Shape s = createPath(p1, p2, arrowPos);
      Graphics2D g2d = (Graphics2D) g;
      if (s != null) {
        // The previous antialiasing hint is restored so the caller's Graphics2D state is unchanged
        // after drawing.
        Object prevQuality = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.draw(s);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevQuality);
      } else {
        super.drawLine(g, p1, p2, arrowPos);
      }
    } else {
      int x, y;
      int dx = p2.x - p1.x;
      int dy = p2.y - p1.y;

      // With link length 5, dx = 30 exceeds 10, so x = (int)((30 - 10) * .5 + .5) = 10 and the
      // route is 10 + 5 + 5 + 10 = 30 across. dx = 8 gives x = (int)4.5 = 4. A negative dx sets x
      // = dx, which makes the path loop back to the left.
      if (dx >= 0) {
        if (dx > 2 * getLinkLengthPixels()) {
          x = (int) ( (dx - 2 * getLinkLengthPixels()) * .5 + .5);
        } else {
          x = (int) (dx * .5 + 0.5);
        }
      } else {
        x = dx;
      }
      // Too little height for the corners, so the straight base drawing is used; with link length
      // 5, that is any |dy| under 20.
      if (Math.abs(dy) < 4 * getLinkLengthPixels()) {
        super.drawLine(g, p1, p2, arrowPos);
        return;
      }
      // A loop-back route spends four corner heights vertically and a forward route two; with dy =
      // 50 and length 5, y is 30 or 40.
      if (x < 0) {
        y = Math.abs(dy) - 2 * 2 * getLinkLengthPixels();
      } else {
        y = Math.abs(dy) - 2 * getLinkLengthPixels();
      }

      int x0 = p1.x; //current x coordinate
      int y0 = p1.y; //current y coordinate
      int x1; //target x coordinate for line to draw
      int y1; //target y coordinate for line to draw
      int x2; //left corner of drawing arc
      int y2; //upper corner of drawing arc
      int w2; //width of arc
      int h2; //height of arc

      if (x > 0) {
        x1 = x0 + x;
        y1 = y0;
        g.drawLine(x0, y0, x1, y1);
        x0 += x;
      }

      x1 = x0 + getLinkLengthPixels();
      y1 = y0 + sign(dy) * getLinkLengthPixels();
      w2 = Math.abs(x1 - x0);
      h2 = Math.abs(y0 - y1);
      x2 = x0 - w2;
      y2 = y0 - ( (dy > 0) ? 0 : 2 * h2);

      // Arc angles are mirrored by sign(dy) so the corner bends downward or upward to match the
      // target's side.
      g.drawArc(x2, y2, 2 * w2, 2 * h2, sign(dy) * 90, -sign(dy) * 90);
      x0 = x1;
      y0 = y1;

      // When the target is to the left, extra corners turn the route back, run left by |x|, and
      // turn down or up again.
      if (x < 0) {
        y1 = y0 + sign(dy) * getLinkLengthPixels();
        x1 = x0 - getLinkLengthPixels();
        w2 = h2 = Math.abs(y0 - y1);
        x2 = x0 - 2 * w2;
        y2 = y0 - h2;
        g.drawArc(x2, y2, 2 * w2, 2 * h2, 0, -sign(dy) * 90);
        x0 = x1;
        y0 = y1;
        x1 = x0 + x;
        y1 = y0;
        g.drawLine(x0, y0, x1, y1);
        x0 = x1;
        x1 = x0 - getLinkLengthPixels();
        y1 = y0 + sign(dy) * getLinkLengthPixels();
        w2 = h2 = Math.abs(y0 - y1);
        x2 = x0 - w2;
        y2 = y0 - ( (dy > 0) ? 0 : 2 * h2);
        g.drawArc(x2, y2, 2 * w2, 2 * h2, sign(dy) * 90, sign(dy) * 90);
        x0 = x1;
        y0 = y1;
      }

      if (y > 0) {
        y1 = y0 + sign(dy) * y;
        g.drawLine(x0, y0, x1, y1);
        x0 = x1;
        y0 = y1;
      }
      y1 = y0 + sign(dy) * getLinkLengthPixels();
      x1 = x0 + getLinkLengthPixels();
      w2 = Math.abs(x0 - x1);
      h2 = Math.abs(y0 - y1);
      x2 = x0;
      y2 = y0 - ( (dy > 0) ? h2 : h2);
      g.drawArc(x2, y2, 2 * w2, 2 * h2, 180, sign(dy) * 90);
      x0 = x1;
      y0 = y1;

      if (x > 0) {
        x1 = x0 + x;
        y1 = y0;
        g.drawLine(x0, y0, x1, y1);
        x0 += x;
      }
    }
  }

  /**
   * Returns null for short vertical distances; drawLine then uses the base drawing.
   */
  protected Shape createPath(Point p1, Point p2, String arrowPos) {
    GeneralPath path = new GeneralPath();
    int x, y;
    int dx = p2.x - p1.x;
    int dy = p2.y - p1.y;

    if (dx >= 0) {
      if (dx > 2 * getLinkLengthPixels()) {
        x = (int) ( (dx - 2 * getLinkLengthPixels()) * .5 + .5);
      } else {
        x = (int) (dx * .5 + 0.5);
      }
    } else {
      x = dx;
    }
    if (Math.abs(dy) < 4 * getLinkLengthPixels()) {
      return null;
    }
    if (x < 0) {
      y = Math.abs(dy) - 2 * 2 * getLinkLengthPixels();
    } else {
      y = Math.abs(dy) - 2 * getLinkLengthPixels();
    }

    int x0 = p1.x; //current x coordinate
    int y0 = p1.y; //current y coordinate
    int x1; //target x coordinate for line to draw
    int y1; //target y coordinate for line to draw
    int x2; //x coordinate of curve end point
    int y2; //y coordinate of curve end point

    path.moveTo(x0, y0);
    if (x > 0) {
      x1 = x0 + x;
      y1 = y0;
      path.lineTo(x1, y1);
      x0 += x;
    }

    x1 = x0 + getLinkLengthPixels();
    y1 = y0;
    x2 = x1;
    y2 = y0 + sign(dy) * getLinkLengthPixels();
    // Each quadTo uses the corner point as its control point, which rounds the turn by one link
    // length.
    path.quadTo(x1, y1, x2, y2);
    x0 = x1;
    y0 = y2;

    if (x < 0) {
      y1 = y0 + sign(dy) * getLinkLengthPixels();
      x1 = x0 - getLinkLengthPixels();
      path.quadTo(x0, y1, x1, y1);
      x0 = x1;
      y0 = y1;
      x1 = x0 + x;
      y1 = y0;
      path.lineTo(x1, y1);
      x0 = x1;
      x1 = x0 - getLinkLengthPixels();
      y1 = y0;
      x2 = x1;
      y2 = y0 + sign(dy) * getLinkLengthPixels();
      path.quadTo(x1, y1, x2, y2);
      x0 = x1;
      y0 = y2;
    }

    if (y > 0) {
      y1 = y0 + sign(dy) * y;
      path.lineTo(x0, y1);
      x0 = x1;
      y0 = y1;
    }

    y1 = y0 + sign(dy) * getLinkLengthPixels();
    x1 = x0 + getLinkLengthPixels();
    path.quadTo(x0, y1, x1, y1);
    x0 = x1;
    y0 = y1;

    if (x > 0) {
      x1 = x0 + x;
      y1 = y0;
      path.lineTo(x1, y1);
    }
    return path;
  }

  /**
   * Zero counts as positive; dy = 0 never reaches the elbow code while the link length is
   * positive, because it falls below the height threshold first.
   */
  private int sign(int val) {
    return (val >= 0) ? + 1 : -1;
  }
}
