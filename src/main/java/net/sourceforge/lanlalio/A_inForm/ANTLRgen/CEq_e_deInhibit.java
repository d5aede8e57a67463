/*
 * Rewrites parsed influence trees so that each regulator inhibition node is replaced by an
 * equivalent conjunction, and copies every other node through unchanged. The entry rule deInhibit
 * stores three option flags and then walks a stream of INFL_CNDNSD subtrees until EOF, calling
 * influence for each one. influence copies the head and modality structure and hands each
 * regulator expression to rglt with depth 0. rglt recurses through disjunctions, conjunctions,
 * entity leaves and inhibitions, and the inhibition branch is the only place that reads the option
 * flags and the shared xorTree field. The options must be set through deInhibit before the other
 * rules run, because influence and rglt do not set them themselves.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_commonTree;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleNodeStream;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

/**
 * A TreeParser reads a flattened node stream in which Token.DOWN and Token.UP mark entering and
 * leaving a node's children, so every match of DOWN in the rules below must be paired with a
 * matching UP.
 */
public class CEq_e_deInhibit extends TreeParser {
    /**
     * The index of each name is its token type: the first four entries are the reserved types 0 to
     * 3, so for example tokenNames[4] is "ABSTR" and ABSTR is 4. Entries must stay in step with
     * the constants below, because error messages look names up by type.
     */
    public static final String[] tokenNames = new String[]{
            "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX",
            "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA",
            "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS", "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM",
            "DGRM_FILTER", "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL",
            "EXOGENIC", "EXO_INF", "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP",
            "GRT_EQ", "GRT_THN", "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD",
            "INFL_MDLTS_CNDNSD", "INFL_MDLTS_SPCFD", "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ",
            "LSS_THN", "LVLING", "MACRO", "MACRO_PARAM", "MAX", "MDTN", "MDTR", "MIN", "MIXED", "MUTEXCL", "NAME",
            "NAME_char", "NGTV", "NL", "NMBR", "NONE", "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT",
            "OI_SUBJ", "OK", "OUTER", "OUTGO", "OUTTAKE_CLSE", "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB",
            "PSTV", "PULL", "PUSH", "PUSHPULL", "QUOTTN", "RANGE", "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN",
            "RGLT_CNJNCT", "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", "RGLT_INHBTN", "RGLT_STRONG", "SCHM",
            "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", "SEED", "SEED_CNDNSD", "SHARP", "SILENCE", "SINK", "SITU", "SLTN",
            "SLVNT", "SNTNC_CLSE", "SPACE", "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", "SRCE", "STPWS", "STT_REPT", "SUBJ",
            "SUBJ_ALT", "SUBJ_ENTT", "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", "VANISH", "VANISH_OK", "WARN_MISS",
            "WELLFND"
    };
    /**
     * EOF uses the runtime's end-of-stream type, which deInhibit matches after the last influence
     * subtree.
     */
    public static final int EOF = -1;
    /**
     * Node types are compared against these numbers, so they must agree with the types in the
     * trees this parser is given; a renumbered constant would make the rules reject or misroute
     * nodes.
     */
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
    /**
     * rglt treats the types from RGLT_CNJNCT to RGLT_ENTT (109 to 111) as one range, and that
     * range includes RGLT_DSJNCT at 110, so reordering these three values would change which nodes
     * the start test accepts.
     */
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
    /**
     * Each FOLLOW set is either passed to match or pushed with pushFollow before a sub-rule call
     * and popped afterwards with state._fsp--; the runtime uses this stack to compute
     * resynchronisation sets when a match fails.
     */
    public static final BitSet FOLLOW_influence_in_deInhibit73 = new BitSet(new long[]{576460752303423488L});
    public static final BitSet FOLLOW_EOF_in_deInhibit76 = new BitSet(new long[]{2});
    public static final BitSet FOLLOW_INFL_CNDNSD_in_influence90 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_set_in_influence100 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_NAME_in_influence107 = new BitSet(new long[]{1152921504606846976L, 16384});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_influence110 = new BitSet(new long[]{0, 809240558043136L});
    public static final BitSet FOLLOW_rglt_in_influence112 = new BitSet(new long[]{1152921504606846984L, 16384});
    public static final BitSet FOLLOW_RGLT_DSJNCT_in_rglt143 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_rglt_in_rglt145 = new BitSet(new long[]{8, 809240558043136L});
    public static final BitSet FOLLOW_RGLT_CNJNCT_in_rglt159 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_rglt_in_rglt161 = new BitSet(new long[]{8, 809240558043136L});
    public static final BitSet FOLLOW_RGLT_ENTT_in_rglt170 = new BitSet(new long[]{2});
    public static final BitSet FOLLOW_RGLT_INHBTN_in_rglt177 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_rglt_in_rglt181 = new BitSet(new long[]{0, 809240558043136L});
    public static final BitSet FOLLOW_rglt_in_rglt186 = new BitSet(new long[]{8});
    /**
     * Every output node is created, duplicated or attached through this adaptor, so a replacement
     * adaptor has to be set before a rule is called.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    /**
     * Set only by deInhibit and read only in the inhibition branch of rglt; when false that branch
     * never builds the extra disjunction.
     */
    private boolean algDNF;
    /**
     * When true, the inhibition branch builds no disjunction at any depth, overriding algDNF and
     * expandAll.
     */
    private boolean expandNone;
    /**
     * When true, inhibitions at depth 0 also receive the disjunction; when false only inhibitions
     * at depth 1 or more do.
     */
    private boolean expandAll;
    /**
     * Holds the alternative built for the inhibition currently being rewritten; it is assigned
     * after both recursive rglt calls for that inhibition have returned and is consumed straight
     * away, so nested inhibitions that overwrite it do not disturb the outer one.
     */
    private CommonTree xorTree;

