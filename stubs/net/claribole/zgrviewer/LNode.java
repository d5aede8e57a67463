/*
 * Stand-in for the graph viewer's logical node: only what this project's callers use, written
 * from those callers.
 */
package net.claribole.zgrviewer;

import java.awt.geom.Rectangle2D;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.inria.zvtm.glyphs.ClosedShape;

/** A node: its dot name, id, shape and arcs. The arc getters return copies. */
public class LNode extends LElem {
	private final String title;
	ClosedShape shape;
	/** The shape's box in the graph space. */
	Rectangle2D box;
	final CopyOnWriteArrayList<LEdge> in = new CopyOnWriteArrayList<LEdge>(),
			out = new CopyOnWriteArrayList<LEdge>();

	LNode(String title, String id) {
		super(id);
		this.title = title;
	}

	/** The dot node name, unquoted. */
	public String getTitle() {return title;}

	public ClosedShape getShape() {return shape;}

	public LEdge[] getIncomingArcs() {return in.toArray(new LEdge[0]);}

	public LEdge[] getOutgoingArcs() {return out.toArray(new LEdge[0]);}
}
