package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.engine.View;
import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import net.claribole.zgrviewer.LNode;

/**
 * Expiration, a rule of the simulation. A kill switch starts once a node has been entered its
 * expire count of times; after the node's expireSteps further steps the run expires. The kill
 * switch reddens the node's text; the run-wide symbol marks the view's title.
 */
public class CEq_expiration {

	private static final Color COLOR_TEXT_EXPIR = Color.red;
	private static final String EXPIRED = "<expired> ";

	private final CEq_zgrviewer plugin;
	/** steps left before the run expires */
	private int steps = 0;
	/** the node's texts with the colours they had */
	private final HashMap<Glyph, Color> texts = new HashMap<Glyph, Color>();
	private boolean titled = false;

	/** the kill switch of node n */
	CEq_expiration(LNode n, CEq_zgrviewer plugin) {
		this.plugin = plugin;
		Integer killSteps = plugin.vertexInfo.killSteps.get(n);
		if (killSteps != null) steps = killSteps;
		for (Glyph g : n.getGlyphs()) {
			if (g instanceof VText) {
				texts.put(g, g.getColor());
				g.setColor(COLOR_TEXT_EXPIR);
			}
		}
	}

	/** the symbol of an expired run */
	CEq_expiration(CEq_zgrviewer plugin) {
		this.plugin = plugin;
		View v = plugin.zgrviewer.getGraphicsManager().getView();
		v.setTitle(EXPIRED + ((JFrame) v.getFrame()).getTitle());
		titled = true;
	}

	/** counts one step down: a switch made with expireSteps 0 expires in the step that made it */
	boolean countDown() {
		return --steps < 0;
	}

	/** lifts the mark */
	void unExpire() {
		for (Map.Entry<Glyph, Color> text : texts.entrySet()) text.getKey().setColor(text.getValue());
		if (titled) {
			View v = plugin.zgrviewer.getGraphicsManager().getView();
			String title = ((JFrame) v.getFrame()).getTitle();
			if (title.startsWith(EXPIRED)) v.setTitle(title.substring(EXPIRED.length()));
		}
	}
}
