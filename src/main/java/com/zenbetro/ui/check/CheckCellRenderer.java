package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A label which displays a check box to select the component.
 *
 */
public class CheckCellRenderer extends JLabel {
  /** Defines border for empty insets. */
  protected static Border emptyBorder =
    BorderFactory.createEmptyBorder(1, 1, 1, 1);

  /** Instance variable paintFocusRect.*/
  protected boolean paintFocusRect;

  /** Instance variable drawsFocusBorderAroundIcon. */
  protected boolean drawsFocusBorderAroundIcon;

  /** Instance variable checked.*/
  private boolean checked;

  /** Instance variable checkVisible. */
  protected boolean checkVisible;

  /** Instance variable alignment. */
  protected int alignment;

  /** Instance variable boxSize. */
  protected int boxSize = 12;

  /** Instance variable checkStyle. */
  protected int checkStyle;
  /**
   * The only two styles setStyle accepts.
   */
  public static final int XMARK = 1;
  public static final int CHECKMARK = 0;

  public void setCheckVisible(boolean checkVisible) {
    this.checkVisible = checkVisible;
  }

  public boolean isCheckVisible() {
    return checkVisible;
  }

  /**
   * Indicates whether the check box is checked or not.
   *
   * @return true if check box is checked, false otherwise.
   */
  public boolean isChecked() {
    return checked;
  }

  /**
   * Sets the checked state for this check label.
   *
   * @param checked true for the check box to be checked, false otherwise.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  /**
   * Detects whether the given point lies within the check box.
   *
   * @param x the X coordinate.
   * @param y the Y coordinate.
   *
   * @return true if the point lies within boundaries, false otherwise.
   */
  public boolean hitTest(int x, int y) {
    // Bounds are inclusive, so a 12-pixel box responds over 13 pixels in each direction; a hidden
    // box or a disabled label never hits.
    if (checkVisible && isEnabled()) {
      Rectangle r = getBoxRectangle();

      if ((x >= r.x) && (x <= (r.x + r.width)) && (y >= r.y) &&
            (y <= (r.y + r.height))) {
        return true;
      }

      return false;
    }

    return false;
  }

  /**
   * Retrieves the insets of this component, complements to size.
   *
   * @param insets an instance of <code>Insets</code> to hold the value.
   *
   * @return the insets.
   */
  public Insets getInsets(Insets insets) {
    Insets insets2 = super.getInsets(insets);

    if (checkVisible) {
      // Reserves room left of the text and icon for the box. For example, boxSize 12 and an
      // icon-text gap of 4 add 16 pixels.
      insets2.left += boxSize + getIconTextGap();
    }

    return insets2;
  }

  /**
   * Retrieves the insets of this component, complements to size.
   *
   * @return the insets.
   */
  public Insets getInsets() {
    Insets insets2 = super.getInsets();

    if (checkVisible) {
      insets2.left += boxSize + getIconTextGap();
    }

    return insets2;
  }

