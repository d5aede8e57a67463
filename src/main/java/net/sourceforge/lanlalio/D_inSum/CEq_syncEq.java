package net.sourceforge.lanlalio.D_inSum;

import java.util.Set;

import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_equilibrium;

import org.jgrapht.DirectedGraph;

/**
 * (Ad hoc) sigma group. Attributes are set during construction rather than
 * computed from the graph.
 */

public class CEq_syncEq extends CEq_equilibrium {

	/**
	 * The sets are stored as given, and sustain() is not run. Null arguments make the matching
	 * accessor throw. dgrm stays null until setDiagram.
	 */
	public CEq_syncEq(DirectedGraph<Set, ? extends CEq_causation> r, Set<Set> e, Set<Set> p, Set<Set> c) {
		rlvntGraph = r;
		eqs = e;
		preventEqs = p;
		collapsEqs = c;
		
		onlyDrctSustain = false;
	}
	
	public void setDiagram(CEq_diagram d) {
		dgrm = d;
	}
	
}
