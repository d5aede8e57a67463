/*
 * Stand-in for the graph viewer's logical graph: only what this project's callers use, written
 * from those callers.
 */
package net.claribole.zgrviewer;

import fr.inria.zvtm.glyphs.VText;

/** The root graph: its dot name and one text per line of its label. */
public class LGraph {
	private final String title;
	VText[] labels = new VText[0];

	LGraph(String title) {this.title = title;}

	public String getTitle() {return title;}

	public VText[] getLabels() {return labels;}
}
