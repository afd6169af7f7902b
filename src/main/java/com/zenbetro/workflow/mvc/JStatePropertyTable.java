/*
 * A property table for state groups in which the group's "department" property controls the
 * choices offered for dynamic enum properties. A department change stores the new EnumItem and
 * resets "actor" to an EnumItem with id -1 and no name. Properties carrying an
 * "editorParamsDynamic" or "rendererParamsDynamic" attribute get their EnumDataProxy
 * re-parameterized with the current department and re-initialized each time params are loaded.
 */
package com.zenbetro.workflow.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.EnumDataProxy;
import com.zenbetro.mvc.EnumItem;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Property Table for States - filters actor EnumDataProxy groups on department
 */
public class JStatePropertyTable extends JPropertyTable {
    private EnumItem currentDept = null;

    public JStatePropertyTable(AbstractGroupController ctrl) {
        super(ctrl);

        Group g = ctrl.getGroup();
        ParamsProperty p = g.get("department");

        // The starting department is read once at construction; the cast requires the property
        // value to be an EnumItem or null.
        currentDept = (EnumItem) p.getValue();

        p.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // The property also reports editing start and stop under the names startEditing
                // and stopEditing; those events leave the department unchanged.
                if (!e.getPropertyName().equals("startEditing") && !e.getPropertyName().equals("stopEditing")) {
                    currentDept = (EnumItem) e.getNewValue();

                    ParamsProperty pp = g.get("actor");
                    // Resetting actor means an actor chosen for the old department does not remain
                    // selected.
                    pp.setValue(new EnumItem(new Long(-1), null));
                }
            }
        });
    }

    ;

    protected Object loadCellEditorParams(ParamsProperty prop) {
        return loadParams(prop, "editorParamsDynamic");
    }

    protected Object loadCellRendererParams(ParamsProperty prop) {
        return loadParams(prop, "rendererParamsDynamic");
    }

    private Object loadParams(ParamsProperty prop, String key) {
        // The key decides which superclass loader supplies the base params.
        Object params = "rendererParamsDynamic".equals(key) ? super.loadCellRendererParams(prop)
                                                            : super.loadCellEditorParams(prop);

        Object isIdx = prop.getAttribute(key);

        // The cast requires that the base params are an EnumDataProxy whenever the dynamic
        // attribute is set. With no department, an empty EnumItem array replaces the proxy, so no
        // choices are offered.
        if ((params != null) && (isIdx != null)) {
            if (currentDept != null) {
                EnumDataProxy proxy = (EnumDataProxy) params;

                proxy.setParams(currentDept);
                proxy.init();
            } else {
                params = new EnumItem[0];
            }
        }

        return params;
    }

    ;
}
