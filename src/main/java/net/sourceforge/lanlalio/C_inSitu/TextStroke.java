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
import java.util.ArrayList;
import java.util.List;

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
		List<float[]> segs = segments(shape);
		float length = 0;
		for (float[] seg : segs) length += seg[4];
		float start = (length - (float) glyphs.getLogicalBounds().getWidth()) / 2;

		float walked = 0;
		int g = 0;
		float mid = start + glyphMid(glyphs, g);
		for (float[] seg : segs) {
			float dx = seg[2] - seg[0], dy = seg[3] - seg[1], len = seg[4];
			while (g < count && mid <= walked + len) {
				if (mid >= walked && len > 0) {
					float r = (mid - walked) / len;
					AffineTransform t = new AffineTransform();
					t.translate(seg[0] + r * dx, seg[1] + r * dy);
					t.rotate(Math.atan2(dy, dx));
					t.translate(-glyphMid(glyphs, g), rise);
					result.append(t.createTransformedShape(glyphs.getGlyphOutline(g)), false);
				}
				if (++g < count) mid = start + glyphMid(glyphs, g);
			}
			if (g == count) break;
			walked += len;
		}
		return result;
	}

	/** x of the middle of glyph g in the text's own layout */
	private static float glyphMid(GlyphVector glyphs, int g) {
		return (float) glyphs.getGlyphPosition(g).getX() + glyphs.getGlyphMetrics(g).getAdvance() / 2;
	}

	/** the flattened path's straight pieces: x0, y0, x1, y1 and length */
	private static List<float[]> segments(Shape shape) {
		List<float[]> segs = new ArrayList<float[]>();
		float[] seg = new float[6];
		float moveX = 0, moveY = 0, lastX = 0, lastY = 0;
		for (PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), 1); !it.isDone(); it.next()) {
			int type = it.currentSegment(seg);
			if (type == PathIterator.SEG_MOVETO) {
				moveX = lastX = seg[0];
				moveY = lastY = seg[1];
				continue;
			}
			float x = type == PathIterator.SEG_CLOSE ? moveX : seg[0], y = type == PathIterator.SEG_CLOSE ? moveY : seg[1];
			segs.add(new float[] {lastX, lastY, x, y, (float) Math.hypot(x - lastX, y - lastY)});
			lastX = x;
			lastY = y;
		}
		return segs;
	}
}
