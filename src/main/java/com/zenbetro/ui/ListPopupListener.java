package com.zenbetro.ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The ListPopupListener is a specialized PopupListener that uses a JList as the popup target.
 */
public class ListPopupListener extends DefaultPopupListener
{
  private PopupManager manager;
  private boolean allowClosest = true;


  /**
   * Creates a new ListPopupListener.
   * @param manager The manager that creates the popups.
   */
  public ListPopupListener(PopupManager manager)
  {
    super(manager);
    this.manager = manager;
  }


  /**
   * Processes the mouse event, possibly showing a popup menu.
   * @param e the mouse event to process
   */
  protected void processEvent(MouseEvent e)
  {
    // Only right-button events that no other listener has consumed are handled. The event is
    // consumed before the source check, so non-JList sources lose it too.
    if (!SwingUtilities.isRightMouseButton(e) || e.isConsumed())
      return;

    e.consume();

    Object obj = e.getSource();
    if (!(obj instanceof JList))
      return;

    JList list = (JList)obj;

    // locationToIndex returns the nearest cell, not necessarily the one under the pointer.
    // getCellBounds is used to tell the two apart.
    int clickRow = list.locationToIndex(e.getPoint());
    Rectangle rect = list.getCellBounds(clickRow, clickRow);
    // With allowClosest off, a click outside every cell clears the selection. The popup is then
    // built for a null object.
    if (!allowClosest && (rect == null || !rect.contains(e.getPoint()))) //clicked in white space
      list.clearSelection();
    else if (!list.isSelectedIndex(clickRow))
      list.setSelectedIndex(clickRow);

    // Only the first selected value is passed to the manager.
    Object object = list.getSelectedValue();

    JPopupMenu popupMenu = manager.getPopupMenu(object);

    showPopup(popupMenu, e);
  }


  /**
   * Returns true if the listener allows the closest item in a list to be selected
   * when popup event is reliased outside all visible JList items, otherwise it returns false.
   * @return true if the listener allows the closest item in a list to be selected
   * when popup event is reliased outside all visible JList items, otherwise it returns false.
   * @see #setAllowClosest
   */
  public boolean isAllowClosest()
  {
    return allowClosest;
  }


  /**
   * Sets if the listener allows the closest item in a list to be selected
   * when popup event is reliased outside all visible JList items.
   * @param b the boolean determines if closes item is selected when popup even is reliased
   * outside all visible JList items.
   */
  public void setAllowClosest(boolean b)
  {
    allowClosest = b;
  }

}
