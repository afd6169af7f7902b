/*
 * Declares four string constants for tree-table node actions, one each for column value, display
 * value, type and exception; each ends in '='.
 */
package com.zenbetro.ui.check;

public interface CheckTableNodeActionBroadcaster extends CheckNodeActionBroadcaster {
  String SET_COLUMN_VALUE = "com.zenbetro.ui.check.CheckTreeTableNode.set.value.column=";
  String SET_COLUMN_DISPLAY_VALUE = "com.zenbetro.ui.check.CheckTreeTableNode.set.display.value.column=";
  String SET_COLUMN_TYPE = "com.zenbetro.ui.check.CheckTreeTableNode.set.type.column=";
  String SET_COLUMN_EXCEPTION = "com.zenbetro.ui.check.CheckTreeTableNode.set.exception.column=";
}
