package net.sourceforge.lanlalio.A_inForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_dtrmnMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_spec_inflMdlts;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_gnrcSchmMdlt;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpntPrvnc;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_reaction;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_reflexive;
import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/**
 * A representation of an elementary influence in a specification.
 */
public class CEq_elemtrInfl implements Comparable<CEq_elemtrInfl> {
    /**
     * Summary version of specification that contains this influence.
     */
    public CEq_1_perSpcfctn perS;


    //=== Core influence attributes ================================================================
    //--- Foundations ---------------------------------------------------------
    //=== Regulators ===
    /**
     * Specified regulator states, indexed by regulator role, regulator order, and fascia (external or internal),
     * keyed by their instances.
     */
    private HashMap<CEq_instance, HashSet<CEq_state>>[][][] rgltrs = (HashMap<CEq_instance, HashSet<CEq_state>>[][][])
            new HashMap[CEq_enums.RGLTR_ROLE.values().length] [CEq_enums.RGLTR_ORDR.values().length] [CEq_enums.FASCIA.values().length];
    
    /** Specified indicator states of the influence. */
    private HashSet<CEq_state> indcrs = null;
    
    /** Active domains of the influence. */
    private HashSet<String> domainsActive = null;
    /** Coinhibiting domains of the influence. */
    private HashSet<String> domainsCoinhb = null;
    /**
     * Inhibited domains of the influence, indexed by the states that inhibit them.
     */
    private HashMap<CEq_state, HashSet<String>> domainsInhbtn = null;

    /**
     * Sequence of specified subject states.
     */
    private ArrayList<CEq_state> subj_sqnc;

    /** Specified polarity of the influence. */
    private CEq_enums.PLRT plrtSpcfd;
    
    /** Specified modalities of the influence. */
    private CEq_spec_inflMdlts mdltsSpcfd;

    /** Stoichiometry status of regulators / subjects */
    private CEq_enums.INFL_STCH stchstc = CEq_enums.INFL_STCH.uniform;
    /** Set of subject instances. */
    private HashSet<CEq_instance> subjInsts = new HashSet<CEq_instance>();
    
    /** Structural control status of the influence. */
    private CEq_enums.STRCTRL_STATUS strctrl_status;

    
    //--- Dependents ----------------------------------------------------------
    //=== The reactions in which this influence was subject ===
    /**
     * The subject reactions, indexed by structural control status.
     */
    private ArrayList<CEq_reaction>[] rctns = null;
    /**
     * Number of invalid reactions that were dropped because "Keep All" was not enabled and neither reactee was a seed
     * entity.
     */
    private int nullVoidRctnCount = 0;
    
    
    //--- Consolidation-related -----------------------------------------------
    /** Specified or final endpoint modality. */
    private CEq_enums.MDLT_ENDPT endptFinal = null;

    /** Trans-semantics of the influence, either specified or computed. */
    private ArrayList<CEq_enums.MDLT_TRSEM> trSemFinal = null;
    /**
     * Final provenance of the mediators, indexed by regulator order.
     */
    private HashMap<CEq_state, ArrayList<CEq_cmpntPrvnc>>[] prvncFinal = null;
    /**
     * Final regulation semantics of the regulators, indexed by transition subset, endpoint, regulator role, and
     * regulator order.
     */
    private HashMap<CEq_state, ArrayList<CEq_enums.MDLT_RGSEM>>[][][][] rgSemFinal = null;
    /**
     * Final composition of the regulator instances, indexed by transition subset and endpoint.
     */
    private HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_CHRNC>>[][] chrncFinal = null;
    /** Final solution modalities, keyed by instance. */
    private HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_SLVNT>> slvntFinal = null;
    
    
    //=== Output ===================================================================================
    private StringBuilder rgltrBldr = null;
    private StringBuilder stchRgltrBldr = null;
    private StringBuilder rctrBldr = null;
    public void newRgltrBldr() { rgltrBldr = new StringBuilder(); }
    public void newStchRgltrBldr() { stchRgltrBldr = new StringBuilder(); }
    public void newRctrBldr() { rctrBldr = new StringBuilder(); }
    public StringBuilder rgltrBldr() { return rgltrBldr; }
    public StringBuilder stchRgltrBldr() { return stchRgltrBldr; }
    public StringBuilder rctrBldr() { return rctrBldr; }
    
    
    //=== Miscellaneous ============================================================================
    /**
     * Set of states excluded from suppression, as given at construction.
     */
    private HashSet<CEq_state> mExcldSuppress;

