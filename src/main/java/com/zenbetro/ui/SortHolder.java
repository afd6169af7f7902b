package com.zenbetro.ui;

/**
 * Sort state of a table: the sorted model column and the mode (0 ascending, 1 descending,
 * 2 natural order). Starts unsorted.
 */
public class SortHolder {
    public int column = -1;
    public int mode = 2;
}
