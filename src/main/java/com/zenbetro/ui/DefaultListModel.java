package com.zenbetro.ui;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model over a List, showing each element through a ToStringProvider when one is set.
 * get(int) gives the element itself.
 */
public class DefaultListModel extends AbstractListModel {
    private List list;
    private ToStringProvider toStringProvider;

    public DefaultListModel(List list) {
        this.list = list;
    }

    public void setToStringProvider(ToStringProvider toStringProvider) {
        this.toStringProvider = toStringProvider;
        fireContentsChanged(this, 0, list.size() - 1);
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int getSize() {
        return list.size();
    }

    public Object getElementAt(int index) {
        Object element = list.get(index);
        return toStringProvider != null ? toStringProvider.toString(element) : element;
    }
}
