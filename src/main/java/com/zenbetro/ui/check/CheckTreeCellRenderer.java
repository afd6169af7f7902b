/*
 * Paints each JTree row from a CheckTreeNode by reconfiguring one shared CheckCellRenderer
 * instance on every call. Each call sets colours from the selection state, the expanded or
 * collapsed icon, the node text, the focus rect and, for checkable nodes, the check box. Greyed
 * copies of node icons for disabled rows come from getDisabledIcon, which caches them per original
 * icon; getPreferredSize widens rows slightly.
 */
package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.WeakHashMap;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 *  A TreeCellRenderer for JTree which supports checkable nodes.
 */
public class CheckTreeCellRenderer extends CheckCellRenderer implements TreeCellRenderer {
/**
 *   Method getTreeCellRendererComponent
 *
 *   @param      tree
 *   @param      value
 *   @param      selected
 *   @param      expanded
 *   @param      leaf
 *   @param      row
 *   @param      hasFocus
 *   @return     Component
 *
 */
    public Component getTreeCellRendererComponent(JTree tree,
            Object     value,
            boolean    selected,
            boolean    expanded,
            boolean    leaf,
            int        row,
            boolean    hasFocus) {
        if(value instanceof CheckTreeNode){
            CheckTreeNode  checkTreeNode  = (CheckTreeNode)value;

            this.setEnabled(checkTreeNode.isEnabled());

            // Selected rows take the look-and-feel selection colours, others the tree's own
            // colours.
            Color  foreground  = selected?UIManager.getColor("Tree.selectionForeground"):tree.getForeground();
            Color  background  = selected?UIManager.getColor("Tree.selectionBackground"):tree.getBackground();

            this.setForeground(foreground);
            this.setBackground(background);

            if(expanded){
                this.setIcon(checkTreeNode.getExpandedIcon());
                // The disabled icon shows only when the node is disabled, but it is set on every
                // call because this one component is reused for all rows.
                this.setDisabledIcon(getDisabledIcon(checkTreeNode.getExpandedIcon(),tree));
            }else{
                this.setIcon(checkTreeNode.getIcon());
                this.setDisabledIcon(getDisabledIcon(checkTreeNode.getIcon(),tree));
            }
            this.setText(checkTreeNode.getText());
            this.setPaintFocusRect(hasFocus);

            if(checkTreeNode.isCheckable()){
                this.setChecked(checkTreeNode.isChecked());
                this.setCheckVisible(true);
            }else{
                this.setCheckVisible(false);
            }
        }else{
            this.setEnabled(true);
            this.setForeground(selected?UIManager.getColor("Tree.selectionForeground"):tree.getForeground());
            this.setBackground(selected?UIManager.getColor("Tree.selectionBackground"):tree.getBackground());
            this.setIcon(null);
            this.setDisabledIcon(null);
            this.setPaintFocusRect(hasFocus);
            this.setCheckVisible(false);
            // Values that are not a CheckTreeNode are shown by their toString text, with no box.
            this.setText(value.toString());
        }
        return this;
    }

/**
 *   Field disabledIcons
 */
    private WeakHashMap  disabledIcons  = new WeakHashMap();

/**
 *   Method getDisabledIcon
 *
 *   @param      icon
 *   @param      component
 *   @return     Icon
 *
 */
    protected Icon getDisabledIcon(Icon icon,Component component) {
        // The cache is a WeakHashMap keyed by the original icon, so an entry can be dropped once
        // that icon is no longer referenced elsewhere. A null icon caches null, and each later
        // lookup simply rebuilds null.
        Icon  disabledIcon  = (Icon)disabledIcons.get(icon);
        if(disabledIcon==null){
            Image  image  = null;
            // ImageIcon images are greyed directly; any other Icon is first painted into an ARGB
            // buffer of its own size, then greyed.
            if(icon instanceof ImageIcon){
                image = GrayFilter.createDisabledImage(((ImageIcon)icon).getImage());
            }else if(icon!=null){
                image = new BufferedImage(icon.getIconWidth(),icon.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
                Graphics g = image.getGraphics();
                icon.paintIcon(component,g,0,0);
                g.dispose();
                image = GrayFilter.createDisabledImage(image);
            }
            if(image!=null){
                disabledIcon = new ImageIcon(image);
            }else{
                disabledIcon = icon;
            }
            disabledIcons.put(icon,disabledIcon);
        }
        return disabledIcon;
    }

/**
 *   Method getPreferredSize
 *
 *   @return     Dimension
 *
 */
    @Override
    public Dimension getPreferredSize(){
        Dimension  dimension  = super.getPreferredSize();
        // Adds 8% of the width, kept between 10 and 100 pixels: 200 becomes 216, 50 becomes 60 (4
        // raised to 10), and 2000 becomes 2100 (160 cut to 100).
        int        factor     = (int)(dimension.width*.08);
        if(factor>100){factor = 100;}
        if(factor<10){factor = 10;}
        dimension.width += factor;
        return dimension;
    }

/**
 *   Constructor
 *
 */
    public CheckTreeCellRenderer() {
        super();
    }
}