  /**
   * Returns the preferred size of the check label.
   *
   * @return the preferred size of the component if it's rendered in a given
   *         graphic context.
   */
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    // Three extra pixels of width beyond the label's own preferred size.
    dim.width += 3;
    return dim;
  }

  protected void drawCheck(Graphics g, int x, int y, int w, int h) {
    Color color = g.getColor();
    // Moves the mark one more pixel inside the area the caller has already inset.
    x += 1;
    y += 1;

    if (isEnabled()) {
      g.setColor(Color.black);
    } else {
      g.setColor(Color.gray);
    }

    if (checkStyle == CHECKMARK) {
      // The tick is thickened by drawing h/3 stacked line pairs; for example, h = 9 gives 3 pairs.
      int i = h / 3;
      int bottom = x + w / 3 - 1;

      for (int j = 1; j <= i; j++) {
        g.drawLine(bottom, ((y + h) - j) - 2, x, (y + i) - j + (h / 2) - 2);
        g.drawLine(bottom, ((y + h) - j) - 2, (x + w) - 3, (y + i) - j);
      }
    } else if (checkStyle == XMARK) {
      // Each diagonal of the X is three adjacent lines, for a stroke three pixels wide.
      g.drawLine(x, y, (x + w) - 3, (y + h) - 3);
      g.drawLine(x + 1, y, (x + w) - 3, (y + h) - 4);
      g.drawLine(x, y + 1, (x + w) - 4, (y + h) - 3);

      g.drawLine(x, (y + h) - 3, (x + w) - 3, y);
      g.drawLine(x + 1, (y + h) - 3, (x + w) - 3, y + 1);
      g.drawLine(x, (y + h) - 4, (x + w) - 4, y);
    }

    g.setColor(color);
  }

  protected void drawBox(Graphics g, int x, int y, int w, int h) {
    Color color = g.getColor();

    if (isEnabled()) {
      g.setColor(Color.black);
    } else {
      g.setColor(Color.gray);
    }

    g.drawRect(x, y, w - 1, h - 1);
    g.setColor(color);
  }

  private int xShift() {
    // Offset where the text begins: past the box and gap and, if present, the icon. For example,
    // 12 + 4 + 16 + 3 = 35.
    int k = checkVisible ? (boxSize + getIconTextGap()) : 0;
    Icon icon = getIcon();

    if ((icon != null) && (getText() != null)) {
      return k + icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
    }

    return k;
  }

  public void setPaintFocusRect(boolean paintFocusRect) {
    this.paintFocusRect = paintFocusRect;
  }

  public void paint(Graphics g) {
    Color color = getBackground();

    // The background fills only from the text offset, leaving the box and icon area unpainted.
    if ((color != null) && isOpaque()) {
      int k = xShift();
      g.setColor(color);
      g.fillRect(k, 0, (getWidth() - 1) - k, getHeight());
    }

    boolean opaque = isOpaque();
    // Made transparent temporarily so the superclass does not fill the whole bounds over the
    // partial fill above; then restored.
    setOpaque(false);
    super.paint(g);
    setOpaque(opaque);

    if (checkVisible) {
      Rectangle rect = getBoxRectangle();
      drawBox(g, rect.x, rect.y, rect.width, rect.height);

      if (checked) {
        // The mark is drawn one pixel inside the box outline.
        drawCheck(g, rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
      }
    }

    if (paintFocusRect) {
      int k = xShift();

      Color color1 = UIManager.getColor("Tree.selectionBorderColor");

      if (color1 != null) {
        g.setColor(color1);
        g.drawRect(k, 0, (getWidth() - 1) - k, getHeight() - 1);
      }
    }
  }

  protected Rectangle getBoxRectangle() {
    Rectangle r = new Rectangle(0, 0, boxSize, boxSize);
    // LEFT puts the box 1 pixel from the edge and centers it vertically; any alignment other than
    // LEFT or CENTER leaves it at 0,0.
    if (alignment == LEFT) {
      r.x++;
      r.y = (getHeight() - boxSize) / 2;
    } else if (alignment == CENTER) {
      Dimension dim = getPreferredSize();
      r.x = (getWidth() - dim.width) / 2;
      r.y = (getHeight() - boxSize) / 2;

    }
    return r;
  }

  /**
   * Fetches the style used to draw the check box.
   *
   * @return the check box style.
   */
  public int getStyle() {
    return checkStyle;
  }

  /**
   * Sets the style used to draw the check box.
   *
   * @param style the style specificator.
   */
  public void setStyle(int style) {
    if ((style != CHECKMARK) &&
          (style != XMARK)) {
      throw new IllegalArgumentException("Unsupported style.");
    }

    checkStyle = style;
  }

  /**
   * Fetches the size of the check box.
   *
   * @return size of the check box rectangle.
   */
  public int getBoxSize() {
    return boxSize;
  }

  /**
   * Sets the size of the check box.
   *
   * @param boxSize size of the check box rectangle.
   */
  public void setBoxSize(int boxSize) {
    this.boxSize = boxSize;
  }

  /**
   * Constructs an empty <code>CheckCellRenderer</code> instance.
   *
   * @param boxSize the size of the check box.
   * @param style   the check box style.
   */
  public CheckCellRenderer(int boxSize, int style) {
    this(boxSize);
    this.checkStyle = style;
  }

  /**
   * Constructs an empty <code>CheckCellRenderer</code> instance.
   *
   * @param boxSize the size of the check box.
   */
  public CheckCellRenderer(int boxSize) {
    this();
    this.boxSize = boxSize;
  }

  /**
   * Constructs an empty <code>CheckCellRenderer</code> instance.
   */
  public CheckCellRenderer() {
    checkStyle = CHECKMARK;
    alignment = LEFT;
    checkVisible = true;
    // New renderers start checked and with the check box visible.
    this.checked = true;
    drawsFocusBorderAroundIcon = false;
    paintFocusRect = false;
    setBorder(emptyBorder);
  }
}
