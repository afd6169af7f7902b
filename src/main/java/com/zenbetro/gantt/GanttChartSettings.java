package com.zenbetro.gantt;

import com.zenbetro.ui.DateFormatManager;
import com.zenbetro.ui.DateFormatProvider;
import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.SortTableHeaderCellRenderer;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.check.JustifyingCheckTreeTableCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * GanttChart settings holder.
 */
public class GanttChartSettings implements PropertyChangeListener {

    /**
     * Fired on firstDayOfWeek changed.
     */
    public static final String PROP_FIRST_DAY_OF_WEEK = "com.zenbetro.business.charts.GanttChartSettings.firstDayOfWeek";
    /**
     * Fired on relativeRowHeaderWidth changed.
     */
    public static final String PROP_RELATIVE_ROW_HEADER_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.relativeRowHeaderWidth";
    /**
     * Fired on taskTitle changed.
     */
    public static final String PROP_TASK_TITLE = "com.zenbetro.business.charts.GanttChartSettings.taskTitle";
    /**
     * Fired on majorDateFormatProvider changed.
     */
    public static final String PROP_MAJOR_DATE_FORMAT_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.majorDateFormatProvider";
    /**
     * Fired on minorDateFormatProvider changed.
     */
    public static final String PROP_MINOR_DATE_FORMAT_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.minorDateFormatProvider";
    /**
     * Fired on toStringProvider changed.
     */
    public static final String PROP_TO_STRING_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.toStringProvider";
    /**
     * Fired on iconProvider changed.
     */
    public static final String PROP_ICON_PROVIDER = "com.zenbetro.business.charts.GanttChartSettings.iconProvider";
    /**
     * Fired on parameterTitles changed.
     */
    public static final String PROP_PARAMETER_TITLES = "com.zenbetro.business.charts.GanttChartSettings.parameterTitles";
    /**
     * Fired on displayScaleCoefficient changed.
     */
    public static final String PROP_DISPLAY_SCALE_COEFFICIENT = "com.zenbetro.business.charts.GanttChartSettings.displayScaleCoefficient";
    /**
     * Fired on minRowHeaderColumnWidth changed.
     */
    public static final String PROP_MIN_ROW_HEADER_COLUMN_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.minRowHeaderColumnWidth";
    /**
     * Fired on timeColumnsTableCellRenderer changed.
     */
    public static final String PROP_TIME_COLUMNS_TABLE_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableCellRenderer";
    /**
     * Fired on graphTreeTable changed.
     */
    public static final String PROP_GRAPH_TREE_TABLE = "com.zenbetro.business.charts.GanttChartSettings.graphTreeTable";
    /**
     * Fired on showTableBorders changed.
     */
    public static final String PROP_SHOW_TABLE_BORDERS = "com.zenbetro.business.charts.GanttChartSettings.showTableBorders";
    /**
     * Fired on chartBorder changed.
     */
    public static final String PROP_CHART_BORDER = "com.zenbetro.business.charts.GanttChartSettings.chartBorder";
    /**
     * Fired on hidePlannedLinksWhenStarted changed.
     */
    public static final String PROP_HIDE_PLANNED_LINKS_WHEN_STARTED = "com.zenbetro.business.charts.GanttChartSettings.hidePlannedLinksWhenStarted";
    /**
     * Fired on viewPointDate changed.
     */
    public static final String PROP_VIEW_POINT_DATE = "com.zenbetro.business.charts.GanttChartSettings.viewPointDate";
    /**
     * Fired on hideNonRealizedPaths changed.
     */
    public static final String PROP_HIDE_NON_REALIZED_PATHS = "com.zenbetro.business.charts.GanttChartSettings.hideNonRealizedPaths";
    /**
     * Fired on columnViewIndexInterval changed.
     */
    public static final String PROP_COLUMN_VIEW_INDEX_INTERVAL = "com.zenbetro.business.charts.GanttChartSettings.columnViewIndexInterval";
    /**
     * Fired on minTimeColumnWidth changed.
     */
    public static final String PROP_MIN_TIME_COLUMN_WIDTH = "com.zenbetro.business.charts.GanttChartSettings.minTimeColumnWidth";
    /**
     * Fired on timeColumnsTableHeaderCellRenderer changed.
     */
    public static final String PROP_TIME_COLUMNS_TABLE_HEADER_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.timeColumnsTableHeaderCellRenderer";
    /**
     * Fired on parameterColumnsTableHeaderCellRenderer changed.
     */
    public static final String PROP_PARAMETER_COLUMNS_TABLE_HEADER_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.parameterColumnsTableHeaderCellRenderer";
    /**
     * Fired on rowHeaderBackground changed.
     */
    public static final String PROP_ROW_HEADER_BACKGROUND = "com.zenbetro.business.charts.GanttChartSettings.rowHeaderBackground";
    /**
     * Fired on parameterTableCellRenderer changed.
     */
    public static final String PROP_PARAMETER_TABLE_CELL_RENDERER = "com.zenbetro.business.charts.GanttChartSettings.parameterTableCellRenderer";
    /**
     * Fired on parametersVisibility changed.
     */
    public static final String PROP_PARAMETERS_VISIBILITY = "com.zenbetro.business.charts.GanttChartSettings.parametersVisibility";
    /**
     * Fired on parametersPrintability changed.
     */
    public static final String PROP_PARAMETERS_PRINTABILITY = "com.zenbetro.business.charts.GanttChartSettings.parametersPrintability";
    /**
     * Fired on parametersOrder changed.
     */
    public static final String PROP_PARAMETERS_ORDER = "com.zenbetro.business.charts.GanttChartSettings.parametersOrder";
    /**
     * Fired on leisureDays changed.
     */
    public static final String PROP_LEISURE_DAYS = "com.zenbetro.business.charts.GanttChartSettings.leisureDays";
    /**
     * Fired on holidays changed.
     */
    public static final String PROP_HOLIDAYS = "com.zenbetro.business.charts.GanttChartSettings.holidays";
    /**
     * Fired on exceptionalWorkingDays changed.
     */
    public static final String PROP_EXCEPTIONAL_WORKING_DAYS = "com.zenbetro.business.charts.GanttChartSettings.exceptionalWorkingDays";

