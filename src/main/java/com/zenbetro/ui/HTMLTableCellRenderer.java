/*
 * Draws table cell text as HTML using Swing's BasicHTML views and caches one view per cell for
 * each table. After painting a cell, it grows the row so the tallest cached view in that row fits.
 */
package com.zenbetro.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class HTMLTableCellRenderer extends MultiTableCellRenderer {

    /**
     * Maps each table weakly to a weak reference to its view array. The same array is also stored
     * as a client property of the table, so it stays reachable exactly as long as the table does.
     */
    protected WeakHashMap tablesMap = new WeakHashMap();

    /** Client property key under which each table holds its own views for this renderer. */
    private final Object viewsKey = new Object();

    /**
     * The text is kept beside its view so a changed cell can be detected and its view rebuilt.
     */
    private class ViewHolder {
        View view;
        String text;

        ViewHolder(View view, String text) {
            this.view = view;
            this.text = text;
        }
    }

    public HTMLTableCellRenderer() {
        this(true, null);
    }

    public HTMLTableCellRenderer(boolean drawVerticalLines) {
        this(drawVerticalLines, null);
    }

    public HTMLTableCellRenderer
    (boolean drawVerticalLines, ToStringProvider toStringProvider) {
        this.drawVerticalLines = drawVerticalLines;
        this.toStringProvider = toStringProvider;
    }

    /**
     * Copies the settings only; the new renderer starts with an empty view cache.
     */
    public HTMLTableCellRenderer(HTMLTableCellRenderer other) {
        this(other.drawVerticalLines, other.toStringProvider);
        this.tabSize = other.tabSize;
    } 
 
    /**
     * Runs in a loop because each pass can expose another match. For example, "a  &#1" becomes "a
     * &#0032;&#1", which still contains " &#", and then becomes "a&#0032;&#0032;&#1".
     */
    protected void drawText
    (Graphics g, String text, FontMetrics fontMetrics, 
     Rectangle2D textRect, int width, int x, int y) {

        /* Replace a space before a character reference with its numeric form. */
        while (text.indexOf(" &#") != -1)
            text = text.replaceAll(" &#", "&#0032;&#"); 

        // Rows with null values, as reported by the superclass, are drawn as plain text by the
        // superclass.
        if (hasNullValuesOnTheRow()) {
            super.drawText(g, text, fontMetrics, textRect, width, x, y);
            return;
        }

        WeakReference viewsRef = (WeakReference)tablesMap.get(table);
        ViewHolder[][] tableViews = 
            viewsRef == null ? null : (ViewHolder[][])viewsRef.get();

        // The cache is rebuilt when it is missing, has been collected, or no longer matches the
        // table's row or column count; every cached view is dropped then.
        if (tableViews == null ||
            tableViews.length != table.getRowCount() ||
            tableViews[0].length != table.getColumnCount()) {
            tableViews = new ViewHolder
            [table.getRowCount()][table.getColumnCount()];
            tablesMap.put(table, new WeakReference(tableViews));
            table.putClientProperty(viewsKey, tableViews);
        }

        // A view is rebuilt only when the text differs, ignoring surrounding whitespace.
        if (tableViews[row][column] == null ||
            !text.trim().equals(tableViews[row][column].text.trim()))
            tableViews[row][column] = 
                new ViewHolder
                (BasicHTML.createHTMLView(table, text), text);

        if (tableViews[row][column] == null)
            return;

        // The view is painted across the cell width.
        Rectangle rect = new Rectangle(width, 0);
        tableViews[row][column].view.paint(g, rect);
        // The preferred height is rounded to the nearest pixel, for example 17.6 becomes 18.
        int maxYSpan = (int)
        (tableViews[row][column].view.getPreferredSpan(View.Y_AXIS) + 0.5);

        // Only cells that already have a cached view count toward the row height.
        for (int col = 0; col < table.getColumnCount(); col++)
            if (col != column && tableViews[row][col] != null) {
                int ySpan = (int)
                (tableViews[row][col].view.getPreferredSpan(View.Y_AXIS) + 0.5);
                if (maxYSpan < ySpan)
                    maxYSpan = ySpan;
            }

        // The row height is changed only to a value of 16 or more, and the cell is painted again
        // at the new height. For example, spans of 14 and 20 set the row to 20, while spans of 10
        // and 12 leave it unchanged.
        if (maxYSpan != table.getRowHeight(row) && maxYSpan >= 16) {
            table.setRowHeight(row, maxYSpan);
            tableViews[row][column].view.paint(g, rect);
        }
    }
}
