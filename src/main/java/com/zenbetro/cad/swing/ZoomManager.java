package com.zenbetro.cad.swing;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The zoom of one drawing, stepped in and out through fixed steps and kept between the smallest
 * and the largest step; the static methods scale coordinates by a zoom.
 */
public class ZoomManager {

	private static final double[] STEPS = { 0.1, 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 8.0 };

	private double zoom = 1.0;

	public static int zoom(int value, double zoom) {
		return (int)Math.round(value * zoom);
	}

	public static Point zoomPoint(Point p, double zoom) {
		return new Point(zoom(p.x, zoom), zoom(p.y, zoom));
	}

	public static Point unZoomPoint(Point p, double zoom) {
		return new Point(zoom(p.x, 1 / zoom), zoom(p.y, 1 / zoom));
	}

	public static Rectangle zoomRectangle(Rectangle r, double zoom) {
		return new Rectangle(zoom(r.x, zoom), zoom(r.y, zoom), zoom(r.width, zoom), zoom(r.height, zoom));
	}

	public static Rectangle unZoomRectangle(Rectangle r, double zoom) {
		return zoomRectangle(r, 1 / zoom);
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double z) {
		zoom = Math.max(STEPS[0], Math.min(STEPS[STEPS.length - 1], z));
	}

	/** The next larger step. */
	public void zoomIn() {
		for (int i = 0; i < STEPS.length; i++)
			if (STEPS[i] > zoom + 1e-9) {
				zoom = STEPS[i];
				return;
			}
	}

	/** The next smaller step. */
	public void zoomOut() {
		for (int i = STEPS.length - 1; i >= 0; i--)
			if (STEPS[i] < zoom - 1e-9) {
				zoom = STEPS[i];
				return;
			}
	}
}
