/*
 * Resolves a single modality value for an influence by collecting candidates into a mdltUnifctn,
 * which counts as determined once it holds exactly one distinct non-null value. Candidates are
 * tried in a fixed order: the influence's own modalities, then its MIG() level, then the schema
 * modalities of its regulators and subjects, followed by their MIG() level. The first stage that
 * leaves the unifier determined gives the result, and values gathered in earlier stages stay in
 * the set. finalMdltRng does the same for each step of the subject sequence, with one unifier per
 * step fed by located ranges. If nothing settles a value, the failure goes to CEq_feedback.exit
 * with the collected candidates.
 */
package net.sourceforge.lanlalio.A_inForm.modalities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_qlfr_range;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_gnrcSchmMdlt;
import net.sourceforge.lanlalio.CEq_enums.FASCIA;
import net.sourceforge.lanlalio.CEq_enums.MDLT_SLVNT;
import net.sourceforge.lanlalio.CEq_enums.RGLTR_ORDR;
import net.sourceforge.lanlalio.CEq_enums.RGLTR_ROLE;
import net.sourceforge.lanlalio.misc.builders.CEq_perSpecBldr;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
import net.sourceforge.lanlalio.misc.io.CEq_feedback.ERR;

public class CEq_dtrmnMdlt
{
	/**
	 * Same as the indexed overload with no index, so the influence modalities are fetched with a
	 * null key.
	 */
	public static <I,M> M finalMdlt(CEq_elemtrInfl infl, slctrInflMdlt<I,M> slctrInfl, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		return finalMdlt(infl,null,slctrInfl,slctrSchm,mdName,unifr);
	}
	/**
	 * Because the unifier keeps earlier values, a conflict among the influence's own modalities
	 * cannot be cleared by the MIG() or schema stages; only a first stage with no candidates lets
	 * a later stage decide.
	 */
	public static <I,M> M finalMdlt(CEq_elemtrInfl infl, mdltIndex<I> indxr, slctrInflMdlt<I,M> slctrInfl, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		ArrayList<CEq_qlfr_range<M>> mSpec = slctrInfl.rlvntInflMdlt(infl).mdlt((indxr==null ? null : indxr.idx()));
		
		for (CEq_qlfr_range<M> m : mSpec)
			unifr.incl(m.mdlt());
		if (unifr.isDtrmnd())
			return unifr.get();
			
		ArrayList<CEq_qlfr_range<M>> mMIG = slctrInfl.rlvntInflMdlt(infl).MIG().mdlt((indxr==null ? null : indxr.idx()));
		
		for (CEq_qlfr_range<M> m : mMIG)
			unifr.incl(m.mdlt());
		if (unifr.isDtrmnd())
			return unifr.get();
		
		return inhrtSchmMdlt(infl,indxr,slctrSchm,mdName,unifr);
	}
	
	public static <I,M> ArrayList<M> finalMdltRng(CEq_elemtrInfl infl, slctrInflMdlt<I,M> slctrInfl, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		return finalMdltRng(infl,null,slctrInfl,slctrSchm,mdName,unifr);
	}
	/**
	 * Returns one modality per step between consecutive subject states, so three states give steps
	 * 0 and 1. unifr serves step 0 and unifiers from newInstance serve the rest. A null entry in
	 * mFinal marks a step still open after the first pass; since incl drops nulls, a determined
	 * unifier never yields null, so the marker cannot be mistaken for a value.
	 */
	@SuppressWarnings("unchecked")
	public static <I,M> ArrayList<M> finalMdltRng(CEq_elemtrInfl infl, mdltIndex<I> indxr, slctrInflMdlt<I,M> slctrInfl, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		int stepno = infl.subj_sqnc().size() -1;
		// One state or none means no steps, so the result is an empty list.
		if (stepno <= 0)
			return new ArrayList<M>(0);

		ArrayList<mdltUnifctn> unifiers = new ArrayList<mdltUnifctn>();
		unifiers.add(unifr);
		for (int i = 1; i < stepno; i++)
			unifiers.add(unifr.newInstance());
		
		traverseRanges(infl, slctrInfl.rlvntInflMdlt(infl).mdlt((indxr==null ? null : indxr.idx())), unifiers);

		boolean travMIG = false;
		M m;
		ArrayList<M> mFinal = new ArrayList<M>(stepno);
		for (int i = 0; i < stepno; i++)
		{
			if (unifiers.get(i).isDtrmnd())
				m = (M) unifiers.get(i).get();
			else
			{
				m = null;
				travMIG = true;
			}
			mFinal.add(m);
		}
		
		// MIG ranges go into every unifier, but steps already filled in mFinal are not revisited,
		// so only open steps pick them up.
		if (travMIG)
			traverseRanges(infl, slctrInfl.rlvntInflMdlt(infl).MIG().mdlt((indxr==null ? null : indxr.idx())), unifiers);

		for (int i = 0; i < stepno; i++)
			if (mFinal.get(i) == null)
			{
				if (unifiers.get(i).isDtrmnd())
					m = (M) unifiers.get(i).get();
				else
					m = (M) inhrtSchmMdlt(infl,i,indxr,slctrSchm,mdName,unifiers.get(i));
				mFinal.set(i,m);
			}
				
		return mFinal;
	}