    // Sequential identifiers of this influence
    /** Identifier of the influence. */
    private int infl_id;
    /** Variance index; 0 means covariant. */
    private int variance;
    /** String encoding of variance: "." for covariants, a letter for the rest. */
    private String varnce_id;
    /**
     * Binding identifier of the influence.
     */
    private int bindng_id;


    //=== Method definitions =======================================================================
    //--- Constructor and related methods -------------------------------------
    /** String encoding of a covariant variance. */
    public static final String covariance = ".";

    /**
     * Constructor / initializer of <em>CEq_elemtrInfl</em> objects. Derives stoichiometry and structural control status
     * from the external regulators.
     */
    public CEq_elemtrInfl(HashMap<CEq_instance, HashSet<CEq_state>>[][][] regulators,
            HashSet<CEq_state> ind, HashSet<String> domsActive, HashSet<String> domsCoinhb,
            HashMap<CEq_state, HashSet<String>> domsInhbtn, ArrayList<CEq_state> subjs,
            CEq_enums.PLRT plrt, CEq_spec_inflMdlts mdltsS, CEq_1_perSpcfctn perSpec, CEq_enums.STRCTRL_STATUS sStat,
            HashSet<CEq_state> mES, int inf_id, int var_i, int bin_i) {
        // The array replaces the field initializer. It must have the RGLTR_ROLE × RGLTR_ORDR ×
        // FASCIA shape, and every cell must be non-null: the loop below calls keySet() on each
        // external cell, and dtrmnMdlts() reads each internal cell.
        rgltrs = regulators;
        indcrs = ind;
        domainsActive = domsActive;
        domainsCoinhb = domsCoinhb;
        domainsInhbtn = domsInhbtn;

        subj_sqnc = subjs;
        plrtSpcfd = plrt;
        mdltsSpcfd = mdltsS;
        perS = perSpec;

        strctrl_status = sStat;
        mExcldSuppress = mES;

        infl_id = inf_id;
        variance = var_i;
        // Derived once here. Later changes to variance would not update varnce_id.
        varnce_id = varnceToString(var_i);
        bindng_id = bin_i;

        //--- Regulator-derived variables
        for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
            for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
                for (CEq_instance inst : rgltrs(r_r, r_o, CEq_enums.FASCIA.extrnl).keySet()) {

                    //--- If an external regulator instance has more than one state, regulation is stoichiometric
                    if (inst.states().size() > 1) {
                        stchstc = CEq_enums.INFL_STCH.stchstc;
                    }
                    //--- A single-state external inhibitor turns an included influence into an inhibited one.
                    else if (r_r == CEq_enums.RGLTR_ROLE.inhb && inst.states().size() == 1
                            && strctrl_status == CEq_enums.STRCTRL_STATUS.incld)
                        strctrl_status = CEq_enums.STRCTRL_STATUS.inhbt;
                }
    }

    /** Orders influences by infl_id, then variance, then bindng_id. */
    public int compareTo(CEq_elemtrInfl otherInfl) {
        // Orders by infl_id, then variance, then bindng_id, using the difference of each pair.
        int cmp = infl_id - otherInfl.infl_id;
        if (cmp == 0) {
            cmp = variance - otherInfl.variance;
            if (cmp == 0)
                cmp = bindng_id - otherInfl.bindng_id;
        }
        return cmp;
    }
    
    /** Converts integers to alphabet or to dot character, for reactions of elementary influences. */
    private String varnceToString(int aID) {
        // Variance 0 is covariant and encodes as ".". Any other value maps to a letter, for
        // example 1 + 96 = 97 gives "a" and 3 gives "c".
        if (aID == 0) return covariance;
        char[] indChar = new char[1];
        indChar[0] = (char) (aID + 96);
        return new String(indChar);
    }

    /** Extracts subject instances and calls consolidation methods for the rest. */
    public void consolidate() {

        //--- Preliminary
        for (CEq_state stt : subj_sqnc)
            subjInsts.add(stt.instnc());

        //--- Compute or obtain all modalities
        dtrmnMdlts();

        //--- Prepare for and find the actual reactions
        rctns = (ArrayList<CEq_reaction>[]) new ArrayList[CEq_enums.STRCTRL_STATUS.values().length];
        // One list per structural control status, sized to the subject count, because dtrmnRctns()
        // creates at most one reaction per subject position. Calling consolidate() again discards
        // earlier reactions, but nullVoidRctnCount keeps counting.
        for (CEq_enums.STRCTRL_STATUS s_s : CEq_enums.STRCTRL_STATUS.values())
            rctns[s_s.ordinal()] = new ArrayList<CEq_reaction>(subj_sqnc.size());
        // Must follow dtrmnMdlts(), because dtrmnRctns() reads endptFinal and the reactions depend
        // on the final modalities. subjInsts must already be filled before either step runs.
        dtrmnRctns();
    }


