/*
 * Renders a table header cell with the column title and a sort marker, painting everything itself
 * instead of through the label's text. getTableCellRendererComponent stores the table, value and
 * cell position in fields and gives the label only a placeholder HTML string with one line per
 * header row, so that the label's size fits. paintComponent then fills a raised background, and
 * customPaint draws the real title. Sort state comes from a map keyed by table, whose SortHolder
 * gives the sorted model column and a mode: 0 ascending, 1 descending, any other value natural. An
 * icon shows the state when one exists; otherwise a text marker does.
 */
package com.zenbetro.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SortTableHeaderCellRenderer extends DefaultTableCellRenderer {

    /**
     * Property name fired by setCenterText.
     */
    public final static String CENTER_TEXT = "com.zenbetro.ui.SortTableHeaderCellRenderer.centerText";
    /**
     * Takes the place of a null natural icon, so unsorted columns still get an icon and no text
     * marker.
     */
    public final static Icon BLANK_ICON = new BlankIcon();

    protected Icon ascendingIcon;
    protected Icon descendingIcon;
    protected Icon naturalIcon;
    protected String ascendingString;
    protected String descendingString;
    protected boolean centerText = true;
    protected Font font;
    protected FontMetrics fontMetrics;
    protected Map sortHoldersMap;
    /**
     * Fields from here on hold only the cell prepared last, and paintComponent reads them, so a
     * prepare call must come before each paint.
     */
    protected JTable table;
    protected Object value;
    protected boolean isSelected;
    protected boolean hasFocus;
    protected int row;
    protected int column;
    protected Rectangle cellRect;

    public SortTableHeaderCellRenderer() {
        this(null, null, null);
    }

    public SortTableHeaderCellRenderer(Icon ascendingIcon, Icon descendingIcon) {
        this(ascendingIcon, descendingIcon, null);
    }

    public SortTableHeaderCellRenderer(Icon ascendingIcon, Icon descendingIcon, Icon naturalIcon) {
        init(ascendingIcon, descendingIcon, naturalIcon);
    }

    /**
     * Icons stay null here, so chooseIcon yields null and customPaint falls back to these strings
     * as sort markers.
     */
    public SortTableHeaderCellRenderer(String ascendingSting, String descendingString) {
        init(ascendingSting, descendingString, null);
    }

    /**
     * The sort-holder map is not copied; the copy needs its own setSortHoldersMap call.
     */
    public SortTableHeaderCellRenderer(SortTableHeaderCellRenderer other) {
        if (other == null) {
            throw new IllegalArgumentException("Can not copy parameters from null object.");
        }
        init(other.ascendingIcon, other.descendingIcon, other.naturalIcon);
        this.ascendingString = other.ascendingString;
        this.descendingString = other.descendingString;
        // Goes through the setter so property listeners on the copy hear the value.
        setCenterText(other.getCenterText());
    }

    /**
     * A null natural icon becomes BLANK_ICON.
     */
    private void init(Icon ascendingIcon, Icon descendingIcon, Icon naturalIcon) {
        this.ascendingIcon = ascendingIcon;
        this.descendingIcon = descendingIcon;
        if (naturalIcon != null) {
            this.naturalIcon = naturalIcon;
        } else {
            this.naturalIcon = BLANK_ICON;
        }
    }

    private void init(String ascendingString, String descendingString, Icon naturalIcon) {
        this.ascendingString = ascendingString;
        this.descendingString = descendingString;
        if (naturalIcon != null) {
            this.naturalIcon = naturalIcon;
        } else {
            this.naturalIcon = BLANK_ICON;
        }
    }

    public void setCenterText(boolean center) {
        Boolean oldValue = new Boolean(centerText);
        centerText = center;
        // Routed to the override below, which delivers CENTER_TEXT straight to the listeners.
        firePropertyChange(CENTER_TEXT, oldValue, new Boolean(centerText));
    }

    public boolean getCenterText() {
        return centerText;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.table = table;
        this.value = value;
        this.isSelected = isSelected;
        this.hasFocus = hasFocus;
        this.row = row;
        this.column = column;
        // Placeholder text with one line per header row; the real content is drawn in paintComponent.
        String text = "<html>.";
        // For example, a header row count of 3 gives "<html>.<br>.<br>.</html>", three lines tall;
        // a count of 1 or less, or a table without that interface, keeps one line.
        if (table instanceof TableHeaderRowNumberAccess) {
            int n = ((TableHeaderRowNumberAccess) table).getTableHeaderRowNumber();
            while (n > 1) {
                text += "<br>.";
                --n;
            }
        }
        text += "</html>";
        // The placeholder, not the value, goes to the label; the value is drawn later from the
        // stored field.
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }

    public void setSortHoldersMap(Map map) {
        sortHoldersMap = map;
    }

    /**
     * super is not called, so the placeholder dots are never painted; size comes from the header
     * rectangle of the stored column, not from this component's bounds.
     */
    protected void paintComponent(Graphics g) {
        font = getFont();
        if (font == null) font = UIManager.getFont("TableHeader.font");
        fontMetrics = getFontMetrics(font);
        cellRect = table.getTableHeader().getHeaderRect(column);

        Color background = UIManager.getColor("TableHeader.background");
        Color oldColor = g.getColor();
        g.setColor(background);
        g.fill3DRect(0, 0, cellRect.width, cellRect.height, true);
        g.setColor(oldColor);

        customPaint(g);
    }

    /**
     * Returns null when there is no map or no holder for this table; then chooseOrder also yields
     * "", so the cell shows only the title.
     */
    protected Icon chooseIcon() {
        Icon icon = null;
        if (sortHoldersMap != null) {
            SortHolder holder = (SortHolder) sortHoldersMap.get(table);
            if (holder != null) {
                int modelColumn = -1;
                // An Integer column identifier is taken as the model column; any other identifier
                // makes the view index get converted.
                Object identifier = table.getTableHeader().getColumnModel().getColumn(column).getIdentifier();
                if (identifier instanceof Integer == true) {
                    modelColumn = ((Integer) identifier).intValue();
                } else {
                    modelColumn = table.convertColumnIndexToModel(column);
                }
                // Columns other than the sorted one get the natural icon.
                if (holder.column == modelColumn) {
                    if (holder.mode == 0) {
                        icon = ascendingIcon;
                    } else if (holder.mode == 1) {
                        icon = descendingIcon;
                    } else {
                        icon = naturalIcon;
                    }
                } else {
                    icon = naturalIcon;
                }
            }
        }
        return icon;
    }

    protected String chooseOrder() {
        String order = "";
        if (sortHoldersMap != null) {
            SortHolder holder = (SortHolder) sortHoldersMap.get(table);
            if (holder != null) {
                int modelColumn = -1;
                Object identifier = table.getTableHeader().getColumnModel().getColumn(column).getIdentifier();
                if (identifier instanceof Integer == true) {
                    modelColumn = ((Integer) identifier).intValue();
                } else {
                    modelColumn = table.convertColumnIndexToModel(column);
                }
                if (holder.column == modelColumn) {
                    if (holder.mode == 0) {
                        // With neither an icon nor a string for this direction, an up-pointing
                        // triangle character serves as the marker.
                        if (ascendingIcon == null && ascendingString == null) {
                            order = new String(new Character('\u25B2').toString());
                        } else {
                            order = ascendingString;
                        }
                    } else if (holder.mode == 1) {
                        if (descendingIcon == null && descendingString == null) {
                            order = new String(new Character('\u25BC').toString());
                        } else {
                            order = descendingString;
                        }
                    } else {
                        order = "";
                    }
                } else {
                    order = "";
                }
            }
        }
        return order;
    }

    protected void customPaint(Graphics g) {
        Icon icon = chooseIcon();
        String order = "";
        // A text marker is sought only when no icon applies.
        if (icon == null) {
            order = chooseOrder();
        }
        String text = "";
        if (value != null) {
            text = value.toString();
        }
        // Four spaces always follow the title, even when the marker is empty.
        text += ("    " + order);
        drawText(g, text, icon);
    }

    protected void drawText(Graphics g, String text, Icon icon) {
        int offset = 4;
        // Room for text leaves out the icon and a 4-pixel gap; for example a 100-wide cell with a
        // 12-wide icon leaves 84.
        int width = cellRect.width - (icon != null ? (offset + icon.getIconWidth()) : 0);
        // Nothing is drawn when the icon alone is wider than the cell.
        if (width < 0) return;

        if (centerText == false) {
            // Left-aligned text gets a leading space as a margin.
            text = " " + text;
        }
        Rectangle2D textRect = fontMetrics.getStringBounds(text, g);
        int x = 0;
        if (centerText == true) {
            // Adding the icon room back gives x = round((cell width - text width) / 2), so the
            // text is centered in the whole cell; a 100-wide cell with 40-wide text gives x 30.
            x = (int) (((width - (int) textRect.getWidth() + (icon != null ? (offset + icon.getIconWidth()) : 0)) * 0.5d) + 0.5d);
        }
        // Shorten the text until it fits, leaving room for the ellipsis.
        boolean textIsReduced = false;
        // Drops one character at a time and re-measures with "..." appended until text plus x fits
        // 2 pixels inside the room; if every character goes, only "..." is drawn.
        while (((int) textRect.getWidth() + x) > width - 2 && text.length() > 0) {
            text = text.substring(0, (text.length() - 1));
            textIsReduced = true;
            textRect = fontMetrics.getStringBounds(text + "...", g);
            if (centerText == true) {
                x = (int) (((width - (int) textRect.getWidth() + (icon != null ? (offset + icon.getIconWidth()) : 0)) * 0.5d) + 0.5d);
            }
        }

        if (textIsReduced == true) {
            text = text + "...";
        }

        Color oldColor = g.getColor();
        g.setColor(table.getForeground());
        // Baseline at round((height + ascent - descent) / 2) centers the glyphs; height 20, ascent
        // 12 and descent 3 give y 15.
        int y = (int) (((cellRect.getHeight() + ((double) fontMetrics.getLineMetrics(text, g).getAscent()) - ((double) fontMetrics.getLineMetrics(text, g).getDescent())) * 0.5d) + 0.5d);
        g.drawString(text, x, y);
        g.setColor(oldColor);

        if (icon != null) {
            // The icon goes right after the drawn text, gap 4, centered vertically; textRect
            // already includes the "..." when the text was cut.
            icon.paintIcon(table.getTableHeader(), g, x + (int) textRect.getWidth() + offset, (int) (((cellRect.getHeight() - icon.getIconHeight()) * 0.5d) + 0.5d));
        }
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // CENTER_TEXT goes straight to every registered listener, so it does not depend on how the
        // superclass filters property events.
        if (propertyName != null && propertyName.equals(CENTER_TEXT) == true) {
            PropertyChangeListener[] listeners = getPropertyChangeListeners();
            if (listeners == null || listeners.length == 0) return;
            PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].propertyChange(evt);
            }
        } else {
            // Any other property keeps the superclass handling.
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

}
