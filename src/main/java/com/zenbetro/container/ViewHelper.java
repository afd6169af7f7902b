package com.zenbetro.container;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Reads an object's drawing parameters: colours from its "COLORS" group, with the defaults of
 * Messages for those it lacks. Made with a view, it is the zoom box of the view's toolbar.
 */
public class ViewHelper extends JPanel {

	private static final String[] ZOOMS = {"50%", "75%", "100%", "150%", "200%", "Fit"};

	private ParamsList params;
	private JComboBox zoom;

	public ViewHelper(final GraphicsManager view) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		zoom = new JComboBox(ZOOMS);
		zoom.setFocusable(false);
		zoom.setMaximumSize(zoom.getPreferredSize());
		reset();
		zoom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String z = (String)zoom.getSelectedItem();
				if (z.endsWith("%"))
					view.zoomTo(Integer.parseInt(z.substring(0, z.length() - 1)) / 100.0, null);
				else
					view.zoomToFit(0);
			}
		});
		add(zoom);
		setMaximumSize(getPreferredSize());
	}

	/** Shows 100% again, as a new or newly loaded diagram is drawn. */
	public void reset() {
		zoom.setSelectedIndex(2);
	}

	public ViewHelper(ParamsList params) {
		this.params = params;
	}

	public Color getColor(String key) {
		ParamsProperty p = params.getProperty(key, "COLORS");
		if (p != null && p.getValue() instanceof Color)
			return (Color)p.getValue();
		return (Color)Messages.getDefault(key);
	}

	public Group getGroup(String name) {
		return params.getGroup(name);
	}
}
