package com.zenbetro.gantt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A renderer for major and minor scale cells of the GanttChart's
 * header column.
 */
public class GanttHeaderCellRenderer extends DefaultTableCellRenderer {
    
    //property constants
    public static final String CENTER_MAJOR_TEXT = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMajorText";
    public static final String FILL_MAJOR_SCALE = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMajorScale";
    public static final String MAJOR_SCALE_COLOR = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.majorScaleColor";
    public static final String CENTER_MINOR_TEXT = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMinorText";
    public static final String FILL_MINOR_SCALE = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMinorScale";
    public static final String HIDE_MINOR_SCALE = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.hideMinorScale";
    public static final String MINOR_SCALE_COLOR = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.minorScaleColor";

    
    //same previous values for related 'TableCellRenderer' implementors
    protected JTable table;
    /**
     * Cached by getTableCellRendererComponent so that paintComponent and its helpers can draw this
     * cell later. value holds the caption, not the placeholder text handed to the superclass.
     */
    protected Object value;
    protected boolean selected;
    protected boolean focused;
    protected int row;
    protected int column;

    //positions on index scales
    private IndexPosition[] majorSpans;
    /**
     * Each entry is a column data index plus a position given as a fraction of that column's
     * width, 0 being the left edge. Null entries in minorSpans are skipped or bridged by the
     * lookups below.
     */
    private IndexPosition[] minorSpans;
    
    //color settings
    private Color majorScaleColor;
    private Color minorScaleColor;
    
    //the scale model with minor scale labels
    private NestedList scaleModel;
    
    //display settings
    private boolean hideMinorScale;
    /**
     * Both scales are filled by default, while text of both scales is left aligned unless
     * centering is turned on.
     */
    private boolean fillMajorScale = true;
    private boolean fillMinorScale = true;
    private boolean centerMajorText;
    private boolean centerMinorText;
    
    //previous values used during renderer painting
    protected Font font;
    protected FontMetrics fontMetrics;
    /**
     * Refreshed at each paint and again in drawVerticalLine. All drawing below is relative to this
     * cell's width and height.
     */
    protected Rectangle headerRect;
    
    
    /**
     * Creates a GanttHeaderCellRenderer instance with the 
     * default panel background color for the major and 
     * minor scale colors and with the minor scale not displayed. 
     */
    public GanttHeaderCellRenderer() {
        // The look and feel may return null here, and paintMajorScale and paintMinorScale then
        // draw nothing.
        this(UIManager.getColor("Panel.background"));
    }
	
	/**
	 * Creates a GanttHeaderCellRenderer instance with
	 * the specified major scale color for both the major
	 * and minor scales and with the minor scale hidden.
	 *
	 * @param majorScaleColor used for major and minor scales 
	 */
	public GanttHeaderCellRenderer(Color majorScaleColor) {
		this(majorScaleColor, majorScaleColor);
	}

    /**
     * Creates a GanttHeaderCellRenderer instance with the
     * specified major and minor scale colors and with the
     * minor scale hidden.
     *
     * @param majorScaleColor to use for the major scale
     * @param minorScaleColor to use for the minor scale
     *
     * @see #GanttHeaderCellRenderer(Color,Color,boolean)
     */
    public GanttHeaderCellRenderer(Color majorScaleColor, Color minorScaleColor) {
        // The minor scale starts hidden for every constructor except the three-argument one.
        this(majorScaleColor, minorScaleColor, true);
    }
	
	/**
	 * Creates a GanttHeaderCellRenderer instance with the
	 * specified major and minor scale colors and hiding flag.
	 *
	 * @param majorScaleColor for major scale values
	 * @param minorScaleColor for minor scale values
	 * @param hideMinorScale no minor scale displaying if true
	 */
	public GanttHeaderCellRenderer(Color majorScaleColor, Color minorScaleColor, boolean hideMinorScale) {
		this.majorScaleColor = majorScaleColor;
		this.minorScaleColor = minorScaleColor;
		this.hideMinorScale = hideMinorScale;
	}

    /**
     * Creates a copy of an existing GanttHeaderCellRenderer 
     * instance here.
     *
     * @param original which is being copied 
     */
    public GanttHeaderCellRenderer(GanttHeaderCellRenderer original) {
        // Only the colors and display flags carry over. Spans, scale model and cached paint state
        // start empty in the copy.
        this(original.getMajorScaleColor(), original.getMinorScaleColor(), original.isHideMinorScale());
        setFillMajorScale(original.isFillMajorScale());
        setFillMinorScale(original.isFillMinorScale());
        setCenterMajorText(original.isCenterMajorText());
        setCenterMinorText(original.isCenterMinorText());
    }

