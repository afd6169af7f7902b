/*
 * ChartModel whose root is a Task2; the shorter constructors pass null dates and scales so
 * ChartModel fills in its defaults, and getRootNode casts the root back.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.TimeInterval;

import java.beans.PropertyChangeListener;
import java.util.Date;

public class NodeChartModel extends ChartModel implements PropertyChangeListener{

  public NodeChartModel(Task2 root){
    this(root, null, null, null, null);
  }

  public NodeChartModel(Task2 root, Date from, Date to){
    this(root, from, to, null, null);
  }

  public NodeChartModel(Task2 node, Date from, Date to, TimeInterval majorScale,
                        TimeInterval minorScale){
    super(node, from, to, majorScale, minorScale);
  }

  public Task2 getRootNode(){
    return (Task2) getRoot();
  }

}
