/*
 * Stand-in for the graph viewer's text glyph: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.glyphs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/** One line of text centred at (vx, vy): a node's name, an edge label or a line of the graph label. */
public class VText extends Glyph {
	private final String text;
	private final Font font;

	public VText(double x, double y, Color c, String t, Font f) {
		super(x, y, c);
		text = t;
		font = f;
	}

	public String getText() {return text;}

	@Override
	public void paint(Graphics2D g) {
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, (float) (vx - fm.stringWidth(text) / 2.0),
				(float) (vy + (fm.getAscent() - fm.getDescent()) / 2.0));
	}

	@Override
	public boolean contains(double x, double y) {
		Rectangle2D b = font.getStringBounds(text, new FontRenderContext(null, true, true));
		return Math.abs(x - vx) <= b.getWidth() / 2 && Math.abs(y - vy) <= b.getHeight() / 2;
	}
}
