package com.zenbetro.cad.ui.icon;

import com.zenbetro.container.GraphicsManager;

import java.net.URL;

/**
 * The image of an icon, known by its id, of a view.
 */
public abstract class IconSource {

	protected String id;

	protected GraphicsManager view;

	public IconSource(String id, GraphicsManager view) {
		this.id = id;
		this.view = view;
	}

	public abstract URL getIconUrl();
}