	/**
	 * Returns the component displayed in the corresponding major
	 * scale cell of the header column for the current column and row.
	 *
	 * @param table displaying chart content
	 * @param value of the entry at the column and row
	 * @param selected of the cell at the column and row
	 * @param focused cell at the column and row
	 * @param row of the entry
	 * @param column of the entry
	 *
	 * @return cell renderer component
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		// Store the cell state for paintComponent, which runs after this call returns. Painting
		// before any call here would fail on the null table.
		this.table = table;
		this.value = value;
		this.selected = selected;
		this.focused = focused;
		this.row = row;
		this.column = column;
        
        //set the foreground to the background color of the table
        setForeground(table.getBackground());

        //smallest text content which sets the preferred height of this component
        String text;
        // Two HTML lines make the superclass reserve height for both the major and minor rows, and
        // one line when there is no minor row. The dots take the table background color set above,
        // so they stay invisible; the real captions are drawn during painting.
        if (minorSpans != null && majorSpans != null && !hideMinorScale) text = "<html>.<br>.</html>";
        else text = "<html>.</html>";

		// The placeholder goes to the superclass; the real value stays in the field for
		// drawValueText.
		return super.getTableCellRendererComponent(table, text, selected, focused, row, column);
	}
	
	/**
	 * Specifies the positions of the major scale spans.
	 *
	 * @param majorSpans the positions of the major scale spans
	 */
	public void setMajorSpans(IndexPosition[] majorSpans) {
		this.majorSpans = majorSpans;
	}
	
	/**
	 * Returns the positions of major scale spans.
	 *
	 * @return major scale span positions
	 */
	public IndexPosition[] getMajorSpans() {
		return majorSpans;
	}

    /**
     * Specifies the color to be displayed along major scale rows.
     *
     * @param majorScaleColor displayed along major scale rows
     */
    public void setMajorScaleColor(Color majorScaleColor) {
        // Goes through the overridden firePropertyChange, which notifies listeners even when the
        // old and new values are equal.
        Color oldValue = this.majorScaleColor;
        this.majorScaleColor = majorScaleColor;
        firePropertyChange(GanttHeaderCellRenderer.MAJOR_SCALE_COLOR, oldValue, 
            this.majorScaleColor);
    }
	
	/**
	 * Returns the color displayed along major scale rows.
	 *
	 * @return color displayed along major scale rows
	 */
	public Color getMajorScaleColor() {
		return majorScaleColor;
	}

	/**
	 * Specifies the positions of minor scale spans.
	 *
	 * @param minorSpans which marks the start positions of changing 
     * minor scales
	 */
	public void setMinorSpans(IndexPosition[] minorSpans) {
		this.minorSpans = minorSpans;
	}
	
	/**
	 * Returns the positions of minor scale spans.
	 *
	 * @return positions of minor scale spans
	 */
	public IndexPosition[] getMinorSpans() {
		return minorSpans;
	}

    /**
     * Specifies the color used to display minor scale rows.
     *
     * @param minorScaleColor used to display minor scale rows
     */
    public void setMinorScaleColor(Color minorScaleColor) {
        Color oldValue = this.minorScaleColor;
        this.minorScaleColor = minorScaleColor;
        firePropertyChange(GanttHeaderCellRenderer.MINOR_SCALE_COLOR, oldValue, 
            this.minorScaleColor);
    }
	
	/**
	 * Returns the color displayed along minor scale rows.
	 *
	 * @return minor scale row color
	 */
	public Color getMinorScaleColor() {
		return minorScaleColor;
	}	

	/**
	 * Specifies the scale model for minor scale column elements.
	 *
	 * @param scaleModel for minor scale labels
	 */
	public void setScaleModel(NestedList scaleModel) {
		this.scaleModel = scaleModel;
	}
	
	/**
	 * Returns the scale model for minor scale column elements.
	 *
	 * @return scale model for minor scale labels
	 */
	public NestedList getScaleModel() {
		return scaleModel;
	}

    /**
     * Specifies whether to display a minor scale.
     *
     * @param hideMinorScale of tables
     */
    public void setHideMinorScale(boolean hideMinorScale) {
        Boolean oldValue = new Boolean(this.hideMinorScale);
        this.hideMinorScale = hideMinorScale;
        firePropertyChange(GanttHeaderCellRenderer.HIDE_MINOR_SCALE, oldValue, 
            new Boolean(this.hideMinorScale));
    }
	
	/**
	 * Returns whether a minor scale is to be displayed for
	 * tables based on this renderer.
	 *
	 * @return minor scale display flag
	 */
	public boolean isHideMinorScale() {
		return hideMinorScale;
	}

    /**
     * Turns on or off the filling of the major scale.
     *
     * @param fillMajorScale used with chart column major header cells
     */
    public void setFillMajorScale(boolean fillMajorScale) {
        Boolean oldValue = new Boolean(this.fillMajorScale);
        this.fillMajorScale = fillMajorScale;
        firePropertyChange(GanttHeaderCellRenderer.FILL_MAJOR_SCALE, oldValue, 
            new Boolean(this.fillMajorScale));
    }
	
	/**
	 * Returns whether major scale cells are to be filled.
	 *
	 * @return major scale cell filling flag
	 */
	public boolean isFillMajorScale() {
		return fillMajorScale;
	}

