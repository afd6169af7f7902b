package com.zenbetro.gantt;

import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.ToStringProvider;

/**
 * The chart defaults a ChartTreeTableModel builds its rows with: those of GanttChartSettings, and
 * planned links are hidden once activated.
 */
public class ChartContext {

  public static ToStringProvider getNodeSettings() {
    return GanttChartSettings.DEFAULT_TO_STRING_PROVIDER;
  }

  public static boolean isHideActivatedPlanned() {
    return true;
  }

  public static IconProvider getIconProvider() {
    return GanttChartSettings.DEFAULT_ICON_PROVIDER;
  }
}
