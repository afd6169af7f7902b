package com.zenbetro.workflow.designer;

import java.util.ResourceBundle;

/**
 * Builds the designer's views; holds the designer's messages.
 */
public class DesignerFactory {

    public static ResourceBundle messages = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
}
