package com.zenbetro.ui.check;

import com.zenbetro.ui.StandardDefaultValueProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Класс используется для задания специальных значений редактируемых ячеек
 * для каждой ноды и колонки.
 */
public class CustomValuesProvider extends StandardDefaultValueProvider {
    // Key - нода, Value - List из CustomValuesHolder по номеру колонки
    protected HashMap values = new HashMap();

    /**
     * Добавить кастомные значения для ноды, если ранее не была назначена, или заменить старые.
     */
    public synchronized Object[] putCustomValues(Object target, int column, Object[] newValues) {
        return putCustomValues(target, column, newValues, true);
    }

    /**
     * Добавить кастомные значения для ноды для определенной колонки, с признаком
     * редактируемости (isEditable).
     * @return массив старых кастомных значений (null, если раньше добавления не было).
     */
    public synchronized Object[] putCustomValues(Object target, int column, Object[] newValues, boolean isEditable) {
        // Each column maps to its own slot in the target's list, and missing slots are filled with
        // null. For example, column 3 on an empty list gives [null, null, null, holder].
        Object[] oldValues = null;
        List list = (List)values.get(target);
        if (list == null) {
            list = new ArrayList();
            values.put(target, list);
        }
        if (list.size() <= column) {
            while (list.size() < column) list.add(null);
            list.add(new CustomValuesHolder(newValues, isEditable));
        } else {
            // Removing and then inserting at the same index keeps the other columns in place. The
            // result stays null for a slot that was only padding.
            CustomValuesHolder oldHolder = (CustomValuesHolder)list.remove(column);
            if (oldHolder != null) oldValues = oldHolder.values;
            list.add(column, new CustomValuesHolder(newValues, isEditable));
        }
        return oldValues;
    }

    public synchronized Object[] getCustomValues(Object target, int column) {
        List list = (List)values.get(target);
        if (list != null && list.size() > column) {
            CustomValuesHolder h = (CustomValuesHolder)list.get(column);
            if (h != null) return h.values;
        }
        return null;
    }

    /**
     * Редактируется ли определенная колонка. Если значение для нее не задавалось,
     * колонка считается редактируемой.
     */
    public synchronized boolean getIsEditable(Object target, int column) {
        List list = (List)values.get(target);
        if (list != null && list.size() > column) {
            CustomValuesHolder h = (CustomValuesHolder)list.get(column);
            if (h != null) return h.isEditable;
        }
        // Columns with no holder count as editable.
        return true;
    }

    private class CustomValuesHolder {
        Object[] values;
        boolean isEditable;

        /**
         * The one-argument form makes the column editable.
         */
        CustomValuesHolder(Object[] values) {
            this(values, true);
        }

        CustomValuesHolder(Object[] values, boolean isEditable) {
            this.values = values;
            this.isEditable = isEditable;
        }
    }
}
