package com.zenbetro.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Manages the toolbars of system browser.
 *
 */
public class ToolbarManager implements Updateable {

    /**
     * Default toolbar defined in system browser.
     */
    protected JToolBar toolbar;

    /**
     * The actions for installation in toolbar.
     * The actions are referenced to the set of defining them objects: to the common
     * toolbar object definition - null, or several types of definition,
     * each starts with the object, applicable for the actions defined for objects of such type.
     */
    protected HashMap actionsMap = new HashMap();

    /**
     * The filters which defines applicability of the actions toward objects.
     * The filters are referenced to the set of defining them objects: to the common
     * toolbar object definition - null, or several types of definition,
     * each starts with the object, applicable for the filters defined for objects of such type.
     * Note: we can accept the null if the apropriate action implements ObjectFilter interface,
     * and can define is it applicable for the given object or not.
     */
    protected HashMap filtersMap = new HashMap();

    /**
     * The buttons defined by actions in toolbar.
     * The buttons are referenced to the set of defining them objects: to the common
     * toolbar object definition - null, or several types of definition,
     * each starts with the object, applicable for the buttons defined for objects of such type.
     */
    protected HashMap buttonsMap = new HashMap();

    /**
     * The components defined by buttons in toolbar.
     * The components are referenced to the set of defining them objects: to the common
     * toolbar object definition - null, or several types of definition,
     * each starts with the object, applicable for the components defined for objects of such type.
     */
    protected HashMap componentsMap = new HashMap();

    /**
     * The most recently installed key from the set of defining objects.
     */
    protected Object lastInstalledKey;

    /**
     * The toolbar and its first action default constructor.
     *
     * @param toolbar The supplied toolbar.
     * @param actions The actions for installation in toolbar.
     */
    public ToolbarManager(JToolBar toolbar, Action[] actions) {
        // No filters are passed, so each action that implements ObjectFilter acts as its own
        // filter.
        this(toolbar, actions, null);
    }

    /**
     * The toolbar and its first actions and filters default constructor.
     *
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     * @param filters The supplied filters.
     */
    public ToolbarManager(JToolBar toolbar, Action[] actions, ObjectFilter[] filters) {
        // The toolbar must be set before init, because init adds the common items to it straight
        // away.
        if (toolbar == null) {
            throw new IllegalArgumentException("Toolbar is null.");
        }
        this.toolbar = toolbar;
        init(null, actions, filters);
    }

    /**
     * The toolbar and its first objects default constructor (objects can be actions and components).
     *
     * @param toolbar The supplied toolbar.
     * @param objects The objects for installation in toolbar.
     */
    public ToolbarManager(JToolBar toolbar, Object[] objects) {
        this(toolbar, objects, null);
    }

    /**
     * The toolbar and its first objects and filters default constructor (objects can be actions and components).
     *
     * @param toolbar The supplied toolbar.
     * @param objects The supplied objects (actions and components).
     * @param filters The supplied filters.
     */
    public ToolbarManager(JToolBar toolbar, Object[] objects, ObjectFilter[] filters) {
        if (toolbar == null) {
            throw new IllegalArgumentException("Toolbar is null.");
        }
        this.toolbar = toolbar;
        init(null, objects, filters);
    }

    /**
     * The toolbar and its multiple actions default constructor.
     *
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     */
    public ToolbarManager(JToolBar toolbar, Map actions) {
        this(toolbar, actions, null);
    }

