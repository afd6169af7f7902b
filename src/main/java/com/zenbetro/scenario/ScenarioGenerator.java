package com.zenbetro.scenario;

import com.zenbetro.gantt.GanttChartSettings;
import com.zenbetro.gantt.GanttChartView;
import com.zenbetro.gantt.GanttHeaderCellRenderer;
import com.zenbetro.gantt.NodeChartModel;
import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskGraphUtils;
import com.zenbetro.task.TaskIterator;
import com.zenbetro.task.TaskLink;
import com.zenbetro.ui.TimeInterval;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Enumerates the scenarios of a task graph by scheduling tasks in order. Before each task that has
 * link options, it clones the graph and recurses on that clone. Per-task solvers held in the maps
 * below advance on every visit, so later passes pick options not tried yet.
 */
public class ScenarioGenerator {

  protected Task2 rootTask;
  /**
   * The solver maps and link selections are shared by every recursion level of one run and cleared
   * only when a new run starts.
   */
  protected HashMap solversByTask = new HashMap();
  protected HashMap selectedLinks = new HashMap();
  protected HashMap solverCache = new HashMap();
  /**
   * Lets the first graph of a run be added even when scheduling changed nothing, so a run always
   * yields at least one scenario.
   */
  boolean initialPass;
  /**
   * Static, so one tooltip map serves every generator instance.
   */
  protected static Map toolTips;

  /**
   * Creates a solver for the specified task graph.
   * @param root   a root task
   */
  public ScenarioGenerator(Task2 root) {
    if (root == null) {
      throw new IllegalArgumentException("Root task missing.");
    }
    // Each run clones this copy again, so repeated runs start from the same initial state.
    rootTask = (Task2) root.clone();
  }

  /**
   * Generates all possible scenarios.
   * @return  list of all possible scenarios.
   */
  public synchronized List generateScenarios() {
    // Clears leftovers from an earlier run; stale cursors would resume mid-sequence and skip
    // combinations.
    solversByTask.clear();
    selectedLinks.clear();
    solverCache.clear();
    Task2 copy = (Task2) rootTask.clone();
    TaskGraphUtils.resolveActivation(copy);
    ArrayList scenarios = new ArrayList();
    // Must be set before the first collectScenarios call; it is cleared after the first add.
    initialPass = true;
    collectScenarios(copy, scenarios);
    updateToolTips(scenarios);
    return scenarios;
  }

  /**
   * Collects all possible solutions from an initial node.
   * @param initialNode   root task that serves as initial state
   * @param solutions list of all solutions
   */
  protected void collectScenarios(Task2 initialNode, List solutions) {
    try {
      boolean change;
      do {
        change = false; // no change in graph
        // Find the initial state
        Task2 lastStarted = TaskGraphUtils.findLeafTask(initialNode);
        if (lastStarted == null) {
          throw new IllegalStateException("Initial state not found.");
        }
        // An initial state that has not started is started at its planned start.
        if (!lastStarted.hasStart()) {
          setStartDate(lastStarted, lastStarted.getPlannedStart());
        }
        boolean reiterate;
        do {
          reiterate = false;
          boolean restart;
          do { // Make graph that is ready scheduled
            restart = false;
            try {
              Iterator iterator = new TaskIterator(initialNode);
              while (iterator.hasNext()) {
                Task2 current = (Task2)iterator.next();
                if (!current.isOn()) continue;
                Task2 previousState = null; // previous state
                if (current.isScheduled()) continue;
                boolean currentReady =
                    (current.hasStart() || TaskGraphUtils.isReady(current));
                // check if there are any linking options from this task
                if (currentReady) {
                  // save previous state if there are any options
                  if (TaskGraphUtils.findAlternativeLinks(current).size() > 0 ||
                      TaskGraphUtils.findAnyLinks(current).size() > 0) {
                    // The snapshot is taken before scheduling, so the recursive call can replay
                    // this task with its next link option.
                    previousState = (Task2) initialNode.clone();
                  }
                }
                // Returns true only when a link option was chosen. Only then does a branch exist
                // to recurse into.
                if (scheduleTask(current)) {
                  change = true;
                  collectScenarios(previousState, solutions);
                }
              }
              // Reiterate through the tree since new resolution
              // may arise new entry points.
              for (int i = 0; i < initialNode.getChildCount(); i++) {
                Task2 child = initialNode.getChild(i);
                if (child.isOn() && !child.isScheduled() &&
                    TaskGraphUtils.isReady(child)) {
                  reiterate = true; // if other ready task was found
                  break;
                }
              }
            }
            catch (RestartException ex) {
              restart = true;
            }
          }
          while (restart);
        }
        while (reiterate);
        // Add the scenario
        if (change || initialPass) {
          solutions.add(initialNode);
        }
        if (initialPass) initialPass = false;
      }
      while (change);
    }
    catch (CombinatoricsException ignore) {
    }
  }

