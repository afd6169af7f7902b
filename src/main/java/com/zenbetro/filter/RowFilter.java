package com.zenbetro.filter;

import java.util.Comparator;

/**
 * Orders the rows of a list (tasks, employee loads) for display.
 */
public interface RowFilter extends Comparator
{
}
