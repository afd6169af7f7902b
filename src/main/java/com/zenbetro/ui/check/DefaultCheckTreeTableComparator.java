package com.zenbetro.ui.check;

import com.zenbetro.ui.AscendingTextComparator;

/**
 * Сравниватель двух значений данной колонки по-умолчанию.
 *
 * Если comparable объекты и типы совпадают, то вызывается их compareTo.
 * Иначе работает как TextComparator.
 */
public class DefaultCheckTreeTableComparator extends CheckTreeTableColumnComparator {
    AscendingTextComparator textComparator = new AscendingTextComparator();

    public int compare(Object o1, Object o2) {
        if (o1 instanceof CheckTreeTableNode && o2 instanceof CheckTreeTableNode) {
            Object v1 = ((CheckTreeTableNode)o1).getColumnValue(getColumn());
            Object v2 = ((CheckTreeTableNode)o2).getColumnValue(getColumn());

            // compareTo is used only when v2 is of v1's class or a subclass of it. Null values and
            // mixed types are compared as text.
            if (v1 instanceof Comparable && v2 != null && v1.getClass().isAssignableFrom(v2.getClass())){
                return ((Comparable)v1).compareTo(v2);
            } else {
                return textComparator.compare(v1, v2);
            }
        }
        // Objects that are not nodes compare as equal.
        return 0;
    }
}
