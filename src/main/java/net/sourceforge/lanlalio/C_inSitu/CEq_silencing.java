package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.claribole.zgrviewer.LNode;

/**
 * The mark of a silenced node: its text is greyed for as long as the simulation keeps it silent
 * (the plugin's silencingGuard holds the node).
 */
public class CEq_silencing {

	private static final Color COLOR_TEXT_SILNC = Color.gray;

	/** the node's texts with the colours they had */
	private final HashMap<Glyph, Color> texts = new HashMap<Glyph, Color>();

	CEq_silencing(LNode node, CEq_zgrviewer plugin) {
		for (Glyph g : node.getGlyphs()) {
			if (g instanceof VText) {
				texts.put(g, g.getColor());
				g.setColor(COLOR_TEXT_SILNC);
			}
		}
	}

	/** lifts the mark */
	void unExpire() {
		for (Map.Entry<Glyph, Color> text : texts.entrySet()) text.getKey().setColor(text.getValue());
	}
}
