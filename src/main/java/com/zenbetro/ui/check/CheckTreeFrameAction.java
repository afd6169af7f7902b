package com.zenbetro.ui.check;

import com.zenbetro.ui.IdHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * An action which stores frames into a HashMap.<br>
 * This Action keeps unique references of the opened frames in user interface. If the frame has an id, then action uses it for identification of them.
 * Otherwise title of the frame is used.
 * Effectively if the frame is already opened then it is showed instead of opening a new instance.
 */
public abstract class CheckTreeFrameAction extends CheckTreeAbstractAction {
    /**
     * A memory reference for viewer frames
     */

    private Map viewersMap = new HashMap();
    /**
     * One listener is shared by every frame passed to addFrame. It drops the frame's map entry
     * when its window is closing.
     */
    private java.awt.event.WindowListener windowAdapter;

    public CheckTreeFrameAction(String name, Icon icon) {
        super(name, icon);
        initWindowAdapter();
    }

/**
 *   Constructor
 *
 *   @param      name
 *   @param      icon
 *   @param      acceptTypes
 *
 */
    public CheckTreeFrameAction(String name, Icon icon, Class acceptTypes[]) {
        super(name, icon, acceptTypes);
        initWindowAdapter();
    }

/**
 *   Method initWindowAdapter
 *
 */
    private void initWindowAdapter() {
        this.windowAdapter = new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                Object source = e.getSource();
                // The key must be chosen exactly as in addFrame: the id for an IdHolder, otherwise
                // the title.
                if (source instanceof IdHolder) {
                    viewersMap.remove(((IdHolder)source).getId());
                } else if (source instanceof JFrame) {
                    viewersMap.remove(((JFrame)source).getTitle());
                }
            }
        };

    }

/**
 * Method showFrameIfExists
 * @param id - unique object identifier or frame title
 * @return boolean true if the frame already exists and was shown, and false otherwise
 */
    protected synchronized boolean showFrameIfExists(Object id) {
        if (viewersMap.containsKey(id)) {
            JFrame viewer = (JFrame)viewersMap.get(id);
            // Only frames that are also ActionListeners are reused, and they first receive a
            // "refresh" action. Any other entry is dropped and false is returned, so the caller
            // opens a new frame.
            if (viewer instanceof ActionListener) {
                ((ActionListener)viewer).actionPerformed(new ActionEvent(viewer, ActionEvent.ACTION_PERFORMED, "refresh"));
                if (!viewer.isVisible()) {
                    viewer.setVisible(true);
                }
                // An iconified frame is restored before it is brought to the front.
                if (viewer.getState() != JFrame.NORMAL) {
                    viewer.setState(JFrame.NORMAL);
                }
                viewer.toFront();
                return true;
            } else {
                viewersMap.remove(id);
            }
        }
        return false;
    }

/**
 *   Method addFrame
 *
 *   @param      frame
 *
 */
    protected synchronized void addFrame(JFrame frame) {
        // A frame registered under an existing key replaces the earlier frame in the map.
        frame.addWindowListener(this.windowAdapter);
        if (frame instanceof IdHolder) {
            viewersMap.put(((IdHolder)frame).getId(), frame);
        } else {
            viewersMap.put(frame.getTitle(), frame);
        }
    }

/**
 * Method removeFrame
 * @param id - unique object identifier
 * @return old value associated with the specified key, or null if the key was not mapped before.
 */
    protected synchronized Object removeFrame(Object id) {
        return viewersMap.remove(id);
    }
}
