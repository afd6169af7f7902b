package com.zenbetro.gantt;

import com.zenbetro.ui.RowColumnSelectionManager;
import com.zenbetro.ui.Updateable;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Customized selection manager
 *
 */
public class ChartSelectionManager extends RowColumnSelectionManager {


  /**
   * Package-private; null until setChart is called.
   */
  AbstractChartTreeModel chart;

  /** Default constructor */
  public ChartSelectionManager() {
    super();

  }// ChartSelectionManager()

 //--------------------------------------------------------------------------------------------
  /**
   * Constructor
   */
  public ChartSelectionManager(Updateable frame) {
    super(frame);

  }// ChartSelectionManager(Updateable frame)

 //--------------------------------------------------------------------------------------------
  /**
   * Sets chart to work with.
   */
  public void setChart(AbstractChartTreeModel position) {
    chart = position;

  }// setChart(AbstractChartTreeModel)

 //--------------------------------------------------------------------------------------------
  /**
   * Gets chart to work with.
   */
  public AbstractChartTreeModel getChart() {
    return(chart);
  }// getChart()

 //--------------------------------------------------------------------------------------------
  /** Forwards a mouse press on one of the chart's tables or headers to the paired one */
  public void mousePressed(MouseEvent e) {
    // Each press is first handled for its own component, then replayed on the paired table or
    // header so both halves of the chart follow the same selection.
    Object source = e.getSource();
    super.mousePressed(e);
    // Finish if there is no chart registered with the listener
    if(chart == null) {
      // Without a chart only the original source gets the press.
      return;
    }// if

    // Fork for the source table
    if(source instanceof JTable) {
      // Detect source
      JTable table = (JTable) source;
      // A table that is neither the primary nor the secondary gets no replay.
      if(chart.getPrimaryTable().equals(table)) {

        // x is passed as -1 and only y carries over, so the replay relies on both tables placing
        // rows at the same vertical positions.
        super.mousePressed(new MouseEvent(chart.getSecondaryTable(),
            e.getID(),
            e.getWhen(),
            e.getModifiers(),
            -1,
            e.getY(),
            e.getClickCount(),
            e.isPopupTrigger()));

      }// if(chart.getPrimaryTable().equals(table))
      else if(chart.getSecondaryTable().equals(table)) {

        super.mousePressed(new MouseEvent(chart.getPrimaryTable(),
            e.getID(),
            e.getWhen(),
            e.getModifiers(),
            -1,
            e.getY(),
            e.getClickCount(),
            e.isPopupTrigger()));

      }// else if(chart.getSecondaryTable().equals(table))

    }// if(source instanceof JTable)

    // Fork for the source table header
    else if(e.getSource() instanceof JTableHeader) {

      JTableHeader header = (JTableHeader) source;
      // Header presses are mirrored the same way; this requires the primary table to have a
      // header.
      if(chart.getPrimaryTable().getTableHeader().equals(header)) {

        super.mousePressed(new MouseEvent(chart.getSecondaryTable().getTableHeader(),
            e.getID(),
            e.getWhen(),
            e.getModifiers(),
            -1,
            e.getY(),
            e.getClickCount(),
            e.isPopupTrigger()));

      }// if(chart.getPrimaryTable().getTableHeader().equals(header))
      else if(chart.getSecondaryTable().getTableHeader().equals(header)) {

        super.mousePressed(new MouseEvent(chart.getPrimaryTable().getTableHeader(),
            e.getID(),
            e.getWhen(),
            e.getModifiers(),
            -1,
            e.getY(),
            e.getClickCount(),
            e.isPopupTrigger()));

      }// else if(chart.getSecondaryTable().getTableHeader().equals(header))

    }// else  if(e.getSource() instanceof JTableHeader)

  }// mousePressed(MouseEvent e)

}// class ChartSelectionManager extends RowColumnSelectionManager