    /**
     * Uses a fresh RecognizerSharedState, so error and follow-stack state is not shared with any
     * other recognizer.
     */
    public CEq_e_deInhibit(TreeNodeStream treeNodeStream) {
        this(treeNodeStream, new RecognizerSharedState());
    }

    /**
     * All three options start as false, which is the state influence and rglt see if they are
     * called without going through deInhibit.
     */
    public CEq_e_deInhibit(TreeNodeStream treeNodeStream, RecognizerSharedState recognizerSharedState) {
        super(treeNodeStream, recognizerSharedState);
        this.algDNF = false;
        this.expandNone = false;
        this.expandAll = false;
        this.xorTree = null;
    }

    /**
     * No delegate grammars are used, so the array is empty.
     */
    public TreeParser[] getDelegates() {
        return new TreeParser[0];
    }

    /**
     * Replaces the adaptor used for all later tree building; trees already built are not affected.
     */
    public void setTreeAdaptor(TreeAdaptor treeAdaptor) {
        this.adaptor = treeAdaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return this.adaptor;
    }

    @Override  // org.antlr.runtime.BaseRecognizer
    public String[] getTokenNames() {
        return tokenNames;
    }

    @Override  // org.antlr.runtime.BaseRecognizer
    public String getGrammarFileName() {
        return "./src/antlr/CEq_e_deInhibit.g";
    }

    @Override  // org.antlr.runtime.BaseRecognizer
    public void displayRecognitionError(String[] names, RecognitionException recognitionException) {
        // Instead of printing, the runtime's error header and message are joined with ": " and
        // passed to CEq_feedback.exit with the Internal_syntax_error code.
        String errorHeader = getErrorHeader(recognitionException);
        String errorMessage = getErrorMessage(recognitionException, names);
        CEq_feedback.exit(CEq_feedback.ERR.Internal_syntax_error, errorHeader + ": " + errorMessage);
    }

