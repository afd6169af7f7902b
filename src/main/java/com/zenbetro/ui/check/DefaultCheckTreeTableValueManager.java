/*
 * Reads and writes cell values of CheckTreeTableNode rows for a tree table model and notifies
 * registered listeners of each change. setModel must be called before setValueAt. setValueAt
 * converts the input through CheckUtils.setNodeColumnValue, fires a ValueChangeEvent with the old
 * and new values and the column, and then tells the model that the node changed. Listeners are
 * stored with an optional filter and are called from a snapshot of the list.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeTableValueManager;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.ValueChangeEvent;
import com.zenbetro.ui.ValueChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Реализация TreeTableValueManager, задающей/возвращающей значение для
 * CheckTreeTableNode.
 */
public class DefaultCheckTreeTableValueManager implements TreeTableValueManager {
    private DefaultTreeTableModel model;
    private CreatorProvider creatorProvider;
    private ToStringProvider toStringProvider;
    private ArrayList listeners = new ArrayList();

    public DefaultCheckTreeTableValueManager() {
        this(null, null);
    }

    public DefaultCheckTreeTableValueManager(CreatorProvider creatorProvider, ToStringProvider toStringProvider) {
        this.creatorProvider = creatorProvider;
        this.toStringProvider = toStringProvider;
        // A null string provider is replaced here, so later calls never need to check it. A null
        // creator provider is kept and means default creators.
        if (this.toStringProvider == null) this.toStringProvider = Utils.DEFAULT_TO_STRING_PROVIDER;
    }

    public void setModel(DefaultTreeTableModel model) {
        if (model == null) throw new IllegalArgumentException("Model is null.");
        this.model = model;
    }

    public Object getValueAt(Object element, int column) {
        CheckTreeTableNode node = (CheckTreeTableNode)element;
        // Value columns return the stored object, and other columns return the display string.
        if (node.isValueColumn(column)) {
            return node.getColumnValue(column);
        } else {
            return node.getColumnDisplayValue(column);
        }
    }

    public void setValueAt(Object newValue, Object element, int column) {
        if (model == null) throw new IllegalStateException("Model is null.");
        // Column 0 and columns outside the model are ignored, so the tree column cannot be written
        // through here.
        if (column <= 0 || column >= model.getColumnCount()) return;

        CheckTreeTableNode node = (CheckTreeTableNode)element;
        String type = node.getColumnType(column);
        // When the node has no type for the column, the model's column class name is used.
        if (type == null) type = model.getColumnClass(column).getName();
        // The old value is read before the node changes, so the event can carry both values.
        Object oldValue = getValueAt(element, column);

        CheckUtils.setNodeColumnValue(type, newValue, node, column, creatorProvider,
                toStringProvider);

        // newValue here is the raw input, not the converted value the node now holds.
        fireValueChange(node, newValue, oldValue, column);

        model.nodeChanged(node);
    }

    protected void fireValueChange(Object target, Object newValue, Object oldValue,
            int column) {
        ValueChangeEvent e = null;
        List list;
        synchronized (this) {
            // Listeners are called on a copy taken under the lock, so a listener may add or remove
            // registrations during notification without disturbing this loop.
            list = (List)listeners.clone();
        }
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            ValueChangeListenerHolder holder = (ValueChangeListenerHolder)iter.next();

            // The event is built once, for the first listener, and shared by every filter and
            // listener; with no listeners none is built.
            if (e == null) {
                e = new ValueChangeEvent(this, target, newValue, oldValue);
                e.putProperty("column", new Integer(column));
            }

            if (holder.filter != null && !holder.filter.accept(e)) continue;
            holder.listener.valueChanged(e);
        }
    }

    public synchronized void addValueChangeListener(ValueChangeListener listener,
            ObjectFilter filter) {
        listeners.add(new ValueChangeListenerHolder(listener, filter));
    }

    public synchronized void removeValueChangeListener(ValueChangeListener listener) {
        ValueChangeListenerHolder holder = new ValueChangeListenerHolder(listener, null);
        // Holder equality compares only the listener, so this holder with a null filter matches
        // every registration of the listener whatever its filter, and the loop removes all of
        // them.
        while (listeners.remove(holder)) {
            // снимаем все регистрации этого слушателя
        }
    }

    private class ValueChangeListenerHolder {
        ValueChangeListener listener;
        ObjectFilter filter;

        ValueChangeListenerHolder(ValueChangeListener listener, ObjectFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof ValueChangeListenerHolder)) return false;
            ValueChangeListenerHolder that = (ValueChangeListenerHolder)obj;

            if (listener != null) {
                if (!listener.equals(that.listener)) return false;
            } else if (that.listener != null) {
                return false;
            }

            return true;
        }

        /**
         * The hash uses only the listener, consistent with equals.
         */
        public int hashCode() {
            int h = 0;
            if (listener != null)  h ^= listener.hashCode();
            return h;
        }
    }
}
