/*
 * Part of the stand-in for the graph viewer, written from this project's callers: reads the .dot
 * text that misc/io/CEq_dotGraph writes and lays it out with Graphviz's dot -Tplain if present.
 */
package net.claribole.zgrviewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.inria.zvtm.glyphs.ClosedShape;
import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

/**
 * Reads digraph name, graph label, node and edge statements with their attributes (clusters are
 * entered, not kept), then builds the nodes, edges and their glyphs. Without dot the nodes go on a
 * grid and the edges are straight.
 */
final class GraphLoader {
	/** The X11 colour names the project writes. */
	private static final Map<String, Color> COLORS = new HashMap<String, Color>();
	static {
		COLORS.put("black", Color.BLACK);
		COLORS.put("lightblue2", new Color(178, 223, 238));
		COLORS.put("lightblue4", new Color(104, 131, 139));
		COLORS.put("orchid", new Color(218, 112, 214));
		COLORS.put("khaki", new Color(240, 230, 140));
		COLORS.put("lightgrey", new Color(211, 211, 211));
		COLORS.put("aquamarine", new Color(127, 255, 212));
		COLORS.put("red2", new Color(238, 0, 0));
		COLORS.put("orangered1", new Color(255, 69, 0));
		COLORS.put("grey", new Color(192, 192, 192));
	}

	private final String src;
	private int pos = 0;
	private String rootName = "", rootLabel = null, rootFontsize = null;
	private final LinkedHashMap<String, Map<String, String>> nodes = new LinkedHashMap<String, Map<String, String>>();
	private final List<String[]> edgeEnds = new ArrayList<String[]>();
	private final List<Map<String, String>> edgeAttrs = new ArrayList<Map<String, String>>();

	private GraphLoader(String text) {src = text;}

	/** Reads file into gm's logical structure and graph space, and points the camera at it. */
	static void load(File file, GraphicsManager gm) throws IOException {
		GraphLoader gl = new GraphLoader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		gl.graph();
		gl.build(file, gm);
	}

	// ----- tokens: an ID (bare, quoted or <html>) has type 'i'; punctuation is its own type; -> is '>'

	private char type;
	private String text;

