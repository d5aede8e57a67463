/*
 * Stand-in for the graph viewer's logical edge: only what this project's callers use, written
 * from those callers.
 */
package net.claribole.zgrviewer;

import fr.inria.zvtm.glyphs.DPath;

/** An edge from tail to head, drawn as a spline with an arrow head and maybe a label. */
public class LEdge extends LElem {
	private final LNode tail, head;
	DPath spline;

	LEdge(LNode tail, LNode head, String id) {
		super(id);
		this.tail = tail;
		this.head = head;
	}

	public LNode getTail() {return tail;}

	public LNode getHead() {return head;}

	public DPath getSpline() {return spline;}
}
