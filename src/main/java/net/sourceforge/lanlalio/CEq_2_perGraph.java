/*
 * Runs one diagram through the Dgrm, Eq and Sys stages in that order, and each stage is gated by
 * the specification's environment, so switching one off ends consolidate early. The diagram is
 * consolidated first. It is then grouped once for each requested grouping. If a synchronisation
 * model is requested, it is finally wrapped in a synchronised diagram that is appended to
 * intSystDgrms. Pretty-print text from every stage accumulates in dgrmBldPP, which callers read
 * after consolidate returns.
 */
package net.sourceforge.lanlalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.D_inSum.CEq_syncDgrm;
import net.sourceforge.lanlalio.misc.builders.CEq_perDgrmBldr;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/**
 * A complete dependency structure corresponding to one diagram.
 */
public class CEq_2_perGraph {
	/**
	 * Set by the constructor; every method reaches the owning process and its environment through
	 * this diagram.
	 */
	private CEq_diagram dgrm = null;
	
	/**
	 * Filled in the Sys stage, with one entry added per consolidate call that reaches the end of
	 * that stage.
	 */
	public ArrayList<CEq_syncDgrm> intSystDgrms = new ArrayList<>();
			
	/** Diagram as string representation to be printed to user file */
	public final StringBuilder dgrmBldPP = new StringBuilder();
	
	/**
	 * Receives a dependency diagram. 
	 * 
	 * @param baseDgrm dependency diagram
	 */
	public CEq_2_perGraph(CEq_diagram baseDgrm) {
		dgrm = baseDgrm;
	}
	
	public CEq_diagram dgrm() {return dgrm;}
	
	public CEq_1_perSpcfctn perS() {return dgrm.process;}
	
