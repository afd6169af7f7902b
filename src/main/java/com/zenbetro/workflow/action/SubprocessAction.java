/*
 * Creates a sub-department component and, when a parent department was given, links the new
 * department under it. undo unlinks it, and redo links the same saved department again after the
 * base class has run its redo. With a null parent, only the base class's creation, undo and redo
 * take place.
 */
package com.zenbetro.workflow.action;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.workflow.Department;

public class SubprocessAction extends ComponentCreateOp {

    protected Department parentGroup;
    protected Department subGroup;

    public SubprocessAction(CadController controller, Department parentGroup) {
        super (controller);
        this.parentGroup = parentGroup;
    }

    @Override
    public boolean apply(Object y) {


        if (!super.apply(y))
            return false;
        
        subGroup = (Department) object.getModel();
        
        // A locked new department is reported as a failure before it is linked to the parent.
        if (subGroup.isLocked())
            return false;
        
        // Now register the new component
        if (parentGroup != null)
            parentGroup.addSubDepartment(subGroup);
 
        return true;
    }

    @Override
    public boolean undo() {

        if (!super.undo())
            return false;

        if (parentGroup != null)
            parentGroup.removeSubDepartment(subGroup);

        return true;
    }

    @Override
    public boolean redo() {
       
        if (!super.redo())
            return false;

        if (parentGroup != null)
            parentGroup.addSubDepartment(subGroup);
        return true;
    }
}
