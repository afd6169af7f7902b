/*
 * Computes duration statistics for a task graph by comparing its active duration with the total
 * durations of the scenarios that ScenarioGenerator produces. compute() runs scenario generation
 * once and caches the min, max and average durations with their ratios. The getters call compute
 * first, and setRootTask clears the cache so the next getter regenerates. Chart arrays are built
 * lazily from scheduled tasks of the root graph. Completion percentages measure how far started
 * but unscheduled tasks have run past their durations.
 */
package com.zenbetro.scenario;

import com.zenbetro.task.StartDateComparator;
import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskGraphUtils;
import com.zenbetro.task.TaskIterator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Utility used for computing task duration statistics
 * based on the results from ScenarioGenerator.
 */
public class ScenarioStats {

  /**
   * The original graph. Realized duration, chart data and completion are read from it, while the
   * generator works on its own clone.
   */
  protected Task2 rootTask;
  protected ScenarioGenerator generator;
  /**
   * Scenario roots from the last generation. Null marks the cached statistics as stale, so compute
   * regenerates them.
   */
  protected List scenarioTasks;
  protected long realizedDuration;
  protected long minDuration, maxDuration, avgDuration;
  protected double percentOfMax, percentOfMin, percentOfAvg;
  protected float[][] maxChartData, minChartData, avgChartData;

  protected Comparator taskComparator = new StartDateComparator();

  public ScenarioStats(Task2 rootTask) {
    setRootTask(rootTask);
  }

  /**
   * Sets new root task and resets all cached stat data.
   * @param rootTask task
   */
  public void setRootTask(Task2 rootTask) {
    // Replaced rather than reused, because the generator keeps the clone of the root it took at
    // construction.
    generator = new ScenarioGenerator(rootTask);
    this.rootTask = rootTask;
    // cached stat data
    scenarioTasks = null;
    // Numeric fields are not reset here; the next compute overwrites them because scenarioTasks is
    // null.
    avgChartData = maxChartData = minChartData = null;
  }

  public double getPercentOfAvg() {
    compute();
    return percentOfAvg;
  }

  public double getPercentOfMax() {
    compute();
    return percentOfMax;
  }

  public double getPercentOfMin() {
    compute();
    return percentOfMin;
  }

  /**
   * Generates scenarios, and computes min, max, and average
   * duration and percentages based on the scenarios.
   */
  protected void compute() {
    // Generation runs only once per root, and later getters reuse the cached results.
    if (scenarioTasks != null) return;
    scenarioTasks = generator.generateScenarios();
    long total = 0;
    // These sentinels survive the loop only when there are no scenarios, and the checks below turn
    // that case into zeros.
    long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
    for (Iterator iterator = scenarioTasks.iterator(); iterator.hasNext(); ) {
      Task2 task = (Task2) iterator.next();
      long duration = TaskGraphUtils.getTotalDuration(task);
      total += duration;
      if (duration < min) min = duration;
      if (duration > max) max = duration;
    }
    int num = scenarioTasks.size();
    realizedDuration = TaskGraphUtils.getActiveDuration(rootTask);
    // For scenario durations of 2h, 4h and 3h with 3h realized, min is 2h (150%), max is 4h (75%)
    // and average is 3h (100%).
    if (min != Long.MAX_VALUE) {
      minDuration = min;
      percentOfMin = ((double) realizedDuration / minDuration) * 100;
    }
    else {
      minDuration = 0;
      percentOfMin = 0;
    }
    if (max != Long.MIN_VALUE) {
      maxDuration = max;
      percentOfMax = ((double) realizedDuration / maxDuration) * 100;
    }
    else {
      maxDuration = 0;
      percentOfMax = 0;
    }
    if (num > 0) {
      // Integer division truncates the average to whole milliseconds.
      avgDuration = total / num;
      percentOfAvg = ((double) realizedDuration / avgDuration) * 100;
    }
    else {
      avgDuration = 0;
      percentOfAvg = 0;
    }
  }