  /**
   * Schedules the single task.
   * @param task task to schedule
   */
  protected boolean scheduleTask(Task2 task)
      throws CombinatoricsException, RestartException {
    boolean solved = false;
    if (task.hasStart()) { // task was already started
      // Solve optional linking options
      solved = solveTask(task);
      // Compute task end date from durations
      shiftTask(task);
    }
    else { // task was not started yet
      TaskLink nextLink = TaskGraphUtils.findNextLink(task);
      if (nextLink != null) {
        Task2 previous = nextLink.getSource();
        // Set task start date from linking source task
        long activationPeriod = -1;
        try {
          activationPeriod =
            Long.parseLong(nextLink.getProperties().getProperty("activationPeriod"));
        }
        catch(Exception ex) {}
        Date startDate;
        if(activationPeriod >= 0) {
          startDate = new Date(previous.getStart().getTime() + activationPeriod);
        }
        else {
          startDate = previous.getEnd();
        }
        setStartDate(task, startDate);
        // Solve optional linking options
        solved = solveTask(task);
        // Compute task end date from durations
        shiftTask(task);
      }
    }
    return solved;
  }

  /**
   * Fixes the end at start plus duration. It then re-resolves the parent, because a newly finished
   * task can change which of its siblings are on.
   */
  protected void shiftTask(Task2 task) {
    // Compute task end date from durations
    long duration = TaskGraphUtils.getDurationMillis(task);
    setFinishDate(task, new Date(task.getStart().getTime() + duration));
    // Resolve the tree in order to determine activation status
    TaskGraphUtils.resolveActivation(task.getParent());
  }

