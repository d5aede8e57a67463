/*
 * Parses an always/never sustainers clause and turns it into the set of CEq_state objects it
 * denotes. The clause is a run of items, each a name or name.name, where a name is a NAME or NMBR
 * token. sustainers() loops over the items, calling name() for each name token and resolving names
 * through the CEq_b_syntax symbol table passed in. A bare name adds every state of the used
 * instances of that schema, and a dotted pair adds the one named state. Only instances in the
 * caller's usedInsts set count. Syntax errors from either rule flow through reportError into
 * displayRecognitionError, which hands them to CEq_feedback.exit.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.HashSet;

import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

/** parse always/never sustainers */
public class CEq_sustainers extends Parser {
    /**
     * Token display names indexed by token type, so the entries line up with the constants below:
     * index 4 is "ABSTR" for ABSTR = 4, and indices 0 to 3 hold the runtime's reserved names.
     * getTokenNames returns this array for use in error messages.
     */
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX", "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA", "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS", "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM", "DGRM_FILTER", "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL", "EXOGENIC", "EXO_INF", "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP", "GRT_EQ", "GRT_THN", "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD", "INFL_MDLTS_CNDNSD", "INFL_MDLTS_SPCFD", "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ", "LSS_THN", "LVLING", "MACRO", "MACRO_PARAM", "MAX", "MDTN", "MDTR", "MIN", "MIXED", "MUTEXCL", "NAME", "NAME_char", "NGTV", "NL", "NMBR", "NONE", "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT", "OI_SUBJ", "OK", "OUTER", "OUTGO", "OUTTAKE_CLSE", "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB", "PSTV", "PULL", "PUSH", "PUSHPULL", "QUOTTN", "RANGE", "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN", "RGLT_CNJNCT", "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", "RGLT_INHBTN", "RGLT_STRONG", "SCHM", "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", "SEED", "SEED_CNDNSD", "SHARP", "SILENCE", "SINK", "SITU", "SLTN", "SLVNT", "SNTNC_CLSE", "SPACE", "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", "SRCE", "STPWS", "STT_REPT", "SUBJ", "SUBJ_ALT", "SUBJ_ENTT", "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", "VANISH", "VANISH_OK", "WARN_MISS", "WELLFND"};
    /**
     * Token type constants. Only NAME, NMBR, DOT and EOF are tested by the rules in this class.
     */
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

    /**
     * No other grammars are composed into this parser, so the delegate list is empty.
     */
    public Parser[] getDelegates() {
        return new Parser[]{};
    }

