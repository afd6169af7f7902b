/*
 * Turns a task tree from a NodeChartModel into a Gantt chart and prints it. computeScaleRange and
 * computeMajorDates/computeMinorDates round the model's range outward into startDate/endDate and
 * split it into major columns and minor marks; getDateCell maps any date to a (column, fraction)
 * pair, and buildRowValues and the link-bar builders use those pairs to fill a check tree table
 * row for each task. The view listens to its settings and model through propertyChange, and each
 * property either rebuilds the whole table or only repaints. calendar, auxCalendar and the date
 * lists are shared scratch state, so refresh must run (initCalendars, then computeScaleRange, then
 * rebuildTable) before any date-to-cell mapping. print cuts the row header and time table into a
 * grid of pages.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.TaskGraphUtils;
import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskLink;
import com.zenbetro.ui.DateFormatManager;
import com.zenbetro.ui.DateFormatProvider;
import com.zenbetro.ui.DefaultDateFormatProvider;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.TimeInterval;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * rowTable, timeTable, scrollPane, configureTable and setHeaderRowCount are not declared here, so
 * they come from ChartViewBase. The view registers itself as a change listener on both its
 * settings and its chart model, so a single propertyChange handles events from both.
 */
public class GanttChartView extends ChartViewBase implements PropertyChangeListener, ActionListener, Printable {
	public static final String PLANNED_TOOLTIP_PROPERTY = "plannedToolTip";
	public static final String STARTED_TOOLTIP_PROPERTY = "startedToolTip";
	public static final String REALIZED_TOOLTIP_PROPERTY = "realizedToolTip";

	/**
	 * Every bar built by createPlannedBar or createRealizedBar carries this key, with
	 * PLANNED_PROPERTY or REALIZED_PROPERTY as its value.
	 */
	public static final String STATUS_PROPERTY = "status";

	public static final String PLANNED_PROPERTY = "planned";
	public static final String REALIZED_PROPERTY = "realized";

	/**
	 * setStartDate and setEndDate send these names into this view's own propertyChange, which
	 * recomputes the minor range and rebuilds the table.
	 */
	protected static final String MIN_SCALE_PROPERTY = "com.zenbetro.business.charts.GanttChart.scale.min";
	protected static final String MAX_SCALE_PROPERTY = "com.zenbetro.business.charts.GanttChart.scale.max";

	/**
	 * {@link NodeChartModel} for this component
	 */
	private NodeChartModel chartModel;

	/**
	 * Never null once a constructor has run, because setSettings replaces null with a fresh
	 * GanttChartSettings.
	 */
	private GanttChartSettings settings;

	/**
	 * first date of time scale
	 */
	private Date startDate;

	/**
	 * last date of time scale
	 */
	private Date endDate;

	/**
	 * calendar for date calculations
	 */
	private Calendar calendar;
	/**
	 * Clone of calendar used as a second scratch calendar. getDateCell, collectNonWorkingDays and
	 * extendEndDate overwrite its time, so no caller can expect it to keep a value between calls.
	 */
	private Calendar auxCalendar;

	/**
	 * bounds of minor scale
	 */
	private Date minorStartDate;
	/**
	 * minorStartDate is startDate floored to the minor unit, and computeMinorDates starts stepping
	 * from it, so minor marks stay aligned to the minor unit and not to the major start.
	 */
	private Date minorEndDate;

	/**
	 * boundaries of the major scale intervals
	 */
	private ArrayList majorDates = new ArrayList();

	/**
	 * dates of the minor scale marks
	 */
	private ArrayList minorDates = new ArrayList();

	/**
	 * number of major intervals of scale
	 */
	private int majorCount;

	/**
	 * number of parameters displayed
	 */
	private int parameterCount = Integer.MAX_VALUE;

	/**
	 * Replaced on every rebuildTable; the tree table it is installed into is reused.
	 */
	private GenericCheckTreeTableModel treeTableModel;
	/**
	 * Taken from settings.getGraphTreeTable() in rebuildTable, so the same table instance is
	 * refilled with each new model.
	 */
	private LinkTreeTable treeTable;
	/**
	 * Set to true by addTaskNodes as soon as any task has children, and by propertyChange for
	 * certain added children; nothing in this class sets it back to false.
	 */
	private boolean showsRootHandles = false;

	/**
	 * Keeps parametersOrder in step when a row header column is dragged.
	 */
	private final TableColumnModelListener rowOrderListener = new TableColumnModelListener() {
		public void columnAdded(TableColumnModelEvent e) {
		}

		public void columnRemoved(TableColumnModelEvent e) {
		}

		// Swaps the two entries of the array from getParametersOrder whose values equal the source
		// and destination column indexes. For example, order {0,1,2} and a move from 1 to 2 gives
		// {0,2,1}. Equal indexes, a null order, or an index that is not in the array leave the
		// order unchanged.
		public void columnMoved(TableColumnModelEvent e) {
			int col1 = e.getFromIndex();
			int col2 = e.getToIndex();
			if (col1 == col2) {
				return;
			}
			int[] order = settings.getParametersOrder();
			if (order == null) {
				return;
			}

			int idx1 = -1;
			int idx2 = -1;
			for (int i = 0; i < order.length; i++) {
				if (order[i] == col1) {
					idx1 = i;
				} else if (order[i] == col2) {
					idx2 = i;
				}
			}

			if (idx1 == -1 || idx2 == -1) {
				return;
			}

			int tmp = order[idx1];
			order[idx1] = order[idx2];
			order[idx2] = tmp;
		}

		public void columnMarginChanged(ChangeEvent e) {
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}
	};

