/*
 * A JTable with one extra integer property, the number of header rows, exposed through
 * TableHeaderRowNumberAccess. Every constructor passes its arguments unchanged to the matching
 * JTable constructor.
 */
package com.zenbetro.gantt;

import com.zenbetro.ui.TableHeaderRowNumberAccess;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
    Implements "table header row number" property.
*/
public class HeaderRowNumberTable extends JTable
                                  implements TableHeaderRowNumberAccess
{
    /**
     * Starts at one header row for every constructor.
     */
    private int headerRowNumber = 1;

    public HeaderRowNumberTable() {
    }

    public HeaderRowNumberTable(int rows, int cols) {
        super(rows, cols);
    }

    public HeaderRowNumberTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public HeaderRowNumberTable(TableModel tableModel) {
        super(tableModel);
    }

    public HeaderRowNumberTable(TableModel tableModel, TableColumnModel columnModel) {
        super(tableModel, columnModel);
    }

    public HeaderRowNumberTable(TableModel tableModel, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(tableModel, columnModel, selectionModel);
    }

    public HeaderRowNumberTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public void setTableHeaderRowNumber(int rows) {
        // The value is stored without checks, so zero or negative counts are kept as given.
        headerRowNumber = rows;
    }

    public int getTableHeaderRowNumber() {
        return headerRowNumber;
    }
}