    /**
     * Matches zero or more INFL_CNDNSD subtrees followed by EOF and returns them as a list under a
     * nil root. The three arguments configure how rglt rewrites inhibitions for the whole run.
     */
    public final deInhibit_return deInhibit(boolean useDNF, boolean noExpand, boolean allExpand) throws RecognitionException {
        deInhibit_return retval = new deInhibit_return();
        retval.start = this.input.LT(1);
        CommonTree root_0 = null;
        CommonTree _first_0 = null;
        CommonTree _last = null;
        TreeRuleReturnScope influence1 = null;
        CommonTree EOF2 = null;
        // The flags are stored before any sub-rule runs, because rglt reads them during the walk
        // below.
        this.algDNF = useDNF;
        this.expandNone = noExpand;
        this.expandAll = allExpand;

        try {
            // A nil root collects the converted influences as siblings, in input order.
            root_0 = (CommonTree) this.adaptor.nil();

            while (true) {
                int alt1 = 2;

                int LA1_0 = this.input.LA(1);

                // Any other lookahead falls through to the EOF match, so a stray top-level token
                // fails there.
                if (LA1_0 == INFL_CNDNSD) {
                    alt1 = 1;
                }

                switch (alt1) {
                    case 1 -> {
                        _last = (CommonTree) this.input.LT(1);
                        pushFollow(CEq_e_deInhibit.FOLLOW_influence_in_deInhibit73);
                        // influence returns a separate tree for each INFL_CNDNSD subtree, and that
                        // tree is appended as the next child of the list.
                        influence1 = influence();

                        // Pops the FOLLOW set pushed before the call; leaving it on the stack
                        // would distort the recovery sets used for later errors.
                        this.state._fsp--;
                        this.adaptor.addChild(root_0, influence1.getTree());
                    }

                    default -> {
                        _last = (CommonTree) this.input.LT(1);
                        // The EOF node is duplicated into the output as the last child, so the
                        // list always has at least one child.
                        EOF2 = (CommonTree) this.match(this.input, EOF, CEq_e_deInhibit.FOLLOW_EOF_in_deInhibit76);

                        CommonTree EOF_tree = (CommonTree) this.adaptor.dupNode(EOF2);

                        this.adaptor.addChild(root_0, EOF_tree);

                        // rulePostProcessing on a nil root with a single child returns that child,
                        // so input with no influences yields just the EOF node, while two
                        // influences yield the nil list of influence, influence, EOF.
                        retval.tree = (CommonTree) this.adaptor.rulePostProcessing(root_0);

                        return retval;
                    }
                }
            }
        } catch (org.antlr.runtime.RecognitionException recognitionException) {
            // reportError calls displayRecognitionError unless recovery is already in progress;
            // retval.tree is assigned only on the EOF path, so after an error the result's tree is
            // null.
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }

        return retval;
    }

