package com.zenbetro.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**Wrapper class to be able to expand and collaps a panel on the title and space.
 * The collapsed position is supposed to be smaller than the expanded one.
 * The a expandable panel class consists of two logical parts: one lokated on top of the
 * other. The lower one is the 'viewComponent' lt's content is shown only when the panel
 * is expanded.
 * The upper part is designed for the titel, bit it may also contain additional controls
 * like view options.
 * One button contains an icon that is toggled with every change of the expanded state.
 * ATTENTION: This component ignores the layout. */
public class JExpandablePanel extends JPanel {

    /** Shared default arrow icons.
     */
    protected static final Icon staticIconLeft;
    protected static final Icon staticIconRigh;
    protected static final Icon staticIconDown;
    protected static final Icon staticIconLeftDown;
    protected static final Icon staticIconRighDown;
    protected static final Icon staticIconDownLeft;
    protected static final Icon staticIconDownRigh;

    static {
        // The instance only supplies a class for getResource, which resolves the images relative
        // to this class's package. The icons are shared by all panels, and a missing image makes
        // getResource return null.
        Object o = new JExpandablePanel();

        staticIconLeft     = new ImageIcon(o.getClass().getResource("images/arrow.left.gif"));
        staticIconRigh     = new ImageIcon(o.getClass().getResource("images/arrow.righ.gif"));
        staticIconDown     = new ImageIcon(o.getClass().getResource("images/arrow.down.gif"));
        staticIconLeftDown = new ImageIcon(o.getClass().getResource("images/arrow.left-down.gif"));
        staticIconRighDown = new ImageIcon(o.getClass().getResource("images/arrow.righ-down.gif"));
        staticIconDownLeft = new ImageIcon(o.getClass().getResource("images/arrow.down-left.gif"));
        staticIconDownRigh = new ImageIcon(o.getClass().getResource("images/arrow.down-righ.gif"));
    }


    /** Default layout manager
     */
    private BorderLayout layout = new BorderLayout();

    /** Icon that should be shown when the panel is collapsed (right-to-left orientation).
     */
    private Icon iconLeft = staticIconLeft;
    /** Icon that should be shown when the panel is collapsed (left-to-right orientation).
     */
    private Icon iconRigh = staticIconRigh;
    /** Icon that should be show when the panel is expanded.
     */
    private Icon iconDown = staticIconDown;

    /** A panel that has the two main parts: the icon-Button
     * and the titleComponet located in here with a borderLayout.
     */
    private JPanel topHolder = new JPanel(new BorderLayout(), false);
    /** A Button that holds the expand/collaps Icon
     */
    private JButton iconButton = new JButton(iconDown) {
            // Kept out of focus traversal so Tab skips the toggle button. Together with
            // setRequestFocusEnabled(false), it never takes focus on click.
            @Override
            public boolean isFocusTraversable() { return false; }
        };
    /** This component serves as panel title and is always visible.
     */
    private Component titleComponent = new JLabel("Title component");
    /** This component is shown only when this panel is in it's 'expanded' state.
     */
    private Component viewComponent = new JLabel("Body Component");

    /** Indicates if this panel is in it's expanded state.
     */
    private boolean expanded = true;


