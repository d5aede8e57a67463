package net.sourceforge.lanlalio.B_inVacuo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpnt;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.builders.CEq_commonBldr;
import net.sourceforge.lanlalio.misc.builders.CEq_perSpecBldr;

/** The CEq (cause + effect) correspondence contributed by a given transition, together with the locations at which it
 * asserts influence.
 */
public class CEq_causation{

	// transition for this CEq
	protected	CEq_transition							trnstn = null;
	
	// Locational spaces for this algorithm
	protected	Set[]									sltns = null;		// sources/sinks...
	private		HashSet<CEq_state>[]					slvnts = null;		// solvents/sinks...
	/**
	 * One map per endpoint, indexed by ordinal, holding operational components whose state is not
	 * already in that endpoint's sltns entry.
	 */
	private     HashMap<CEq_state, CEq_cmpnt>[]			implctCmpnts = new HashMap[CEq_enums.ENDPTS.values().length];	// implicit components whose state is not in sltns
	
	// Locational spaces of state for this algorithm
	protected	HashSet<CEq_state>[][]					inhbtrs = new HashSet[CEq_enums.ENDPTS.values().length][CEq_enums.RGLTR_ORDR.values().length];
	protected	HashSet<CEq_state>[]					latentInh = new HashSet[CEq_enums.ENDPTS.values().length];
	
	// set when some sink mediator has a non-fixed instance
	protected	boolean									trgtRequired = false;
	
	// Set for a CEq obtained from implctCmpnts from trnstn()
	private		int										maxSpplrs = 0;			// 0 = unconstrained
	/**
	 * Becomes true if any non-status implicit component reports it, and is never reset.
	 */
	private		boolean									inflOnlySpplrs = false;
	
	/**
	 * Computed once in the constructor. The sltns sets are held by reference, so changing them
	 * afterwards desynchronises this value from equals().
	 */
	protected	int										hashCode;
	
	// diagram strings
	protected	String									cstnString = null;
	protected	String									rgltrString = null;
	
	
	/**
	 * Leaves sltns, slvnts and the array slots null and hashCode 0, so a subclass must fill them
	 * itself.
	 */
	protected CEq_causation(){};

	/** Constructor for CEq correspondences
	 * 
	 * @param env fixed environmental parameters
	 * @param trn transition applied
	 * @param slt source-location states
	 * @param slv solvent-location states (and overlaps with the slt set)
	 */
	public CEq_causation(CEq_environment env, CEq_transition trn, Set<CEq_state>[] slt, HashSet<CEq_state>[] slv){

		trnstn = trn;
		// The caller's arrays are kept by reference, not copied.
		sltns = slt;		slvnts = slv;
		
		for (CEq_enums.ENDPTS endpt: CEq_enums.ENDPTS.values()){
    		implctCmpnts[endpt.ordinal()] = new HashMap<>();
    		
    		for (CEq_enums.TRSTN_PRVNC prvnc: CEq_enums.TRSTN_PRVNC.values()){
    			// Expected-provenance components are never treated as implicit.
    			if (prvnc == CEq_enums.TRSTN_PRVNC.expct) continue;
                for (CEq_cmpnt cmpnt: trnstn.vacuoCmpnts(endpt, prvnc, CEq_enums.OPRTN_STATUS.oprtnl)){
                    if (!sltns[endpt.ordinal()].contains(cmpnt.state())){    
                        implctCmpnts[endpt.ordinal()].put(cmpnt.state(),cmpnt);
                        if (!cmpnt.nonStatus()){
                            if (cmpnt.maxSpplrs() > 0 && (maxSpplrs == 0 || cmpnt.maxSpplrs() < maxSpplrs)) maxSpplrs = cmpnt.maxSpplrs();
                            // OR-accumulated over every endpoint and provenance, so one component
                            // is enough to set it.
                            inflOnlySpplrs = inflOnlySpplrs || cmpnt.inflOnlySpplrs();
                        }
                    }
                }
            }
        }
        for (CEq_enums.ENDPTS lctn: CEq_enums.ENDPTS.values()){
            // This must run before the inhibitor loop, which adds coherent inhibitors to these
            // same sets. Recreating them afterwards would drop those additions.
            latentInh[lctn.ordinal()] = new HashSet<>(trnstn().inhbtrs(lctn, CEq_enums.RGLTR_ORDR.direct, CEq_enums.OPRTN_STATUS.latent));
            latentInh[lctn.ordinal()].addAll(trnstn().inhbtrs(lctn, CEq_enums.RGLTR_ORDR.indrct, CEq_enums.OPRTN_STATUS.latent));
        }

		for (CEq_enums.ENDPTS lctn: CEq_enums.ENDPTS.values()){
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values()){
				inhbtrs[lctn.ordinal()][ordr.ordinal()] = new HashSet<>();
		                
                // A coherent inhibitor whose instance also appears as a different solvent state
                // becomes latent; otherwise it stays operational.
                
                inhLoop:
                    for (CEq_state inh: trnstn.inhbtrs(lctn,ordr,CEq_enums.OPRTN_STATUS.oprtnl)){
                        // A non-coherent inhibitor always stays operational, without checking the
                        // solvents.
                        if (!(trnstn.basis().chrnc(CEq_enums.TRSTN_SBST.slvent,lctn,inh.instnc()) == CEq_enums.MDLT_CHRNC.chrnt))
                            inhbtrs[lctn.ordinal()][ordr.ordinal()].add(inh);
                        else{
                            // check whether its species-alternatives are in slvnts(lctn)
                            for (CEq_state sl: slvnts[lctn.ordinal()])
                            if (inh.instnc().equals(sl.instnc()) && !inh.equals(sl)){
                                // The inhibitor goes only to latentInh, never to the operational
                                // set for this order.
                                latentInh[lctn.ordinal()].add(inh); continue inhLoop;
                            }
                            inhbtrs[lctn.ordinal()][ordr.ordinal()].add(inh);
                        }
                    }
			}
			// This runs after both orders are filled, so a state that is both direct and indirect
			// is kept only as direct.
			inhbtrs[lctn.ordinal()][CEq_enums.RGLTR_ORDR.indrct.ordinal()].removeAll(inhbtrs[lctn.ordinal()][CEq_enums.RGLTR_ORDR.direct.ordinal()]);
		}

