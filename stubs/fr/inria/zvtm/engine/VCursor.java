/*
 * Stand-in for the graph viewer's cursor: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.engine;

/** Where the mouse last was in a view, in pixels. */
public class VCursor {
	final ViewPanel panel;
	volatile int px, py;
	private final Picker picker = new Picker(this);

	VCursor(ViewPanel p) {panel = p;}

	public Picker getPicker() {return picker;}
}
