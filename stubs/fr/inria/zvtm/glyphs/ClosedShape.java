/*
 * Stand-in for the graph viewer's closed shape glyph: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.glyphs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/** A node's ellipse or an arrow head: filled with the glyph colour, outlined with the border colour. */
public class ClosedShape extends Glyph {
	protected final Shape shape;
	protected volatile Color borderColor;
	protected volatile boolean filled = true, drawBorder = true;

	public ClosedShape(Shape s, Color fill, Color border) {
		super(s.getBounds2D().getCenterX(), s.getBounds2D().getCenterY(), fill);
		shape = s;
		borderColor = border;
	}

	public void setFilled(boolean b) {filled = b; changed();}
	public void setDrawBorder(boolean b) {drawBorder = b; changed();}

	@Override
	public boolean isBorderDrawn() {return drawBorder;}
	@Override
	public void setBorderColor(Color c) {borderColor = c; changed();}

	@Override
	public void paint(Graphics2D g) {
		if (filled && color != null) {g.setColor(color); g.fill(shape);}
		if (drawBorder && borderColor != null) {
			g.setColor(borderColor);
			g.setStroke(stroke);
			g.draw(shape);
		}
	}

	@Override
	public boolean contains(double x, double y) {return shape.contains(x, y);}
}