		// The sum matches equals(): equal transitions and equal per-endpoint sets give equal sums.
		// Endpoint order is ignored here but checked by equals, which is still consistent.
		hashCode = trnstn.hashCode();
		for (CEq_enums.ENDPTS endpt: CEq_enums.ENDPTS.values())
			hashCode += sltns[endpt.ordinal()].hashCode();

		// When none of these hold, rgltrString and cstnString stay null, so toString() and label()
		// return null.
		if (env.outformats() == null
			   || !env.outformats().isEmpty() 
			   || env.ppRqstd(CEq_enums.CEq_STAGES.Dgrm))
		{
			// We need to retain state/inhbtr order for the correspondence expressions

			// Identify state sets
			HashSet<CEq_state>[]		rctnts = new HashSet[CEq_enums.ENDPTS.values().length];
			for (CEq_enums.ENDPTS endpt: CEq_enums.ENDPTS.values()){
				// Reactants are the location states that are not solvents.
				rctnts[endpt.ordinal()] = new HashSet(sltns[endpt.ordinal()]);
				rctnts[endpt.ordinal()].removeAll(slvnts[endpt.ordinal()]);
			}

			// Identify effective mtrs at source and sink
			Set<CEq_state>[]	mdtrs = new Set[CEq_enums.ENDPTS.values().length];
			for (CEq_enums.ENDPTS endpt: CEq_enums.ENDPTS.values()){
				// TreeSet gives a sorted, repeatable order for the output strings.
				mdtrs[endpt.ordinal()] = new TreeSet<>(rctnts[endpt.ordinal()]);

				// Drop spectator role if rctee is not also mdtr
				CEq_state rctee = trnstn.basis().rctee(endpt);
				if (mdtrs[endpt.ordinal()].contains(rctee)){
					boolean automdtn = false;

					sloop:
					for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values())
						for (HashSet<CEq_state> mdtrs_specd: trnstn.infl().rgltrs(CEq_enums.RGLTR_ROLE.mdtr, ordr, CEq_enums.FASCIA.intrnl).values())
							if (mdtrs_specd.contains(rctee)){automdtn = true; break sloop;}

					// The reactee is kept as a mediator only if some order lists it among the
					// internal mediators.
					if (!automdtn) mdtrs[endpt.ordinal()].remove(rctee);
				}
			}

			// Find solvents/reactants that appear as both source and sink mediators
			Set<CEq_state>	dualMdtrs = new TreeSet<>(mdtrs[CEq_enums.ENDPTS.srce.ordinal()]);
			// A state mediating at both source and sink is moved to the dual list and removed from
			// both per-location lists.
			dualMdtrs.retainAll(mdtrs[CEq_enums.ENDPTS.sink.ordinal()]);

			// Remove dual mediators from the per-location sets
			for (CEq_enums.ENDPTS endpt: CEq_enums.ENDPTS.values())
				mdtrs[endpt.ordinal()].removeAll(dualMdtrs);

