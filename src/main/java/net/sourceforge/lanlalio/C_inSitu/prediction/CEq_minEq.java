/*
 * Finds equilibria over a subgraph that keeps every node but only the causations notInhbtd
 * accepts, so inhibited causations take no part in forming the strongly connected groups.
 */
package net.sourceforge.lanlalio.C_inSitu.prediction;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;

import org.jgrapht.graph.DirectedSubgraph;

/**
 * "Minimum": only the uninhibited causation
 */
public class CEq_minEq extends CEq_equilibrium {

	public CEq_minEq(CEq_diagram d, boolean onlyDrctSust) {

		super(d, onlyDrctSust);
		
		Set<CEq_causation> pstvCstns =  new HashSet<CEq_causation>();
 		// notInhbtd is called here, before sustain, so a subclass override decides which edges
 		// survive.
 		for ( CEq_causation e : dgrm.graph.edgeSet() )
			if ( notInhbtd(e) )
				pstvCstns.add(e);

		rlvntGraph = new DirectedSubgraph(dgrm.graph, dgrm.graph.vertexSet(), pstvCstns);

		sustain();
	}
}
