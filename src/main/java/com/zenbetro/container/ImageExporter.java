package com.zenbetro.container;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Saves the active diagram of a view as a PNG image in a file the user picks.
 */
public class ImageExporter {

	/** The folder last saved to (kept in the preferences by the designer). */
	public static String savePath;

	public static void saveImage(GraphicsManager view) {
		JFileChooser chooser = new JFileChooser(savePath);
		chooser.setFileFilter(new FileNameExtensionFilter("PNG", new String[]{"png"}));
		if (chooser.showSaveDialog(view) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".png"))
			file = new File(file.getPath() + ".png");
		savePath = file.getParent();
		try {
			ImageIO.write(view.createSnapshot(true), "png", file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(view, e.getMessage(), file.getName(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