	/**
	 * Turns on or off the filling of the minor scale.
	 *
	 * @param fillMinorScale used with chart column minor header cells
	 */
	public void setFillMinorScale(boolean fillMinorScale) {
        Boolean oldValue = new Boolean(this.fillMinorScale);
        this.fillMinorScale = fillMinorScale;
        firePropertyChange(GanttHeaderCellRenderer.FILL_MINOR_SCALE, oldValue, 
            new Boolean(this.fillMinorScale));
	}
	
	/**
	 * Returns whether minor scale cells are to be filled.
	 *
	 * @return minor scale cell filling flag
	 */
	public boolean isFillMinorScale() {
		return fillMinorScale;
	}

	/**
	 * Specifies whether major scale text should be centered within 
	 * the corresponding cell. The default behavior is to left align 
	 * the major scale text.
	 *
	 * @param centerMajorText flag
	 */
	public void setCenterMajorText(boolean centerMajorText) {
        Boolean oldValue = new Boolean(this.centerMajorText);
        this.centerMajorText = centerMajorText;
        firePropertyChange(GanttHeaderCellRenderer.CENTER_MAJOR_TEXT, oldValue, 
            new Boolean(this.centerMajorText));
	}
	
	/**
	 * Returns whether major scale text is to be centered 
	 * within the corresponding cell.
	 *
	 * @return centered major scale text flag
	 */
	public boolean isCenterMajorText() {
		return centerMajorText;
	}

	/**
	 * Specifies whether minor scale text should be centered within 
	 * the corresponding cell. The default behavior is to left align 
	 * the minor scale text.
	 *
	 * @param centerMinorText flag
	 */
	public void setCenterMinorText(boolean centerMinorText) {
        Boolean oldValue = new Boolean(this.centerMinorText);
		this.centerMinorText = centerMinorText;
        firePropertyChange(GanttHeaderCellRenderer.CENTER_MINOR_TEXT, oldValue, 
            new Boolean(this.centerMinorText));
	}
	
	/**
	 * Returns whether minor scale text is to be centered 
	 * within the corresponding cell.
	 *
	 * @return centered minor scale text flag
	 */
	public boolean isCenterMinorText() {
		return centerMinorText;
	}
	
	/**
	 * Fills this cell per major and minor headers and header cell decorations.
	 * 
	 * @param graphics context
	 */
	protected void paintComponent(Graphics graphics) {
        //previous values
		font = getFont();
		// A renderer without its own font falls back to the table header font, so the metrics used
		// for clipping are never taken from a null font.
		if (font == null) font = UIManager.getFont("TableHeader.font");
		fontMetrics = getFontMetrics(font);
        // Must come before super.paintComponent so headerRect matches the column being painted.
        headerRect = table.getTableHeader().getHeaderRect(this.column);
        
		// The superclass paints first so that the decorations and captions drawn next lie on top.
		super.paintComponent(graphics);
		
		//draw selection and other surface decorations
		drawCellDecorations(graphics);
	}
	
	/**
	 * Draws any background and foreground decorations for this cell.
	 *
	 * @param graphics context
	 */
	protected void drawCellDecorations(Graphics graphics) {
        //fill rect if this column is one of the selected columns
        int[] selectedCols = table.getSelectedColumns();
        // The selection fill comes before the scales, so filled scale rows cover it and only
        // unfilled areas show the selection color. Text is drawn last so no fill hides it.
        for(int i = 0; i < selectedCols.length; ++i) {
            if (selectedCols[i] == column) {
                Color color = graphics.getColor();
                graphics.setColor(table.getSelectionBackground());
                graphics.drawRect(0, 0, headerRect.width, headerRect.height);
                graphics.fillRect(0, 0, headerRect.width, headerRect.height);
                graphics.setColor(color);
                break;
            }
        }
	
		//paint major 'tick' scale markers per major span indexes
		paintMajorScale(graphics);

		//paint minor scale markers and interior ticks
		paintMinorScale(graphics);
        
		//main value text; delegate the aligned drawing of text
  		drawValueText(graphics);

		//draw labels from minor scale model items by applying minor spans to major ones
		drawSpanLabels(graphics);
	}	
	
	/**
	 * Draws the main, upper caption.
	 *
	 * @param graphics context
	 */
	protected void drawValueText(Graphics graphics) {
		//main caption textual value
		String textValue = "";
		// A null value gives an empty caption. The caption uses the full cell height when no minor
		// row shows, and otherwise the top half.
		if (value != null) textValue = value.toString();

		//draw main caption aligned based in centerized option
		drawAlignedText(graphics, textValue, headerRect.width, 0, 0.0D, (minorSpans == null || hideMinorScale)? 1.0D: 0.5D, centerMajorText);
	}
	
	/**
	 * Returns the index of the major span for the given data index.
	 *
	 * @param index
	 *
	 * @return index of the span containing the specified index
	 */
	protected int indexOfMajorSpan(int index) {
		//find the major span containing this index
		if (majorSpans != null) {
			// Exact match only: a column lying inside a major span without starting one gives -1,
			// as does a null array.
			for (int i = 0; i < majorSpans.length; ++i) {
				if (majorSpans[i].getIndex() == index) return i;
			}
			
			return -1;
		}
		
		return -1;
	}
	
