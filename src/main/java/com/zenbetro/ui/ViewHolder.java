package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * One view of an object: a tab with name, icon, component and tip.
 */
public class ViewHolder {
    public String name;
    public Icon icon;
    public Component component;
    public String tip;
}
