/*
 * Holds a chart's time range, its major and minor scale intervals and a tree of ChartNode rows,
 * and republishes every change as a property-change event. The constructor fills in missing values
 * in a fixed order. From defaults to the current time shifted by a -4 week TimeInterval, and to
 * defaults to from shifted by 8 weeks. Major is derived from the range length and minor from
 * major, and from must be strictly before to. Each setter fires an old/new event through one
 * shared PropertyChangeSupport. The model registers itself on every tree node, follows child-added
 * and child-removed events to keep that registration current, and forwards each node event to its
 * own listeners.
 */
package com.zenbetro.gantt;

import com.zenbetro.ui.TimeInterval;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

public class ChartModel implements PropertyChangeListener {

  /**
   * Property names carried by the fired events; listeners tell changes apart by comparing event
   * names with these strings.
   */
  public static final String FROM_PROPERTY =
      "com.zenbetro.business.charts.ChartModel.from";
  public static final String TO_PROPERTY =
      "com.zenbetro.business.charts.ChartModel.to";
  public static final String MAJOR_SCALE_PROPERTY =
      "com.zenbetro.business.charts.ChartModel.majorScale";
      public static final String MINOR_SCALE_PROPERTY =
          "com.zenbetro.business.charts.ChartModel.minorScale";
  private Date from, to;
  private TimeInterval majorScale, minorScale;
  private ChartNode root;

  /**
   * Created first in the constructor because every setter fires through it, including the setters
   * the constructor itself calls.
   */
  protected transient PropertyChangeSupport changeSupport = null;

  public ChartModel(ChartNode root, Date from, Date to,
                    TimeInterval majorScale, TimeInterval minorScale) {
    changeSupport = new PropertyChangeSupport(this);
    // From is resolved before to because the default to-date is computed from getFrom().
    if (from != null) {
      setFrom(from);
    } else {
      Date date = new Date();
      setFrom(new TimeInterval(-4, TimeInterval.WEEKS).calcFinalTime(date));
    }
    if (to != null) {
      setTo(to);
    } else {
      setTo(new TimeInterval(8, TimeInterval.WEEKS).calcFinalTime(getFrom()));
    }
    // Checked only after both dates are defaulted, so a given to-date earlier than the defaulted
    // from-date still fails here.
    if (getFrom().after(getTo())) {
      throw new IllegalArgumentException("From-date is after to-date.");
    }
    if (getFrom().equals(getTo())) {
      throw new IllegalArgumentException("From-date coinsides with to-date.");
    }
    if (majorScale != null) {
      setMajorScale(majorScale);
    } else {
      // With no major scale given, one is picked from the range length in milliseconds; an
      // eight-week range is 56 * 86,400,000 = 4,838,400,000 ms.
      setMajorScale(TimeInterval.getOptimalInterval(
          getTo().getTime() - getFrom().getTime()));
    }
    if (minorScale != null) {
      setMinorScale(minorScale);
    } else {
      setMinorScale(TimeInterval.getLowerScaleInterval(getMajorScale()));
    }
    // A negative compareTo means major is smaller than minor; equal scales are accepted.
    if (getMajorScale().compareTo(getMinorScale()) < 0) {
      throw new IllegalArgumentException(
          "Major scale is smaller than minor scale.");
    }
    // The root is set last, so a null root throws only after the dates and scales were already set
    // and their events fired.
    if (root != null) {
      setRoot(root);
    }
    else if (root == null) {
      throw new IllegalArgumentException("Root node is null.");
    }
  }

  public void setFrom(Date from) {
    Date prevFrom = this.from;
    this.from = from;
    // PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting the
    // same date again notifies no one.
    changeSupport.firePropertyChange(FROM_PROPERTY, prevFrom, from);
  }

  public Date getFrom() {
    return from;
  }

  public void setTo(Date to) {
    Date prevTo = this.to;
    this.to = to;
    changeSupport.firePropertyChange(TO_PROPERTY, prevTo, to);
  }

  public Date getTo() {
    return to;
  }

  public void setMajorScale(TimeInterval majorScale) {
    TimeInterval prevInterval = this.majorScale;
    this.majorScale = majorScale;
    changeSupport.firePropertyChange(MAJOR_SCALE_PROPERTY, prevInterval,
                                     majorScale);
  }

  public TimeInterval getMajorScale() {
    return majorScale;
  }

  public void setMinorScale(TimeInterval minorScale) {
    TimeInterval prevInterval = this.minorScale;
    this.minorScale = minorScale;
    changeSupport.firePropertyChange(MINOR_SCALE_PROPERTY, prevInterval,
                                     minorScale);
  }

  public TimeInterval getMinorScale() {
    return minorScale;
  }

  /**
   * The old tree is detached first so this model stops receiving its node events; root must be
   * non-null because attachSubtree calls methods on it.
   */
  public void setRoot(ChartNode root) {
    if (this.root != null) {
      detachSubtree(this.root);
    }
    this.root = root;
    attachSubtree(this.root);
  }

  public ChartNode getRoot() {
    return root;
  }

  protected void attachRoot() {
    attachSubtree(root);
  }

  /**
   * Depth-first: registers this model on the node, then recurses into each child by index.
   */
  protected void attachSubtree(ChartNode node) {
    node.addChangeListener(this);
    for (int i = 0; i < node.getChildCount(); ++i) {
      attachSubtree(node.getChild(i));
    }
  }

  protected void detachSubtree(ChartNode node) {
    node.removeChangeListener(this);
    for (int i = 0; i < node.getChildCount(); ++i) {
      detachSubtree(node.getChild(i));
    }
  }

  /**
   * Keeps listener registration in step with tree edits, then forwards the event.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals(
        "com.zenbetro.business.charts.chartnode.child.added")) {
      Object o = event.getNewValue();
      // Only the added node itself gets registered; children it already carries are not walked.
      if (o instanceof ChartNode) {
        ( (ChartNode) o).addChangeListener(this);
      }
    }
    else if (event.getPropertyName().equals(
        "com.zenbetro.business.charts.chartnode.child.removed")) {
      // The removed node is read from the event's new value, the same way as for added nodes.
      Object o = event.getNewValue();
      if (o instanceof ChartNode) {
        ( (ChartNode) o).removeChangeListener(this);
      }
    }
    // Every node event is re-fired unchanged to this model's listeners, so they see node changes
    // as well as the model's own property changes.
    changeSupport.firePropertyChange(event);
  }

  public synchronized void removeChangeListener(PropertyChangeListener l) {
    changeSupport.removePropertyChangeListener(l);
  }

  public synchronized void addChangeListener(PropertyChangeListener l) {
    changeSupport.addPropertyChangeListener(l);
  }
}