	/**
	 * Returns the index of the minor scale item at the indicated data index.
	 *
	 * @param index of the column being displayed
	 *
	 * @return minor scale item index or -1 if none
	 */
	protected int indexOfMinorSpan(int index) {
		//find the major scale span containing the index
		int majorSpanIndex = indexOfMajorSpan(index);
		// Without a major span starting in this column there is nothing to pair with, so -1 is
		// passed on.
		if (majorSpanIndex < 0 || majorSpans == null || minorSpans == null) {
			return -1;
		}
		
		//and any corresponding minor scale span
		IndexPosition majorSpan = majorSpans[majorSpanIndex];
		// Checked in order for each non-null minor span: one at position 0 in the major column;
		// the last span, if it sits in the column just before; one at or before the previous
		// column whose successor starts beyond the major column; or one whose successor starts
		// inside the major column at a nonzero position. For example, with a major span at column
		// 5 and minor spans (3, 0.5) and (6, 0), index 5 yields 0, the span carried over from
		// column 3. Zero positions are tested with a 0.000001 tolerance.
		for (int i = 0; i < minorSpans.length; ++i) {
			IndexPosition minorSpan = minorSpans[i];
			if (minorSpan == null) continue;
			
			//match minor indexes on major index
			if (minorSpan.getIndex() == majorSpan.getIndex() && Math.abs(minorSpan.getPosition()) < 0.000001D) {
				return i;
			} else if (minorSpan.getIndex() == majorSpan.getIndex() - 1 && i == minorSpans.length - 1) {
				return i; //use the last minor span if matching the preceding major span
			} else if (minorSpan.getIndex() <= majorSpan.getIndex() - 1 && i + 1 < minorSpans.length && minorSpans[i + 1] != null && minorSpans[i + 1].getIndex() > majorSpan.getIndex()) {
				return i; //span just before major span
			} else if (minorSpan.getIndex() <= majorSpan.getIndex() - 1 && i + 1 < minorSpans.length && minorSpans[i + 1] != null && minorSpans[i + 1].getIndex() == majorSpan.getIndex() && minorSpans[i + 1].getPosition() >= 0.000001D) {
				return i; //span transitioning to major span
			}
		}
		
		//couldn't find a corresponding minor span
		return -1;
	}
	
	/**
	 * Returns whether the minor span at the specified index is in the same 
	 * major span as the value based on the data index specified.
	 *
	 * @param minorIndex of the minor span
	 * @param index of a value in a major span
	 *
	 * @return true if the minor span contains the specified value's index
	 */	
	protected boolean isSameSpan(int minorIndex, int index) {
		//index of the major span containing the specified data in index
		int majorSpanIndex = indexOfMajorSpan(index);
		if (majorSpanIndex < 0 || majorSpans == null || minorSpans == null) {
			return false;
		}
		
		//get both the major and minor spans
		IndexPosition majorSpan = majorSpans[majorSpanIndex];
		IndexPosition minorSpan = minorSpans[minorIndex];
		if (majorSpan == null || minorSpan == null) {
			return false;
		}
		
		// Only column indexes are compared, so any minor span starting in the major span's column
		// counts as the same span, whatever its position.
		return majorSpan.getIndex() == minorSpan.getIndex();
	}
	
	/**
	 * Returns the column holding the specified index.
	 *
	 * @param index of the column to find in this view
	 *
	 * @return column holding then specified index
	 */
	protected int columnIndexOf(int index) {
		// Maps a data index to a view column through Integer identifiers. Columns with other
		// identifiers are never matched, and -1 means no view column holds the index.
		for (int i = 0; i < table.getColumnCount(); ++i) {
			Object identifier = table.getColumnModel().getColumn(i).getIdentifier();
			if (identifier instanceof Integer) {
				if (((Integer)identifier).intValue() == index) {
					return i;
				}
			}
		}
		
		//not found
		return -1;
	}
	
