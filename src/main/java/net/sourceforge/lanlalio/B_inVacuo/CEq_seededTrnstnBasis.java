/*
 * Wraps the basis of an existing transition and lets seed modalities override four of its answers:
 * provenance, regulation semantics, composition and solution. The source seed is queried as an
 * outgoing connection and the target seed as an incoming one. Each overriding method gathers both
 * seed answers in a set, drops nulls, calls the inheritance-error exit if two distinct answers
 * remain, returns the single answer if one remains, and otherwise falls back to orig.basis().
 * rctee and rgltrs always delegate unchanged.
 */
package net.sourceforge.lanlalio.B_inVacuo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpntPrvnc;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.CEq_enums.*;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_seededTrnstnBasis implements CEq_transition.transitionBasis {

    /**
     * Transition whose basis answers every query the seeds leave open, and always answers rctee
     * and rgltrs.
     */
    CEq_transition orig;

    /**
     * Either seed spec may be null, and each method then skips that side.
     */
    CEq_spec_seedMdlts srceMdlts;
    CEq_spec_seedMdlts trgtMdlts;

    /**
     * These state sets are only read to build the conflict messages.
     */
    Set<CEq_state> srce;
    Set<CEq_state> trgt;

    public CEq_seededTrnstnBasis (CEq_transition trn, CEq_spec_seedMdlts srceMdlts, CEq_spec_seedMdlts trgtMdlts, Set<CEq_state> srceStates, Set<CEq_state> trgtStates){
        this.orig = trn;

        this.srceMdlts = srceMdlts;
        this.trgtMdlts = trgtMdlts;

        this.srce = srceStates;
        this.trgt = trgtStates;
    }

    public CEq_state rctee(ENDPTS t_l) {
        return orig.basis().rctee(t_l);
    }

    public HashMap<CEq_instance, HashSet<CEq_state>> rgltrs(RGLTR_ROLE r_r, RGLTR_ORDR r_o, FASCIA c_f) {
        return orig.basis().rgltrs(r_r, r_o, c_f);
    }

    public CEq_cmpntPrvnc prvnc(RGLTR_ORDR ordr, CEq_state stt, ENDPTS lctn) {
        // A HashSet merges equal answers, so if both seeds give provenances with the same status,
        // supplier count and flag, the size is 1 and that value is returned rather than reported
        // as a conflict.
        HashSet<CEq_cmpntPrvnc> mdltColl = new HashSet<CEq_cmpntPrvnc>();
            //be sure to eliminate null modalities for non-seeded states in srce/trgt
        if (srceMdlts != null) mdltColl.add(srceMdlts.prvnc(stt, NODE_CNNCT.outgo, ENDPTS.srce, ordr));
        if (trgtMdlts != null) mdltColl.add(trgtMdlts.prvnc(stt, NODE_CNNCT.incom, ENDPTS.sink, ordr));
        // A seed with nothing to say for this state answers null; removing it means only real
        // answers are counted.
        mdltColl.remove(null);
        if (mdltColl.size() > 1){
            CEq_feedback.exit(CEq_feedback.ERR.Inheritance_error, "mediation conflict between seeds \"" + srce + "\" and \"" + trgt + ": " + mdltColl);
        } else if (mdltColl.size() == 1){
            // With exactly one element, this loop returns it on its first pass.
            for (Iterator iter = mdltColl.iterator(); iter.hasNext();){
                return (CEq_cmpntPrvnc)iter.next();
            }
        }
        // This is reached when neither seed gave a non-null answer, including when both specs are
        // null.
        return orig.basis().prvnc(ordr, stt, lctn);
    }

    public MDLT_RGSEM rgSem(TRSTN_SBST sbst, ENDPTS lctn, RGLTR_ROLE role, RGLTR_ORDR ordr, CEq_state stt) {
        HashSet<MDLT_RGSEM> mdltColl = new HashSet<MDLT_RGSEM>();
        // Unlike prvnc, the caller's lctn is passed through to both seed lookups.
        if (srceMdlts != null) mdltColl.add(srceMdlts.rgSem(stt, NODE_CNNCT.outgo, lctn, sbst, role, ordr));
        if (trgtMdlts != null) mdltColl.add(trgtMdlts.rgSem(stt, NODE_CNNCT.incom, lctn, sbst, role, ordr));
        mdltColl.remove(null);
        if (mdltColl.size() > 1){
            CEq_feedback.exit(CEq_feedback.ERR.Inheritance_error, "regulation conflict between seeds \"" + srce + "\" and \"" + trgt + ": " + mdltColl);
        } else if (mdltColl.size() == 1){
            for (Iterator iter = mdltColl.iterator(); iter.hasNext();){
                return (MDLT_RGSEM)iter.next();
            }
        }
       return orig.basis().rgSem(sbst, lctn, role, ordr, stt);
    }

    public MDLT_CHRNC chrnc(TRSTN_SBST sbst, ENDPTS lctn, CEq_instance inst) {
        HashSet<MDLT_CHRNC> mdltColl = new HashSet<MDLT_CHRNC>();
        // Same pattern as rgSem, keyed by instance instead of state.
        if (srceMdlts != null) mdltColl.add(srceMdlts.chrnc(inst, NODE_CNNCT.outgo, lctn, sbst));
        if (trgtMdlts != null) mdltColl.add(trgtMdlts.chrnc(inst, NODE_CNNCT.incom, lctn, sbst));
        mdltColl.remove(null);
        if (mdltColl.size() > 1){
            CEq_feedback.exit(CEq_feedback.ERR.Inheritance_error, "composition conflict between seeds \"" + srce + "\" and \"" + trgt + ": " + mdltColl);
        } else if (mdltColl.size() == 1){
            for (Iterator iter = mdltColl.iterator(); iter.hasNext();){
                return (MDLT_CHRNC)iter.next();
            }
        }
        return orig.basis().chrnc(sbst, lctn, inst);
    }

    public MDLT_SLVNT slvnt(CEq_instance inst) {
        HashSet<MDLT_SLVNT> mdltColl = new HashSet<MDLT_SLVNT>();
        // Solution modalities depend only on the instance and connection direction, so no endpoint
        // or substance is passed.
        if (srceMdlts != null) mdltColl.add(srceMdlts.slvnt(inst, NODE_CNNCT.outgo));
        if (trgtMdlts != null) mdltColl.add(trgtMdlts.slvnt(inst, NODE_CNNCT.incom));
        mdltColl.remove(null);
        if (mdltColl.size() > 1){
            CEq_feedback.exit(CEq_feedback.ERR.Inheritance_error, "solution conflict between seeds \"" + srce + "\" and \"" + trgt + ": " + mdltColl);
        } else if (mdltColl.size() == 1){
            for (Iterator iter = mdltColl.iterator(); iter.hasNext();){
                return (MDLT_SLVNT)iter.next();
            }
        }
        return orig.basis().slvnt(inst);
    }

}
