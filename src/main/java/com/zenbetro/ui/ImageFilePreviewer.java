package com.zenbetro.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * The image file previewer allows to visualize a selected JPEG or GIF file in a File Open
 * dialog. The image file previewer is implemented as a Swing component and can be used either
 * as an info component in Swing jFileChooser objects, or alone as a file viewing component.
 */
public class ImageFilePreviewer extends JComponent implements PropertyChangeListener, Scrollable {

	/**
	 * paintIcon is what gets painted. It is either currentIcon itself or a scaled copy of it,
	 * while currentIcon always holds the unscaled loaded or default icon.
	 */
	protected ImageIcon         paintIcon = null;
	protected ImageIcon         defaultIcon = null;
	protected ImageIcon         currentIcon = null;

	protected File currentFile = null;

	/** If set to true, images wider than the previewer's preferred width are scaled down to fit it,
	 *  and the image is centered in the preferred size. If set to false, the previewer
	 *  takes the size of the image.
	 */
	protected boolean shrinkLargeImages;


	/**
	 * Creates an image file previewer obect
	 */
	public ImageFilePreviewer() {
		shrinkLargeImages = false;
	}


	/**
	 * Creates an image file previewer object and binds it with an instance of a JFileChooser.
	 * If used this way, the previewer is a component which can be plugged into JFileChooser
	 * using fc.setAccessory(thisObject).
	 *
	 * @param fc JFileChooser object in which the previewer is created.
	 */
	public ImageFilePreviewer(JFileChooser fc) {
		// In the chooser variant this preferred size stays fixed. loadImage reads its width to
		// pick the shrink width, and paint centers the image inside it.
		setPreferredSize(new Dimension(100, 50));
		fc.addPropertyChangeListener(this);

		shrinkLargeImages = true;
	}


	/**
	 * returns a boolean. Return true if the image was successfully loaded.
	 */
	public boolean loadImage(File file) {
		currentFile = file;
		return loadImage();
	}


	/**
	 * Loads the specified file as an ImageIcon object. Returns true unless loading
	 * the image failed.
	 */
	protected boolean loadImage() {
		if (currentFile != null) {
			currentIcon = new ImageIcon(currentFile.getPath());
		}
		else {
			// With no file and no default image, paintIcon is cleared so paint draws nothing.
			if (defaultIcon == null) {
				paintIcon = null;
				return false;
			}
			else {
				currentIcon = defaultIcon;
			}
		}

		paintIcon = currentIcon;

		if (shrinkLargeImages) {
			// The target width is 10 pixels less than the preferred width, but never below 90. A
			// preferred width of 100 gives 90, and 300 gives 290.
			int filterWidth = getPreferredSize().width - 10;
			if(filterWidth < 90) {
				filterWidth = 90;
			}

			if (currentIcon.getIconWidth() > filterWidth) {
				// A height of -1 lets the scaled copy keep the image's aspect ratio.
				paintIcon = new ImageIcon(currentIcon.getImage().getScaledInstance(filterWidth, -1, Image.SCALE_DEFAULT));
			}
		}
		else {
			// Without shrinking, the component takes the exact size of the image.
			setPreferredSize(new Dimension(paintIcon.getIconWidth(), paintIcon.getIconHeight()));
			setSize(new Dimension(paintIcon.getIconWidth(), paintIcon.getIconHeight()));
		}

		// The status is read from the unscaled icon. An unreadable file still leaves paintIcon
		// set, and only the return value reports the failure.
		if (currentIcon.getImageLoadStatus() != MediaTracker.ERRORED) {
			return true;
		}

		return false;
	}


	/**
	 * Sets an image to use by default when no valid file selected
	 */
	public void setDefaultImage(Image image){
		if(image != null) {
			defaultIcon = new ImageIcon(image);
		}
		else {
			defaultIcon = null;
		}
	}


	/**
	 * Gets the image to use by default
	 */
	public Image getDefaultImage(){
		// A default image must have been set first, because defaultIcon is null otherwise.
		return defaultIcon.getImage();
	}


	/**
	 * A property has changed.
	 *
	 * @param e Property change event
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Only a selection change loads the new file. Any other chooser property clears the file,
		// which falls back to the default image.
		if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
			currentFile = (File) e.getNewValue();
			// While the previewer is hidden, only the file is recorded and nothing is loaded.
			if (isShowing()) {
				loadImage();
				repaint();
			}
		}
		else {
			currentFile = null;
			loadImage();
			repaint();
		}
	}


	public void paint(Graphics g) {
		if (paintIcon == null) {
			// The image is loaded lazily here. With no file and no default, this retries on every
			// paint.
			loadImage();
		}

		if (paintIcon != null) {
			int x = 0;
			int y = 0;

			if (shrinkLargeImages) {
				// The image is centered in the preferred size, then kept at least 5 pixels from
				// the left and never above the top. For 100x50 and a 90x60 icon, x = 50 - 45 = 5
				// and y = 25 - 30 = -5, clamped to 0.
				x = getPreferredSize().width / 2 - paintIcon.getIconWidth() / 2;
				y = getPreferredSize().height / 2 - paintIcon.getIconHeight() / 2;

				if (y < 0) {
					y = 0;
				}

				if (x < 5) {
					x = 5;
				}
			}

			paintIcon.paintIcon(this, g, x, y);
		}
	}


	public boolean isShrinkLargeImages(){
		return shrinkLargeImages;
	}


	public void setShrinkLargeImages(boolean b){
		shrinkLargeImages = b;
	}


	/**
	 * Returns the preferred size of the viewport for a view component.
	 * @return The preferred viewport size.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Returns the scroll increment (in pixels) for one unit, a twentieth of the visible
	 * width or height (depending on the orientation).
	 *
	 * @param visibleRect The view area visible within the viewport
	 * @param orientation Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
	 * @param direction Less than zero to scroll up/left, greater than zero for down/right.
	 * @return the "unit" increment for scrolling in the specified direction
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingUtilities.HORIZONTAL ? visibleRect.width / 20 : visibleRect.height / 20);
	}


	/**
	 * Returns the scroll increment (in pixels) for one block, the whole visible
	 * width or height (depending on the orientation).
	 *
	 * @param visibleRect The view area visible within the viewport
	 * @param orientation Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
	 * @param direction Less than zero to scroll up/left, greater than zero for down/right.
	 * @return the "block" increment for scrolling in the specified direction.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingUtilities.HORIZONTAL ? visibleRect.width : visibleRect.height);
	}


	/**
	 * Always returns FALSE, to indicate that the width of the viewport does not determine
	 * the width of the component.
	 *
	 * @return false
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}


	/**
	 * Always returns FALSE, to indicate that the height of the viewport does not determine
	 * the height of the component.
	 *
	 * @return false
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

}
