/*
 * A transition that acts as its own basis, answering each query by indexing the final per-step
 * tables of its influence with its id. The source reactee is the subject sequence element at id
 * and the sink is the element at id+1, so step id links two neighbouring states.
 */
package net.sourceforge.lanlalio.B_inVacuo.symbolic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_enums.*;

public class CEq_reaction extends CEq_transition
      implements CEq_transition.transitionBasis {

    /**
     * Set equal to the id at construction.
     */
    private int stepno;

    public CEq_reaction(CEq_elemtrInfl infl, int id) {
        super(infl, id);
        this.stepno = id;
    }

    /**
     * Passes itself to the superclass as the basis it consolidates with.
     */
    public void consolidate() {
            super.consolidate(this);
    }

    public MDLT_TRSEM trSem() {
        return super.infl().trSemFinal().get(super.id());
    }

    public int stepno() {
        return this.stepno;
    }

    /**
     * For id 2 the source is subj_sqnc element 2 and the sink is element 3; any endpoint other
     * than srce is treated as the sink.
     */
    public CEq_state rctee(ENDPTS t_l) {
        return (t_l==ENDPTS.srce)?
            super.infl().subj_sqnc().get(super.id()) :
            super.infl().subj_sqnc().get(super.id()+1);
    }
    public HashMap<CEq_instance, HashSet<CEq_state>> rgltrs(RGLTR_ROLE r_r, RGLTR_ORDR r_o, FASCIA c_f) {
        return super.infl().rgltrs(r_r, r_o, c_f);
    }

    public CEq_cmpntPrvnc prvnc(RGLTR_ORDR r_o, CEq_state stt, ENDPTS lctn) {
        // Provenance is stored per state slot rather than per step: for id 0, the source reads
        // slot 0 and the sink reads slot 1.
        int sltn = super.id() + ((lctn==ENDPTS.sink)?1:0);
        return super.infl().prvncFinal(r_o).get(stt).get(sltn);
    }

    public MDLT_RGSEM rgSem(TRSTN_SBST t_s, ENDPTS t_l, CEq_enums.RGLTR_ROLE r_r, RGLTR_ORDR r_o, CEq_state stt) {
        // Regulation semantics are indexed by step id alone, while endpoint and substance select
        // the table.
        return super.infl().rgSemFinal(t_s, t_l, r_r, r_o).get(stt).get(super.id());
    }

    public MDLT_CHRNC chrnc(TRSTN_SBST t_s, ENDPTS t_l, CEq_instance inst) {
        HashMap<CEq_instance,ArrayList<MDLT_CHRNC>> chrncGnrl = super.infl().chrncFinal(t_s,t_l);
        // Null comes back when there is no table for this substance and endpoint or no list for
        // the instance, so callers must allow for no answer.
        if (chrncGnrl == null)
            return null;
        ArrayList<MDLT_CHRNC> chrncInst = chrncGnrl.get(inst);
        if(chrncInst == null)
            return null;
        return chrncInst.get(super.id());
    }

    public MDLT_SLVNT slvnt(CEq_instance inst) {
        return super.infl().slvntFinal(inst).get(super.id());
    }

}
