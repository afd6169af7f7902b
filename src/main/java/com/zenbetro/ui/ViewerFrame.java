/*
 * Shows the views a ViewManager supplies for a target object as tabs under a toolbar, and rebuilds
 * those tabs when asked to refresh. If the target is Refreshable, its current value is what gets
 * viewed; if it is an ActionBroadcaster, the frame listens to it while shown and treats each of
 * its events as a refresh request. The toolbar's auto and manual buttons flip the autoRefresh
 * flag, which decides whether events from the target are honoured or only the frame's own refresh
 * requests.
 */
package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * Viewer frame. It represents a container for view.
 */
public class ViewerFrame extends JFrame implements ActionListener, IdHolder
{
    private ViewManager manager;
    private Object target;
    /**
     * Passed unchanged to every manager.getViews call; the three-argument constructor uses 1.
     */
    private int defaultViewMode;
    /**
     * When false, actionPerformed drops every event whose source is not this frame, so only the
     * Refresh button rebuilds the tabs.
     */
    private boolean autoRefresh = true;
    private String title;

    public ViewerFrame(String title, ViewManager manager, Object target, int defaultViewMode)
    {
        super(title);

        this.manager = manager;
        this.target = target;
        this.title = title;
        this.defaultViewMode = defaultViewMode;

        // Exceptions from building the UI are printed and swallowed, so a failure leaves the frame
        // constructed but only partly filled.
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public ViewerFrame(String title, ViewManager manager, Object target)
    {
        this(title, manager, target, 1);
    }

    private Object id = null;

    public void setId(Object id)
    {
        this.id = id;
    }

    public Object getId()
    {
        // Falls back to the title when no id was set, so frames with the same title share an id
        // until setId is called.
        if(id == null)
        {
            return title;
        }

        return id;
    }

    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane(JTabbedPane.BOTTOM);
    JToolBar jToolBar1 = new JToolBar();
    Icon refreshIcon = null;
    Icon playIcon = null;
    Icon pauseIcon = null;
    Action refreshAction = null;
    Action autoRefreshAction = null;
    Action manualRefreshAction = null;
    JButton refreshButton = null;
    JButton autoRefreshButton = null;
    JButton manualRefreshButton = null;

    void jbInit()throws Exception
    {
        refreshIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif"));
        playIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Play16.gif"));
        pauseIcon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/media/Pause16.gif"));
        refreshAction = new AbstractAction("Refresh", refreshIcon)
        {
            public void actionPerformed(ActionEvent e)
            {
                // The event is re-sourced to this frame so that it passes the autoRefresh filter
                // in actionPerformed even in manual mode.
                ViewerFrame.this.actionPerformed(new ActionEvent(ViewerFrame.this, ActionEvent.ACTION_PERFORMED, "refresh"));
            }
        };

        autoRefreshAction = new AbstractAction("Auto refresh", playIcon)
        {
            public void actionPerformed(ActionEvent e)
            {
                // The flag must be set before forwarding the button's event, because that event's
                // source is the button and it would otherwise be dropped as a foreign event.
                ViewerFrame.this.autoRefresh = true;

                ViewerFrame.this.actionPerformed(e);

                ViewerFrame.this.autoRefreshButton.setEnabled(false);
                ViewerFrame.this.manualRefreshButton.setEnabled(true);
            }
        };

        manualRefreshAction = new AbstractAction("Manual refresh", pauseIcon)
        {
            public void actionPerformed(ActionEvent e)
            {
                ViewerFrame.this.autoRefresh = false;

                ViewerFrame.this.manualRefreshButton.setEnabled(false);
                ViewerFrame.this.autoRefreshButton.setEnabled(true);
            }
        };

        jPanel1.setPreferredSize(new Dimension(400, 300));
        jPanel1.setLayout(gridBagLayout1);
        jPanel2.setLayout(flowLayout1);
        // Zero sizes keep the tabs' own preferred sizes from driving the layout; the panel's 400
        // by 300 preferred size and the grid weights decide the space instead.
        jTabbedPane1.setMaximumSize(new Dimension(0, 0));
        jTabbedPane1.setMinimumSize(new Dimension(0, 0));
        jTabbedPane1.setPreferredSize(new Dimension(0, 0));

        // A Refreshable target is unwrapped so the manager sees its current value rather than the
        // wrapper.
        ViewHolder[] views = manager.getViews(target instanceof Refreshable?((Refreshable)target).getValue():target, defaultViewMode);

        for(int i = 0; i < views.length; i++)
        {
            jTabbedPane1.addTab(views[i].name, views[i].icon, views[i].component, views[i].tip);
        }

        flowLayout1.setAlignment(FlowLayout.LEFT);

        this.getContentPane().add(jPanel1);
        jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        refreshButton = jToolBar1.add(refreshAction);
        autoRefreshButton = jToolBar1.add(autoRefreshAction);
        manualRefreshButton = jToolBar1.add(manualRefreshAction);

        refreshButton.setToolTipText(refreshAction.getValue(Action.NAME).toString());
        autoRefreshButton.setToolTipText(autoRefreshAction.getValue(Action.NAME).toString());
        manualRefreshButton.setToolTipText(manualRefreshAction.getValue(Action.NAME).toString());

        jToolBar1.setEnabled(target instanceof Refreshable);

        // The mode buttons only matter when the target can send events; with autoRefresh starting
        // true, Auto refresh starts disabled and Manual refresh enabled.
        if(target instanceof ActionBroadcaster)
        {
            autoRefreshButton.setEnabled(!autoRefresh);
            manualRefreshButton.setEnabled(autoRefresh);
        }
        else
        {
            autoRefreshButton.setEnabled(false);
            manualRefreshButton.setEnabled(false);
        }

        jPanel2.add(jToolBar1, null);

        jPanel1.add(jTabbedPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void show()
    {
        super.show();

        // Listening starts only when the frame is shown and stops in hide and dispose, so a hidden
        // frame does not rebuild its tabs on target events.
        if(target instanceof ActionBroadcaster)
        {
            ((ActionBroadcaster)target).addActionListener(this);
        }
    }

    public void hide()
    {
        super.hide();

        if(target instanceof ActionBroadcaster)
        {
            ((ActionBroadcaster)target).removeActionListener(this);
        }
    }

    public void dispose()
    {
        super.dispose();

        if(target instanceof ActionBroadcaster)
        {
            ((ActionBroadcaster)target).removeActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Logs the thread and event to standard error before any filtering, so dropped events are
        // logged too.
        System.err.println("Thread= " + Thread.currentThread().getName() + ", actionEvent= " + e);

        if(autoRefresh == false)
        {
            if(e.getSource() == this) // ActionEvent generated by this view
            {
            }
            else // ignore event
            {
                return;
            }
        }

        // Names of the views just fetched, used afterwards to prune tabs that no longer have a
        // view.
        List namesAdded = new ArrayList();
        ViewHolder[] views = manager.getViews(target instanceof Refreshable?((Refreshable)target).getValue():target, defaultViewMode);

        for(int i = 0; i < views.length; i++)
        {
            namesAdded.add(views[i].name);

            int index = jTabbedPane1.indexOfTab(views[i].name);

            if(index > -1)
            {
                // Inserting at the found index pushes the old tab to index + 1, which is then
                // removed, so the view keeps its tab position. Example: tab "Tree" at 2 gets the
                // new component at 2, the old one moves to 3 and is removed.
                jTabbedPane1.insertTab(views[i].name, views[i].icon, views[i].component, views[i].tip, index);
                jTabbedPane1.removeTabAt(index + 1);
            }
            else // view was not found and needs to be added
            {
                jTabbedPane1.addTab(views[i].name, views[i].icon, views[i].component, views[i].tip);
            }
        }

        // now lets remove all tabs that was not in views
        for(int i = jTabbedPane1.getTabCount() - 1; i >= 0; i--)
        {
            // Walking from the last tab down means a removal only shifts tabs already checked, so
            // no tab is skipped.
            if(namesAdded.contains(jTabbedPane1.getTitleAt(i)) == false)
            {
                jTabbedPane1.removeTabAt(i);
            }
        }
    }
}
