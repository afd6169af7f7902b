package com.zenbetro.gantt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * This class renders cell that have not only a single value, but a range as
 * well. The value of the cell must be a Map containing at leas the following
 * key: planned_data. The value associated to this key, must be an array of two
 * doubles determining the begin and the end of the range. In-range portions of
 * the cell are painted in some specific color, the rest is painted as
 * originally provided by DefaultTableCellRenderer.
 * 
 */
public class RangeCellRenderer extends DefaultTableCellRenderer {

	public static final String SEPARATOR = ",";
	public static final String PLANNED_DATA_KEY = "planned_data";

	public static final Color DEFAULT_COLOR = Color.decode("0xa0a0ff");

	protected JTable table;
	protected Object value;
	protected int row;
	protected int column;
	protected boolean xorMode;

	protected Color color;

	protected StringTokenizer tokenizer;

	protected double fraction;

	/**
	 * saved graphics color
	 */
	private Color savedColor;

	/**
	 * Equivalent to RangeCellRenderer(-1d, null), i.e. 0.5 as fraction and
	 * DEFAULT_COLOR as color.
	 * 
	 */
	public RangeCellRenderer() {
		// -1 lies outside [0,1], so setFraction falls back to 0.5, and a null color falls back to
		// DEFAULT_COLOR.
		this(-1d, null);
	}

	/**
	 * 
	 * @param fraction
	 *            fraction determines the height of the range area in terms of
	 *            the height of the filled area. This value must be double
	 *            between 0 and 1. In case of illegal value occurs, 0.5 will be
	 *            set as fraction.
	 * @param color
	 *            color sets the color of the painted areas.
	 */
	public RangeCellRenderer(double fraction, Color color) {
		setFraction(fraction);
		setColor(color);
	}

	/**
	 * Copies the fraction and the color property from gnRenderer
	 * 
	 * @param gnRenderer
	 *            must not be null
	 */
	public RangeCellRenderer(RangeCellRenderer gnRenderer) {
		if (gnRenderer == null)
			throw new IllegalArgumentException(
					"Can not copy properties from null.");
		setFraction(gnRenderer.getFraction());
		setColor(gnRenderer.getColor());
	}

	/**
	 * @param fraction must be between 0 and 1 inclusive. If illegal value
	 * occurs, 0.5 will be set.
	 */
	public void setFraction(double fraction) {
		// NaN fails both comparisons, so it also ends up as 0.5.
		if (fraction >= 0d && fraction <= 1.d)
			this.fraction = fraction;
		else
			this.fraction = .5d;
	}

	public double getFraction() {
		return fraction;
	}

	/**
	 * Sets the color for the rendering
	 * 
	 * @param color
	 *            gives the color of the painting. If null, DEFAULT_COLOR will
	 *            be set.
	 */
	public void setColor(Color color) {
		if (color == null)
			this.color = DEFAULT_COLOR;
		else
			this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Implementation of the TableCellRenderer interface.
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// The arguments are kept in fields because paintComponent runs after this call returns and
		// needs the cell's value, position and selection state. The superclass gets null as its
		// value, so it draws no text from the Map and only paints the usual background, border and
		// focus.
		this.table = table;
		this.value = value;
		this.row = row;
		this.column = column;
		this.xorMode = isSelected;

		// standard handling... the result should be the same as in
		// DefaultTableCellRenderer
		return super.getTableCellRendererComponent(table, null, isSelected,
				hasFocus, row, column);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g); // make default behavor before adding the
									// specific range rendering

		if (value instanceof Map) {

			double[] range = null;

			// Throws ClassCastException if the entry under planned_data is not a double[].
			range = (double[]) ((Map) value).get(PLANNED_DATA_KEY);
			if (range != null)
				paintRange(g, range);
		}
	}

	protected void paintRange(Graphics g, double[] range) {

		// Both ends must lie in [0,1] or nothing is drawn. The array needs at least two entries; a
		// shorter one throws ArrayIndexOutOfBoundsException. begin <= end is not checked.
		if (range[0] >= 0 && range[0] <= 1d && range[1] >= 0
				&& range[1] <= 1d)
			paintRange(g, range[0], range[1]);
	}

	/**
	 * 
	 * @param g
	 *            the 2d graphics to be painted to
	 * @param begin
	 *            value from [0,1] range describing the beginning point of the
	 *            range
	 * @param end
	 *            value from [0,1] describing the end point of the range. The
	 *            range should be larger than 0 or at least very dose to 0, i.e.
	 *            the size of a pixel.
	 */
	protected void paintRange(Graphics g, double begin, double end) {

		beginPaint(g);

		Rectangle cellRect = table.getCellRect(row, column, false);

		// Only the cell's size is used; coordinates are relative to this renderer. Example: width
		// 200, height 16, fraction 0.5, range 0.25 to 0.5 gives x = (int)50.5 = 50, width =
		// ceil(50) = 50, y = 4, height = 8.
		g.fillRect((int) ((begin * cellRect.getWidth()) + .5), yOffset(cellRect
				.getHeight()), (int) Math.ceil((end - begin)
				* cellRect.getWidth()), barHeight(cellRect.getHeight()));

		// Restores the color and paint mode set in beginPaint, so later painting with g is not
		// affected.
		endPaint(g);
	}

	protected void beginPaint(Graphics g) {
		// adjust graphics context

		savedColor = g.getColor();
		g.setColor(color);

		// For selected cells, pixels in the table background color take the range color, and the
		// range color turns into the background color.
		if (xorMode)
			g.setXORMode(this.table.getBackground());

	}

	protected void endPaint(Graphics g) {
		// reset graphics context

		if (xorMode)
			g.setPaintMode();

		g.setColor(savedColor);

	}

	protected int yOffset(double cellHeight) {
		// Centers the bar vertically, rounded to the nearest pixel. Example: height 16, fraction
		// 0.5 gives (int)(4 + 0.5) = 4.
		return (int) (.5 * cellHeight * (1d - fraction) + .5);
	}

	protected int barHeight(double cellHeight) {
		return (int) (cellHeight * fraction);
	}

}