    /**
     * Copies one INFL_CNDNSD subtree: its first child is copied whole, and each following PSTV or
     * NGTV child is rebuilt with its modality groups, whose regulator expressions go through rglt.
     */
    public final influence_return influence() throws RecognitionException {
        influence_return retval = new influence_return();
        retval.start = this.input.LT(1);
        CommonTree root_0 = null;
        CommonTree _first_0 = null;
        CommonTree _last = null;
        CommonTree INFL_CNDNSD3 = null;
        CommonTree wildcard4 = null;
        CommonTree set5 = null;
        CommonTree NAME6 = null;
        CommonTree infl_mdlts_cndnsd7 = null;
        TreeRuleReturnScope rglt8 = null;

        try {
            root_0 = (CommonTree) this.adaptor.nil();

            _last = (CommonTree) this.input.LT(1);
            CommonTree _save_last_1 = _last;
            CommonTree _first_1 = null;

            CommonTree root_1 = (CommonTree) this.adaptor.nil();

            _last = (CommonTree) this.input.LT(1);

            // A non-INFL_CNDNSD node here throws MismatchedTreeNodeException, which the catch
            // below reports.
            INFL_CNDNSD3 = (CommonTree) this.match(this.input, INFL_CNDNSD, CEq_e_deInhibit.FOLLOW_INFL_CNDNSD_in_influence90);

            CommonTree infl_cndnsd3_tree = (CommonTree) this.adaptor.dupNode(INFL_CNDNSD3);
            // The duplicated INFL_CNDNSD node becomes the root that collects every child matched
            // before the closing UP.
            root_1 = (CommonTree) this.adaptor.becomeRoot(infl_cndnsd3_tree, root_1);
            // DOWN: the INFL_CNDNSD node must have children.
            this.match(this.input, Token.DOWN, null);

            _last = (CommonTree) this.input.LT(1);
            wildcard4 = (CommonTree) this.input.LT(1);

            // matchAny consumes the whole subtree when the node has children, which is why the
            // copy below uses dupTree rather than dupNode: the first child can be any node, of any
            // shape.
            this.matchAny(this.input);

            CommonTree wildcard4_tree = (CommonTree) this.adaptor.dupTree(wildcard4);
            this.adaptor.addChild(root_1, wildcard4_tree);

            while (true) {
                int alt4 = 2;

                int LA4_0 = this.input.LA(1);

                // Zero or more PSTV/NGTV children follow the first one; anything else ends the
                // loop and must be the UP that closes INFL_CNDNSD.
                if (LA4_0 == NGTV || LA4_0 == PSTV) {
                    alt4 = 1;
                }

                switch (alt4) {
                    case 1 -> {
                        _last = (CommonTree) this.input.LT(1);

                        CommonTree _save_last_2 = _last;
                        CommonTree _first_2 = null;

                        CommonTree root_2 = (CommonTree) this.adaptor.nil();

                        set5 = (CommonTree) this.input.LT(1);

                        // The lookahead test above already guarantees one of the two types, so
                        // this set match consumes the node; the exception path is kept for the
                        // generic set-matching form.
                        if (this.input.LA(1) != NGTV && this.input.LA(1) != PSTV) {
                            MismatchedSetException mse = new MismatchedSetException(null, this.input);

                            throw mse;
                        } else {
                            this.input.consume();
                            CommonTree set5_tree = (CommonTree) this.adaptor.dupNode(set5);

                            root_2 = (CommonTree) this.adaptor.becomeRoot(set5_tree, root_2);
                            // Clears errorRecovery after a successful match, as match does, so
                            // later errors are reported again.
                            this.state.errorRecovery = false;

                            // A PSTV or NGTV node without children is followed directly by the
                            // next sibling or UP, not by DOWN, so it is copied as a leaf.
                            if (this.input.LA(1) == Token.DOWN) {
                                this.match(this.input, Token.DOWN, null);

                                modalities:
                                while (true) {
                                    int alt3 = 2;

                                    int LA3_0 = this.input.LA(1);

                                    // Children form groups of zero or more NAME nodes followed by
                                    // INFL_MDLTS_CNDNSD and one regulator subtree; for example
                                    // NAME NAME INFL_MDLTS_CNDNSD RGLT_ENTT is one group, and the
                                    // loop repeats for the next group.
                                    if (LA3_0 == INFL_MDLTS_CNDNSD || LA3_0 == NAME) {
                                        alt3 = 1;
                                    }

                                    switch (alt3) {
                                        case 1 -> {
                                            while (true) {
                                                int alt2 = 2;

                                                int LA2_0 = this.input.LA(1);

                                                if (LA2_0 == NAME) {
                                                    alt2 = 1;
                                                }

                                                switch (alt2) {
                                                    case 1 -> {
                                                        _last = (CommonTree) this.input.LT(1);

                                                        // Each NAME is copied as a sibling in the same flat
                                                        // child list, so group boundaries in the output are
                                                        // marked only by the INFL_MDLTS_CNDNSD nodes.
                                                        NAME6 = (CommonTree) this.match(this.input, NAME, CEq_e_deInhibit.FOLLOW_NAME_in_influence107);

                                                        CommonTree name6_tree = (CommonTree) this.adaptor.dupNode(NAME6);

                                                        this.adaptor.addChild(root_2, name6_tree);
                                                    }

                                                    default -> {
                                                        _last = (CommonTree) this.input.LT(1);

                                                        // Once the NAME nodes run out, INFL_MDLTS_CNDNSD is
                                                        // required, so a child list ending in a bare NAME,
                                                        // such as PSTV with the single child NAME, fails
                                                        // here with a mismatch on UP.
                                                        infl_mdlts_cndnsd7 = (CommonTree) this.match(this.input, INFL_MDLTS_CNDNSD, CEq_e_deInhibit.FOLLOW_INFL_MDLTS_CNDNSD_in_influence110);

                                                        CommonTree infl_mdlts_cndnsd7_tree = (CommonTree) this.adaptor.dupNode(infl_mdlts_cndnsd7);

                                                        this.adaptor.addChild(root_2, infl_mdlts_cndnsd7_tree);

                                                        _last = (CommonTree) this.input.LT(1);

                                                        pushFollow(CEq_e_deInhibit.FOLLOW_rglt_in_influence112);

                                                        // Each regulator expression starts at depth 0; rglt
                                                        // increases the depth only inside inhibitor
                                                        // operands.
                                                        rglt8 = rglt(0);

                                                        this.state._fsp--;
                                                        this.adaptor.addChild(root_2, rglt8.getTree());

                                                        // After a complete group, control returns to the
                                                        // outer loop to test for another group or the
                                                        // closing UP.
                                                        continue modalities;
                                                    }
                                                }
                                            }
                                        }

                                        // UP closes the PSTV/NGTV node.
                                        default -> this.match(this.input, Token.UP, null);
                                    }

                                    break;
                                }
                            }

                            // The rebuilt PSTV/NGTV node, with its child list, is added under the
                            // INFL_CNDNSD copy.
                            this.adaptor.addChild(root_1, root_2);
                            _last = _save_last_2;
                        }
                    }

                    default -> {
                        // This UP closes the INFL_CNDNSD node, and only then is the finished copy
                        // added to the nil root of this rule.
                        this.match(this.input, Token.UP, null);

                        this.adaptor.addChild(root_0, root_1);
                        _last = _save_last_1;

                        // rulePostProcessing unwraps the single-child nil root, so callers receive
                        // the INFL_CNDNSD copy itself.
                        retval.tree = (CommonTree) this.adaptor.rulePostProcessing(root_0);

                        return retval;
                    }
                }
            }
        } catch (org.antlr.runtime.RecognitionException recognitionException) {
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }

        return retval;
    }