    /**
     * Unspecified first day of week.
     */
    public static final int UNSPECIFIED = 0;

    /**
     * Sunday.
     */
    public static final int SUNDAY = 1;

    /**
     * Monday.
     */
    public static final int MONDAY = 2;

    /**
     * Default relative row header width.
     */
    public static final double DEFAULT_RELATIVE_ROW_HEADER_WIDTH = 0.3;

    /**
     * Default task title.
     */
    public static final String DEFAULT_TASK_TITLE = "Tasks";

    /**
     * Default major date format provider.
     */
    public static final DateFormatProvider DEFAULT_MAJOR_DATE_FORMAT_PROVIDER = new DateFormatManager();

    /**
     * Default minor date format provider.
     */
    public static final DateFormatProvider DEFAULT_MINOR_DATE_FORMAT_PROVIDER = new DateFormatManager();

    /**
     * Default icon provider.
     */
    public static final IconProvider DEFAULT_ICON_PROVIDER = new TreeIconProvider();

    /**
     * Default to string provider.
     */
    public static final ToStringProvider DEFAULT_TO_STRING_PROVIDER = Utils.DEFAULT_TO_STRING_PROVIDER;

    /**
     * Parameter title prefix.
     */
    public static final String PARAM_TITLE_PREFIX = "Param";

    /**
     * Default display scale coefficient.
     */
    public static final double DEFAULT_DISPLAY_SCALE_COEFFICIENT = 1.0;

    /**
     * Max display scale coefficient.
     */
    public static final double MAX_DISPLAY_SCALE_COEFFICIENT = 1024;

    /**
     * Default min row header column width.
     */
    public static final int DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH = 120;

    /**
     * Default row header background.
     */
    public static final Color DEFAULT_ROW_HEADER_BACKGROUND = Color.decode("0xf0f0f0");

    /**
     * Default leisure days.
     */
    public static final int[] DEFAULT_LEISURE_DAYS = { Calendar.SATURDAY, Calendar.SUNDAY };

    /**
     * Created for the default locale at construction. It is only used to supply the first day of
     * week when neither SUNDAY nor MONDAY is given.
     */
    private Calendar calendar = Calendar.getInstance();
    private int firstDayOfWeek;
    private DateFormatProvider majorDateFormatProvider;
    private DateFormatProvider minorDateFormatProvider;
    private double relativeRowHeaderWidth;
    private String taskTitle;
    private IconProvider iconProvider;
    private ToStringProvider toStringProvider;
    private String[] parameterTitles;
    private double displayScaleCoefficient;
    private int minRowHeaderColumnWidth;
    private TableCellRenderer timeColumnsTableCellRenderer;
    private LinkTreeTable graphTreeTable;
    private boolean showTableBorders;
    private Border chartBorder;
    private boolean hidePlannedLinksWhenStarted;
    private Date viewPointDate;
    private boolean hideNonRealizedPaths;
    private IndexPair columnViewIndexInterval;
    private int minTimeColumnWidth;
    private TableCellRenderer timeColumnsTableHeaderCellRenderer;
    private TableCellRenderer parameterColumnsTableHeaderCellRenderer;
    private Color rowHeaderBackground;
    private TableCellRenderer parameterTableCellRenderer;
    private boolean[] parametersVisibility;
    private boolean[] parametersPrintability;
    private int[] parametersOrder;
    private int[] leisureDays;
    private Date[] holidays;
    private Date[] exceptionalWorkingDays;