	/**
	 * Returns the width of the span at the indicated span index.
	 *
	 * @param index of the span being checked
	 *
	 * @return width of the span or -1 if not found
	 */
	protected int spanWidth(int index) {
		//impartial cases
		if (majorSpans == null || minorSpans == null || index < 0 || index >= minorSpans.length - 1) {
			// The last minor span has no successor to measure against, so it and any out-of-range
			// index give -1.
			return -1;
		}

		//get the span at that index
		IndexPosition start = minorSpans[index];
		IndexPosition end = minorSpans[index + 1];
		if (start == null) return -1;
		
		//if the end span is null then we'll continue to look for the end of the span
		//as long as the index is still within the minor spans array
		if (end == null) {
			// Skip forward over null entries to the next span that is present.
			int newIndex = 2;
			while (index + newIndex < minorSpans.length && end == null) {
				end = minorSpans[index + newIndex++];
			}
			
			//still haven't found the end span, use the last major span as the end if available
			if (end == null) end = majorSpans[majorSpans.length - 1];
			if (end == null) return -1; //not found
		}
		
		//both span ends lie within the same column
		int width = -1;
		// Example: in a 100 pixel column, start 0.25 and end 0.75 give 75 - 25 = 50 pixels.
		if (start.getIndex() == end.getIndex()) {
			int endColIndex = columnIndexOf(end.getIndex());
			int startColIndex = columnIndexOf(start.getIndex());
			if (endColIndex > -1 && startColIndex > -1) {
				width = (int)(end.getPosition() * table.getTableHeader().getHeaderRect(endColIndex).getWidth() + 0.5D) - 
					(int)(start.getPosition() * table.getTableHeader().getHeaderRect(startColIndex).getWidth() + 0.5D);
			}
			
			return width;
		}
		
		//find width of intermediate columns
		int w = 0;
		// Columns strictly between start and end add their full widths. Indexes without a view
		// column add nothing.
		for (int i = start.getIndex() + 1; i < end.getIndex(); ++i) {
			int colIndex = columnIndexOf(i);
			if (colIndex > -1) w += table.getTableHeader().getHeaderRect(colIndex).width;
		}
		
		//add portion of start column
		int xPos = 0;
		int colIndex = columnIndexOf(start.getIndex());
		// The part of the start column to the right of the start is truncated, not rounded: width
		// 100 at start 0.25 gives 75.
		if (colIndex > -1) xPos = (int)((1.0D - start.getPosition()) * table.getTableHeader().getHeaderRect(colIndex).getWidth());
		width = xPos + w;
		
		//add to this the width of right column's amount, the start position of this span
		colIndex = columnIndexOf(end.getIndex());
		// Continuing the example, one 120 pixel column between, and an end at 0.4 in an 80 pixel
		// column, give 75 + 120 + 32 = 227.
		if (colIndex > -1) width += (int)(end.getPosition() * table.getTableHeader().getHeaderRect(colIndex).getWidth() + 0.5D);
		
		// Zero is reported as -1, so drawAlignedText skips text that would have no room.
		if (width == 0) width = -1;
		return width;
	}	
	
	/** 
	 * Draws the minor scale labels falling within this column's major span.
	 *
	 * @param graphics context
	 */
	protected void drawSpanLabels(Graphics graphics) {
		// Labels need both span arrays, the scale model and a table, and are never drawn while the
		// minor scale is hidden.
		if (hideMinorScale || majorSpans == null || minorSpans == null || scaleModel == null || table == null) return;
		
		//this column's data index
		Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
		// Columns whose identifier is not an Integer get no labels.
		if (!(identifier instanceof Integer)) return;
		int currentIndex = ((Integer)identifier).intValue();
		
		//find any corresponding minor scale span
		int minorSpanIndex = indexOfMinorSpan(currentIndex);
		if (minorSpanIndex < 0) return;
		
		//any label to be displayed in same major span as minor span
		Object label = null;
		IndexPosition minorSpan = minorSpans[minorSpanIndex];
		int x = 0;
		// startColumn is the next item position in scaleModel for currentIndex. When the minor
		// span began in an earlier column, its label is that column's last item, drawn at a
		// negative x so it starts where the span began and only the part over this cell shows.
		int startColumn = 0;
				
		//if the current column is not on the same span as the minor span 
		//then don't start drawing from the current column
		if (!isSameSpan(minorSpanIndex, currentIndex)) {
			//left column is before the current column in this instance
			label = scaleModel.getAt(minorSpan.getIndex(), 
				scaleModel.size(minorSpan.getIndex()) - 1);
			
			//label offset based on relative position within current column
			int leftIndex = columnIndexOf(minorSpan.getIndex());
			// When the carried-over span's column is not in view, its label is dropped.
			if (leftIndex > -1) {
				//offset to left column texts starting point
				x = -(int)((1.0D - minorSpan.getPosition()) * 
					table.getTableHeader().getHeaderRect(leftIndex).getWidth());
				
				//offset by any intervening columns
				for (int i = leftIndex + 1; i < this.column; ++i) {
					// Example: a 100 pixel left column with the span at 0.6 gives x = -40, and one
					// 80 pixel column between makes it -120.
					x -= table.getTableHeader().getHeaderRect(i).getWidth();
				}
			} else {
				label = null;
			}
		} else {
			//start from first minor scale label on the left extending to the right
			label = scaleModel.getAt(minorSpan.getIndex(), 0);
			// Item 0 is drawn just below, so the look-ahead continues from item 1.
			startColumn = 1;
		}
		
		//draw the label of the starting minor span
		if (label != null) {
			// spanWidth may return -1, and drawAlignedText then draws nothing.
			drawAlignedText(graphics, label.toString(), spanWidth(minorSpanIndex), x, 
				0.5D, 0.5D, centerMinorText);
		}
	
		//look ahead for any adjoining minor scale labels
		for (int i = minorSpanIndex + 1; i < minorSpans.length; ++i) {
			//if the next minor span isn't on the same major span then break
			if (!isSameSpan(i, currentIndex)) break;
			
			//otherwise align the label to minor scale position
			int xPos = (int)(minorSpans[i].getPosition() * headerRect.getWidth() + 0.5D);
			
			//draw the label text
			label = scaleModel.getAt(currentIndex, startColumn++);
			// A null item is skipped, but startColumn has already advanced, so later items stay
			// paired with later spans.
			if (label == null) continue;

			//draw any label text
			drawAlignedText(graphics, label.toString(), spanWidth(i), xPos, 
				0.5D, 0.5D, centerMinorText);
		}
	}
	
