package net.sourceforge.lanlalio.C_inSitu;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * Strokes, colours and id layouts shared by the plugin's classes.
 */
public class CEq_lib {

	/**
	 * Tokens of an edge id, in the order CEq_dotGraph writes them:
	 * "CEqEAe&lt;n&gt;;infl;varnce;bindng;stepno;[active][coinhb][inhibited];[srce latent][sink latent];[trgtRequired]".
	 * plain, domains and latentInh double as edge views.
	 */
	public enum EDGE_INFO {plain, inflnc, varnce, bindng, stepno, domains, latentInh, extras}

	/** the kinds of blocking an edge is drawn with */
	public enum BLOCK {inhib, latnt, coinh}

	/** a dash period of 20 lets the phases 0,4,..,16 of CEq_visualization.animate run the dashes */
	private static final float[] DASH = {12f, 8f};
	private static final float[] DOTS = {4f, 16f};

	static final Stroke STROKE_NODE_DEFLT = new BasicStroke(1f);
	static final Stroke STROKE_NODE_ENABL = new BasicStroke(3f);
	static final Stroke STROKE_NODE_CNSDR = new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, DASH, 0f);

	static final Stroke STROKE_EDGE_DEFLT = new BasicStroke(1f);
	static final Stroke STROKE_EDGE_ACTIV = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, DASH, 0f);
	static final Stroke STROKE_EDGE_BLOCK = new BasicStroke(3f);
	static Stroke STROKE_EDGE_IMPLD() {
		return new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, DOTS, 0f);
	}

	static final Color COLOR_NODE_DEFLT = Color.black;
	static final Color COLOR_NODE_INTER = new Color(0, 130, 200);	// populated via another compartment
	static final Color COLOR_NODE_INTRA = new Color(0, 160, 0);
	static final Color COLOR_NODE_CFLCT = new Color(220, 0, 0);

	static final Color COLOR_EDGE_DEFLT = Color.black;
	static final Color COLOR_EDGE_MUTCO = new Color(255, 0, 255);
	static final Color COLOR_EDGE_IMPLD = Color.gray;

	/** colour of an active edge: co ("." variance) or contra, and within or across compartments */
	static Color runDomColor(String varnceId, boolean inter) {
		if (varnceId.equals(".")) return inter ? new Color(0, 130, 200) : new Color(0, 160, 0);
		else return inter ? new Color(160, 0, 200) : new Color(220, 0, 0);
	}

	/** colour of a blocked edge, by the kind of blocking */
	static Color inhDomColor(BLOCK block) {
		switch (block) {
			case latnt: return new Color(190, 150, 0);
			case coinh: return new Color(0, 150, 150);
			default: return new Color(255, 120, 0);
		}
	}

	private static final Font EDGE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 14);

	/** a stroke that writes text along the edge instead of drawing its line */
	static TextStroke textStroke(String text) {
		return new TextStroke(text, EDGE_FONT);
	}

	/** padding that slides a text along its edge, one frame per entry: spaces[k] holds k blanks */
	static final String[] spaces = {"", " ", "  ", "   ", "    "};
}