  /**
   * Finds suitable linking solution.
   * If current solver is null - creates a new one.
   * @param task task that is being solved
   */
  protected boolean solveTask(Task2 task)
    throws CombinatoricsException, RestartException {
    boolean solved = false;
    TaskLink selectedLink = null;
    List alternatives = TaskGraphUtils.findAlternativeLinks(task);
    // Collect alternative links
    if (alternatives.size() > 0) {
      // First see if there is a pre-selected link
      selectedLink = (TaskLink)selectedLinks.get(task);
      // A selection is kept between visits so that a restart can walk the optional combinations
      // under the same alternative.
      if (selectedLink == null) {
        // Try get solver
        SolutionSearch search = (SolutionSearch) solversByTask.get(task);
        if (search == null) {
          // Create a new solver
          search = new SolutionSearch();
          solversByTask.put(task, search);
        }
        // All alternatives are deactivated first, so only the chosen link ends up activated.
        for (Iterator links = alternatives.iterator(); links.hasNext(); ) {
          TaskLink link = (TaskLink)links.next();
          link.setActivated(false);
        }
        // Set elements to a new solver
        search.setElements(new HashSet(alternatives));
        // Find the next solution
        do {
          selectedLink = (TaskLink)search.next();
        }
        while (selectedLink != null && !selectedLink.isOn());
        // If solution not found - give up this branch
        if (selectedLink == null) {
          throw new CombinatoricsException();
        }
        else {
          selectedLinks.put(task, selectedLink);
          // Select the link for further processing
          solved = true;
          selectedLink.setActivated(true);
        }
      }
      else {
        // The stored link can be a different object equal to one of this task's links, so the
        // task's own instance is the one activated.
        for (int ii = 0; ii < task.linkCount(); ii++) {
          TaskLink option = task.getLink(ii);
          if (selectedLink.equals(option)) {
            // Copy link activation from duplicate
            selectedLink = option;
            selectedLink.setActivated(true);
            // Found. Exit search.
            break;
          }
        }
      }
    }
    // Collect optional links and find options
    List optionalLinks = TaskGraphUtils.findAnyLinks(task);
    if (optionalLinks.size() > 0) {
      TaskLinkPair pair;
      // The cursor key includes the selected alternative, so each alternative gets its own
      // sequence of optional subsets.
      if (alternatives.size() > 0) {
        // Create new entry for combination of task with selected link
        pair = new TaskLinkPair(task, selectedLink);
      }
      else {
        // Create new entry containing only the task
        pair = new TaskLinkPair(task);
      }
      // Retrieve previous combination cursor for the task
      // or create a new one for later use
      CombinationCursor solver = (CombinationCursor) solverCache.get(pair);
      if (solver == null) {
        Combinations combinations = new Combinations();
        solver = new CombinationCursor(combinations);
        // Cache the cursor for later use
        solverCache.put(pair, solver);
      }
      // Every optional link is reset first, so links left out of the chosen subset stay
      // deactivated.
      for (Iterator links = optionalLinks.iterator(); links.hasNext(); ) {
        TaskLink link = (TaskLink)links.next();
        link.setActivated(false);
      }
      solver.setElements(new HashSet(optionalLinks));
      // Find subset
      Set subset = solver.nextCombination();
      if (subset != null) {
        solved = true;
        for (Iterator links = subset.iterator(); links.hasNext(); ) {
          TaskLink link = (TaskLink)links.next();
          if (!link.isOn()) continue;
          // Activate link
          link.setActivated(true);
        }
      }
      else { // if solution not found
        // Once the subsets under this alternative are used up, the cursor is rewound and the
        // selection dropped, so the restart draws the next alternative. With no alternatives, the
        // branch ends.
        if (alternatives.size() > 0) {
          // Restart subset
          solver.restart();
          selectedLinks.remove(task);
          // Throw exception to restart from previous state
          throw new RestartException();
        }
        else {
          throw new CombinatoricsException();
        }
      }
    }
    else { // if no optional links present
      // Dropping the selection means the next visit draws the next alternative from the search.
      if (alternatives.size() > 0) {
        // remove selected link
        selectedLinks.remove(task);
      }
    }
    return solved;
  }

  /**
   * Sets starting date to the task.
   * Computes the end date from task durations.
   * Sets all links leaving the task to activated state.
   * @param task task for which to set the start date
   * @param start start date for the task
   */
  protected void setStartDate(Task2 task, Date start) {
    // Compute task end date from durations
    long duration = TaskGraphUtils.getDurationMillis(task);
    task.setPlannedStart(start);
    task.setPlannedEnd(new Date(start.getTime() + duration));
    // Set actual start
    task.setStart(start);
    // Find all time links
    List allTimeLinks = TaskGraphUtils.findTimeLinks(task);
    // Activate all time links
    for (Iterator links = allTimeLinks.iterator(); links.hasNext();) {
      TaskLink link = (TaskLink) links.next();
      if (!link.isOn()) continue;
      // Activate the link
      link.setActivated(true);
    }
  }

  /**
   * Sets finish date to the task.
   * Sets all links leaving the task to activated state.
   * @param task task for which to set the finish date
   * @param end date for the task
   */
  protected void setFinishDate(Task2 task, Date end) {
    task.setEnd(end);
    task.setFixed(true);
    // Find all links
    List links = TaskGraphUtils.findAllLinks(task);
    // Activate links
    for (Iterator allLinks = links.iterator(); allLinks.hasNext(); ) {
      TaskLink link = (TaskLink) allLinks.next();
      if (!link.isOn()) continue;
      // Activate the link
      link.setActivated(true);
    }
  }

  /**
   * Creates scenario pane.
   * @param root root task of the task graph
   * @param start time interval start
   * @param end time interval end
   */
  public static JTabbedPane createScenarioPane
      (Task2 root, Date start, Date end) {
    return buildScenarioPane(root, start, end, "Original", "Scenario", null);
  }

