/*
 * Widens table columns to fit their widest cell or header text, once in the constructor and again
 * on each fitColumns call. For each column in the range it measures every row's value with the
 * table font. When no Graphics is available yet, or a value is null, it uses the cell renderer's
 * preferred width instead, and it then does the same for the header. The width never drops below
 * preferredColumnWidth, and a margin of 5%, clamped to 10..100 pixels, is added. With an explicit
 * column range the result becomes the minimum width; otherwise it becomes the preferred width.
 */
package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;

/** Automatic fitting of table columns widths to contents. */

public class TableColumnFitter {

    /**
     * Floor used when the constructor gets a width below 1.
     */
    public final static int DEFAULT_MIN_COLUMN_WIDTH = 75;
    protected JTable table;
    protected int preferredColumnWidth;
    protected boolean ignoreRowsWithNullValues;
    protected ToStringProvider toStringProvider;
    protected int fromColumn;
    /**
     * -1 in either bound means no limit on that side; the shorter constructors pass -1 for both.
     */
    protected int toColumn;

    public TableColumnFitter(JTable table) {
        this(table, 0, false, null, -1, -1);
    }

    public TableColumnFitter(JTable table, int preferredColumnWidth) {
        this(table, preferredColumnWidth, false, null, -1, -1);
    }

    public TableColumnFitter(JTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues) {
        this(table, preferredColumnWidth, ignoreRowsWithNullValues, null, -1, -1);
    }

    public TableColumnFitter(JTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues, ToStringProvider toStringProvider) {
        this(table, preferredColumnWidth, ignoreRowsWithNullValues, toStringProvider, -1, -1);
    }

    public TableColumnFitter(JTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues, ToStringProvider toStringProvider, int fromColumn, int toColumn) {
        if (table == null) {
            throw new IllegalArgumentException("Table missining.");
        }
        this.table = table;
        // For example 0 or -5 becomes 75; the setter below applies no such floor.
        if (preferredColumnWidth < 1) {
            this.preferredColumnWidth = DEFAULT_MIN_COLUMN_WIDTH;
        } else {
            this.preferredColumnWidth = preferredColumnWidth;
        }
        this.ignoreRowsWithNullValues = ignoreRowsWithNullValues;
        this.toStringProvider = toStringProvider;
        this.fromColumn = fromColumn;
        this.toColumn = toColumn;

        // Fitting happens at construction; later setter changes take effect only with another
        // fitColumns call.
        fitColumns();
    }

    public void fitColumns() {
        // getGraphics yields null while the table is not displayable; fontMetrics then stays null,
        // and every cell goes through its renderer.
        Graphics g = table.getGraphics();
        FontMetrics fontMetrics = null;
        Font font = table.getFont();
        if (font == null) {
            font = UIManager.getFont("Table.font");
        }
        if (g != null) {
            fontMetrics = g.getFontMetrics(font);
        }

        Graphics headerGraphics = table.getTableHeader().getGraphics();
        FontMetrics headerFontMetrics = null;
        Font headerFont = table.getTableHeader().getFont();
        if (headerFont == null) {
            headerFont = UIManager.getFont("TableHeader.font");
        }
        if (headerGraphics != null) {
            headerFontMetrics = headerGraphics.getFontMetrics(headerFont);
        }

        // Last valid column index; with no columns it is -1, so to becomes -1 and the loop does
        // not run.
        int columnCountLimit = table.getColumnCount() - 1;
        int from = fromColumn;
        if (from < 0) {
            from = 0;
        }
        // A start past the end falls back to the first column, while an end past it is clamped to
        // the last.
        if (from > columnCountLimit) {
            from = 0;
        }
        int to = toColumn;
        if (to < 0) {
            to = columnCountLimit;
        }
        if (to > columnCountLimit) {
            to = columnCountLimit;
        }
        for (int i = from; i < to + 1; ++i) {
            int maxWidth = preferredColumnWidth;
            for (int j = 0; j < table.getRowCount(); ++j) {
                String text = null;
                // When ignoring is on, a row is skipped if any of its cells is null, not just the
                // cell in this column.
                if (ignoreRowsWithNullValues == false || rowHasNullValues(j) == false) {
                    Object value = table.getValueAt(j, i);
                    if (value != null && fontMetrics != null) {
                        if (toStringProvider != null) {
                            // A provider that returns null falls back to the value's own toString.
                            text = toStringProvider.toString(value);
                        }
                        if (text == null) {
                            text = value.toString();
                        }
                        int width = (int) (Math.ceil((fontMetrics.getStringBounds(text, g)).getWidth()));
                        if (maxWidth < width) {
                            maxWidth = width;
                        }
                    } else {
                        // Null values and the case with no metrics use the renderer's preferred
                        // width, which includes its insets.
                        Component c = table.getCellRenderer(j, i).getTableCellRendererComponent(table, value, false, false, j, i);
                        if (maxWidth < c.getPreferredSize().width) {
                            maxWidth = c.getPreferredSize().width;
                        }
                    }
                }
            }
            String text = table.getColumnName(i);
            if (text != null && headerFontMetrics != null) {
                int width = (int) (Math.ceil((headerFontMetrics.getStringBounds(text, headerGraphics)).getWidth()));
                if (maxWidth < width) {
                    maxWidth = width;
                }
            } else {
                // The header is measured with the default header renderer, and 0 is passed as its
                // row.
                Component c = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, text, false, false, 0, i);
                if (maxWidth < c.getPreferredSize().width) {
                    maxWidth = c.getPreferredSize().width;
                }
            }
            // For example maxWidth 300 gives 15, 100 gives 5 raised to 10, and 3000 gives 150
            // capped at 100.
            int delta = (int) (maxWidth * 0.05d);
            if (delta < 10) {
                delta = 10;
            }
            if (delta > 100) {
                delta = 100;
            }
            maxWidth += delta;

            // A valid bound on either side makes the width a minimum, so the user cannot shrink
            // the column below the fit.
            if ((fromColumn > -1 && fromColumn <= columnCountLimit) || (toColumn > -1 && toColumn <= columnCountLimit)) {
                table.getColumnModel().getColumn(i).setMinWidth(maxWidth);
            } else {
                table.getColumnModel().getColumn(i).setPreferredWidth(maxWidth);
            }
        }
        // Graphics from getGraphics are released here once all columns are done.
        if (g != null) {
            g.dispose();
        }
        if (headerGraphics != null) {
            headerGraphics.dispose();
        }
    }

    /**
     * Checks every column of the row, whatever the fitting range.
     */
    protected boolean rowHasNullValues(int row) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getValueAt(row, i) == null) {
                return true;
            }
        }
        return false;
    }

    public int getPreferredColumnWidth() {
        return preferredColumnWidth;
    }

    /**
     * Stored unchecked; a value below 1 is not replaced by the default here.
     */
    public void setPreferredColumnWidth(int width) {
        preferredColumnWidth = width;
    }

    public boolean isIgnoreRowsWithNullValues() {
        return ignoreRowsWithNullValues;
    }

    public void setIgnoreRowsWithNullValues(boolean ignore) {
        ignoreRowsWithNullValues = ignore;
    }

}
