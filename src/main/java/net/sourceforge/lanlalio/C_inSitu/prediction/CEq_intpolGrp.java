/*
 * Collects interpolation groups from the whole diagram graph: every strongly connected set of two
 * or more nodes, plus each single node whose outgoing causations all lead back to itself. The
 * result sets are filled directly instead of through sustain, so preventEqs and collapsEqs stay
 * empty.
 */
package net.sourceforge.lanlalio.C_inSitu.prediction;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;

import org.jgrapht.DirectedGraph;
import org.jgrapht.alg.StrongConnectivityInspector;

/**
 * Interpolation groups: nontrivial strongly connected groups of the whole
 * diagram graph, plus single nodes with no causation leaving them.
 */
public class CEq_intpolGrp extends CEq_equilibrium {

	public CEq_intpolGrp(CEq_diagram d) {

		dgrm = d;
		rlvntGraph = dgrm.graph;
		
		eqs = new HashSet<Set>();
		preventEqs = new HashSet<Set>();
		collapsEqs = new HashSet<Set>();
		
		StrongConnectivityInspector<Set, ? extends CEq_causation> sccs = new StrongConnectivityInspector<Set, CEq_causation>((DirectedGraph)rlvntGraph);

		for ( Set<Set> eqCndt : sccs.stronglyConnectedSets() ) {
			
			if ( eqCndt.size() > 1 ) {

				eqs.add(eqCndt);
				continue;
			}

			// A single node is skipped when it lies in the first equilibrium of the tgA grouping,
			// if that grouping exists and has one.
			Set node = eqCndt.iterator().next();
			// dont bother w/ gamma groups with 1 lone particle
			if ( dgrm.grping[CEq_enums.GRPING.tgA.ordinal()] != null 
					&& !dgrm.grping[CEq_enums.GRPING.tgA.ordinal()].eqs().isEmpty() 
					&& dgrm.grping[CEq_enums.GRPING.tgA.ordinal()].eqs()
					       .iterator().next().contains(node))
				continue;

			// The flag starts true, so a node with no outgoing causations is terminal too.
			boolean terminal = true;
			for ( CEq_causation cstn : (Set<CEq_causation>)rlvntGraph.outgoingEdgesOf(node) )
				terminal &= node.equals(cstn.sltn(CEq_enums.ENDPTS.sink));
			if ( terminal ) eqs.add(eqCndt);
		}
	}
}
