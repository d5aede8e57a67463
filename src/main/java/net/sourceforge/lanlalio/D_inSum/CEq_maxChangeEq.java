/*
 * Restricts equilibria to the maximal-change edges of a coextension state space by having
 * notInhbtd accept an edge only when the space marked it as such.
 */
package net.sourceforge.lanlalio.D_inSum;

import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_minEq;

public class CEq_maxChangeEq extends CEq_minEq {

	public CEq_maxChangeEq(CEq_diagram d) {
		super(d, true); // only direct causes
	}

	@Override
	protected boolean notInhbtd(CEq_causation e) { 
		// The casts fail unless the diagram is a CEq_coextSspc whose edges are CEq_coextEdge.
		return ((CEq_coextSspc)dgrm).isMaxChange((CEq_coextEdge)e);
	}
}
