package com.zenbetro.ui.check;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Worker that runs each handed-over Runnable on its own thread, showing the wait icon on the
 * target node and the wait cursor on the frame while it runs.
 */
public class CheckActionThread extends Thread {
  private DefaultTreeModel model;
  private Icon icon;
  private JFrame frame;
  private boolean started = false;
  private CheckTreeNode target;
  private boolean restoreIcon = true; // indicates if target icons are restored after thread is done
  private Runnable runnable;

  public CheckActionThread() {
    this(null, null, null);
  }

  public CheckActionThread(JFrame frame, DefaultTreeModel model, Icon icon) {
    // Daemon, so an idle worker does not keep the JVM alive.
    setDaemon(true);
    this.model = model;
    this.icon = icon;
    this.frame = frame;
  }

  public boolean isStarted() {
    return started;
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  public JFrame getFrame() {
    return frame;
  }

  public void setModel(DefaultTreeModel model) {
    this.model = model;
  }

  public DefaultTreeModel getModel() {
    return model;
  }

  public void setWaitIcon(Icon icon) {
    this.icon = icon;
  }

  public Icon getWaitIcon() {
    return icon;
  }

  public void run() {
    Icon savedIcon = null;
    Icon savedExpandedIcon = null;

    try {
      while (true) {
        synchronized (this) {
          // Set before the first wait; a notify issued before this thread waits is lost, so
          // callers can check isStarted first.
          started = true;
          wait();
          
          // A wakeup before any runnable has been set goes back to waiting.
          if (runnable == null) {
            continue;
          }

          if (target != null && model != null && icon != null) {
            savedIcon = target.getIcon();
            savedExpandedIcon = target.getExpandedIcon();
            target.setIcon(icon);
            target.setExpandedIcon(icon);

            try {
              // Queued without waiting, as the restore below is: an event thread blocked in
              // startRunnable on this lock could not run a waited-for update.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (frame != null) {
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  }

                  if (model != null) {
                    model.nodeChanged(target);
                  }
                }
              });
            } catch (Exception e) {
            }
          }

          // Runs while holding this thread's lock, so startRunnable callers block until the task
          // finishes. A task that throws is reported and the worker goes on, restoring the icon.
          try {
            runnable.run();
          } catch (RuntimeException e) {
            getUncaughtExceptionHandler().uncaughtException(this, e);
          }

          if (target != null && model != null && icon != null) {
            if (restoreIcon) {
              target.setIcon(savedIcon);
              target.setExpandedIcon(savedExpandedIcon);
            }

            // Restoring the cursor and repaint is queued without waiting, so the next task can
            // start at once.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (frame != null) {
                  frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                if (model != null) {
                  model.nodeChanged(target);
                }
              }
            });
          }
        } // sync
      }
    } catch (InterruptedException ignoreIt) {
    }
  }

  public synchronized void startRunnable(Runnable runnable) {
    this.runnable = runnable;
    notify();
  }

  /** Start a runnable for the given target node. */
  public synchronized void startRunnable(CheckTreeNode target, Runnable runnable) {
    startRunnable(target, runnable, true);
  }

  /** Start a runnable for the given target node and restore icon flag. */
  public synchronized void startRunnable(CheckTreeNode target, Runnable runnable, boolean restoreIcons) {
    this.target = target;
    this.restoreIcon = restoreIcons;
    startRunnable(runnable);
  }
}
