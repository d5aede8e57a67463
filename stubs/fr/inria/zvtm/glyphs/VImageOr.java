/*
 * Stand-in for the graph viewer's oriented image glyph: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.glyphs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

/** An image centred at (x, y), turned by its orientation. z is not used. */
public class VImageOr extends ClosedShape {
	private final Image image;

	public VImageOr(double x, double y, int z, Image img, double or) {
		super(new Rectangle2D.Double(x - Math.max(0, img.getWidth(null)) / 2.0,
				y - Math.max(0, img.getHeight(null)) / 2.0,
				Math.max(0, img.getWidth(null)), Math.max(0, img.getHeight(null))), null, Color.BLACK);
		image = img;
		orient = or;
	}

	@Override
	public void paint(Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.rotate(orient, vx, vy);
		Rectangle2D b = shape.getBounds2D();
		g2.drawImage(image, (int) b.getX(), (int) b.getY(), null);
		if (drawBorder) {g2.setColor(borderColor); g2.draw(b);}
		g2.dispose();
	}
}