    /**
     * Converts one regulator expression. Disjunctions and conjunctions are copied with their
     * operands converted recursively at the same depth, entity leaves are copied, and each
     * inhibition is replaced by a new RGLT_CNJNCT. depth counts how many inhibitor operands
     * enclose the current node.
     */
    public final rglt_return rglt(int depth) throws RecognitionException {
        rglt_return retval = new rglt_return();
        retval.start = this.input.LT(1);

        CommonTree root_0 = null;

        CommonTree _first_0 = null;
        CommonTree _last = null;
        CommonTree rc = null;
        CommonTree rglt_dsjnct9 = null;
        CommonTree rglt_entt12 = null;
        CommonTree rglt_inhbtn13 = null;
        TreeRuleReturnScope mdtr = null;
        TreeRuleReturnScope inhb = null;
        TreeRuleReturnScope rglt10 = null;
        TreeRuleReturnScope rglt11 = null;

        RewriteRuleNodeStream stream_RGLT_INHBTN = new RewriteRuleNodeStream(
            this.adaptor, "token RGLT_INHBTN");

        RewriteRuleSubtreeStream stream_rglt = new RewriteRuleSubtreeStream(this.adaptor, "rule rglt");

        try {
            int alt7 = 4;

            // Any other type, RGLT_INDRCT included, throws NoViableAltException.
            switch (this.input.LA(1)) {
                case RGLT_DSJNCT -> alt7 = 1;

                case RGLT_CNJNCT -> alt7 = 2;

                case RGLT_ENTT -> alt7 = 3;

                case RGLT_INHBTN -> alt7 = 4;

                default -> {
                    NoViableAltException nvae = new NoViableAltException("", 7, 0, this.input);
                    throw nvae;
                }
            }

            switch (alt7) {
                case 1: {
                    // Disjunction: the RGLT_DSJNCT node is duplicated and each operand is rebuilt
                    // below it in input order.
                    root_0 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);

                    CommonTree _save_last_1 = _last;
                    CommonTree _first_1 = null;

                    CommonTree root_1 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);
                    rglt_dsjnct9 = (CommonTree) this.match(this.input, RGLT_DSJNCT, CEq_e_deInhibit.FOLLOW_RGLT_DSJNCT_in_rglt143);
                    CommonTree rglt_dsjnct9_tree = (CommonTree) this.adaptor.dupNode(rglt_dsjnct9);

                    root_1 = (CommonTree) this.adaptor.becomeRoot(rglt_dsjnct9_tree, root_1);
                    this.match(this.input, Token.DOWN, null);

                    // Counts operands so that an empty disjunction can be rejected; one operand is
                    // enough.
                    int cnt5 = 0;

                    int la5_0;

                    while (true) {
                        int alt5 = 2;

                        la5_0 = this.input.LA(1);

                        // Same start set as in the FOLLOW sets: RGLT_CNJNCT to RGLT_ENTT, or
                        // RGLT_INHBTN.
                        if (la5_0 >= RGLT_CNJNCT && la5_0 <= RGLT_ENTT || la5_0 == RGLT_INHBTN) {
                            alt5 = 1;
                        }

                        switch (alt5) {
                            case 1:
                                _last = (CommonTree) this.input.LT(1);
                                pushFollow(CEq_e_deInhibit.FOLLOW_rglt_in_rglt145);
                                // Operands of a disjunction inherit the current depth, so only
                                // inhibitor operands deepen it.
                                rglt10 = rglt(depth);

                                this.state._fsp--;
                                this.adaptor.addChild(root_1, rglt10.getTree());
                                cnt5++;

                                continue;

                            default:
                                // Zero operands throws EarlyExitException; otherwise the UP
                                // closing the disjunction is matched and the copy is attached.
                                if (cnt5 >= 1) {
                                    this.match(this.input, Token.UP, null);

                                    this.adaptor.addChild(root_0, root_1);
                                    _last = _save_last_1;
                                } else {
                                    EarlyExitException eee = new EarlyExitException(5, this.input);
                                    throw eee;
                                }
                        }

                        break;
                    }

                    break;
                }
                // Conjunction: handled like the disjunction, with the RGLT_CNJNCT node duplicated
                // and one or more operands rebuilt below it.
                case 2: {
                    root_0 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);
                    CommonTree _save_last_1 = _last;
                    CommonTree _first_1 = null;

                    CommonTree root_1 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);
                    rc = (CommonTree) this.match(this.input, RGLT_CNJNCT, CEq_e_deInhibit.FOLLOW_RGLT_CNJNCT_in_rglt159);

