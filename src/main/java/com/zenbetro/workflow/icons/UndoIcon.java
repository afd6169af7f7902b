/*
 * Icon source built from a workflow data model whose getIconUrl loads an undo GIF from an absolute
 * classpath path, or null.
 */
package com.zenbetro.workflow.icons;

import com.zenbetro.workflow.gui.WorkflowDataModel;

import java.net.URL;

public class UndoIcon extends com.zenbetro.cad.ui.icon.IconSource {

  public UndoIcon( String id, WorkflowDataModel dm ) {
    super( id, dm );
  }

  @Override
  public URL getIconUrl() {
    return ( getClass().getResource( "/org/javalobby/icons/16x16/Undo.gif" ) );
  }
}
