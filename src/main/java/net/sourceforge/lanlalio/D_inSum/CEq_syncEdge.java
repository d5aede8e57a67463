package net.sourceforge.lanlalio.D_inSum;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.C_inSitu.CEq_zgrvEdge;

/**
 * Edge between two combined nodes, wrapping an original causation.
 */
public class CEq_syncEdge extends CEq_causation {

	@Override public HashSet<CEq_state> latentInh(CEq_enums.ENDPTS lctn) { return sysLatent; }
	/**
	 * One shared empty set for all sync edges; it must not be modified.
	 */
	private final static HashSet<CEq_state> sysLatent = new HashSet<CEq_state>();
	
	public CEq_causation origEdge;

	private int inhbtd;
		
	/**
	 * @param e: the original causation
	 * @param start: source node
	 * @param stop: sink node
	 * @param trgtRqrd: target required, combined with that of |e
	 * @param inhb: inhibition value stored for the edge
	 * @param ppRqstd: build the printable causation string
	 */
	public CEq_syncEdge(CEq_causation e, Set start, Set stop, boolean trgtRqrd, int inhb, boolean ppRqstd) {

		origEdge = e;
		trnstn = e.trnstn();
		// A target is required only if both the argument and the wrapped causation require one.
		trgtRequired = trgtRqrd && e.trgtRequired();

		sltns = new Set[CEq_enums.ENDPTS.values().length];
		sltns[CEq_enums.ENDPTS.srce.ordinal()] = start;
		sltns[CEq_enums.ENDPTS.sink.ordinal()] = stop;

		// The hash starts from the wrapped LEdge or the transition, then adds both endpoint
		// hashes.
		if ( e instanceof CEq_zgrvEdge )
			hashCode = ((CEq_zgrvEdge)e).ledge.hashCode();
		else
			hashCode = trnstn.hashCode();
		for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
			hashCode += sltns[t_l.ordinal()].hashCode();
			
		// When not requested, cstnString is left untouched.
		if ( ppRqstd )
			cstnString = start.toString() + "\n\t\t--->\t" + stop.toString() + "\n";

		rgltrString = "";
		
		inhbtd = inhb;
	}

	public void unsetTrgtRequired() {
		trgtRequired = false;
	}
	public void resetInhbRequired(int i) {
		inhbtd = i;
	}
	public int inhbtd() { return inhbtd; }
}
