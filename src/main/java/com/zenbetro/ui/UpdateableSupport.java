package com.zenbetro.ui;

import javax.swing.SwingUtilities;

/**
 * The support for the other complex Updateable components.
 *
 */
public class UpdateableSupport {

    /**
     * The array of Updateable components.
     */
    protected Updateable[] updateables;

    /**
     * Default constructor.
     */
    public UpdateableSupport() {
        this(null);
    }

    /**
     * Array of Updateable components constructor.
     *
     * @param updateables Array of Updateable components.
     */
    public UpdateableSupport(Updateable[] updateables) {
        this.setUpdateables(updateables);
    }

    /**
     * Updates the array of Updateable components.
     *
     * @param target Target.
     */
    public void update(final Object target) {
        // Nothing is scheduled when no array is set.
        if (updateables == null) {
            return;
        }
        // Defer the update to the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            // This runs later on the event dispatch thread and reads the field at that time, so an
            // array set between update and run is the one used.
            public void run() {
                final Updateable[] current = updateables;
                if (current == null) {
                    return;
                }
                for (int i = 0; i < current.length; i++) {
                    // Null entries are skipped.
                    if (current[i] != null) {
                        current[i].update(target);
                    }
                }
            }
        });
    }

    /**
     * Gets the array of Updateable components.
     *
     * @return Array of Updateable components.
     */
    public Updateable[] getUpdateables() {
        return updateables;
    }

    /**
     * Sets the array of Updateable components.
     *
     * @param updateables Array of Updateable components.
     */
    public void setUpdateables(Updateable[] updateables) {
        // The reference is stored without copying.
        this.updateables = updateables;
    }
}