	/**
	 * Draw text to the specified maximum width, clipping as needed and displaying
	 * ellipsis. A one pixel margin is maintained on the right to avoid 'drawRect'
	 * and 'drawLine' bounding conflicts where used elsewhere in this renderer.
	 *
	 * @param graphics
	 * @param textValue to draw
	 * @param maxWidth of clipped or unclipped string
	 * @param xStart start x-axis position for text
	 * @param y text start as fraction of cell height to SW text corner
	 * @param lineHeight as fraction of cell height
	 */
	protected void drawAlignedText(Graphics graphics, String textValue, int maxWidth, int xStart, double y, double lineHeight) {
		// This overload always left aligns.
		drawAlignedText(graphics, textValue, maxWidth, xStart, y, lineHeight, false);
	}
	
	/**
	 * Draw text to the specified maximum width, clipping as needed and displaying
	 * ellipsis. A one pixel margin is maintained on the right to avoid 'drawRect'
	 * and 'drawLine' bounding conflicts where used elsewhere in this renderer.
	 *
	 * @param graphics context being drawn to
	 * @param textValue to draw
	 * @param maxWidth of clipped or unclipped string
	 * @param xStart start x-axis position for text
	 * @param y text start as fraction of cell height to SW text corner
	 * @param lineHeight as fraction of cell height
	 * @param centered if true then text is centered within maxWidth from xStart
	 */
	protected void drawAlignedText(Graphics graphics, String textValue, int maxWidth, 
		int xStart, double y, double lineHeight, boolean centered) {
		//just return if maxWidth is negative, happens on end spans with no start
		if (maxWidth < 0) return;
		
		// A leading space pads left-aligned text away from the marker line. Centered text gets
		// none.
		if (!centered) textValue = " " + textValue;
		
		//clip text if exceeds maxWidth and add ellipsis
		boolean ellipsis = false;
		Rectangle2D textBounds = fontMetrics.getStringBounds(textValue, graphics);
		// Characters are dropped one at a time until the text plus "..." fits within maxWidth - 2;
		// a 40 pixel width allows 38. If no character fits, only "..." is drawn, even where it is
		// wider.
		while((int)textBounds.getWidth() > maxWidth - 2 && textValue.length() > 0) {
			textValue = textValue.substring(0, textValue.length() - 1);
			ellipsis = true;
			
			//get the bounds of the text and ellipsis
			textBounds = fontMetrics.getStringBounds(textValue + "...", graphics);
		}
		if (ellipsis) textValue += "...";
		
		//draw the text within width to discover text extent so that centering can be applied
		Color color = graphics.getColor();
		// textBounds now measures the final string, ellipsis included, which the centering below
		// relies on. The text takes the table foreground because this renderer's own foreground is
		// the table background.
		graphics.setColor(table.getForeground());
		
		//if centered x-position then adjust to account for extent of text
		if (centered) xStart += (int)((maxWidth - (int)textBounds.getWidth()) * 0.5D + 0.5D);
		
		// Baseline = top of the band plus half of (band height + ascent - descent), rounded. With
		// height 40, y 0.5, lineHeight 0.5, ascent 12 and descent 3: 20 + 14.5 + 0.5 gives 35.
		graphics.drawString(textValue, xStart, 
        (int)(headerRect.getHeight() * y + (headerRect.getHeight() * lineHeight + 
        fontMetrics.getLineMetrics(textValue, graphics).getAscent() - 
        fontMetrics.getLineMetrics(textValue, graphics).getDescent()) * 0.5D + 0.5D));
		// The caller's color is restored so later drawing is not affected.
		graphics.setColor(color);
	}

	/**
	 * Draws a horizontal line of the specified color across this cell at the nominated 
	 * vertical (y) position.
	 *
	 * @param graphics context being drawn to
	 * @param lineColor color of the line
	 * @param yPos vertical position of the line
	 */
	protected void drawHorizontalLine(Graphics graphics, Color lineColor, int yPos) {
		// A null color draws nothing.
		if (lineColor != null) {
			Color color = graphics.getColor();
			graphics.setColor(lineColor);
			graphics.drawLine(0, yPos, headerRect.width, yPos);
			graphics.setColor(color);
		}
	}

