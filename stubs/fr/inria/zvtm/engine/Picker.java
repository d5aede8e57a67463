/*
 * Stand-in for the graph viewer's picker: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.engine;

import java.awt.geom.Point2D;
import java.util.Vector;

import fr.inria.zvtm.glyphs.DPath;

/** Finds the glyphs under its cursor. */
public class Picker {
	private final VCursor cursor;

	Picker(VCursor c) {cursor = c;}

	/** The paths of cam's space within tolerancePx pixels of the cursor, topmost first. */
	public Vector<DPath> getIntersectingPaths(Camera cam, int tolerancePx) {
		Vector<DPath> paths = new Vector<DPath>();
		Point2D p = cam.toVirtual(cursor.px, cursor.py, cursor.panel.getWidth(), cursor.panel.getHeight());
		Object[] gs = cam.space.glyphs.toArray();
		for (int i = gs.length - 1; i >= 0; i--) {
			if (gs[i] instanceof DPath && ((DPath) gs[i]).isNear(p.getX(), p.getY(), tolerancePx / cam.zoom())) {
				paths.add((DPath) gs[i]);
			}
		}
		return paths;
	}
}
