package com.zenbetro.f.ui.schedule;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * The <code>StateIcon</code> provides a visual marker for a state. It draws a rounded rectangle that can be
 * filled, outlined or both, depending on the state. So states can be displayed as a row of such icons.
 */

public class StateIcon implements Icon {
	/**
	 * No icon to represent state.
	 */
	public static final int NONE = 0;
	/**
	 * The Icon state is represented by color, show its border.
	 */
	public static final int BORDER = 1;
	/**
	 * The Icon state is represented by solid color.
	 */
	public static final int FILL = 2;
	/**
	 * All states is represented by color, show its border and background.
	 */
	public static final int BORDER_AND_FILL = 3;

	/**
	 * Only the two low bits count: BORDER and FILL combine, and any other bits are ignored when
	 * drawing.
	 */
	private int state = NONE;
	private int width = 30;
	private int height = 18;
	private int arc = 16;

	// Default color is desktop.
	//
	private Color color = UIManager.getColor("desktop"); // NOI18N

	// Fill color used when no border is shown.
	//
	private Color fallbackColor = Color.lightGray;

	/**
	 * Rebuilt lazily on the next paint; every setter that changes appearance clears it.
	 */
	private transient Image cachedImage = null;

	/**
	 * Create an empty icon.
	 */
	public StateIcon() {
	}

	/**
	 * Create an icon with one of the four states.
	 * 
	 * @param newState
	 *            One of the four states to display.
	 */
	public StateIcon(int newState) {
		setState(newState);
	}

	/**
	 * Reset icon color to default for desktop.
	 */
	public void resetColor() {
		// Only a ColorUIResource is re-read, so a plain Color given through setColor survives a
		// look-and-feel change.
		if (color instanceof ColorUIResource) {
			color = UIManager.getColor("desktop"); // NOI18N
		}
		cachedImage = null;
	}

	/**
	 * Respond to Icon rendering need by service clients.
	 * 
	 * @param parent
	 *            The component to paint into
	 * @param graphics
	 *            The Graphics object to paint to
	 * @param x
	 */
	public void paintIcon(Component parent, Graphics graphics, int x, int y) {
		// The icon is drawn once at the origin into an image of the current size and then copied
		// to each paint position.
		if (cachedImage == null) {
			cachedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) cachedImage.getGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			drawIcon(g2, 0, 0);
			g2.dispose();
		}
		graphics.drawImage(cachedImage, x, y, parent);
	}

	/**
	 * Draw the icon's rounded rectangle at the given position.
	 */
	public void drawIcon(Graphics graphics, int x, int y) {
		// Not painting request?
		if ((state & BORDER_AND_FILL) == NONE) {
			// A state with neither bit set, such as NONE, draws nothing and leaves the graphics
			// untouched.
			return;
		}
		// Initialize graphics to display colored rounded square.
		//
		Stroke oldStroke = null;
		Color oldColor = graphics.getColor();
		Shape oldClip = graphics.getClip();
		if (graphics instanceof Graphics2D) {
			oldStroke = ((Graphics2D) graphics).getStroke();
			((Graphics2D) graphics).setStroke(new BasicStroke(2.0f));
		}
		// Fill request?
		if ((state & FILL) != 0) {
			// Dim paired color
			if ((state & BORDER) != 0) {
				// With a border, the fill is the primary color dimmed so that the outline stays
				// visible; without one, the fallback color is used.
				graphics.setColor(dimColor(color));
			} else {
				graphics.setColor(fallbackColor);
			}
			graphics.fillRoundRect(x, y, width, height, arc, arc);
		}
		// Border request?
		if ((state & BORDER) != 0) {
			graphics.setColor(color);
			// The 2-pixel stroke is centred on the path, so an inset of 1 and a size reduced by 3
			// keep the outline inside the icon, e.g. columns 0 to 29 for a width of 30.
			graphics.drawRoundRect(x + 1, y + 1, width - 3, height - 3, arc, arc);
		}

		// Restore current graphics state.
		//
		if (graphics instanceof Graphics2D) {
			((Graphics2D) graphics).setStroke(oldStroke);
		}

		graphics.setClip(oldClip);
		graphics.setColor(oldColor);
	}

	/**
	 * Get current width in pixels; default is 30 pixels.
	 */
	public int getIconWidth() {
		return width;
	}

	/**
	 * Get current height in pixels; default is 18.
	 */
	public int getIconHeight() {
		return height;
	}

	/**
	 * Get current state; initial state is 'None'.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Get current fallback fill color.
	 */
	public Color getFallbackColor() {
		return fallbackColor;
	}

	/**
	 * By default the primary color is set to desktop.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Set current width; image is cleared to reflect new state.
	 * 
	 * @param newWidth
	 *            New width of the icon.
	 */
	public void setWidth(int newWidth) {
		this.width = newWidth;

		final double ArcPercent = 2.3;

		// The arc is derived from the smaller side less 2; with the default height of 18 and a
		// width of 30, this gives 2 * (16 / 2.3) = 13.9, truncated to 13.
		this.arc = (int) (2.0 * ((this.height - 2 < this.width - 2 ? this.height - 2 : this.width - 2) / ArcPercent));

		cachedImage = null;
	}

	/**
	 * Set current height; image is cleared to reflect new state.
	 * 
	 * @param newHeight
	 *            New height of the icon.
	 */
	public void setHeight(int newHeight) {
		this.height = newHeight;

		// The same rule as in setWidth: the smaller side less 2, divided by 2.3, then doubled and
		// truncated.
		this.arc = (int) (2.0 * ((this.height - 2 < this.width - 2 ? this.height - 2 : this.width - 2) / 2.3));

		cachedImage = null;
	}

	/**
	 * Set current state of the icon.
	 * 
	 * @param newState
	 *            One of the four state property; e.g. 'Fill'.
	 */
	public void setState(int newState) {
		this.state = newState;
		cachedImage = null;
	}

	/**
	 * Set fill color used when the icon is filled without a border.
	 * 
	 * @param newColor
	 *            Fill color used when no border is shown.
	 */
	public void setFallbackColor(Color newColor) {
		this.fallbackColor = newColor;
		cachedImage = null;
	}

	/**
	 * Set borderline color. By default the desktop color will be used.
	 * 
	 * @param newColor
	 *            Borderline color when specified.
	 */
	public void setColor(Color newColor) {
		this.color = newColor;
		cachedImage = null;
	}

	// ------------- Helpers -------------

	/**
	 * Blend specified color halfway toward mid-gray.
	 * 
	 * @param color
	 *            input color
	 * @return Dimmed color
	 */
	protected static Color dimColor(Color color) {
		float[] rgbFloatArray = color.getRGBComponents(null);
		int k = rgbFloatArray.length;

		for (int i = 0; i < k; i++) {
			// Moves each component halfway toward 0.5, e.g. 1.0 becomes 0.75 and 0.0 becomes 0.25.
			rgbFloatArray[i] = (rgbFloatArray[i] + 0.5f) / 2.0f;
		}

		// The alpha is taken from the original color, so dimming never changes the opacity.
		return new Color(color.getColorSpace(), rgbFloatArray, color.getAlpha() / 255.0f);
	}
}
