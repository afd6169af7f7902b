/*
 * Icon source whose getIconUrl loads a red circle GIF from an absolute classpath path, giving null
 * if the resource is absent.
 */
package com.zenbetro.workflow.icons;

import com.zenbetro.container.GraphicsManager;

import java.net.URL;

public class RedCircleIcon extends com.zenbetro.cad.ui.icon.IconSource {

    public RedCircleIcon(String id, GraphicsManager gr) {
        super(id, gr);
    }

    @Override
    public URL getIconUrl() {
        return(getClass().getResource("/org/javalobby/icons/16x16/RedCircle.gif"));
    }
}