	/**
	 * Paints the major scale per indexes specified on the spans list for 
	 * rows using this renderer.
	 *
	 * @param graphics context
	 */
	protected void paintMajorScale(Graphics graphics) {
		if (majorSpans == null || majorScaleColor == null) return;
		
		//major scale fill rect, this column only
		if (fillMajorScale) {
			Color color = graphics.getColor();
			graphics.setColor(majorScaleColor);
			// The fill covers the whole cell less one pixel when no minor row shows, otherwise the
			// top half rounded: height 41 gives 21.
			graphics.fillRect(0, 0, headerRect.width, (minorSpans == null || hideMinorScale)? headerRect.height - 1: (int)(headerRect.height * 0.5D + 0.5D));
			graphics.setColor(color);
		}
		
		//draw major scale marks
		for(int i = 0; i < majorSpans.length; ++i) {
			//normal major scale vertical bar
			drawVerticalLine(graphics, majorScaleColor, majorSpans[i], 0, 
				((minorSpans == null || hideMinorScale)? headerRect.height: (int)(headerRect.height * 0.5D + 0.5D)) - 1);
			
			//smaller, brighter inset line locates top-left
			if (fillMajorScale) {
				// Offsets 1 and width - 1 give a bevel: lighter just right of the marker, darker
				// at the cell's right edge. drawVerticalLine draws only markers that belong to
				// this column.
				drawVerticalLine(graphics, majorScaleColor.brighter(), majorSpans[i], 0, 
					((minorSpans == null || hideMinorScale)? headerRect.height: (int)(headerRect.height * 0.5D + 0.5D)) - 1, 1);
				//smaller, darker inset line locates bottom right
				drawVerticalLine(graphics, majorScaleColor.darker(), 
					majorSpans[i], 0, 
					((minorSpans == null || hideMinorScale)? headerRect.height: (int)(headerRect.height * 0.5D + 0.5D)) - 1, headerRect.width - 1);
			}
		}
		
		//paint the top and bottom of the major scale cells
		if (fillMajorScale) {
			// The bottom border sits on the same half line as the fill, and both move to the cell
			// bottom when the minor row is hidden.
			drawHorizontalLine(graphics, majorScaleColor.brighter(), 0);
			drawHorizontalLine(graphics, majorScaleColor.darker(), (minorSpans == null || hideMinorScale)? headerRect.height - 1: (int)(headerRect.height * 0.5D + 0.5D));
		} else {
			drawHorizontalLine(graphics, majorScaleColor, 0);
			drawHorizontalLine(graphics, majorScaleColor, (minorSpans == null || hideMinorScale)? headerRect.height - 1: (int)(headerRect.height * 0.5D + 0.5D));
		}
	}
	
	/**
	 * Paints the minor scale per indexes specified on the spans list for 
	 * rows using this renderer.
	 *
	 * @param graphics context
	 */
	protected void paintMinorScale(Graphics graphics) {
		if (hideMinorScale || minorSpans == null || minorScaleColor == null) return;
		
		//minor scale fill rect, this column only
		if (fillMinorScale) {
			Color color = graphics.getColor();
			graphics.setColor(minorScaleColor);
			// The fill starts two pixels below the half line, leaving the row at half + 1 for the
			// brighter top border drawn at the end.
			graphics.fillRect(0, (int)(headerRect.height * 0.5D + 0.5D) + 2, headerRect.width, 
				(int)(headerRect.height * 0.5D + 0.5D) - 1);
			graphics.setColor(color);
		}
		
		//draw minor scale marks
		for(int i = 0; i < minorSpans.length; ++i) {
			//normal minor scale vertical bar
			drawVerticalLine(graphics, minorScaleColor, minorSpans[i], 
				(int)(headerRect.height * 0.5D + 0.5D) + 1, headerRect.height - 1);
			
			//smaller, brighter inset line locates top-left
			if (fillMinorScale) {
				drawVerticalLine(graphics, minorScaleColor.brighter(), 
					minorSpans[i], (int)(headerRect.height * 0.5D + 0.5D) + 1, headerRect.height - 1, 1);
				
				//smaller, darker inset line locates bottom right
				int w = spanWidth(i);
				// spanWidth gives -1 for the last span, and spans of 2 pixels or less get no
				// right-hand dark line. For spans crossing columns, w - 1 may fall beyond this
				// cell.
				if (w > 2) {
					drawVerticalLine(graphics, minorScaleColor.darker(), 
						minorSpans[i], (int)(headerRect.height * 0.5D + 0.5D) + 1, headerRect.height - 1, w - 1);
				}
				
				//right span divider also
				drawVerticalLine(graphics, minorScaleColor.darker(), minorSpans[i], 
					(int)(headerRect.height * 0.5D + 0.5D) + 1, headerRect.height - 1,
					-1);
			}
		}
		
		//draw a right border when the next minor span starts at the next column
		Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
		if (identifier instanceof Integer) {
			//data index of this column
			int currentIndex = ((Integer)identifier).intValue();
			
			// Draws this cell's right edge when the minor span after the one covering this column
			// starts exactly at the left edge of the next view column. When indexOfMinorSpan gives
			// -1, the check falls on minorSpans[0].
			int minorSpanIndex = indexOfMinorSpan(currentIndex);
			if (column < table.getColumnCount() - 1 && minorSpanIndex < minorSpans.length - 2) {
				//right border where the following minor span begins
				identifier = table.getColumnModel().getColumn(column + 1).getIdentifier();
				if (identifier instanceof Integer && 
					minorSpans[minorSpanIndex + 1] != null &&
					minorSpans[minorSpanIndex + 1].getIndex() == ((Integer)identifier).intValue() &&
					minorSpans[minorSpanIndex + 1].getPosition() < 0.000001D) {
					
					//final right column border going from the minor scale into the next 
					drawVerticalLine(graphics, minorScaleColor.darker(), 
						new IndexPosition(currentIndex, 0), (int)(headerRect.height * 0.5D + 0.5D) + 1, headerRect.height - 1, headerRect.width - 1);
				}
			}
		}
	
		//paint the top and bottom of the minor scale cells
		if (fillMinorScale) {
			// Top border at half + 1, directly above the fill that starts at half + 2.
			drawHorizontalLine(graphics, minorScaleColor.brighter(), (int)(headerRect.height * 0.5D + 0.5D) + 1);
			drawHorizontalLine(graphics, minorScaleColor.darker(), headerRect.height - 1);
		} else {
			drawHorizontalLine(graphics, minorScaleColor, headerRect.height - 1);
		}
	}

