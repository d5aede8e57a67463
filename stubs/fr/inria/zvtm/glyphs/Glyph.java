/*
 * Stand-in for the graph viewer's glyph class: only what this project's callers (C_inSitu) use,
 * written from those callers.
 */
package fr.inria.zvtm.glyphs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import fr.inria.zvtm.engine.VirtualSpaceManager;

/**
 * Something drawn in a virtual space, centred at (vx, vy) and owned by a graph element. Changes
 * may come from any thread; each one asks the views for a repaint.
 */
public abstract class Glyph {
	protected volatile double vx, vy;
	protected volatile double orient = 0;
	protected volatile Color color;
	protected volatile Stroke stroke = new BasicStroke(1f);
	private volatile Object owner;

	protected Glyph(double x, double y, Color c) {
		vx = x;
		vy = y;
		color = c;
	}

	/** The LNode, LEdge or LGraph this glyph shows. */
	public Object getOwner() {return owner;}
	public void setOwner(Object o) {owner = o;}

	public void orientTo(double angle) {orient = angle; changed();}

	/** Only closed shapes have a border; they override both. */
	public boolean isBorderDrawn() {return false;}
	public void setBorderColor(Color c) {}

	public void setColor(Color c) {color = c; changed();}
	public Color getColor() {return color;}
	public void setStroke(Stroke s) {stroke = s; changed();}
	public Stroke getStroke() {return stroke;}

	/** Draws in virtual-space coordinates. */
	public abstract void paint(Graphics2D g);

	/** True if the point is on the glyph, for the glyph under the cursor. */
	public abstract boolean contains(double x, double y);

	protected static void changed() {VirtualSpaceManager.INSTANCE.repaintViews();}
}
