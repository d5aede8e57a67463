/*
 * Rewrites condensed influence trees so that strong-regulator nodes are removed from the output,
 * and each influence gains an induced compound node built from those strong nodes. deStrong walks
 * the top-level INFL_CNDNSD subtrees and hands each one to influence. influence matches an
 * optional RGLT_STRONG group, stores its parts in pssvRglt, pssvMdlts and pssvCoInh, then matches
 * the PSTV or NGTV body and calls rglt on the body's regulator. rglt recurses through inhibition,
 * disjunction, conjunction, entity and strong nodes, and at the top level of the regulator it
 * records alternatives as preInfl records in indcdAlts, grouping those lists into indcdBasis.
 * influence then forms the cross product of indcdBasis and attaches one name/modality/conjunction
 * block per non-empty result to indcdCmpnd. The shared fields fix the order of calls: the pssv
 * fields must be set before rglt runs, and indcdBasis is reset at the start of every influence.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_commonTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_mdltsTree;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_ordr_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_rlOrSbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_sbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_spec_inflMdlts;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.RuleReturnScope;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleNodeStream;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

@SuppressWarnings({"unused"})
public class CEq_d_deStrong extends TreeParser {
    // Indexed by token type, so "<invalid>" sits at 0 and ABSTR at 4, matching the constant ABSTR
    // = 4 below; error messages use this table to turn a type number into a name.
    public static final String[] tokenNames = new String[]{
            "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX", "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA", "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS",
            "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM", "DGRM_FILTER", "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL", "EXOGENIC", "EXO_INF", "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP", "GRT_EQ",
            "GRT_THN", "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD", "INFL_MDLTS_CNDNSD", "INFL_MDLTS_SPCFD", "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ", "LSS_THN", "LVLING", "MACRO", "MACRO_PARAM", "MAX", "MDTN", "MDTR",
            "MIN", "MIXED", "MUTEXCL", "NAME", "NAME_char", "NGTV", "NL", "NMBR", "NONE", "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT", "OI_SUBJ", "OK", "OUTER", "OUTGO", "OUTTAKE_CLSE", "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB", "PSTV", "PULL", "PUSH",
            "PUSHPULL", "QUOTTN", "RANGE", "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN", "RGLT_CNJNCT", "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", "RGLT_INHBTN", "RGLT_STRONG", "SCHM", "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", "SEED", "SEED_CNDNSD", "SHARP", "SILENCE", "SINK",
            "SITU", "SLTN", "SLVNT", "SNTNC_CLSE", "SPACE", "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", "SRCE", "STPWS", "STT_REPT", "SUBJ", "SUBJ_ALT", "SUBJ_ENTT", "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", "VANISH", "VANISH_OK", "WARN_MISS", "WELLFND"
    };
    // match uses this end-of-input type at the close of deStrong, so any node left after the last
    // influence is a recognition error.
    public static final int EOF = -1;
    public static final int ABSTR = 4;
    public static final int ACTV_CLSE = 5;
    public static final int ACTV_OPEN = 6;
    public static final int APPEAR = 7;
    public static final int APPEAR_OK = 8;
    public static final int APPRX = 9;
    public static final int ASSIGN = 10;
    public static final int CATGRS = 11;
    public static final int CHANGE = 12;
    public static final int CHANGE_OK = 13;
    public static final int CHANNEL = 14;
    public static final int CHMSTRY = 15;
    public static final int CHRNT = 16;
    public static final int CIRCLR = 17;
    public static final int COL_SEP = 18;
    public static final int COMMA = 19;
    public static final int COMMENT_OPEN = 20;
    public static final int COND = 21;
    public static final int CONNECT = 22;
    public static final int CR = 23;
    public static final int CSLSS = 24;
    public static final int CSTN = 25;
    public static final int DEFAULT = 26;
    public static final int DEFERRED = 27;
    public static final int DFLT = 28;
    public static final int DGRM = 29;
    public static final int DGRM_FILTER = 30;
    public static final int DNMC = 31;
    public static final int DOT = 32;
    public static final int DRCT = 33;
    public static final int EMPTY = 34;
    public static final int ENDCOND = 35;
    public static final int ENDOGENIC = 36;
    public static final int ENDPT = 37;
    public static final int ENTT = 38;
    public static final int EQUAL = 39;
    public static final int EXCL = 40;
    public static final int EXOGENIC = 41;
    public static final int EXO_INF = 42;
    public static final int EXPIRE = 43;
    public static final int EXPLCT = 44;
    public static final int EXTRINSIC = 45;
    public static final int FILTER = 46;
    public static final int FIXED = 47;
    public static final int FIXPOINT = 48;
    public static final int FLTR = 49;
    public static final int GREAT_FP = 50;
    public static final int GRT_EQ = 51;
    public static final int GRT_THN = 52;
    public static final int IGNORE = 53;
    public static final int IMPLCT = 54;
    public static final int INCIDENTL = 55;
    public static final int INCOM = 56;
    public static final int INDRCT = 57;
    public static final int INFL = 58;
    public static final int INFL_CNDNSD = 59;
    public static final int INFL_MDLTS_CNDNSD = 60;
    public static final int INFL_MDLTS_SPCFD = 61;
    public static final int INHB = 62;
    public static final int INNER = 63;
    public static final int INSTNTTN = 64;
    public static final int INTRINSIC = 65;
    public static final int LEAST_FP = 66;
    public static final int LSS_EQ = 67;
    public static final int LSS_THN = 68;
    public static final int LVLING = 69;
    public static final int MACRO = 70;
    public static final int MACRO_PARAM = 71;
    public static final int MAX = 72;
    public static final int MDTN = 73;
    public static final int MDTR = 74;
    public static final int MIN = 75;
    public static final int MIXED = 76;
    public static final int MUTEXCL = 77;
    public static final int NAME = 78;
    public static final int NAME_char = 79;
    public static final int NGTV = 80;
    public static final int NL = 81;
    public static final int NMBR = 82;
    public static final int NONE = 83;
    public static final int NON_RGLT = 84;
    public static final int NON_SUBJ = 85;
    public static final int NO_INCOM = 86;
    public static final int NO_OUTGO = 87;
    public static final int OI_RGLT = 88;
    public static final int OI_SUBJ = 89;
    public static final int OK = 90;
    public static final int OUTER = 91;
    public static final int OUTGO = 92;
    public static final int OUTTAKE_CLSE = 93;
    public static final int OUTTAKE_OPEN = 94;
    public static final int PAR_CLSE = 95;
    public static final int PAR_OPEN = 96;
    public static final int PREINHB = 97;
    public static final int PSTV = 98;
    public static final int PULL = 99;
    public static final int PUSH = 100;
    public static final int PUSHPULL = 101;
    public static final int QUOTTN = 102;
    public static final int RANGE = 103;
    public static final int RCTN = 104;
    public static final int RESID = 105;
    public static final int RESIDTN = 106;
    public static final int RGLT = 107;
    public static final int RGLTN = 108;
    public static final int RGLT_CNJNCT = 109;
    public static final int RGLT_DSJNCT = 110;
    public static final int RGLT_ENTT = 111;
    public static final int RGLT_INDRCT = 112;
    public static final int RGLT_INHBTN = 113;
    public static final int RGLT_STRONG = 114;
    public static final int SCHM = 115;
    public static final int SCHM_CNDNSD = 116;
    public static final int SCHM_MDLTS_SPCFD = 117;
    public static final int SEED = 118;
    public static final int SEED_CNDNSD = 119;
    public static final int SHARP = 120;
    public static final int SILENCE = 121;
    public static final int SINK = 122;
    public static final int SITU = 123;
    public static final int SLTN = 124;
    public static final int SLVNT = 125;
    public static final int SNTNC_CLSE = 126;
    public static final int SPACE = 127;
    public static final int SPPRSS = 128;
    public static final int SQNC_CLSE = 129;
    public static final int SQNC_OPEN = 130;
    public static final int SRCE = 131;
    public static final int STPWS = 132;
    public static final int STT_REPT = 133;
    public static final int SUBJ = 134;
    public static final int SUBJ_ALT = 135;
    public static final int SUBJ_ENTT = 136;
    public static final int SUBJ_SQNC = 137;
    public static final int SUPPLY = 138;
    public static final int TAB = 139;
    public static final int TRMNTN = 140;
    public static final int VANISH = 141;
    public static final int VANISH_OK = 142;
    public static final int WARN_MISS = 143;
    public static final int WELLFND = 144;

    // This parser delegates to no other grammar, so the list is empty.
    public TreeParser[] getDelegates() {
        return new TreeParser[0];
    }

    // Starts from a fresh shared recognizer state, which holds the follow-set stack that
    // pushFollow and state._fsp-- below push and pop.
    public CEq_d_deStrong(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    public CEq_d_deStrong(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "./src/antlr/CEq_d_deStrong.g";
    }

    // Instead of printing and carrying on, the error header and message are passed together to
    // CEq_feedback.exit under Internal_syntax_error; the input here is a tree built by an earlier
    // stage, so a mismatch is reported as an internal fault and not as a user syntax error.
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        String hdr = getErrorHeader(e);
        String msg = getErrorMessage(e, tokenNames);
        CEq_feedback.exit(CEq_feedback.ERR.Internal_syntax_error, hdr + ": " + msg);
    }


    // Induced compound for the influence being parsed: influence replaces it each time, fills it
    // from the cross product, and attaches it to the output only when it ends up with children.
    private CommonTree indcdCmpnd = null;
    //    preinfluences
    private List<CommonTree> pssvCoInh;
    // INFL_MDLTS_CNDNSD node of the current strong group, or null when there is none; passed along
    // as the modalities of the alternatives rglt builds from negated regulators.
    private CommonTree pssvMdlts;
    // Regulator tree of the current strong group, or null; when present, each negated alternative
    // built in rglt is wrapped as a conjunction of a copy of this tree and the negation.
    private CommonTree pssvRglt;

    // One entry per top-level source of alternatives, each entry being a list of preInfl;
    // influence empties it before parsing and feeds it to the cross product afterwards.
    ArrayList<Collection> indcdBasis = null;
    // The list of alternatives being filled right now: a top-level inhibition resets it before
    // parsing its tail, so that strong nodes in that tail append to it, while conjunctions and
    // entities create a fresh one of their own.
    ArrayList<preInfl> indcdAlts = null;

    // preInfluences: regulators, modalities and co-inhibitor names
    class preInfl {
        CommonTree rgltrs;
        CommonTree mdlts;
        List<CommonTree> coInh;

        /**
         * Keeps the given references as they are, without copying, so a preInfl shares its trees
         * and name list with the parse that produced them.
         */
        preInfl(CommonTree r, CommonTree m, List c) {
            rgltrs = r;
            mdlts = m;
            coInh = c;
        }
    }

    // Set by deStrong before any influence runs; influence reads the cross-product limit, the
    // progress flag and the printing requests from it.
    private CEq_environment env;


    // Builds every output node; swapping it through setTreeAdaptor changes how nodes are created,
    // duplicated and post-processed.
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    // Return scope of deStrong whose tree is the rewritten forest, one subtree per influence
    // followed by the EOF node.
    public static class deStrong_return extends TreeRuleReturnScope {
        CommonTree tree;

        public CommonTree getTree() {
            return tree;
        }
    }

    // Loops over consecutive INFL_CNDNSD subtrees, appending each rewritten influence to a nil
    // root, and then requires end of input. A recognition error is reported and recovered from,
    // and the partly built retval is still returned, in which case its tree may be null.
    public final CEq_d_deStrong.deStrong_return deStrong(final CEq_environment environment) throws RecognitionException {
        CEq_d_deStrong.deStrong_return retval = new CEq_d_deStrong.deStrong_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;

        CommonTree EOF2 = null;
        TreeRuleReturnScope influence1 = null;

        CommonTree EOF2_tree = null;

        // Stored before the loop so that every influence call can read the environment from the
        // field.
        env = environment;

        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                loop:
                while (true) {
                    // Alternative 2 is the default and leaves the loop, so the first node that is
                    // not INFL_CNDNSD ends the sequence and must then be EOF.
                    int alt1 = 2;
                    int LA1_0 = input.LA(1);

                    if (LA1_0 == INFL_CNDNSD) {
                        alt1 = 1;
                    }


                    switch (alt1) {
                        case 1:
                        {
                            _last = (CommonTree) input.LT(1);
                            // pushFollow records the follow set for recovery inside influence, and
                            // the decrement after the call pops it again; the two must stay
                            // paired.
                            pushFollow(FOLLOW_influence_in_deStrong72);
                            influence1 = influence();

                            state._fsp--;

                            adaptor.addChild(root_0, influence1.getTree());

                        }
                        break;

                        default:
                            break loop;
                    }
                }

                _last = (CommonTree) input.LT(1);
                EOF2 = (CommonTree) match(input, EOF, FOLLOW_EOF_in_deStrong75);
                // The matched EOF node is copied and not reused, so the output tree holds no node
                // that also belongs to the input stream.
                EOF2_tree = (CommonTree) adaptor.dupNode(EOF2);

                adaptor.addChild(root_0, EOF2_tree);


                // With several children under a nil root, post-processing leaves a flat list; with
                // exactly one child, that child becomes the root.
                retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);

            }


        } catch (RecognitionException re) {
            // Errors are not rethrown: reportError goes through displayRecognitionError above, and
            // recover then resynchronises the stream.
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    public static class influence_return extends TreeRuleReturnScope {
        CommonTree tree;

        public CommonTree getTree() {
            return tree;
        }
    }

    // Matches ^(INFL_CNDNSD subj ^(RGLT_STRONG DEFERRED NAME* rglt? INFL_MDLTS_CNDNSD)?
    // ^(PSTV|NGTV NAME* INFL_MDLTS_CNDNSD rglt)). It first stores the strong group in the pssv
    // fields, then calls rglt at index 0 so that alternatives accumulate in indcdBasis, and builds
    // indcdCmpnd from their cross product. The result is the influence without the strong group,
    // plus indcdCmpnd as a last child when it has any.
    public final CEq_d_deStrong.influence_return influence() throws RecognitionException {
        CEq_d_deStrong.influence_return retval = new CEq_d_deStrong.influence_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;

        CommonTree ic = null;
        CommonTree pssv = null;
        CommonTree pMdlts = null;
        CommonTree p = null;
        CommonTree im = null;
        CommonTree DEFERRED3 = null;
        CommonTree pCoInh = null;
        CommonTree cI = null;
        CommonTree subj = null;
        List<Object> list_pCoInh = null;
        List<Object> list_cI = null;
        TreeRuleReturnScope pRglt = null;
        TreeRuleReturnScope rg = null;
        CommonTree ic_tree = null;
        CommonTree pssv_tree = null;
        CommonTree pMdlts_tree = null;
        CommonTree p_tree = null;
        CommonTree im_tree = null;
        CommonTree DEFERRED3_tree = null;
        CommonTree subj_tree = null;
        CommonTree pCoInh_tree = null;
        CommonTree cI_tree = null;
        RewriteRuleNodeStream stream_PSTV = new RewriteRuleNodeStream(adaptor, "token PSTV");
        RewriteRuleNodeStream stream_RGLT_STRONG = new RewriteRuleNodeStream(adaptor, "token RGLT_STRONG");
        RewriteRuleNodeStream stream_DEFERRED = new RewriteRuleNodeStream(adaptor, "token DEFERRED");
        RewriteRuleNodeStream stream_INFL_MDLTS_CNDNSD = new RewriteRuleNodeStream(adaptor, "token INFL_MDLTS_CNDNSD");
        RewriteRuleNodeStream stream_INFL_CNDNSD = new RewriteRuleNodeStream(adaptor, "token INFL_CNDNSD");
        RewriteRuleNodeStream stream_NAME = new RewriteRuleNodeStream(adaptor, "token NAME");
        RewriteRuleNodeStream stream_NGTV = new RewriteRuleNodeStream(adaptor, "token NGTV");
        RewriteRuleSubtreeStream stream_rglt = new RewriteRuleSubtreeStream(adaptor, "rule rglt");
        // Fresh for each influence, so alternatives from one influence never carry over into the
        // cross product of the next.
        indcdBasis = new ArrayList<>();

        try {
            {
                _last = (CommonTree) input.LT(1);
                {
                    CommonTree _save_last_1 = _last;
                    CommonTree _first_1 = null;
                    CommonTree root_1 = (CommonTree) adaptor.nil();

                    _last = (CommonTree) input.LT(1);
                    ic = (CommonTree) match(input, INFL_CNDNSD, FOLLOW_INFL_CNDNSD_in_influence98);
                    stream_INFL_CNDNSD.add(ic);


                    match(input, Token.DOWN, null);
                    _last = (CommonTree) input.LT(1);
                    // The subject is taken as whatever node follows the root; matchAny consumes it
                    // together with its whole subtree, and dupTree copies that subtree into the
                    // output.
                    subj = (CommonTree) input.LT(1);

                    matchAny(input);
                    subj_tree = (CommonTree) adaptor.dupTree(subj);

                    adaptor.addChild(root_1, subj_tree);

                    int alt4 = 2;
                    int LA4_0 = input.LA(1);

                    // The strong group is present only when RGLT_STRONG directly follows the
                    // subject; otherwise pssv stays null, and that null later disables alternative
                    // building in rglt.
                    if (LA4_0 == RGLT_STRONG) {
                        alt4 = 1;
                    }
                    switch (alt4) {
                        case 1:
                        {
                            _last = (CommonTree) input.LT(1);
                            {
                                CommonTree _save_last_2 = _last;
                                CommonTree _first_2 = null;
                                CommonTree root_2 = (CommonTree) adaptor.nil();

                                _last = (CommonTree) input.LT(1);
                                // Inside RGLT_STRONG the order is fixed: DEFERRED, any number of
                                // NAME nodes, an optional regulator, then the modalities node.
                                pssv = (CommonTree) match(input, RGLT_STRONG, FOLLOW_RGLT_STRONG_in_influence116);
                                stream_RGLT_STRONG.add(pssv);


                                match(input, Token.DOWN, null);
                                _last = (CommonTree) input.LT(1);
                                DEFERRED3 = (CommonTree) match(input, DEFERRED, FOLLOW_DEFERRED_in_influence118);
                                stream_DEFERRED.add(DEFERRED3);

                                loop:
                                while (true) {
                                    int alt2 = 2;
                                    int LA2_0 = input.LA(1);

                                    if (LA2_0 == NAME) {
                                        alt2 = 1;
                                    }


                                    switch (alt2) {
                                        case 1:
                                        {
                                            _last = (CommonTree) input.LT(1);
                                            pCoInh = (CommonTree) match(input, NAME, FOLLOW_NAME_in_influence122);
                                            stream_NAME.add(pCoInh);


                                            // The list is created only on the first name, so a
                                            // group without names leaves it null, and pssvCoInh
                                            // becomes null too.
                                            if (list_pCoInh == null) list_pCoInh = new ArrayList<>();
                                            list_pCoInh.add(pCoInh);


                                        }
                                        break;

                                        default:
                                            break loop;
                                    }
                                }

                                int alt3 = 2;
                                int LA3_0 = input.LA(1);

                                // Starts a regulator: types 109 to 111 (RGLT_CNJNCT, RGLT_DSJNCT,
                                // RGLT_ENTT) or 113 to 114 (RGLT_INHBTN, RGLT_STRONG); type 112,
                                // RGLT_INDRCT, is not accepted, so such a node falls through to
                                // the modalities match.
                                if ((LA3_0 >= RGLT_CNJNCT && LA3_0 <= RGLT_ENTT) || (LA3_0 >= RGLT_INHBTN && LA3_0 <= RGLT_STRONG)) {
                                    alt3 = 1;
                                }
                                switch (alt3) {
                                    case 1:
                                        {
                                            {
                                                _last = (CommonTree) input.LT(1);
                                                pushFollow(FOLLOW_rglt_in_influence127);
                                                // Index 2 makes any strong node inside this
                                                // regulator fail the index check in rglt, and pssv
                                                // false keeps it from adding negated alternatives,
                                                // so this call only validates and copies the tree.
                                                pRglt = rglt(2, false);

                                                state._fsp--;

                                                stream_rglt.add(pRglt.getTree());

                                            }


                                        }
                                        break;

                                }


                                _last = (CommonTree) input.LT(1);
                                pMdlts = (CommonTree) match(input, INFL_MDLTS_CNDNSD, FOLLOW_INFL_MDLTS_CNDNSD_in_influence133);
                                stream_INFL_MDLTS_CNDNSD.add(pMdlts);



                                match(input, Token.UP, null);
                                // This local tree, including the strong group, is discarded by the
                                // rewrite further down, which rebuilds the influence without it.
                                adaptor.addChild(root_1, root_2);

                                _last = _save_last_2;
                            }


                        }
                        break;

                    }


                    // These fields must be set here, before the body's rglt call below, because
                    // rglt reads them while it builds alternatives; the double cast only changes
                    // the static type of the collected NAME list.
                    pssvCoInh = (List<CommonTree>) (List) list_pCoInh;
                    pssvMdlts = pMdlts;
                    // Null when the strong group had no regulator or was absent, so no conjunction
                    // wrapping happens in rglt.
                    pssvRglt = pRglt != null ? (CommonTree) pRglt.getTree() : null;

                    _last = (CommonTree) input.LT(1);
                    {
                        CommonTree _save_last_2 = _last;
                        CommonTree _first_2 = null;
                        CommonTree root_2 = (CommonTree) adaptor.nil();

                        int alt5 = 2;
                        int LA5_0 = input.LA(1);

                        // The body root must be PSTV or NGTV; any other type throws
                        // NoViableAltException, which the catch below reports before recovering.
                        if (LA5_0 == PSTV) {
                            alt5 = 1;
                        }
                        else if (LA5_0 == NGTV) {
                            alt5 = 2;
                        }
                        else {
                            NoViableAltException nvae =
                                    new NoViableAltException("", 5, 0, input);

                            throw nvae;
                        }
                        switch (alt5) {
                            case 1:
                            {
                                _last = (CommonTree) input.LT(1);
                                p = (CommonTree) match(input, PSTV, FOLLOW_PSTV_in_influence159);
                                stream_PSTV.add(p);


                            }
                            break;
                            case 2:
                            {
                                _last = (CommonTree) input.LT(1);
                                p = (CommonTree) match(input, NGTV, FOLLOW_NGTV_in_influence163);
                                stream_NGTV.add(p);


                            }
                            break;

                        }


                        // The body's children follow in fixed order: NAME nodes, one modalities
                        // node, then exactly one regulator.
                        match(input, Token.DOWN, null);
                        loop:
                        while (true) {
                            int alt6 = 2;
                            int LA6_0 = input.LA(1);

                            if (LA6_0 == NAME) {
                                alt6 = 1;
                            }


                            switch (alt6) {
                                case 1:
                                {
                                    _last = (CommonTree) input.LT(1);
                                    cI = (CommonTree) match(input, NAME, FOLLOW_NAME_in_influence168);
                                    stream_NAME.add(cI);


                                    if (list_cI == null) list_cI = new ArrayList<>();
                                    list_cI.add(cI);


                                }
                                break;

                                default:
                                    break loop;
                            }
                        }

                        _last = (CommonTree) input.LT(1);
                        im = (CommonTree) match(input, INFL_MDLTS_CNDNSD, FOLLOW_INFL_MDLTS_CNDNSD_in_influence173);
                        stream_INFL_MDLTS_CNDNSD.add(im);


                        _last = (CommonTree) input.LT(1);
                        pushFollow(FOLLOW_rglt_in_influence177);
                        // Index 0 marks this as the top of the body regulator, and the flag is
                        // true only when a strong group was matched; together they decide where
                        // rglt adds alternatives to indcdBasis.
                        rg = rglt(0, pssv != null);

                        state._fsp--;

                        stream_rglt.add(rg.getTree());

                        match(input, Token.UP, null);
                        adaptor.addChild(root_1, root_2);

                        _last = _save_last_2;
                    }


                    // An NGTV body yields a compound rooted at the act token, and a PSTV body one
                    // rooted at the rpr token; the node is new for each influence, so children
                    // never leak between influences.
                    indcdCmpnd = p.getType() == NGTV ? (new CommonTree(CEq_commonTree.actToken)) : (new CommonTree(CEq_commonTree.rprToken));
                    // see rglt -- sequentially through the rglt they accumulate indcdAlts at the root
                    @SuppressWarnings("unchecked")
                    ArrayList<List> dsj = new CEq_crossProduct().crossProduct(indcdBasis, env.crossmax(), env.debugProgress());
                    for (List<preInfl> cnj : dsj) {
                        //    no empty conjunctions allowed
                        if (!cnj.isEmpty()) {
                            for (preInfl pI : cnj) {
                                // Names are duplicated so the same NAME nodes are not moved out of
                                // the preInfl trees that other conjunctions may still copy from.
                                if (pI.coInh != null) for (CommonTree name : pI.coInh)
                                    indcdCmpnd.addChild(CEq_commonTree.dplctTree(name));
                            }
                            // start compound Mdlts with neutral Mdlts
                            CEq_spec_inflMdlts cmpndMdlt = new CEq_spec_inflMdlts(
                                    new CEq_gnrcInflMdlt<>(null, true),
                                    new CEq_gnrcInflMdlt<>(null, true),
                                    new CEq_ordr_gnrcInflMdlt<>(null, true),
                                    new CEq_rlOrSbLc_gnrcInflMdlt<>(null, true),
                                    new CEq_sbLc_gnrcInflMdlt<>(null, true),
                                    new CEq_gnrcInflMdlt<>(null, true)
                            );
                            // Every non-null modalities entry is merged into the neutral start, so
                            // a conjunction whose entries all have null mdlts keeps the neutral
                            // modalities.
                            for (preInfl pI : cnj) if (pI.mdlts != null)
                                cmpndMdlt.merge(((CEq_mdltsTree) pI.mdlts).mdlts());

                            // The modalities string is computed only when printing is requested
                            // for one of these four stages, and is skipped otherwise.
                            if (env.ppRqstd(CEq_enums.CEq_STAGES.Mdlt)
                                    || env.ppRqstd(CEq_enums.CEq_STAGES.Strong)
                                    || env.ppRqstd(CEq_enums.CEq_STAGES.Inhib)
                                    || env.ppRqstd(CEq_enums.CEq_STAGES.Linear)) cmpndMdlt.dtrmnMdltsString();

                            // The merged result is wrapped in a node typed INFL_MDLTS_CNDNSD, the
                            // same type the merge loop casts back to CEq_mdltsTree.
                            indcdCmpnd.addChild(new CEq_mdltsTree(INFL_MDLTS_CNDNSD, cmpndMdlt));
                            CommonTree cnjTree = new CommonTree(CEq_commonTree.cnjToken);
                            // Regulators are copied for the same reason as the names. A
                            // conjunction of two preInfl with names [x] and null thus adds x, one
                            // modalities node and one conjunction with two children: three
                            // children in all.
                            for (preInfl pI : cnj) cnjTree.addChild(CEq_commonTree.dplctTree(pI.rgltrs));
                            indcdCmpnd.addChild(cnjTree);
                        }
                    }


                    match(input, Token.UP, null);
                    adaptor.addChild(root_0, root_1);
                    _last = _save_last_1;
                }
            }

            retval.tree = root_0;

            // Rewrite streams over the matched nodes; stream_cI wraps the body's NAME list, which
            // may be null, in which case hasNext is false at once.
            RewriteRuleNodeStream stream_p = new RewriteRuleNodeStream(adaptor, "token p", p);
            RewriteRuleNodeStream stream_im = new RewriteRuleNodeStream(adaptor, "token im", im);
            RewriteRuleNodeStream stream_ic = new RewriteRuleNodeStream(adaptor, "token ic", ic);
            RewriteRuleNodeStream stream_cI = new RewriteRuleNodeStream(adaptor, "token cI", list_cI);
            RewriteRuleSubtreeStream stream_subj = new RewriteRuleSubtreeStream(adaptor, "wildcard subj", subj);
            RewriteRuleSubtreeStream stream_rg = new RewriteRuleSubtreeStream(adaptor, "rule rg", rg != null ? (CommonTree) rg.getTree() : null);
            RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.getTree() : null);

            root_0 = (CommonTree) adaptor.nil();
            {
                // the induced compound is attached only when it has children
                if (indcdCmpnd.getChildCount() == 0) {
                    CommonTree root_3 = (CommonTree) adaptor.nil();
                    // Rebuilds ^(INFL_CNDNSD subj ^(PSTV|NGTV NAME* INFL_MDLTS_CNDNSD rglt)),
                    // leaving out the RGLT_STRONG group matched earlier.
                    root_3 = (CommonTree) adaptor.becomeRoot(stream_ic.nextNode(), root_3);

                    adaptor.addChild(root_3, stream_subj.nextTree());
                    CommonTree root_2 = (CommonTree) adaptor.nil();
                    root_2 = (CommonTree) adaptor.becomeRoot(stream_p.nextNode(), root_2);

                    while (stream_cI.hasNext()) {
                        adaptor.addChild(root_2, stream_cI.nextNode());

                    }
                    // The stream is rewound after every name has been added, so a second use would
                    // start from the first name again.
                    stream_cI.reset();
                    adaptor.addChild(root_2, stream_im.nextNode());
                    // The regulator comes from the rglt result, in which strong nodes have already
                    // been replaced by their inner regulator.
                    adaptor.addChild(root_2, stream_rg.nextTree());

                    adaptor.addChild(root_3, root_2);

                    adaptor.addChild(root_0, root_3);
                }
                else {
                    // Same shape as the branch above, with indcdCmpnd added after the sign subtree
                    // as the last child of INFL_CNDNSD.
                    CommonTree root_3 = (CommonTree) adaptor.nil();
                    root_3 = (CommonTree) adaptor.becomeRoot(stream_ic.nextNode(), root_3);

                    adaptor.addChild(root_3, stream_subj.nextTree());
                    CommonTree root_2 = (CommonTree) adaptor.nil();
                    root_2 = (CommonTree) adaptor.becomeRoot(stream_p.nextNode(), root_2);

                    while (stream_cI.hasNext()) {
                        adaptor.addChild(root_2, stream_cI.nextNode());

                    }
                    stream_cI.reset();
                    adaptor.addChild(root_2, stream_im.nextNode());
                    adaptor.addChild(root_2, stream_rg.nextTree());

                    adaptor.addChild(root_3, root_2);
                    adaptor.addChild(root_3, indcdCmpnd);
                    adaptor.addChild(root_0, root_3);
                }

            }

            retval.tree = root_0;

            // Post-processing turns the single-child nil root into the INFL_CNDNSD node itself.
            retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);


        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    public static class rglt_return extends TreeRuleReturnScope {
        CommonTree tree;

        public CommonTree getTree() {
            return tree;
        }
    }

    // Parses one regulator node and returns its rewritten tree, dispatching on the node type.
    // bangIndx tracks position: 0 is the top of a body regulator (also inside top-level
    // disjunctions), 1 is the tail of a top-level inhibition, and 2 or more is anywhere else. pssv
    // is true when the enclosing influence had a strong group. At index 0 with pssv, each case
    // builds negated alternatives for indcdBasis, and strong nodes at index 1 add their own
    // alternatives to indcdAlts.
    public final CEq_d_deStrong.rglt_return rglt(int bangIndx, boolean pssv) throws RecognitionException {
        CEq_d_deStrong.rglt_return retval = new CEq_d_deStrong.rglt_return();
        retval.start = input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;

        CommonTree e = null;
        CommonTree rs = null;
        CommonTree im = null;
        CommonTree RGLT_INHBTN4 = null;
        CommonTree RGLT_DSJNCT6 = null;
        CommonTree RGLT_CNJNCT8 = null;
        CommonTree ns = null;
        List<Object> list_ns = null;
        List<Object> list_r = null;
        TreeRuleReturnScope hdMd = null;
        TreeRuleReturnScope i = null;
        TreeRuleReturnScope m = null;
        TreeRuleReturnScope rglt5 = null;
        TreeRuleReturnScope rglt7 = null;
        RuleReturnScope r = null;
        CommonTree e_tree = null;
        CommonTree rs_tree = null;
        CommonTree im_tree = null;
        CommonTree RGLT_INHBTN4_tree = null;
        CommonTree RGLT_DSJNCT6_tree = null;
        CommonTree RGLT_CNJNCT8_tree = null;
        CommonTree ns_tree = null;
        RewriteRuleNodeStream stream_RGLT_STRONG = new RewriteRuleNodeStream(adaptor, "token RGLT_STRONG");
        RewriteRuleNodeStream stream_INFL_MDLTS_CNDNSD = new RewriteRuleNodeStream(adaptor, "token INFL_MDLTS_CNDNSD");
        RewriteRuleNodeStream stream_NAME = new RewriteRuleNodeStream(adaptor, "token NAME");
        RewriteRuleSubtreeStream stream_rglt = new RewriteRuleSubtreeStream(adaptor, "rule rglt");

        try {
            int alt11 = 5;
            // Exactly five regulator types are accepted; any other node, including RGLT_INDRCT,
            // throws NoViableAltException.
            switch (input.LA(1)) {
                case RGLT_INHBTN:
                    alt11 = 1;
                    break;
                case RGLT_DSJNCT:
                    alt11 = 2;
                    break;
                case RGLT_CNJNCT:
                    alt11 = 3;
                    break;
                case RGLT_ENTT:
                    alt11 = 4;
                    break;
                case RGLT_STRONG:
                    alt11 = 5;
                    break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 11, 0, input);

                    throw nvae;
            }
            switch (alt11) {
                case 1:
                {
                    root_0 = (CommonTree) adaptor.nil();

                    _last = (CommonTree) input.LT(1);
                    {
                        CommonTree _save_last_1 = _last;
                        CommonTree _first_1 = null;
                        CommonTree root_1 = (CommonTree) adaptor.nil();

                        _last = (CommonTree) input.LT(1);
                        RGLT_INHBTN4 = (CommonTree) match(input, RGLT_INHBTN, FOLLOW_RGLT_INHBTN_in_rglt274);
                        RGLT_INHBTN4_tree = (CommonTree) adaptor.dupNode(RGLT_INHBTN4);


                        root_1 = (CommonTree) adaptor.becomeRoot(RGLT_INHBTN4_tree, root_1);

                        match(input, Token.DOWN, null);
                        _last = (CommonTree) input.LT(1);
                        pushFollow(FOLLOW_rglt_in_rglt278);
                        // The head is parsed at index 2, so it may hold no strong node and adds no
                        // alternatives.
                        hdMd = rglt(2, pssv);

                        state._fsp--;

                        adaptor.addChild(root_1, hdMd.getTree());

                        // Resetting here, between head and tail, matters: strong nodes in the tail
                        // append to this new list, and indcdBasis picks it up below.
                        if (bangIndx == 0) indcdAlts = new ArrayList<>();
                        _last = (CommonTree) input.LT(1);
                        pushFollow(FOLLOW_rglt_in_rglt296);
                        // At the top level the tail gets index 1, which is what case 5 requires;
                        // an inhibition at index 1 passes 2, and one at index 2 passes 3, so
                        // strong nodes deeper down are rejected.
                        rglt5 = rglt(bangIndx + 1, pssv);

                        state._fsp--;

                        adaptor.addChild(root_1, rglt5.getTree());

                        // With a strong group present, a negated copy of the head becomes a
                        // further alternative, carrying the group's modalities and names.
                        if (bangIndx == 0 && pssv) {
                            CommonTree negHeadMdtr = CEq_commonTree.dplctTree(hdMd != null ? (CommonTree) hdMd.getTree() : null);
                            CEq_commonTree.negate(negHeadMdtr);
                            // With a group regulator r, the alternative becomes the conjunction of
                            // a copy of r with the negated head, and not the negated head alone.
                            if (pssvRglt != null) {

                                CommonTree cnj = new CommonTree(CEq_commonTree.cnjToken);
                                cnj.addChild(CEq_commonTree.dplctTree(pssvRglt));
                                cnj.addChild(negHeadMdtr);
                                negHeadMdtr = cnj;
                            }
                            indcdAlts.add(new preInfl(negHeadMdtr, pssvMdlts, pssvCoInh));

                        }
                        // Only a non-empty list enters the basis, so a top-level inhibition
                        // without strong tail nodes and without pssv adds nothing to the cross
                        // product.
                        if (bangIndx == 0 && !indcdAlts.isEmpty()) indcdBasis.add(indcdAlts);


                        match(input, Token.UP, null);
                        adaptor.addChild(root_0, root_1);

                        _last = _save_last_1;
                    }


                }
                break;
                case 2:
                {
                    root_0 = (CommonTree) adaptor.nil();

                    _last = (CommonTree) input.LT(1);
                    {
                        CommonTree _save_last_1 = _last;
                        CommonTree _first_1 = null;
                        CommonTree root_1 = (CommonTree) adaptor.nil();

                        _last = (CommonTree) input.LT(1);
                        RGLT_DSJNCT6 = (CommonTree) match(input, RGLT_DSJNCT, FOLLOW_RGLT_DSJNCT_in_rglt314);
                        RGLT_DSJNCT6_tree = (CommonTree) adaptor.dupNode(RGLT_DSJNCT6);


                        // A disjunction keeps its own node as root and passes bangIndx unchanged
                        // to every child, so each disjunct at the top level acts as a top-level
                        // regulator and may add its own list to indcdBasis.
                        root_1 = (CommonTree) adaptor.becomeRoot(RGLT_DSJNCT6_tree, root_1);

                        {
                            // The child list is optional: a disjunction node without children
                            // yields just the copied node.
                            if (input.LA(1) == Token.DOWN) {
                                match(input, Token.DOWN, null);

                                loop:
                                while (true) {
                                    int alt8 = 2;
                                    int LA8_0 = input.LA(1);

                                    // Same regulator-type test as in influence; the first
                                    // non-regulator child ends the loop before UP is matched.
                                    if ((LA8_0 >= RGLT_CNJNCT && LA8_0 <= RGLT_ENTT) || (LA8_0 >= RGLT_INHBTN && LA8_0 <= RGLT_STRONG)) {
                                        alt8 = 1;
                                    }


                                    switch (alt8) {
                                        case 1:
                                        {
                                            _last = (CommonTree) input.LT(1);
                                            pushFollow(FOLLOW_rglt_in_rglt316);
                                            // Two top-level inhibitions inside one disjunction,
                                            // each with strong tail nodes, add two lists to
                                            // indcdBasis, which the cross product in influence
                                            // then combines.
                                            rglt7 = rglt(bangIndx, pssv);

                                            state._fsp--;

                                            adaptor.addChild(root_1, rglt7.getTree());

                                        }
                                        break;

                                        default:
                                            break loop;
                                    }
                                }


                                match(input, Token.UP, null);
                            }


                        }


                        adaptor.addChild(root_0, root_1);

                        _last = _save_last_1;
                    }


                }
                break;
                case 3:
                {
                    root_0 = (CommonTree) adaptor.nil();

                    _last = (CommonTree) input.LT(1);
                    {
                        CommonTree _save_last_1 = _last;
                        CommonTree _first_1 = null;
                        CommonTree root_1 = (CommonTree) adaptor.nil();

                        _last = (CommonTree) input.LT(1);
                        RGLT_CNJNCT8 = (CommonTree) match(input, RGLT_CNJNCT, FOLLOW_RGLT_CNJNCT_in_rglt326);
                        RGLT_CNJNCT8_tree = (CommonTree) adaptor.dupNode(RGLT_CNJNCT8);


                        // A conjunction's children are parsed at index 2, so no strong node may
                        // appear inside one.
                        root_1 = (CommonTree) adaptor.becomeRoot(RGLT_CNJNCT8_tree, root_1);

                        {
                            if (input.LA(1) == Token.DOWN) {
                                match(input, Token.DOWN, null);
                                {
                                    loop:
                                    while (true) {
                                        int alt9 = 2;
                                        int LA9_0 = input.LA(1);

                                        if ((LA9_0 >= RGLT_CNJNCT && LA9_0 <= RGLT_ENTT) || (LA9_0 >= RGLT_INHBTN && LA9_0 <= RGLT_STRONG)) {
                                            alt9 = 1;
                                        }


                                        switch (alt9) {
                                            case 1:
                                            {
                                                _last = (CommonTree) input.LT(1);
                                                pushFollow(FOLLOW_rglt_in_rglt330);
                                                r = rglt(2, pssv);

                                                state._fsp--;

                                                adaptor.addChild(root_1, r.getTree());

                                                if (list_r == null) list_r = new ArrayList<>();
                                                // Child trees are kept so the top-level case below
                                                // can negate each conjunct.
                                                list_r.add(r.getTree());


                                            }
                                            break;

                                            default:
                                                break loop;
                                        }
                                    }


                                }

                                match(input, Token.UP, null);
                            }


                        }


                        adaptor.addChild(root_0, root_1);

                        _last = _save_last_1;
                    }

                    // At the top level with a strong group, the whole conjunction yields one
                    // alternative: a disjunction of negated copies of its conjuncts. For a
                    // conjunction of a and b this is dsj(not a, not b), which becomes cnj(r,
                    // dsj(not a, not b)) when the group has a regulator r.
                    if (bangIndx == 0 && pssv) {
                        indcdAlts = new ArrayList<>();
                        CommonTree dsj = new CommonTree(CEq_commonTree.dsjToken);
                        for (Object t : list_r) {
                            CommonTree negCnjnct = CEq_commonTree.dplctTree((CommonTree) t);
                            CEq_commonTree.negate(negCnjnct);
                            dsj.addChild(negCnjnct);
                        }
                        if (pssvRglt != null) {

                            CommonTree cnj = new CommonTree(CEq_commonTree.cnjToken);
                            cnj.addChild(CEq_commonTree.dplctTree(pssvRglt));
                            cnj.addChild(dsj);
                            dsj = cnj;
                        }
                        indcdAlts.add(new preInfl(dsj, pssvMdlts, pssvCoInh));
                        // The single alternative forms its own list in the basis, so it appears in
                        // every conjunction the cross product returns.
                        indcdBasis.add(indcdAlts);
                    }

                }
                break;
                case 4:
                {
                    root_0 = (CommonTree) adaptor.nil();

                    _last = (CommonTree) input.LT(1);
                    // An entity is a single node with no children, copied as is into the output.
                    e = (CommonTree) match(input, RGLT_ENTT, FOLLOW_RGLT_ENTT_in_rglt376);
                    e_tree = (CommonTree) adaptor.dupNode(e);


                    adaptor.addChild(root_0, e_tree);


                    // At the top level with a strong group, the negated entity copy, optionally
                    // conjoined with the group's regulator, is the only alternative of a new list.
                    if (bangIndx == 0 && pssv) {
                        indcdAlts = new ArrayList<>();
                        CommonTree negEntt = CEq_commonTree.dplctTree(e_tree);
                        CEq_commonTree.negate(negEntt);
                        if (pssvRglt != null) {

                            CommonTree cnj = new CommonTree(CEq_commonTree.cnjToken);
                            cnj.addChild(CEq_commonTree.dplctTree(pssvRglt));
                            cnj.addChild(negEntt);
                            negEntt = cnj;
                        }
                        indcdAlts.add(new preInfl(negEntt, pssvMdlts, pssvCoInh));
                        indcdBasis.add(indcdAlts);
                    }


                }
                break;
                case 5:
                {
                    _last = (CommonTree) input.LT(1);
                    {
                        CommonTree _save_last_1 = _last;
                        CommonTree _first_1 = null;
                        CommonTree root_1 = (CommonTree) adaptor.nil();

                        _last = (CommonTree) input.LT(1);
                        // A strong node has the children: inner regulator, NAME nodes, optional
                        // extra regulator, modalities node.
                        rs = (CommonTree) match(input, RGLT_STRONG, FOLLOW_RGLT_STRONG_in_rglt389);
                        stream_RGLT_STRONG.add(rs);


                        match(input, Token.DOWN, null);
                        _last = (CommonTree) input.LT(1);
                        pushFollow(FOLLOW_rglt_in_rglt393);
                        // The inner regulator and the optional extra one are parsed at index 2, so
                        // strong nodes cannot nest.
                        i = rglt(2, pssv);

                        state._fsp--;

                        stream_rglt.add(i.getTree());

                        loop:
                        while (true) {
                            int alt10 = 2;
                            int LA10_0 = input.LA(1);

                            if (LA10_0 == NAME) {
                                alt10 = 1;
                            }


                            switch (alt10) {
                                case 1:
                                {
                                    _last = (CommonTree) input.LT(1);
                                    ns = (CommonTree) match(input, NAME, FOLLOW_NAME_in_rglt398);
                                    stream_NAME.add(ns);


                                    // Null when no names follow, in which case the preInfl below
                                    // gets null co-inhibitors.
                                    if (list_ns == null) list_ns = new ArrayList<>();
                                    list_ns.add(ns);


                                }
                                break;

                                default:
                                    break loop;
                            }
                        }

                        int alt12 = 2;
                        int LA12_0 = input.LA(1);

                        if ((LA12_0 >= RGLT_CNJNCT && LA12_0 <= RGLT_ENTT) || (LA12_0 >= RGLT_INHBTN && LA12_0 <= RGLT_STRONG)) {
                            alt12 = 1;
                        }
                        switch (alt12) {
                            case 1:
                            {
                                _last = (CommonTree) input.LT(1);
                                pushFollow(FOLLOW_rglt_in_rglt403);
                                m = rglt(2, pssv);

                                state._fsp--;

                                stream_rglt.add(m.getTree());

                            }
                            break;

                        }


                        _last = (CommonTree) input.LT(1);
                        im = (CommonTree) match(input, INFL_MDLTS_CNDNSD, FOLLOW_INFL_MDLTS_CNDNSD_in_rglt409);
                        stream_INFL_MDLTS_CNDNSD.add(im);



                        match(input, Token.UP, null);
                        adaptor.addChild(root_0, root_1);

                        _last = _save_last_1;
                    }

                    // Allowed only in the tail of a top-level inhibition, directly or through
                    // disjunctions, which pass the index through unchanged; indcdAlts has then
                    // already been reset by that inhibition.
                    if (bangIndx == 1) {
                        // Called on the inner regulator that stays in the output; the indirect
                        // form below is applied only to a duplicate.
                        CEq_commonTree.confirmIndcr(i != null ? (CommonTree) i.getTree() : null);

                        CommonTree rg = null;
                        CommonTree indInhb = CEq_commonTree.dplctTree(i != null ? (CommonTree) i.getTree() : null);
                        CEq_commonTree.indirectify(indInhb);
                        // With an extra regulator m, the alternative is cnj(m, indirect copy of
                        // the inner regulator); without one, it is the indirect copy alone.
                        if ((m != null ? (CommonTree) m.getTree() : null) != null) {
                            rg = new CommonTree(CEq_commonTree.cnjToken);
                            rg.addChild(m != null ? (CommonTree) m.getTree() : null);
                            rg.addChild(indInhb);
                        }
                        else rg = indInhb;
                        // Unlike the negated alternatives built from pssv, this one carries the
                        // strong node's own modalities and names.
                        indcdAlts.add(new preInfl(rg, im, list_ns));
                    }
                    else {
                        // A strong node at any other index stops processing with the syntax error
                        // below.
                        CEq_feedback.exit(CEq_feedback.ERR.Syntax_error,
                                "The specification contains a '!' that does not occur outermost or inside only ':'s, " +
                                        "and on the right of exactly one '|--'.\n" +
                                        "('!' may not occur inside '&', '!', '^', on the right of other than one '|--', and/or on the left of '|--'s.)");

                    }

                    retval.tree = root_0;

                    // The rewrite keeps only the inner regulator, so in the output the strong
                    // node, its names, its extra regulator and its modalities are replaced by i.
                    RewriteRuleSubtreeStream stream_i = new RewriteRuleSubtreeStream(adaptor, "rule i", i != null ? (CommonTree) i.getTree() : null);
                    RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(adaptor, "rule retval", retval != null ? retval.getTree() : null);

                    root_0 = (CommonTree) adaptor.nil();
                    {
                        adaptor.addChild(root_0, stream_i.nextTree());

                    }

                    retval.tree = root_0;
                }
                break;

            }
            // In every case the result passes through post-processing, so a nil root with one
            // child yields that child itself.
            retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);


        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        return retval;
    }

    // Follow sets that pushFollow and match hand to the runtime for error reporting and recovery,
    // one per matched element or rule call.
    public static final BitSet FOLLOW_influence_in_deStrong72 = new BitSet(new long[]{576460752303423488L});
    public static final BitSet FOLLOW_EOF_in_deStrong75 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_CNDNSD_in_influence98 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_RGLT_STRONG_in_influence116 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_DEFERRED_in_influence118 = new BitSet(new long[]{1152921504606846976L, 1935140464902144L});
    public static final BitSet FOLLOW_NAME_in_influence122 = new BitSet(new long[]{1152921504606846976L, 1935140464902144L});
    public static final BitSet FOLLOW_rglt_in_influence127 = new BitSet(new long[]{1152921504606846976L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_influence133 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_PSTV_in_influence159 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_NGTV_in_influence163 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_NAME_in_influence168 = new BitSet(new long[]{1152921504606846976L, 16384L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_influence173 = new BitSet(new long[]{0x0000000000000000L, 1935140464885760L});
    public static final BitSet FOLLOW_rglt_in_influence177 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_RGLT_INHBTN_in_rglt274 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt278 = new BitSet(new long[]{0x0000000000000000L, 1935140464885760L});
    public static final BitSet FOLLOW_rglt_in_rglt296 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_RGLT_DSJNCT_in_rglt314 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt316 = new BitSet(new long[]{0x0000000000000008L, 1935140464885760L});
    public static final BitSet FOLLOW_RGLT_CNJNCT_in_rglt326 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt330 = new BitSet(new long[]{0x0000000000000008L, 1935140464885760L});
    public static final BitSet FOLLOW_RGLT_ENTT_in_rglt376 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_RGLT_STRONG_in_rglt389 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt393 = new BitSet(new long[]{1152921504606846976L, 1935140464902144L});
    public static final BitSet FOLLOW_NAME_in_rglt398 = new BitSet(new long[]{1152921504606846976L, 1935140464902144L});
    public static final BitSet FOLLOW_rglt_in_rglt403 = new BitSet(new long[]{1152921504606846976L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_rglt409 = new BitSet(new long[]{0x0000000000000008L});

}