  /**
   * Creates scenario pane.
   * @param root root task of the task graph
   * @param start time interval start
   * @param end time interval end
   */
  public static JTabbedPane buildScenarioPane
      (Task2 root,
       Date start, Date end,
       String originalTitle,
       String scenarioPrefix,
       GanttChartSettings oSettings) {
    ScenarioGenerator solver = new ScenarioGenerator(root);
    List scenarios = solver.generateScenarios();
    // The scale is chosen from the span in milliseconds. The lower scale interval is derived from
    // it.
    TimeInterval interval = TimeInterval.
        getOptimalInterval(end.getTime() - start.getTime());
    TimeInterval lower = TimeInterval.getLowerScaleInterval(interval);
    NodeChartModel model =
        new NodeChartModel(root, start, end, interval, lower);
    // Each view gets a new settings object built from the previous one, so the overrides below are
    // applied to a separate object.
    GanttChartSettings settings = oSettings;
    if(settings == null) {
      settings = GanttChartView.createDefaultSettings();
    }
    else {
      settings = new GanttChartSettings(settings);
    }
    settings.setViewPointDate(null);
    settings.setMinTimeColumnWidth(150);
    settings.setHideNonRealizedPaths(false);
    settings.setHidePlannedLinksWhenStarted(false);
    ((GanttHeaderCellRenderer)settings.getTimeColumnsTableHeaderCellRenderer()).
        setHideMinorScale(true);
    GanttChartView view =
        new GanttChartView(model, settings);
    final JTabbedPane tabbedPane = new JTabbedPane();
    // The first tab shows the root given by the caller; generated scenarios follow as prefix plus
    // 1-based index.
    tabbedPane.addTab(originalTitle, view);
    for (int i = 0; i < scenarios.size(); i++) {
      Task2 task = (Task2)scenarios.get(i);
      NodeChartModel sModel =
          new NodeChartModel(task, start, end, interval, lower);
      if (settings == null) {
        settings = GanttChartView.createDefaultSettings();
      }
      else {
        settings = new GanttChartSettings(settings);
      }
      settings.setViewPointDate(null);
      settings.setHideNonRealizedPaths(false);
      settings.setHidePlannedLinksWhenStarted(false);
      settings.setMinTimeColumnWidth(150);
      ((GanttHeaderCellRenderer)settings.getTimeColumnsTableHeaderCellRenderer()).
          setHideMinorScale(true);
      GanttChartView sView =
          new GanttChartView(sModel, settings);
      tabbedPane.addTab(scenarioPrefix + " " + (i + 1), sView);
    }
    // Prints each scenario's active direct children with their planned dates, with a blank line
    // after each scenario.
    for (int i = 0; i < scenarios.size(); i++) {
      Task2 task = (Task2)scenarios.get(i);
      TaskGraphUtils.resolveActivation(task);
      for (int ii = 0; ii < task.getChildCount(); ii++) {
        Task2 t = task.getChild(ii);
        if(t.isOn()) {
          System.out.println(t.getName() + " " +
                             t.getPlannedStart() + " " + t.getPlannedEnd());
        }
      }
      System.out.println();
    }

    return tabbedPane;
  }

  /**
   * Creates scenario frame.
   * @param root root task of the task graph
   * @param start time interval start
   * @param end time interval end
   */
  public static JFrame createScenarioFrame(Task2 root, Date start, Date end) {
    JTabbedPane pane = createScenarioPane(root, start, end);
    JFrame frame = new JFrame("Scenario generator");
    frame.setSize(800, 600);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(pane, BorderLayout.CENTER);
    frame.validate();
    frame.setLocationRelativeTo(null);
    return frame;
  }

  /**
   * Sets tooltips to tasks based on their actual status.
   * @param scenarios list of scenarios
   */
  protected void updateToolTips(List scenarios) {
    // Does nothing until a tooltip map has been set with setToolTips.
    if (scenarios == null || getToolTips() == null) return;
    for (Iterator it = scenarios.iterator(); it.hasNext();) {
      Task2 task = (Task2) it.next();
      applyToolTip(task);
    }
  }

