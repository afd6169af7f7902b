package com.zenbetro.gantt;

import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.TableHeaderRowNumberAccess;
import com.zenbetro.ui.check.CheckTreeTable;

/**
 * This implements a CheckTreeTable which additionally holds
 * a table header row number.
 */
public class RowNumberCheckTreeTable extends CheckTreeTable
    implements TableHeaderRowNumberAccess {
    /**
     * Defaults to 1. The setter stores any value unchecked, zero and negatives included.
     */
    private int headerRowNumber = 1;

    /**
     * Creates a new RowNumberCheckTreeTable instance.
     */
    public RowNumberCheckTreeTable() {
        super();
    }

    /**
     * Creates a new RowNumberCheckTreeTable instance with 
     * the specified treetable model.
     *
     * @param model of the tree table
     */
    public RowNumberCheckTreeTable(TreeTableModel model) {
        super(model);
    }

    /**
     * Specify the shown header row number.
     *
     * @param headerRowNumber header row number, 1 by default
     */
    public void setTableHeaderRowNumber(int headerRowNumber) {
        // Stored only; nothing here repaints or resizes the header.
        this.headerRowNumber = headerRowNumber;
    }

    /**
     * Return the specified header row number.
     *
     * @return header row number, 1 by default
     */
    public int getTableHeaderRowNumber() {
        return headerRowNumber;
    }
}