	/**
	 * Each range adds its modality to the unifiers of steps start up to stop-1, as located in the
	 * influence's subject sequence. A range whose start or stop cannot be located is reported
	 * instead: as a Modality_range_mismatch exit when infl.perS.sqncRngErr() holds, otherwise as a
	 * warning.
	 */
	private static <M> void traverseRanges(CEq_elemtrInfl infl, ArrayList<CEq_qlfr_range<M>> mL, ArrayList<mdltUnifctn> uL)
	{
		Integer start, stop;
		String msg;
		for (CEq_qlfr_range<M> m : mL)
		{
			start = CEq_qlfr_range.locateStart(m,infl);
			if (start != null)
				stop = CEq_qlfr_range.locateStop(m,infl,start);
			else
				stop = null;
			if (stop != null)
				for (int i = start; i < stop; i++)
					uL.get(i).incl(m.mdlt());
			else
			{
				msg = "The listed state sequence, "+m+", does not apply to the considered subjects, "+infl.subj_sqnc();
				if (infl.perS.sqncRngErr())
					CEq_feedback.exit(ERR.Modality_range_mismatch,msg);
				else
					CEq_feedback.warning(msg);
			}
		}
	}

	/**
	 * Schema stage without a step, so every subject instance of the influence contributes.
	 */
	private static <I,M> M inhrtSchmMdlt(CEq_elemtrInfl infl, mdltIndex<I> indxr, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		return inhrtSchmMdlt(infl,null,indxr,slctrSchm,mdName,unifr);
	}
	
