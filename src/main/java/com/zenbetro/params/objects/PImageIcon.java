package com.zenbetro.params.objects;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * An icon named by a symbolic key (iconDepartment, iconEmployee, iconOrgCollaborator), drawn
 * from the jlfgr toolbar graphics. Any other key is taken as a resource path; an icon that
 * cannot be found stays empty and keeps the key as its description.
 */
public class PImageIcon extends ImageIcon {
	private static final Map paths = new HashMap();

	static {
		paths.put("iconDepartment", "/toolbarButtonGraphics/general/Open16.gif");
		paths.put("iconEmployee", "/toolbarButtonGraphics/development/Bean16.gif");
		paths.put("iconOrgCollaborator", "/toolbarButtonGraphics/development/Host16.gif");
	}

	public PImageIcon(String key) {
		String path = (String)paths.get(key);
		URL url = PImageIcon.class.getResource(path != null ? path : key);
		if(url != null)
			setImage(new ImageIcon(url).getImage());
		setDescription(key);
	}
}
