/*
 * Stand-in for the graph viewer's logical graph element: only what this project's callers use,
 * written from those callers.
 */
package net.claribole.zgrviewer;

import java.util.concurrent.CopyOnWriteArrayList;

import fr.inria.zvtm.glyphs.Glyph;

/** A node or an edge of the loaded graph, with the glyphs that show it. */
public abstract class LElem {
	final CopyOnWriteArrayList<Glyph> glyphs = new CopyOnWriteArrayList<Glyph>();
	/** The dot id attribute, or null. */
	final String groupID;

	LElem(String id) {groupID = id;}

	public Glyph[] getGlyphs() {return glyphs.toArray(new Glyph[0]);}

	public String getGroupID() {return groupID;}

	void add(Glyph g) {
		g.setOwner(this);
		glyphs.add(g);
	}
}