                    CommonTree rc_tree = (CommonTree) this.adaptor.dupNode(rc);

                    root_1 = (CommonTree) this.adaptor.becomeRoot(rc_tree, root_1);
                    this.match(this.input, Token.DOWN, null);

                    int cnt6 = 0;

                    int la6_0;

                    while (true) {
                        int alt6 = 2;

                        la6_0 = this.input.LA(1);

                        if (la6_0 >= RGLT_CNJNCT && la6_0 <= RGLT_ENTT || la6_0 == RGLT_INHBTN) {
                            alt6 = 1;
                        }

                        switch (alt6) {
                            case 1:
                                _last = (CommonTree) this.input.LT(1);
                                pushFollow(CEq_e_deInhibit.FOLLOW_rglt_in_rglt161);
                                // Operands of a conjunction also keep the current depth.
                                rglt11 = rglt(depth);

                                this.state._fsp--;
                                this.adaptor.addChild(root_1, rglt11.getTree());
                                cnt6++;

                                continue;

                            default:
                                // As with disjunction, at least one operand is required before the
                                // closing UP.
                                if (cnt6 >= 1) {
                                    this.match(this.input, Token.UP, null);

                                    this.adaptor.addChild(root_0, root_1);
                                    _last = _save_last_1;
                                } else {
                                    EarlyExitException eee = new EarlyExitException(6, this.input);
                                    throw eee;
                                }
                        }

                        break;
                    }

