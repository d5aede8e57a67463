package net.sourceforge.lanlalio.C_inSitu;

import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A stroke that lays its text along the path it strokes, in place of the line: each glyph sits
 * centred on the path, turned to its heading. The text is centred on the path's length; glyphs
 * that run past either end are left out.
 */
public class TextStroke implements Stroke {

	private final String text;
	private final Font font;
	private static final FontRenderContext frc = new FontRenderContext(null, true, true);

	public TextStroke(String text, Font font) {
		this.text = text;
		this.font = font;
	}

	public String text() {return text;}

	public Shape createStrokedShape(Shape shape) {
		GeneralPath result = new GeneralPath();
		GlyphVector glyphs = font.createGlyphVector(frc, text);
		int count = glyphs.getNumGlyphs();
		if (count == 0) return result;
		LineMetrics lm = font.getLineMetrics(text, frc);
		// the baseline is dropped so that the text's middle lies on the path
		float rise = (lm.getAscent() - lm.getDescent()) / 2;
		float start = (length(shape) - (float) glyphs.getLogicalBounds().getWidth()) / 2;

		float[] seg = new float[6];
		float moveX = 0, moveY = 0, lastX = 0, lastY = 0, walked = 0;
		int g = 0;
		float mid = start + glyphMid(glyphs, g);
		for (PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), 1); !it.isDone() && g < count; it.next()) {
			int type = it.currentSegment(seg);
			if (type == PathIterator.SEG_MOVETO) {
				moveX = lastX = seg[0];
				moveY = lastY = seg[1];
				continue;
			}
			float x = type == PathIterator.SEG_CLOSE ? moveX : seg[0], y = type == PathIterator.SEG_CLOSE ? moveY : seg[1];
			float dx = x - lastX, dy = y - lastY, len = (float) Math.sqrt(dx * dx + dy * dy);
			while (g < count && mid <= walked + len) {
				if (mid >= walked && len > 0) {
					float r = (mid - walked) / len;
					AffineTransform t = new AffineTransform();
					t.translate(lastX + r * dx, lastY + r * dy);
					t.rotate(Math.atan2(dy, dx));
					t.translate(-glyphMid(glyphs, g), rise);
					result.append(t.createTransformedShape(glyphs.getGlyphOutline(g)), false);
				}
				if (++g < count) mid = start + glyphMid(glyphs, g);
			}
			walked += len;
			lastX = x;
			lastY = y;
		}
		return result;
	}

	/** x of the middle of glyph g in the text's own layout */
	private static float glyphMid(GlyphVector glyphs, int g) {
		return (float) glyphs.getGlyphPosition(g).getX() + glyphs.getGlyphMetrics(g).getAdvance() / 2;
	}

	private static float length(Shape shape) {
		float[] seg = new float[6];
		float moveX = 0, moveY = 0, lastX = 0, lastY = 0, len = 0;
		for (PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), 1); !it.isDone(); it.next()) {
			int type = it.currentSegment(seg);
			if (type == PathIterator.SEG_MOVETO) {
				moveX = lastX = seg[0];
				moveY = lastY = seg[1];
				continue;
			}
			float x = type == PathIterator.SEG_CLOSE ? moveX : seg[0], y = type == PathIterator.SEG_CLOSE ? moveY : seg[1];
			len += (float) Math.hypot(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
		}
		return len;
	}
}
