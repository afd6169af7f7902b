/*
 * Builds tree-table rows from a Task2 tree. Each child task becomes a CheckTreeTableNode whose
 * user object is a Formula of TaskLink terms. Its row values are one map cell per time interval,
 * followed by the task's parameters. addChildNodes recurses depth-first, calling createUserObject
 * and buildRowValues for every task. Task dates become interval index/position pairs through the
 * inherited toIndexPosition. The inherited fields intervalCount, minParameterCount and
 * hasNestedRows are read or updated as rows are built.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckUtils;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

public class ChartTreeTableModel extends AbstractChartTreeModel {

  /**
   * Конструктор по-умолчанию
   */
  public ChartTreeTableModel() {
    this(null, null);
  }

  /**
   * Конструктор
   *
   * @param chartModel NodeChartModel
   */
  public ChartTreeTableModel(NodeChartModel chartModel) {
    super(chartModel, null);
  }

  public ChartTreeTableModel(NodeChartModel chartModel, GanttChartSettings settings) {
    super(chartModel, settings);
  }

  public ChartTreeTableModel(ChartTreeTableModel model) {
    super(model);
  }

  @Override
  protected void addChildNodes(CheckTreeTableNode parentNode, ChartNode node) {
    // Only Task2 nodes have children expanded; any other ChartNode adds no rows.
    if (!(node instanceof Task2)) {
      return;
    }
    Task2 p = (Task2) node;

    for (int i = 0; i < p.getChildCount(); i++) {
      Task2 child = p.getChild(i);
      CheckTreeTableNode n = CheckUtils.createParentNode(createUserObject(child), false,
          buildRowValues(child), this, getRowIcon(child),
          ChartContext.getNodeSettings());
      // Columns [intervalCount, intervalCount + parameter count) hold parameters and columns [0,
      // intervalCount) hold interval cells, and the two ranges get opposite flags.
      int pc = intervalCount + child.getParameterCount();
      n.setValueColumns(intervalCount, pc, false);
      n.setValueColumns(0, intervalCount, true);
      n.setToolTip(child.getTooltip());
      parentNode.add(n);
      if (child.getChildCount() > 0) {
        // Set once any task has children; it is never reset here.
        hasNestedRows = true;
        addChildNodes(n, child);
      }
    }
  }

  protected Formula createUserObject(Task2 task) {
    Formula f = new Formula(task.getName(), task.getId());
    f.setOwner(task);
    // Terms are cleared first, then realized terms precede planned terms in the formula.
    f.getTerms().clear();
    addRealizedItems(f, task);
    addPlannedItems(f, task);
    return f;
  }

  protected void addPlannedItems(Formula f, Task2 task) {
    for (int j = 0; j < task.linkCount(); j++) {
      com.zenbetro.task.TaskLink link = task.getLink(j);
      // A link yields a planned term when it is not activated or when hiding activated planned
      // links is off; with hiding on, activated links get only realized terms.
      if (!link.isActivated() || !ChartContext.isHideActivatedPlanned()) {
        TaskLink link2 = createPlannedItem(link);
        if (link2 != null) {
          f.addTerm(link2);
        }
      }
    }
  }

  protected void addRealizedItems(Formula f, Task2 task) {
    for (int j = 0; j < task.linkCount(); j++) {
      com.zenbetro.task.TaskLink link = task.getLink(j);
      if (link.isActivated()) {
        TaskLink link2 = createRealizedItem(link);
        if (link2 != null) {
          f.addTerm(link2);
        }
      }
    }
  }

  protected TaskLink createPlannedItem(com.zenbetro.task.TaskLink link) {
    // Switched-off links give null, and the caller drops null terms.
    if (!link.isOn()) {
      return null;
    }
    TaskLink itm = null;

    // The start comes from the link's source task and the end from its target task; if either has
    // no chart position, no term is made.
    IndexPosition start = getPlannedStart(link.getSource());
    IndexPosition end = getPlannedEnd(link.getTarget());

    if (start != null && end != null) {
      itm = new TaskLink(start, link.getTarget().getId(), end,
                                link.getAttributeString());
      itm.setProperty("status", "planned");
    }
    return itm;
  }

  /**
   * Unlike the planned variant, this does not check isOn.
   */
  protected TaskLink createRealizedItem(com.zenbetro.task.TaskLink link) {
    TaskLink itm = null;
    IndexPosition start = getRealizedStart(link.getSource());
    IndexPosition end = getRealizedEnd(link.getTarget());
    if (start != null && end != null) {
      itm = new TaskLink(start, link.getTarget().getId(), end,
                                link.getAttributeString());
      itm.setProperty("status", "realized");
    }
    return itm;
  }

  protected IndexPosition getRealizedStart(Task2 task) {
    return toChartPosition(task, false, false);
  }

  protected IndexPosition getRealizedEnd(Task2 task) {
    return toChartPosition(task, false, true);
  }

  protected IndexPosition getPlannedStart(Task2 task) {
    return toChartPosition(task, true, false);
  }

  protected IndexPosition getPlannedEnd(Task2 task) {
    return toChartPosition(task, true, true);
  }

  /**
   * Picks one of four task dates by the planned and end flags and converts it with
   * toIndexPosition; a null task gives null.
   */
  protected IndexPosition toChartPosition(Task2 task, boolean planned,
                                          boolean end) {
    if (task == null) {
      return null;
    }
    Date date;
    if (planned) {
      if (end) {
        date = task.getPlannedStart();
      } else {
        date = task.getPlannedEnd();
      }
    } else {
      if (end) {
        date = task.getStart();
      } else {
        date = task.getEnd();
      }
    }
    return toIndexPosition(date);

  }

  protected Object[] buildRowValues(Task2 task) {

    // minParameterCount tracks the smallest parameter count of any row built so far.
    if (task.getParameterCount() < minParameterCount) {
      minParameterCount = task.getParameterCount();
    }
    int row_length = intervalCount + task.getParameterCount();
    Object[] row_data;
    row_data = new Object[row_length];
    IndexPosition end_p = getPlannedEnd(task);
    IndexPosition start_p = getPlannedStart(task);
    IndexPosition end_r = getRealizedEnd(task);
    IndexPosition start_r = getRealizedStart(task);
    double[] cell_data;
    Map cell;

    // Each cell pair is filled the same way for planned and realized data. For end index 2 at 0.3
    // and start index 4 at 0.6, cell 2 gets {0.3, 1}, cell 3 gets {0, 1}, cell 4 gets {0, 0.6},
    // and all other cells get {0, 0}.
    for (int i = 0; i < intervalCount; i++) {
      cell = new TreeMap();
      // Planned data appears only for switched-on tasks; realized data below has no such check.
      if (end_p != null && start_p != null && task.isOn()) {
        cell_data = new double[] {0, 0};
        if (end_p.getIndex() == i) {
          cell_data[0] = end_p.getPosition();
        }
        if (start_p.getIndex() == i) {
          cell_data[1] = start_p.getPosition();
        }
        if (end_p.getIndex() <= i && start_p.getIndex() > i) {
          cell_data[1] = 1;
        }
        cell.put("planned_data", cell_data);
      }
      if (end_r != null && start_r != null) {
        cell_data = new double[] {0, 0};
        if (end_r.getIndex() == i) {
          cell_data[0] = end_r.getPosition();
        }
        if (start_r.getIndex() == i) {
          cell_data[1] = start_r.getPosition();
        }
        if (end_r.getIndex() <= i && start_r.getIndex() > i) {
          cell_data[1] = 1;
        }
        cell.put("runing_data", cell_data);
      }
      row_data[i] = cell;
    }

    // Parameter values fill the columns after the interval cells, in parameter order.
    for (int i = intervalCount; i < row_length; i++) {
      row_data[i] = task.getParameter(i - intervalCount);
    }
    return row_data;

  }

  protected Icon getRowIcon(Object obj) {
    return ChartContext.getIconProvider().getIcon(obj);
  }

}
