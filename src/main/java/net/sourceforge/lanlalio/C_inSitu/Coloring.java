package net.sourceforge.lanlalio.C_inSitu;

import java.awt.Color;

/**
 * Colour shades for edges shown only for display (the incoming pass of a step).
 */
public class Coloring {

	/** the same hue, washed out towards a light grey */
	static Color desaturate(Color c) {
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		Color d = new Color(Color.HSBtoRGB(hsb[0], hsb[1] * 0.35f, 0.5f + hsb[2] * 0.4f));
		return new Color(d.getRed(), d.getGreen(), d.getBlue(), c.getAlpha());
	}
}