    /** The manager for the 'expanded' state.
     */
    private MouseListener mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent ev) {
                // The first call consumes the event. Any further delivery of the same click sees
                // it consumed, so one click toggles only once, even though the listener is added
                // to the panel twice.
                if (!ev.isConsumed()) {
                    ev.consume();
                    setExpanded(!expanded);
                }
            }
        };
    /** Listens to the Action of the button.
     */
    private ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Toggles the same way a click on the title does.
                setExpanded(!expanded);
            }
        };







    /** Constructor.
     */
    public JExpandablePanel() {
        super();
        // Failures during setup are printed and swallowed; the panel is still constructed.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Constructor.
     * @param isDoubleBuffered indicates if double buffering should be used.
     * @see javax.swing.JPanel#JPanel(boolean) */
    public JExpandablePanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Main initializer.
     */
    private void initComponents(){
        setLayout(layout);

        topHolder.setOpaque(false);
        // The button goes on the leading side for the orientation at construction time. Later
        // orientation changes don't move it.
        topHolder.add(iconButton, (getComponentOrientation().isLeftToRight() ? BorderLayout.WEST : BorderLayout.EAST));
        topHolder.add(titleComponent, BorderLayout.CENTER);

        // A hand cursor over the title row shows that it can be clicked.
        topHolder.setCursor(Cursor.getPredefinedCursor( Cursor.HAND_CURSOR));

        // Border, focus painting and content area are turned off, so only the icon is drawn.
        iconButton.setBorder(null);
        iconButton.setBorderPainted(false);
        iconButton.setRequestFocusEnabled (false);
        iconButton.setFocusPainted(false);
        iconButton.setContentAreaFilled(false);
        addMouseListener(mouseListener);
        addMouseListener(mouseListener);
        iconButton.addActionListener(actionListener);
        add(topHolder, BorderLayout.NORTH);
        add(viewComponent, BorderLayout.CENTER);

    }





    /** Accessor (getter).
     * @return the icon used to indicate the expanded state.
     */
    public Icon getIconDown(){
        return iconDown;
    }

    /** Accessor (getter).
     * @return the icon used to indicate the collaps state.
     */
    public Icon getIconLeft(){
        return iconLeft;
    }

    /** Accessor (getter).
     * @return the icon used to indicate the collaps state.
     */
    public Icon getIconRight(){
        return iconRigh;
    }

    /** Accessor (getter).
     * @return this panel's title component.
     */
    public Component getTitleComponent(){
        return titleComponent;
    }

    /** Accessor (getter).
     * @return this panel's view component.
     */
    public Component getViewComponent(){
        return viewComponent;
    }

    /**
     * @return Value of property expanded.
     */
    public boolean isExpanded(){
        return expanded;
    }

    /** Accessor (setter).
     * @param icon icon used to indicate the expanded state.
     */
    public void setIconDown(Icon icon){
        Icon oldIconDown = iconDown;
        iconDown = icon;
        // The button shows the new icon only if it matches the current state; otherwise it takes
        // effect on the next toggle.
        if (expanded) iconButton.setIcon(iconDown);
        firePropertyChange("iconDown", oldIconDown, iconDown);
    }

    /** Accessor (setter).
     * @param icon icon used to indicate the collaps state.
     */
    public void setIconLeft(Icon icon){
        Icon oldIconLeft = iconLeft;
        iconLeft = icon;
        // The left icon is the collapsed icon for right-to-left orientation.
        if (!expanded && !getComponentOrientation().isLeftToRight()) iconButton.setIcon(iconLeft);
        firePropertyChange("iconLeft", oldIconLeft, iconLeft);
    }

    /** Accessor (setter).
     * @param icon icon used to indicate the collaps state.
     */
    public void setIconRight(Icon icon){
        Icon oldIconRigh = iconRigh;
        iconRigh = icon;
        // The right icon is the collapsed icon for left-to-right orientation.
        if (!expanded && getComponentOrientation().isLeftToRight()) iconButton.setIcon(iconRigh);
        firePropertyChange("iconRight", oldIconRigh, iconRigh);
    }

    /** Accessor (setter).
     * removes the old 'titleComponent' and installs the new one.
     * @param component the new title component.
     * @throws NullPointerException if component is null.
     */
    public void setTitleComponent(Component component){
        // Null is rejected before anything is removed, so the panel is left unchanged.
        if (component == null)
            throw new NullPointerException("Title component can not be null");
        if (titleComponent != null) {
            // The old title stops toggling the panel once it is replaced.
            titleComponent.removeMouseListener(mouseListener);
            topHolder.remove(titleComponent);
        }
        Component oldTitleComponent = titleComponent;
        titleComponent = component;
        // Clicks on the new title toggle the expanded state.
        titleComponent.addMouseListener(mouseListener);
        topHolder.add(titleComponent, BorderLayout.CENTER);
        firePropertyChange("titleComponent", oldTitleComponent, titleComponent);
    }

    /** Accessor (setter).
     * removes the old 'viewComponent' and installs the new one.
     * @param component the new view component.
     * @throws NullPointerException if component is null.
     */
    public void setViewComponent(Component component){
        if (component == null)
            throw new NullPointerException("View Component can not be null");
        // Null is rejected first, leaving the old view in place.
        if (viewComponent != null) remove(viewComponent);
        Component oldViewComponent = viewComponent;
        viewComponent = component;
        // The new view's visibility follows the current state. setExpanded changes visibility
        // only on an actual toggle.
        viewComponent.setVisible(expanded);
        add(viewComponent, BorderLayout.CENTER);
        firePropertyChange("viewComponent", oldViewComponent, viewComponent);
    }


    /**
     * @param aExpanded the value to set.
     */
    public void setExpanded(boolean aExpanded){
        // Setting the same state is a no-op and fires no event.
        if (aExpanded==expanded) return;

        if (aExpanded) {
            iconButton.setIcon(iconDown);
            viewComponent.setVisible(true);
        } else {
            // The collapsed icon is chosen from the orientation at call time.
            if (getComponentOrientation().isLeftToRight())
                iconButton.setIcon(iconRigh);
            else
                iconButton.setIcon(iconLeft);
            viewComponent.setVisible(false);
        }
        // Updated before the event, so listeners calling isExpanded see the new state.
        expanded = aExpanded;
        firePropertyChange("expanded", !aExpanded, aExpanded);
    }

} /* JExpandablePanel ends here */
