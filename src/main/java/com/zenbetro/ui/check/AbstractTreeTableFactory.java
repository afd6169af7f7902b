package com.zenbetro.ui.check;

import com.zenbetro.ui.BooleanEditorProvider;
import com.zenbetro.ui.BooleanTableCellRenderer;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.DefaultEditorManager;
import com.zenbetro.ui.EditorManager;
import com.zenbetro.ui.EditorProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeTableValueManager;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Provides basic implementation of the <code>TreeTableFactory</code> interface. This class can be extended to provide
 * default behavior for a concrete factory implementation.
 */
public abstract class AbstractTreeTableFactory implements TreeTableFactory {
  /**
   * Index 0 holds the tree column name and the data column names follow, so this array is always
   * one longer than the array passed to the constructor.
   */
  protected String[] columnNames;

  /**
   * When defaulted, this has one entry per data column and none for the tree column; a
   * caller-supplied array is kept as given, without a length check.
   */
  protected Class[] columnTypes;

  protected CreatorProvider creatorProvider;

  protected ToStringProvider toStringProvider;

  protected Icon icon;

  protected Icon errorIcon;

  private TreeTableValueManager valueManager;

  /**
   * Shared with the default editor, which reads the custom values registered by
   * createPropertyNode.
   */
  private CustomValuesProvider customValuesProvider = new CustomValuesProvider();

  private TableCellEditor tableCellEditor;

  private TableCellRenderer tableCellRenderer;

  /**
   * Constructs an instance of this <code>AbstractTreeTableFactory</code> object.
   *
   * @param treeColumnName a value of type <code>String</code>
   * @param columnNames    a value of type <code>String[]</code>
   */
  public AbstractTreeTableFactory(String treeColumnName, String[] columnNames) {
    this(treeColumnName, columnNames, null);
  }

  /**
   * Constructs an instance of this <code>AbstractTreeTableFactory</code> object.
   *
   * @param treeColumnName a value of type <code>String</code>
   * @param columnNames    a value of type <code>String[]</code>
   * @param columnTypes    a value of type <code>Class[]</code>
   */
  public AbstractTreeTableFactory(String treeColumnName, String[] columnNames, Class[] columnTypes) {
    // A factory needs at least one data column; null and empty arrays are both rejected.
    if (columnNames == null || columnNames.length == 0) {
      throw new IllegalArgumentException("Column names missing.");
    }

    // For example, tree column "Name" with data columns {"A", "B"} gives {"Name", "A", "B"}.
    this.columnNames = new String[columnNames.length + 1];

    for (int n = 0; n < this.columnNames.length; n++) {
      if (n == 0) {
        // A null tree column name becomes an empty header rather than null.
        this.columnNames[n] = (treeColumnName != null) ? treeColumnName : "";
      } else {
        this.columnNames[n] = columnNames[n - 1];
      }
    }

    if (columnTypes == null) {
      this.columnTypes = new Class[columnNames.length];

      for (int n = 0; n < this.columnTypes.length; n++) {
        this.columnTypes[n] = Object.class;
      }
    } else {
      // Stored by reference, so later changes to the caller's array show through.
      this.columnTypes = columnTypes;
    }
  }

  /**
   * Creates a new tree-table node for an object in the tree table. This method is called to construct a
   * representation of an object.
   *
   * @param source a value of type <code>Object</code>
   * @return a value of type <code>CheckTreeTableNode</code>
   */
  public abstract CheckTreeTableNode createNode(Object source);

  /**
   * Returns the names of the data columns for a given node.
   *
   * @param source a value of type <code>Object</code>
   * @return a value of type <code>String[]</code>
   */
  public String[] getColumnNames(Object source) {
    // The same array is returned for every source, and callers can modify the factory's names
    // through it.
    return columnNames;
  }

  /**
   * Returns the data column types for a given node.
   *
   * @param source a value of type <code>Object</code>
   * @return a value of type <code>Class[]</code>
   */
  public Class[] getColumnTypes(Object source) {
    return columnTypes;
  }

  /**
   * Returns the manager for data in a given node.
   *
   * @param source a value of type <code>Object</code>
   * @return a value of type <code>TreeTableValueManager</code>
   */
  public TreeTableValueManager getValueManager(Object source) {
    // Created once on first use; creator or string providers set after that call are not picked
    // up.
    if (valueManager == null) {
      valueManager = new DefaultCheckTreeTableValueManager(creatorProvider, toStringProvider);
    }

    return valueManager;
  }