	/**
	 * Repaints the header of the time table when its column selection changes.
	 */
	private final ListSelectionListener headerSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			treeTable.getTableHeader().repaint();
		}
	};

	/**
	 * Columns cut off by applyColumnInterval. The left list holds them in removal order, which is
	 * leftmost first; the right list holds them left to right. showHiddenColumns depends on both
	 * orders to restore the layout.
	 */
	private ArrayList hiddenLeftColumns = new ArrayList();
	private ArrayList hiddenRightColumns = new ArrayList();

	/**
	 * Sum of the time column widths, recomputed by each updateColumnWidths call.
	 */
	private int contentWidth;
	/**
	 * Cell positions of the minor and major dates, computed by computeMinorDates and
	 * computeMajorDates and handed to the cell and header renderers.
	 */
	private IndexPosition[] minorCells;
	private IndexPosition[] majorCells;

    /**
     * The view this one was copied from, or null. rebuildTable copies its row order and row header
     * column widths.
     */
    private GanttChartView sourceView;

	/**
	 * page counts and current page indexes when printing
	 */
	protected int pageCountX;
	/**
	 * Filled by print on every call: the page grid's width and height in pages, and their product.
	 */
	protected int pageCountY;
	protected int totalPageCount;

	/**
	 * Column and row of the page being printed in that grid, also read by getPageNumberText.
	 */
	protected int pageIndexX;
	protected int pageIndexY;
	protected PageFormat printPageFormat;
	/**
	 * Set only while print measures the layout, so getHeaderHeight uses the printer's font metrics
	 * and not the screen's.
	 */
	private Graphics printGraphics;

	/**
	 * text printed before the page number
	 */
	protected String pageLabel = "Page: ";

	public GanttChartView() {
		// With no model, setChartModel returns at once, so no table is built until a model is set.
		this(null, null);
	}

	public GanttChartView(NodeChartModel chartModel) {
		this(chartModel, null);
	}

	/**
	 * Settings must be installed first, because setChartModel calls refresh, which reads them.
	 */
	public GanttChartView(NodeChartModel chartModel, GanttChartSettings settings) {
		setSettings(settings);
		setChartModel(chartModel);
	}

	/**
	 * The settings are copied and the view point date is copied separately. sourceView is stored
	 * before setChartModel because the rebuild it triggers reads sourceView. Both views then share
	 * the same chart model object.
	 */
	public GanttChartView(GanttChartView sourceView) {
		if (sourceView == null) {
			throw new IllegalArgumentException("Can not copy properties from null.");
		}
		setSettings(new GanttChartSettings(sourceView.getSettings()));
		getSettings().setViewPointDate(sourceView.getSettings().getViewPointDate());
		this.sourceView = sourceView;
		setChartModel(sourceView.getChartModel());
	}

	public GanttChartSettings getSettings() {
		return settings;
	}

	/**
	 * Moves this view's change listener from the old settings to the new ones. It does not rebuild
	 * the table; later settings events do.
	 */
	public void setSettings(GanttChartSettings settings) {
		if (this.settings != null) {
			this.settings.removeChangeListener(this);
		}
		if (settings != null) {
			this.settings = settings;
		} else {
			this.settings = new GanttChartSettings();
		}
		this.settings.addChangeListener(this);
	}

	public NodeChartModel getChartModel() {
		return chartModel;
	}

	/**
	 * A null model is ignored and the current one is kept. refresh runs on the new model before
	 * the listener is added, so events fired during the rebuild are not handled.
	 */
	public void setChartModel(NodeChartModel chartModel) {
		if (chartModel == null) {
			return;
		}

		if (this.chartModel != null) {
			this.chartModel.removeChangeListener(this);
		}
		this.chartModel = chartModel;
		refresh();
		this.chartModel.addChangeListener(this);
	}

	/**
	 * Keeps only visible columns start..end, given as indexes into the currently visible columns,
	 * and moves the rest into the hidden lists. A null pair or any negative index means no
	 * restriction. For example, with 10 columns and the pair (5,2): the pair is swapped to 2..5,
	 * columns 0 and 1 are hidden (removed=2), end becomes 3, and every column from index 4 on is
	 * hidden. That leaves the original columns 2 to 5.
	 */
	protected synchronized void applyColumnInterval(IndexPair pair) {
		if (pair == null) {
			return;
		}
		int start = pair.getFirst();
		int end = pair.getSecond();
		if (start < 0 || end < 0) {
			return;
		}
		if (start > end) {
			int tmp = start;
			start = end;
			end = tmp;
		}
		// If start is past the last column, nothing is cut from the left and only the right side
		// is trimmed.
		if (start >= treeTable.getColumnCount()) {
			start = 0;
		}

		int removed = 0;
		//remove columns from left
		for (int i = 0; i < start; i++) {
			// Always takes index 0, because each removal shifts the remaining columns left.
			TableColumn tc = treeTable.getColumnModel().getColumn(0);
			hiddenLeftColumns.add(tc);
			treeTable.getColumnModel().removeColumn(tc);
			removed++;
		}

		// Columns removed from the left shift every later index down by the number removed.
		end = end - removed; //adjust for columns removed from left
		if (end >= treeTable.getColumnCount()) {
			end = treeTable.getColumnCount() - 1;
		}
		int startHide = end + 1;
		//remove columns from right
		while (treeTable.getColumnCount() > startHide) {
			// Always takes index startHide, because removing a column pulls the next one into that
			// slot.
			TableColumn tc = treeTable.getColumnModel().getColumn(startHide);
			hiddenRightColumns.add(tc);
			treeTable.getColumnModel().removeColumn(tc);
		}

	}
	public synchronized boolean hasHiddenColumns() {
		return hiddenLeftColumns.size() > 0 || hiddenRightColumns.size() > 0;
	}

	/**
	 * shows previously hidden columns
	 */
	public synchronized void showHiddenColumns() {
		if (!hasHiddenColumns()) {
			return;
		}

		for (int i = hiddenLeftColumns.size() - 1; i >= 0; i--) {
			TableColumn column = (TableColumn) hiddenLeftColumns.get(i);
			treeTable.getColumnModel().addColumn(column);
			treeTable.getColumnModel().moveColumn(treeTable.getColumnCount() - 1, 0);
		}
		hiddenLeftColumns.clear();

		for (int i = 0; i < hiddenRightColumns.size(); i++) {
			TableColumn column = (TableColumn) hiddenRightColumns.get(i);
			treeTable.getColumnModel().addColumn(column);
		}
		hiddenRightColumns.clear();
		settings.setColumnViewIndexInterval(new IndexPair(-1, -1));

		sortColumnsByIdentifier();
	}

	/**
	 * Insertion sort on the column model using Integer identifiers. A pair where either identifier
	 * is not an Integer is skipped, and the inner walk stops at the first non-Integer. Example:
	 * ids [0,2,1]. At i=2, 1<2, so the column moves to index 1, giving [0,1,2]. The next compare
	 * is against id 0, fails, and the walk ends.
	 */
	protected void sortColumnsByIdentifier() {
		for (int i = 1; i < treeTable.getColumnCount(); i++) {
			TableColumn prev = treeTable.getColumnModel().getColumn(i - 1);
			TableColumn cur = treeTable.getColumnModel().getColumn(i);
			Object lastID = prev.getIdentifier();
			Object currentID = cur.getIdentifier();
			if (!(lastID instanceof Integer && currentID instanceof Integer)) {
				continue;
			}

			for (int j = i; j > 0 && (Integer) currentID < (Integer) lastID; j--) {
				treeTable.getColumnModel().moveColumn(j, j - 1);
				// Stop at the table's left edge; getColumn(j - 2) would be out of range.
				if (j - 1 <= 0) {
					break;
				}
				prev = treeTable.getColumnModel().getColumn(j - 2);
				lastID = prev.getIdentifier();
				if (!(lastID instanceof Integer)) {
					break;
				}
			}
		}
	}

	/**
	 * Order matters: floorDate and ceilDate need the new calendars, and rebuildTable needs
	 * startDate and endDate.
	 */
	public void refresh() {
		initCalendars();
		computeScaleRange();
		rebuildTable();
	}

	/**
	 * A lenient calendar lets set and add go past field limits and roll over, which floorDate and
	 * collectNonWorkingDays rely on.
	 */
	protected void initCalendars() {
		calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(settings.getFirstDayOfWeek());
		calendar.setLenient(true);
		auxCalendar = (Calendar) calendar.clone();
	}

	/**
	 * Rebuilds the whole table from the current dates and model. Each step feeds the next, so the
	 * order of the steps below must be kept.
	 */
	protected void rebuildTable() {
		computeMajorDates();
		computeMinorDates();

		// Runs before the task rows are built. It needs majorDates, and it overwrites calendar,
		// which nothing later reads.
		IndexPosition[][] nonWorkingRanges = buildDayRanges();

		CheckTreeTableNode rootNode = CheckUtils.createCategoryNode("root", null, null);
		Task2 rootTask = chartModel.getRootNode();
		// Sets the activation flags on links. addRealizedBars keeps only activated links, and
		// addPlannedBars may drop them, so this must run before addTaskNodes.
		if (settings.isHideNonRealizedPaths()) {
			TaskGraphUtils.resolveActivation(rootTask);
		} else {
			TaskGraphUtils.activateRecursively(rootTask);
		}
		// Builds the rows recursively. Through buildRowValues this also lowers parameterCount to
		// the smallest parameter count of any task, so column names and classes must be computed
		// after it.
		addTaskNodes(rootNode, rootTask);

		// Still at its sentinel means no task row was built, so no parameter columns are shown.
		// Once lowered, parameterCount is never raised again by later rebuilds.
		if (parameterCount == Integer.MAX_VALUE) {
			parameterCount = 0;
		}

        CheckUtils.setInternalIndexes(rootNode);
		String[] columnNames = buildColumnNames();

		// Every time and parameter column is declared as String.class, so the String renderer
		// installed below draws all of them.
		Class[] columnClasses = new Class[majorCount + parameterCount];
		for (int i = 0; i < columnClasses.length; i++) {
			columnClasses[i] = String.class;
		}

		treeTableModel = new GenericCheckTreeTableModel(rootNode, false, columnNames, columnClasses, new DefaultCheckTreeTableValueManager(null, settings.getToStringProvider()));
		treeTable = settings.getGraphTreeTable();
		// The tree table comes from the settings and is reused, so the grid renderer is installed
		// only when the table has no tree yet.
		if (treeTable.getTree() == null) {
			treeTable.setCheckTreeTableCellRenderer(new GridTreeTableCellRenderer(treeTable, treeTableModel));
		}
		treeTable.setModel(treeTableModel);
		// The hidden column lists refer to columns of the previous model and are emptied before
		// widths are assigned.
		hiddenLeftColumns.clear();
		hiddenRightColumns.clear();
		treeTable.getTree().setShowsRootHandles(showsRootHandles);

		// Cell of the view point date, or null when that date lies outside the scale.
		IndexPosition today = getTodayCell();

		if (treeTable instanceof ArrowLinkTreeTable) {
			((ArrowLinkTreeTable) treeTable).setAnchor(today);
		}

		TableCellRenderer cellRenderer = settings.getTimeColumnsTableCellRenderer();

		treeTable.setDefaultRenderer(String.class, cellRenderer);
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Offset 1 because view column 0 holds the task names, so time column i is at view index i
		// + 1.
		updateColumnWidths(1);
		if (cellRenderer instanceof GanttTableCellRenderer) {
			((GanttTableCellRenderer) cellRenderer).setTodayCell(today);
			((GanttTableCellRenderer) cellRenderer).setMinorCells(minorCells);
			((GanttTableCellRenderer) cellRenderer).setNonWorkingRanges(nonWorkingRanges);
		}

		// Widths come from time spans, so the user may not resize them.
		for (int i = 0; i < treeTable.getColumnCount(); i++)
			treeTable.getColumnModel().getColumn(i).setResizable(false);

		TableCellRenderer headerRenderer = settings.getTimeColumnsTableHeaderCellRenderer();

		if (headerRenderer instanceof GanttHeaderCellRenderer) {
			((GanttHeaderCellRenderer) headerRenderer).setMinorSpans(minorCells);
			((GanttHeaderCellRenderer) headerRenderer).setMajorSpans(majorCells);
			((GanttHeaderCellRenderer) headerRenderer).setScaleModel(buildMinorLabels());
		}
		treeTable.getTableHeader().setDefaultRenderer(headerRenderer);
		// Removed before being added so repeated rebuilds leave exactly one listener on a
		// selection model that survives the rebuild.
		treeTable.getTableHeader().getColumnModel().getSelectionModel().removeListSelectionListener(headerSelectionListener);
		treeTable.getTableHeader().getColumnModel().getSelectionModel().addListSelectionListener(headerSelectionListener);

		// Model indexes and visibility flags of the row header columns, both reordered by
		// settings.getParametersOrder().
		int[] orderInsert = buildColumnIndexes();
		boolean[] visibility = buildColumnFlags();

		configureTable(treeTable, orderInsert, settings.getRelativeRowHeaderWidth(), settings.getMinRowHeaderColumnWidth(),
				settings.getChartBorder(), settings.isShowTableBorders(),
				settings.getParameterColumnsTableHeaderCellRenderer(), settings.getParameterTableCellRenderer(), visibility);

		// Read again after configureTable: one header row when the minor scale is hidden,
		// otherwise two.
		headerRenderer = settings.getTimeColumnsTableHeaderCellRenderer();
		if (headerRenderer instanceof GanttHeaderCellRenderer) {
			setHeaderRowCount(((GanttHeaderCellRenderer)headerRenderer).isHideMinorScale() ? 1 : 2);
		}

		// The hidden lists were just cleared, so the stored interval is applied again to the fresh
		// columns.
		applyColumnInterval(settings.getColumnViewIndexInterval());

		rowTable.setBackground(settings.getRowHeaderBackground());
		scrollPane.getViewport().setBackground(rowTable.getBackground());

        // For a copied view, the row order of the source is copied by matching display texts, the
        // tree is reloaded, and each row header column gets the source's preferred width. The same
        // column index is used on both sides.
        if (sourceView != null) {
            Object sourceRoot = ((CheckTreeTable)sourceView.getRowTable()).getTree().getModel().getRoot();
            Object targetRoot = ((CheckTreeTable)getRowTable()).getTree().getModel().getRoot();
            if ((sourceRoot instanceof CheckTreeNode) && (targetRoot instanceof CheckTreeNode)) {
                reorderChildren((CheckTreeNode)sourceRoot, (CheckTreeNode)targetRoot);
                ((DefaultTreeModel)((CheckTreeTable)getRowTable()).getTree().getModel()).reload();
                getRowTable().invalidate();
                getRowTable().repaint();

                getTimeTable().invalidate();
                getTimeTable().repaint();
            }

            for (int i = 0; i < sourceView.rowTable.getColumnCount(); i++) {
                rowTable.getColumnModel().getColumn(i).setPreferredWidth(sourceView.rowTable.getColumnModel().getColumn(i).getPreferredWidth());
            }
        }

        // One listener at a time: the row table and its column model outlive the rebuilds.
        rowTable.getColumnModel().removeColumnModelListener(rowOrderListener);
        rowTable.getColumnModel().addColumnModelListener(rowOrderListener);
	}

	/**
	 * Returns one [start, end] cell pair for each non-working day, or null when the major unit is
	 * below 4. The end is the day plus one day minus 1 ms. A day that overlaps only one edge of
	 * the scale is clamped: its missing end becomes startDate + 1 ms or endDate - 1 ms. A day
	 * wholly outside keeps both entries null.
	 */
	protected IndexPosition[][] buildDayRanges() {
		if (chartModel.getMajorScale().getUnit() < 4) {
			return null;
		}

		ArrayList days = collectNonWorkingDays();

		// The rows stay in the same order as the list from collectNonWorkingDays.
		IndexPosition[][] nonWorkingRanges = new IndexPosition[days.size()][2];

		for (int i = 0; i < nonWorkingRanges.length; i++) {
			Date d1 = (Date)days.get(i);
			IndexPosition start = getDateCell(d1);
			// calendar is free to reuse here, because collectNonWorkingDays has finished its walk.
			calendar.setTime(d1);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MILLISECOND, -1);

			IndexPosition end = getDateCell(calendar.getTime());
			if (start == null && end != null) {
				calendar.setTime(startDate);
				calendar.add(Calendar.MILLISECOND, 1);
				start = getDateCell(calendar.getTime());
			}
			if (start != null && end == null) {
				calendar.setTime(endDate);
				calendar.add(Calendar.MILLISECOND, -1);
				end = getDateCell(calendar.getTime());
			}

			nonWorkingRanges[i][0] = start;
			nonWorkingRanges[i][1] = end;
		}

		return nonWorkingRanges;
	}

	/**
	 * Walks every day from midnight of startDate's day up to endDate, with exceptions first, then
	 * leisure days, then holidays. An exceptional working day is never reported. Exceptions and
	 * holidays match only day of month and month, so they recur in every year. Leisure days are
	 * compared with DAY_OF_WEEK values. This overwrites calendar and auxCalendar.
	 */
	protected ArrayList collectNonWorkingDays() {
		ArrayList res = new ArrayList();
		// A separate calendar, so reading the exception and holiday dates does not disturb the day
		// walk in calendar.
		Calendar leisureCalendar = Calendar.getInstance();
		leisureCalendar.setLenient(true);

		calendar.setTime(startDate);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);

		auxCalendar.setTime(endDate);
		while (calendar.before(auxCalendar)) {
			//check exceptions
			if (settings.getExceptionalWorkingDays() != null) {
				// An exceptional working day is skipped before the leisure check, so a working
				// Saturday, for example, is not shaded even if Saturday is a leisure day.
				boolean exFound = false;
				for (int i = 0; i < settings.getExceptionalWorkingDays().length; i++) {
					Date exception = settings.getExceptionalWorkingDays()[i];
					if (exception == null) {
						continue;
					}
					leisureCalendar.setTime(exception);

					if (calendar.get(Calendar.DAY_OF_MONTH) == leisureCalendar.get(Calendar.DAY_OF_MONTH) &&
							calendar.get(Calendar.MONTH) == leisureCalendar.get(Calendar.MONTH)) {
						exFound = true;
						break;
					}
				}
				if (exFound) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					continue;
				}
			}

			//check leisure days
			if (settings.getLeisureDays() != null) {
				boolean leisureFound = false;
				for (int i = 0; i < settings.getLeisureDays().length; i++) {
					// A day that matches a leisure day is added once and the holiday check is
					// skipped, so a holiday on a weekend does not appear twice.
					if (calendar.get(Calendar.DAY_OF_WEEK) == settings.getLeisureDays()[i]) {
						res.add(calendar.getTime());
						leisureFound = true;
						break;
					}
				}
				if (leisureFound) {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					continue;
				}
			}

			//check holidays
			if (settings.getHolidays() != null) {
				for (int i = 0; i < settings.getHolidays().length; i++) {
					Date holiday = settings.getHolidays()[i];
					if (holiday == null) {
						continue;
					}
					leisureCalendar.setTime(holiday);

					// The year is not compared, so a holiday date in any year marks the same day
					// and month in every year shown.
					if (calendar.get(Calendar.DAY_OF_MONTH) == leisureCalendar.get(Calendar.DAY_OF_MONTH) &&
							calendar.get(Calendar.MONTH) == leisureCalendar.get(Calendar.MONTH)) {
						res.add(calendar.getTime());
						break;
					}
				}
			}

			// Advances by a calendar day rather than a fixed 24 hours.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		return res;
	}

    /**
     * Makes the target tree's children follow the source's order, matching nodes by the display
     * text of their Formula user objects; the first target child with equal text wins. A child
     * already at the right index is left in place, and the walk goes into its children only when
     * it was moved. Source children with no Formula or no text are skipped.
     */
    protected void reorderChildren(CheckTreeNode sourceRoot, CheckTreeNode targetRoot) {
        for (int i = 0; i < sourceRoot.getChildCount(); i++) {
            TreeNode treeNode = sourceRoot.getChildAt(i);
            if (treeNode instanceof CheckTreeNode) {
                Object userObject = ((CheckTreeNode)treeNode).getUserObject();
                if (userObject instanceof Formula) {
                    String displayText = ((Formula)userObject).getDisplayText();
                    if (displayText == null) {
                        continue;
                    }

                    CheckTreeNode targetChild = null;
                    for (int j = 0; j < targetRoot.getChildCount(); j++) {
                        TreeNode clonedNode = targetRoot.getChildAt(j);
                        Object clonedObject = ((CheckTreeNode)clonedNode).getUserObject();
                        if (clonedObject instanceof Formula && displayText.equals(((Formula)clonedObject).getDisplayText())) {
                            targetChild = (CheckTreeNode) clonedNode;
                            break;
                        }
                    }

                    if (targetChild != null && i != targetRoot.getIndex(targetChild)) {
                        targetRoot.remove(targetChild);
                        targetRoot.insert(targetChild, i);
                        reorderChildren((CheckTreeNode)treeNode, targetChild);
                    }
                }
            }
        }
    }

	/**
	 * null when the view point date is null or falls outside the scale.
	 */
	protected IndexPosition getTodayCell() {
		return getDateCell(settings.getViewPointDate());
	}

	/**
	 * Maps each minor date to its cell. Dates outside the scale are skipped, which leaves trailing
	 * null slots in the array. endDate still maps, because getDateCell moves it back by 1 ms. This
	 * runs while computeMinorDates holds the same lock, which Java allows because monitors are
	 * reentrant.
	 */
	protected IndexPosition[] buildMinorCells() {
		if (contentWidth == 0) {
			int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		}

		IndexPosition[] minorCells;
		synchronized (minorDates) {
			minorCells = new IndexPosition[minorDates.size()];
			int i = 0;
			for (Iterator iterator = minorDates.iterator(); iterator.hasNext();) {
				Date date = (Date) iterator.next();
				IndexPosition pos = getDateCell(date);
				if (pos == null) {
					continue;
				}
				minorCells[i] = pos;
				i++;
			}
		}
		return minorCells;
	}

	/**
	 * Works on a copy taken under the lock. Boundary i maps to (i, 0), except endDate, which maps
	 * into the last column just below 1.0. Example: boundaries [a,b,c] give (0,0), (1,0), (1, just
	 * under 1).
	 */
	protected IndexPosition[] buildMajorCells() {
		ArrayList dates;
		synchronized (majorDates) {
			dates = (ArrayList)majorDates.clone();
		}
		IndexPosition[] cells = new IndexPosition[dates.size()];
		int i = 0;
		for (Iterator iterator = dates.iterator(); iterator.hasNext();) {
			Date date = (Date) iterator.next();
			IndexPosition pos = getDateCell(date);
			if (pos == null) {
				continue;
			}
			cells[i] = pos;
			i++;
		}
		return cells;
	}

	/**
	 * Column names come in three parts: the task title, one label per major interval formatted
	 * from its start date, and the parameter titles. Example: majorCount 3 and parameterCount 2
	 * give 6 names; index 0 is the title, 1 to 3 are dates, 4 and 5 are parameters.
	 */
	protected String[] buildColumnNames() {
		String[] names = new String[majorCount + parameterCount + 1];
		names[0] = settings.getTaskTitle();

		DateFormat majorFormat = settings.getMajorDateFormatProvider().getDateFormat(chartModel.getMajorScale());
		for (int i = 0; i < majorCount; i++) {
			names[i + 1] = majorFormat.format(majorDates.get(i));
		}

		for (int i = 0; i < parameterCount; i++) {
			names[i + 1 + majorCount] = settings.getParameterTitle(i);
		}
		return names;
	}

	/**
	 * One bucket per major column. Each minor date's label is filed under the major column it
	 * falls in, so the header renderer can draw minor labels inside their major cell.
	 */
	protected NestedList buildMinorLabels() {
		DateFormat minorFormat = settings.getMinorDateFormatProvider().getDateFormat(chartModel.getMinorScale());
		NestedList model = new NestedList(majorCount);

		ArrayList tmp;
		synchronized (minorDates) {
			tmp = (ArrayList) minorDates.clone();
		}
		for (Iterator iterator = tmp.iterator(); iterator.hasNext();) {
			Date date = (Date) iterator.next();
			String name = minorFormat.format(date);
			IndexPosition pos = getDateCell(date);
			if (pos == null) {
				continue;
			}
			model.add(pos.getIndex(), name);
		}
		return model;
	}

	/**
	 * Model indexes of the row header columns. The task column is 0, and parameter columns follow
	 * the time columns. Example: majorCount 3 and two parameters give [0,4,5]; with order {0,2,1},
	 * sorted[0]=0, sorted[2]=4 and sorted[1]=5, giving [0,5,4]. An order longer than the result is
	 * ignored.
	 */
	protected int[] buildColumnIndexes() {
		int[] res = new int[parameterCount + 1];
		//first column shows task names
		res[0] = 0;
		// other - parameters
		for (int i = 0; i < parameterCount; i++) {
			res[i + 1] = i + majorCount + 1;
		}

		int[] order = settings.getParametersOrder();
		if (order == null || order.length > res.length) {
			return res;
		}

		int[] sorted = new int[res.length];
		System.arraycopy(res, 0, sorted, 0, res.length);

		for (int i = 0; i < res.length; i++) {
			if (i >= order.length) {
				continue;
			}
			sorted[order[i]] = res[i];
		}

		return sorted;
	}

	/**
	 * Applies the same permutation as buildColumnIndexes to the visibility flags. Example:
	 * visibility {t,f,t} with order {0,2,1} gives res[0]=t, res[2]=f and res[1]=t, that is
	 * {t,t,f}. When either array is null, or the order is longer, the flags are returned as they
	 * are, which may be null.
	 */
	protected boolean[] buildColumnFlags() {
		boolean[] visibility = settings.getParametersVisibility();
		int[] order = settings.getParametersOrder();

		if (visibility == null || order == null || order.length > visibility.length) {
			return visibility;
		}

		boolean[] res = new boolean[visibility.length];
		System.arraycopy(visibility, 0, res, 0, visibility.length);
		for (int i = 0; i < res.length; i++) {
			if (i >= order.length) {
				continue;
			}
			res[order[i]] = visibility[i];
		}
		return res;
	}

	/**
	 * Sets each major column's width in proportion to its time span. The scale gives the average
	 * span minWidth pixels, multiplied by the display coefficient. Example: minWidth 100 and spans
	 * of 30 and 31 days give an average of 30.5 days, so the widths round to 98 and 102. The
	 * result is false because 98 < 100. It returns true only when no column is narrower than
	 * minWidth.
	 */
	protected synchronized boolean updateColumnWidths(int columnOffset) {
		// update time column width for major scale
		boolean res = true;
		contentWidth = 0;

		double coeff = settings.getDisplayScaleCoefficient();
		int minWidth = settings.getMinTimeColumnWidth();
		// A minimum width of zero or less falls back to 75 pixels.
		if (minWidth <= 0) {
			minWidth = 75;
		}

		double avg = 0;
		for (int i = 0; i < majorCount; i++) {
			long d1 = ((Date)majorDates.get(i)).getTime();
			avg += ((Date)majorDates.get(i + 1)).getTime() - d1;
		}
		double scale = minWidth / (avg / majorCount);
		//calculate sizes
		for (int i = 0; i < majorCount; i++) {
			// Time column i goes to the hidden-left list while i is within it, then to visible
			// view index i + columnOffset - hidden-left count, then to the hidden-right list. This
			// way hidden columns keep correct widths for when they are shown again.
			long d1 = ((Date)majorDates.get(i)).getTime();
			int size = (int)(scale * (((Date)majorDates.get(i + 1)).getTime() - d1) * coeff + .5);
			if (size < minWidth) {
				res = false;
			}
			contentWidth += size;
			//if first second columns are hidden, adjust index
			if (i < this.hiddenLeftColumns.size()) {
				((TableColumn)hiddenLeftColumns.get(i)).setPreferredWidth(size);
			} else if (i + columnOffset - this.hiddenLeftColumns.size() < treeTable.getColumnCount()) {
				treeTable.getColumnModel().getColumn(i + columnOffset - this.hiddenLeftColumns.size()).setPreferredWidth(size);
			} else if (i + columnOffset - this.hiddenLeftColumns.size() - treeTable.getColumnCount() < this.hiddenRightColumns.size()) {
				((TableColumn)hiddenRightColumns.get(i + columnOffset - this.hiddenLeftColumns.size() -
						treeTable.getColumnCount())).setPreferredWidth(size);
			}
		}
		return res;
	}

	/**
	 * Depth-first: each child task becomes a node holding its Formula, row values and icon, and
	 * its children are added beneath it. parameterCount is lowered as a side effect of
	 * buildRowValues.
	 */
	protected void addTaskNodes(CheckTreeTableNode node, Task2 task) {
		for (int i = 0; i < task.getChildCount(); i++) {
			Task2 child = task.getChild(i);

			CheckTreeTableNode childNode = CheckUtils.createParentNode(createTaskNode(child), false, buildRowValues(child), this, getRowIcon(child), settings.getToStringProvider());
			int timeColumns = majorCount + child.getParameterCount();
			// Columns [majorCount, majorCount + parameter count) get the false flag, and the time
			// columns [0, majorCount) get the true flag.
			childNode.setValueColumns(majorCount, timeColumns, false);
			childNode.setValueColumns(0, majorCount, true);
			childNode.setToolTip(child.getTooltip());
			node.add(childNode);

			if (child.getChildCount() > 0) {
				showsRootHandles = true;
				addTaskNodes(childNode, child);
			}
		}
	}

	/**
	 * The task's existing terms are cleared first, so the Formula holds only the bars built here:
	 * realized bars first, then planned bars.
	 */
	protected Formula createTaskNode(Task2 task) {
		Formula res = new Formula(task.getName(), task.getId());
		res.setOwner(task);
		res.getTerms().clear();
		addRealizedBars(res, task);
		addPlannedBars(res, task);
		return res;
	}

	/**
	 * When hidePlannedLinksWhenStarted is set, an activated link is drawn only as a realized bar,
	 * never as both. Links whose bar cannot be placed are dropped.
	 */
	protected void addPlannedBars(Formula f, Task2 task) {
		for (int i = 0; i < task.linkCount(); i++) {
			TaskLink link = task.getLink(i);
			if (link.isActivated() && settings.isHidePlannedLinksWhenStarted()) {
				continue;
			}

			com.zenbetro.gantt.TaskLink bar = createPlannedBar(link);
			if (bar == null) {
				continue;
			}
			f.addTerm(bar);
		}
	}

	/**
	 * Only activated links get a realized bar, and links with an unplaceable end are dropped.
	 */
	protected void addRealizedBars(Formula f, Task2 task) {
		for (int i = 0; i < task.linkCount(); i++) {
			TaskLink link = task.getLink(i);
			if (!link.isActivated()) {
				continue;
			}

            com.zenbetro.gantt.TaskLink bar = createRealizedBar(link);
			if (bar == null) {
				continue;
			}
			f.addTerm(bar);
		}
	}

	/**
	 * Returns null for a link that is not planned or whose ends fall outside the scale. The bar
	 * runs from the source's planned end to the target's planned start and is keyed by the target
	 * id.
	 */
	protected com.zenbetro.gantt.TaskLink createPlannedBar(TaskLink plannedLink) {
		if (!plannedLink.isOn()) {
			return null;
		}
		com.zenbetro.gantt.TaskLink term = null;
		// Through getCell, the source's start cell is its planned end date and the target's end
		// cell is its planned start date.
		IndexPosition start = getPlannedStartCell(plannedLink.getSource());
		IndexPosition end = getPlannedEndCell(plannedLink.getTarget());
		if (start != null && end != null) {
			term = new com.zenbetro.gantt.TaskLink(start, plannedLink.getTarget().getId(),
								end, plannedLink.getAttributeString());

            term.setProperty(STATUS_PROPERTY, PLANNED_PROPERTY);
		}
		return term;
	}

	/**
	 * Like createPlannedBar, but it uses the tasks' actual dates and skips the isOn check. It
	 * returns null when either end lies outside the scale.
	 */
	protected com.zenbetro.gantt.TaskLink createRealizedBar(TaskLink realizedLink) {
		com.zenbetro.gantt.TaskLink term = null;
		IndexPosition start = getRealizedStartCell(realizedLink.getSource());
		IndexPosition end = getRealizedEndCell(realizedLink.getTarget());
		if (start != null && end != null) {
			term = new com.zenbetro.gantt.TaskLink(start, realizedLink.getTarget().getId(),
								end, realizedLink.getAttributeString());


            term.setProperty(STATUS_PROPERTY, REALIZED_PROPERTY);
		}
		return term;
	}

	/**
	 * In these four helpers a start cell maps to the task's end date and an end cell to its start
	 * date, as explained in getCell.
	 */
	protected IndexPosition getRealizedStartCell(Task2 task) {
		return getCell(task, false, false);
	}

	protected IndexPosition getRealizedEndCell(Task2 task) {
		return getCell(task, false, true);
	}

	protected IndexPosition getPlannedStartCell(Task2 task) {
		return getCell(task, true, false);
	}

	protected IndexPosition getPlannedEndCell(Task2 task) {
		return getCell(task, true, true);
	}

	/**
	 * Returns null for a null task, a null date, or a date outside the scale.
	 */
	protected IndexPosition getCell(Task2 task, boolean isPlanned, boolean isFinish) {
		if (task == null) {
			return null;
		}

		// Links run finish to start: a link's start cell is its source's end and its finish cell
		// the target's start, and buildRowValues fills a row from the finish to the start cell.
		Date date;
		if (isPlanned) {
			if (isFinish) {
				date = task.getPlannedStart();
			} else {
				date = task.getPlannedEnd();
			}
		} else {
			if (isFinish) {
				date = task.getStart();
			} else {
				date = task.getEnd();
			}
		}

		return getDateCell(date);
	}

	/**
	 * Returns the major column containing the date and the date's fraction of the way through that
	 * column. Example: a 7-day column starting Monday 00:00 and the date Thursday 12:00 give 3.5/7
	 * = 0.5. endDate itself is moved back 1 ms so it lands at the end of the last column and not
	 * outside.
	 */
	protected IndexPosition getDateCell(Date date) {
		if (date == null) {
			return null;
		}
		if (date.equals(endDate)) {
			//decrease to avoid incorrect finish with next day.
			auxCalendar.setTime(date);
			auxCalendar.add(Calendar.MILLISECOND, -1);
			date = auxCalendar.getTime();
		}

		// -1 means the date is at or after endDate, so no cell exists.
		int cellIndex = findDateIndex(date);
		if (cellIndex < 0) {
			return null;
		}

		// The two bounds are read under the lock, so a concurrent recomputation cannot swap the
		// list between reads.
		double rowPos = 0;
		synchronized (majorDates) {		
    		long major1 = ((Date)majorDates.get(cellIndex)).getTime();
    		long major2 = ((Date)majorDates.get(cellIndex + 1)).getTime();

    		rowPos = ((double)(date.getTime() - major1)) / (major2 - major1);
		}

		return new IndexPosition(cellIndex, rowPos);

	}

	/**
	 * Linear scan for the first boundary strictly later than the date; the column just before it
	 * is the answer. Example: boundaries [Jan 1, Feb 1, Mar 1] and Feb 10 give 1. A date at or
	 * after the last boundary, or a list with fewer than two entries, gives -1.
	 */
	protected int findDateIndex(Date date) {
		int res = -1;
		if (date == null) {
			return res;
		}
		
		synchronized (majorDates) {
    		for (int i = 1; i < majorDates.size(); i++) {
    			if (date.compareTo((Date)majorDates.get(i)) < 0) {
    				res = i - 1;
    				break;
    			}
    		}
		}

		return res;
	}

	/**
	 * The major range is rounded outward to the major unit, and the minor range is then derived
	 * from the rounded major range.
	 */
	private void computeScaleRange() {
		Date tmpFrom = floorDate(chartModel.getFrom(), chartModel.getMajorScale().getUnit());
		Date tmpTo = ceilDate(chartModel.getTo(), chartModel.getMajorScale().getUnit(), chartModel.getMajorScale().getCount());

		startDate = tmpFrom;
		endDate = tmpTo;

		computeMinorRange();
	}

	private void computeMinorRange() {
		minorStartDate = floorDate(startDate, chartModel.getMinorScale().getUnit());
		minorEndDate = ceilDate(endDate, chartModel.getMinorScale().getUnit(), chartModel.getMinorScale().getCount());
	}

	/**
	 * Rounds down: minutes, seconds and milliseconds are always reset. From unit 5 the day moves
	 * to the calendar's first day of the week, and from unit 7 to the first day of the month. Only
	 * the unit thresholds matter; count is not taken. This overwrites calendar.
	 */
	protected Date floorDate(Date date, int unit) {
		calendar.setTime(date);

		calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
		calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
		calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));

		if (unit >= 4 && calendar.get(Calendar.HOUR_OF_DAY) > 1) {
			calendar.add(Calendar.HOUR_OF_DAY, -1);
		}

		if (unit >= 5) {
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		}

		if (unit >= 7) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
		}

		return calendar.getTime();
	}

	/**
	 * Rounds up: minute, second and millisecond are set to their maxima. Then, as the unit passes
	 * 4 and 5, one hour and then one day are added. This overwrites calendar.
	 */
	protected Date ceilDate(Date date, int unit, int count) {
		calendar.setTime(date);

		calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
		calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
		calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
		if (unit >= 4) {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}

		if (unit >= 5) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		return calendar.getTime();
	}

	/**
	 * When rowEnd is before the model's end, steps forward from rowEnd in blocks of period * count
	 * months until reaching gc's time, then sets gc to 1 ms before that point. Example: rowEnd Jan
	 * 15, gc Mar 1 and a one-month step give Feb 15 and then Mar 15, so gc becomes Mar 15 minus 1
	 * ms. The step must be positive, or the loop never ends.
	 */
	protected void extendEndDate(Date rowEnd, Calendar gc, int period, int count) {
		if (rowEnd != null && rowEnd.before(chartModel.getTo())) {
			auxCalendar.setTime(rowEnd);
			do {
				auxCalendar.add(Calendar.MONTH, period * count);
			} while (auxCalendar.getTime().before(gc.getTime()));
			gc.setTime(auxCalendar.getTime());
			gc.add(Calendar.MILLISECOND, -1);
		}
	}

	protected Date getStartDate() {
		return startDate;
	}

	/**
	 * The change is sent into this view's own propertyChange, which recomputes the minor range and
	 * rebuilds the table.
	 */
	protected void setStartDate(Date startDate) {
		Date oldDate = this.startDate;
		this.startDate = startDate;

		propertyChange(new PropertyChangeEvent(this, MIN_SCALE_PROPERTY, oldDate, startDate));
	}

	protected Date getEndDate() {
		return endDate;
	}

	protected void setEndDate(Date endDate) {
		Date oldDate = this.endDate;
		this.endDate = endDate;

		propertyChange(new PropertyChangeEvent(this, MAX_SCALE_PROPERTY, oldDate, endDate));
	}

	/**
	 * Boundaries run from startDate, stepping with calcFinalTime, and the last interval is cut at
	 * endDate. Example: with one-month steps, Jan 1 to Mar 15 gives [Jan 1, Feb 1, Mar 1, Mar 15]
	 * and majorCount 3. calcFinalTime must move forward each time, or the loop never ends.
	 */
	private void computeMajorDates() {
		synchronized (majorDates) {		
    		TimeInterval majorInterval = getChartModel().getMajorScale();
    		majorDates.clear();
					
    		majorDates.add(startDate);
    		Date tmpStartDate = startDate;
    		Date tmpEndDate = majorInterval.calcFinalTime(tmpStartDate);
					
			while (tmpEndDate.before(endDate)) {
				majorDates.add(tmpEndDate);
				tmpStartDate = tmpEndDate;
				tmpEndDate = majorInterval.calcFinalTime(tmpStartDate);
			}
			majorDates.add(endDate);
			// One fewer column than boundaries. The major cells are rebuilt while the lock is
			// still held.
			majorCount = majorDates.size() - 1;
			majorCells = buildMajorCells();
			
		}
	}

	/**
	 * Stepping starts at minorStartDate, which may lie before startDate, so that marks follow the
	 * minor unit. Only marks strictly inside (startDate, endDate) are kept, with startDate and
	 * endDate bracketing the list.
	 */
	private void computeMinorDates() {
		synchronized (minorDates) {		
    		TimeInterval minorInterval = getChartModel().getMinorScale();
    		minorDates.clear();
					
    		minorDates.add(startDate);

			Date tmpStartDate = minorStartDate;
			Date tmpEndDate = minorInterval.calcFinalTime(tmpStartDate);

			while (tmpEndDate.before(endDate)) {
				if (tmpEndDate.after(startDate)) {
					minorDates.add(tmpEndDate);
				}
				tmpStartDate = tmpEndDate;
				tmpEndDate = minorInterval.calcFinalTime(tmpStartDate);
			}
			
			minorDates.add(endDate);
			minorCells = buildMinorCells();
			
		}
	}

	/**
	 * Returns one TreeMap for each major column followed by the task's parameters. Each map holds
	 * {from, to} fractions: the start date's position in its column, the end date's position in
	 * its column, and 1 for columns in between. Example: a planned start at column 1 and 0.25 with
	 * an end at column 3 and 0.5 gives col0 {0,0}, col1 {0.25,1}, col2 {0,1} and col3 {0,0.5}.
	 */
	protected Object[] buildRowValues(Task2 task) {
		// Keeps parameterCount at the smallest parameter count seen, so every row can fill the
		// shared parameter columns.
		if (task.getParameterCount() < parameterCount) {
			parameterCount = task.getParameterCount();
		}

		int columns = majorCount + task.getParameterCount();
		Object[] values = new Object[columns];
		IndexPosition pEnd = getPlannedEndCell(task);
		IndexPosition pStart = getPlannedStartCell(task);

		IndexPosition fEnd = getRealizedEndCell(task);
		IndexPosition fStart = getRealizedStartCell(task);

		for (int i = 0; i < majorCount; i++) {
			TreeMap value = new TreeMap();
			// Planned data is added only for tasks that are on and have both planned dates on the
			// scale; otherwise the key is absent from the map.
			if (pEnd != null && pStart != null && task.isOn()) {
				double[] date = {0.0, 0.0};
				if (pEnd.getIndex() == i) {
					date[0] = pEnd.getPosition();
				}
				if (pStart.getIndex() == i) {
					date[1] = pStart.getPosition();
				}
				if (pEnd.getIndex() <= i && pStart.getIndex() > i) {
					date[1] = 1;
				}

				value.put("planned_data", date);
			}
			if (fEnd != null && fStart != null) {
				double[] date = {0.0, 0.0};
				if (fEnd.getIndex() == i) {
					date[0] = fEnd.getPosition();
				}
				if (fStart.getIndex() == i) {
					date[1] = fStart.getPosition();
				}
				if (fEnd.getIndex() <= i && fStart.getIndex() > i) {
					date[1] = 1;
				}

				value.put("runing_data", date);
			}

			values[i] = value;
		}

		for (int i = majorCount; i < columns; i++) {
			values[i] = task.getParameter(i - majorCount);
		}

		return values;
	}

	protected Icon getRowIcon(Task2 task) {
		return settings.getIconProvider().getIcon(task);
	}

	/**
	 * Sorts each property by name into three flags, and any flag set leads to one rebuildTable at
	 * the end. Scale and range events first recompute the dates the rebuild reads. Renderer and
	 * link style events only repaint. Width and interval events adjust columns in place.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		boolean rebuildCells = false;
		boolean rebuildDates = false;
		boolean rebuildBody = false;
		if ("com.zenbetro.business.charts.ChartModel.majorScale".equals(evt.getPropertyName())) {
			rebuildCells = true;
			rebuildDates = true;
			computeScaleRange();
		} else if ("com.zenbetro.business.charts.ChartModel.minorScale".equals(evt.getPropertyName())) {
			rebuildCells = true;
			rebuildDates = true;
			computeMinorRange();
		} else if ("com.zenbetro.business.charts.ChartModel.from".equals(evt.getPropertyName())) {
			// Only the start side is recomputed; endDate and minorEndDate keep their values.
			this.startDate = floorDate(chartModel.getFrom(), chartModel.getMajorScale().getUnit());
			this.minorStartDate = floorDate(startDate, chartModel.getMinorScale().getUnit());

			rebuildBody = true;
			rebuildDates = true;
			rebuildCells = true;
		} else if ("com.zenbetro.business.charts.ChartModel.to".equals(evt.getPropertyName())) {
			this.endDate = ceilDate(chartModel.getTo(), chartModel.getMajorScale().getUnit(),
					chartModel.getMajorScale().getCount());
			this.minorEndDate = ceilDate(this.endDate, chartModel.getMinorScale().getUnit(),
					chartModel.getMinorScale().getCount());

			rebuildBody = true;
			rebuildDates = true;
			rebuildCells = true;
		} else if (MIN_SCALE_PROPERTY.equals(evt.getPropertyName())) {
			rebuildCells = true;
			rebuildDates = true;
			rebuildBody = true;
			computeMinorRange();
		} else if (MAX_SCALE_PROPERTY.equals(evt.getPropertyName())) {
			rebuildCells = true;
			rebuildDates = true;
			rebuildBody = true;
			computeMinorRange();
		} else if ("com.zenbetro.business.charts.chartnode.child.added".equals(evt.getPropertyName())) {
			rebuildBody = true;

			// Root handles are turned on when the added task's getRoot() differs from the model's
			// root node.
			if (evt.getNewValue() instanceof Task2 && !((Task2)evt.getNewValue()).getRoot().equals(chartModel.getRootNode())) {
				showsRootHandles = true;
			}
		} else if ("com.zenbetro.business.charts.chartnode.child.removed".equals(evt.getPropertyName())) {
			rebuildBody = true;
		} else if ("com.zenbetro.business.charts.GanttChartSettings.displayScaleCoefficient".equals(evt.getPropertyName())) {
			// Only the widths change. Offset 0 is passed here, whereas rebuildTable passes 1.
			updateColumnWidths(0);
		} else if ("com.zenbetro.business.charts.GanttChartSettings.columnViewIndexInterval".equals(evt.getPropertyName())) {
			applyColumnInterval(settings.getColumnViewIndexInterval());
		} else if ("com.zenbetro.business.charts.GanttChartSettings.rowHeaderBackground".equals(evt.getPropertyName())) {
			rowTable.setBackground(settings.getRowHeaderBackground());
			scrollPane.getViewport().setBackground(rowTable.getBackground());
		} else if ("com.zenbetro.business.charts.GanttChartSettings.relativeRowHeaderWidth".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.hideNonRealizedPaths".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.hidePlannedLinksWhenStarted".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.minRowHeaderColumnWidth".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.minTimeColumnWidth".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableCellRenderer".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableHeaderCellRenderer".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parameterTableCellRenderer".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parameterColumnsTableHeaderCellRenderer".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parameterTitles".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.taskTitle".equals(evt.getPropertyName())		) {
			rebuildBody = true;
		} else if ("com.zenbetro.business.charts.GanttTableCellRenderer.plannedColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.actualColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.expiredColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.viewPointColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.nonWorkingDaysColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableCellRenderer.minorScaleColor".equals(evt.getPropertyName())
				) {
			timeTable.invalidate();
			timeTable.repaint();
		} else if ("com.zenbetro.business.charts.GanttTreeTable.andArrow".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.orArrow".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.xorArrow".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.timeArrow".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.plannedLinkColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.plannedLinkStroke".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.plannedCycleLinkColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.plannedCycleLinkStroke".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.realizedLinkColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.realizedLinkStroke".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTreeTable.expiredLinkColor".equals(evt.getPropertyName())) {
			timeTable.invalidate();
			timeTable.repaint();
		} else if ("com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMajorText".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMinorText".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMajorScale".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMinorScale".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.majorScaleColor".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.minorScaleColor".equals(evt.getPropertyName())) {
			timeTable.getTableHeader().invalidate();
			timeTable.getTableHeader().repaint();
		} else if ("com.zenbetro.business.charts.GanttChartSettings.parametersVisibility".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.parametersOrder".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.leisureDays".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.holidays".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttChartSettings.exceptionalWorkingDays".equals(evt.getPropertyName()) ||
				"com.zenbetro.business.charts.GanttTableHeaderCellRenderer.hideMinorScale".equals(evt.getPropertyName())) {
			rebuildBody = true;
		} else if ("com.zenbetro.ui.SortTableHeaderCellRenderer.centerText".equals(evt.getPropertyName())) {
			rowTable.getTableHeader().invalidate();
			rowTable.getTableHeader().repaint();
		} else if ("com.zenbetro.business.charts.GanttChartSettings.firstDayOfWeek".equals(evt.getPropertyName())) {
			// refresh already rebuilds the table and sets no flag, so the table is not rebuilt
			// twice.
			refresh();
		}


		if (rebuildCells || rebuildDates || rebuildBody) {
			rebuildTable();
		}
	}

	public void actionPerformed(ActionEvent e) {}


	/**
	 * Room for two lines of text, each ascent plus descent. Example: ascent 12 and descent 3 give
	 * 30. While printing, the printer's metrics are used.
	 */
	protected int getHeaderHeight() {
		FontMetrics mFont;
		if (printGraphics != null) {
			mFont = printGraphics.getFontMetrics();
		} else {
			Font headerFont = getFont();
			if (headerFont == null) {
				headerFont = UIManager.getFont("Table.font");
			}
			mFont = getFontMetrics(headerFont);
		}
		return (2 * (mFont.getAscent() + mFont.getDescent()));
	}

	public void setPageLabel(String label) {
		// null becomes an empty label, so getPageLabel never returns null.
		this.pageLabel = label != null ? label : "";
	}

	protected String getPageLabel() {
		return pageLabel;
	}

	protected String getPageNumberText() {
		// One-based "row-column/rows-columns". Example: pageIndexY 0, pageIndexX 2 and a 2 by 3
		// grid give "1-3/2-3".
		return (pageIndexY + 1) + "-" + (pageIndexX + 1) + "/" + pageCountY + "-" + pageCountX;
	}

	protected void drawPageNumber(Graphics g, PageFormat pf, int page, double scale) {
		FontMetrics mFont = g.getFontMetrics();
		String pageStr = getPageLabel() + getPageNumberText();
		int phase = (int) mFont.getStringBounds(pageStr, g).getWidth();

		// The graphics is already scaled, so the page width is divided by scale to right-align the
		// text; when the text is too wide it starts at the left edge.
		float x = (int) ((pf.getImageableWidth() / scale) - phase);
		if (x < 0) {
			x = 0;
		}

		// Baseline at the ascent, so the text's top touches the top of the page area.
		g.drawString(pageStr, (int) x, mFont.getAscent());
	}

	/**
	 * computes width of visible columns of the row header
	 * @param pageFormat page format of print. Pass null if the width should not be
	 * limited by the page width
	 * @return width of the printable row header columns
	 */
	public int computePrintableWidth(PageFormat pageFormat) {
		int viewWidth = 0;
		boolean[] visibility = settings.getParametersVisibility();
		// Without settings, only the task column is visible and printable, and the order is the
		// identity.
		if (visibility == null) {
			visibility = new boolean[parameterCount + 1];
			visibility[0] = true;
		}

		boolean[] printFlags = settings.getParametersPrintability();
		if (printFlags == null) {
			printFlags = new boolean[parameterCount + 1];
			printFlags[0] = true;
		}

		int maxWidth = Integer.MAX_VALUE;
		if (pageFormat != null) {
			// Example: a relative width of 0.6 on a 500-point imageable width caps the row header
			// at 300.
			maxWidth = (int) Math.ceil(settings.getRelativeRowHeaderWidth() * pageFormat.getImageableWidth());
		}

		int[] order = settings.getParametersOrder();
		if (order == null || order.length < parameterCount + 1) {
			order = new int[parameterCount + 1];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
			}
		}

		// Walks the display positions in order. For each one it finds the index whose order entry
		// equals it, skips columns that are hidden or not printable, and stops at the first column
		// that would pass maxWidth. When even the first column is too wide, it gets maxWidth.
		for (int column = 0; column < parameterCount + 1; column++) {
			int visibleIdx = 0;
			for (; visibleIdx < parameterCount + 1; visibleIdx++) {
				if (order[visibleIdx] == column) {
					break;
				}
			}
			if (!visibility[visibleIdx] || !printFlags[visibleIdx]) {
				continue;
			}

			// Parameter columns sit after the majorCount time columns in the model, so index 2
			// with majorCount 3 maps to model column 5.
			int colIdx = visibleIdx == 0 ? 0 : majorCount;


			int viewIndex = rowTable.convertColumnIndexToView(visibleIdx + colIdx);
			int width = rowTable.getColumnModel().getColumn(viewIndex).getPreferredWidth();
			int nextWidth = viewWidth + width;
			if (nextWidth > maxWidth) {
				if (viewWidth == 0) {
					viewWidth = maxWidth;
				}
				break;
			}

			viewWidth = nextWidth;
		}
		return viewWidth;
	}

	/**
	 * Size of the whole chart printed on one sheet: all printable row header columns plus every
	 * time column across, and text header, row header and rows down.
	 */
	public Dimension computePreferredSize() {
		JTableHeader rowHeader = rowTable.getTableHeader();
		Dimension rowDim = new Dimension(0, 0);
		rowDim.width = computePrintableWidth(null);
		//add the height of the table rows
		rowDim.height = rowTable.getRowCount() * rowTable.getRowHeight();

		// get preferred size of rowTable header keeping its width
		Dimension rowHeaderDim = rowHeader.getPreferredSize();
		rowHeaderDim.width = rowDim.width;

		int timeHeaderHeight = getHeaderHeight();

		Dimension timeDim = new Dimension(0, 0);
		timeDim.width = timeTable.getColumnModel().getTotalColumnWidth();
		timeDim.height = rowDim.height;

		return new Dimension(rowDim.width + timeDim.width, timeHeaderHeight + rowHeaderDim.height + rowDim.height);
	}
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// The layout is computed again on every call, since Printable asks for each page
		// separately; selections are cleared so they are not printed.
		this.printPageFormat = pageFormat;
		this.printGraphics = g;

		timeTable.clearSelection();
		rowTable.clearSelection();

		JTableHeader rowHeader = rowTable.getTableHeader();		

		Dimension rowDim = new Dimension(0, 0);
		rowDim.width = computePrintableWidth(pageFormat);
		//add the height of the table rows
		rowDim.height = rowTable.getRowCount() * rowTable.getRowHeight();

		// get preferred size of rowTable header keeping its width
		Dimension rowHeaderDim = rowHeader.getPreferredSize();
		rowHeaderDim.width = rowDim.width;

		int timeHeaderHeight = getHeaderHeight();
		
		JTableHeader timeHeader = timeTable.getTableHeader();		
		Dimension timeHeaderDim = timeHeader.getPreferredSize();

		Dimension timeDim = new Dimension(0, 0);
		timeDim.width = timeTable.getColumnModel().getTotalColumnWidth();
		timeDim.height = rowDim.height;

		Dimension fullDim = new Dimension(rowDim.width + timeDim.width, rowDim.height);

		boolean pageFormatGiven = true;
		// With no page format, the paper is made exactly the size of the chart and scaling is
		// skipped. The whole chart then fits on one page at scale 1.
		if (pageFormat == null) {
			pageFormatGiven = false;
			pageFormat = new PageFormat();
			Paper paper = new Paper();
			Dimension printableSize = new Dimension(rowDim.width + timeDim.width,
					timeHeaderHeight + rowHeaderDim.height + rowDim.height);
			double paperWidth = printableSize.getWidth();
			double paperHeight = printableSize.getHeight();
			paper.setSize(paperWidth, paperHeight);
			paper.setImageableArea(0, 0, paperWidth, paperHeight);
			pageFormat.setPaper(paper);
		}

		Dimension imageableDim = new Dimension((int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
		int paperX = (int) pageFormat.getImageableX();
		int paperY = (int) pageFormat.getImageableY();


		// Shrinks only to fit the width, and never below half size; the height is handled by
		// splitting into pages.
		double scale = 1;
		if (g instanceof Graphics2D && pageFormatGiven) {
			if (imageableDim.width < fullDim.width) {
				scale = imageableDim.getWidth() / fullDim.getWidth();
			}
			if (scale < 0.5) {
				scale = 0.5;
			}
		}

		
		// Page space in unscaled chart units. Both header heights come off the height, which is
		// then rounded down to whole rows. Example: an 800-point page at scale 0.5, 50 points of
		// headers and 20-point rows give 1550, rounded down to 1540.
		int printableWidth = (int) (imageableDim.getWidth() / scale);
		int printableHeigth = (int) (imageableDim.getHeight() / scale) -
				timeHeaderDim.height - timeHeaderHeight;
		printableHeigth = (printableHeigth / rowTable.getRowHeight()) * rowTable.getRowHeight();

		// The row header is repeated on every page, so each page holds only the width left after
		// it. Example: time width 2000, printable width 1200 and row header 300 give ceil(2000 /
		// 900) = 3 pages across.
		pageCountX = (int) Math.ceil(timeDim.getWidth() / (printableWidth - rowDim.getWidth()));
		pageCountY = (int) Math.ceil(timeDim.getHeight() / printableHeigth);
		totalPageCount = pageCountX * pageCountY;

        // The layout has been measured, so the printer's font metrics are no longer needed by
        // getHeaderHeight.
        this.printGraphics = null;
        if (pageIndex >= totalPageCount) {
            return Printable.NO_SUCH_PAGE;
        } else {
            // Pages are numbered row by row. Example: page 4 in a grid three pages wide is column
            // 1, row 1.
            pageIndexX = pageIndex % pageCountX;
            pageIndexY = pageIndex / pageCountX;

            //translate to page's first paint
            g.translate(paperX, paperY);
            //scale if needed
            if (g instanceof Graphics2D) {
                ((Graphics2D)g).scale(scale, scale);
            }
            //draw page number
            drawPageNumber(g, pageFormat, pageIndex, scale);
            //translate to header paint
            g.translate(0, timeHeaderHeight);
            int xOffset = 0;
            int yOffset = 0;
            int phase = rowHeaderDim.height;

            int rowW, rowH;
            int maxWidth = Integer.MAX_VALUE;
            if (pageFormat != null) {
                maxWidth = (int) Math.ceil(settings.getRelativeRowHeaderWidth() * pageFormat.getImageableWidth());
            }
            boolean[] visibility = settings.getParametersVisibility();
            if (visibility == null) {
                visibility = new boolean[parameterCount + 1];
                visibility[0] = true;
            }

            boolean[] printFlags = settings.getParametersPrintability();
            if (printFlags == null) {
                printFlags = new boolean[parameterCount + 1];
                printFlags[0] = true;
            }

            int[] order = settings.getParametersOrder();
            if (order == null || order.length < parameterCount + 1) {
                order = new int[parameterCount + 1];
                for (int i = 0; i < order.length; i++) {
                    order[i] = i;
                }
            }

            //draw rowTable header columns
            int headerWidth = 0;
            // Prints each visible, printable row header column on its own: it shifts left by the
            // widths of the view columns before it and clips to the column's width. The chosen
            // columns are then packed side by side.
            for (int column = 0; column < parameterCount + 1; column++) {
                int visibleIdx = 0;
                for (; visibleIdx < parameterCount + 1; visibleIdx++) {
                    if (order[visibleIdx] == column) {
                        break;
                    }
                }
                if (!visibility[visibleIdx] || !printFlags[visibleIdx]) {
                    continue;
                }
                int colIdx = visibleIdx == 0 ? 0 : majorCount;
                int viewIndex = rowTable.convertColumnIndexToView(visibleIdx + colIdx);
                int width = rowTable.getColumnModel().getColumn(viewIndex).getPreferredWidth();
                int offset = 0;
                for (int j = 0; j < viewIndex; j++) {
                    offset += rowTable.getColumnModel().getColumn(j).getPreferredWidth();
                }

                // A first column that is too wide is cut to maxWidth. Later columns that would
                // pass maxWidth are skipped, but the loop goes on.
                int nextWidth = headerWidth + width;
                if (nextWidth > maxWidth) {
                    if (headerWidth == 0) {
                        width = maxWidth;
                    } else {
                        width = 0;
                    }
                }
                if (width > 0) {
                    g.translate(-offset, -yOffset);
                    g.setClip(offset, yOffset, width, phase);
                    rowHeader.print(g);
                    g.translate(offset, yOffset);
                    headerWidth += width;
                    g.translate(width, 0);
                }
            }

            //draw timeTable header
            rowW = timeHeaderDim.width > printableWidth - headerWidth ?
                    printableWidth - headerWidth : timeHeaderDim.width;
            rowH = timeHeaderDim.height;

            // The time header is cut into slices of rowW; slice pageIndexX is shown on this page.
            xOffset = rowW * pageIndexX;
            yOffset = rowH * 0;

            g.translate(-xOffset, -yOffset);
            g.setClip(xOffset, yOffset, rowW, rowH);
            timeHeader.print(g);
            g.translate(xOffset, yOffset);

            //translate to table body paint
            g.translate(0, rowH);

            phase = rowH;

            // The body is cut both ways: horizontally as the header was, and vertically into
            // whole-row blocks of printableHeigth.
            rowW = timeDim.width > printableWidth - headerWidth ?
                    printableWidth - headerWidth : timeDim.width;
            rowH = timeDim.height > printableHeigth ?
                    printableHeigth : timeDim.height;

            xOffset = rowW * pageIndexX;
            yOffset = rowH * pageIndexY;

            g.translate(-xOffset, -yOffset);
            g.setClip(xOffset, yOffset, rowW, rowH);

            timeTable.print(g);
            g.translate(xOffset, yOffset);

            //translate to row draw begin
            g.translate(-headerWidth, 0);
            headerWidth = 0;

            for (int column = 0; column < parameterCount + 1; column++) {
                int visibleIdx = 0;
                for (; visibleIdx < parameterCount + 1; visibleIdx++) {
                    if (order[visibleIdx] == column) {
                        break;
                    }
                }
                if (!visibility[visibleIdx] || !printFlags[visibleIdx]) {
                    continue;
                }
                int colIdx = visibleIdx == 0 ? 0 : majorCount;
                int viewIndex = rowTable.convertColumnIndexToView(visibleIdx + colIdx);
                int width = rowTable.getColumnModel().getColumn(viewIndex).getPreferredWidth();
                int offset = 0;
                for (int j = 0; j < viewIndex; j++) {
                    offset += rowTable.getColumnModel().getColumn(j).getPreferredWidth();
                }
                int nextWidth = headerWidth + width;
                if (nextWidth > maxWidth) {
                    if (headerWidth == 0) {
                        width = maxWidth;
                    } else {
                        width = 0;
                    }
                }
                if (width > 0) {
                    rowH = rowDim.height > printableHeigth ? printableHeigth : rowDim.height;
                    yOffset = rowH * pageIndexY;

                    g.translate(-offset, -yOffset);
                    g.setClip(offset, yOffset, width, rowH);
                    rowTable.print(g);
                    g.translate(offset, yOffset);

                    headerWidth += width;
                    g.translate(width, 0);
                }
            }

            //translate graphics back
            g.translate(-headerWidth, -phase);
            g.translate(0, -timeHeaderHeight);

            // scale the graphics back;
            if (g instanceof Graphics2D) {
                ((Graphics2D)g).scale(1 / scale, 1 / scale);
            }
            //translate graphics back
            g.translate(-paperX, -paperY);
            return Printable.PAGE_EXISTS;
        }
	}

	/**
	 * Default settings: format managers for major and minor dates, an arrow-link tree table with
	 * link colors and thin round strokes, and a bar renderer. Time header colors come from the UI
	 * panel background. With a minimum time column width of 500, updateColumnWidths makes the
	 * average major column 500 pixels wide. A relative row header width of 0.6 lets the printed
	 * row header take up to 60% of the page width.
	 */
	public static GanttChartSettings createDefaultSettings() {
		GanttChartSettings settings = new GanttChartSettings();

		settings.setMajorDateFormatProvider(new DateFormatManager(new DateFormatProvider[] {
			new DefaultDateFormatProvider()
		}));

		settings.setMinorDateFormatProvider(new DateFormatManager(new DateFormatProvider[] {
			new DefaultDateFormatProvider(0, 0, true)
		}));

		settings.setShowTableBorders(false);

		// A null expired color is passed to both the link table and the bar renderer.
		Color expiredColor = null;
		ArrowLinkTreeTable graphTable = new ArrowLinkTreeTable();
		Color plannedColor = Color.decode("0xf04000");
		graphTable.setPlannedLinkColor(plannedColor);
		graphTable.setExpiredLinkColor(expiredColor);
		graphTable.setPlannedCycleLinkColor(Color.decode("0xa0a0a0"));
		graphTable.setRealizedLinkColor(Color.decode("0x40f000"));
		graphTable.setPlannedLinkStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0));
		graphTable.setPlannedCycleLinkStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0));
		graphTable.setRealizedLinkStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0));
		settings.setGraphTreeTable(graphTable);

		Color plannedBar = Color.decode("0xa0a0ff");
		Color actualBar = Color.decode("0x4040ff");
		GanttTableCellRenderer renderer = new GanttTableCellRenderer(0.5, 0.3, plannedBar, actualBar);
		renderer.setExpiredColor(expiredColor);
		renderer.setViewPointColor(Color.red);
		renderer.setNonWorkingDaysColor(new Color(240, 240, 240, 128));
		Color headerBackground = UIManager.getColor("Panel.background");

		renderer.setMinorScaleColor(headerBackground);

		settings.setTimeColumnsTableCellRenderer(renderer);
		settings.setParameterTitles(new String[0]);
		settings.setMinRowHeaderColumnWidth(10);
		settings.setMinTimeColumnWidth(500);

		settings.setDisplayScaleCoefficient(1.0);
		settings.setHidePlannedLinksWhenStarted(true);
		settings.setHideNonRealizedPaths(true);
		settings.setRelativeRowHeaderWidth(0.6);

		settings.setTimeColumnsTableHeaderCellRenderer(new GanttHeaderCellRenderer(headerBackground, headerBackground, false));
		// The two strings, each built from a single character code, go to the renderer as its pair
		// of markers.
		SortTableHeaderCellRenderer hRenderer = new SortTableHeaderCellRenderer(new String(new Character((char)0x25B2) + ""),
																				new String(new Character((char)0x25BC) + ""));
		hRenderer.setCenterText(true);

		settings.setParameterColumnsTableHeaderCellRenderer(hRenderer);
		settings.setRowHeaderBackground(Color.decode("0xf0f0f0"));
		return settings;
	}

}
