/*
 * Paints table cells itself instead of letting the default label draw the value.
 * getTableCellRendererComponent stores the cell's table, value and position in fields, then
 * paintComponent runs customPaint, which uses those fields to draw an optional background color
 * and icon, then the text, then grid lines. If any cell in the row is null, every cell paints the
 * row's first non-null value in italics, shifted left so that it reads as one text spanning the
 * whole row. drawText splits text at tabs and truncates each segment with "..." when it does not
 * fit.
 */
package com.zenbetro.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that paints the cell value itself: tab-separated text, optional icon
 * and background color. On rows containing empty cells, the first value of the row is painted
 * across the whole row.
 */
public class MultiTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Set on every getTableCellRendererComponent call; customPaint and drawText read it, so
	 * painting must follow that call.
	 */
	protected JTable table = null;
	protected Object value;
	protected boolean isSelected;
	protected boolean hasFocus;
	protected int row;
	protected int column;
	protected boolean drawVerticalLines;
	/**
	 * Tab stop spacing in pixels; drawText rounds each segment's advance up to a multiple of this.
	 */
	protected int tabSize = 15;
	protected ToStringProvider toStringProvider;
	/**
	 * Overrides the inherited foreground; null means drawText falls back to the table's
	 * foreground.
	 */
	protected Color foreground;

	public static final boolean DEFAULT_DRAW_VERTICAL_LINES = true;

	
	public MultiTableCellRenderer() {
		this(DEFAULT_DRAW_VERTICAL_LINES, null);
	}

	public MultiTableCellRenderer(boolean drawVerticalLines) {
		this(drawVerticalLines,null);
	}

	public MultiTableCellRenderer(boolean drawVerticalLines,ToStringProvider toStringProvider) {
		this.drawVerticalLines = drawVerticalLines;
		this.toStringProvider = toStringProvider;
	}

	/**
	 * Copies the line setting, provider and tab size, but not the foreground.
	 */
	public MultiTableCellRenderer(MultiTableCellRenderer other) {
		this(other.drawVerticalLines,other.toStringProvider);
		this.tabSize = other.tabSize;
	}

	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		this.table = table;
		this.value = value;

		// Translate value with toStringProvider
		if (this.toStringProvider!=null && value!=null) {
			String newValue = this.toStringProvider.toString(value);
			// A null result from the provider keeps the original value, which is then painted with
			// its own toString.
			if (newValue!=null) {
				this.value = newValue;
			}
		}

		this.isSelected = isSelected;
		this.hasFocus = hasFocus;
		this.row = row;
		this.column = column;

		// Passes null as value and false as focus so the default label paints only its background,
		// with no text and no focus border; the stored value is drawn by customPaint.
		return super.getTableCellRendererComponent(table, null, isSelected, false, row, column);
	}



	protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        customPaint(g);
    }


	protected void customPaint(Graphics g) {

		Rectangle cellRect = table.getCellRect(row, column, false);
		boolean hasNullValuesOnTheRow = hasNullValuesOnTheRow();
		Icon icon = null;
		String text = null;
		Object val = null;

		// Get text to display and optionally cell's icon and color
		if (hasNullValuesOnTheRow) {
			// On rows with null cells every column shows the same first value, so the row reads as
			// one spanning label.
			val = findFirstValue();
		}
		else {
			val = value;
		}

		if (val != null) {

			text = val.toString();

			if (val instanceof IconProvider) {
				icon = ((IconProvider) val).getIcon(null);
			}

			if (val instanceof ColorProvider) {
				if (((ColorProvider) val).getColor(null) != null) {
					Color oldColor = g.getColor();
					g.setColor(((ColorProvider) val).getColor(null));
					g.drawRect(0, 0, cellRect.width, cellRect.height);
					g.fillRect(0, 0, cellRect.width, cellRect.height);
					g.setColor(oldColor);
				}
			}
		}

		int x = 0;

		if (hasNullValuesOnTheRow) {
			// Moves the start to the row's left edge by subtracting the widths of all earlier
			// columns; each cell then draws its visible slice of the shared text.
			for (int i = column - 1; i >= 0; i--) {
				x -= table.getCellRect(row, i, true).width;
			}
		}

		if (icon != null) {
			// Centers the icon vertically, rounded to nearest: a 20-pixel cell and 16-pixel icon
			// give (4*0.5+0.5) = 2.
			int y = (int) ((cellRect.getHeight() - icon.getIconHeight()) * 0.5 + 0.5);
			icon.paintIcon(table, g, x, y);
		}

		if (text != null) {

			// Numbers are right-aligned, so the padding space goes after them; other text gets
			// leading padding.
			if (val instanceof Number) {
				text += " ";
			}
			else {
				text = " " + text;
			}

			Font font = getFont();
			if(font == null) {
				font = UIManager.getFont("Table.font");
			}
			if (hasNullValuesOnTheRow()) {
				font = font.deriveFont(Font.ITALIC);
			}

			FontMetrics fontMetrics = getFontMetrics(font);
			Rectangle2D textRect = fontMetrics.getStringBounds(text, g);

			if (val instanceof Number) {
				// Right-aligns numbers by starting at the cell width minus the text width,
				// ignoring the row offset.
				x = table.getCellRect(row, column, true).width - (int) textRect.getWidth();
			}
			else if (icon != null) {
				x += icon.getIconWidth();
			}

			// Baseline that centers the glyphs: height 16, ascent 12, descent 3 gives
			// (16+12-3)*0.5+0.5 = 13.
			int y = (int) ((cellRect.getHeight() +
						fontMetrics.getLineMetrics(text, g).getAscent() -
						fontMetrics.getLineMetrics(text, g).getDescent()) * 0.5 + 0.5);

			Font oldFont = g.getFont();
			g.setFont(font);

			Color oldColor = g.getColor();
			Color color = foreground;
			if(color == null) {
				color = UIManager.getColor("Table.foreground");
			}
			g.setColor(color);

			drawText(g, text, x+1, y-1);

			g.setFont(oldFont);
			g.setColor(oldColor);
		}

		Color oldColor = g.getColor();
		Color color = table.getGridColor();
		g.setColor(color);

		// The right edge line is skipped inside spanning rows so the text looks continuous, except
		// on the last column, which always closes the row.
		if ((drawVerticalLines && !hasNullValuesOnTheRow()) || (column == table.getColumnCount() - 1)) {
			int xLine = cellRect.width - 1;
			g.drawLine(xLine, 0, xLine, cellRect.height);
		}

		if(drawVerticalLines) {
			if (column == 0) {
				g.drawLine(0, 0, 0, cellRect.height);
			}
		}

		g.setColor(oldColor);
	}


	protected boolean hasNullValuesOnTheRow() {
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getValueAt(row, i) == null) {
				return true;
			}
		}

		return false;
	}

	
	protected Object findFirstValue() {
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			Object v = table.getValueAt(row, i);
			
			if (v != null) {
				return v;
			}
		}

		return null;
	}


	protected void drawText(Graphics g, String text, int x, int y) {

		Rectangle cellRect = table.getCellRect(row, column, false);

		if (hasNullValuesOnTheRow()) {
			// Text on a spanning row may use the width of all columns, not just this cell.
			cellRect.width = table.getColumnModel().getTotalColumnWidth();
		}

		int width = cellRect.width;

		if (width < 0) {
			return;
		}

		FontMetrics fontMetrics = getFontMetrics();
		
		for (int start = 0, index; ; ) {

			index = text.indexOf("\t", start);

			if (index < 0) {
				index = text.length();
			}

			String partialText = text.substring(start, index);
			Rectangle2D textRect = fontMetrics.getStringBounds(partialText, g);

			drawText(g, partialText, fontMetrics, textRect, width, x, y);

			// Advance is the segment's rounded width plus 4 pixels; for a 20.4-pixel segment that
			// is 24, rounded up to 30 with tab size 15.
			int step = (int) (textRect.getWidth() + 0.5) + 4;

			if (!hasNullValuesOnTheRow()) {
				for (; step % tabSize != 0; step++) {
					// round step up to the next tab stop
				}
			}
			else {
				// Starts from the current x and subtracts earlier column widths, so adding each
				// column width gives the next column boundary relative to the current position.
				int currentWidth = -x;

				for (int i = 0; i < column; i++) {
					currentWidth -= table.getCellRect(row, i, true).width;
				}
				
				for (int i = 0; i < table.getColumnCount(); i++) {

					currentWidth += table.getCellRect(row, i, true).width;

					// On spanning rows, the next segment jumps to the first column boundary past
					// the step, measured from the current position.
					if (step < currentWidth) {
						step = currentWidth;
						break;
					}
				}
			}

			x += step;
			width -= step;
			// A trailing tab ends the loop here, so no empty segment is drawn after it.
			start = index + 1;

			if (start >= text.length() || index <= -1) {
				break;
			}
		}
	}


	protected void drawText(Graphics g, String text, FontMetrics fontMetrics, Rectangle2D textRect, int width, int x, int y) {

		boolean textIsReduced = false;
		
		// Drops one character at a time and remeasures with "..." appended until it fits within
		// width minus 2; if nothing fits, only "..." is drawn.
		while ((int) textRect.getWidth() > width - 2 && text.length() > 0) {
			text = text.substring(0, text.length() - 1);
			textIsReduced = true;
			textRect = fontMetrics.getStringBounds(text + "...", g);
		}

		if (textIsReduced) {
			text = text + "...";
		}

		Color oldColor = g.getColor();
		Color color = foreground;
		if( color == null) {
			color = table.getForeground();
		}
		g.setColor(color);

		g.drawString(text, x, y);
		
		g.setColor(oldColor);
	}


	protected FontMetrics getFontMetrics() {

		Font font = getFont();
		if(font == null) {
			font = UIManager.getFont("Table.font");
		}
		
		return getFontMetrics(font);
	}


	public int getTabSize() {
		
		return tabSize;
	}
	
	
	public void setTabSize(int i) {

		tabSize = i;
	}


	public Color getForeground() {
		return foreground;
	}

	
	public void setForeground(Color color) {
		foreground = color;
	}
}