    /**
     * Field initializers run before the constructor body, so this exists when the constructors
     * call the setters. Each setter fires an event, but none reaches an outside listener because
     * none can have been registered yet. A copied instance starts with no listeners.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Constructs default settings.
     */
    public GanttChartSettings() {
        // Each setter below substitutes its default for null, zero or UNSPECIFIED, so these calls
        // install the defaults. Setters with no default store the given null.
        setFirstDayOfWeek(UNSPECIFIED);
        setMajorDateFormatProvider(null);
        setMinorDateFormatProvider(null);
        setRelativeRowHeaderWidth(0);
        setTaskTitle(null);
        setIconProvider((IconProvider)null);
        setToStringProvider((ToStringProvider)null);
        setParameterTitles((String[])null);
        setDisplayScaleCoefficient(0);
        setMinRowHeaderColumnWidth(DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH);
        setTimeColumnsTableCellRenderer(null);
        setGraphTreeTable((LinkTreeTable)null);
        setShowTableBorders(false);
        // The outer matte border is 1 pixel on bottom and right in a brighter shade. The inner one
        // is 1 pixel on every side in a darker shade, which gives 2-pixel bottom and right edges.
        // Both colors come from the look and feel's Panel.background at construction, so that key
        // must be defined.
        setChartBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("Panel.background").brighter()),
            BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("Panel.background").darker()))
        );
        setHidePlannedLinksWhenStarted(true);
        // Defaults to the moment of construction.
        setViewPointDate(new Date());
        setHideNonRealizedPaths(true);
        // The interval starts as (-1, -1). The setter also stores null without substitution.
        setColumnViewIndexInterval(new IndexPair(-1, -1));
        setMinTimeColumnWidth(DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH);
        setTimeColumnsTableHeaderCellRenderer(null);
        setParameterColumnsTableHeaderCellRenderer((TableCellRenderer)null);
        setRowHeaderBackground(null);
        setParameterTableCellRenderer(null);
        setParametersVisibility((boolean[])null);
        setParametersPrintability(null);
        setParametersOrder(null);
        setLeisureDays((int[])null);
        setHolidays(null);
        setExceptionalWorkingDays((Date[])null);
    }

    /**
     * Constructs settings by copying settings of another GanttChartSettings object.
     *
     * @param source Source.
     */
    public GanttChartSettings(GanttChartSettings source) {
        setFirstDayOfWeek(source.getFirstDayOfWeek());
        // Providers, titles, border, color, date and interval are taken by reference, so the copy
        // shares those objects with the source.
        setMajorDateFormatProvider(source.getMajorDateFormatProvider());
        setMinorDateFormatProvider(source.getMinorDateFormatProvider());
        setRelativeRowHeaderWidth(source.getRelativeRowHeaderWidth());
        setTaskTitle(source.getTaskTitle());
        setIconProvider(source.getIconProvider());
        setToStringProvider(source.getToStringProvider());
        setParameterTitles(source.getParameterTitles());
        setDisplayScaleCoefficient(source.getDisplayScaleCoefficient());
        setMinRowHeaderColumnWidth(source.getMinRowHeaderColumnWidth());
        TableCellRenderer timeColumnsTableCellRenderer = null;
        try {
            // Copies the renderer by reflection. It first tries a public constructor whose single
            // parameter is exactly the runtime class, then the public no-argument constructor. Any
            // failure, including a null source renderer, leaves null, and the setter then installs
            // a new GanttTableCellRenderer. So a renderer class with neither constructor silently
            // becomes the default type.
            Class<?> c = source.getTimeColumnsTableCellRenderer().getClass();
            try {
                timeColumnsTableCellRenderer = (TableCellRenderer)c.getConstructor(c).
                    newInstance(source.getTimeColumnsTableCellRenderer());
            }
            catch(NoSuchMethodException exception) {
                // There is no copy constructor here, so the new instance keeps none of the source
                // renderer's state.
                timeColumnsTableCellRenderer = (TableCellRenderer)c.newInstance();
            }
        }
        catch(Exception exception) {
        }
        setTimeColumnsTableCellRenderer(timeColumnsTableCellRenderer);
        LinkTreeTable graphTreeTable = null;
        try {
            // Same reflective copy as for the time column renderer. If it fails, the setter
            // installs a new ArrowLinkTreeTable.
            Class<?> c = source.getGraphTreeTable().getClass();
            try {
                graphTreeTable = (LinkTreeTable)c.getConstructor(c).newInstance(source.getGraphTreeTable());
            }
            catch(NoSuchMethodException exception) {
                graphTreeTable = (LinkTreeTable)c.newInstance();
            }
        }
        catch(Exception exception) {
        }
        setGraphTreeTable(graphTreeTable);
        setShowTableBorders(source.isShowTableBorders());
        setChartBorder(source.getChartBorder());
        setHidePlannedLinksWhenStarted(source.isHidePlannedLinksWhenStarted());
        setHideNonRealizedPaths(source.isHideNonRealizedPaths());
        setViewPointDate(source.getViewPointDate());
        setHideNonRealizedPaths(source.isHideNonRealizedPaths());
        setColumnViewIndexInterval(source.getColumnViewIndexInterval());
        setMinTimeColumnWidth(source.getMinTimeColumnWidth());
        TableCellRenderer timeColumnsTableHeaderCellRenderer = null;
        try {
            // Same reflective copy. A failure falls back to a new GanttHeaderCellRenderer.
            Class<?> c = source.getTimeColumnsTableHeaderCellRenderer().getClass();
            try {
                timeColumnsTableHeaderCellRenderer = (TableCellRenderer)c.getConstructor(c).
                    newInstance(source.getTimeColumnsTableHeaderCellRenderer());
            }
            catch(NoSuchMethodException exception) {
                timeColumnsTableHeaderCellRenderer = (TableCellRenderer)c.newInstance();
            }
        }
        catch(Exception exception) {
        }
        setTimeColumnsTableHeaderCellRenderer(timeColumnsTableHeaderCellRenderer);
        TableCellRenderer parameterColumnsTableHeaderCellRenderer = null;
        try {
            // Same reflective copy. A failure falls back to a new SortTableHeaderCellRenderer with
            // centered text switched off.
            Class<?> c = source.getParameterColumnsTableHeaderCellRenderer().getClass();
            try {
                parameterColumnsTableHeaderCellRenderer = (TableCellRenderer)c.getConstructor(c).
                    newInstance(source.getParameterColumnsTableHeaderCellRenderer());
            }
            catch(NoSuchMethodException exception) {
                parameterColumnsTableHeaderCellRenderer = (TableCellRenderer)c.newInstance();
            }
        }
        catch(Exception exception) {
        }
        setParameterColumnsTableHeaderCellRenderer(parameterColumnsTableHeaderCellRenderer);
        setRowHeaderBackground(source.getRowHeaderBackground());
        TableCellRenderer parameterTableCellRenderer = null;
        try {
            // Same reflective copy. A failure falls back to a new
            // JustifyingCheckTreeTableCellRenderer.
            Class<?> c = source.getParameterTableCellRenderer().getClass();
            try {
                parameterTableCellRenderer = (TableCellRenderer)c.getConstructor(c).
                    newInstance(source.getParameterTableCellRenderer());
            }
            catch(NoSuchMethodException exception) {
                parameterTableCellRenderer = (TableCellRenderer)c.newInstance();
            }
        }
        catch(Exception exception) {
        }
        setParameterTableCellRenderer(parameterTableCellRenderer);
        boolean[] parametersVisibility = null;
        try {
            // Any exception from Utils.copyArray leaves null here. This setter has no default, so
            // null is then stored as is.
            parametersVisibility = (boolean[])Utils.copyArray(source.getParametersVisibility());
        }
        catch(Exception exception) {
        }
        setParametersVisibility(parametersVisibility);
        boolean[] parametersPrintability = null;
        try {
            // Any exception from Utils.copyArray leaves null, which is stored as is.
            parametersPrintability = (boolean[])Utils.copyArray(source.getParametersPrintability());
        }
        catch(Exception exception) {
        }
        setParametersPrintability(parametersPrintability);
        int[] parametersOrder = null;
        try {
            // Any exception from Utils.copyArray leaves null, which is stored as is.
            parametersOrder = (int[])Utils.copyArray(source.getParametersOrder());
        }
        catch(Exception exception) {
        }
        setParametersOrder(parametersOrder);
        // The leisure, holiday and exceptional working-day arrays are shared with the source by
        // reference.
        setLeisureDays(source.getLeisureDays());
        setHolidays(source.getHolidays());
        setExceptionalWorkingDays(source.getExceptionalWorkingDays());
    }

    /**
     * Sets unified setting - first day of week.
     * Default first day of week is taken from default locale.
     *
     * @param day {@link #UNSPECIFIED}, {@link #SUNDAY} or {@link #MONDAY}.
     */
    public void setFirstDayOfWeek(int day) {
        int oldDay = firstDayOfWeek;
        // SUNDAY and MONDAY equal Calendar.SUNDAY and Calendar.MONDAY, so the stored value is
        // always a Calendar day constant.
        if(day == MONDAY || day == SUNDAY) {
            firstDayOfWeek = day;
        }
        else {
            // Any other value, UNSPECIFIED included, takes the first day from the default locale's
            // calendar. That day may be neither SUNDAY nor MONDAY, for example Calendar.SATURDAY
            // in some locales.
            firstDayOfWeek = calendar.getFirstDayOfWeek();
        }
        // Setting the same day again fires nothing, because the boxed old and new values are
        // equal.
        changeSupport.firePropertyChange(PROP_FIRST_DAY_OF_WEEK, Integer.valueOf(oldDay),
                                         Integer.valueOf(firstDayOfWeek));
    }

    /**
     * Returns unified first day of week.
     *
     * @return First day of week.
     */
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Sets major date format provider.
     *
     * @param dateFormatProvider Date format provider.
     *                           Can be null and will be replaced for default provider.
     */
    public void setMajorDateFormatProvider(DateFormatProvider dateFormatProvider) {
        DateFormatProvider oldValue = majorDateFormatProvider;
        // Null falls back to a static provider shared by every settings object that uses the
        // default.
        majorDateFormatProvider = dateFormatProvider != null ?
            dateFormatProvider : DEFAULT_MAJOR_DATE_FORMAT_PROVIDER;
        changeSupport.firePropertyChange(PROP_MAJOR_DATE_FORMAT_PROVIDER, oldValue,
                                         majorDateFormatProvider);
    }

    /**
     * Returns major date format provider.
     *
     * @return Major date format provider.
     */
    public DateFormatProvider getMajorDateFormatProvider() {
        return majorDateFormatProvider;
    }

    /**
     * Sets minor date format provider.
     *
     * @param dateFormatProvider Date format provider.
     *                           Can be null and will be replaced for default provider.
     */
    public void setMinorDateFormatProvider(DateFormatProvider dateFormatProvider) {
        DateFormatProvider oldValue = minorDateFormatProvider;
        // Null falls back to a static provider that is a separate instance from the major default
        // and is shared by all settings objects.
        minorDateFormatProvider = dateFormatProvider != null ?
            dateFormatProvider : DEFAULT_MINOR_DATE_FORMAT_PROVIDER;
        changeSupport.firePropertyChange(PROP_MINOR_DATE_FORMAT_PROVIDER, oldValue,
                                         minorDateFormatProvider);
    }

    /**
     * Returns minor date format provider.
     *
     * @return Minor date format provider.
     */
    public DateFormatProvider getMinorDateFormatProvider() {
        return minorDateFormatProvider;
    }

    /**
     * Sets relative width of row header.
     *
     * @param relativeRowHeaderWidth Width in interval exclusive [0, 1].
     *                        Set parameter value to default if <value>relativeRowHeaderWidth</value> <= 0
     *                        or <value>relativeRowHeaderWidth</value> >= 1.
     */
    public void setRelativeRowHeaderWidth(double relativeRowHeaderWidth) {
        double oldValue = this.relativeRowHeaderWidth;
        // Only the open interval (0, 1) is accepted. 0, 1.0 and negative values all become 0.3,
        // while 0.5 is kept. The constructor relies on this by passing 0.
        if(relativeRowHeaderWidth <= 0 || relativeRowHeaderWidth >= 1) {
            this.relativeRowHeaderWidth = DEFAULT_RELATIVE_ROW_HEADER_WIDTH;
        }
        else {
            this.relativeRowHeaderWidth = relativeRowHeaderWidth;
        }
        changeSupport.firePropertyChange(PROP_RELATIVE_ROW_HEADER_WIDTH, Double.valueOf(oldValue),
                                         Double.valueOf(this.relativeRowHeaderWidth));
    }

    /**
     * Returns relative row header width in interval [0, 1].
     *
     * @return Relative row header width.
     */
    public double getRelativeRowHeaderWidth() {
        return relativeRowHeaderWidth;
    }

    /**
     * Sets title to be displayed within row header.
     *
     * @param taskTitle Title.
     *                  If parameter is null default value will be used.
     */
    public void setTaskTitle(String taskTitle) {
        String oldValue = this.taskTitle;
        // Only null takes the default "Tasks". An empty string is kept.
        if(taskTitle == null) {
            this.taskTitle = DEFAULT_TASK_TITLE;
        }
        else {
            this.taskTitle = taskTitle;
        }
        changeSupport.firePropertyChange(PROP_TASK_TITLE, oldValue,
                                         this.taskTitle);
    }

    /**
     * Returns task title.
     *
     * @return Task title.
     */
    public String getTaskTitle() {
        return taskTitle;
    }

    /**
     * Sets icon provider.
     *
     * @param iconProvider Icon provider.
     *                     Can be null and will be replaced for default.
     */
    public void setIconProvider(IconProvider iconProvider) {
        IconProvider oldValue = this.iconProvider;
        // Null falls back to the shared static DEFAULT_ICON_PROVIDER.
        this.iconProvider = iconProvider != null ? iconProvider : DEFAULT_ICON_PROVIDER;
        changeSupport.firePropertyChange(PROP_ICON_PROVIDER, oldValue,
                                         this.iconProvider);
    }

    /**
     * Returns icon provider.
     *
     * @return Icon provider.
     */
    public IconProvider getIconProvider() {
        return iconProvider;
    }

    /**
     * Sets to string provider.
     *
     * @param toStringProvider To string provider.
     *                         Can be null and will be replaced for default.
     */
    public void setToStringProvider(ToStringProvider toStringProvider) {
        ToStringProvider oldValue = this.toStringProvider;
        // Null falls back to the shared DEFAULT_TO_STRING_PROVIDER.
        this.toStringProvider = toStringProvider != null ?
            toStringProvider : DEFAULT_TO_STRING_PROVIDER;
        changeSupport.firePropertyChange(PROP_TO_STRING_PROVIDER, oldValue,
                                         this.toStringProvider);
    }

    /**
     * Returns to string provider.
     *
     * @return To string provider.
     */
    public ToStringProvider getToStringProvider() {
        return toStringProvider;
    }

    /**
     * Sets textual description of graph parameters.
     *
     * @param parameterTitles Textual description of graph parameters.
     */
    public void setParameterTitles(String[] parameterTitles) {
        String[] oldValue = this.parameterTitles;
        // Stored by reference, and null is kept; getParameterTitle covers the null case.
        // Re-setting the same edited array fires no event.
        this.parameterTitles = parameterTitles;
        changeSupport.firePropertyChange(PROP_PARAMETER_TITLES, oldValue,
                                         this.parameterTitles);
    }

    /**
     * Returns parameter titles.
     *
     * @return Parameter titles.
     */
    public String[] getParameterTitles() {
        return parameterTitles;
    }

    /**
     * Returns parameter title.
     *
     * @param parameterIndex Parameter index.
     * @return Parameter title.
     */
    public String getParameterTitle(int parameterIndex) {
        // Falls back to "Param " plus the index, for example "Param 3", when there are no titles
        // or the index is past the end. A null entry in the array is returned as null. A negative
        // index throws ArrayIndexOutOfBoundsException when titles are set, and yields "Param -1"
        // when they are not.
        return parameterTitles != null && parameterIndex < parameterTitles.length ?
            parameterTitles[parameterIndex] : new StringBuilder().append(PARAM_TITLE_PREFIX).append(" ").
                append(parameterIndex).toString();
    }

    /**
     * Sets display scale proportional coefficient.
     * Values outside [1 / {@link #MAX_DISPLAY_SCALE_COEFFICIENT}, {@link #MAX_DISPLAY_SCALE_COEFFICIENT}]
     * are replaced for default.
     *
     * @param displayScaleCoefficient Display scale coefficient.
     */
    public void setDisplayScaleCoefficient(double displayScaleCoefficient) {
        double oldValue = this.displayScaleCoefficient;
        // The accepted range is inclusive, from 1/1024 (0.0009765625) to 1024. Both 0, as the
        // constructor passes, and 2048 become 1.0.
        if(displayScaleCoefficient < 1 / MAX_DISPLAY_SCALE_COEFFICIENT ||
           displayScaleCoefficient > MAX_DISPLAY_SCALE_COEFFICIENT) {
            this.displayScaleCoefficient = DEFAULT_DISPLAY_SCALE_COEFFICIENT;
        }
        else {
            this.displayScaleCoefficient = displayScaleCoefficient;
        }
        changeSupport.firePropertyChange(PROP_DISPLAY_SCALE_COEFFICIENT, Double.valueOf(oldValue),
                                         Double.valueOf(this.displayScaleCoefficient));
    }

    /**
     * Returns display scale proportional coefficient.
     *
     * @return Display scale proportional coefficient.
     */
    public double getDisplayScaleCoefficient() {
        return displayScaleCoefficient;
    }

    /**
     * Sets minimal width of row header column.
     *
     * @param minRowHeaderColumnWidth Minimal width of row header column.
     */
    public void setMinRowHeaderColumnWidth(int minRowHeaderColumnWidth) {
        int oldValue = this.minRowHeaderColumnWidth;
        // Zero and negative widths become 120. The constructor passes 120 directly.
        if(minRowHeaderColumnWidth <= 0) {
            this.minRowHeaderColumnWidth = DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH;
        }
        else {
            this.minRowHeaderColumnWidth = minRowHeaderColumnWidth;
        }
        changeSupport.firePropertyChange(PROP_MIN_ROW_HEADER_COLUMN_WIDTH, Integer.valueOf(oldValue),
                                         Integer.valueOf(this.minRowHeaderColumnWidth));
    }

    /**
     * Returns minimal width of row header column.
     *
     * @return Minimal width of row header column.
     */
    public int getMinRowHeaderColumnWidth() {
        return minRowHeaderColumnWidth;
    }

    /**
     * Sets table cell renderer for time scale columns.
     *
     * @param timeColumnsTableCellRenderer Table cell renderer.
     *                                     If null, default renderer {@link GanttTableCellRenderer} will be used.
     */
    public void setTimeColumnsTableCellRenderer(TableCellRenderer timeColumnsTableCellRenderer) {
        // Detach from the replaced renderer first, so its later property changes are no longer
        // forwarded by propertyChange. The new renderer is attached only after the change event is
        // fired, and only if it is a JComponent.
        if(this.timeColumnsTableCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldValue = this.timeColumnsTableCellRenderer;
        this.timeColumnsTableCellRenderer = timeColumnsTableCellRenderer != null ?
                timeColumnsTableCellRenderer : new GanttTableCellRenderer();
        changeSupport.firePropertyChange(PROP_TIME_COLUMNS_TABLE_CELL_RENDERER, oldValue,
                                         this.timeColumnsTableCellRenderer);
        if(this.timeColumnsTableCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Returns time scale columns table cell renderer.
     *
     * @return Time scale columns table cell renderer.
     */
    public TableCellRenderer getTimeColumnsTableCellRenderer() {
        return timeColumnsTableCellRenderer;
    }

    /**
     * Sets tree table for graph chart representation.
     *
     * @param graphTreeTable Graph tree table.
     *                       If null, default value {@link ArrowLinkTreeTable} will be set.
     */
    public void setGraphTreeTable(LinkTreeTable graphTreeTable) {
        // This is null only on the first call from a constructor. After that the setter always
        // stores a non-null table.
        if(this.graphTreeTable != null) {
            this.graphTreeTable.removePropertyChangeListener(this);
        }
        LinkTreeTable oldValue = this.graphTreeTable;
        // A null argument creates a new ArrowLinkTreeTable for this object alone.
        this.graphTreeTable = graphTreeTable != null ? graphTreeTable : new ArrowLinkTreeTable();
        changeSupport.firePropertyChange(PROP_GRAPH_TREE_TABLE, oldValue,
                                         this.graphTreeTable);
        // Unlike the renderers, the tree table is always listened to, because it can never be null
        // here.
        this.graphTreeTable.addPropertyChangeListener(this);
    }

    /**
     * Returns graph tree table.
     *
     * @return Graph tree table.
     */
    public LinkTreeTable getGraphTreeTable() {
        return graphTreeTable;
    }

    /**
     * Sets parameter for borders view (table grid) visual display.
     *
     * @param b True if tables borders should be visible.
     */
    public void setShowTableBorders(boolean b) {
        boolean oldValue = showTableBorders;
        showTableBorders = b;
        changeSupport.firePropertyChange(PROP_SHOW_TABLE_BORDERS, Boolean.valueOf(oldValue),
                                         Boolean.valueOf(showTableBorders));
    }

    /**
     * Checks tables borders (table grid) visual display parameter.
     *
     * @return True if tables borders should be visible.
     */
    public boolean isShowTableBorders() {
        return showTableBorders;
    }

    /**
     * Sets chart border.
     *
     * @param border {@link javax.swing.border.Border}.
     */
    public void setChartBorder(Border border) {
        Border oldValue = chartBorder;
        // Null is stored as is. No default border is substituted.
        chartBorder = border;
        changeSupport.firePropertyChange(PROP_CHART_BORDER, oldValue,
                                         chartBorder);
    }

    /**
     * Returns chart border.
     *
     * @return Chart border.
     */
    public Border getChartBorder() {
        return chartBorder;
    }

    /**
     * Sets whether planned links are hidden when started.
     *
     * @param hidePlannedLinks True if planned links should be hidden when started.
     */
    public void setHidePlannedLinksWhenStarted(boolean hidePlannedLinks) {
        boolean oldValue = hidePlannedLinksWhenStarted;
        hidePlannedLinksWhenStarted = hidePlannedLinks;
        changeSupport.firePropertyChange(PROP_HIDE_PLANNED_LINKS_WHEN_STARTED, Boolean.valueOf(oldValue),
                                         Boolean.valueOf(hidePlannedLinksWhenStarted));
    }

    /**
     * Checks whether planned links are hidden when started.
     *
     * @return true if planned links should be hidden when started.
     */
    public boolean isHidePlannedLinksWhenStarted() {
        return hidePlannedLinksWhenStarted;
    }

    /**
     * Sets view point date.
     *
     * @param viewPointDate View point date.
     */
    public void setViewPointDate(Date viewPointDate) {
        Date oldValue = this.viewPointDate;
        // Null is stored as is.
        this.viewPointDate = viewPointDate;
        changeSupport.firePropertyChange(PROP_VIEW_POINT_DATE, oldValue,
                                         this.viewPointDate);
    }

    /**
     * Returns view point date.
     *
     * @return View point date.
     */
    public Date getViewPointDate() {
        return viewPointDate;
    }

    /**
     * Sets whether non realized paths are hidden.
     *
     * @param hideNonRealizedPaths True if non realized paths should be hidden.
     */
    public void setHideNonRealizedPaths(boolean hideNonRealizedPaths) {
        boolean oldValue = this.hideNonRealizedPaths;
        this.hideNonRealizedPaths = hideNonRealizedPaths;
        changeSupport.firePropertyChange(PROP_HIDE_NON_REALIZED_PATHS, Boolean.valueOf(oldValue),
                                         Boolean.valueOf(this.hideNonRealizedPaths));
    }

    /**
     * Checks whether non realized paths are hidden.
     *
     * @return True if non realized paths should be hidden.
     */
    public boolean isHideNonRealizedPaths() {
        return hideNonRealizedPaths;
    }

    /**
     * Sets column view index interval.
     *
     * @param columnViewIndexInterval Column view index interval.
     */
    public void setColumnViewIndexInterval(IndexPair columnViewIndexInterval) {
        IndexPair oldValue = this.columnViewIndexInterval;
        this.columnViewIndexInterval = columnViewIndexInterval;
        changeSupport.firePropertyChange(PROP_COLUMN_VIEW_INDEX_INTERVAL, oldValue,
                                         this.columnViewIndexInterval);
    }

    /**
     * Returns column view index interval.
     *
     * @return Column view index interval.
     */
    public IndexPair getColumnViewIndexInterval() {
        return columnViewIndexInterval;
    }

    /**
     * Sets minimal allowed time column width.
     *
     * @param minTimeColumnWidth Minimal allowed time column width.
     */
    public void setMinTimeColumnWidth(int minTimeColumnWidth) {
        int oldValue = this.minTimeColumnWidth;
        // The fallback here is DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH, so zero or negative input
        // yields 120 for time columns as well.
        if(minTimeColumnWidth <= 0) {
            this.minTimeColumnWidth = DEFAULT_MIN_ROW_HEADER_COLUMN_WIDTH;
        }
        else {
            this.minTimeColumnWidth = minTimeColumnWidth;
        }
        changeSupport.firePropertyChange(PROP_MIN_TIME_COLUMN_WIDTH, Integer.valueOf(oldValue),
                                         Integer.valueOf(this.minTimeColumnWidth));
    }

    /**
     * Returns minimal allowed time column width.
     *
     * @return Minimal allowed time column width.
     */
    public int getMinTimeColumnWidth() {
        return minTimeColumnWidth;
    }

    /**
     * Sets time column table header cell renderer.
     *
     * @param timeColumnsTableHeaderCellRenderer Time column table header cell renderer.
     *                                           If null, default value {@link GanttHeaderCellRenderer} will be set.
     */
    public void setTimeColumnsTableHeaderCellRenderer(TableCellRenderer timeColumnsTableHeaderCellRenderer) {
        // Same detach, fire, attach order as for the time column cell renderer.
        if(this.timeColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableHeaderCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldValue = this.timeColumnsTableHeaderCellRenderer;
        this.timeColumnsTableHeaderCellRenderer = timeColumnsTableHeaderCellRenderer != null ?
                timeColumnsTableHeaderCellRenderer : new GanttHeaderCellRenderer();
        changeSupport.firePropertyChange(PROP_TIME_COLUMNS_TABLE_HEADER_CELL_RENDERER, oldValue,
                                         this.timeColumnsTableHeaderCellRenderer);
        if(this.timeColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.timeColumnsTableHeaderCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Returns time column table header cell renderer.
     *
     * @return Time column table header cell renderer.
     */
    public TableCellRenderer getTimeColumnsTableHeaderCellRenderer() {
        return timeColumnsTableHeaderCellRenderer;
    }

    /**
     * Sets renderer for parameter header of table.
     *
     * @param parameterColumnsTableHeaderCellRenderer Parameter columns table header cell renderer.
     *                                                If null, default value {@link SortTableHeaderCellRenderer} with text align left will be set.
     */
    public void setParameterColumnsTableHeaderCellRenderer(TableCellRenderer parameterColumnsTableHeaderCellRenderer) {
        // Same detach, fire, attach order as for the time column cell renderer.
        if(this.parameterColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.parameterColumnsTableHeaderCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldValue = this.parameterColumnsTableHeaderCellRenderer;
        if(parameterColumnsTableHeaderCellRenderer != null) {
            this.parameterColumnsTableHeaderCellRenderer = parameterColumnsTableHeaderCellRenderer;
        }
        else {
            // Each default is a new instance, so settings objects never share a default header
            // renderer.
            this.parameterColumnsTableHeaderCellRenderer = new SortTableHeaderCellRenderer();
            ((SortTableHeaderCellRenderer)this.parameterColumnsTableHeaderCellRenderer).setCenterText(false);
        }
        changeSupport.firePropertyChange(PROP_PARAMETER_COLUMNS_TABLE_HEADER_CELL_RENDERER, oldValue,
                                         this.parameterColumnsTableHeaderCellRenderer);
        if(this.parameterColumnsTableHeaderCellRenderer instanceof JComponent) {
            ((JComponent)this.parameterColumnsTableHeaderCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Returns renderer for parameter header of table.
     *
     * @return Parameter table header cell renderer.
     */
    public TableCellRenderer getParameterColumnsTableHeaderCellRenderer() {
        return parameterColumnsTableHeaderCellRenderer;
    }

    /**
     * Sets row header background color.
     *
     * @param color Row header background color.
     *              If null the default {@link #DEFAULT_ROW_HEADER_BACKGROUND} will be set.
     */
    public void setRowHeaderBackground(Color color) {
        Color oldValue = this.rowHeaderBackground;
        // Null falls back to the shared default color constant.
        this.rowHeaderBackground = color != null ? color : DEFAULT_ROW_HEADER_BACKGROUND;
        changeSupport.firePropertyChange(PROP_ROW_HEADER_BACKGROUND, oldValue,
                                         this.rowHeaderBackground);
    }

    /**
     * Returns row header background color.
     *
     * @return Row header background color.
     */
    public Color getRowHeaderBackground() {
        return rowHeaderBackground;
    }

    /**
     * Sets cell renderer for parameter table.
     *
     * @param parameterTableCellRenderer Parameter table cell renderer.
     *                                   If null, default value {@link JustifyingCheckTreeTableCellRenderer} will be set.
     */
    public void setParameterTableCellRenderer(TableCellRenderer parameterTableCellRenderer) {
        // Same detach, fire, attach order as for the time column cell renderer.
        if(this.parameterTableCellRenderer instanceof JComponent) {
            ((JComponent)this.parameterTableCellRenderer).removePropertyChangeListener(this);
        }
        TableCellRenderer oldValue = this.parameterTableCellRenderer;
        this.parameterTableCellRenderer = parameterTableCellRenderer != null ?
                parameterTableCellRenderer : new JustifyingCheckTreeTableCellRenderer();
        changeSupport.firePropertyChange(PROP_PARAMETER_TABLE_CELL_RENDERER, oldValue,
                                         this.parameterTableCellRenderer);
        if(this.parameterTableCellRenderer instanceof JComponent) {
            ((JComponent)this.parameterTableCellRenderer).addPropertyChangeListener(this);
        }
    }

    /**
     * Returns cell renderer for parameter table.
     *
     * @return Parameter table cell renderer.
     */
    public TableCellRenderer getParameterTableCellRenderer() {
        return parameterTableCellRenderer;
    }

    /**
     * Sets array with parameter visibility.
     *
     * @param parametersVisibility Parameters visibility.
     */
    public void setParametersVisibility(boolean[] parametersVisibility) {
        boolean[] oldValue = this.parametersVisibility;
        // The array is stored by reference. PropertyChangeSupport compares arrays by identity, so
        // setting the same array again after editing it in place fires no event.
        this.parametersVisibility = parametersVisibility;
        changeSupport.firePropertyChange(PROP_PARAMETERS_VISIBILITY, oldValue,
                                         this.parametersVisibility);
    }

    /**
     * Returns array with parameter visibility.
     *
     * @return Array with parameter visibility.
     */
    public boolean[] getParametersVisibility() {
        return parametersVisibility;
    }

    /**
     * Sets array with parameter printability.
     *
     * @param parametersPrintability Parameters printability.
     */
    public void setParametersPrintability(boolean[] parametersPrintability) {
        boolean[] oldValue = this.parametersPrintability;
        // Stored by reference, and null is kept. Re-setting the same edited array fires no event.
        this.parametersPrintability = parametersPrintability;
        changeSupport.firePropertyChange(PROP_PARAMETERS_PRINTABILITY, oldValue,
                                         this.parametersPrintability);
    }

    /**
     * Returns array with parameter printability.
     *
     * @return Array with parameter printability.
     */
    public boolean[] getParametersPrintability() {
        return parametersPrintability;
    }

    /**
     * Sets order of parameters in parameter table.
     *
     * @param parametersOrder Order of parameters in parameter table.
     */
    public void setParametersOrder(int[] parametersOrder) {
        int[] oldValue = this.parametersOrder;
        // Stored by reference, and null is kept. Re-setting the same edited array fires no event.
        this.parametersOrder = parametersOrder;
        changeSupport.firePropertyChange(PROP_PARAMETERS_ORDER, oldValue,
                                         this.parametersOrder);
    }

    /**
     * Returns order of parameters.
     *
     * @return Order of parameters in parameter table.
     */
    public int[] getParametersOrder() {
        return parametersOrder;
    }

    /**
     * Sets leisure days.
     *
     * @param leisureDays Leisure days.
     *                    If null, then default {@link #DEFAULT_LEISURE_DAYS} will be set.
     */
    public void setLeisureDays(int[] leisureDays) {
        int[] oldValue = this.leisureDays;
        // Null stores the shared static DEFAULT_LEISURE_DAYS array, which getLeisureDays then
        // returns. Writing into that returned array changes the default for every instance.
        this.leisureDays = leisureDays != null ? leisureDays : DEFAULT_LEISURE_DAYS;
        changeSupport.firePropertyChange(PROP_LEISURE_DAYS, oldValue,
                                         this.leisureDays);
    }

    /**
     * Returns leisure days.
     *
     * @return Leisure days.
     */
    public int[] getLeisureDays() {
        return leisureDays;
    }

    /**
     * Sets holidays.
     *
     * @param holidays Holidays.
     */
    public void setHolidays(Date[] holidays) {
        Date[] oldValue = this.holidays;
        // Stored by reference, and null is kept. Re-setting the same edited array fires no event.
        this.holidays = holidays;
        changeSupport.firePropertyChange(PROP_HOLIDAYS, oldValue,
                                         this.holidays);
    }

    /**
     * Returns holidays.
     *
     * @return Holidays.
     */
    public Date[] getHolidays() {
        return holidays;
    }

    /**
     * Sets exceptional working days.
     *
     * @param exceptionalWorkingDays Exceptional working days.
     */
    public void setExceptionalWorkingDays(Date[] exceptionalWorkingDays) {
        Date[] oldValue = this.exceptionalWorkingDays;
        // Stored by reference, and null is kept. Re-setting the same edited array fires no event.
        this.exceptionalWorkingDays = exceptionalWorkingDays;
        changeSupport.firePropertyChange(PROP_EXCEPTIONAL_WORKING_DAYS, oldValue,
                                         this.exceptionalWorkingDays);
    }

    /**
     * Returns exceptional working days.
     *
     * @return Exceptional working days.
     */
    public Date[] getExceptionalWorkingDays() {
        return exceptionalWorkingDays;
    }

    /**
     * Deletes change listener.
     *
     * @param changeListener Change listener to remove.
     */
    public synchronized void removeChangeListener(PropertyChangeListener changeListener) {
        changeSupport.removePropertyChangeListener(changeListener);
    }

    /**
     * Adds change listener.
     *
     * @param changeListener Change listener to add.
     */
    public synchronized void addChangeListener(PropertyChangeListener changeListener) {
        // Listeners added here receive both this object's PROP_ events and the events forwarded
        // from the renderers and the tree table.
        changeSupport.addPropertyChangeListener(changeListener);
    }

    /**
     * @inheritDoc
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Forwards property changes of the tree table and of JComponent renderers to this object's
        // listeners unchanged. Listeners therefore also receive events whose source is the
        // component and whose name is the component's own property name, not a PROP_ constant.
        // PropertyChangeSupport drops an event whose old and new values are equal and non-null.
        changeSupport.firePropertyChange(evt);
    }
}