  /**
   * Applies predefined tooltips to tasks based on their status.
   * Recursively applies same for descendants of the task.
   * Requires the task status to be already resolved.
   *
   * @param task task for which to apply the tooltip
   */
  protected void applyToolTip(Task2 task) {
    Map toolTips = getToolTips();
    if (task == null || toolTips == null) return;
    // The root gets no tooltip. A realized task takes precedence over a started one, which takes
    // precedence over a planned one. A key missing from the map sets a null tooltip.
    if (task.getParent() != null) {
      if (task.isScheduled()) {
        task.setTooltip((String) toolTips.get("realizedToolTip"));
      }
      else if (task.hasStart()) {
        task.setTooltip((String) toolTips.get("startedToolTip"));
      }
      else {
        task.setTooltip((String) toolTips.get("plannedToolTip"));
      }
    }
    // descend recursively
    for (int i = 0; i < task.getChildCount(); i++) {
      Task2 child = task.getChild(i);
      applyToolTip(child);
    }
  }

  public static Map getToolTips() {
    return toolTips;
  }

  public static void setToolTips(Map toolTips) {
    ScenarioGenerator.toolTips = toolTips;
  }

  public static void main(String[] args) throws Exception {
    // Task length
    long len = 3600000;
    Task2 root = new Task2("root");
    // Create task graph
    Task2 task1 = new Task2("Task1");
    task1.setPlannedStart(new Date());
    task1.setPlannedEnd(new Date(task1.getPlannedStart().getTime() + len));
    // Set actual start
    task1.setStart(task1.getPlannedStart());
    // Task1 is already started and fixed, finishing 600000 ms (10 minutes) before its planned end.
    task1.setEnd(new Date(task1.getPlannedEnd().getTime() - 600000));
    task1.setFixed(true);
    root.addChild(task1);
    Task2 task2 = new Task2("Task2");
    task2.setPlannedStart(task1.getPlannedEnd());
    task2.setPlannedEnd(new Date(task2.getPlannedStart().getTime() + len));
    root.addChild(task2);
    TaskLink link1 = new TaskLink(task2);
    link1.setActivated(true);
    task1.addLink(link1);
    Task2 task3 = new Task2("Task3");
    task3.setPlannedStart(task2.getPlannedEnd());
    task3.setPlannedEnd(new Date(task3.getPlannedStart().getTime() + len));
    root.addChild(task3);
    TaskLink link2 = new TaskLink(task3);
    // Task2 branches to Task3 or Task4, Task3 to Task5 or Task6, and Task4 to Task7 or Task8.
    link2.setProperty("mode", "alternative");
    task2.addLink(link2);

    Task2 task4 = new Task2("Task4");
    task4.setPlannedStart(task2.getPlannedEnd());
    task4.setPlannedEnd(new Date(task4.getPlannedStart().getTime() + 2 * len));
    root.addChild(task4);
    TaskLink link3 = new TaskLink(task4);
    link3.setProperty("mode", "alternative");
    task2.addLink(link3);

    Task2 task5 = new Task2("Task5");
    task5.setPlannedStart(task3.getPlannedEnd());
    task5.setPlannedEnd(new Date(task5.getPlannedStart().getTime() + len));
    root.addChild(task5);
    TaskLink link4 = new TaskLink(task5);
    link4.setProperty("mode", "alternative");
    task3.addLink(link4);

    Task2 task6 = new Task2("Task6");
    task6.setPlannedStart(task3.getPlannedEnd());
    task6.setPlannedEnd(new Date(task6.getPlannedStart().getTime() + len));
    root.addChild(task6);
    TaskLink link5 = new TaskLink(task6);
    link5.setProperty("mode", "alternative");
    task3.addLink(link5);

    Task2 task7 = new Task2("Task7");
    task7.setPlannedStart(task4.getPlannedEnd());
    task7.setPlannedEnd(new Date(task7.getPlannedStart().getTime() + len));
    root.addChild(task7);
    TaskLink link6 = new TaskLink(task7);
    link6.setProperty("mode", "alternative");
    task4.addLink(link6);

    Task2 task8 = new Task2("Task8");
    task8.setPlannedStart(task4.getPlannedEnd());
    task8.setPlannedEnd(new Date(task8.getPlannedStart().getTime() + len));
    root.addChild(task8);
    TaskLink link7 = new TaskLink(task8);
    link7.setProperty("mode", "alternative");
    task4.addLink(link7);

    JFrame frame = createScenarioFrame
        (root,
         new Date(task1.getPlannedStart().getTime()),
         new Date(task8.getPlannedEnd().getTime() + len));
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.show();
  }
}