    //=== Modalities ===============================================================================
    /** Specify or compute all modalities for this influence. */
    private void dtrmnMdlts() {
        //--- Endpoint
        endptFinal = dtrmnEndpt(this);

        //--- Causation semantics
        trSemFinal = dtrmnTrSem(this);

        //--- Provenance of the mediators
        CEq_mdltPrvnc prvncTmp = null;
        // Provenance is computed only for internal mediators. External mediators get no entry in
        // prvncFinal.
        prvncFinal = (HashMap<CEq_state, ArrayList<CEq_cmpntPrvnc>>[]) new HashMap[CEq_enums.RGLTR_ORDR.values().length];
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
            prvncFinal[r_o.ordinal()] = new HashMap<CEq_state, ArrayList<CEq_cmpntPrvnc>>();
            for (HashSet<CEq_state> mdtrSubInst : rgltrs(CEq_enums.RGLTR_ROLE.mdtr, r_o, CEq_enums.FASCIA.intrnl).values()) {
                for (CEq_state mdtr : mdtrSubInst) {
                    prvncTmp = dtrmnPrvnc(this, mdtr, r_o);
                    // Negative polarity inverts the provenance before it is linearized, so the
                    // stored list is already polarity-adjusted.
                    if (plrtSpcfd == CEq_enums.PLRT.ngtv)
                        prvncTmp = CEq_mdltPrvnc.opposite(prvncTmp);
                    prvncFinal[r_o.ordinal()].put(mdtr, CEq_mdltPrvnc.linearizePrvnc(this, prvncTmp));
                }
            }
        }

        //--- Regulation semantics
        rgSemFinal = (HashMap<CEq_state, ArrayList<CEq_enums.MDLT_RGSEM>>[][][][]) 
                new HashMap[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length]
                           [CEq_enums.RGLTR_ROLE.values().length][CEq_enums.RGLTR_ORDR.values().length];