  /**
   * Returns a default editor for a given data column type.
   *
   * @param columnType a value of type <code>Class</code>
   * @return a value of type <code>TableCellEditor</code>
   */
  public TableCellEditor getDefaultEditor(Class columnType) {
    // Built once and shared by all column types; columnType is not consulted.
    if (tableCellEditor == null) {
      EditorProvider[] editorProviders = {new BooleanEditorProvider()};
      EditorManager editorManager = new DefaultEditorManager(editorProviders);
      tableCellEditor = new GenericCheckTreeTableCellEditor(editorManager, customValuesProvider);
    }

    return tableCellEditor;
  }

  /**
   * Returns a default renderer for a given data column type.
   *
   * @param columnType a value of type <code>Class</code>
   * @return a value of type <code>TableCellRenderer</code>
   */
  public TableCellRenderer getDefaultRenderer(Class columnType) {
    // Built once and shared by all column types, like the default editor.
    if (tableCellRenderer == null) {
      TableCellRenderer[] tableCellRenderers = {new BooleanTableCellRenderer()};
      tableCellRenderer = new GenericTableCellRenderer(tableCellRenderers);
    }

    return tableCellRenderer;
  }

  /**
   * Returns the currently used object creator.
   *
   * @return a value of type <code>CreatorProvider</code>
   */
  public CreatorProvider getCreatorProvider() {
    return creatorProvider;
  }

  /**
   * Returns the currently used string conversion provider.
   *
   * @return a value of type <code>ToStringProvider</code>
   */
  public ToStringProvider getToStringProvider() {
    return toStringProvider;
  }

  /**
   * Sets the given object creator to be used by this factory.
   *
   * @param creatorProvider a valud og type <code>CreatorProvider</code>
   */
  public void setCreatorProvider(CreatorProvider creatorProvider) {
    this.creatorProvider = creatorProvider;
  }

  /**
   * Sets the given string conversion provider to be used by this factory.
   *
   * @param toStringProvider a value of type <code>ToStringProvider</code>
   */
  public void setToStringProvider(ToStringProvider toStringProvider) {
    this.toStringProvider = toStringProvider;
  }

  /** Create property node. */
  protected CheckTreeTableNode createPropertyNode(String property,
                                                  Object value,
                                                  String valueType) {
    // No tooltip and no custom values, and the node is editable.
    return createPropertyNode(property, null, value, valueType, null, true);
  }

  /** Create property node. */
  protected CheckTreeTableNode createPropertyNode(String property,
                                                  String valueToolTip,
                                                  Object value,
                                                  String valueType,
                                                  Object[] customValues) {
    return createPropertyNode(property, valueToolTip, value, valueType, customValues, true);
  }

  /** Create property node. */
  protected CheckTreeTableNode createPropertyNode(String property,
                                                  String valueToolTip,
                                                  Object value,
                                                  String valueType,
                                                  Object[] customValues,
                                                  boolean editable) {
    // Without an explicit type, the value's class name is used; a null value with a null type
    // stays untyped.
    if (valueType == null && value != null) {
      valueType = value.getClass().getName();
    }

    if (customValues != null) {
      // Registering custom values for a property name that already has them throws; properties
      // without custom values are never checked for duplicates.
      Object oldValues = customValuesProvider.putCustomValues(property, 1, customValues, editable);

      if (oldValues != null) {
        throw new IllegalStateException("Property " + property + " already defined.");
      }
    }

    // The same icon is used for the collapsed and expanded states, and for errors in both states.
    CheckTreeTableNode propertyNode =
        CheckUtils.createNode(property, false, false, new Object[]{value}, new String[]{valueType}, true, null, icon,
                              icon, null);
    propertyNode.setToolTip(valueToolTip);
    propertyNode.setErrorIcon(errorIcon);
    propertyNode.setErrorExpandedIcon(errorIcon);

    return propertyNode;
  }

  /**
   * Returns the currently used error icon.
   *
   * @return a value of type <code>Icon</code>
   */
  public Icon getErrorIcon() {
    return errorIcon;
  }

  /**
   * Returns the currently used object icon.
   *
   * @return a value of type <code>Icon</code>
   */
  public Icon getIcon() {
    return icon;
  }

  /**
   * Sets the icon to be used to indicate an error.
   *
   * @param errorIcon an error icon
   */
  public void setErrorIcon(Icon errorIcon) {
    this.errorIcon = errorIcon;
  }

  /**
   * Sets the icon to be used for objects.
   *
   * @param icon an icon
   */
  public void setIcon(Icon icon) {
    this.icon = icon;
  }
}
