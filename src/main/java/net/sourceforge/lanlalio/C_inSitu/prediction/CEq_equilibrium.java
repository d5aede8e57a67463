package net.sourceforge.lanlalio.C_inSitu.prediction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;

import org.jgrapht.DirectedGraph;
import org.jgrapht.alg.StrongConnectivityInspector;

/**
 * Equilibria of a diagram: strongly connected groups of nodes that no
 * uninhibited causation leaves.
 */
public class CEq_equilibrium {

	protected CEq_diagram dgrm = null;
	protected DirectedGraph<Set, ? extends CEq_causation> rlvntGraph = null; // e.g., max/min/interpolate	
	protected Set<Set> eqs = null;
	protected Set<Set> preventEqs = null;
	protected Set<Set> collapsEqs = null;

	protected CEq_equilibrium() { }

	public CEq_equilibrium(CEq_diagram d, boolean onlyDrctSust) {
		dgrm = d;
		onlyDrctSustain = onlyDrctSust;
	}

	/**
	 * Throws NullPointerException if called before sustain() or a subclass has filled eqs.
	 */
	public Set<Set> eqs() { return Collections.unmodifiableSet(eqs); }
	public Set<Set> preventEqs() { return Collections.unmodifiableSet(preventEqs); }
	/**
	 * equilibria left by at least one causation, all such causations being
	 * inhibited
	 */
	public Set<Set> collapsEqs() { return Collections.unmodifiableSet(collapsEqs); }
	
	protected boolean onlyDrctSustain; // fill this in in constructors


	// relies on previous initialization of |onlyDrctSustain and |rlvntGraph
	protected void sustain() {

		// Fresh sets are made on every call, so calling sustain() again rebuilds all three from
		// scratch.
		eqs = new HashSet<Set>();
		preventEqs = new HashSet<Set>();
		collapsEqs = new HashSet<Set>();

		// Must precede dtrmnPrvntbl(), which only scans the groups already in eqs.
		dtrmnEqs();

		// preventable: no uninhibited causation enters the equilibrium from outside
		dtrmnPrvntbl();
	}

	/**
	 * Whether a causation is considered uninhibited: it has no inhibitors of
	 * the considered regulator orders.
	 */
	protected boolean notInhbtd(CEq_causation e) {

		boolean val = true;
		for ( CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values() ) {
			// With onlyDrctSustain set, indirect inhibitors are ignored: an edge inhibited only
			// indirectly counts as uninhibited.
			if ( ordr == CEq_enums.RGLTR_ORDR.indrct && onlyDrctSustain )	continue;

			for ( CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values() )
				val &= e.inhbtrs(lctn, ordr).isEmpty();
		}
		return val;
	}


	private void dtrmnEqs() {

		// Groups are found on rlvntGraph. Exits and entries, however, are checked on the full
		// dgrm.graph, so edges left out of rlvntGraph still count there.
		StrongConnectivityInspector<Set, ? extends CEq_causation> sccs = new StrongConnectivityInspector<Set, CEq_causation>((DirectedGraph) rlvntGraph);
		sccs_loop: for ( Set<Set> eqCndt : sccs.stronglyConnectedSets() ) {

			// trivial group
			if ( eqCndt.size() == 1 ) {
				// A one-node group is skipped when its node lies in the first tgA group.
				Set<CEq_state> node = (Set<CEq_state>)eqCndt.iterator().next();

				// dont bother w/ beta groups with 1 lone particle
				if (dgrm.grping[CEq_enums.GRPING.tgA.ordinal()] != null
					  && !dgrm.grping[CEq_enums.GRPING.tgA.ordinal()].eqs().isEmpty()
					  && dgrm.grping[CEq_enums.GRPING.tgA.ordinal()].eqs().iterator().next().contains(node))
					continue;
			}
			// it's not an Equilibrium if it's not a sink

			boolean collapse = false;
			// A candidate is rejected if any uninhibited edge leaves it, or if any of its nodes
			// lies outside compartment 0.
			for ( Set v : eqCndt ) {

				for ( CEq_causation e : dgrm.graph.outgoingEdgesOf(v) ) {
					if ( !eqCndt.contains(e.sltn(CEq_enums.ENDPTS.sink)) ) {
						if ( notInhbtd(e) )
							continue sccs_loop;
						else
							collapse = true;
					}
				}

				// only groups lying entirely in compartment 0
				if ( dgrm.compartID(v) != 0 )
					continue sccs_loop;
			}

			eqs.add(eqCndt);

			// collapse means at least one edge leaves the group and all such edges are inhibited.
			if ( collapse ) {
				collapsEqs.add(eqCndt);
			}
			
        }
    } // dtrmnEqs

	/**
	 * A group is preventable when no uninhibited edge from outside enters it. Incoming edges are
	 * read from the full graph.
	 */
	private void dtrmnPrvntbl() {

		eqs_loop: for ( Set<Set<CEq_state>> scc : eqs ) {
			for ( Set<CEq_state> v : scc )
				for ( CEq_causation e : dgrm.graph.incomingEdgesOf(v) )
					if ( !scc.contains(e.sltn(CEq_enums.ENDPTS.srce)) && notInhbtd(e) )
						continue eqs_loop; // an uninhibited causation enters from outside
			preventEqs.add(scc);
		}
	}
}