  /**
   * Computes chart data for specified duration.
   * @param duration duration
   */
  protected float[][] buildChartData(long duration) {
    ArrayList points = new ArrayList();
    // A non-positive duration yields an empty array.
    if(duration > 0) {
      long elapsed = 0;
      long elapsedLost = 0;
      Iterator iterator = new TaskIterator(rootTask, taskComparator);
      while(iterator.hasNext()) {
        Task2 task = (Task2)iterator.next();
        // Points stop at the first unscheduled task in traversal order, so scheduled tasks after
        // it are not counted.
        if (task.isScheduled()) {
          elapsed += TaskGraphUtils.getDurationMillis(task);
          elapsedLost += (TaskGraphUtils.getCyclicDurationMillis(task) -
                          TaskGraphUtils.getDurationMillis(task));
          float[] point = new float[2];
          // Both coordinates are cumulative percentages of the given duration. With 10h and
          // scheduled tasks of 2h then 3h, x goes 20 then 50. y accumulates cyclic minus plain
          // duration.
          point[0] = ((float)elapsed / duration) * 100;
          point[1] = ((float)elapsedLost / duration) * 100;
          points.add(point);
        }
        else {
          break;  // end of realized tasks reached
        }
      }
    }
    // Copies the list into a rectangular array, one row per point in traversal order.
    float[][] data = new float[points.size()][2];
    int index = 1;
    for (Iterator iterator = points.iterator(); iterator.hasNext(); ) {
      float[] point = (float[])iterator.next();
      data[index - 1][0] = point[0];
      data[index - 1][1] = point[1];
      index++;
    }
    return data;
  }

  public float[][] getAvgChartData() {
    compute();
    if(avgChartData == null) {
      avgChartData = buildChartData(avgDuration);
    }
    return avgChartData;
  }

  public float[][] getMaxChartData() {
    compute();
    if(maxChartData == null) {
      maxChartData = buildChartData(maxDuration);
    }
    return maxChartData;
  }

  public float[][] getMinChartData() {
    compute();
    if(minChartData == null) {
      minChartData = buildChartData(minDuration);
    }
    return minChartData;
  }

  /**
   * A single point pairing the realized-to-average ratio with the overrun expressed as a
   * percentage of the average duration.
   */
  public float[][] getAvgPoint() {
    compute();
    float[][] point = new float[1][2];
    point[0][0] = (float)getPercentOfAvg();
    point[0][1] = (float)getCompletionPercentOf(avgDuration);
    return point;
  }

  public float[][] getMaxPoint() {
    compute();
    float[][] point = new float[1][2];
    point[0][0] = (float)getPercentOfMax();
    point[0][1] = (float)getCompletionPercentOf(maxDuration);
    return point;
  }

  public float[][] getMinPoint() {
    compute();
    float[][] point = new float[1][2];
    point[0][0] = (float)getPercentOfMin();
    point[0][1] = (float)getCompletionPercentOf(minDuration);
    return point;
  }

  public int getTaskCount() {
    compute();
    return scenarioTasks.size();
  }

  public double getCompletionPercent() {
    return computeCompletionPercent(null, 0);
  }

  public double getCompletionPercentOf(long duration) {
    return computeCompletionPercent(null, duration);
  }

  /**
   * Sums, for tasks started before date and not yet scheduled, the time elapsed since their start
   * minus their duration. The sum is divided by duration if that is positive, otherwise by those
   * tasks' total duration, and negative results become 0. For example, a 2h task started 3h ago
   * adds 1h, which gives 50% when duration is 0.
   */
  public double computeCompletionPercent(Date date, long duration) {
    compute();
    double completion = 0;
    long total = 0;
    // A null date means the current time.
    if (date == null) date = new Date();
    Iterator iterator = new TaskIterator(rootTask);
    while (iterator.hasNext()) {
      Task2 task = (Task2) iterator.next();
      if (task.hasStart() &&
          !task.isScheduled() &&
          date.after(task.getStart())) {
        // get task duration in millis
        long taskDuration = TaskGraphUtils.getDurationMillis(task);
        total += taskDuration;
        completion += date.getTime() - task.getStart().getTime() - taskDuration;
      }
    }
    if (duration > 0) {
      completion = (completion / duration) * 100;
    }
    else if (total > 0) {
      completion = (completion / total) * 100;
    }
    return completion > 0 ? completion : 0;
  }

  public long getMaxDuration() {
    compute();
    return maxDuration;
  }

  public long getAvgDuration() {
    compute();
    return avgDuration;
  }

  public long getMinDuration() {
    compute();
    return minDuration;
  }

  public long getRealizedDuration() {
    compute();
    return realizedDuration;
  }
}
