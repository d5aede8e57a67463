package net.sourceforge.lanlalio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpnt;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;

/**
 * Stateless checks of candidate solutions for a transition. Arrays are indexed by ENDPTS ordinal.
 */
public class CEq_cstnKernel {
	
	/**
	  * Checks candidate solutions to a transition.
	  * @param trnstn transition being tested
	  * @param sltns - a hypothesised set of states (pre or post)
	  * @return the solvent states per endpoint, or null if the proposed solution stands no chance
	**/
	public static HashSet<CEq_state> [] checkCstn(CEq_transition trnstn, Set<CEq_state> [] sltns) {
		// Every expected operational component must be in the candidate set at its own endpoint.
		// One missing state rejects the candidate before the costlier solvent checks.
		for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values())
			for (CEq_cmpnt reqrd : trnstn.vacuoCmpnts(lctn,CEq_enums.TRSTN_PRVNC.expct,CEq_enums.OPRTN_STATUS.oprtnl))
				if (!sltns[lctn.ordinal()].contains(reqrd.state())) return null;
		return checkSlvnts(trnstn, sltns);
	}
		
	/**
	 * Filters the solutions further by checking the solvent states (those not taking part in the transition's components)
	 * against the transition's inhibitors, coherence and solvent semantics.
	 * @param trnstn transition being tested
	 * @param sltns states being tested, per endpoint
	 * @return the solvent states per endpoint, or null if the solution is inconsistent
	 */
	private static HashSet<CEq_state> [] checkSlvnts (CEq_transition trnstn, Set<CEq_state> [] sltns)  {
		// Unchecked generic array, one set per endpoint and indexed by ordinal.
		HashSet<CEq_state> [] slvnts = new HashSet[CEq_enums.ENDPTS.values().length];
		for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
			// A copy, so the caller's sets are never changed.
			slvnts[t_l.ordinal()] = new HashSet<>(sltns[t_l.ordinal()]);
			for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values()) {
				for (CEq_cmpnt cmpnt : trnstn.vacuoCmpnts(t_l,t_p,CEq_enums.OPRTN_STATUS.oprtnl)) {
					// The solvents are what remains after removing the operational components of
					// every provenance, and then the possible in-situ components.
					slvnts[t_l.ordinal()].remove(cmpnt.state());
				}
			}
			for (CEq_cmpnt cmpnt : trnstn.possblSituCmpnts(t_l,CEq_enums.OPRTN_STATUS.oprtnl)) {
				slvnts[t_l.ordinal()].remove(cmpnt.state());
			}
		}
		
		//reject if an intrinsic internal inhibitor is among the solvents
		for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) 
			for (HashSet<CEq_state> inhSubInst : trnstn.basis().rgltrs(CEq_enums.RGLTR_ROLE.inhb, r_o, CEq_enums.FASCIA.intrnl).values())
				for (CEq_state inh : inhSubInst)
					for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) 
						if (trnstn.basis().rgSem(CEq_enums.TRSTN_SBST.slvent, t_l, CEq_enums.RGLTR_ROLE.inhb, r_o, inh) == CEq_enums.MDLT_RGSEM.intrnsc && slvnts[t_l.ordinal()].contains(inh))
							return null;
			
		// For a coherent instance, a solvent whose instance also appears as a component with
		// another state rejects the candidate.
		for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
			for (CEq_state slv : slvnts[t_l.ordinal()])
				if (trnstn.basis().chrnc(CEq_enums.TRSTN_SBST.slvent, t_l, slv.instnc()) == CEq_enums.MDLT_CHRNC.chrnt)
					for (CEq_enums.TRSTN_PRVNC t_p : CEq_enums.TRSTN_PRVNC.values())
						for (CEq_cmpnt cmpnt : trnstn.vacuoCmpnts(t_l,t_p,CEq_enums.OPRTN_STATUS.oprtnl))
							if (cmpnt.state().instnc().equals(slv.instnc()) && !cmpnt.state().equals(slv))
								return null;
		
		HashSet<CEq_instance> slvInsts = new HashSet<>();
		for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) 
			for (CEq_state stt : slvnts[t_l.ordinal()]) 
				slvInsts.add(stt.instnc());
		
		// Every solvent instance gets a set at both endpoints, even an empty one, so the get calls
		// below never return null.
		HashMap<CEq_instance,HashSet<CEq_state>>[] slvSubInsts = new HashMap[CEq_enums.ENDPTS.values().length];
		for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
			slvSubInsts[t_l.ordinal()] = new HashMap<>();
			for (CEq_instance inst : slvInsts)
				slvSubInsts[t_l.ordinal()].put(inst, new HashSet<>());			
			for (CEq_state stt : slvnts[t_l.ordinal()])
				slvSubInsts[t_l.ordinal()].get(stt.instnc()).add(stt);
		}

		//check consistency of source and sink solvent states per instance
		for (CEq_instance inst : slvInsts) {
			// Fixed instances and the null channel instance are never checked.
			if (!inst.fixed() && inst != CEq_channelState.nullInst)
				switch (trnstn.basis().slvnt(inst)) {
					case empty 		: return null;
					case fixed 		: if (!slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst).equals(slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst))) {return null;} 
						break;
					// The sink must strictly contain the source: source {a} with sink {a,b}
					// passes, but sink {a} fails.
					case appear 	: if (slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst).containsAll(slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst)) == false ||
							slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst).equals(slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst)))
							{return null;} 
						break;
					// Like appear, but equal sets also pass.
					case appearOK 	: if (slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst).containsAll(slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst)) == false ) {return null;}
						break;
					// The mirror of appear: the source must strictly contain the sink.
					case vanish 	: if (slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst).containsAll(slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst)) == false ||
							slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst).equals(slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst)))
							{return null;} 
						break;
					case vanishOK 	: if (slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst).containsAll(slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst)) == false ) {return null;}
						break;
					// The sets only have to differ; neither has to contain the other.
					case change 	: if (slvSubInsts[CEq_enums.ENDPTS.sink.ordinal()].get(inst).equals(slvSubInsts[CEq_enums.ENDPTS.srce.ordinal()].get(inst)) ) {return null;}
						break;		
				}
		}
		
		return slvnts;
	}

}
