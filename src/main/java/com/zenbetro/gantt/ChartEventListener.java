/*
 * Callback contract for chart changes, with one no-argument method each for rows, scale,
 * expand/collapse, refresh, zoom and selection.
 */
package com.zenbetro.gantt;

public interface ChartEventListener {
  public void onRowsChanged();
  public void onScaleChanged();
  public void onExpand();
  public void onCollapse();
  public void onRefresh();
  public void onZoomIn();
  public void onZoomOut();
  public void onSelectionChanged();
}