			// Place externally mediated states as dual
			for (CEq_enums.RGLTR_ORDR r_o: CEq_enums.RGLTR_ORDR.values()){
				// External mediators are added after that removal, so they are not stripped from
				// the source or sink lists.
				for (HashSet<CEq_state> stchs: trnstn.infl().rgltrs(CEq_enums.RGLTR_ROLE.mdtr, r_o, CEq_enums.FASCIA.extrnl).values())
					dualMdtrs.addAll(stchs);
			}

			// Check whether a target is required
			for (CEq_state stt: mdtrs[CEq_enums.ENDPTS.sink.ordinal()]){
				// Only sink mediators that are not also source mediators are checked here.
				if (!stt.instnc().fixed()){
					trgtRequired = true;
					break;
				}
			}

			// Collect qualification lists
			Set<CEq_state>[][]	inhbs = new Set[CEq_enums.ENDPTS.values().length][CEq_enums.RGLTR_ORDR.values().length];
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values())
				for (CEq_enums.ENDPTS lctn: CEq_enums.ENDPTS.values())
					inhbs[lctn.ordinal()][ordr.ordinal()] = new TreeSet<>(inhbtrs[lctn.ordinal()][ordr.ordinal()]);

			// Inhibitors common to source and sink are dual
			Set<CEq_state>[]	dualInhbs = new Set[CEq_enums.RGLTR_ORDR.values().length];
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values()){
				dualInhbs[ordr.ordinal()] = new TreeSet<>(inhbs[CEq_enums.ENDPTS.srce.ordinal()][ordr.ordinal()]);
				dualInhbs[ordr.ordinal()].retainAll(inhbs[CEq_enums.ENDPTS.sink.ordinal()][ordr.ordinal()]);
				// This is done separately per order, so a state that is direct at one end and
				// indirect at the other is not treated as dual.
				for (CEq_enums.ENDPTS lctn:CEq_enums.ENDPTS.values()) inhbs[lctn.ordinal()][ordr.ordinal()].removeAll(dualInhbs[ordr.ordinal()]);
			}
			
			StringBuilder	rb = new StringBuilder();

			// source mediator states
			int	sepStart = rb.length();
			CEq_commonBldr.collctnBldr(mdtrStrings(mdtrs[CEq_enums.ENDPTS.srce.ordinal()], CEq_enums.ENDPTS.srce)
					, "", ",", sepStart, rb);

			// source inhibitors, by order
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values())
				qlfdInhbBldr(inhbs[CEq_enums.ENDPTS.srce.ordinal()][ordr.ordinal()],
				             CEq_perSpecBldr.rgltrPrefix(CEq_enums.RGLTR_ROLE.inhb, ordr), ",", sepStart, rb);

			// The result is always three ';'-separated segments, source;dual;sink, and any of them
			// may be empty, e.g. ";;X".
			rb.append(";");
			sepStart = rb.length();

			// dual mediator/inhibitor lists
			CEq_commonBldr.collctnBldr(mdtrStrings(dualMdtrs, null), "", ",", sepStart, rb);
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values())
				qlfdInhbBldr(dualInhbs[ordr.ordinal()],
				             CEq_perSpecBldr.rgltrPrefix(CEq_enums.RGLTR_ROLE.inhb, ordr), ",", sepStart, rb);
			rb.append(";");
			sepStart = rb.length();

			// sink mediator states and inhibitors
			CEq_commonBldr.collctnBldr(mdtrStrings(mdtrs[CEq_enums.ENDPTS.sink.ordinal()], CEq_enums.ENDPTS.sink), "", ",", sepStart, rb);
			for (CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values())
				qlfdInhbBldr(inhbs[CEq_enums.ENDPTS.sink.ordinal()][ordr.ordinal()],
				             CEq_perSpecBldr.rgltrPrefix(CEq_enums.RGLTR_ROLE.inhb, ordr), ",", sepStart, rb);

			rgltrString = rb.toString();

			if (env.ppRqstd(CEq_enums.CEq_STAGES.Dgrm)){
				StringBuilder eb = new StringBuilder();

				// header, then cause
				eb.append(infl_id()).append(varnce_id()).append(bindng_id()).append(":").append(stepno_id()).append("\n\t");
				eb.append(rctnts[CEq_enums.ENDPTS.srce.ordinal()]).append(" + ").append(slvnts(CEq_enums.ENDPTS.srce))
				  .append("\n\t\t-- ");

				eb.append(rgltrString);
				eb.append(" ->\n\t\t\t").append(rctnts[CEq_enums.ENDPTS.sink.ordinal()])
				  .append(" + ").append(slvnts(CEq_enums.ENDPTS.sink)).append("\n");

				cstnString = eb.toString();
			}
		}
	}

	private Collection<String> mdtrStrings(Collection<CEq_state> mdtrs, CEq_enums.ENDPTS endpt){
		Collection<String>		mdStrs = new ArrayList<>();
    	for(CEq_state stt: mdtrs){
    		// The decorated form is used only at a PoI endpoint for an implicit component. For
    		// example, state A with inflOnlySpplrs and maxSpplrs 2 gives A\\.2, because the Java
    		// literal "\\\\" yields two backslashes.
    		if (endpt != null && trnstn.isPoI(endpt) && implctCmpnts[endpt.ordinal()].containsKey(stt)){
    			CEq_cmpnt cmp = implctCmpnts[endpt.ordinal()].get(stt);
    			String str = cmp.state().toString() + "\\\\";
    			if (cmp.inflOnlySpplrs())
    				str += ".";
    			str += cmp.maxSpplrs();
    			mdStrs.add(str);
    		}else{
    			mdStrs.add(stt.toString());
    		}
    	}
    	return mdStrs;
	}

	private void qlfdInhbBldr(Set<CEq_state> inhbs, String prefix, String sep, int sepStart, StringBuilder sb){
		// A null set appends nothing.
		if (inhbs == null) return;
		for(CEq_state stt: inhbs){
			// The separator is skipped only while nothing has been written since sepStart.
			if (sb.length() != sepStart)
				sb.append(sep);
			sb.append(prefix).append(stt.toString());
			// "!" marks inducer states, and only for a covariant influence.
			if (trnstn.infl().isCovariant() && trnstn.infl().indcrs() != null && trnstn.infl().indcrs().contains(stt))
				sb.append("!");
		}
	}

	public CEq_transition trnstn(){
		return trnstn;
	}

	/** Source/sink states
	 */
	public Set sltn(CEq_enums.ENDPTS lctn){
		return sltns[lctn.ordinal()];
	}
	
	public HashSet<CEq_state> slvnts(CEq_enums.ENDPTS lctn){
		return slvnts[lctn.ordinal()];
	}
	
	public Set<CEq_state> implcts(CEq_enums.ENDPTS lctn){
		// This is the live key view of the map.
		return implctCmpnts[lctn.ordinal()].keySet();
	}
	
	public HashSet<CEq_state> inhbtrs(CEq_enums.ENDPTS lctn, CEq_enums.RGLTR_ORDR ordr){
		return inhbtrs[lctn.ordinal()][ordr.ordinal()];
	}
	
	public HashSet<CEq_state> latentInh(CEq_enums.ENDPTS lctn){
		return latentInh[lctn.ordinal()];
	}

	/** Supplier bound obtained from the implicit components of this CEq
	 * @return 0 if unconstrained
	 */
	public int maxSpplrs(){
		return maxSpplrs;
	}
	
	/** Whether any implicit component restricts its suppliers to influence-only ones
	 */
	public boolean inflOnlySpplrs(){
		return inflOnlySpplrs;
	}
	
	/** Whether the transition requires a specified trgt
	 * @return boolean
	 */
	public boolean trgtRequired(){  
		return trgtRequired;
	}

	@Override
	public String toString(){
		return rgltrString;
	}

	public String cstnString(){
		return cstnString;
	}
	
	public String label(){ return rgltrString; }

	public String infl_id(){ return Integer.toString(trnstn().infl().infl_id() + 1); }
	public String varnce_id(){ return trnstn().infl().varnce_id(); }
	public String bindng_id(){ return Integer.toString(trnstn().infl().bindng_id() + 1); }
	public String stepno_id(){ return Integer.toString(trnstn().id() + 1); }
	
	public Collection<String> domainsActive(){ return trnstn().infl().domainsActive(); }
	public Collection<String> domainsCoinhb(){ return trnstn().infl().domainsCoinhb(); }
	public Collection<String> domainsInhbtn(CEq_state stt){ return trnstn().infl().domainsInhbtn().get(stt); }
	public HashSet<CEq_state> indcrs(){ return trnstn().infl().indcrs(); }

   	@Override
	public int hashCode(){
   		return hashCode;
	}

   	/** Compares the transition and the source/sink states only
   	 */
   	@Override
   	public boolean equals(Object obj){
   		if (obj == null) return false;
   		if (getClass() != obj.getClass()) return false;
   		
   		final CEq_causation other = (CEq_causation) obj;
   		// Both transitions being null, or the same reference, counts as a match.
   		if (this.trnstn != other.trnstn
   				&& (this.trnstn == null || !this.trnstn.equals(other.trnstn)))
   			return false;
   		// The sets are compared endpoint by endpoint, in ordinal order.
   		return Arrays.deepEquals(this.sltns, other.sltns);
   	}
	
}