    /**
     * Starts with fresh recognizer state; the second constructor lets callers pass in state such
     * as the follow stack and error flags.
     */
    public CEq_sustainers(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    public CEq_sustainers(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }


    /**
     * Builds the nodes each rule returns. Both rules cast what it creates to CommonTree, so a
     * replacement set through setTreeAdaptor must produce CommonTree nodes and must be installed
     * before parsing starts.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    public String[] getTokenNames() {
        return CEq_sustainers.tokenNames;
    }

    /**
     * Grammar file name the ANTLR runtime can report for this recognizer.
     */
    public String getGrammarFileName() {
        return "./src/antlr/CEq_sustainers.g";
    }


    /**
     * overridden parser behaviour:
     * any syntax error terminates via CEq_feedback.exit()
     */
    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        // The ANTLR runtime's reportError calls this with the header (the source position) and the
        // message it would otherwise print. The combined text is labeled as an always/never
        // sustainers error and passed with Syntax_error to CEq_feedback.exit instead of being
        // written to standard error.
        String hdr = getErrorHeader(e);
        String msg = getErrorMessage(e, tokenNames);
        CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, hdr + " in always/never sustainers: " + msg);
    }

    /**
     * Result of the sustainers rule: the resolved state set plus the token tree, with the start
     * and stop tokens inherited from ParserRuleReturnScope.
     */
    public static class sustainers_return extends ParserRuleReturnScope {
        public HashSet<CEq_state> sustainers;
        CommonTree tree;

        public CommonTree getTree() {
            return tree;
        }
    }

    ;

    // $ANTLR start "sustainers"
    // (name | name DOT name)*
    public final CEq_sustainers.sustainers_return sustainers(final CEq_b_syntax symbols, HashSet<CEq_instance> usedInsts) throws RecognitionException {
        // Parses items until the lookahead no longer starts one and returns the states they name;
        // usedInsts filters which instances of a schema contribute. The set is created before the
        // try, so the caller gets a non-null, possibly partial set even after a syntax error.
        // Empty input exits the loop at once and returns an empty set.
        CEq_sustainers.sustainers_return retval = new CEq_sustainers.sustainers_return();
        retval.start = input.LT(1);
        CommonTree root_0 = null;
        Token DOT1 = null;
        ParserRuleReturnScope o1 = null;
        ParserRuleReturnScope o2 = null;
        ParserRuleReturnScope s2 = null;
        CommonTree DOT1_tree = null;
        retval.sustainers = new HashSet<CEq_state>();
        try {
            {
                root_0 = (CommonTree) adaptor.nil();

                loop1:
                do {
                    // Two-token lookahead picks the item kind. A NAME or NMBR followed by EOF,
                    // NAME or NMBR is a bare name (alt 1). One followed by DOT starts name.name
                    // (alt 2). Anything else leaves alt1 at 3, which ends the loop. For the tokens
                    // A B . x this takes alt 1 for A, then alt 2 for B . x. Tokens that end the
                    // loop stay in the stream, because this rule does not match EOF.
                    int alt1 = 3;
                    int LA1_0 = input.LA(1);
                    if ((LA1_0 == NAME)) {
                        int LA1_2 = input.LA(2);
                        if ((LA1_2 == EOF || LA1_2 == NAME || LA1_2 == NMBR)) {
                            alt1 = 1;
                        } else if ((LA1_2 == DOT)) {
                            alt1 = 2;
                        }
                    } else if ((LA1_0 == NMBR)) {
                        int LA1_3 = input.LA(2);
                        if ((LA1_3 == EOF || LA1_3 == NAME || LA1_3 == NMBR)) {
                            alt1 = 1;
                        } else if ((LA1_3 == DOT)) {
                            alt1 = 2;
                        }
                    }
                    switch (alt1) {
                        case 1:
                            // o1= name : all states of the used instances of schema o1
                        {
                            // pushFollow records what may follow this name for error recovery, and
                            // the decrement after the call pops it. Each push must be paired with
                            // that pop, or later recovery uses the wrong follow set.
                            pushFollow(FOLLOW_name_in_sustainers86);
                            o1 = name();

                            state._fsp--;

                            adaptor.addChild(root_0, o1.getTree());


                            // The schema is looked up with the name's text, line and column, so
                            // the symbol table has the location. Each instance of the schema that
                            // is in usedInsts contributes all its states: with instances i1, i2
                            // and i3, and usedInsts holding i1 and i3, the states of i1 and i3 are
                            // added. A null schema adds nothing.
                            CEq_schema schm = symbols.schemaLookup(o1 != null ? ((CEq_sustainers.name_return) o1).text : null, o1 != null ? ((CEq_sustainers.name_return) o1).line : 0, o1 != null ? ((CEq_sustainers.name_return) o1).pos : 0);
                            if (schm != null)
                                for (CEq_instance inst : schm.insts().values()) {
                                    if (usedInsts.contains(inst))
                                        retval.sustainers.addAll(inst.states());
                                }
                        }


                            break;
                        case 2:
                            // o2= name DOT s2= name : state s2 of schema o2
                        {
                            pushFollow(FOLLOW_name_in_sustainers95);
                            o2 = name();

                            state._fsp--;

                            adaptor.addChild(root_0, o2.getTree());

                            // match consumes the DOT, which the lookahead already saw, and adds it
                            // as a node between the two names.
                            DOT1 = (Token) match(input, DOT, FOLLOW_DOT_in_sustainers97);
                            DOT1_tree = (CommonTree) adaptor.create(DOT1);
                            adaptor.addChild(root_0, DOT1_tree);


                            // Unlike the first name, this one was not checked by the loop's
                            // lookahead. A token other than NAME or NMBR here makes name() report
                            // an error and return a result whose text is null and whose line and
                            // position are 0.
                            pushFollow(FOLLOW_name_in_sustainers101);
                            s2 = name();

                            state._fsp--;

                            adaptor.addChild(root_0, s2.getTree());

                            // The state is looked up by schema and name, with null for the other
                            // two arguments, so each used instance makes the same call and the set
                            // stores equal results once. With two used instances, stateLookup runs
                            // twice but the state is added once. If no instance of the schema is
                            // in usedInsts, stateLookup is never called for this item.
                            CEq_schema schm = symbols.schemaLookup(o2 != null ? ((CEq_sustainers.name_return) o2).text : null, o2 != null ? ((CEq_sustainers.name_return) o2).line : 0, o2 != null ? ((CEq_sustainers.name_return) o2).pos : 0);
                            if (schm != null)
                                for (CEq_instance inst : schm.insts().values()) {
                                    if (usedInsts.contains(inst)) {
                                        CEq_state stt = symbols.stateLookup(schm, null, s2 != null ? ((CEq_sustainers.name_return) s2).text : null, s2 != null ? ((CEq_sustainers.name_return) s2).line : 0, s2 != null ? ((CEq_sustainers.name_return) s2).pos : 0, null);
                                        if (stt != null) retval.sustainers.add(stt);
                                    }
                                }
                        }

                            break;

                        default:
                            // Any other lookahead ends the item list.
                            break loop1;
                    }
                } while (true);


                // LT(-1) is the last consumed token. With no items, it is the token before the
                // start token.
                retval.stop = input.LT(-1);


                // rulePostProcessing reduces the nil root that holds the flat list of name and DOT
                // nodes. The boundaries tie the tree to the token range this rule consumed.
                retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
                adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);

            }

        } catch (RecognitionException re) {
            // reportError routes through displayRecognitionError to CEq_feedback.exit. If that
            // call returns, recover skips tokens to resynchronize and the tree becomes an error
            // node, while retval.sustainers keeps what was already collected.
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
        }
        return retval;
    }

    /**
     * Result of the name rule: the token's text, its line, and its column within the line. ANTLR
     * counts lines from 1 and columns from 0. The fields hold null and 0 when the rule failed.
     */
    public static class name_return extends ParserRuleReturnScope {
        public String text;
        public int line;
        public int pos;
        CommonTree tree;

        public CommonTree getTree() {
            return tree;
        }
    }

    ;

    // $ANTLR start "name"
    // n= NAME | n= NMBR
    public final CEq_sustainers.name_return name() throws RecognitionException {
        // Matches one NAME or NMBR token, and both are accepted as names. Any other token raises
        // NoViableAltException, which is caught below, so the caller still gets a result object.
        CEq_sustainers.name_return retval = new CEq_sustainers.name_return();
        retval.start = input.LT(1);
        CommonTree root_0 = null;
        Token n = null;
        CommonTree n_tree = null;
        try {
            int alt2 = 2;
            int LA2_0 = input.LA(1);

            if ((LA2_0 == NAME)) {
                alt2 = 1;
            } else if ((LA2_0 == NMBR)) {
                alt2 = 2;
            } else {
                // Decision 2, state 0 identify this choice in the error message. The throw skips
                // the field assignments below, leaving text null and line and pos at 0.
                NoViableAltException nvae = new NoViableAltException("", 2, 0, input);
                throw nvae;
            }
            switch (alt2) {
                case 1:
                    // n= NAME
                {
                    root_0 = (CommonTree) adaptor.nil();

                    n = (Token) match(input, NAME, FOLLOW_NAME_in_name133);
                    n_tree = (CommonTree) adaptor.create(n);
                    adaptor.addChild(root_0, n_tree);

                }

                    break;
                case 2:
                    // n= NMBR
                {
                    root_0 = (CommonTree) adaptor.nil();

                    n = (Token) match(input, NMBR, FOLLOW_NMBR_in_name144);
                    n_tree = (CommonTree) adaptor.create(n);
                    adaptor.addChild(root_0, n_tree);

                }

                    break;

            }


            // n is set by both branches, so these copy the matched token's text and location for
            // the symbol lookups in sustainers.
            retval.text = n != null ? n.getText() : null;
            retval.line = n != null ? n.getLine() : 0;
            retval.pos = n != null ? n.getCharPositionInLine() : 0;

            retval.stop = input.LT(-1);


            retval.tree = (CommonTree) adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
            retval.tree = (CommonTree) adaptor.errorNode(input, retval.start, input.LT(-1), re);
        }
        return retval;
    }


    /**
     * Follow sets used by pushFollow and match for error recovery, one per rule reference or
     * matched token. Each is named by the element and the rule it follows.
     */
    public static final BitSet FOLLOW_name_in_sustainers86 = new BitSet(new long[]{0x0000000000000002L, 0x0000000000044000L});
    public static final BitSet FOLLOW_name_in_sustainers95 = new BitSet(new long[]{0x0000000100000000L});
    public static final BitSet FOLLOW_DOT_in_sustainers97 = new BitSet(new long[]{0x0000000000000000L, 0x0000000000044000L});
    public static final BitSet FOLLOW_name_in_sustainers101 = new BitSet(new long[]{0x0000000000000002L, 0x0000000000044000L});
    public static final BitSet FOLLOW_NAME_in_name133 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NMBR_in_name144 = new BitSet(new long[]{0x0000000000000002L});

}
