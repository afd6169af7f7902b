/*
 * Switches a table between whole-column selection and whole-row selection, depending on where a
 * mouse press lands. A press on the header clears the row selection, allows column selection and
 * selects the column under the pointer. A press on the table body clears the column selection and
 * allows row selection again. After either switch the optional Updateable is told, with the object
 * set through setValue or, when none is set, the table itself.
 */
package com.zenbetro.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** Manager for row and column selections. Use it in JTable and its JTableHeader. */

public class RowColumnSelectionManager extends MouseAdapter implements ValueAccess {

    /**
     * Optional listener told after each switch; null means nobody is told.
     */
    private Updateable updateable = null;
    /**
     * Object passed to updateable instead of the table while it is non-null.
     */
    private Object target = null;

    public RowColumnSelectionManager() {
        this(null);
    }

    public RowColumnSelectionManager(Updateable updateable) {
        this.updateable = updateable;
    }

    public void setValue(Object target) {
        this.target = target;
    }

    public Object getValue() {
        return target;
    }

    public void mousePressed(MouseEvent e) {
        Object src = e.getSource();
        if (src instanceof JTableHeader) {
            JTableHeader header = (JTableHeader) src;
            header.getTable().getSelectionModel().clearSelection();
            header.getTable().setRowSelectionAllowed(false);
            header.getColumnModel().setColumnSelectionAllowed(true);
            int index = header.getColumnModel().getColumnIndexAtX(e.getX());
            // Without Shift the selection becomes just the clicked column; with Shift only the
            // lead index moves, so the existing anchor stays and the selection stretches to this
            // column.
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) != InputEvent.SHIFT_MASK) {
                header.getColumnModel().getSelectionModel().setSelectionInterval(index, index);
            } else {
                header.getColumnModel().getSelectionModel().setLeadSelectionIndex(index);
            }
            if (updateable != null) {
                if (target != null) {
                    updateable.update(target);
                } else {
                    updateable.update(header.getTable());
                }
            }
        } else if (src instanceof JTable) {
            JTable table = (JTable) src;
            table.getColumnModel().getSelectionModel().clearSelection();
            table.getColumnModel().setColumnSelectionAllowed(false);
            table.setRowSelectionAllowed(true);
            if (updateable != null) {
                if (target != null) {
                    updateable.update(target);
                } else {
                    updateable.update(table);
                }
            }
        }
    }

}