	/**
	 * Returns null at once when there is no schema selector. A fixed selector returns its
	 * constant, and a null constant falls through to the error report.
	 */
	private static <I,M> M inhrtSchmMdlt(CEq_elemtrInfl infl, Integer stepno, mdltIndex<I> indxr, SlctrSchmMdlt<M> slctrSchm, String mdName, mdltUnifctn<M> unifr)
	{
		if (slctrSchm == null)
			return null;
		if (slctrSchm.fixed())
		{
			if (slctrSchm.constant() != null)
				return slctrSchm.constant();
		}
		else
		{
			// Without an index, every regulator of every role, order and fascia contributes its
			// schema modality for that role and order.
			if (indxr == null)
			{
				for (RGLTR_ROLE r_r : RGLTR_ROLE.values())
					for (RGLTR_ORDR r_o : RGLTR_ORDR.values())
						for (FASCIA c_fascia : FASCIA.values())
							for (CEq_instance inst : infl.rgltrs(r_r,r_o,c_fascia).keySet())
								unifr.incl(slctrSchm.rlvntSchmMdlt(inst).mdlt(r_r,r_o,infl.plrtSpcfd()));
			}
			else	
				if (indxr.role() == null)
				{
					// An index without a role restricts candidates to the indexed instance, taken
					// at each role and order under which it appears as a regulator in any fascia.
					for (RGLTR_ROLE r_r : RGLTR_ROLE.values())
						for (RGLTR_ORDR r_o : RGLTR_ORDR.values())
							for (FASCIA c_f : FASCIA.values())
								if (infl.rgltrs(r_r,r_o,c_f).containsKey(indxr.inst()))
									unifr.incl(slctrSchm.rlvntSchmMdlt(indxr.inst()).mdlt(r_r,r_o,infl.plrtSpcfd()));
				}
				else
					unifr.incl(slctrSchm.rlvntSchmMdlt(indxr.inst()).mdlt(indxr.role(),indxr.ordr(),infl.plrtSpcfd()));

			// With no step, every subject instance contributes; with a step, the instance of the
			// source state and of the next state contribute, as srcMdlt and trgtMdlt allow.
			if (stepno == null)
			{
				for (CEq_instance subj : infl.subjInsts())
					unifr.incl(slctrSchm.rlvntSchmMdlt(subj).subjMdlt(infl.plrtSpcfd()));
			}
			else
			{
				if (slctrSchm.srcMdlt())
					unifr.incl(slctrSchm.rlvntSchmMdlt(infl.subj_sqnc().get(stepno).instnc()).subjMdlt(infl.plrtSpcfd()));
				if (slctrSchm.trgtMdlt())
					unifr.incl(slctrSchm.rlvntSchmMdlt(infl.subj_sqnc().get(stepno+1).instnc()).subjMdlt(infl.plrtSpcfd()));
			}
			
			// The MIG() pass below repeats the regulator and subject collection one level up and
			// adds to the same set.
			if (unifr.isDtrmnd())
				return unifr.get();
				
			if (indxr == null)
			{
				for (RGLTR_ROLE r_r : RGLTR_ROLE.values())
					for (RGLTR_ORDR r_o : RGLTR_ORDR.values())
						for (FASCIA fascia : FASCIA.values())
							for (CEq_instance inst : infl.rgltrs(r_r,r_o,fascia).keySet())
								unifr.incl(slctrSchm.rlvntSchmMdlt(inst).MIG().mdlt(r_r,r_o,infl.plrtSpcfd()));
			}
			else	
				if (indxr.role() == null)
				{
					for (RGLTR_ROLE r_r : RGLTR_ROLE.values())
						for (RGLTR_ORDR r_o : RGLTR_ORDR.values())
							for (FASCIA c_fascia : FASCIA.values())
								if (infl.rgltrs(r_r,r_o,c_fascia).containsKey(indxr.inst()))
									unifr.incl(slctrSchm.rlvntSchmMdlt(indxr.inst()).MIG().mdlt(r_r,r_o,infl.plrtSpcfd()));
				}
				else
					unifr.incl(slctrSchm.rlvntSchmMdlt(indxr.inst()).MIG().mdlt(indxr.role(),indxr.ordr(),infl.plrtSpcfd()));

			if (stepno == null)
			{
				for (CEq_instance subj : infl.subjInsts())
					unifr.incl(slctrSchm.rlvntSchmMdlt(subj).MIG().subjMdlt(infl.plrtSpcfd()));
			}
			else
			{
				if (slctrSchm.srcMdlt())
					unifr.incl(slctrSchm.rlvntSchmMdlt(infl.subj_sqnc().get(stepno).instnc()).MIG().subjMdlt(infl.plrtSpcfd()));
				if (slctrSchm.trgtMdlt())
					unifr.incl(slctrSchm.rlvntSchmMdlt(infl.subj_sqnc().get(stepno+1).instnc()).MIG().subjMdlt(infl.plrtSpcfd()));
			}
		
			if (unifr.isDtrmnd())
				return unifr.get();
		}

		// The message names the regulators and reactors, the subject sequence, the plrtSpcfd value
		// and the candidate set, which is either empty or in conflict.
		StringBuilder rgltrs = new StringBuilder(); CEq_perSpecBldr.rgltrBld(infl,rgltrs); CEq_perSpecBldr.rctrBld(infl,rgltrs);
		CEq_feedback.exit(ERR.Inheritance_error,mdName+" must be uniquely defined for all (steps of) influences;"
			+(indxr!=null&&indxr.indxr!=null ? "\n\tfor "+indxr.indxr+" at "+indxr.rgltr_role+", "+indxr.rgltr_ordr : "")
			+"\n\tin "+rgltrs+" | "+infl.subj_sqnc()+" | "+infl.plrtSpcfd()+"\nwe have:\n\t"+unifr.mdltContainer);
		// Reached only if CEq_feedback.exit returns.
		return null;
	}
	
