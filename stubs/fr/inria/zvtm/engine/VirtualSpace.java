/*
 * Stand-in for the graph viewer's virtual space: only what this project's callers use, written
 * from those callers.
 */
package fr.inria.zvtm.engine;

import java.util.concurrent.CopyOnWriteArrayList;

import fr.inria.zvtm.glyphs.Glyph;

/** The glyphs of one layer, painted in the order they were added. */
public class VirtualSpace {
	final CopyOnWriteArrayList<Glyph> glyphs = new CopyOnWriteArrayList<Glyph>();

	public VirtualSpace() {}

	public void addGlyph(Glyph g) {
		glyphs.add(g);
		VirtualSpaceManager.INSTANCE.repaintViews();
	}

	public void removeGlyph(Glyph g) {
		glyphs.remove(g);
		VirtualSpaceManager.INSTANCE.repaintViews();
	}
}
