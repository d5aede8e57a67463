/*
 * rctee returns the stored state for either endpoint. prvnc builds a new expected provenance with
 * one influence-only supplier on each call, and the other overridden queries return fixed enum
 * values whatever their arguments. rgltrs and consolidate are not overridden, so regulators still
 * come from the influence tables.
 */
package net.sourceforge.lanlalio.B_inVacuo.symbolic;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_enums.*;

/**
 * CEq_reflexive is a reaction whose source and sink are one and the
 * same state, with fixed modalities.
 */

public class CEq_reflexive extends CEq_reaction {
    /**
     * Returned as both source and sink reactee.
     */
    CEq_state state;

    public CEq_reflexive(CEq_elemtrInfl infl, CEq_state stt, int id){
        super(infl, id);
        this.state = stt;
    }


    @Override
    public CEq_state rctee(CEq_enums.ENDPTS t_l) {
        return this.state;
    }

    @Override
    public CEq_cmpntPrvnc prvnc(CEq_enums.RGLTR_ORDR r_o, CEq_state stt, CEq_enums.ENDPTS t_l) {
        // Each call makes a fresh object, but equals compares fields, so all the results are
        // equal. With status expct it prints as the status alone.
        return new CEq_cmpntPrvnc(TRSTN_PRVNC.expct, 1, true);
    }

    @Override
    public MDLT_TRSEM trSem() {
        return MDLT_TRSEM.pushpull;
    }

    @Override
    public MDLT_RGSEM rgSem(TRSTN_SBST t_s, ENDPTS t_l, CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_state stt) {
        return MDLT_RGSEM.intrnsc;
  }

    @Override
    public MDLT_CHRNC chrnc(TRSTN_SBST t_s, ENDPTS t_l, CEq_instance inst) {
        return MDLT_CHRNC.chrnt;
     }

    @Override
    public MDLT_SLVNT slvnt(CEq_instance inst) {
        return MDLT_SLVNT.fixed;
    }

}