	/**
	 * Key for indexed lookups: idx() selects entries in the influence modality tables, while
	 * inst(), role() and ordr() narrow the schema stage; a null role means every role and order
	 * the instance holds.
	 */
	public static abstract class mdltIndex<I>
	{
		private I indxr;
		private RGLTR_ROLE rgltr_role;
		private RGLTR_ORDR rgltr_ordr;
		public mdltIndex(I i, RGLTR_ROLE r_r, RGLTR_ORDR r_o)
		{
			indxr = i;
			rgltr_role = r_r;
			rgltr_ordr = r_o;
		}
		
		public abstract CEq_instance inst();
		public I idx() { return indxr; }
		public RGLTR_ROLE role() { return rgltr_role; }
		public RGLTR_ORDR ordr() { return rgltr_ordr; }
	}

	/**
	 * The instance is read from the state on each inst() call.
	 */
	public static mdltIndex<CEq_state> stateIndex(final CEq_state cstnMdtr, RGLTR_ROLE r_r, RGLTR_ORDR r_o)
	{
		return new mdltIndex<CEq_state>(cstnMdtr,r_r,r_o) { public CEq_instance inst() { return cstnMdtr.instnc(); }};
	}

	public static mdltIndex<CEq_instance> instIndex(final CEq_instance cstnMdtrInst, RGLTR_ROLE r_r, RGLTR_ORDR r_o)
	{
		return new mdltIndex<CEq_instance>(cstnMdtrInst,r_r,r_o) { public CEq_instance inst() { return cstnMdtrInst; }};
	}

	/**
	 * Supplies schema modalities per instance; by default both source and target subjects count
	 * and the selector is not fixed, so the schema tables are searched.
	 */
	public static abstract class SlctrSchmMdlt<M>
	{
		public abstract CEq_gnrcSchmMdlt<M> rlvntSchmMdlt(CEq_instance instnc);
		public boolean srcMdlt() { return true; }
		public boolean trgtMdlt() { return true; }
		public boolean fixed() { return false; }
		public M constant() { return null; }
	}
	
	/**
	 * Fixed selector, so rlvntSchmMdlt is never consulted and the result is the constant read from
	 * inst when inhrtSchmMdlt runs.
	 */
	public static SlctrSchmMdlt<MDLT_SLVNT> slvntSlctrSchmMdlt(final CEq_instance inst)
	{	
		return new SlctrSchmMdlt<MDLT_SLVNT>()
		{
			public CEq_gnrcSchmMdlt<MDLT_SLVNT> rlvntSchmMdlt(CEq_instance instnc) { return null; }
			public boolean fixed() { return true; }
			public MDLT_SLVNT constant() { return inst.mdlts().slvnt(); }
		};
	}
	
	public static interface slctrInflMdlt<I,M>
	{
		public CEq_gnrcInflMdlt<I,M> rlvntInflMdlt(CEq_elemtrInfl infl);
	}

	/**
	 * Collects distinct non-null candidates: one value means determined, more than one means
	 * conflict, and none means undetermined; get returns null in both of the last two cases.
	 */
	public static class mdltUnifctn<M>
	{
		HashSet<M> mdltContainer;
		public mdltUnifctn() { mdltContainer = new HashSet<M>(); }
		public void incl(M m) { if (m != null) mdltContainer.add(m); }
		public boolean isDtrmnd() { return mdltContainer.size() == 1; }
		public boolean conflict() { return mdltContainer.size() > 1; }
		public M get()
		{
			Iterator<M> iter;
			if (isDtrmnd())
				if ((iter = mdltContainer.iterator()).hasNext())
				{	return iter.next();	}
			return null;
		}
		/**
		 * Fresh empty unifier; finalMdltRng uses it for every step after the first.
		 */
		public mdltUnifctn<M> newInstance() { return new mdltUnifctn<M>(); }
	}
	
	private CEq_dtrmnMdlt() {}	// to avoid unwanted instantiation
}
