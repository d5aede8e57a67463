/*
 * Stand-in for the graph viewer's graphics manager: only what this project's callers use,
 * written from those callers.
 */
package net.claribole.zgrviewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import fr.inria.zvtm.engine.Camera;
import fr.inria.zvtm.engine.View;
import fr.inria.zvtm.engine.VirtualSpace;
import fr.inria.zvtm.glyphs.ClosedShape;
import fr.inria.zvtm.glyphs.DPath;
import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

/** The view, its graph camera and menu space, and the drawing of edges. */
public class GraphicsManager {
	static final double ARROW = 10;
	static final Font FONT = new Font(Font.SERIF, Font.PLAIN, 14);

	final VirtualSpace graphSpace = new VirtualSpace();
	private final VirtualSpace menuSpace = new VirtualSpace();
	private final Camera graphCamera = new Camera(graphSpace);
	private View view;
	LogicalStructure lstruct = new LogicalStructure();

	GraphicsManager() {}

	void createView(String title) {view = new View(graphCamera, menuSpace, title);}

	public View getView() {return view;}

	/** Glyphs here are drawn over the graph, fixed near the top left corner. */
	public VirtualSpace getMenuSpace() {return menuSpace;}

	public Camera getGraphCamera() {return graphCamera;}

	/** Adds a straight edge between the nodes' borders; without a label if label is null. b is not used. */
	public LEdge addEdge(LNode tail, LNode head, String label, boolean b) {
		double[] pts = straight(tail, head);
		return edge(tail, head, null, pts, label, (pts[0] + pts[6]) / 2, (pts[1] + pts[7]) / 2,
				Color.BLACK, new BasicStroke(1f), true);
	}

	/** A straight spline from tail's border to the arrow head's base before head's border. */
	double[] straight(LNode tail, LNode head) {
		Point2D p = border(tail, head), q = border(head, tail);
		double len = Math.max(p.distance(q), 1e-6), ux = (q.getX() - p.getX()) / len, uy = (q.getY() - p.getY()) / len;
		double qx = q.getX() - ARROW * ux, qy = q.getY() - ARROW * uy;
		return new double[] {p.getX(), p.getY(), (2 * p.getX() + qx) / 3, (2 * p.getY() + qy) / 3,
				(p.getX() + 2 * qx) / 3, (p.getY() + 2 * qy) / 3, qx, qy};
	}

	/** Takes the edge off the view, its nodes' arcs and the structure. */
	public void removeEdge(LEdge e) {
		for (Glyph g : e.glyphs) {graphSpace.removeGlyph(g);}
		e.getTail().out.remove(e);
		e.getHead().in.remove(e);
		lstruct.edges.remove(e);
	}

	/**
	 * Makes and shows an edge: pts (x, y pairs) is a cubic spline if it has 3k+1 points, otherwise
	 * a polyline; the arrow head goes on past its end.
	 */
	LEdge edge(LNode tail, LNode head, String id, double[] pts, String label, double lx, double ly,
			Color c, Stroke s, boolean filledHead) {
		LEdge e = new LEdge(tail, head, id);
		int n = pts.length / 2;
		Path2D.Double path = new Path2D.Double();
		path.moveTo(pts[0], pts[1]);
		for (int i = 1; i < n; i += (n - 1) % 3 == 0 ? 3 : 1) {
			if ((n - 1) % 3 == 0) {
				path.curveTo(pts[2 * i], pts[2 * i + 1], pts[2 * i + 2], pts[2 * i + 3], pts[2 * i + 4], pts[2 * i + 5]);
			} else {
				path.lineTo(pts[2 * i], pts[2 * i + 1]);
			}
		}
		e.spline = new DPath(path, c);
		e.spline.setStroke(s);
		e.add(e.spline);
		double ex = pts[2 * n - 2], ey = pts[2 * n - 1], dx = ex - pts[2 * n - 4], dy = ey - pts[2 * n - 3];
		double len = Math.max(Math.hypot(dx, dy), 1e-6), ux = dx / len, uy = dy / len;
		Path2D.Double arrow = new Path2D.Double();
		arrow.moveTo(ex + ARROW * ux, ey + ARROW * uy);
		arrow.lineTo(ex - 4 * uy, ey + 4 * ux);
		arrow.lineTo(ex + 4 * uy, ey - 4 * ux);
		arrow.closePath();
		e.add(new ClosedShape(arrow, filledHead ? c : null, c));
		if (label != null) {e.add(new VText(lx, ly, Color.BLACK, label, FONT));}
		for (Glyph g : e.glyphs) {graphSpace.addGlyph(g);}
		tail.out.add(e);
		head.in.add(e);
		lstruct.edges.add(e);
		return e;
	}

	/** Where the line from n's centre toward m's centre leaves n's ellipse. */
	private static Point2D border(LNode n, LNode m) {
		Rectangle2D a = n.box, b = m.box;
		double dx = b.getCenterX() - a.getCenterX(), dy = b.getCenterY() - a.getCenterY();
		double t = 1 / Math.max(Math.hypot(dx / (a.getWidth() / 2), dy / (a.getHeight() / 2)), 1e-6);
		return new Point2D.Double(a.getCenterX() + t * dx, a.getCenterY() + t * dy);
	}
}