        // Index order here is [subset][endpoint][role][order]. The selector array
        // rgSemSlctrInflMdlt uses [role][order][subset][endpoint], so keep the two orders apart
        // when editing.
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
                    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
                        rgSemFinal[t_s.ordinal()][t_l.ordinal()][r_r.ordinal()][r_o.ordinal()] =
                                new HashMap<CEq_state, ArrayList<CEq_enums.MDLT_RGSEM>>();
                        for (HashSet<CEq_state> rgltrSubInst : rgltrs(r_r, r_o, CEq_enums.FASCIA.intrnl).values()) {
                            for (CEq_state rgltr : rgltrSubInst) {
                                ArrayList<CEq_enums.MDLT_RGSEM> rgSem = dtrmnRgSem(this, rgltr, t_s, t_l, r_r, r_o);
                                //--- Inhibitors cannot have incidental regulation; it is changed to extrinsic
                                if (r_r == CEq_enums.RGLTR_ROLE.inhb)
                                    for (int i = 0; i < rgSem.size(); i++)
                                        if (rgSem.get(i) == CEq_enums.MDLT_RGSEM.incdntl) {
                                            // The rewrite happens separately for each transition
                                            // subset and endpoint. One inhibitor can therefore
                                            // raise this warning several times, once per
                                            // combination that resolves to incidental.
                                            rgSem.set(i, CEq_enums.MDLT_RGSEM.extrnsc);
                                            CEq_feedback.warning("You have specified that an inhibitor, " + rgltr.toString()
                                                    + ", has Regulation = " + CEq_enums.MDLT_RGSEM.incdntl
                                                    + ".\nLanlaLio has changed this to Regulation = " + CEq_enums.MDLT_RGSEM.extrnsc + ".");
                                        }

                                // A state that appears under more than one instance with the same
                                // role and order is stored once; the last computed list wins.
                                rgSemFinal[t_s.ordinal()][t_l.ordinal()][r_r.ordinal()][r_o.ordinal()].put(rgltr, rgSem);
                            }
                        }
                    }
        //--- Composition of regulator instances (each instance only once per transition subset and endpoint)
        chrncFinal = (HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_CHRNC>>[][]) 
                     new HashMap[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
                chrncFinal[t_s.ordinal()][t_l.ordinal()] = new HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_CHRNC>>();
                // An instance listed under several roles or orders takes its composition from the
                // first role and order in enum order. Later occurrences are skipped by the
                // containsKey test.
                for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
                    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
                        for (CEq_instance rgltrInst : rgltrs(r_r, r_o, CEq_enums.FASCIA.intrnl).keySet())
                            if (!chrncFinal[t_s.ordinal()][t_l.ordinal()].containsKey(rgltrInst))
                                chrncFinal[t_s.ordinal()][t_l.ordinal()].put(rgltrInst, dtrmnChrnc(this, rgltrInst, r_r, r_o, t_s, t_l));
            }
        // Always created, even when not strict, so slvntFinal(inst) can fill it lazily.
        slvntFinal = new HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_SLVNT>>();
        // If not strict, solutions are determined on demand by slvntFinal(inst)
        if (perS.spcfctn.env().strictSlvnt()) {
            // In strict mode, every solution-selector instance is resolved up front instead of on
            // first request.
            for (CEq_instance inst : perS.slvntSlctrInst())
                slvntFinal.put(inst, dtrmnSlvnt(this, inst));
        }
    }


    //--- Accessors -----------------------------------------------------------
    /** Returns identification number of the influence. */
    public int infl_id() { return infl_id; }

    /** String encoding of the influence variance id. */
    public String varnce_id() { return varnce_id; }

    /**
     * Returns whether the influence is covariant (variance 0).
     */
    public boolean isCovariant() { return variance == 0; }

    /** Returns binding id number of the influence. */
    public int bindng_id() { return bindng_id; }

    /** Returns regulator states for the given regulator role, regulator order, and fascia, keyed by their instances. */
    public HashMap<CEq_instance, HashSet<CEq_state>> rgltrs(CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.FASCIA fascia) {
        return rgltrs[r_r.ordinal()][r_o.ordinal()][fascia.ordinal()];
    }
    /** Returns regulator states, indexed by regulator role, regulator order, and fascia. */
    public HashMap<CEq_instance, HashSet<CEq_state>>[][][] rgltrs() { return rgltrs; }

    /** Indicator states of the influence. */
    public HashSet<CEq_state> indcrs() { return indcrs; }
    
    /** Active domains of the influence. */
    public HashSet<String> domainsActive() { return domainsActive; }
    /** Coinhibiting domains of the influence. */
    public HashSet<String> domainsCoinhb() { return domainsCoinhb; }
    /** Inhibited domains, indexed by the states that inhibit them. */
    public HashMap<CEq_state, HashSet<String>> domainsInhbtn() { return domainsInhbtn; }

    /**
     * Sequence of subject states.
     */
    public ArrayList<CEq_state> subj_sqnc() { return subj_sqnc; }

    /** Returns specified polarity of the influence. */
    public CEq_enums.PLRT plrtSpcfd() { return plrtSpcfd; }

    /** Quick access for specified influence modalities. */
    public CEq_spec_inflMdlts mdlts() { return mdltsSpcfd; }

    /**
     * Set of states excluded from suppression, as given at construction.
     */
    public HashSet<CEq_state> mExcldSuppress() { return mExcldSuppress; }

    /** Set of unique subject instances. */
    public HashSet<CEq_instance> subjInsts() { return subjInsts; }

    /** Returns whether the influence has a suppressed structural control status. */
    public boolean suppressed() { return strctrl_status != CEq_enums.STRCTRL_STATUS.incld; }

    /** Returns structural control status of the influence. */
    public CEq_enums.STRCTRL_STATUS strctrl_status() { return strctrl_status; }

    /** Returns stoichiometry status of regulation. */
    public CEq_enums.INFL_STCH stchstc() { return stchstc; }

    /** Returns reactions of the influence with the chosen structural control status. */
    public ArrayList<CEq_reaction> rctns(CEq_enums.STRCTRL_STATUS s_s) { return rctns[s_s.ordinal()]; }
    /** Returns all reactions of the influence. */
    public ArrayList<CEq_reaction>[] rctns() { return rctns; }
    /** Returns a count of the invalid reactions that were dropped. */
    public int nullVoidRctnCount() { return nullVoidRctnCount; }
    /** Returns specified or final endpoint modality of the influence. */
    public CEq_enums.MDLT_ENDPT endptFinal() { return endptFinal; }
    /** Returns specified or final trans-semantics of the influence. */
    public ArrayList<CEq_enums.MDLT_TRSEM> trSemFinal() {
        // Asserts run only with assertions enabled. Without them, this returns null until
        // consolidate() has run.
        assert trSemFinal != null;
        return trSemFinal;
    }
    /**
     * Returns final provenance of the mediators of the given regulator order.
     */
    public HashMap<CEq_state, ArrayList<CEq_cmpntPrvnc>> prvncFinal(CEq_enums.RGLTR_ORDR r_o) {
        // Before consolidate(), prvncFinal itself is null, so this line throws rather than
        // reaching the assert's message.
        assert prvncFinal[r_o.ordinal()] != null;
        return prvncFinal[r_o.ordinal()];
    }
    /** Returns specified or computed regulation semantics of the regulators. */
    public HashMap<CEq_state, ArrayList<CEq_enums.MDLT_RGSEM>> rgSemFinal(CEq_enums.TRSTN_SBST t_s,
            CEq_enums.ENDPTS t_l, CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o) {
        // Valid only after consolidate(). Before that, the outer array is null and indexing it
        // throws.
        assert rgSemFinal[t_s.ordinal()][t_l.ordinal()][r_r.ordinal()][r_o.ordinal()] != null;
        return rgSemFinal[t_s.ordinal()][t_l.ordinal()][r_r.ordinal()][r_o.ordinal()];
    }
    /** Returns specified or computed composition of the regulator instances. */
    public HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_CHRNC>> chrncFinal(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l) {
        // Valid only after consolidate(), for the same reason as rgSemFinal().
        assert chrncFinal[t_s.ordinal()][t_l.ordinal()] != null;
        return chrncFinal[t_s.ordinal()][t_l.ordinal()];
    }
    /** Returns specified or computed solution modalities. */
    public HashMap<CEq_instance, ArrayList<CEq_enums.MDLT_SLVNT>> slvntFinalMap() { return slvntFinal; }
    /** Returns specified or computed solution modality of an instance, determining it if not yet known. */
    public ArrayList<CEq_enums.MDLT_SLVNT> slvntFinal(CEq_instance inst) {
        // slvntFinal is null until consolidate() runs. Without assertions enabled, the get below
        // would throw instead.
        assert slvntFinal != null;
        // The debug message is printed on every call, including cache hits, not only when a value
        // is determined.
        if (perS.spcfctn.env().debugProgress())
            CEq_feedback.debug("\t* found Solution of " + inst.schema().name());
        // A missing entry, or an entry stored as null, triggers computation. A null result is
        // recomputed on the next call.
        if (slvntFinal.get(inst) == null)
            slvntFinal.put(inst, dtrmnSlvnt(this, inst));
        return slvntFinal.get(inst);
    }


    //=== Model Selectors ==========================================================================
    //--- Selectors -----------------------------------------------------------
    private static final CEq_dtrmnMdlt.slctrInflMdlt<Object, CEq_enums.MDLT_ENDPT>
    endptSlctrInflMdlt = new CEq_dtrmnMdlt.slctrInflMdlt<Object, CEq_enums.MDLT_ENDPT>() {
        // Selects the influence-level endpoint modality for CEq_dtrmnMdlt.finalMdlt. The schema
        // selector below supplies the per-instance counterpart.
        public CEq_gnrcInflMdlt<Object, CEq_enums.MDLT_ENDPT> rlvntInflMdlt(CEq_elemtrInfl infl) {
            return infl.mdlts().endpt();
        }
    };
    private static final CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_ENDPT> endptSlctrSchmMdlt =
            new CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_ENDPT>() {
                public CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT> rlvntSchmMdlt(CEq_instance inst) {
                    return inst.mdlts().endpt();
                }
            };
    /**
     * Endpoint resolves to a single value (finalMdlt), while causation, regulation, composition
     * and solution resolve to ranges (finalMdltRng).
     */
    private static CEq_enums.MDLT_ENDPT dtrmnEndpt(CEq_elemtrInfl infl) {
        return CEq_dtrmnMdlt.finalMdlt(infl, endptSlctrInflMdlt,
                endptSlctrSchmMdlt, "<endpoint>", new CEq_dtrmnMdlt.mdltUnifctn());
    }

    private static final CEq_dtrmnMdlt.slctrInflMdlt<Object, CEq_enums.MDLT_TRSEM>
    trSemSlctrInflMdlt = new CEq_dtrmnMdlt.slctrInflMdlt<Object, CEq_enums.MDLT_TRSEM>() {
        public CEq_gnrcInflMdlt<Object, CEq_enums.MDLT_TRSEM> rlvntInflMdlt(CEq_elemtrInfl infl) {
            return infl.mdlts().trSem();
        }
    };
    private static final CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_TRSEM> trSemSlctrSchmMdlt =
            new CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_TRSEM>() {
                public CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM> rlvntSchmMdlt(CEq_instance inst) {
                    return inst.mdlts().trSem();
                }
            };
    private static ArrayList<CEq_enums.MDLT_TRSEM> dtrmnTrSem(CEq_elemtrInfl infl) {
        return CEq_dtrmnMdlt.finalMdltRng(infl, trSemSlctrInflMdlt,
                trSemSlctrSchmMdlt, "<causation>", new CEq_dtrmnMdlt.mdltUnifctn());
    }

    /** Generates a CEq_dtrmnMdlt.slctrInflMdlt object for the given regulator order. */
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>
    prvncSlctrInflMdltGnrtr(final CEq_enums.RGLTR_ORDR r_o) {
        // Binds r_o, so each regulator order gets its own selector object.
        return new CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>() {
            public CEq_gnrcInflMdlt<CEq_state, CEq_mdltPrvnc> rlvntInflMdlt(CEq_elemtrInfl infl) {
                return infl.mdlts().prvnc(r_o);
            }
        };
    }
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>[] prvncSlctrInflMdltArray() {
        @SuppressWarnings("unchecked")
        CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>[] slctrs =
                (CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>[])
                new CEq_dtrmnMdlt.slctrInflMdlt[CEq_enums.RGLTR_ORDR.values().length];
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
            slctrs[r_o.ordinal()] = prvncSlctrInflMdltGnrtr(r_o);
        return slctrs;
    }
    /**
     * Built once at class initialization and shared by all influences, indexed by regulator order.
     */
    private static final CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_mdltPrvnc>[]
    prvncSlctrInflMdlt = prvncSlctrInflMdltArray();
    private static final CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_mdltPrvnc> prvncSlctrSchmMdlt =
            new CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_mdltPrvnc>() {
                public CEq_gnrcSchmMdlt<CEq_mdltPrvnc> rlvntSchmMdlt(CEq_instance inst) {
                    return inst.mdlts().prvnc();
                }
            };
    private static CEq_mdltPrvnc dtrmnPrvnc(CEq_elemtrInfl infl, CEq_state mdtr, CEq_enums.RGLTR_ORDR r_o) {
        // The mediator state is identified by state, mediator role and order, so the same state
        // can resolve differently at different orders.
        return CEq_dtrmnMdlt.finalMdlt(infl, CEq_dtrmnMdlt.stateIndex(
                mdtr, CEq_enums.RGLTR_ROLE.mdtr, r_o), prvncSlctrInflMdlt[r_o.ordinal()],
                prvncSlctrSchmMdlt, "<mediation>", new CEq_dtrmnMdlt.mdltUnifctn());
    }

    /** Generates a CEq_dtrmnMdlt.slctrInflMdlt object for the given regulator role, order, transition subset, and endpoint. */
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>
    rgSemSlctrInflMdltGnrtr(final CEq_enums.RGLTR_ROLE r_r, final CEq_enums.RGLTR_ORDR r_o, 
            final CEq_enums.TRSTN_SBST t_s, final CEq_enums.ENDPTS t_l) {
        return new CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>() {
            public CEq_gnrcInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM> rlvntInflMdlt(CEq_elemtrInfl infl) {
                return infl.mdlts().rgSem(r_r, r_o, t_s, t_l);
            }
        };
    }
    /**
     * Index order is [role][order][subset][endpoint], matching the arguments of
     * rgSemSlctrInflMdltGnrtr and the lookup in dtrmnRgSem().
     */
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>[][][][] rgSemSlctrInflMdltArray() {
        @SuppressWarnings("unchecked")
        CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>[][][][] slctrs =
                (CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>[][][][])
                new CEq_dtrmnMdlt.slctrInflMdlt[CEq_enums.RGLTR_ROLE.values().length][CEq_enums.RGLTR_ORDR.values().length] 
                            [CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
        for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
            for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
                for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
                    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                        slctrs[r_r.ordinal()][r_o.ordinal()][t_s.ordinal()][t_l.ordinal()] =
                                rgSemSlctrInflMdltGnrtr(r_r, r_o, t_s, t_l);
        return slctrs;
    }
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_state, CEq_enums.MDLT_RGSEM>[][][][]
                 rgSemSlctrInflMdlt = rgSemSlctrInflMdltArray();
    
    /** Generates a CEq_dtrmnMdlt.SlctrSchmMdlt object for the given transition subset and endpoint. */
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>
    rgSemSlctrSchmMdltGnrtr(final CEq_enums.TRSTN_SBST t_s, final CEq_enums.ENDPTS t_l) {
        return new CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>() {
            public CEq_gnrcSchmMdlt<CEq_enums.MDLT_RGSEM> rlvntSchmMdlt(CEq_instance inst) {

                return inst.mdlts().rgSem(t_s, t_l);
            }
            // These flags tell CEq_dtrmnMdlt which endpoint the schema-level value belongs to.
            // Source and sink are exclusive; any other endpoint value sets neither.
            public boolean srcMdlt() { return t_l == CEq_enums.ENDPTS.srce; }
            public boolean trgtMdlt() { return t_l == CEq_enums.ENDPTS.sink; }
        };
    }
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>[][]
                                    rgSemSlctrSchmMdltArray() {
        @SuppressWarnings("unchecked")
        CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>[][] slctrs =
                (CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>[][])
                new CEq_dtrmnMdlt.SlctrSchmMdlt[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                slctrs[t_s.ordinal()][t_l.ordinal()] = rgSemSlctrSchmMdltGnrtr(t_s, t_l);
        return slctrs;
    }
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_RGSEM>[][]
                 rgSemSlctrSchmMdlt = rgSemSlctrSchmMdltArray();
    
    /** 
     * Determines the final regulation semantics of a regulator state.
     */
    private static ArrayList<CEq_enums.MDLT_RGSEM> dtrmnRgSem(CEq_elemtrInfl infl,
            CEq_state rgltr, CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l,
            CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o) {
        // Schema selectors are indexed only by subset and endpoint. Role and order reach the
        // schema lookup only through stateIndex.
        return CEq_dtrmnMdlt.finalMdltRng(infl, CEq_dtrmnMdlt.stateIndex(
                rgltr, r_r, r_o), rgSemSlctrInflMdlt[r_r.ordinal()][r_o.ordinal()][t_s.ordinal()][t_l.ordinal()],
                 rgSemSlctrSchmMdlt[t_s.ordinal()][t_l.ordinal()], "<regulation>", 
                    new CEq_dtrmnMdlt.mdltUnifctn());
    }

    /** Generates a CEq_dtrmnMdlt.slctrInflMdlt object for the given transition subset and endpoint. */
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>
    chrncSlctrInflMdltGnrtr(final CEq_enums.TRSTN_SBST t_s, final CEq_enums.ENDPTS t_l) {
        return new CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>() {
            public CEq_gnrcInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC> rlvntInflMdlt(CEq_elemtrInfl infl) {
                return infl.mdlts().chrnc(t_s, t_l);
            }
        };
    }
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>[][]
                                    chrncSlctrInflMdltArray() {
        @SuppressWarnings("unchecked")
        CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>[][] slctrs =
                (CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>[][])
                new CEq_dtrmnMdlt.slctrInflMdlt[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                slctrs[t_s.ordinal()][t_l.ordinal()] = chrncSlctrInflMdltGnrtr(t_s, t_l);
        return slctrs;
    }
    private static CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_CHRNC>[][]
                 chrncSlctrInflMdlt = chrncSlctrInflMdltArray();

    /** Generates a CEq_dtrmnMdlt.SlctrSchmMdlt object for the given transition subset and endpoint. */
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>
    chrncSlctrSchmMdltGnrtr(final CEq_enums.TRSTN_SBST t_s, final CEq_enums.ENDPTS t_l) {
        return new CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>() {
            public CEq_gnrcSchmMdlt<CEq_enums.MDLT_CHRNC> rlvntSchmMdlt(CEq_instance inst) {
                return inst.mdlts().chrnc(t_s, t_l);
            }
            // Same endpoint flags as the regulation schema selectors.
            public boolean srcMdlt() { return t_l == CEq_enums.ENDPTS.srce; }
            public boolean trgtMdlt() { return t_l == CEq_enums.ENDPTS.sink; }
        };
    }
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>[][]
                                    chrncSlctrSchmMdltArray() {
        @SuppressWarnings("unchecked")
        CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>[][] slctrs =
                (CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>[][])
                new CEq_dtrmnMdlt.SlctrSchmMdlt[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                slctrs[t_s.ordinal()][t_l.ordinal()] = chrncSlctrSchmMdltGnrtr(t_s, t_l);
        return slctrs;
    }
    private static CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_CHRNC>[][]
                 chrncSlctrSchmMdlt = chrncSlctrSchmMdltArray();

    /** Determines the final composition of a regulator instance.
     */
    private static ArrayList<CEq_enums.MDLT_CHRNC> dtrmnChrnc(CEq_elemtrInfl infl,
            CEq_instance rgltrInst, CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, 
                    CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l) {
        // Composition is indexed per instance (instIndex), not per state. Only the role and order
        // first seen for an instance reach here.
        return CEq_dtrmnMdlt.finalMdltRng(infl, CEq_dtrmnMdlt.instIndex(
                rgltrInst, r_r, r_o), chrncSlctrInflMdlt[t_s.ordinal()][t_l.ordinal()],
                chrncSlctrSchmMdlt[t_s.ordinal()][t_l.ordinal()], "<composition>", 
                    new CEq_dtrmnMdlt.mdltUnifctn());
    }
    
    /** 
     * Selects the solution modality of an influence.
     */
    private static final CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_SLVNT>
    slvntSlctrInflMdlt = new CEq_dtrmnMdlt.slctrInflMdlt<CEq_instance, CEq_enums.MDLT_SLVNT>() {
        public CEq_gnrcInflMdlt<CEq_instance, CEq_enums.MDLT_SLVNT> rlvntInflMdlt(CEq_elemtrInfl infl) {
            return infl.mdlts().slvnt();
        }
    };
    /** Determines the final solution modality of an instance.
     */
    private static ArrayList<CEq_enums.MDLT_SLVNT> dtrmnSlvnt(CEq_elemtrInfl infl, CEq_instance slvntInst) {
        // Solution has no role or order, so instIndex gets null for both. The schema selector
        // comes from perS per instance instead of a static table.
        return CEq_dtrmnMdlt.finalMdltRng(infl, CEq_dtrmnMdlt.instIndex(
                slvntInst, null, null), slvntSlctrInflMdlt, infl.perS.slvntSlctrSchmMdlt(slvntInst),
                    "<solution>", new CEq_dtrmnMdlt.mdltUnifctn());
    }


    //=== Reactions ================================================================================
    private void dtrmnRctns() {
        // For n subjects, approximate endpoints give last = n - 1, otherwise last = n. An empty
        // sequence yields no reactions.
        int last = (endptFinal() == CEq_enums.MDLT_ENDPT.apprx) ? subj_sqnc().size() - 1 : subj_sqnc().size();
        for (int i = 0; i < last; i++) {
            CEq_reaction rctn;
            // Every index except the final one in the loop makes an ordinary reaction. For n = 4
            // and a non-approximate endpoint, i = 0, 1, 2 give reactions and i = 3 reaches the
            // else branches. For an approximate endpoint, i = 0, 1 give reactions and i = 2 is
            // skipped, because apprx is not cslss.
            if (i < last - 1) {
                rctn = new CEq_reaction(this, i);
            } else if (endptFinal() == CEq_enums.MDLT_ENDPT.cslss) { // Edge reflexivity
                // Only a causeless endpoint adds a reflexive reaction on the last subject. With a
                // single subject, that reflexive reaction is the only one.
                rctn = new CEq_reflexive(this, subj_sqnc().get(i), i);
            } else {
                // The final position produces nothing for any endpoint other than cslss.
                continue;
            }
            // Must run before invalid(), strctrl_status(), rctee() and trSem() are read below.
            rctn.consolidate();
            // A reaction is kept if it is valid, if KeepAll is on, if its source reactee is a
            // source seed, or if its sink reactee is a sink seed. Otherwise it is only counted. It
            // is filed under its own structural control status, not the influence's.
            if (!rctn.invalid() || perS.spcfctn.env().doNorm(CEq_enums.NORM.KeepAll) ||
                    perS.seedEntts().get(CEq_enums.ENDPTS.srce.ordinal()).contains(rctn.rctee(CEq_enums.ENDPTS.srce)) ||
                    perS.seedEntts().get(CEq_enums.ENDPTS.sink.ordinal()).contains(rctn.rctee(CEq_enums.ENDPTS.sink)))
                rctns[rctn.strctrl_status().ordinal()].add(rctn);
            else
                nullVoidRctnCount++;
            // Confirm points of interest according to the causation semantics
            switch (rctn.trSem()) {
                // Points of interest are confirmed even for reactions that were dropped above.
                // Causation values other than push, pull and pushpull confirm nothing.
                case push:
                    rctn.cnfrmPoI(CEq_enums.ENDPTS.srce);
                    break;
                case pull:
                    rctn.cnfrmPoI(CEq_enums.ENDPTS.sink);
                    break;
                case pushpull:
                    for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values())
                        rctn.cnfrmPoI(lctn);
                    break;
            }
        }
    }
}
