/*
 * Stand-in for the graph viewer's logical structure: only what this project's callers use,
 * written from those callers.
 */
package net.claribole.zgrviewer;

import java.util.concurrent.CopyOnWriteArrayList;

/** The nodes, edges and graphs of the loaded file. */
public class LogicalStructure {
	final CopyOnWriteArrayList<LNode> nodes = new CopyOnWriteArrayList<LNode>();
	final CopyOnWriteArrayList<LEdge> edges = new CopyOnWriteArrayList<LEdge>();
	final CopyOnWriteArrayList<LGraph> graphs = new CopyOnWriteArrayList<LGraph>();

	LogicalStructure() {}

	public LNode[] getAllNodes() {return nodes.toArray(new LNode[0]);}

	public LEdge[] getAllEdges() {return edges.toArray(new LEdge[0]);}

	/** The root graph only: clusters are not kept. */
	public LGraph[] getAllGraphs() {return graphs.toArray(new LGraph[0]);}
}