	public void consolidate() {
		if (dgrm.process.spcfctn.env().debugProgress()) CEq_feedback.debug("Starting diagram env# " + dgrm.seedNmbrVisual() + ", ctxt# " + dgrm.stchNmbrVisual());

		CEq_enums.CEq_STAGES stage = CEq_enums.CEq_STAGES.Dgrm;
		if (!dgrm.process.spcfctn.env().doStage(stage)) return;
		if (dgrm.process.spcfctn.env().debugProgress()) CEq_feedback.debug("- begin stage " + stage.toString() + " [" + dgrm.process.spcfctn.name() + "]"); //no newlines
		
		// Maps each remaining causation to the contravariant causations folded into it, or is
		// null; the printout below shows this as key <~ set of ids @ source solution.
		HashMap<CEq_causation,HashSet<CEq_causation>> collapsed = dgrm.consolidate();
		if (dgrm.process.spcfctn.env().ppRqstd(stage)) {
			CEq_perDgrmBldr.dgrmBld(dgrm, dgrmBldPP); 
			if (collapsed != null && !collapsed.isEmpty())  {
				dgrmBldPP.append("//collapsed contravariant causations");
				HashSet<String> gone = new HashSet<> ();
				// gone is reused for each key and cleared first; it is printed through HashSet's
				// toString, so id order is not fixed.
				for (CEq_causation f : collapsed.keySet()) {gone.clear();
					for (CEq_causation e : collapsed.get(f))
						gone.add(e.infl_id() + e.varnce_id() + e.bindng_id() + ":" + e.stepno_id());
					dgrmBldPP.append("\n//\t").append(f.infl_id()).append(f.varnce_id()).append(f.bindng_id()).append(":").append(f.stepno_id())
						.append("\t<~\t").append(gone).append("\t\t@").append(f.sltn(CEq_enums.ENDPTS.srce));
				}
				dgrmBldPP.append("\n\n");
			}
		}
		
		stage = CEq_enums.CEq_STAGES.Eq;
		if (!dgrm.process.spcfctn.env().doStage(stage)) return;  
		if (dgrm.process.spcfctn.env().debugProgress()) CEq_feedback.debug("- begin stage " + stage.toString() + " [" + dgrm.process.spcfctn.name() + "]");
		
		if (dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.tgI) || dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.tgA)) { // toggle grouping
			// Candidates are the instances of every vertex state, plus those of direct and
			// indirect inhibitors and latent inhibitors at both endpoints of every edge.
			HashSet<CEq_instance> toggles = new HashSet<CEq_instance>();					// set of all possible toggles, required by consolidated diagram
			for (Set<CEq_state> node : dgrm.graph.vertexSet()) 
				for (CEq_state stt : node) 
					toggles.add(stt.instnc());
			for (CEq_causation cstn : dgrm.graph.edgeSet()) {
				for (CEq_enums.ENDPTS endpt : CEq_enums.ENDPTS.values()) {
					for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
						for (CEq_state inh : cstn.inhbtrs(endpt,ordr))
							toggles.add(inh.instnc());
					}
					for (CEq_state ltnt : cstn.latentInh(endpt))
						toggles.add(ltnt.instnc());
				}
			}
			// Instances that react in any causation's transition basis, at either endpoint, are
			// removed, together with nullInst, leaving regulator-only instances.
			for (CEq_causation cstn : dgrm.graph.edgeSet()) {	
				for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) 
						toggles.remove(cstn.trnstn().basis().rctee(t_l).instnc());
					}
			toggles.remove(CEq_channelState.nullInst);
			// Every non-fixed remaining instance adds each of its states as a singleton standard
			// vertex, so that the toggle grouping sees them as nodes.
			for (CEq_instance inst : toggles)	
				if (!inst.fixed()) 
					for (CEq_state stt : inst.states())	{					
						dgrm.addVertex(Collections.singleton(stt), CEq_enums.VERTEX.std);
					}
			dgrm.dtrmnTgGrp(dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.tgA),dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.tgI));
		}
		if (dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.Int)) {
			dgrm.dtrmnIPGrp();			
		}
		
		// Ad hoc grouping is skipped unless both the always-sustained and never-sustained sets of
		// the process are present.
		if (dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.AdH) && dgrm.process.alwaysSust() != null && dgrm.process.neverSust() != null) 
			dgrm.dtrmnAdHEq(dgrm.process.alwaysSust(),dgrm.process.neverSust());
		if (dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.Min)) dgrm.dtrmnMinEq();
		if (dgrm.process.spcfctn.env().doEq(CEq_enums.GRPING.Max)) dgrm.dtrmnMaxEq();
		
		dgrm.dottifyIfRqstd();
		if (dgrm.process.spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Eq)) {
			// Only groupings that were actually computed are non-null and printed, in enum order,
			// with an empty label.
			for (CEq_enums.GRPING s : CEq_enums.GRPING.values())			
				if (dgrm().grping(s) != null) CEq_perDgrmBldr.eqBld(dgrm().grping(s), dgrmBldPP,"");
		}
				
		stage = CEq_enums.CEq_STAGES.Sys;
		if (!dgrm.process.spcfctn.env().doStage(stage)) return;  
		if (dgrm.process.spcfctn.env().debugProgress()) CEq_feedback.debug("- begin stage " + stage.toString() + " [" + dgrm.process.spcfctn.name() + "]");
	
		CEq_enums.SYNC_MAX sys_max = null;
		// The first requested model in this order wins: SyncNode gives cmpct, SyncEq gives dsprs,
		// SyncNoMax gives cmbnt. With none requested, no system diagram is built.
		if (dgrm.process.spcfctn.env().doModel(CEq_enums.CEq_MODELS.SyncNode)) sys_max = CEq_enums.SYNC_MAX.cmpct; 
		else if (dgrm.process.spcfctn.env().doModel(CEq_enums.CEq_MODELS.SyncEq)) sys_max = CEq_enums.SYNC_MAX.dsprs;
		else if (dgrm.process.spcfctn.env().doModel(CEq_enums.CEq_MODELS.SyncNoMax)) sys_max = CEq_enums.SYNC_MAX.cmbnt; 
		else return;
		
		// Coordination is always ortho here; the base graph and the environment's doSys settings
		// seed the synchronised diagram.
		CEq_syncDgrm iSD = new CEq_syncDgrm(dgrm, dgrm.graph, sys_max, CEq_enums.SYNC_COE.ortho, perS().spcfctn.env().doSys);
		intSystDgrms.add(iSD);
	
		iSD.dottifyIfRqstd();
		if (dgrm.process.spcfctn.env().ppRqstd(stage)) CEq_perDgrmBldr.dgrmBld(iSD, dgrmBldPP);
		// Groupings of the synchronised diagram are labelled "/" plus the grouping name, which
		// keeps them apart from the base diagram's unlabelled ones.
		if (dgrm.process.spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Eq)) {
			for (CEq_enums.GRPING s : CEq_enums.GRPING.values())			
				if (iSD.grping(s) != null) CEq_perDgrmBldr.eqBld(iSD.grping(s), dgrmBldPP,"/"+s);
		}
	}

}
