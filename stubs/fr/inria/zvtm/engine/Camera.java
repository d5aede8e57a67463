/*
 * Stand-in for the graph viewer's camera: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.engine;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Looks at a virtual space: (x, y) is shown at the centre of the view, scaled by zoom. */
public class Camera {
	final VirtualSpace space;
	private volatile double x, y, zoom = 1;
	private volatile Rectangle2D region;
	/** Set once the camera has been fitted to its region. */
	volatile boolean fitted = false;

	public Camera(VirtualSpace s) {space = s;}

	/** Moves the picture by (dx, dy) pixels. */
	public void move(int dx, int dy) {
		x -= dx / zoom;
		y -= dy / zoom;
		VirtualSpaceManager.INSTANCE.repaintViews();
	}

	/** Scales the picture by factor. */
	public void zoom(double factor) {
		zoom *= factor;
		VirtualSpaceManager.INSTANCE.repaintViews();
	}

	AffineTransform transform(int w, int h) {
		AffineTransform at = AffineTransform.getTranslateInstance(w / 2.0, h / 2.0);
		at.scale(zoom, zoom);
		at.translate(-x, -y);
		return at;
	}

	Point2D toVirtual(int px, int py, int w, int h) {
		return new Point2D.Double(x + (px - w / 2.0) / zoom, y + (py - h / 2.0) / zoom);
	}

	double zoom() {return zoom;}

	/** Asks for region to be shown whole at the next paint. */
	public void show(Rectangle2D r) {
		region = r;
		fitted = false;
		VirtualSpaceManager.INSTANCE.repaintViews();
	}

	/** Fits the asked region into a w by h view. */
	void fit(int w, int h) {
		Rectangle2D b = region;
		fitted = true;
		if (b == null) {return;}
		x = b.getCenterX();
		y = b.getCenterY();
		zoom = Math.min(1.5, 0.95 * Math.min(w / Math.max(1, b.getWidth()), h / Math.max(1, b.getHeight())));
	}
}
