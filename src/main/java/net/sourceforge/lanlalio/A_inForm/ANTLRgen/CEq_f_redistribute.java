/*
 * Walks a tree of condensed influences and rebuilds it, replacing each subject subtree and each
 * regulator subtree with one node that carries its normalized form. The entry rule redistribute
 * stores the caller's instance set and environment in fields, then calls influence once per
 * INFL_CNDNSD subtree. influence copies the node structure, delegating the subject to subjNF and
 * each regulator to rgltNF. Those two call the recursive subj and rglt rules, which fold nested
 * alternative, sequence, disjunction and conjunction nodes into a CEq_normalization and add each
 * leaf's instance to the shared set. Recognition errors are routed to CEq_feedback.exit instead of
 * being printed.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_literalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalization;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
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
 * Each rule returns its own TreeRuleReturnScope subclass. A rule's output tree is built through
 * the adaptor field. The subj and rglt rules also carry a normalization in oi.
 */
public class CEq_f_redistribute extends TreeParser {
	
	/**
	 * Indexed by token type, so the entry at index n names the token whose constant equals n; for
	 * example, index 4 is "ABSTR" and ABSTR is 4. Indices 0 to 3 hold the marker and tree
	 * navigation tokens, which is why the constants below start at 4. Adding or reordering a token
	 * means changing this array and the constants together.
	 */
	public static final String[] tokenNames = new String[] {
		"<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX", "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA", "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS", "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM", "DGRM_FILTER", "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL", "EXOGENIC", "EXO_INF", "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP", "GRT_EQ", "GRT_THN", "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD", "INFL_MDLTS_CNDNSD", "INFL_MDLTS_SPCFD", "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ", "LSS_THN", "LVLING", "MACRO", "MACRO_PARAM", "MAX", "MDTN", "MDTR", "MIN", "MIXED", "MUTEXCL", "NAME", "NAME_char", "NGTV", "NL", "NMBR", "NONE", "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT", "OI_SUBJ", "OK", "OUTER", "OUTGO", "OUTTAKE_CLSE", "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB", "PSTV", "PULL", "PUSH", "PUSHPULL", "QUOTTN", "RANGE", "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN", "RGLT_CNJNCT", "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", "RGLT_INHBTN", "RGLT_STRONG", "SCHM", "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", "SEED", "SEED_CNDNSD", "SHARP", "SILENCE", "SINK", "SITU", "SLTN", "SLVNT", "SNTNC_CLSE", "SPACE", "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", "SRCE", "STPWS", "STT_REPT", "SUBJ", "SUBJ_ALT", "SUBJ_ENTT", "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", "VANISH", "VANISH_OK", "WARN_MISS", "WELLFND"
	};
	/**
	 * EOF is -1, outside the array; the entry rule matches it after the last influence.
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
		return new TreeParser[] {
		};
	}


	public CEq_f_redistribute(TreeNodeStream input) {
        // Starts with fresh shared recognizer state. The two-argument constructor lets a caller
        // supply its own state, which includes the follow stack used by pushFollow.
        this(input, new RecognizerSharedState());
    }
    public CEq_f_redistribute(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
         
    }

    /**
     * Every output node is made through this adaptor, with nil, dupNode, becomeRoot and addChild.
     * A replacement set through setTreeAdaptor must be in place before redistribute runs, because
     * each rule reads this field when it is called.
     */
    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }
    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    /**
     * getErrorMessage uses these names to render token types in error text.
     */
    public String[] getTokenNames() { return CEq_f_redistribute.tokenNames; }
    public String getGrammarFileName() { return "./src/antlr/CEq_f_redistribute.g"; }



	/**
	 * Replaces the library's printed report. The position header and the message are joined as
	 * "header: message" and handed to CEq_feedback.exit under the internal syntax error code, so a
	 * mismatch in this tree is reported as an internal error, not as a user input error.
	 */
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		String hdr = getErrorHeader(e);
		String msg = getErrorMessage(e, tokenNames);
		CEq_feedback.exit(CEq_feedback.ERR.Internal_syntax_error, hdr+": "+msg);
	}


	/**
	 * Collects every instance found at a subject or regulator leaf. It stays null until
	 * redistribute assigns the caller's set, so subj and rglt must only run inside a redistribute
	 * call. The set belongs to the caller, who sees the additions after the call returns.
	 */
	private Set<CEq_instance> insts = null;
	/**
	 * Passed to the normalization routines. rgltNF also queries it to choose the normal form for
	 * regulators.
	 */
	private CEq_environment env;


	/**
	 * Carries the rebuilt tree for the whole input.
	 */
	public static class redistribute_return extends TreeRuleReturnScope {
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	
	
	/**
	 * Entry rule: matches zero or more influence subtrees followed by EOF and returns their copies
	 * as siblings. Input with no influences yields a tree that holds only the copied EOF node. The
	 * instances found are added to is, not returned. A later call replaces both fields.
	 */
	public final CEq_f_redistribute.redistribute_return redistribute(Set<CEq_instance> is, CEq_environment e) throws RecognitionException {
		CEq_f_redistribute.redistribute_return retval = new CEq_f_redistribute.redistribute_return();
		// Records the first node so the return scope marks where this rule began in the input.
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		CommonTree EOF2=null;
		TreeRuleReturnScope influence1 =null;

		CommonTree EOF2_tree=null;

		// Must happen before any influence is parsed, because subj and rglt read insts and env.
		insts = is; env = e;
		try {
			{
			// A nil root gathers a flat list of children with no parent node of its own.
			root_0 = (CommonTree)adaptor.nil();


			// ( influence )*
			loop1:
			while (true) {
				int alt1=2;
				// Only INFL_CNDNSD starts another influence; any other lookahead, including EOF,
				// ends the loop.
				int LA1_0 = input.LA(1);
				if ( (LA1_0==INFL_CNDNSD) ) {
					alt1=1;
				}

				switch (alt1) {
				case 1 :
					{
					_last = (CommonTree)input.LT(1);

					// pushFollow records what may follow this call so error recovery can
					// resynchronize. The _fsp decrement after the call pops that entry, and the
					// two must stay paired.
					pushFollow(FOLLOW_influence_in_redistribute72);
					influence1=influence();
					state._fsp--;

					// Each influence copy is added under the nil root in input order.
					adaptor.addChild(root_0, influence1.getTree());


					}
					break;

				default :
					break loop1;
				}
			}


			_last = (CommonTree)input.LT(1);

			// If anything other than EOF remains at this point, match raises a
			// RecognitionException, which is handled by the catch below.
			EOF2=(CommonTree)match(input,EOF,FOLLOW_EOF_in_redistribute75); 

			// dupNode copies the node, so the output tree does not share node objects with the
			// input tree.
			EOF2_tree = (CommonTree)adaptor.dupNode(EOF2);


			adaptor.addChild(root_0, EOF2_tree);

			}

			// rulePostProcessing unwraps the nil root when it holds a single child, so the result
			// is either that node or a flat list.
			retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

		}
		catch (RecognitionException re) {
			// reportError hands the error to displayRecognitionError above unless the parser is
			// already recovering. recover then skips input, so the method still returns retval,
			// whose tree may not have been set.
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}


	/**
	 * The influence rule matches ^(INFL_CNDNSD subject (polarity (NAME* INFL_MDLTS_CNDNSD
	 * regulator)*)*), where polarity is NGTV or PSTV. It returns a copy of the same shape in which
	 * the subject and each regulator are replaced by normalized nodes. For example, a subject,
	 * then a PSTV with one modality and regulator, then a bare NGTV gives a copy with three
	 * children: the OI_SUBJ node, the PSTV subtree and a childless NGTV.
	 */
	public static class influence_return extends TreeRuleReturnScope {
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	
	// $ANTLR start "influence"
	public final CEq_f_redistribute.influence_return influence() throws RecognitionException {
		CEq_f_redistribute.influence_return retval = new CEq_f_redistribute.influence_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		CommonTree INFL_CNDNSD3=null;
		CommonTree set5=null;
		CommonTree NAME6=null;
		CommonTree INFL_MDLTS_CNDNSD7=null;
		TreeRuleReturnScope subjNF4 =null;
		TreeRuleReturnScope rgltNF8 =null;

		CommonTree INFL_CNDNSD3_tree=null;
		CommonTree set5_tree=null;
		CommonTree NAME6_tree=null;
		CommonTree INFL_MDLTS_CNDNSD7_tree=null;

		try {
			{
			root_0 = (CommonTree)adaptor.nil();


			_last = (CommonTree)input.LT(1);
			{
			// _save_last_1 lets _last be restored after the subtree. root_1 builds this subtree's
			// copy apart from root_0.
			CommonTree _save_last_1 = _last;
			CommonTree _first_1 = null;
			CommonTree root_1 = (CommonTree)adaptor.nil();


			_last = (CommonTree)input.LT(1);
			INFL_CNDNSD3=(CommonTree)match(input,INFL_CNDNSD,FOLLOW_INFL_CNDNSD_in_influence89); 
			INFL_CNDNSD3_tree = (CommonTree)adaptor.dupNode(INFL_CNDNSD3);


			// becomeRoot makes the duplicated INFL_CNDNSD node the parent of everything added to
			// root_1 afterwards.
			root_1 = (CommonTree)adaptor.becomeRoot(INFL_CNDNSD3_tree, root_1);

			// The subject is required: DOWN must follow INFL_CNDNSD, and subjNF is called
			// unconditionally.
			match(input, Token.DOWN, null); 
			_last = (CommonTree)input.LT(1);
			pushFollow(FOLLOW_subjNF_in_influence95);
			subjNF4=subjNF();
			state._fsp--;

			// The normalized subject becomes the first child, ahead of any polarity subtrees.
			adaptor.addChild(root_1, subjNF4.getTree());
			// ( ( NGTV | PSTV ) ( ( NAME )* INFL_MDLTS_CNDNSD rgltNF )* )*
			loop4:
			while (true) {
				int alt4=2;
				int LA4_0 = input.LA(1);
				// Each NGTV or PSTV child starts a polarity group; any other node ends the loop,
				// after which the closing UP is expected.
				if ( (LA4_0==NGTV||LA4_0==PSTV) ) {
					alt4=1;
				}

				switch (alt4) {
				case 1 :
					{
					_last = (CommonTree)input.LT(1);
					{
					CommonTree _save_last_2 = _last;
					CommonTree _first_2 = null;
					CommonTree root_2 = (CommonTree)adaptor.nil();


					set5=(CommonTree)input.LT(1);
					// Repeats the loop's check, so a node that is neither polarity raises
					// MismatchedSetException here.
					if ( input.LA(1)==NGTV||input.LA(1)==PSTV ) {
						input.consume();
						set5_tree = (CommonTree)adaptor.dupNode(set5);


						root_2 = (CommonTree)adaptor.becomeRoot(set5_tree, root_2);

					}
					else {
						MismatchedSetException mse = new MismatchedSetException(null,input);
						throw mse;
					}
					// Leaves error recovery mode after a successful set match, so later errors are
					// reported again.
					state.errorRecovery=false;
					// A polarity node may have no children. DOWN is matched only when present, so
					// a leaf NGTV or PSTV is copied as a childless node.
					if ( input.LA(1)==Token.DOWN ) {
						match(input, Token.DOWN, null); 
						// ( ( NAME )* INFL_MDLTS_CNDNSD rgltNF )*
						loop3:
						while (true) {
							int alt3=2;
							int LA3_0 = input.LA(1);
							// A group can begin with NAME or INFL_MDLTS_CNDNSD because the names
							// are optional. Every group ends with exactly one INFL_MDLTS_CNDNSD
							// and one regulator.
							if ( (LA3_0==INFL_MDLTS_CNDNSD||LA3_0==NAME) ) {
								alt3=1;
							}

							switch (alt3) {
							case 1 :
								{
								// ( NAME )*
								loop2:
								while (true) {
									int alt2=2;
									int LA2_0 = input.LA(1);
									if ( (LA2_0==NAME) ) {
										alt2=1;
									}

									switch (alt2) {
									case 1 :
										{
										_last = (CommonTree)input.LT(1);
										NAME6=(CommonTree)match(input,NAME,FOLLOW_NAME_in_influence109); 
										NAME6_tree = (CommonTree)adaptor.dupNode(NAME6);


										// Names, modality nodes and normalized regulators are
										// added in input order as siblings under the polarity
										// copy, so each group is not wrapped in a node of its own.
										// For example, children NAME a, NAME b, MDLTS, reg1,
										// MDLTS, reg2 become six children of the copied polarity
										// node.
										adaptor.addChild(root_2, NAME6_tree);

										}
										break;

									default :
										break loop2;
									}
								}

								_last = (CommonTree)input.LT(1);
								// After any names, the modality node is mandatory; names with no
								// modality after them fail to match.
								INFL_MDLTS_CNDNSD7=(CommonTree)match(input,INFL_MDLTS_CNDNSD,FOLLOW_INFL_MDLTS_CNDNSD_in_influence112); 
								INFL_MDLTS_CNDNSD7_tree = (CommonTree)adaptor.dupNode(INFL_MDLTS_CNDNSD7);


								adaptor.addChild(root_2, INFL_MDLTS_CNDNSD7_tree);

								_last = (CommonTree)input.LT(1);
								pushFollow(FOLLOW_rgltNF_in_influence114);
								rgltNF8=rgltNF();
								state._fsp--;

								adaptor.addChild(root_2, rgltNF8.getTree());

								}
								break;

							default :
								break loop3;
							}
						}

						// Closes the polarity node's children. UP is matched only on the branch
						// where DOWN was matched.
						match(input, Token.UP, null); 
					}
					// The finished polarity subtree becomes the next child of the INFL_CNDNSD
					// copy.
					adaptor.addChild(root_1, root_2);
					_last = _save_last_2;
					}


					}
					break;

				default :
					break loop4;
				}
			}

			// Closes INFL_CNDNSD after its last polarity group; the copy then joins the caller's
			// list through root_0.
			match(input, Token.UP, null); 
			adaptor.addChild(root_0, root_1);
			_last = _save_last_1;
			}


			}

			retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}
	// $ANTLR end "influence"


	public static class subjNF_return extends TreeRuleReturnScope {
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	// $ANTLR start "subjNF"
	public final CEq_f_redistribute.subjNF_return subjNF() throws RecognitionException {
		// subjNF calls subj for the subject subtree and builds its output only from the returned
		// normalization. The output is a nil root holding one CEq_normalTree of type OI_SUBJ,
		// which rulePostProcessing unwraps to that single node.
		CEq_f_redistribute.subjNF_return retval = new CEq_f_redistribute.subjNF_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		TreeRuleReturnScope s =null;

		RewriteRuleSubtreeStream stream_subj=new RewriteRuleSubtreeStream(adaptor,"rule subj");

		try {
			{
			_last = (CommonTree)input.LT(1);
			pushFollow(FOLLOW_subj_in_subjNF141);
			s=subj();
			state._fsp--;

			stream_subj.add(s.getTree());

			// AST REWRITE
			{
			retval.tree = root_0;
			RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

			root_0 = (CommonTree)adaptor.nil();
			// Subjects always go through toAlgONF with env, whatever env's normalization setting
			// is; rgltNF is the rule that consults the setting.
			adaptor.addChild(root_0, new CEq_normalTree(OI_SUBJ, CEq_normalization.toAlgONF(s!=null?((CEq_f_redistribute.subj_return)s).oi:null, env)));


			retval.tree = root_0;

			}

			retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

			}
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}
	// $ANTLR end "subjNF"


	public static class subj_return extends TreeRuleReturnScope {
		/**
		 * Normalization built bottom-up from the subject subtree. Callers read this value; the
		 * rule's tree carries nothing.
		 */
		public CEq_normalization oi;
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	// $ANTLR start "subj"
	public final CEq_f_redistribute.subj_return subj() throws RecognitionException {
		// Chooses by the first node: SUBJ_ALT, SUBJ_SQNC or SUBJ_ENTT. Any other node type raises
		// NoViableAltException. The two composite cases recurse into each child and combine the
		// children's results.
		CEq_f_redistribute.subj_return retval = new CEq_f_redistribute.subj_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		CommonTree se=null;
		CommonTree SUBJ_ALT9=null;
		CommonTree SUBJ_SQNC10=null;
		TreeRuleReturnScope sa =null;
		TreeRuleReturnScope ss =null;

		CommonTree se_tree=null;
		CommonTree SUBJ_ALT9_tree=null;
		CommonTree SUBJ_SQNC10_tree=null;
		RewriteRuleNodeStream stream_SUBJ_ALT=new RewriteRuleNodeStream(adaptor,"token SUBJ_ALT");
		RewriteRuleNodeStream stream_SUBJ_SQNC=new RewriteRuleNodeStream(adaptor,"token SUBJ_SQNC");
		RewriteRuleNodeStream stream_SUBJ_ENTT=new RewriteRuleNodeStream(adaptor,"token SUBJ_ENTT");
		RewriteRuleSubtreeStream stream_subj=new RewriteRuleSubtreeStream(adaptor,"rule subj");

		try {
			int alt7=3;
			switch ( input.LA(1) ) {
			case SUBJ_ALT:
				{
				alt7=1;
				}
				break;
			case SUBJ_SQNC:
				{
				alt7=2;
				}
				break;
			case SUBJ_ENTT:
				{
				alt7=3;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 7, 0, input);
				throw nvae;
			}
			switch (alt7) {
				case 1 :
					// ^( SUBJ_ALT (sa= subj )+ )
					{
					_last = (CommonTree)input.LT(1);
					{
					CommonTree _save_last_1 = _last;
					CommonTree _first_1 = null;
					CommonTree root_1 = (CommonTree)adaptor.nil();


					_last = (CommonTree)input.LT(1);
					SUBJ_ALT9=(CommonTree)match(input,SUBJ_ALT,FOLLOW_SUBJ_ALT_in_subj178); 
					stream_SUBJ_ALT.add(SUBJ_ALT9);


					// Gathers each child's normalization in input order; the list becomes this
					// node's operands.
					final ArrayList<CEq_normalization> children = new ArrayList<CEq_normalization>();
					match(input, Token.DOWN, null); 
					int cnt5=0;
					loop5:
					while (true) {
						int alt5=2;
						int LA5_0 = input.LA(1);
						// The range SUBJ_ALT to SUBJ_SQNC covers types 135 to 137, which are
						// exactly SUBJ_ALT, SUBJ_ENTT and SUBJ_SQNC. Any subject node type may
						// therefore appear as a child.
						if ( ((LA5_0 >= SUBJ_ALT && LA5_0 <= SUBJ_SQNC)) ) {
							alt5=1;
						}

						switch (alt5) {
						case 1 :
							{
							_last = (CommonTree)input.LT(1);
							pushFollow(FOLLOW_subj_in_subj185);
							sa=subj();
							state._fsp--;

							stream_subj.add(sa.getTree());

							children.add(sa!=null?((CEq_f_redistribute.subj_return)sa).oi:null);
							}
							break;

						default :
							// The loop needs at least one child. An empty SUBJ_ALT raises
							// EarlyExitException, so children is never empty when it is folded
							// below.
							if ( cnt5 >= 1 ) break loop5;
							EarlyExitException eee = new EarlyExitException(5, input);
							throw eee;
						}
						cnt5++;
					}
					match(input, Token.UP, null); 
					adaptor.addChild(root_0, root_1);
					_last = _save_last_1;

					{
					// A single child passes through unchanged, so ^(SUBJ_ALT A) yields A's
					// normalization itself. Two or more children, such as A and B, are wrapped as
					// CEq_normalization(outer, [A, B]).
					retval.oi =
					        (children.size() == 1) ?
					          children.get(0) :
					          new CEq_normalization(CEq_enums.OI_ENTT.outer, children);
					      
					}
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					// This rule produces no output tree. subjNF replaces the whole subject with a
					// normalized node.
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;
				case 2 :
					// ^( SUBJ_SQNC (ss= subj )+ )
					{
					_last = (CommonTree)input.LT(1);
					{
					CommonTree _save_last_1 = _last;
					CommonTree _first_1 = null;
					CommonTree root_1 = (CommonTree)adaptor.nil();


					_last = (CommonTree)input.LT(1);
					SUBJ_SQNC10=(CommonTree)match(input,SUBJ_SQNC,FOLLOW_SUBJ_SQNC_in_subj204); 
					stream_SUBJ_SQNC.add(SUBJ_SQNC10);


					final ArrayList<CEq_normalization> children = new ArrayList<CEq_normalization>();
					match(input, Token.DOWN, null); 
					int cnt6=0;
					loop6:
					while (true) {
						int alt6=2;
						int LA6_0 = input.LA(1);
						if ( ((LA6_0 >= SUBJ_ALT && LA6_0 <= SUBJ_SQNC)) ) {
							alt6=1;
						}

						switch (alt6) {
						case 1 :
							{
							_last = (CommonTree)input.LT(1);
							pushFollow(FOLLOW_subj_in_subj211);
							ss=subj();
							state._fsp--;

							stream_subj.add(ss.getTree());

							children.add(ss!=null?((CEq_f_redistribute.subj_return)ss).oi:null);
							}
							break;

						default :
							if ( cnt6 >= 1 ) break loop6;
							EarlyExitException eee = new EarlyExitException(6, input);
							throw eee;
						}
						cnt6++;
					}
					match(input, Token.UP, null); 
					adaptor.addChild(root_0, root_1);
					_last = _save_last_1;

					{
					// Folds the same way as the alternative case but with inner: ^(SUBJ_SQNC A B)
					// becomes CEq_normalization(inner, [A, B]), and ^(SUBJ_SQNC A) becomes A.
					retval.oi =
					        (children.size() == 1) ?
					          children.get(0) :
					          new CEq_normalization(CEq_enums.OI_ENTT.inner, children);
					      
					}
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;
				case 3 :
					// se= SUBJ_ENTT
					{
					_last = (CommonTree)input.LT(1);
					// The matched node must be a CEq_literalTree, because the casts below assume
					// it. Its state holds the referenced instance.
					se=(CommonTree)match(input,SUBJ_ENTT,FOLLOW_SUBJ_ENTT_in_subj231); 
					stream_SUBJ_ENTT.add(se);


					{
							((CEq_literalTree)se).state().instnc().setFascia(CEq_enums.FASCIA.intrnl);
							// Subject leaves have their instance's fascia set to intrnl just
							// above, and then the instance is added to the shared set. Being a
							// Set, it keeps one entry for an instance reached at several leaves.
							insts.add(((CEq_literalTree)se).state().instnc());
							// A leaf's normalization wraps the literal node itself; composite
							// cases build on these.
							retval.oi = new CEq_normalization((CEq_literalTree)se);
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;

			}
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}
	// $ANTLR end "subj"


	public static class rgltNF_return extends TreeRuleReturnScope {
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	// $ANTLR start "rgltNF"
	public final CEq_f_redistribute.rgltNF_return rgltNF() throws RecognitionException {
		// rgltNF calls rglt and returns one OI_RGLT node. env decides the normal form: when
		// doNorm(AlgDNF) is true, the regulator goes through toAlgONF, as subjects do; otherwise
		// it goes through toFullDNF. rulePostProcessing unwraps the nil root to that node.
		CEq_f_redistribute.rgltNF_return retval = new CEq_f_redistribute.rgltNF_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		TreeRuleReturnScope r =null;

		RewriteRuleSubtreeStream stream_rglt=new RewriteRuleSubtreeStream(adaptor,"rule rglt");

		try {
			{
			_last = (CommonTree)input.LT(1);
			pushFollow(FOLLOW_rglt_in_rgltNF256);
			r=rglt();
			state._fsp--;

			stream_rglt.add(r.getTree());

			// AST REWRITE
			{
			retval.tree = root_0;
			RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

			root_0 = (CommonTree)adaptor.nil();
			adaptor.addChild(root_0, new CEq_normalTree(OI_RGLT, env.doNorm(CEq_enums.NORM.AlgDNF) ? CEq_normalization.toAlgONF(r!=null?((CEq_f_redistribute.rglt_return)r).oi:null, env) : CEq_normalization.toFullDNF(r!=null?((CEq_f_redistribute.rglt_return)r).oi:null, env)));


			retval.tree = root_0;

			}

			retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

			}
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}
	// $ANTLR end "rgltNF"


	public static class rglt_return extends TreeRuleReturnScope {
		/**
		 * The regulator's normalization, built bottom-up. It is the only result callers use.
		 */
		public CEq_normalization oi;
		CommonTree tree;
		@Override
		public CommonTree getTree() { return tree; }
	};


	// $ANTLR start "rglt"
	public final CEq_f_redistribute.rglt_return rglt() throws RecognitionException {
		// Mirrors subj for regulators: RGLT_DSJNCT folds its operands into outer, RGLT_CNJNCT
		// folds them into inner, and RGLT_ENTT is a leaf. Any other node type raises
		// NoViableAltException.
		CEq_f_redistribute.rglt_return retval = new CEq_f_redistribute.rglt_return();
		retval.start = input.LT(1);

		CommonTree root_0 = null;

		CommonTree _first_0 = null;
		CommonTree _last = null;

		CommonTree rge=null;
		CommonTree RGLT_DSJNCT11=null;
		CommonTree RGLT_CNJNCT12=null;
		TreeRuleReturnScope co =null;
		TreeRuleReturnScope rc =null;

		CommonTree rge_tree=null;
		CommonTree RGLT_DSJNCT11_tree=null;
		CommonTree RGLT_CNJNCT12_tree=null;
		RewriteRuleNodeStream stream_RGLT_ENTT=new RewriteRuleNodeStream(adaptor,"token RGLT_ENTT");
		RewriteRuleNodeStream stream_RGLT_DSJNCT=new RewriteRuleNodeStream(adaptor,"token RGLT_DSJNCT");
		RewriteRuleNodeStream stream_RGLT_CNJNCT=new RewriteRuleNodeStream(adaptor,"token RGLT_CNJNCT");
		RewriteRuleSubtreeStream stream_rglt=new RewriteRuleSubtreeStream(adaptor,"rule rglt");

		try {
			int alt10=3;
			switch ( input.LA(1) ) {
			case RGLT_DSJNCT:
				{
				alt10=1;
				}
				break;
			case RGLT_CNJNCT:
				{
				alt10=2;
				}
				break;
			case RGLT_ENTT:
				{
				alt10=3;
				}
				break;
			default:
				NoViableAltException nvae =
					new NoViableAltException("", 10, 0, input);
				throw nvae;
			}
			switch (alt10) {
				case 1 :
					// ^( RGLT_DSJNCT (co= rglt )+ )
					{
					_last = (CommonTree)input.LT(1);
					{
					CommonTree _save_last_1 = _last;
					CommonTree _first_1 = null;
					CommonTree root_1 = (CommonTree)adaptor.nil();


					_last = (CommonTree)input.LT(1);
					RGLT_DSJNCT11=(CommonTree)match(input,RGLT_DSJNCT,FOLLOW_RGLT_DSJNCT_in_rglt293); 
					stream_RGLT_DSJNCT.add(RGLT_DSJNCT11);


					final ArrayList<CEq_normalization> children = new ArrayList<CEq_normalization>();
					match(input, Token.DOWN, null); 
					int cnt8=0;
					loop8:
					while (true) {
						int alt8=2;
						int LA8_0 = input.LA(1);
						// The range RGLT_CNJNCT to RGLT_ENTT covers types 109 to 111, which are
						// RGLT_CNJNCT, RGLT_DSJNCT and RGLT_ENTT. Disjunctions and conjunctions
						// may therefore nest inside each other to any depth.
						if ( ((LA8_0 >= RGLT_CNJNCT && LA8_0 <= RGLT_ENTT)) ) {
							alt8=1;
						}

						switch (alt8) {
						case 1 :
							{
							_last = (CommonTree)input.LT(1);
							pushFollow(FOLLOW_rglt_in_rglt301);
							co=rglt();
							state._fsp--;

							stream_rglt.add(co.getTree());

							children.add(co!=null?((CEq_f_redistribute.rglt_return)co).oi:null);
							}
							break;

						default :
							// A disjunction needs at least one operand; an empty one raises
							// EarlyExitException.
							if ( cnt8 >= 1 ) break loop8;
							EarlyExitException eee = new EarlyExitException(8, input);
							throw eee;
						}
						cnt8++;
					}
					match(input, Token.UP, null); 
					adaptor.addChild(root_0, root_1);
					_last = _save_last_1;

					{
					// ^(RGLT_DSJNCT X) yields X's normalization itself, while ^(RGLT_DSJNCT X Y)
					// yields CEq_normalization(outer, [X, Y]).
					retval.oi =
					        (children.size() == 1) ?
					          children.get(0) :
					          new CEq_normalization(CEq_enums.OI_ENTT.outer, children);
					      
					}
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;
				case 2 :
					// ^( RGLT_CNJNCT (rc= rglt )+ )
					{
					_last = (CommonTree)input.LT(1);
					{
					CommonTree _save_last_1 = _last;
					CommonTree _first_1 = null;
					CommonTree root_1 = (CommonTree)adaptor.nil();


					_last = (CommonTree)input.LT(1);
					RGLT_CNJNCT12=(CommonTree)match(input,RGLT_CNJNCT,FOLLOW_RGLT_CNJNCT_in_rglt320); 
					stream_RGLT_CNJNCT.add(RGLT_CNJNCT12);


					final ArrayList<CEq_normalization> children = new ArrayList<CEq_normalization>();
					match(input, Token.DOWN, null); 
					int cnt9=0;
					loop9:
					while (true) {
						int alt9=2;
						int LA9_0 = input.LA(1);
						if ( ((LA9_0 >= RGLT_CNJNCT && LA9_0 <= RGLT_ENTT)) ) {
							alt9=1;
						}

						switch (alt9) {
						case 1 :
							{
							_last = (CommonTree)input.LT(1);
							pushFollow(FOLLOW_rglt_in_rglt328);
							rc=rglt();
							state._fsp--;

							stream_rglt.add(rc.getTree());

							children.add(rc!=null?((CEq_f_redistribute.rglt_return)rc).oi:null);
							}
							break;

						default :
							if ( cnt9 >= 1 ) break loop9;
							EarlyExitException eee = new EarlyExitException(9, input);
							throw eee;
						}
						cnt9++;
					}
					match(input, Token.UP, null); 
					adaptor.addChild(root_0, root_1);
					_last = _save_last_1;

					{
					// Conjunctions fold to inner, so ^(RGLT_CNJNCT X ^(RGLT_DSJNCT Y Z)) gives
					// inner over [X, outer over [Y, Z]].
					retval.oi =
					        (children.size() == 1) ?
					          children.get(0) :
					          new CEq_normalization(CEq_enums.OI_ENTT.inner, children);
					      
					}
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;
				case 3 :
					// rge= RGLT_ENTT
					{
					_last = (CommonTree)input.LT(1);
					rge=(CommonTree)match(input,RGLT_ENTT,FOLLOW_RGLT_ENTT_in_rglt348); 
					stream_RGLT_ENTT.add(rge);


					{		
							// Regulator leaves add their instance to insts like subject leaves do,
							// but they leave its fascia unchanged.
							insts.add(((CEq_literalTree)rge).state().instnc());
							retval.oi = new CEq_normalization((CEq_literalTree)rge);
					}


					// AST REWRITE
					{
					retval.tree = root_0;
					RewriteRuleSubtreeStream stream_retval=new RewriteRuleSubtreeStream(adaptor,"rule retval",retval!=null?retval.getTree():null);

					root_0 = (CommonTree)adaptor.nil();
					root_0 = null;


					retval.tree = root_0;

					}

					retval.tree = (CommonTree)adaptor.rulePostProcessing(root_0);

					}
					break;

			}
		}
		catch (RecognitionException re) {
			reportError(re);
			recover(input,re);
		}
		finally {
			// do for sure before leaving
		}
		return retval;
	}
	// $ANTLR end "rglt"




	public static final BitSet FOLLOW_influence_in_redistribute72 = new BitSet(new long[]{0x0800000000000000L});
	/**
	 * Follow sets, one for each match or rule call site, are passed to match or pushed by
	 * pushFollow. The library's error recovery uses them to decide which token types may come
	 * next. They are tied to the token constants above and must change with them.
	 */
	public static final BitSet FOLLOW_EOF_in_redistribute75 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_INFL_CNDNSD_in_influence89 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_subjNF_in_influence95 = new BitSet(new long[]{0x0000000000000008L,0x0000000400010000L});
	public static final BitSet FOLLOW_set_in_influence102 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_NAME_in_influence109 = new BitSet(new long[]{0x1000000000000000L,0x0000000000004000L});
	public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_influence112 = new BitSet(new long[]{0x0000000000000000L,0x0000E00000000000L});
	public static final BitSet FOLLOW_rgltNF_in_influence114 = new BitSet(new long[]{0x1000000000000008L,0x0000000000004000L});
	public static final BitSet FOLLOW_subj_in_subjNF141 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_SUBJ_ALT_in_subj178 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_subj_in_subj185 = new BitSet(new long[]{0x0000000000000008L,0x0000000000000000L,0x0000000000000380L});
	public static final BitSet FOLLOW_SUBJ_SQNC_in_subj204 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_subj_in_subj211 = new BitSet(new long[]{0x0000000000000008L,0x0000000000000000L,0x0000000000000380L});
	public static final BitSet FOLLOW_SUBJ_ENTT_in_subj231 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_rglt_in_rgltNF256 = new BitSet(new long[]{0x0000000000000002L});
	public static final BitSet FOLLOW_RGLT_DSJNCT_in_rglt293 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_rglt_in_rglt301 = new BitSet(new long[]{0x0000000000000008L,0x0000E00000000000L});
	public static final BitSet FOLLOW_RGLT_CNJNCT_in_rglt320 = new BitSet(new long[]{0x0000000000000004L});
	public static final BitSet FOLLOW_rglt_in_rglt328 = new BitSet(new long[]{0x0000000000000008L,0x0000E00000000000L});
	public static final BitSet FOLLOW_RGLT_ENTT_in_rglt348 = new BitSet(new long[]{0x0000000000000002L});
}