    /**
     * The toolbar and its multiple actions and array of filters default constructor.
     *
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     * @param filters The supplied filters.
     */
    public ToolbarManager(JToolBar toolbar, Map actions, Map filters) {
        if (toolbar == null) {
            throw new IllegalArgumentException("Toolbar is null.");
        }
        this.toolbar = toolbar;

        // A null map is rejected. An empty map gives a manager with no sets, and update then
        // leaves the toolbar as it is.
        if (actions == null) {
            throw new IllegalArgumentException("Action map is null.");
        }
        // Each entry becomes one set under its key. Only the entry under key null is added to the
        // toolbar now; other sets wait until update selects them. The filters map is read with the
        // same key and its value must be an ObjectFilter array.
        for (Iterator iter = actions.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry)iter.next();
            // Null values and values that are not arrays are skipped without error.
            if (entry.getValue() != null && entry.getValue().getClass().isArray()) {
                // Arrays of Action or of any Action subtype go to the action init. Only arrays
                // declared exactly as Object[] go to the mixed init, so a Component[] or JButton[]
                // value is skipped.
                if (Action.class.isAssignableFrom(entry.getValue().getClass().getComponentType())) {
                    init(entry.getKey(),
                         (Action[])entry.getValue(),
                         (ObjectFilter[])(filters == null ? null : filters.get(entry.getKey())));
                }
                else if (entry.getValue().getClass().getComponentType() == Object.class) {
                    init(entry.getKey(),
                         (Object[])entry.getValue(),
                         (ObjectFilter[])(filters == null ? null : filters.get(entry.getKey())));
                }
            }
        }
    }

    /**
     * Initializes the common state of the accelerator map for the array of actions.
     *
     * @param key The current key of the map of object.
     * @param actions The actions array.
     * @param filters The filters array.
     */
    private void init(Object key, Action[] actions, ObjectFilter[] filters) {
        if (actions == null) {
            throw new IllegalArgumentException("Action array is null.");
        }
        Action[] currentActions = actions;
        // Filters are matched to actions by index, so both arrays must have the same length.
        if (filters != null && filters.length != actions.length) {
            throw new IllegalArgumentException("Action and filter arrays are whith different lengths.");
        }
        ObjectFilter[] currentFilters;
        // Without filters, an action that implements ObjectFilter filters itself. The other slots
        // stay null, and update then never changes that action's enabled state.
        if (filters == null) {
            currentFilters = new ObjectFilter[actions.length];
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] instanceof ObjectFilter) {
                    currentFilters[i] = (ObjectFilter)actions[i];
                }
            }
        }
        else {
            currentFilters = filters;
        }
        ArrayList buttonList = new ArrayList();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                // Every action starts disabled until update runs its filter.
                actions[i].setEnabled(false);
                // The tooltip falls back to the action name.
                if (actions[i].getValue(Action.SHORT_DESCRIPTION) == null) {
                    actions[i].putValue(Action.SHORT_DESCRIPTION, actions[i].getValue(Action.NAME));
                }
                JButton button = new JButton(actions[i]);
                // A button with an icon shows only the icon; the short description still serves as
                // its tooltip.
                if (button.getIcon() != null) {
                    button.setText(null);
                }
                // Only the common set goes on the toolbar at construction.
                if (key == null) {
                    toolbar.add(button);
                }
                buttonList.add(button);
            }
            else {
                // A null entry becomes a separator and keeps a null slot, so all arrays stay
                // index-aligned with the filters.
                if (key == null) {
                    toolbar.addSeparator();
                }
                buttonList.add(null);
            }
        }
        JButton[] currentButtons = new JButton[buttonList.size()];
        currentButtons = (JButton[])buttonList.toArray(currentButtons);
        // Store the active values to the get methods.
        actionsMap.put(key, currentActions);
        filtersMap.put(key, currentFilters);
        buttonsMap.put(key, currentButtons);
        // In this form every component is a button, so both maps share one array.
        componentsMap.put(key, currentButtons);
        // Only the common set gets accelerators now; this also records null as the last installed
        // key.
        if (key == null) {
            this.installAccelerators(key);
        }
    }

    /**
     * Initializes the common state of the accelerator map for the array of objects (actions and components).
     *
     * @param key The current key of the map of object.
     * @param objects The objects array.
     * @param filters The filters array.
     */
    private void init(Object key, Object[] objects, ObjectFilter[] filters) {
        if (objects == null) {
            throw new IllegalArgumentException("Objects array is null.");
        }
        if (filters != null && filters.length != objects.length) {
            throw new IllegalArgumentException("Object and filter arrays are whith different lengths.");
        }
        ObjectFilter[] currentFilters;
        if (filters == null) {
            currentFilters = new ObjectFilter[objects.length];
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof ObjectFilter) {
                    currentFilters[i] = (ObjectFilter)objects[i];
                }
            }
        }
        else {
            currentFilters = filters;
        }
        ArrayList actionList = new ArrayList();
        ArrayList buttonList = new ArrayList();
        ArrayList componentList = new ArrayList();
        ArrayList filterList = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];
            if (object != null) {
                Component component = null;
                if (object instanceof Action) {
                    Action action = (Action)object;
                    actionList.add(action);

                    action.setEnabled(false);
                    if (action.getValue(Action.SHORT_DESCRIPTION) == null) {
                        action.putValue(Action.SHORT_DESCRIPTION, action.getValue(Action.NAME));
                    }
                    JButton button = new JButton(action);
                    if (button.getIcon() != null) {
                        button.setText(null);
                    }
                    component = button;
                }
                else if (object instanceof Component) {
                    // A plain component gets a null action slot. Update then applies its filter to
                    // the component itself and forwards the target to it if it is Updateable.
                    actionList.add(null);
                    component = (Component)object;
                }
                else {
                    // Other types get no slot in any list and are not added to the toolbar.
                    continue; // We cannot use the other type of object.
                }

                if (key == null) {
                    toolbar.add(component);
                }
                // A non-button component keeps a null button slot, so getButtons stays aligned
                // with getComponents.
                if (component instanceof JButton) {
                    buttonList.add(component);
                }
                else {
                    buttonList.add(null);
                }
                componentList.add(component);
                filterList.add(currentFilters[i]);
            }
            else {
                if (key == null) {
                    toolbar.addSeparator();
                }
                actionList.add(null);
                buttonList.add(null);
                componentList.add(null);
                filterList.add(currentFilters[i]);
            }
        }
        Action[] currentActions = new Action[actionList.size()];
        currentActions = (Action[])actionList.toArray(currentActions);
        JButton[] currentButtons = new JButton[buttonList.size()];
        currentButtons = (JButton[])buttonList.toArray(currentButtons);
        Component[] currentComponents = new Component[componentList.size()];
        currentComponents = (Component[])componentList.toArray(currentComponents);
        currentFilters = (ObjectFilter[])filterList.toArray(new ObjectFilter[filterList.size()]);
        // Store the active values to the get methods.
        actionsMap.put(key, currentActions);
        filtersMap.put(key, currentFilters);
        buttonsMap.put(key, currentButtons);
        componentsMap.put(key, currentComponents);
        if (key == null) {
            this.installAccelerators(key);
        }
    }

    /**
     * Gets the key in the accelerator map from the target object.
     *
     * @param target Target selection object.
     * @return The key in the accelerator map.
     */
    protected Object getKey(Object target) {
        // A null target always selects the common set.
        if (target == null) {
            return null;
        }
        // The first matching key wins. ObjectFilter keys are asked, Class keys match the target's
        // class and its subclasses, and any other key must equal the target. HashMap order is
        // unspecified, so when several keys match, insertion order does not decide which one is
        // used. If nothing matches, the result is null, meaning the common set.
        for (Iterator iter = actionsMap.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            if (key instanceof ObjectFilter) {
                if (((ObjectFilter)key).accept(target)) {
                    return key;
                }
            }
            else if (key instanceof Class) {
                if (((Class)key).isAssignableFrom(target.getClass())) {
                    return key;
                }
            }
            else {
                if (target.equals(key)) {
                    return key;
                }
                
            }
        }
        return null;
    }

    /**
     * Updates the objects and components in the toolbar.
     *
     * @param target The selected object.
     */
    public void update(Object target) {
        // Obtain the key for accelerator map.
        Object key = getKey(target);
        // Update the toolbar.
        if ((lastInstalledKey != null && !lastInstalledKey.equals(key)) || (lastInstalledKey == null && key != null)) {
            // The set is swapped only when the key changes, including to or from null.
            // Accelerators must be uninstalled first, because installAccelerators overwrites
            // lastInstalledKey, which uninstall reads. The toolbar is cleared completely, and only
            // the selected set is added back, so the common items do not stay beside a keyed set.
            this.uninstallAccelerators();
            this.uninstallComponents();
            this.installComponents(key);
            this.installAccelerators(key);
        }
        // Get the actual state.
        Action[] actions = (Action[])actionsMap.get(key);
        Component[] components = (Component[])componentsMap.get(key);
        ObjectFilter[] filters = (ObjectFilter[])filtersMap.get(key);
        // A key with no stored set returns here, leaving the actions and components unchanged.
        if (actions == null || filters == null || components == null) {
            return;
        }
        // Update the per object state.
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof BaseAction) {
                // The target is stored before the filter runs, so an action that is its own filter
                // can already see it.
                actions[i].putValue(BaseAction.TARGET, target);
            }
            // Action slots are enabled by their filter. Component slots are enabled by their
            // filter and also receive the target if they are Updateable. Slots without a filter
            // keep their state.
            if (actions[i] != null && filters[i] != null) {
                actions[i].setEnabled(filters[i].accept(target));
            }
            if (actions[i] == null && components[i] != null && filters[i] != null) {
                components[i].setEnabled(filters[i].accept(target));
            }
            if (actions[i] == null && components[i] instanceof Updateable) {
                ((Updateable)components[i]).update(target);
            }
        }
        // The toolbar is laid out and drawn again, since its children may have been replaced.
        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * Installs the accelerators for the given actions.
     * Accelerators are implemented via action map and input map.
     *
     * @param key The key to get acceleratros to be installed.
     */
    protected void installAccelerators(Object key) {
        // The key is recorded before the null check, so a key without a set still becomes the
        // current one.
        lastInstalledKey = key;
        Action[] actions = (Action[])actionsMap.get(key);
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                Object name = actions[i].getValue(Action.NAME);
                Object acceleratorKey = actions[i].getValue(Action.ACCELERATOR_KEY);
                // The action name is the binding key in both maps, so two actions with the same
                // name override each other. WHEN_IN_FOCUSED_WINDOW makes the keystroke work
                // whenever the toolbar's window has focus.
                if (acceleratorKey instanceof KeyStroke && name != null) {
                    toolbar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                            put((KeyStroke)acceleratorKey, name);
                    toolbar.getActionMap().put(name, actions[i]);
                }
            }
        }
    }

    /**
     * Uninstalls the accelerators of the current actions.
     * Accelerators are implemented via action map and input map.
     */
    protected void uninstallAccelerators() {
        // Bindings are removed by the current NAME and ACCELERATOR_KEY, so these must still match
        // the values present at install.
        Action[] actions = (Action[])actionsMap.get(lastInstalledKey);
        if (actions == null) {
            return;
        }
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                Object name = actions[i].getValue(Action.NAME);
                Object acceleratorKey = actions[i].getValue(Action.ACCELERATOR_KEY);
                if (acceleratorKey instanceof KeyStroke && name != null) {
                    toolbar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                            remove((KeyStroke)acceleratorKey);
                    toolbar.getActionMap().remove(name);
                }
            }
        }
    }

    /**
     * Installs the components for the given objects (actions and components).
     *
     * @param key The key to get objects to be installed.
     */
    protected void installComponents(Object key) {
        Component[] components = (Component[])componentsMap.get(key);
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.length; i++) {
            // Null slots become separators, as at construction.
            if (components[i] != null) {
                toolbar.add(components[i]);
            }
            else {
                toolbar.addSeparator();
            }
        }
    }

    /**
     * Sets the toolbar items from the given list of actions and components.
     *
     * @param viewToolBar Current toolbar.
     * @param actions Items to be installed into the toolbar.
     */
    public void setToolbarItems(JToolBar viewToolBar, Object[] actions) {
        // This works apart from the stored sets. Actions are enabled and added directly, a
        // JComboBox gets a separator before it, and other objects are ignored. A null array throws
        // NullPointerException.
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof Action) {
                Action action = (Action)actions[i];
                action.setEnabled(true);
                viewToolBar.add(action);
            }
            if (actions[i] instanceof JComboBox) {
                viewToolBar.addSeparator();
                viewToolBar.add((JComboBox)actions[i]);
            }
        }
    }

    /**
     * Uninstalls the current components.
     */
    protected void uninstallComponents() {
        // This removes every child, including anything added by other code.
        toolbar.removeAll();
    }

    /**
     * Gets the current actions.
     *
     * @return The current actions.
     */
    public Action[] getActions() {
        // The getters without a key return the common set.
        return getActions(null);
    }

    /**
     * Gets the current buttons.
     *
     * @return The current buttons.
     */
    public JButton[] getButtons() {
        return getButtons(null);
    }

    /**
     * Gets the current components.
     *
     * @return The current components.
     */
    public Component[] getComponents() {
        return getComponents(null);
    }

    /**
     * Gets the actions on the given key.
     *
     * @return The actions of the given key.
     */
    public Action[] getActions(Object key) {
        // The stored array itself is returned, so changes to it affect later updates. An unknown
        // key gives null.
        return (Action[])actionsMap.get(key);
    }

    /**
     * Gets the buttons on the given key.
     *
     * @return The buttons of the given key.
     */
    public JButton[] getButtons(Object key) {
        return (JButton[])buttonsMap.get(key);
    }

    /**
     * Gets the components on the given key.
     *
     * @return The components of the given key.
     */
    public Component[] getComponents(Object key) {
        return (Component[])componentsMap.get(key);
    }
}
