/*
 * Provides a view that shows only the message held by a GenericHolder, built by the
 * DefaultViewProvider superclass with the toString provider and icon given at construction. The
 * name and tip are fixed and do not depend on the target.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

public class GenericMessageViewProvider extends DefaultViewProvider {

    private String name;
    private String toolTip;

    public GenericMessageViewProvider() {
        this(null, null, null, null);
    }

    public GenericMessageViewProvider(String name) {
        this(name, null, null, null);
    }

    public GenericMessageViewProvider(String name, String toolTip) {
        this(name, toolTip, null, null);
    }

    public GenericMessageViewProvider
    (String name, String toolTip, 
     ToStringProvider toStringProvider, Icon icon) {
        
        super(toStringProvider, icon);

        this.name = name;
        this.toolTip = toolTip;
    }

    public String getName(Object target) {
        return name;
    }

    public String getTip(Object target) {
        return toolTip;
    }

    public Component getComponent(Object target) {
        // A target that is not a GenericHolder, or a holder with no message, gets no component.
        if(!(target instanceof GenericHolder))
            return null;
        GenericHolder holder = (GenericHolder)target;
        if(!(holder.hasMessage()))
            return null;
        return super.getComponent(holder.getMessage());
    }
}
