package com.zenbetro.ui;

/**
 * A table whose header spans a number of rows.
 */
public interface TableHeaderRowNumberAccess {
    void setTableHeaderRowNumber(int rowNumber);

    int getTableHeaderRowNumber();
}
