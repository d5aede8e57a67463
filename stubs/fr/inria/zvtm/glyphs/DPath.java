/*
 * Stand-in for the graph viewer's path glyph: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.glyphs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/** An edge's spline, drawn with the glyph's stroke (a text stroke writes text along it). */
public class DPath extends Glyph {
	private final Shape path;

	public DPath(Shape p, Color c) {
		super(p.getBounds2D().getCenterX(), p.getBounds2D().getCenterY(), c);
		path = p;
	}

	@Override
	public void paint(Graphics2D g) {
		Color c = color;
		if (c != null) {g.setColor(c);}
		g.setStroke(stroke);
		g.draw(path);
	}

	/** Paths are not entered; the picker finds them with isNear. */
	@Override
	public boolean contains(double x, double y) {return false;}

	/** True if the point lies within dist of the path. */
	public boolean isNear(double x, double y, double dist) {
		return new BasicStroke((float) (2 * dist)).createStrokedShape(path).contains(x, y);
	}
}
