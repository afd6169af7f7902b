package com.zenbetro.gantt;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * A node of a chart tree: id, name, parameters shown as columns, child nodes and a parent. Every
 * change is reported to the change listeners.
 */
public interface ChartNode extends PropertyChangeListener {

  String getId();

  void setId(String id);

  String getName();

  void setName(String name);

  boolean hasParameters();

  int getParameterCount();

  Serializable getParameter(int index);

  void addParameter(Serializable parameter);

  void addParameter(int index, Serializable parameter);

  void setParameter(int index, Serializable parameter);

  Serializable removeParameter(int index);

  boolean hasChildren();

  int getChildCount();

  ChartNode getChild(int index);

  void addChild(ChartNode child);

  void addChild(int where, ChartNode child);

  boolean removeChild(ChartNode child);

  ChartNode removeChildAt(int index);

  ChartNode getParent();

  void setParent(ChartNode parent);

  void addChangeListener(PropertyChangeListener listener);

  void removeChangeListener(PropertyChangeListener listener);
}
