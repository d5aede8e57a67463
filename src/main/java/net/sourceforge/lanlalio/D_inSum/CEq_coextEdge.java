/*
 * Defines a state-space edge that carries only its two endpoint nodes: it reports no inhibitors,
 * no latent inhibition, no domains and fixed identifier strings. Because inhbtrs is always empty,
 * the inherited notInhbtd check treats each such edge as uninhibited.
 */
package net.sourceforge.lanlalio.D_inSum;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * Uninhibited transition between two nodes of the coextension state space.
 */
public class CEq_coextEdge extends CEq_causation {

	/**
	 * @param start: source node
	 * @param stop: sink node
	 */
	public CEq_coextEdge(Set start, Set stop) {

		trgtRequired = false;
					   
		sltns = new Set[CEq_enums.ENDPTS.values().length];
		sltns[CEq_enums.ENDPTS.srce.ordinal()] = start;
		sltns[CEq_enums.ENDPTS.sink.ordinal()] = stop;
		
		// The hash is the sum of the source and sink hashes, so an edge and its reverse get the
		// same value.
		hashCode = 0;
		for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
			hashCode += sltns[t_l.ordinal()].hashCode();

		rgltrString = "";
	}

	/**
	 * One empty set is shared by both inhibitor methods of every edge, so anything added to it
	 * would show up for all edges.
	 */
	private final static HashSet<CEq_state> nullStates = new HashSet<CEq_state>();
	@Override
	public HashSet<CEq_state> latentInh(CEq_enums.ENDPTS lctn) { return nullStates; }
    
    
	@Override
	public HashSet<CEq_state> inhbtrs(CEq_enums.ENDPTS l, CEq_enums.RGLTR_ORDR o) {
		return nullStates; }
	
	// meaningless without set representation
	@Override
	public String infl_id() { return "0"; }
	@Override
	public String varnce_id() { return "."; }
	@Override
	public String bindng_id() { return "0"; }
	@Override
	public String stepno_id() { return "0"; }
	
	private final static HashSet<String> nullDoms = new HashSet<String>();
	@Override
	public Collection<String> domainsCoinhb() { return nullDoms; }
	@Override
	public Collection<String> domainsActive() { return nullDoms; }
}
