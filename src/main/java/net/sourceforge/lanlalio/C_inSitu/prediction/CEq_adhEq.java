/*
 * Computes equilibria on a graph that drops each causation inhibited by any state in the 'always'
 * set, then counts a causation as uninhibited only when all its inhibitors lie in the 'never' set.
 * The constructor builds that subgraph and then calls the inherited sustain, which finds the sink
 * groups and judges leaving and entering causations through the override below.
 */
package net.sourceforge.lanlalio.C_inSitu.prediction;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;

import org.jgrapht.graph.DirectedSubgraph;

/**
 * (Ad hoc) communclosed+inhibition equilibrium. 
 */
public class CEq_adhEq extends CEq_equilibrium {

	Set<CEq_state> alwaysInhbt = null;
	Set<CEq_state> neverInhbt = null;
	
	public CEq_adhEq(CEq_diagram d, Set<CEq_state> aI, Set<CEq_state> nI, 
			         boolean onlyDrctSust) {
		
		super(d, onlyDrctSust);
		
		// Both sets must be assigned before sustain runs, since the override reads neverInhbt.
		alwaysInhbt = aI;
		neverInhbt = nI;

		// remove all non-indirect-if-required causality relations inhibited by 
		// an 'always' component
		Set<CEq_causation> drctCstns =  new HashSet<CEq_causation>();
		
		edges_loop: for ( CEq_causation e : dgrm.graph.edgeSet() ) {
			
			for ( CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values() ) {
				if ( ordr == CEq_enums.RGLTR_ORDR.indrct && onlyDrctSustain )	continue;
			
				for ( CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values() )
					for ( CEq_state inh : e.inhbtrs(lctn, ordr) )
						if ( alwaysInhbt.contains(inh) )
							continue edges_loop;
			}
			drctCstns.add(e);
		}
		// Every vertex is kept; only causations with no 'always' inhibitor make up the graph that
		// sustain searches for groups.
		rlvntGraph = new DirectedSubgraph(dgrm.graph, dgrm.graph.vertexSet(), drctCstns);
		
		sustain();

	}


	@Override
	protected boolean notInhbtd(CEq_causation e) {
		
		// A causation with no inhibitors in the considered orders passes, since containsAll of an
		// empty set is true.
		boolean val = true;
		for ( CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values() ) {
			if ( ordr == CEq_enums.RGLTR_ORDR.indrct && onlyDrctSustain )	continue;

			for ( CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values() )
				val &= neverInhbt.containsAll(e.inhbtrs(lctn, ordr));
		}
		return val;
	}
}
