package com.zenbetro.interfaces;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window with the program's title that stands in the middle of the screen while the main
 * window is being built.
 */
public class SplashManager
{
	private final String title;
	private JWindow window;

	public SplashManager(String title)
	{
		this.title = title;
	}

	public void showSplash()
	{
		window = new JWindow();
		JLabel label = new JLabel(title, SwingConstants.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD, 24f));
		label.setOpaque(true);
		label.setBackground(Color.white);
		label.setBorder(BorderFactory.createLineBorder(Color.darkGray, 2));
		window.getContentPane().add(label);
		window.setSize(400, 160);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public void closeSplash()
	{
		if (window != null)
			window.dispose();
		window = null;
	}
}