	/**
	 * Draw a vertical bar for the specified span with the given color
	 * between the starting y-axis and ending positions.
	 *
	 * @param graphics current context being drawn to
	 * @param lineColor of the vertical line
	 * @param span for which an offset index line is being drawn
	 * @param start vertical axis position
	 * @param end vertical axis position
	 */
	protected void drawVerticalLine(Graphics graphics, Color lineColor, IndexPosition span, int start, int end) {
		drawVerticalLine(graphics, lineColor, span, start, end, 0);
	}
		
	/**
	 * Draw a vertical bar for the specified span with the given color,
	 * starting and ending positions combined with an offset index if needed.
	 *
	 * @param graphics current context being drawn to
	 * @param lineColor of the vertical line
	 * @param span for which an offset index line is being drawn
	 * @param yStart vertical axis position
	 * @param yEnd vertical axis position
	 * @param indexOffset from drawn span for borders etc.
	 */
	protected void drawVerticalLine(Graphics graphics, Color lineColor, 
		IndexPosition span, int yStart, int yEnd, int indexOffset) {

		//no color or span, just return
		if (lineColor == null || span == null || table == null) return;
		
		// Only spans whose index equals this column's identifier are drawn, so callers can loop
		// over every span and leave the filtering to this method.
		Object identifier  = table.getColumnModel().getColumn(column).getIdentifier();
		if (!(identifier instanceof Integer)) return;

		//the span corresponds to a different column
		if (span.getIndex() != ((Integer)identifier).intValue()) return;
		
		//draw in the appropriate color and line width converted to screen position from the index position
		Color color = graphics.getColor();
		graphics.setColor(lineColor);
		// Also refreshes the cached headerRect as a side effect.
		headerRect = table.getTableHeader().getHeaderRect(this.column);
		int xPos = (int)(span.getPosition() * headerRect.getWidth() + 0.5D);
		// Position 1.0 would land one past the last pixel, so it is pulled back: width 100 gives
		// 99.
		if (xPos == headerRect.getWidth()) xPos--;
		graphics.drawLine(xPos + indexOffset, yStart, xPos + indexOffset, yEnd);
		graphics.setColor(color);
	}
    
    /** 
     * Constrains property change listeners only to listen for changes
     * in contained properties. Implements the 'firePropertyChange()' 
     * base method.
     *
     * @param propertyName that changed
     * @param oldValue of the property
     * @param newValue of the property
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        //constrain fired property handling to handle only defined properties
        if (propertyName != null && (
            propertyName.equals(CENTER_MAJOR_TEXT) ||
            propertyName.equals(FILL_MAJOR_SCALE) ||
            propertyName.equals(MAJOR_SCALE_COLOR) ||
            propertyName.equals(CENTER_MINOR_TEXT) ||
            propertyName.equals(FILL_MINOR_SCALE) ||
            propertyName.equals(MINOR_SCALE_COLOR) ||
            propertyName.equals(HIDE_MINOR_SCALE))) {

            //use the same event in all notifications 
            PropertyChangeListener[] listeners = getPropertyChangeListeners();
            // With no listeners, no event is built.
            if (listeners == null || listeners.length == 0) return;

            // One event object is shared by every listener. Other names go to
            // DefaultTableCellRenderer, which drops most property events, so routing these names
            // past it is what lets listeners see them.
            PropertyChangeEvent event = new PropertyChangeEvent(this, 
                propertyName, oldValue, newValue);
            for(int i = 0; i < listeners.length; ++i) {
                listeners[i].propertyChange(event);
            }
        } else {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