                    break;
                }
                case 3: {
                    root_0 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);
                    // An RGLT_ENTT node is matched as a leaf, so it must not have children; its
                    // duplicate is the whole result.
                    rglt_entt12 = (CommonTree) this.match(this.input, RGLT_ENTT, CEq_e_deInhibit.FOLLOW_RGLT_ENTT_in_rglt170);

                    CommonTree rglt_entt12_tree = (CommonTree) this.adaptor.dupNode(rglt_entt12);

                    this.adaptor.addChild(root_0, rglt_entt12_tree);

                    break;
                }
                // Inhibition: exactly two operands, a mediator and then an inhibitor. The output
                // is RGLT_CNJNCT of the mediator and the negated inhibitor, and in DNF mode the
                // mediator is wrapped as RGLT_DSJNCT of the mediator and a copy derived from the
                // inhibitor.
                case 4: {
                    _last = (CommonTree) this.input.LT(1);
                    CommonTree _save_last_1 = _last;
                    CommonTree _first_1 = null;

                    CommonTree root_1 = (CommonTree) this.adaptor.nil();

                    _last = (CommonTree) this.input.LT(1);
                    // The RGLT_INHBTN node itself is not placed in the output; new RGLT_CNJNCT and
                    // RGLT_DSJNCT nodes take its place.
                    rglt_inhbtn13 = (CommonTree) this.match(this.input, RGLT_INHBTN, CEq_e_deInhibit.FOLLOW_RGLT_INHBTN_in_rglt177);

                    stream_RGLT_INHBTN.add(rglt_inhbtn13);

                    this.match(this.input, Token.DOWN, null);
                    _last = (CommonTree) this.input.LT(1);
                    pushFollow(CEq_e_deInhibit.FOLLOW_rglt_in_rglt181);
                    // The mediator stays at the current depth, so an inhibition inside a mediator
                    // is treated like one at the same level.
                    mdtr = rglt(depth);

                    this.state._fsp--;

                    stream_rglt.add(mdtr.getTree());

                    _last = (CommonTree) this.input.LT(1);
                    pushFollow(CEq_e_deInhibit.FOLLOW_rglt_in_rglt186);

                    // The inhibitor is converted one level deeper; for example, in RGLT_INHBTN(m,
                    // RGLT_INHBTN(a, b)) reached with depth 0, the inner inhibition is rewritten
                    // at depth 1.
                    inhb = rglt(depth + 1);

                    this.state._fsp--;

                    stream_rglt.add(inhb.getTree());

                    this.match(this.input, Token.UP, null);

                    this.adaptor.addChild(root_0, root_1);

                    _last = _save_last_1;

                    // in DNF mode the mediator gets an indirect copy of the inhibitor as alternative
                    if (!this.algDNF || this.expandNone || depth == 0 && !this.expandAll) {
                        // With algDNF true and expandNone false, an inhibition gets the
                        // disjunction when depth is 1 or more, or at depth 0 only if expandAll is
                        // true; with algDNF false, or expandNone true, it never does.
                        this.xorTree = null;
                    } else {
                        // The alternative is taken from the inhibitor before negate runs below, so
                        // it is produced from the inhibitor as converted so far, not from its
                        // negated form, and then passed to indirectify.
                        this.xorTree = CEq_commonTree.dplctTree(inhb != null ? (CommonTree) inhb.getTree() : null);
                        CEq_commonTree.indirectify(this.xorTree);
                    }

                    // The result of negate is not kept, so the inhibitor subtree placed in the
                    // output is the same one that negate was given.
                    CEq_commonTree.negate(inhb != null ? (CommonTree) inhb.getTree() : null);
                    retval.tree = root_0;

                    RewriteRuleSubtreeStream stream_mdtr
                        = new RewriteRuleSubtreeStream(this.adaptor, "rule mdtr", mdtr != null ? mdtr.getTree() :
                                                                                                 null);

                    RewriteRuleSubtreeStream stream_inhb
                        = new RewriteRuleSubtreeStream(this.adaptor, "rule inhb", inhb != null ? inhb.getTree() :
                                                                                                 null);

                    RewriteRuleSubtreeStream stream_retval
                        = new RewriteRuleSubtreeStream(this.adaptor, "rule retval", retval != null ?
                                                                                                           retval.getTree() :
                                                                                                           null);

                    // The output root is started fresh; the tree stored in retval just above
                    // is replaced at the end.
                    root_0 = (CommonTree) this.adaptor.nil();

                    // A null xorTree selects the plain form; for RGLT_INHBTN(RGLT_ENTT m,
                    // RGLT_ENTT i) this gives RGLT_CNJNCT(m, i) with i passed through negate.
                    if (this.xorTree == null) {
                        CommonTree root_11 = (CommonTree) this.adaptor.nil();
                        root_11 = (CommonTree) this.adaptor.becomeRoot(
                            (CommonTree) this.adaptor.create(RGLT_CNJNCT, "RGLT_CNJNCT"),
                            root_11);

                        // Mediator first and inhibitor second, so the operand order of the input
                        // inhibition is kept.
                        this.adaptor.addChild(root_11, stream_mdtr.nextTree());

                        this.adaptor.addChild(root_11, stream_inhb.nextTree());

                        this.adaptor.addChild(root_0, root_11);
                    } else {
                        CommonTree root_11 = (CommonTree) this.adaptor.nil();
                        root_11 = (CommonTree) this.adaptor.becomeRoot(
                            (CommonTree) this.adaptor.create(RGLT_CNJNCT, "RGLT_CNJNCT"),
                            root_11);

                        CommonTree root_2 = (CommonTree) this.adaptor.nil();
                        root_2 = (CommonTree) this.adaptor.becomeRoot(
                            (CommonTree) this.adaptor.create(RGLT_DSJNCT, "RGLT_DSJNCT"),
                            root_2);

                        // With xorTree set, the same example gives RGLT_CNJNCT(RGLT_DSJNCT(m,
                        // xorTree), i), so the mediator and the alternative become the two
                        // operands of the disjunction.
                        this.adaptor.addChild(root_2, stream_mdtr.nextTree());

                        this.adaptor.addChild(root_2, this.xorTree);

                        this.adaptor.addChild(root_11, root_2);

                        // The inhibitor that went through negate is still the second operand of
                        // the conjunction in both forms.
                        this.adaptor.addChild(root_11, stream_inhb.nextTree());

                        this.adaptor.addChild(root_0, root_11);
                    }

                    retval.tree = root_0;

                    break;
                }
            }

            // This applies to all four branches; for an inhibition it unwraps the nil root to the
            // new RGLT_CNJNCT node.
            retval.tree = (CommonTree) this.adaptor.rulePostProcessing(root_0);
        } catch (org.antlr.runtime.RecognitionException recognitionException) {
            // After an error the result keeps whatever tree was assigned before the failure, which
            // can be null, and callers add it to their output without checking.
            this.reportError(recognitionException);
            this.recover(this.input, recognitionException);
        }

        return retval;
    }

    /**
     * Carries the tree built by deInhibit; the field is assigned by the rule itself, and getTree
     * narrows the return type to CommonTree.
     */
    public static class deInhibit_return extends TreeRuleReturnScope {
        CommonTree tree;

        @Override
        public CommonTree getTree() {
            return this.tree;
        }
    }

    /**
     * Carries the INFL_CNDNSD copy built by influence, or null if the rule failed before the copy
     * was finished.
     */
    public static class influence_return extends TreeRuleReturnScope {
        CommonTree tree;

        @Override
        public CommonTree getTree() {
            return this.tree;
        }
    }

    /**
     * Carries the converted regulator tree; for an inhibition this is the new RGLT_CNJNCT root,
     * not the input's RGLT_INHBTN node.
     */
    public static class rglt_return extends TreeRuleReturnScope {
        CommonTree tree;

        @Override
        public CommonTree getTree() {
            return this.tree;
        }
    }
}