	private void next() {
		while (pos < src.length()) {
			char c = src.charAt(pos);
			if (Character.isWhitespace(c)) {pos++;}
			else if (src.startsWith("//", pos) || (c == '#' && (pos == 0 || src.charAt(pos - 1) == '\n'))) {
				while (pos < src.length() && src.charAt(pos) != '\n') {pos++;}
			}
			else if (src.startsWith("/*", pos)) {
				int end = src.indexOf("*/", pos + 2);
				pos = end < 0 ? src.length() : end + 2;
			}
			else {break;}
		}
		if (pos >= src.length()) {type = 0; text = null; return;}
		char c = src.charAt(pos);
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (pos++; pos < src.length() && src.charAt(pos) != '"'; pos++) {
				if (src.charAt(pos) == '\\' && pos + 1 < src.length()) {
					char d = src.charAt(++pos);
					if (d == '"') {b.append('"');} else if (d != '\n') {b.append('\\').append(d);}
				} else {b.append(src.charAt(pos));}
			}
			pos++;
			type = 'i';
			text = b.toString();
		} else if (c == '<') {
			int depth = 0, start = pos;
			do {
				if (src.charAt(pos) == '<') {depth++;} else if (src.charAt(pos) == '>') {depth--;}
				pos++;
			} while (depth > 0 && pos < src.length());
			type = 'h';
			text = src.substring(start + 1, pos - 1);
		} else if (src.startsWith("->", pos) || src.startsWith("--", pos)) {
			pos += 2;
			type = '>';
			text = "->";
		} else if ("{}[]=;,:".indexOf(c) >= 0) {
			pos++;
			type = c;
			text = String.valueOf(c);
		} else {
			int start = pos;
			while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos))
					|| "_.".indexOf(src.charAt(pos)) >= 0 || (src.charAt(pos) == '-' && pos == start))) {pos++;}
			if (pos == start) {pos++;}
			type = 'i';
			text = src.substring(start, pos);
		}
	}

	private char peek() {
		int p = pos;
		char t = type;
		String x = text;
		next();
		char r = type;
		pos = p;
		type = t;
		text = x;
		return r;
	}

	// ----- statements

	private void graph() throws IOException {
		next();
		// Graphviz's strict merges repeated edges between the same pair of nodes; here the keyword
		// is only skipped, and each repeated edge is kept as its own edge.
		if ("strict".equals(text)) {next();}
		if (!"digraph".equals(text) && !"graph".equals(text)) {throw new IOException("no graph found");}
		next();
		if (type == 'i') {rootName = text; next();}
		if (type != '{') {throw new IOException("'{' expected after the graph name");}
		stmts(new HashMap<String, String>(), new HashMap<String, String>(), true);
	}

	private void stmts(Map<String, String> nodeDef, Map<String, String> edgeDef, boolean root) throws IOException {
		while (true) {
			next();
			if (type == 0 || type == '}') {return;}
			if (type == ';' || type == ',') {continue;}
			if (type == '{' || (type == 'i' && text.equals("subgraph"))) {
				while (type != '{' && type != 0) {next();}
				stmts(new HashMap<String, String>(nodeDef), new HashMap<String, String>(edgeDef), false);
				continue;
			}
			String id = text;
			if (type == 'i' && peek() == '[' && (id.equals("node") || id.equals("edge") || id.equals("graph"))) {
				Map<String, String> a = attrs();
				if (id.equals("node")) {nodeDef.putAll(a);}
				else if (id.equals("edge")) {edgeDef.putAll(a);}
				else if (root) {graphAttrs(a);}
				continue;
			}
			if (peek() == '=') {
				next();
				next();
				if (root) {graphAttrs(Collections.singletonMap(id, text));}
				continue;
			}
			List<String> chain = new ArrayList<String>();
			chain.add(id);
			while (peek() == '>') {next(); next(); chain.add(text);}
			Map<String, String> a = peek() == '[' ? attrs() : new HashMap<String, String>();
			for (String n : chain) {
				if (!nodes.containsKey(n)) {nodes.put(n, new HashMap<String, String>(nodeDef));}
			}
			if (chain.size() == 1) {nodes.get(id).putAll(a);}
			for (int i = 0; i + 1 < chain.size(); i++) {
				Map<String, String> ea = new HashMap<String, String>(edgeDef);
				ea.putAll(a);
				edgeEnds.add(new String[] {chain.get(i), chain.get(i + 1)});
				edgeAttrs.add(ea);
			}
		}
	}

	/** One or more [key = value, ...] lists. */
	private Map<String, String> attrs() {
		Map<String, String> a = new HashMap<String, String>();
		while (peek() == '[') {
			next();
			for (next(); type != ']' && type != 0; next()) {
				if (type == ',' || type == ';') {continue;}
				String key = text;
				if (peek() == '=') {next(); next(); a.put(key, text);}
				else {a.put(key, "true");}
			}
		}
		return a;
	}

	private void graphAttrs(Map<String, String> a) {
		if (a.containsKey("label")) {rootLabel = a.get("label");}
		if (a.containsKey("fontsize")) {rootFontsize = a.get("fontsize");}
	}

	/** The label's lines: &lt;BR/&gt; or \n breaks, other tags dropped, empty lines left out. */
	private List<String> labelLines() {
		List<String> lines = new ArrayList<String>();
		if (rootLabel == null) {return lines;}
		// Graphviz left-justifies a line ending in \l and right-justifies one ending in \r; here
		// both only break the label, and each line is centred like the rest.
		for (String l : rootLabel.split("(?i)<BR\\s*/?>|\\\\n|\\\\l|\\\\r")) {
			l = l.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
					.replace("&quot;", "\"").replace("&amp;", "&").trim();
			if (!l.isEmpty()) {lines.add(l);}
		}
		return lines;
	}

	// ----- layout and glyphs

	private static Color color(String name, Color dflt) {
		if (name == null) {return dflt;}
		// Graphviz also reads an alpha byte after the six hex digits, and H,S,V number triples;
		// here the alpha part is ignored and a triple falls through to dflt.
		if (name.startsWith("#") && name.length() >= 7) {
			try {return new Color(Integer.parseInt(name.substring(1, 7), 16));}
			catch (NumberFormatException e) {return dflt;}
		}
		Color c = COLORS.get(name.toLowerCase());
		if (c != null) {return c;}
		try {return (Color) Color.class.getField(name.toLowerCase()).get(null);}
		catch (ReflectiveOperationException e) {return dflt;}
	}

	/** Splits a line of dot -Tplain output, keeping quoted names whole. */
	private static List<String> words(String line) {
		List<String> w = new ArrayList<String>();
		for (int i = 0; i < line.length();) {
			if (line.charAt(i) == ' ') {i++; continue;}
			StringBuilder b = new StringBuilder();
			if (line.charAt(i) == '"') {
				for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
					if (line.charAt(i) == '\\' && i + 1 < line.length() && line.charAt(i + 1) == '"') {i++;}
					b.append(line.charAt(i));
				}
				i++;
			} else {
				while (i < line.length() && line.charAt(i) != ' ') {b.append(line.charAt(i++));}
			}
			w.add(b.toString());
		}
		return w;
	}

	/** dot -Tplain output for file, or null if dot cannot be run. */
	private static List<String> plain(File file) {
		try {
			Process p = new ProcessBuilder("dot", "-Tplain", file.getPath())
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			List<String> lines = new ArrayList<String>();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				for (String l = r.readLine(); l != null; l = r.readLine()) {lines.add(l);}
			}
			if (p.waitFor() != 0) {return null;}
			return lines;
		} catch (IOException | InterruptedException e) {
			return null;
		}
	}

	private void build(File file, GraphicsManager gm) {
		LogicalStructure ls = gm.lstruct;
		LGraph root = new LGraph(rootName);
		ls.graphs.add(root);
		double w = 0, h = 0;
		Map<String, double[]> nodePos = new HashMap<String, double[]>();
		Map<String, ArrayDeque<double[]>> edgePos = new HashMap<String, ArrayDeque<double[]>>();
		List<String> plain = plain(file);
		if (plain != null) {
			// inches, y up: points, y down
			for (String line : plain) {
				List<String> x = words(line);
				if (x.get(0).equals("graph")) {
					w = 72 * Double.parseDouble(x.get(2));
					h = 72 * Double.parseDouble(x.get(3));
				} else if (x.get(0).equals("node")) {
					nodePos.put(x.get(1), new double[] {72 * Double.parseDouble(x.get(2)), h - 72 * Double.parseDouble(x.get(3)),
							72 * Double.parseDouble(x.get(4)), 72 * Double.parseDouble(x.get(5))});
				} else if (x.get(0).equals("edge")) {
					int n = Integer.parseInt(x.get(3));
					double[] e = new double[2 * n + 2];
					for (int i = 0; i < n; i++) {
						e[2 * i] = 72 * Double.parseDouble(x.get(4 + 2 * i));
						e[2 * i + 1] = h - 72 * Double.parseDouble(x.get(5 + 2 * i));
					}
					if (x.size() >= 4 + 2 * n + 5) {
						e[2 * n] = 72 * Double.parseDouble(x.get(5 + 2 * n));
						e[2 * n + 1] = h - 72 * Double.parseDouble(x.get(6 + 2 * n));
					} else {
						e[2 * n] = e[2 * (n / 2)];
						e[2 * n + 1] = e[2 * (n / 2) + 1];
					}
					edgePos.computeIfAbsent(x.get(1) + "\n" + x.get(2), k -> new ArrayDeque<double[]>()).add(e);
				}
			}
		}
		FontRenderContext frc = new FontRenderContext(null, true, true);
		if (nodePos.size() < nodes.size()) {
			// no dot: a grid, widths from the names
			int cols = (int) Math.ceil(Math.sqrt(nodes.size())), i = 0;
			double cw = 0;
			for (String n : nodes.keySet()) {cw = Math.max(cw, GraphicsManager.FONT.getStringBounds(n, frc).getWidth() + 24);}
			for (String n : nodes.keySet()) {
				nodePos.put(n, new double[] {(i % cols + 0.5) * (cw + 80), (i / cols + 0.5) * 80, cw, 36});
				i++;
			}
			edgePos.clear();
			w = cols * (cw + 80);
			h = Math.ceil(nodes.size() / (double) cols) * 80;
		}
		// the graph label goes below the nodes and edges
		double top = 0;
		Map<String, LNode> lnodes = new HashMap<String, LNode>();
		for (Map.Entry<String, Map<String, String>> n : nodes.entrySet()) {
			Map<String, String> a = n.getValue();
			double[] p = nodePos.get(n.getKey());
			LNode ln = new LNode(n.getKey(), a.get("id"));
			ln.box = new Rectangle2D.Double(p[0] - p[2] / 2, p[1] - p[3] / 2, p[2], p[3]);
			top = Math.max(top, ln.box.getMaxY());
			Color c = color(a.get("color"), Color.BLACK);
			// With style=filled and neither fillcolor nor color set, Graphviz fills the node light
			// grey; here the fill falls back to color and so to black.
			boolean filled = a.containsKey("style") && a.get("style").contains("filled");
			// Every node is drawn as an ellipse here whatever its shape attribute, where Graphviz
			// draws boxes, circles and its other shapes.
			ln.shape = new ClosedShape(new Ellipse2D.Double(p[0] - p[2] / 2, p[1] - p[3] / 2, p[2], p[3]),
					filled ? color(a.get("fillcolor"), c) : null, c);
			ln.add(ln.shape);
			// The node's text is always its name here; Graphviz shows the label attribute instead
			// when one is set.
			ln.add(new VText(p[0], p[1], color(a.get("fontcolor"), Color.BLACK), n.getKey(), GraphicsManager.FONT));
			lnodes.put(n.getKey(), ln);
			ls.nodes.add(ln);
		}
		for (int i = 0; i < edgeEnds.size(); i++) {
			Map<String, String> a = edgeAttrs.get(i);
			LNode t = lnodes.get(edgeEnds.get(i)[0]), hd = lnodes.get(edgeEnds.get(i)[1]);
			ArrayDeque<double[]> q = edgePos.get(edgeEnds.get(i)[0] + "\n" + edgeEnds.get(i)[1]);
			double[] e = q == null ? null : q.poll();
			String style = a.containsKey("style") ? a.get("style") : "";
			float pw = a.containsKey("penwidth") ? Float.parseFloat(a.get("penwidth")) : 1f;
			// Graphviz also knows the styles bold, which thickens the line, and invis, which hides
			// it; here only dashed and dotted change the stroke.
			float[] dash = style.contains("dashed") ? new float[] {6, 4} : style.contains("dotted") ? new float[] {1, 3} : null;
			BasicStroke s = new BasicStroke(pw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
			Color c = color(a.get("color"), Color.BLACK);
			// In Graphviz, empty is also hollow and none draws no head; here only onormal makes
			// filledHead false.
			boolean filledHead = !"onormal".equals(a.get("arrowhead"));
			if (e == null) {
				double[] pts = gm.straight(t, hd);
				e = Arrays.copyOf(pts, pts.length + 2);
				e[pts.length] = (pts[0] + pts[6]) / 2;
				e[pts.length + 1] = (pts[1] + pts[7]) / 2;
			}
			for (int j = 1; j < e.length; j += 2) {top = Math.max(top, e[j] + (j == e.length - 1 ? 8 : 0));}
			gm.edge(t, hd, a.get("id"), Arrays.copyOf(e, e.length - 2), a.get("label"),
					e[e.length - 2], e[e.length - 1], c, s, filledHead);
		}
		for (LNode n : ls.nodes) {
			for (Glyph g : n.glyphs) {gm.graphSpace.addGlyph(g);}
		}
		List<String> lines = labelLines();
		Font lf = GraphicsManager.FONT.deriveFont(rootFontsize == null ? 14f : Float.parseFloat(rootFontsize));
		double lh = lf.getSize2D() * 1.2;
		// Graphviz can put the graph label on top with labelloc=t; here labelloc is not read, and
		// the label always goes below the drawing, centred on its width.
		h = Math.max(h, top + 8 + lines.size() * lh);
		double lw = w;
		root.labels = new VText[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			lw = Math.max(lw, lf.getStringBounds(lines.get(i), frc).getWidth());
			root.labels[i] = new VText(w / 2, top + 8 + (i + 0.5) * lh, Color.BLACK, lines.get(i), lf);
			root.labels[i].setOwner(root);
			gm.graphSpace.addGlyph(root.labels[i]);
		}
		gm.getGraphCamera().show(new Rectangle2D.Double((w - lw) / 2 - 10, -10, lw + 20, h + 20));
	}
}
