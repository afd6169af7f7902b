package com.zenbetro.ui.check;

import com.zenbetro.ui.DescendingComparator;
import com.zenbetro.ui.SortHolder;
import com.zenbetro.ui.SortTableHeaderCellRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.WeakHashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Holds object that referenced to column comparator. When users mouse clicked on
 * header column then check specyfic comparator in comparators array using index
 * of released column.
 * <p>
 * The table saves its sort mode in SortHolder object which is stored in WeakHashMap.
 * The SortHolder key is the associated JTable object.
 */
public class CheckTreeTableSortManager extends MouseAdapter{

    /**
     * column of source model, to which sort is applied
     */
    protected int modelColumn;

    /**
     * specyfic comparators for any columns. Comparators implementing
     * CheckTreeTableColumnComparator receive the actual column index
     * before the sorting.
     */
    protected Comparator[] comparators;

    /**
     * cash to hold sort mode and column of last sort.
     */
    protected WeakHashMap sortHoldersCash = new WeakHashMap();

    /**
     * Comparator restoring the natural order of nodes.
     */
    protected Comparator naturalComparator = new CheckTreeNodeInternalIndexComparator();

    /**
     * Default comparator.
     */
    protected Comparator defaultComparator = new DefaultCheckTreeTableComparator();

    /**
     * Create descending comparator wrapper to switch mode from
     * ascending to descending mode.
     */
    protected DescendingComparator descendingComparator = new DescendingComparator(defaultComparator);

    /**
     * If restore mode then events are suppressed and selected default mode
     * restored instead.
     */
    private boolean restoreMode = false;
    
    /** 
     * handle point
     */
    private Point point;
    
    /**
     * handle component
     */
    private Component source;

    /**
     * Uses the default comparator for all columns.
     */
    public CheckTreeTableSortManager(){
        this(null);
    }

    public CheckTreeTableSortManager(Comparator[] columnComparators){
        super();
        comparators = columnComparators;
    }

    /**
     * Restore default sort mode for table associated with tableHeader.
     */
    public void restore(JTableHeader tableHeader){
        restoreMode = true;
        // Synthetic left-button release at (0, 0). In restore mode the press and button checks are
        // skipped.
        mouseReleased(new MouseEvent(tableHeader, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_MASK, 0, 0, 0, false));
        restoreMode = false;
    }

    /**
     * init handle point and source component
     */
    public void mousePressed(MouseEvent e){
        source = e.getComponent();
        point = e.getPoint();
    }
    
    public void mouseReleased(MouseEvent e){
        // A sort happens only when the release is on the pressed component at exactly the pressed
        // point. Any movement in between, such as a column drag or resize, cancels it.
        if(!restoreMode && (e.getComponent() != source
                || point == null
                || !e.getPoint().equals(point)))
            return;
        // Press state is cleared so one press gives at most one sort.
        point = null;
        source = null;
        if(!restoreMode && (e.isConsumed() || !SwingUtilities.isLeftMouseButton(e)))
            return;
        Object src = e.getSource();
        if(!(src instanceof javax.swing.table.JTableHeader))
            return;
        JTableHeader tableHeader = (JTableHeader)src;
        JTable table = tableHeader.getTable();
        // The renderer gets the same holder map, so it draws the state stored here.
        if(table.getTableHeader().getDefaultRenderer() instanceof SortTableHeaderCellRenderer){
            ((SortTableHeaderCellRenderer)table.getTableHeader().getDefaultRenderer()).setSortHoldersMap(sortHoldersCash);
        }
        SortHolder holder = (SortHolder)sortHoldersCash.get(table);
        if(holder==null){ // initialize holder for current table
            holder = new SortHolder();
            sortHoldersCash.put(table, holder);
        }
        int newModelColumn;
        if(!restoreMode){
            int column = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
            if(column == -1) return;
            // An Integer identifier is taken as the model column directly; otherwise the view
            // index is converted.
            Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
            if(identifier instanceof Integer){
                newModelColumn = ((Integer)identifier).intValue();
            }else{
                newModelColumn = table.convertColumnIndexToModel(column);
            }
            // Clicking a new column starts at mode 0 (ascending). Clicking the same column again
            // cycles 0 ascending, 1 descending, 2 natural order, then back to 0.
            modelColumn = holder.column;
            if(newModelColumn != modelColumn){
                holder.mode = 0;
            }else{
                holder.mode++;
                if(holder.mode > 2) holder.mode = 0;
            }
            modelColumn = newModelColumn;
            holder.column = modelColumn;
        }else{
            // Natural order with column -1, so the next click on any column starts ascending.
            holder.mode = 2;
            holder.column = -1;
        }
        Comparator c = null;
        if(holder.mode == 2){
            // default natural sorting of nodes
            c = naturalComparator;
        }else{
            // A per-column comparator is used when one exists for the column. Otherwise the
            // default comparator is used, and it must implement CheckTreeTableColumnComparator for
            // the cast.
            if(comparators != null && modelColumn > -1 && modelColumn < comparators.length)
                c = comparators[modelColumn];
            if(c == null){
                ((CheckTreeTableColumnComparator)defaultComparator).setColumn(modelColumn);
                c = defaultComparator;
            }
            if(holder.mode == 1){
                // One shared descending wrapper is used; its inner comparator is replaced on every
                // sort.
                descendingComparator.setAscendingComparator(c);
                c = descendingComparator;
            }
        }
        // sort table
        CheckTreeTableSort.sort(table, c, modelColumn);
    }
}
