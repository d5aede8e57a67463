/*
 * Turns a tree of condensed influence nodes into lists of elementary influence objects.
 * elementarize consumes INFL_CNDNSD subtrees one by one through influence until EOF. For each
 * subtree, influence reads the subject node and then each polarity child, which yields ordered
 * subject sequences. Under each polarity it reads groups of domain names, a modality node and a
 * regulator node, and splits the regulator disjunction into conjunctions: indexMdtr and indexInhb
 * file each literal's state by role, order and fascia, then mutual-exclusion and
 * preemptive-inhibition checks may drop the conjunction. Every surviving conjunction yields one
 * CEq_elemtrInfl per subject sequence, added to uniInfls or stchInfls; perS, indcd_id and
 * elemtr_id are shared parser state across these calls.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_literalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_mdltsTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalization;
import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

public class CEq_g_elementarize extends TreeParser {
    /**
     * Indexed by token type, so entry i names type i; the first four entries are the runtime's
     * reserved types 0 to 3, and ABSTR at index 4 matches ABSTR=4 below.
     */
    public static final String[] tokenNames = new String[]{
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX", 
        "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA", 
        "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS", "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM", "DGRM_FILTER", 
        "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL", "EXOGENIC", 
        "EXO_INF", "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP", "GRT_EQ", 
        "GRT_THN", "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD", "INFL_MDLTS_CNDNSD", 
        "INFL_MDLTS_SPCFD", "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ", "LSS_THN", "LVLING", 
        "MACRO", "MACRO_PARAM", "MAX", "MDTN", "MDTR", "MIN", "MIXED", "MUTEXCL", "NAME", "NAME_char", "NGTV", 
        "NL", "NMBR", "NONE", "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT", "OI_SUBJ", "OK", 
        "OUTER", "OUTGO", "OUTTAKE_CLSE", "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB", "PSTV", "PULL", 
        "PUSH", "PUSHPULL", "QUOTTN", "RANGE", "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN", "RGLT_CNJNCT", 
        "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", "RGLT_INHBTN", "RGLT_STRONG", "SCHM", "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", 
        "SEED", "SEED_CNDNSD", "SHARP", "SILENCE", "SINK", "SITU", "SLTN", "SLVNT", "SNTNC_CLSE", "SPACE", 
        "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", "SRCE", "STPWS", "STT_REPT", "SUBJ", "SUBJ_ALT", "SUBJ_ENTT", 
        "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", "VANISH", "VANISH_OK", "WARN_MISS", "WELLFND"
    };
    /**
     * EOF is the runtime's end-of-stream type; every other constant equals the index of its own
     * name in tokenNames.
     */
    public static final int EOF=-1;
    public static final int ABSTR=4;
    public static final int ACTV_CLSE=5;
    public static final int ACTV_OPEN=6;
    public static final int APPEAR=7;
    public static final int APPEAR_OK=8;
    public static final int APPRX=9;
    public static final int ASSIGN=10;
    public static final int CATGRS=11;
    public static final int CHANGE=12;
    public static final int CHANGE_OK=13;
    public static final int CHANNEL=14;
    public static final int CHMSTRY=15;
    public static final int CHRNT=16;
    public static final int CIRCLR=17;
    public static final int COL_SEP=18;
    public static final int COMMA=19;
    public static final int COMMENT_OPEN=20;
    public static final int COND=21;
    public static final int CONNECT=22;
    public static final int CR=23;
    public static final int CSLSS=24;
    public static final int CSTN=25;
    public static final int DEFAULT=26;
    public static final int DEFERRED=27;
    public static final int DFLT=28;
    public static final int DGRM=29;
    public static final int DGRM_FILTER=30;
    public static final int DNMC=31;
    public static final int DOT=32;
    public static final int DRCT=33;
    public static final int EMPTY=34;
    public static final int ENDCOND=35;
    public static final int ENDOGENIC=36;
    public static final int ENDPT=37;
    public static final int ENTT=38;
    public static final int EQUAL=39;
    public static final int EXCL=40;
    public static final int EXOGENIC=41;
    public static final int EXO_INF=42;
    public static final int EXPIRE=43;
    public static final int EXPLCT=44;
    public static final int EXTRINSIC=45;
    public static final int FILTER=46;
    public static final int FIXED=47;
    public static final int FIXPOINT=48;
    public static final int FLTR=49;
    public static final int GREAT_FP=50;
    public static final int GRT_EQ=51;
    public static final int GRT_THN=52;
    public static final int IGNORE=53;
    public static final int IMPLCT=54;
    public static final int INCIDENTL=55;
    public static final int INCOM=56;
    public static final int INDRCT=57;
    public static final int INFL=58;
    public static final int INFL_CNDNSD=59;
    public static final int INFL_MDLTS_CNDNSD=60;
    public static final int INFL_MDLTS_SPCFD=61;
    public static final int INHB=62;
    public static final int INNER=63;
    public static final int INSTNTTN=64;
    public static final int INTRINSIC=65;
    public static final int LEAST_FP=66;
    public static final int LSS_EQ=67;
    public static final int LSS_THN=68;
    public static final int LVLING=69;
    public static final int MACRO=70;
    public static final int MACRO_PARAM=71;
    public static final int MAX=72;
    public static final int MDTN=73;
    public static final int MDTR=74;
    public static final int MIN=75;
    public static final int MIXED=76;
    public static final int MUTEXCL=77;
    public static final int NAME=78;
    public static final int NAME_char=79;
    public static final int NGTV=80;
    public static final int NL=81;
    public static final int NMBR=82;
    public static final int NONE=83;
    public static final int NON_RGLT=84;
    public static final int NON_SUBJ=85;
    public static final int NO_INCOM=86;
    public static final int NO_OUTGO=87;
    public static final int OI_RGLT=88;
    public static final int OI_SUBJ=89;
    public static final int OK=90;
    public static final int OUTER=91;
    public static final int OUTGO=92;
    public static final int OUTTAKE_CLSE=93;
    public static final int OUTTAKE_OPEN=94;
    public static final int PAR_CLSE=95;
    public static final int PAR_OPEN=96;
    public static final int PREINHB=97;
    public static final int PSTV=98;
    public static final int PULL=99;
    public static final int PUSH=100;
    public static final int PUSHPULL=101;
    public static final int QUOTTN=102;
    public static final int RANGE=103;
    public static final int RCTN=104;
    public static final int RESID=105;
    public static final int RESIDTN=106;
    public static final int RGLT=107;
    public static final int RGLTN=108;
    public static final int RGLT_CNJNCT=109;
    public static final int RGLT_DSJNCT=110;
    public static final int RGLT_ENTT=111;
    public static final int RGLT_INDRCT=112;
    public static final int RGLT_INHBTN=113;
    public static final int RGLT_STRONG=114;
    public static final int SCHM=115;
    public static final int SCHM_CNDNSD=116;
    public static final int SCHM_MDLTS_SPCFD=117;
    public static final int SEED=118;
    public static final int SEED_CNDNSD=119;
    public static final int SHARP=120;
    public static final int SILENCE=121;
    public static final int SINK=122;
    public static final int SITU=123;
    public static final int SLTN=124;
    public static final int SLVNT=125;
    public static final int SNTNC_CLSE=126;
    public static final int SPACE=127;
    public static final int SPPRSS=128;
    public static final int SQNC_CLSE=129;
    public static final int SQNC_OPEN=130;
    public static final int SRCE=131;
    public static final int STPWS=132;
    public static final int STT_REPT=133;
    public static final int SUBJ=134;
    public static final int SUBJ_ALT=135;
    public static final int SUBJ_ENTT=136;
    public static final int SUBJ_SQNC=137;
    public static final int SUPPLY=138;
    public static final int TAB=139;
    public static final int TRMNTN=140;
    public static final int VANISH=141;
    public static final int VANISH_OK=142;
    public static final int WARN_MISS=143;
    public static final int WELLFND=144;

    // delegates
    public TreeParser[] getDelegates() {
        // No delegate grammars are used, so the array is empty.
        return new TreeParser[] {
        };
    }


    /**
     * Starts with a fresh shared recognizer state; use the second constructor to share state with
     * another recognizer.
     */
    public CEq_g_elementarize(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }
    public CEq_g_elementarize(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }


    /**
     * Used to copy matched nodes and assemble the output tree, so a replacement must be set
     * through setTreeAdaptor before elementarize runs.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }
    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }
    public String[] getTokenNames() { return CEq_g_elementarize.tokenNames; }
    public String getGrammarFileName() { return "./src/antlr/CEq_g_elementarize.g"; }


    /**
     * reportError ends up here, so any recognition error stops the run through CEq_feedback with
     * an internal syntax error that combines the position header and the message.
     */
    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        String hdr = getErrorHeader(e);
        String msg = getErrorMessage(e, tokenNames);
        CEq_feedback.exit(CEq_feedback.ERR.Internal_syntax_error, hdr+": "+msg);
    }

    /**
     * These lists are never cleared, and elementarize hands out these same list objects, so a
     * second elementarize call on one parser appends to lists that were already returned.
     */
    private ArrayList<CEq_elemtrInfl> uniInfls = new ArrayList<CEq_elemtrInfl>();
    private ArrayList<CEq_elemtrInfl> stchInfls = new ArrayList<CEq_elemtrInfl>();
    /**
     * Set on entry to elementarize; influence reads mutual exclusions, the preemptive-inhibition
     * flag, the macro names and the normalisation settings from it.
     */
    private CEq_1_perSpcfctn perS;
    /**
     * Reset to 0 at the start of each influence and raised by one after each modality group, so 0
     * marks the first group; indexMdtr and indexInhb swap their domain choice for indicator
     * literals once it is non-zero.
     */
    private int indcd_id=0;
    /**
     * Reset for each regulator node and post-incremented for every influence created, so ids run
     * 0, 1, 2 across all conjunctions and subject sequences of one modality group.
     */
    private int elemtr_id=0;
    /**
     * Adds the mediator's state to the set for its instance in rgltrs[role][order][fascia],
     * creating that set on first use, then merges the literal's relevant domains into domsActive.
     */
    private void indexMdtr(CEq_literalTree entt,HashMap<CEq_instance,HashSet<CEq_state>>[][][] rgltrs,HashSet<String> domsActive) {
        CEq_state stt = entt.state();
        HashMap<CEq_instance,HashSet<CEq_state>> catgr = rgltrs[entt.role().ordinal()][entt.ordr().ordinal()][stt.instnc().fascia().ordinal()];
        HashSet<CEq_state> subInst = catgr.get(stt.instnc());
        if (subInst == null) catgr.put(stt.instnc(),subInst = new HashSet<CEq_state>());
        subInst.add(stt);
        // In the first group, or for a non-indicator literal, the literal's own domains count; an
        // indicator literal in a later group counts its inhibition domains instead, the reverse of
        // the choice made in indexInhb.
        List<String> rlvntDoms = (indcd_id == 0 || !entt.indcr()) ? entt.domains() : entt.inhDoms();
        domsActive.addAll(rlvntDoms);
    }
    /**
     * Files an inhibitor the same way as indexMdtr, unless mutual exclusion suppresses it. A kept
     * state is recorded in indcrs when the literal is an indicator, and its relevant domains are
     * merged into domsInhbtn under that state.
     */
    private void indexInhb(CEq_literalTree entt,HashMap<CEq_instance,HashSet<CEq_state>>[][][] rgltrs,HashMap<CEq_state,HashSet<String>> domsInhbtn,HashSet<CEq_state> indcrs,HashSet<CEq_state> mExcldSuppress,
        HashMap<HashSet<String>,HashSet<String>> mutProhbtd) {
        CEq_state stt = entt.state();
        // Reverse of indexMdtr: inhibition domains in the first group or for non-indicators, the
        // plain domains for an indicator in a later group.
        List<String> rlvntDoms = (indcd_id == 0 || !entt.indcr()) ? entt.inhDoms() : entt.domains();
        // Each value in mutProhbtd holds the members of an exclusion set that are still inactive.
        // The copy keeps retainAll from changing the map. Example: value {b,c} and relevant
        // domains [c,d] leave {c}, so the state goes to mExcldSuppress and is not filed.
        if (rlvntDoms != null) for (HashSet<String> mP : mutProhbtd.values()) {
            HashSet<String> mut = new HashSet<String>(mP);
            mut.retainAll(rlvntDoms);
            if (!mut.isEmpty()) {
                mExcldSuppress.add(stt);
                return;
            }
        }
        HashMap<CEq_instance,HashSet<CEq_state>> catgr = rgltrs[entt.role().ordinal()][entt.ordr().ordinal()][stt.instnc().fascia().ordinal()];
        HashSet<CEq_state> subInst = catgr.get(stt.instnc());
        if (subInst == null) catgr.put(stt.instnc(),subInst = new HashSet<CEq_state>());
        subInst.add(stt);
        if (entt.indcr()) indcrs.add(stt);
        HashSet<String> theseDoms = domsInhbtn.get(stt);
        if (theseDoms == null) domsInhbtn.put(stt,theseDoms = new HashSet<String>());
        theseDoms.addAll(rlvntDoms);
    }
    /**
     * Holds both result lists next to the output tree; the lists are the parser's own fields, not
     * copies.
     */
    public static class elementarize_return extends TreeRuleReturnScope {
        public ArrayList<CEq_elemtrInfl> uniformInfls;
        public ArrayList<CEq_elemtrInfl> stchstcInfls;
        CommonTree tree;
        @Override
        public CommonTree getTree() { return tree; }
    };

    /**
     * Top rule: reads zero or more condensed influences followed by EOF and returns the
     * accumulated uniform and stochastic lists along with a tree of copied nodes.
     */
    public final CEq_g_elementarize.elementarize_return elementarize(CEq_1_perSpcfctn perSpec) throws RecognitionException {
        CEq_g_elementarize.elementarize_return retval = new CEq_g_elementarize.elementarize_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;

        CommonTree EOF2=null;
        TreeRuleReturnScope influence1 =null;

        CommonTree EOF2_tree=null;

        // perS must be set before any influence call, because influence reads it on every
        // conjunction.
        perS = perSpec; retval.uniformInfls = uniInfls; retval.stchstcInfls = stchInfls;
        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            loop1:
            while ( true ) {
                // The loop repeats only while the next node is INFL_CNDNSD; any other node ends it
                // and must then be EOF.
                int alt1=2;
                int LA1_0 = input.LA(1);

                if ( (LA1_0==INFL_CNDNSD) ) {
                    alt1=1;
                }
                switch (alt1) {
			case 1 :
                    {
                    _last = (CommonTree)input.LT(1);
                    pushFollow(FOLLOW_influence_in_elementarize78);
                    influence1=influence();

                    // Pops the follow set pushed just before calling influence.
                    state._fsp--;

                    adaptor.addChild(root_0, influence1.getTree());

                    }
                    break;

			default :
			    break loop1;
                }
            }


            _last = (CommonTree)input.LT(1);
            // Anything left other than EOF raises a RecognitionException, which the handler below
            // catches.
            EOF2=(CommonTree)match(input,EOF,FOLLOW_EOF_in_elementarize81);
            EOF2_tree = (CommonTree)adaptor.dupNode(EOF2);
            adaptor.addChild(root_0, EOF2_tree);


            }

            // Collapses the nil root into the final output tree.
            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

        }

          catch (RecognitionException re) {
            // reportError passes through displayRecognitionError, so the error is reported through
            // CEq_feedback before recover runs.
            reportError(re);
            recover(input,re);
        } 

        return retval;
    }
    /**
     * Carries only the output tree; the influence results go into the parser's lists rather than
     * into this scope.
     */
    public static class influence_return extends TreeRuleReturnScope {
        CommonTree tree;
        @Override
        public CommonTree getTree() { return tree; }
    };

    /**
     * Reads one INFL_CNDNSD subtree: the subject node, then one or more polarity children. Each
     * polarity child holds modality groups, and each group is a list of names followed by a
     * modality node and a regulator node.
     */
    public final CEq_g_elementarize.influence_return influence() throws RecognitionException {
        CEq_g_elementarize.influence_return retval = new CEq_g_elementarize.influence_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;

        CommonTree ic=null;
        CommonTree subjOI=null;
        CommonTree cI=null;
        CommonTree m_s=null;
        CommonTree rgltOI=null;
        CommonTree PSTV3=null;
        CommonTree NGTV4=null;

        CommonTree ic_tree=null;
        CommonTree subjOI_tree=null;
        CommonTree cI_tree=null;
        CommonTree m_s_tree=null;
        CommonTree rgltOI_tree=null;
        CommonTree PSTV3_tree=null;
        CommonTree NGTV4_tree=null;

        // Set by the most recent polarity branch and read when elementary influences are created
        // for the groups under it.
        CEq_enums.PLRT plrt=null;
        ArrayList<ArrayList<CEq_state>> subjAlt=null;

        // Group numbering restarts for every condensed influence.
        indcd_id=0;
        HashSet<String> domsCoinhb=null;

        try {
            {
            root_0 = (CommonTree)adaptor.nil();

            _last = (CommonTree)input.LT(1);
            {
            CommonTree _save_last_1 = _last;
            CommonTree _first_1 = null;
            CommonTree root_1 = (CommonTree)adaptor.nil();
            _last = (CommonTree)input.LT(1);
            // The text of this node is later parsed as an integer influence id, so it must be a
            // decimal number or parsing fails.
            ic=(CommonTree)match(input,INFL_CNDNSD,FOLLOW_INFL_CNDNSD_in_influence104);
            ic_tree = (CommonTree)adaptor.dupNode(ic);


            root_1 = (CommonTree)adaptor.becomeRoot(ic_tree, root_1);

            match(input, Token.DOWN, null); 
            _last = (CommonTree)input.LT(1);
            // Later cast to CEq_normalTree to read its disjunction, so the stream must supply that
            // node type here.
            subjOI=(CommonTree)match(input,OI_SUBJ,FOLLOW_OI_SUBJ_in_influence112);
            subjOI_tree = (CommonTree)adaptor.dupNode(subjOI);


            adaptor.addChild(root_1, subjOI_tree);

            loop4:
            while ( true ) {
                int alt4=2;
                int LA4_0 = input.LA(1);

                // One pass per PSTV or NGTV child; the loop ends at the first node that is
                // neither.
                if ( (LA4_0==NGTV||LA4_0==PSTV) ) {
                    alt4=1;
                }


                switch (alt4) {
			case 1 :
                    {
                    // Recreated for each polarity so that sequences from a positive branch never
                    // mix with those of a negative one.
                    subjAlt = new ArrayList<ArrayList<CEq_state>>();

                    _last = (CommonTree)input.LT(1);
                    {
                    CommonTree _save_last_2 = _last;
                    CommonTree _first_2 = null;
                    CommonTree root_2 = (CommonTree)adaptor.nil();
                    int alt2=2;
                    int LA2_0 = input.LA(1);

                    if ( (LA2_0==PSTV) ) {
                        alt2=1;
                    }
                    else if ( (LA2_0==NGTV) ) {
                        alt2=2;
                    }

                    else {
                        // Cannot be reached in practice, since the enclosing loop only enters on
                        // PSTV or NGTV.
                        NoViableAltException nvae =
                            new NoViableAltException("", 2, 0, input);

                        throw nvae;

                    }
                    switch (alt2) {
                        case 1 :
                            {
                            _last = (CommonTree)input.LT(1);
                            PSTV3=(CommonTree)match(input,PSTV,FOLLOW_PSTV_in_influence127);
                            PSTV3_tree = (CommonTree)adaptor.dupNode(PSTV3);


                            adaptor.addChild(root_2, PSTV3_tree);


                            plrt = CEq_enums.PLRT.pstv;
                                  // Each conjunction of the subject disjunction becomes one
                                  // sequence of states in its listed order, e.g. children x, y
                                  // give [x, y].
                                  for (CEq_normalization cnjnctn : ((CEq_normalTree) subjOI).OIentt.children) {
                                       ArrayList<CEq_state> sqnc = new ArrayList<CEq_state>();
                                       for (CEq_normalization entt : cnjnctn.children) sqnc.add(entt.lit.state());
                                       subjAlt.add(sqnc);
                                  }

                            }
                            break;
                        case 2 :
                            {
                            _last = (CommonTree)input.LT(1);
                            NGTV4=(CommonTree)match(input,NGTV,FOLLOW_NGTV_in_influence140);
                            NGTV4_tree = (CommonTree)adaptor.dupNode(NGTV4);


                            adaptor.addChild(root_2, NGTV4_tree);


                            plrt = CEq_enums.PLRT.ngtv;
                                  for (CEq_normalization cnjnctn : ((CEq_normalTree) subjOI).OIentt.children) {
                                       ArrayList<CEq_state> sqnc = new ArrayList<CEq_state>();
                                       // The negative branch stores each conjunction back to
                                       // front, e.g. children x, y, z give [z, y, x].
                                       for (int i=cnjnctn.children.size()-1;i>=0;i--) sqnc.add(cnjnctn.children.get(i).lit.state());
                                       subjAlt.add(sqnc);
                                  }

                            }
                            break;

                    }

                    // A polarity node with no children contributes no modality groups and so no
                    // influences.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop3:
                        while ( true ) {
                            int alt3=2;
                            int LA3_0 = input.LA(1);

                            // Each pass handles one modality group, which starts with a NAME or
                            // directly with the modality node.
                            if ( (LA3_0==INFL_MDLTS_CNDNSD||LA3_0==NAME) ) {
                                alt3=1;
                            }


                            switch (alt3) {
			case 1 :
                                {
                                // Recreated for each group; zero names leave it empty, and the
                                // macro check below then passes, since containsAll of an empty set
                                // is true.
                                domsCoinhb = new HashSet<String>();

                                loop0:
                                do {
                                    int alt0=2;
                                    int LA0_0 = input.LA(1);

                                    if ( (LA0_0==NAME) ) {
                                        alt0=1;
                                    }


                                    switch (alt0) {
                                case 1 :
                                        {
                                        _last = (CommonTree)input.LT(1);
                                        cI=(CommonTree)match(input,NAME,FOLLOW_NAME_in_influence169);
                                        cI_tree = (CommonTree)adaptor.dupNode(cI);


                                        adaptor.addChild(root_2, cI_tree);


                                        // The collected names are checked against perS.macros()
                                        // inside the conjunction loop and passed on to every
                                        // influence of the group.
                                        domsCoinhb.add(cI.getText());

                                        }
                                        break;

                                default :
                                    break loop0;
                                    }
                                } while (true);


                                _last = (CommonTree)input.LT(1);
                                // Cast to CEq_mdltsTree when influences are built, so this node
                                // must be of that type.
                                m_s=(CommonTree)match(input,INFL_MDLTS_CNDNSD,FOLLOW_INFL_MDLTS_CNDNSD_in_influence182);
                                m_s_tree = (CommonTree)adaptor.dupNode(m_s);


                                adaptor.addChild(root_2, m_s_tree);


                                _last = (CommonTree)input.LT(1);
                                rgltOI=(CommonTree)match(input,OI_RGLT,FOLLOW_OI_RGLT_in_influence192);
                                rgltOI_tree = (CommonTree)adaptor.dupNode(rgltOI);


                                adaptor.addChild(root_2, rgltOI_tree);


                                  int infl_id = (Integer.parseInt((ic!=null?ic.getText():null)));
                                  // Restarting here gives each modality group its own element
                                  // numbering from 0.
                                  elemtr_id=0;
                                  ArrayList<CEq_normalization> dsjnctn = ((CEq_normalTree) rgltOI).OIentt.children;
                                  // A conjunction ruled out by mutual exclusion or by preemptive inhibition yields no influences.
                                  nextCnjnctn:
                                  for (int i=0;i<dsjnctn.size();i++) {
                                       // Each child of the regulator disjunction is one
                                       // conjunction of literals, handled on its own with fresh
                                       // indexes.
                                       List<CEq_normalization> cnjnctn = dsjnctn.get(i).children;
                                       CEq_enums.STRCTRL_STATUS strct = CEq_enums.STRCTRL_STATUS.incld; // Assume it is based on instances.
                                       // All role, order and fascia maps are created up front, so
                                       // indexMdtr and indexInhb can fetch any cell without a null
                                       // check.
                                       @SuppressWarnings("unchecked") HashMap<CEq_instance,HashSet<CEq_state>>[][][] rgltrs = new HashMap[CEq_enums.RGLTR_ROLE.values().length]
                                                                                                                    [CEq_enums.RGLTR_ORDR.values().length][CEq_enums.FASCIA.values().length];
                                       for (CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values()) for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                                                                                       for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                                                                                           rgltrs[role.ordinal()][ordr.ordinal()][fascia.ordinal()] = new HashMap<CEq_instance,HashSet<CEq_state>>();
                                       HashSet<String> domsActive = new HashSet<String>();
                                       // Mediators are indexed first because domsActive drives the
                                       // mutual-exclusion test below, and that test builds
                                       // mutProhbtd, which indexInhb needs.
                                       for (CEq_normalization ltrl : cnjnctn) if (ltrl.lit.role() == CEq_enums.RGLTR_ROLE.mdtr) indexMdtr(ltrl.lit,rgltrs,domsActive);
                                       HashMap<HashSet<String>,HashSet<String>> mutProhbtd = new HashMap<HashSet<String>,HashSet<String>>();
                                       // mE is the set of members that are not active. With
                                       // {a,b,c} and active {a,b}, mE={c}, and 1 < 2 marks a
                                       // conflict. With active {a}, mE={b,c}, so there is no
                                       // conflict but {b,c} is recorded as prohibited. With none
                                       // active, nothing is recorded.
                                       for (HashSet<String> mExcl : perS.mutExcl()) {
                                           HashSet<String> mE = new HashSet<String>(mExcl);
                                           mE.removeAll(domsActive);
                                           if (mE.size() < mExcl.size()-1) {
                                               // Under KeepAll the conflict only changes the status
                                               // and moves on to the next exclusion set; otherwise
                                               // the whole conjunction is dropped.
                                               if (perS.spcfctn.env().doNorm(CEq_enums.NORM.KeepAll)) {
                                                   strct = CEq_enums.STRCTRL_STATUS.mExcl; // Set inter-literal variation instead of instance-based.
                                                   continue;
                                               }
                                               continue nextCnjnctn;
                                           }
                                           if (mE.size() < mExcl.size()) mutProhbtd.put(mExcl,mE);
                                       }
                                       HashSet<CEq_state> indcrs = new HashSet<CEq_state>();
                                       HashSet<CEq_state> mExcldSuppress = new HashSet<CEq_state>();
                                       HashMap<CEq_state,HashSet<String>> domsInhbtn = new HashMap<CEq_state,HashSet<String>>();
                                       // Inhibitors are indexed only after mutProhbtd is complete,
                                       // because indexInhb consults it.
                                       for (CEq_normalization ltrl : cnjnctn) if (ltrl.lit.role() == CEq_enums.RGLTR_ROLE.inhb) indexInhb(ltrl.lit,rgltrs,domsInhbtn,indcrs,mExcldSuppress,mutProhbtd);
                                       // Runs only while the status is still incld. It gathers
                                       // every inhibitor state across orders and fascias, and if
                                       // any mediator state is also among them the conjunction
                                       // produces nothing.
                                       if ((perS.preemptInhib()) && (strct == CEq_enums.STRCTRL_STATUS.incld)) { HashSet<CEq_state> inhibs = new HashSet<CEq_state>();
                                         for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                                             for (Set<CEq_state> subInhb : rgltrs[CEq_enums.RGLTR_ROLE.inhb.ordinal()][ordr.ordinal()][fascia.ordinal()].values()) inhibs.addAll(subInhb);
                                         for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                                             for (Set<CEq_state> subMdtr : rgltrs[CEq_enums.RGLTR_ROLE.mdtr.ordinal()][ordr.ordinal()][fascia.ordinal()].values()) for (CEq_state mdtr : subMdtr)
                                                 if (inhibs.contains(mdtr)) continue nextCnjnctn;
                                       }
                                       // Every name in the group must be a declared macro; this
                                       // check runs only for conjunctions that passed the filters
                                       // above.
                                       if (!perS.macros().containsAll(domsCoinhb))
                                           CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name,
                                                             "A domsCoinhbibition range in "+domsCoinhb+", is not a defined macro.");
                                       // Every subject sequence gets its own influence, but all of
                                       // them share this conjunction's indexes and domain maps.
                                       for (ArrayList<CEq_state> subjSqnc : subjAlt) { CEq_elemtrInfl infl = new CEq_elemtrInfl(rgltrs,indcrs,domsActive,domsCoinhb,domsInhbtn,subjSqnc,plrt,
                                                                                                          ((CEq_mdltsTree) m_s).mdlts(),perS,strct,mExcldSuppress,infl_id,indcd_id,elemtr_id++);
                                           // Only the uniform and stchstc cases are handled, and
                                           // each goes to its own list.
                                           switch (infl.stchstc()) {
                                           case uniform: uniInfls.add(infl); break;
                                           case stchstc:stchInfls.add(infl); break;
                                           }
                                       }
                                  }
                                 // Raised after every modality group, whether or not any
                                 // conjunction survived, so the next group sees a non-zero value.
                                 indcd_id++;

                                }
                                break;

			default :
			    break loop3;
                            }
                        }

                        // Closes the children of the polarity node.
                        match(input, Token.UP, null); 
                    }

                    // Attaches the copied polarity subtree under the copied influence root.
                    adaptor.addChild(root_1, root_2);
                    _last = _save_last_2;
                    }



                    }
                    break;

			default :
			    break loop4;
                }
            }

            // Closes the children of the INFL_CNDNSD node.
            match(input, Token.UP, null); 

            adaptor.addChild(root_0, root_1);_last = _save_last_1;
            }


            }

            retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

        }

          catch (RecognitionException re) {
            reportError(re);
            recover(input,re);
        } 

        return retval;
    }


    /**
     * Follow sets handed to pushFollow and match, which the runtime uses for error reporting and
     * recovery.
     */
    public static final BitSet FOLLOW_influence_in_elementarize78 = new BitSet(new long[]{0x0800000000000000L});
    public static final BitSet FOLLOW_EOF_in_elementarize81 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_CNDNSD_in_influence104 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_OI_SUBJ_in_influence112 = new BitSet(new long[]{0x0000000000000008L,0x0000000400010000L});
    public static final BitSet FOLLOW_PSTV_in_influence127 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_NGTV_in_influence140 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_NAME_in_influence169 = new BitSet(new long[]{0x1000000000000000L,0x0000000000004000L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_influence182 = new BitSet(new long[]{0x0000000000000000L,0x0000000001000000L});
    public static final BitSet FOLLOW_OI_RGLT_in_influence192 = new BitSet(new long[]{0x1000000000000008L,0x0000000000004000L});

}
