/*
 * Walks a condensed inForm tree node by node and turns it into StringTemplates that render as
 * plain text. pp reads a sequence of items up to EOF, and item dispatches on DEFAULT, SCHM_CNDNSD,
 * INFL_CNDNSD and SEED_CNDNSD roots. The influence branch descends through subj, plrt, infl and
 * mdlt, and into the mutually recursive rglt and rglt_strong; each returns its template in a small
 * return-scope object that the caller plugs into its own template. Boolean flags passed down subj
 * and rglt decide where brackets or parentheses appear, while the sign text and subject template
 * flow from item through plrt into every infl. Every rule pushes onto the shared recognizer
 * state's follow stack before each sub-rule call and pops right after; on a recognition error it
 * reports, recovers and returns whatever template was built, possibly none.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_literalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_mdltsTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_normalization;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_schemaTree;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.misc.builders.CEq_commonBldr;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.RuleReturnScope;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/** Tree parser that renders condensed inForm structures as StringTemplates. */
public class CEq_prettyprint extends TreeParser {
    /**
     * Indexed by token type: slots 0 to 3 hold the runtime's invalid, end-of-rule, DOWN and UP
     * markers, and each later slot names the constant of that number below, so tokenNames[4] is
     * "ABSTR" because ABSTR is 4. getTokenNames hands this array to the runtime for its error
     * messages, so inserting or reordering entries without renumbering the constants would
     * mislabel reports.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTR", "ACTV_CLSE", "ACTV_OPEN", "APPEAR", "APPEAR_OK", "APPRX", 
        "ASSIGN", "CATGRS", "CHANGE", "CHANGE_OK", "CHANNEL", "CHMSTRY", "CHRNT", "CIRCLR", "COL_SEP", "COMMA", 
        "COMMENT_OPEN", "COND", "CONNECT", "CR", "CSLSS", "CSTN", "DEFAULT", "DEFERRED", "DFLT", "DGRM", "DGRM_FILTER", 
        "DNMC", "DOT", "DRCT", "EMPTY", "ENDCOND", "ENDOGENIC", "ENDPT", "ENTT", "EQUAL", "EXCL", "EXOGENIC", "EXO_INF", 
        "EXPIRE", "EXPLCT", "EXTRINSIC", "FILTER", "FIXED", "FIXPOINT", "FLTR", "GREAT_FP", "GRT_EQ", "GRT_THN", 
        "IGNORE", "IMPLCT", "INCIDENTL", "INCOM", "INDRCT", "INFL", "INFL_CNDNSD", "INFL_MDLTS_CNDNSD", "INFL_MDLTS_SPCFD", 
        "INHB", "INNER", "INSTNTTN", "INTRINSIC", "LEAST_FP", "LSS_EQ", "LSS_THN", "LVLING", "MACRO", "MACRO_PARAM", 
        "MAX", "MDTN", "MDTR", "MIN", "MIXED", "MUTEXCL", "NAME", "NAME_char", "NGTV", "NL", "NMBR", "NONE", 
        "NON_RGLT", "NON_SUBJ", "NO_INCOM", "NO_OUTGO", "OI_RGLT", "OI_SUBJ", "OK", "OUTER", "OUTGO", "OUTTAKE_CLSE", 
        "OUTTAKE_OPEN", "PAR_CLSE", "PAR_OPEN", "PREINHB", "PSTV", "PULL", "PUSH", "PUSHPULL", "QUOTTN", "RANGE", 
        "RCTN", "RESID", "RESIDTN", "RGLT", "RGLTN", "RGLT_CNJNCT", "RGLT_DSJNCT", "RGLT_ENTT", "RGLT_INDRCT", 
        "RGLT_INHBTN", "RGLT_STRONG", "SCHM", "SCHM_CNDNSD", "SCHM_MDLTS_SPCFD", "SEED", "SEED_CNDNSD", "SHARP", 
        "SILENCE", "SINK", "SITU", "SLTN", "SLVNT", "SNTNC_CLSE", "SPACE", "SPPRSS", "SQNC_CLSE", "SQNC_OPEN", 
        "SRCE", "STPWS", "STT_REPT", "SUBJ", "SUBJ_ALT", "SUBJ_ENTT", "SUBJ_SQNC", "SUPPLY", "TAB", "TRMNTN", 
        "VANISH", "VANISH_OK", "WARN_MISS", "WELLFND"
    };
    /**
     * EOF is -1, outside the 4..144 range of real types, so the wildcard loops that test
     * ABSTR..WELLFND stop at it as well as at the DOWN and UP navigation markers.
     */
    public static final int EOF=-1;
    /**
     * ABSTR is the lowest real token type and the lower bound of every wildcard range test, so a
     * type numbered below 4 would not be consumed as a wildcard child.
     */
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
    /**
     * WELLFND, 144, is the highest type and the upper bound of each wildcard range test, so
     * ABSTR..WELLFND covers every real token type of this parser.
     */
    public static final int WELLFND=144;

    // delegates
    public TreeParser[] getDelegates() {
        // No delegate recognizers exist, so an empty array is returned rather than null.
        return new TreeParser[] {};
    }


    /**
     * Starts a fresh RecognizerSharedState, which carries the follow stack and its pointer _fsp
     * that every rule method pushes and pops.
     */
    public CEq_prettyprint(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }
    /**
     * Lets a caller supply the state object; the rule methods adjust state._fsp around each
     * sub-rule call, so anyone sharing the state sees those pushes and pops.
     */
    public CEq_prettyprint(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);

    }


///////////////////////////////////////////////////////////////////////////
// String Template section
///////////////////////////////////////////////////////////////////////////

    protected StringTemplateGroup templateLib =
      new StringTemplateGroup("CEq_prettyprintTemplates", AngleBracketTemplateLexer.class);

    /**
     * Replacing the group affects only templates created afterwards, because each rule passes
     * templateLib at construction time; templates built from a bare string, such as the literal
     * and schema renderings, do not use the group at all.
     */
    public void setTemplateLib(StringTemplateGroup templateLib) {
      this.templateLib = templateLib;
    }
    public StringTemplateGroup getTemplateLib() {
      return templateLib;
    }
    /** allows convenient multi-value initialization:
     *  "new STAttrMap().put(...).put(...)"
     */
    public static class STAttrMap extends HashMap<String, Object> {
      /**
       * Overrides HashMap.put with a covariant return so calls chain. The previous value for the
       * key is dropped instead of returned, and a later put of the same name replaces the earlier
       * attribute.
       */
      public STAttrMap put(String attrName, Object value) {
        super.put(attrName, value);
        return this;
      }
    }
    public String[] getTokenNames() { return tokenNames; }
    public String getGrammarFileName() { return "./src/antlr/CEq_prettyprint.g"; }
    /**
     * Return scope of pp. The start node comes from TreeRuleReturnScope, and st holds the rendered
     * template, which stays null when the rule fails before assigning it. Every rule below
     * declares a scope of this same shape.
     */
    public static class pp_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        /**
         * Returns null, not the text "null", when no template was built, so a caller printing the
         * result can tell a failed rule from an empty one.
         */
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "pp"
    public final CEq_prettyprint.pp_return pp() throws RecognitionException {
        // Created before any matching so that even a failed parse returns a scope object, never
        // null, to the caller.
        CEq_prettyprint.pp_return retval = new CEq_prettyprint.pp_return();
        // Records the first node the rule sees so the scope can report where the matched subtree
        // began.
        retval.start = input.LT(1);

        // Stays null when no item is present; the template then renders the missing attribute as
        // empty.
        List list_i=null;
        RuleReturnScope itemRet = null;
        try {
            {
            // Keeps collecting items as long as the next node is one of the four item roots
            // DEFAULT, INFL_CNDNSD, SCHM_CNDNSD or SEED_CNDNSD. Any other node ends the loop and
            // must then be EOF.
            loop1:
            do {
                int alt1=2;
                int LA1_0 = input.LA(1);

                if ( (LA1_0==DEFAULT||LA1_0==INFL_CNDNSD||LA1_0==SCHM_CNDNSD||LA1_0==SEED_CNDNSD) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    {
            	    // pushFollow saves the set of tokens that may follow item so recovery inside
            	    // item can resynchronise. The matching state._fsp-- after the call keeps the
            	    // stack balanced; without it the follow stack would grow with every item.
            	    pushFollow(FOLLOW_item_in_pp63);
            	    itemRet=item();

            	    state._fsp--;

            	    if (list_i==null) list_i=new ArrayList();
            	    // If item recovered from an error its template may be null, and that null
            	    // entry is added to the list all the same.
            	    list_i.add(itemRet.getTemplate());


            	    }
            	    break;

            	default :
            	    break loop1;
                }
            } while (true);

            // Requires the whole node stream to be consumed. An unexpected node here raises a
            // RecognitionException, caught below, and retval.st is then never assigned.
            match(input,EOF,FOLLOW_EOF_in_pp66); 
            // Items are joined by " ;" plus a newline, and a final " ;" is appended, so items A
            // and B give "A ;\nB ;". With no items list_i is null and the output is just " ;".
            retval.st = new StringTemplate(templateLib, "<it; separator=\" ;\\n\"> ;",  new STAttrMap().put("it", list_i) );

            }

        }
          catch (RecognitionException re) {
        	  // Errors are reported and recovered here rather than thrown, so a null st in the
        	  // returned scope is how the failure shows to the caller.
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "pp"

    public static class item_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "item"
    public final CEq_prettyprint.item_return item() throws RecognitionException {
        // Dispatches on the root node type; each branch consumes one complete subtree and builds
        // one template.
        CEq_prettyprint.item_return retval = new CEq_prettyprint.item_return();
        retval.start = input.LT(1);

        CommonTree dft=null;
        CommonTree at2=null;
        CommonTree st=null;
        List list_p=null;
        List list_dft=null;
        List list_at2=null;
        List list_st=null;
        TreeRuleReturnScope subj1 = null;
        TreeRuleReturnScope strong2 = null;
        RuleReturnScope par = null;
        try {
            // The decision uses a single lookahead node. Only the four roots listed are accepted;
            // any other type throws NoViableAltException, which the catch below reports.
            int alt8=4;
            switch ( input.LA(1) ) {
            case DEFAULT:
                {
                alt8=1;
                }
                break;
            case SCHM_CNDNSD:
                {
                alt8=2;
                }
                break;
            case INFL_CNDNSD:
                {
                alt8=3;
                }
                break;
            case SEED_CNDNSD:
                {
                alt8=4;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 8, 0, input);

                throw nvae;
            }

            switch (alt8) {
                case 1 :
                    {
                    // A DEFAULT node may appear with or without children. Without a DOWN marker
                    // the child list stays null and the template renders empty.
                    match(input,DEFAULT,FOLLOW_DEFAULT_in_item116); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop2:
                        do {
                            int alt2=2;
                            int LA2_0 = input.LA(1);

                            // The range test accepts every real token type, so any child is taken
                            // as a wildcard; only the UP marker or EOF ends the loop.
                            if ( (LA2_0>=ABSTR && LA2_0<=WELLFND)) {
                                alt2=1;
                            }


                            switch (alt2) {
                        	case 1 :
                        	    {
                        	    dft=(CommonTree)input.LT(1);
                        	    // matchAny consumes the node together with any subtree below it,
                        	    // so nested children are skipped as a whole and only top-level
                        	    // child nodes are stored.
                        	    matchAny(input); 
                        	    if (list_dft==null) list_dft=new ArrayList();
                        	    list_dft.add(dft);


                        	    }
                        	    break;

                        	default :
                        	    break loop2;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Children are concatenated with no separator, each rendered through its
                    // toString, which for a CommonTree is its token text.
                    retval.st = new StringTemplate(templateLib, "<dft>",  new STAttrMap().put("dft", list_dft) );

                    }
                    break;
                case 2 :
                    {
                    // The match result is kept because the node itself carries the schema object,
                    // which is read after the subtree is consumed.
                    CommonTree schmNode=(CommonTree)match(input,SCHM_CNDNSD,FOLLOW_SCHM_CNDNSD_in_item156);  

                    match(input, Token.DOWN, null); 
                    // A SCHM_CNDNSD node must have exactly one SCHM_MDLTS_SPCFD child, whose own
                    // children are the modality tokens printed after the bar.
                    match(input,SCHM_MDLTS_SPCFD,FOLLOW_SCHM_MDLTS_SPCFD_in_item159); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop3:
                        do {
                            int alt3=2;
                            int LA3_0 = input.LA(1);

                            if ( (LA3_0>=ABSTR && LA3_0<=WELLFND)) {
                                alt3=1;
                            }


                            switch (alt3) {
                        	case 1 :
                        	    {
                        	    at2=(CommonTree)input.LT(1);
                        	    matchAny(input); 
                        	    if (list_at2==null) list_at2=new ArrayList();
                        	    list_at2.add(at2);


                        	    }
                        	    break;

                        	default :
                        	    break loop3;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Closes the SCHM_CNDNSD subtree; a second child at this point would make this
                    // match fail.
                    match(input, Token.UP, null); 
                    // The cast requires this node to be a CEq_schemaTree. Any other node class
                    // raises ClassCastException, which the RecognitionException handler does not
                    // catch.
                    CEq_schema schm =  ((CEq_schemaTree) schmNode).schema();
                    	                         // Builds the header text by hand: the schema name
                    	                         // and " .", then for each instance a space, its
                    	                         // level and a slash, then every state name followed
                    	                         // by a space. A schema S with one instance at level
                    	                         // 2 and states a and b gives "S . 2/a b ".
                    	                         String str = schm.name()+" .";
                    	                         for(CEq_instance inst : schm.insts().values()) {
                    	                         	str += " "+inst.level()+"/";
                    	                         	for(CEq_state stt : inst.states()) str += stt.name()+" ";
                    	                         }
                    	                         
                    // The header is wrapped in a group-less template and followed by "| " and the
                    // modality children separated by spaces, so the example above with modalities
                    // x and y renders as "S . 2/a b | x y".
                    retval.st = new StringTemplate(templateLib, "<ot>| <at; separator=\" \">",  new STAttrMap().put("ot", new StringTemplate(str)).put("at", list_at2) );

                    }
                    break;
                case 3 :
                    {
                    // An influence item holds, as children of INFL_CNDNSD, a subject, an optional
                    // strong regulation, one or more polarity groups and another optional strong
                    // regulation.
                    match(input,INFL_CNDNSD,FOLLOW_INFL_CNDNSD_in_item206); 

                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_subj_in_item214);
                    // par is false at the top so a sequence subject is written without surrounding
                    // brackets; only alternatives switch bracketing on for their members.
                    subj1=subj(false);

                    state._fsp--;

                    int alt4=2;
                    int LA4_0 = input.LA(1);

                    // A strong regulation before the polarities is recognised only by the
                    // RGLT_STRONG type of the next node.
                    if ( (LA4_0==RGLT_STRONG) ) {
                        alt4=1;
                    }
                    switch (alt4) {
                        case 1 :
                            {
                            pushFollow(FOLLOW_rglt_strong_in_item222);
                            // strong2 is the one variable for both optional strong positions, so
                            // the template below uses whichever strong regulation was parsed last.
                            strong2=rglt_strong();

                            state._fsp--;


                            }
                            break;

                    }

                    // cnt5 counts polarity groups so the loop can require at least one.
                    int cnt5=0;
                    loop5:
                    do {
                        int alt5=2;
                        int LA5_0 = input.LA(1);

                        // Only PSTV or NGTV starts another polarity group; a trailing RGLT_STRONG
                        // or the UP marker ends the loop.
                        if ( (LA5_0==NGTV||LA5_0==PSTV) ) {
                            alt5=1;
                        }


                        switch (alt5) {
                    	case 1 :
                    	    {
                    	    pushFollow(FOLLOW_plrt_in_item230);
                    	    // Each polarity receives the subject's template so every influence
                    	    // line repeats the same subject text. If subj failed, null is passed
                    	    // instead.
                    	    par=plrt(subj1!=null?(StringTemplate)subj1.getTemplate():null);

                    	    state._fsp--;

                    	    if (list_p==null) list_p=new ArrayList();
                    	    list_p.add(par.getTemplate());


                    	    }
                    	    break;

                    	default :
                    	    // With no PSTV or NGTV child at all the loop throws
                    	    // EarlyExitException, a RecognitionException that the catch below
                    	    // handles.
                    	    if ( cnt5 >= 1 ) break loop5;
                                EarlyExitException eee =
                                    new EarlyExitException(5, input);
                                throw eee;
                        }
                        cnt5++;
                    } while (true);

                    int alt6=2;
                    int LA6_0 = input.LA(1);

                    // A strong regulation after the polarities is recognised the same way as the
                    // one before them.
                    if ( (LA6_0==RGLT_STRONG) ) {
                        alt6=1;
                    }
                    switch (alt6) {
                        case 1 :
                            {
                            pushFollow(FOLLOW_rglt_strong_in_item244);
                            strong2=rglt_strong();

                            state._fsp--;


                            }
                            break;

                    }


                    match(input, Token.UP, null); 
                    // The strong regulation, if any, comes first with no separator, followed by
                    // the polarity blocks joined by " ;" and a newline. With no strong regulation
                    // rst is null and renders as nothing.
                    retval.st = new StringTemplate(templateLib, "<rst><pt; separator=\" ;\\n\">",  new STAttrMap().put("pt", list_p).put("rst",strong2!=null?(StringTemplate)strong2.getTemplate():null) );

                    }
                    break;
                case 4 :
                    {
                    // Seed items take their children the same way as DEFAULT items, any token as a
                    // wildcard, but join them with single spaces.
                    match(input,SEED_CNDNSD,FOLLOW_SEED_CNDNSD_in_item278); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop7:
                        do {
                            int alt7=2;
                            int LA7_0 = input.LA(1);

                            if ( (LA7_0>=ABSTR && LA7_0<=WELLFND)) {
                                alt7=1;
                            }


                            switch (alt7) {
                        	case 1 :
                        	    {
                        	    st=(CommonTree)input.LT(1);
                        	    matchAny(input); 
                        	    if (list_st==null) list_st=new ArrayList();
                        	    list_st.add(st);


                        	    }
                        	    break;

                        	default :
                        	    break loop7;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Each seed child renders as its toString, so three children a, b and c give
                    // "a b c"; without children the result is empty.
                    retval.st = new StringTemplate(templateLib, "<st; separator=\" \">",  new STAttrMap().put("st", list_st) );

                    }
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "item"

    public static class subj_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "subj"
    public final CEq_prettyprint.subj_return subj(boolean par) throws RecognitionException {
        // Renders one subject node. par says whether a sequence is bracketed, and it is set to
        // true only by an enclosing alternative.
        CEq_prettyprint.subj_return retval = new CEq_prettyprint.subj_return();
        retval.start = input.LT(1);

        CommonTree ent=null;
        CommonTree ois=null;
        List list_subs=null;
        List list_outers=null;
        RuleReturnScope subj1 = null;
        RuleReturnScope subj2 = null;
        try {
            int alt14=4;
            // INNER and SUBJ_SQNC share the sequence branch, OUTER and SUBJ_ALT the alternative
            // branch, and ENTT and SUBJ_ENTT the entity branch, so either spelling of a construct
            // renders identically.
            switch ( input.LA(1) ) {
            case INNER:
            case SUBJ_SQNC:
                {
                alt14=1;
                }
                break;
            case OUTER:
            case SUBJ_ALT:
                {
                alt14=2;
                }
                break;
            case ENTT:
            case SUBJ_ENTT:
                {
                alt14=3;
                }
                break;
            case OI_SUBJ:
                {
                alt14=4;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 14, 0, input);

                throw nvae;
            }

            switch (alt14) {
                case 1 :
                    {
                    int alt9=2;
                    int LA9_0 = input.LA(1);

                    // A second decision picks which of the two root types to match; the outer
                    // switch has already ensured that it is one of them.
                    if ( (LA9_0==INNER) ) {
                        alt9=1;
                    }
                    else if ( (LA9_0==SUBJ_SQNC) ) {
                        alt9=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 9, 0, input);

                        throw nvae;
                    }
                    switch (alt9) {
                        case 1 :
                            {
                            match(input,INNER,FOLLOW_INNER_in_subj328); 

                            }
                            break;
                        case 2 :
                            {
                            match(input,SUBJ_SQNC,FOLLOW_SUBJ_SQNC_in_subj330); 

                            }
                            break;

                    }

                    // A sequence may be childless. list_subs then stays null and the result is
                    // empty or, when par is set, just the brackets.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop10:
                        do {
                            int alt10=2;
                            int LA10_0 = input.LA(1);

                            // Lookahead set of subject roots: ENTT, INNER, OI_SUBJ, OUTER and the
                            // range SUBJ_ALT..SUBJ_SQNC, which also covers SUBJ_ENTT (135..137).
                            if ( (LA10_0==ENTT||LA10_0==INNER||LA10_0==OI_SUBJ||LA10_0==OUTER||(LA10_0>=SUBJ_ALT && LA10_0<=SUBJ_SQNC)) ) {
                                alt10=1;
                            }


                            switch (alt10) {
                        	case 1 :
                        	    {
                        	    pushFollow(FOLLOW_subj_in_subj335);
                        	    // par is passed through unchanged, so a sequence nested inside a
                        	    // bracketed sequence is bracketed as well.
                        	    subj1=subj(par);

                        	    state._fsp--;

                        	    if (list_subs==null) list_subs=new ArrayList();
                        	    list_subs.add(subj1.getTemplate());


                        	    }
                        	    break;

                        	default :
                        	    break loop10;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Members are joined by single spaces, and with par true the result is wrapped
                    // in brackets, so entities a and b give "[a b]" inside an alternative and "a
                    // b" at the top.
                    if(par) retval.st = new StringTemplate(templateLib, "[<st; separator=\" \">]",  new STAttrMap().put("st", list_subs) );
                    else    retval.st = new StringTemplate(templateLib, "<st; separator=\" \">",  new STAttrMap().put("st", list_subs) );

                    }
                    break;
                case 2 :
                    {
                    int alt11=2;
                    int LA11_0 = input.LA(1);

                    if ( (LA11_0==OUTER) ) {
                        alt11=1;
                    }
                    else if ( (LA11_0==SUBJ_ALT) ) {
                        alt11=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 11, 0, input);

                        throw nvae;
                    }
                    switch (alt11) {
                        case 1 :
                            {
                            match(input,OUTER,FOLLOW_OUTER_in_subj402); 

                            }
                            break;
                        case 2 :
                            {
                            match(input,SUBJ_ALT,FOLLOW_SUBJ_ALT_in_subj404); 

                            }
                            break;

                    }

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop12:
                        do {
                            int alt12=2;
                            int LA12_0 = input.LA(1);

                            if ( (LA12_0==ENTT||LA12_0==INNER||LA12_0==OI_SUBJ||LA12_0==OUTER||(LA12_0>=SUBJ_ALT && LA12_0<=SUBJ_SQNC)) ) {
                                alt12=1;
                            }


                            switch (alt12) {
                        	case 1 :
                        	    {
                        	    pushFollow(FOLLOW_subj_in_subj409);
                        	    // Every member of an alternative is rendered with par true, which
                        	    // is what brackets a member sequence: INNER(a b) and INNER(c)
                        	    // below an OUTER give "[a b]" and "[c]".
                        	    subj2=subj(true);

                        	    state._fsp--;

                        	    if (list_outers==null) list_outers=new ArrayList();
                        	    list_outers.add(subj2.getTemplate());


                        	    }
                        	    break;

                        	default :
                        	    break loop12;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Members are joined by the separator written in this template. With no
                    // children list_outers is null and the result is empty.
                    retval.st = new StringTemplate(templateLib, "<pt; separator=\" \\% \">",  new STAttrMap().put("pt", list_outers) );

                    }
                    break;
                case 3 :
                    {
                    int alt13=2;
                    int LA13_0 = input.LA(1);

                    if ( (LA13_0==ENTT) ) {
                        alt13=1;
                    }
                    else if ( (LA13_0==SUBJ_ENTT) ) {
                        alt13=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 13, 0, input);

                        throw nvae;
                    }
                    switch (alt13) {
                        case 1 :
                            {
                            // The matched node is kept because its own rendering, not the token
                            // text, supplies the output.
                            ent=(CommonTree)match(input,ENTT,FOLLOW_ENTT_in_subj447); 

                            }
                            break;
                        case 2 :
                            {
                            ent=(CommonTree)match(input,SUBJ_ENTT,FOLLOW_SUBJ_ENTT_in_subj451); 

                            }
                            break;

                    }

                    // Requires the node to be a CEq_literalTree. Its toString gives the subject
                    // text, whereas rglt uses toRgltString for the same node types.
                    retval.st = new StringTemplate(((CEq_literalTree)ent).toString());

                    }
                    break;
                case 4 :
                    {
                    // An OI_SUBJ node is matched alone, without descending into it; its content
                    // comes from the OIentt normalization held on the node.
                    ois=(CommonTree)match(input,OI_SUBJ,FOLLOW_OI_SUBJ_in_subj467); 
                    ArrayList<StringBuilder> inners = new ArrayList<StringBuilder>();
                    	              // For each inner normalization, its children are passed to
                    	              // collctnBldr with a space as separator and appended to a
                    	              // fresh builder.
                    	              for(CEq_normalization inner:((CEq_normalTree) ois).OIentt.children) {
                    	                    StringBuilder sbI = new StringBuilder();
                                         	CEq_commonBldr.collctnBldr(inner.children,"", " ", sbI.length(), sbI);
                                         	inners.add(sbI);
                    	              }
                    	              StringBuilder sbO;
                    	              // No inner group yields an empty string, and a single group
                    	              // is used bare. With two or more, the "[" before, the "]"
                    	              // after and the "] % [" separator put every group in
                    	              // brackets.
                    	              if(inners.isEmpty()) {
                    	              	sbO = new StringBuilder();
                    	              } else if(inners.size() == 1) {
                    	              	sbO = inners.get(0);
                    	              } else {
                    	              	sbO = new StringBuilder();
                    	              	sbO.append("[");
                    	              	CEq_commonBldr.collctnBldr(inners,"", "] % [", sbO.length(), sbO);
                    	              	sbO.append("]");
                    	              }
                    retval.st = new StringTemplate(sbO.toString());

                    }
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "subj"

    public static class plrt_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "plrt"
    public final CEq_prettyprint.plrt_return plrt(StringTemplate subj) throws RecognitionException {
        // Renders one polarity node and all influences below it, passing the sign token's text and
        // the subject template down to each.
        CEq_prettyprint.plrt_return retval = new CEq_prettyprint.plrt_return();
        retval.start = input.LT(1);

        CommonTree sign=null;
        List list_inflects=null;
        TreeRuleReturnScope infl1 = null;
        try {
            {
            int alt15=2;
            int LA15_0 = input.LA(1);

            // The node type must be PSTV or NGTV. The sign node is kept so its text can label
            // every influence line.
            if ( (LA15_0==PSTV) ) {
                alt15=1;
            }
            else if ( (LA15_0==NGTV) ) {
                alt15=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 15, 0, input);

                throw nvae;
            }
            switch (alt15) {
                case 1 :
                    {
                    sign=(CommonTree)match(input,PSTV,FOLLOW_PSTV_in_plrt500); 

                    }
                    break;
                case 2 :
                    {
                    sign=(CommonTree)match(input,NGTV,FOLLOW_NGTV_in_plrt504); 

                    }
                    break;

            }

            // A polarity without children produces no influences and renders as empty.
            if ( input.LA(1)==Token.DOWN ) {
                match(input, Token.DOWN, null); 
                loop16:
                do {
                    int alt16=2;
                    int LA16_0 = input.LA(1);

                    // An influence starts with a NAME or one of the two modality roots, matching
                    // infl's optional names followed by mdlt.
                    if ( (LA16_0==INFL_MDLTS_CNDNSD||LA16_0==INFL_MDLTS_SPCFD||LA16_0==NAME) ) {
                        alt16=1;
                    }


                    switch (alt16) {
                	case 1 :
                	    {
                	    pushFollow(FOLLOW_infl_in_plrt509);
                	    // Each call consumes one influence, and its template is collected even
                	    // when it is null after a failed parse.
                	    infl1=infl(sign!=null?sign.getText():null, subj);

                	    state._fsp--;

                	    if (list_inflects==null) list_inflects=new ArrayList();
                	    list_inflects.add(infl1.getTemplate());


                	    }
                	    break;

                	default :
                	    break loop16;
                    }
                } while (true);


                match(input, Token.UP, null); 
            }
            // Influences are separated by " ;" and a newline, so two influences render as two
            // lines under the same sign.
            retval.st = new StringTemplate(templateLib, "<rt; separator=\" ;\\n\">",  new STAttrMap().put("rt", list_inflects) );

            }

        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "plrt"

    public static class infl_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "infl"
    public final CEq_prettyprint.infl_return infl(String plrt, StringTemplate subj) throws RecognitionException {
        // Renders one influence as four bar-separated fields (polarity, subject, regulation,
        // modalities), with optional names attached to the polarity.
        CEq_prettyprint.infl_return retval = new CEq_prettyprint.infl_return();
        retval.start = input.LT(1);

        CommonTree cI=null;
        List list_cI=null;
        TreeRuleReturnScope mt = null;
        TreeRuleReturnScope rt = null;
        try {
            loop17:
            do {
                int alt17=2;
                int LA17_0 = input.LA(1);

                // Collects leading NAME nodes; whether any were found picks the template variant
                // below.
                if ( (LA17_0==NAME) ) {
                    alt17=1;
                }


                switch (alt17) {
            	case 1 :
            	    {
            	    cI=(CommonTree)match(input,NAME,FOLLOW_NAME_in_infl550); 
            	    if (list_cI==null) list_cI=new ArrayList();
            	    list_cI.add(cI);


            	    }
            	    break;

            	default :
            	    break loop17;
                }
            } while (true);

            pushFollow(FOLLOW_mdlt_in_infl555);
            // mdlt is required and comes before the regulation in the tree, although it is printed
            // last.
            mt=mdlt();

            state._fsp--;

            pushFollow(FOLLOW_rglt_in_infl559);
            // The false, false flags print a top-level inhibition or disjunction without
            // parentheses; nested ones get them through rglt's own recursion.
            rt=rglt(false, false);

            state._fsp--;

            // Without names, sign p, subject a b, regulation r and modality m render as "p | a b |
            // r | m".
            if ( (list_cI==null) ) {


                                    retval.st = new StringTemplate(templateLib, "<pt> | <et> | <rt> | <mt>",  new STAttrMap().put("pt", new StringTemplate(plrt)).put("et", subj).put("rt",rt!=null?(StringTemplate)rt.getTemplate():null).put("mt",mt!=null?(StringTemplate)mt.getTemplate():null) );

            }

            else
            {

                                    // The escaped brackets print literally, so names n1 and n2
                                    // give "p>n1,n2< | a b | r | m"; each name renders as its
                                    // node's toString.
                                    retval.st = new StringTemplate(templateLib, "<pt>\\><cIt; separator=\",\">\\< | <et> | <rt> | <mt>",  new STAttrMap().put("pt", new StringTemplate(plrt)).put("et", subj).put("rt",rt!=null?(StringTemplate)rt.getTemplate():null).put("mt",mt!=null?(StringTemplate)mt.getTemplate():null).put("cIt", list_cI) );

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "infl"

    public static class mdlt_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "mdlt"
    public final CEq_prettyprint.mdlt_return mdlt() throws RecognitionException {
        // Renders the modality part of an influence, either from its condensed node or from its
        // specified list.
        CEq_prettyprint.mdlt_return retval = new CEq_prettyprint.mdlt_return();
        retval.start = input.LT(1);

        CommonTree mdltNode=null;
        CommonTree ms=null;
        List list_ms=null;
        try {
            int alt21=2;
            int LA21_0 = input.LA(1);

            if ( (LA21_0==INFL_MDLTS_CNDNSD) ) {
                alt21=1;
            }
            else if ( (LA21_0==INFL_MDLTS_SPCFD) ) {
                alt21=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 19, 0, input);

                throw nvae;
            }
            switch (alt21) {
                case 1 :
                    {
                    mdltNode=(CommonTree)match(input,INFL_MDLTS_CNDNSD,FOLLOW_INFL_MDLTS_CNDNSD_in_mdlt660); 
                    // A condensed modality prints through CEq_mdltsTree.toString, which requires
                    // the node to be of that class.
                    retval.st = new StringTemplate(((CEq_mdltsTree)mdltNode).toString());

                    }
                    break;
                case 2 :
                    {
                    match(input,INFL_MDLTS_SPCFD,FOLLOW_INFL_MDLTS_SPCFD_in_mdlt674); 

                    // Children are wildcards, each consumed whole by matchAny and joined with
                    // single spaces; with none the result is empty.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop20:
                        do {
                            int alt20=2;
                            int LA20_0 = input.LA(1);

                            if ( (LA20_0>=ABSTR && LA20_0<=WELLFND)) {
                                alt20=1;
                            }


                            switch (alt20) {
                        	case 1 :
                        	    {
                        	    ms=(CommonTree)input.LT(1);
                        	    matchAny(input); 
                        	    if (list_ms==null) list_ms=new ArrayList();
                        	    list_ms.add(ms);


                        	    }
                        	    break;

                        	default :
                        	    break loop20;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    retval.st = new StringTemplate(templateLib, "<mst; separator=\" \">",  new STAttrMap().put("mst", list_ms) );

                    }
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "mdlt"

    public static class rglt_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "rglt"
    public final CEq_prettyprint.rglt_return rglt(boolean parInh, boolean parDsj) throws RecognitionException {
        // Renders one regulation expression recursively. parInh is read only by the inhibition
        // branch and parDsj only by the disjunction branch, and each decides whether that
        // construct is parenthesised.
        CEq_prettyprint.rglt_return retval = new CEq_prettyprint.rglt_return();
        retval.start = input.LT(1);

        CommonTree ent=null;
        CommonTree oiNode=null;
        List list_dt=null;
        List list_ct=null;
        TreeRuleReturnScope ri = null;
        TreeRuleReturnScope hi = null;
        TreeRuleReturnScope strongNode = null;
        RuleReturnScope dt = null;
        RuleReturnScope ct = null;
        String prefix = null;

        StringBuilder coInhbBldr = null;
        try {
            int alt25=7;
            // Seven alternatives keyed on the root type: inhibition, disjunction (OUTER or
            // RGLT_DSJNCT), conjunction (INNER or RGLT_CNJNCT), entity (ENTT or RGLT_ENTT), strong
            // regulation, OI_RGLT and DEFERRED.
            switch ( input.LA(1) ) {
            case RGLT_INHBTN:
                {
                alt25=1;
                }
                break;
            case OUTER:
            case RGLT_DSJNCT:
                {
                alt25=2;
                }
                break;
            case INNER:
            case RGLT_CNJNCT:
                {
                alt25=3;
                }
                break;
            case ENTT:
            case RGLT_ENTT:
                {
                alt25=4;
                }
                break;
            case RGLT_STRONG:
                {
                alt25=5;
                }
                break;
            case OI_RGLT:
                {
                alt25=6;
                }
                break;
            case DEFERRED:
                {
                alt25=7;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 25, 0, input);

                throw nvae;
            }

            switch (alt25) {
                case 1 :
                    {
                    match(input,RGLT_INHBTN,FOLLOW_RGLT_INHBTN_in_rglt722); 

                    // An inhibition must have exactly two regulation children and nothing else
                    // before UP.
                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_rglt_in_rglt726);
                    // Both operands are rendered with parInh true, so an inhibition nested on
                    // either side is parenthesised, while parDsj is handed down unchanged.
                    ri=rglt(true, parDsj);

                    state._fsp--;

                    pushFollow(FOLLOW_rglt_in_rglt731);
                    hi=rglt(true, parDsj);

                    state._fsp--;


                    match(input, Token.UP, null); 
                    		  // At top level a and b give "a |-- b". An inhibition on the left of
                    		  // another gives "(a |-- b) |-- c" because the inner call had parInh
                    		  // true.
                    		  if(parInh) retval.st = new StringTemplate(templateLib, "(<rit> |-- <hit>)",  new STAttrMap().put("rit", ri!=null?(StringTemplate)ri.getTemplate():null).put("hit", hi!=null?(StringTemplate)hi.getTemplate():null) );
                    		  else       retval.st = new StringTemplate(templateLib, "<rit> |-- <hit>",  new STAttrMap().put("rit", ri!=null?(StringTemplate)ri.getTemplate():null).put("hit", hi!=null?(StringTemplate)hi.getTemplate():null) );

                    }
                    break;
                case 2 :
                    {
                    int alt20=2;
                    int LA20_0 = input.LA(1);

                    if ( (LA20_0==OUTER) ) {
                        alt20=1;
                    }
                    else if ( (LA20_0==RGLT_DSJNCT) ) {
                        alt20=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 20, 0, input);

                        throw nvae;
                    }
                    switch (alt20) {
                        case 1 :
                            {
                            match(input,OUTER,FOLLOW_OUTER_in_rglt795); 

                            }
                            break;
                        case 2 :
                            {
                            match(input,RGLT_DSJNCT,FOLLOW_RGLT_DSJNCT_in_rglt797); 

                            }
                            break;

                    }

                    // A childless disjunction leaves list_dt null and renders empty, or as "()"
                    // when parDsj is set.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop21:
                        do {
                            int alt21=2;
                            int LA21_0 = input.LA(1);

                            // Lookahead set of regulation roots, the same tokens the seven
                            // alternatives accept. The ranges RGLT_CNJNCT..RGLT_ENTT and
                            // RGLT_INHBTN..RGLT_STRONG leave out RGLT_INDRCT, which is numbered
                            // between them.
                            if ( (LA21_0==DEFERRED||LA21_0==ENTT||LA21_0==INNER||LA21_0==OI_RGLT||LA21_0==OUTER||(LA21_0>=RGLT_CNJNCT && LA21_0<=RGLT_ENTT)||(LA21_0>=RGLT_INHBTN && LA21_0<=RGLT_STRONG)) ) {
                                alt21=1;
                            }


                            switch (alt21) {
                        	case 1 :
                        	    {
                        	    pushFollow(FOLLOW_rglt_in_rglt802);
                        	    // Members get parInh true, so an inhibition inside a disjunction
                        	    // is parenthesised; parDsj is passed on as received from the
                        	    // caller.
                        	    dt=rglt(true, parDsj);

                        	    state._fsp--;

                        	    if (list_dt==null) list_dt=new ArrayList();
                        	    list_dt.add(dt.getTemplate());


                        	    }
                        	    break;

                        	default :
                        	    break loop21;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Members are joined by " : ", so entities b and c give "b : c", or "(b : c)"
                    // when the caller asked for parentheses.
                    if(parDsj) retval.st = new StringTemplate(templateLib, "(<dt; separator=\" : \">)",  new STAttrMap().put("dt", list_dt) );
                    	else    retval.st = new StringTemplate(templateLib, "<dt; separator=\" : \">",  new STAttrMap().put("dt", list_dt) );

                    }
                    break;
                case 3 :
                    {
                    int alt22=2;
                    int LA22_0 = input.LA(1);

                    if ( (LA22_0==INNER) ) {
                        alt22=1;
                    }
                    else if ( (LA22_0==RGLT_CNJNCT) ) {
                        alt22=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 22, 0, input);

                        throw nvae;
                    }
                    switch (alt22) {
                        case 1 :
                            {
                            match(input,INNER,FOLLOW_INNER_in_rglt869); 

                            }
                            break;
                        case 2 :
                            {
                            match(input,RGLT_CNJNCT,FOLLOW_RGLT_CNJNCT_in_rglt871); 

                            }
                            break;

                    }

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop23:
                        do {
                            int alt23=2;
                            int LA23_0 = input.LA(1);

                            if ( (LA23_0==DEFERRED||LA23_0==ENTT||LA23_0==INNER||LA23_0==OI_RGLT||LA23_0==OUTER||(LA23_0>=RGLT_CNJNCT && LA23_0<=RGLT_ENTT)||(LA23_0>=RGLT_INHBTN && LA23_0<=RGLT_STRONG)) ) {
                                alt23=1;
                            }


                            switch (alt23) {
                        	case 1 :
                        	    {
                        	    pushFollow(FOLLOW_rglt_in_rglt876);
                        	    // Members of a conjunction always get parDsj true, which is what
                        	    // parenthesises a disjunction inside it: entity a with disjunction
                        	    // b, c renders as "a&(b : c)".
                        	    ct=rglt(true, true);

                        	    state._fsp--;

                        	    if (list_ct==null) list_ct=new ArrayList();
                        	    list_ct.add(ct.getTemplate());


                        	    }
                        	    break;

                        	default :
                        	    break loop23;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    // Members are joined by "&" with no spaces; this branch never adds
                    // parentheses, whatever flags it receives.
                    retval.st = new StringTemplate(templateLib, "<ct; separator=\"&\">",  new STAttrMap().put("ct", list_ct) );

                    }
                    break;
                case 4 :
                    {
                    int alt24=2;
                    int LA24_0 = input.LA(1);

                    if ( (LA24_0==ENTT) ) {
                        alt24=1;
                    }
                    else if ( (LA24_0==RGLT_ENTT) ) {
                        alt24=2;
                    }
                    else {
                        NoViableAltException nvae =
                            new NoViableAltException("", 24, 0, input);

                        throw nvae;
                    }
                    switch (alt24) {
                        case 1 :
                            {
                            ent=(CommonTree)match(input,ENTT,FOLLOW_ENTT_in_rglt917); 

                            }
                            break;
                        case 2 :
                            {
                            ent=(CommonTree)match(input,RGLT_ENTT,FOLLOW_RGLT_ENTT_in_rglt927); 

                            }
                            break;

                    }


                    // Entities in regulations print through toRgltString, while subjects use
                    // toString. The node must be a CEq_literalTree.
                    retval.st = new StringTemplate(((CEq_literalTree)ent).toRgltString());

                    }
                    break;
                case 5 :
                    {
                    pushFollow(FOLLOW_rglt_strong_in_rglt943);
                    strongNode=rglt_strong();

                    state._fsp--;

                    // A strong regulation contributes its template unchanged and ignores both
                    // flags here.
                    retval.st = strongNode!=null?(StringTemplate)strongNode.getTemplate():null;

                    }
                    break;
                case 6 :
                    {
                    // As with OI_SUBJ, the OI_RGLT node is matched alone and its content comes
                    // from the OIentt normalization held on the node.
                    oiNode=(CommonTree)match(input,OI_RGLT,FOLLOW_OI_RGLT_in_rglt959); 
                    ArrayList<StringBuilder> inners = new ArrayList<StringBuilder>();
                    	              for(CEq_normalization inner:((CEq_normalTree) oiNode).OIentt.children) {
                    	                 	ArrayList<String> literals = new ArrayList<String>();
                    	                 	// Each literal of an inner group is rendered with
                    	                 	// toRgltString, and the group is handed to collctnBldr
                    	                 	// with "&" as separator.
                    	                 	for(CEq_normalization literal:inner.children) literals.add(literal.lit.toRgltString());
                    	                    StringBuilder sbI = new StringBuilder();
                                         	CEq_commonBldr.collctnBldr(literals,"", "&", sbI.length(), sbI);
                                         	inners.add(sbI);
                    	              }
                    	              StringBuilder sbO;
                    	              // Zero groups give an empty string, one group is used as is,
                    	              // and several are passed with " : " as separator; no
                    	              // brackets or parentheses are added at any count.
                    	              if(inners.isEmpty()) {
                    	              	sbO = new StringBuilder();
                    	              } else if(inners.size() == 1) {
                    	              	sbO = inners.get(0);
                    	              } else {
                    	              	sbO = new StringBuilder();
                    	              	CEq_commonBldr.collctnBldr(inners,"", " : ", sbO.length(), sbO);
                    	              }
                    retval.st = new StringTemplate(sbO.toString());

                    }
                    break;
                case 7 :
                    {
                    match(input,DEFERRED,FOLLOW_DEFERRED_in_rglt978); 

                    		  // A deferred regulation renders as an empty but non-null template,
                    		  // which rglt_strong treats as a present regulation.
                    		  retval.st = new StringTemplate();

                    }
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "rglt"

    public static class rglt_strong_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "rglt_strong"
    public final CEq_prettyprint.rglt_strong_return rglt_strong() throws RecognitionException {
        // Renders a strong regulation whose children, in order, are a head regulation, optional
        // names, an optional further regulation, an optional column separator and optional
        // modalities.
        CEq_prettyprint.rglt_strong_return retval = new CEq_prettyprint.rglt_strong_return();
        retval.start = input.LT(1);

        CommonTree strong=null;
        CommonTree name=null;
        List list_name=null;
        TreeRuleReturnScope headNode = null;
        TreeRuleReturnScope rgltNode = null;
        TreeRuleReturnScope parNode = null;
        TreeRuleReturnScope mdlt1 = null;
        try {
            {
            // The node is kept because the node itself, rendered through its toString, is placed
            // between the head and the braces.
            strong=(CommonTree)match(input,RGLT_STRONG,FOLLOW_RGLT_STRONG_in_rglt_strong1001); 

            match(input, Token.DOWN, null); 
            pushFollow(FOLLOW_rglt_in_rglt_strong1005);
            // The head is rendered with both flags true, so an inhibition or disjunction heading a
            // strong regulation is parenthesised.
            headNode=rglt(true, true);

            state._fsp--;

            loop27:
            do {
                int alt27=2;
                int LA27_0 = input.LA(1);

                if ( (LA27_0==NAME) ) {
                    alt27=1;
                }


                switch (alt27) {
            	case 1 :
            	    {
            	    name=(CommonTree)match(input,NAME,FOLLOW_NAME_in_rglt_strong1010); 
            	    if (list_name==null) list_name=new ArrayList();
            	    list_name.add(name);


            	    }
            	    break;

            	default :
            	    break loop27;
                }
            } while (true);

            // optional regulator after the names
            int alt28=2;
            int LA28_0 = input.LA(1);

            if ( (LA28_0==DEFERRED||LA28_0==ENTT||LA28_0==INNER||LA28_0==OI_RGLT||LA28_0==OUTER||(LA28_0>=RGLT_CNJNCT && LA28_0<=RGLT_ENTT)||(LA28_0>=RGLT_INHBTN && LA28_0<=RGLT_STRONG)) ) {
                alt28=1;
            }
            switch (alt28) {
                case 1 :
                    {
                    pushFollow(FOLLOW_rglt_in_rglt_strong1015);
                    // The further regulation is rendered with both flags false, so inside the
                    // braces it carries no outer parentheses.
                    rgltNode=rglt(false, false);

                    state._fsp--;


                    }
                    break;

            }

            pushFollow(FOLLOW_par_sep_in_rglt_strong1021);
            // par_sep consumes a COL_SEP if one is present; otherwise it matches nothing and
            // yields an empty template.
            parNode=par_sep();

            state._fsp--;

            pushFollow(FOLLOW_infl_mdlts_in_rglt_strong1025);
            // infl_mdlts may also match nothing when UP follows, leaving its template null so that
            // <mt> renders empty.
            mdlt1=infl_mdlts();

            state._fsp--;


            // All children must be used up here; any extra node before UP fails the match.
            match(input, Token.UP, null); 
            // Four output shapes depend on whether the further regulation produced a template and
            // whether any names were seen. A DEFERRED regulation counts as present because its
            // template is empty but not null.
            if ((rgltNode!=null?(StringTemplate)rgltNode.getTemplate():null)!=null && list_name!=null)  {
                // With names n, head h, strong node text S, regulation r, a column separator and
                // modality m, this prints ">n<hS{r||m}".
                retval.st = new StringTemplate(templateLib, "\\><nt; separator=\",\">\\<<ht><rst>{<rgt>|<pt><mt>}",  new STAttrMap().put("rst", strong).put("ht",headNode!=null?(StringTemplate)headNode.getTemplate():null).put("rgt",rgltNode!=null?(StringTemplate)rgltNode.getTemplate():null).put("pt",parNode!=null?(StringTemplate)parNode.getTemplate():null).put("mt",mdlt1!=null?(StringTemplate)mdlt1.getTemplate():null).put("nt", list_name) );
            }
            else if ((rgltNode!=null?(StringTemplate)rgltNode.getTemplate():null)!=null && list_name==null)  {
                retval.st = new StringTemplate(templateLib, "<ht><rst>{<rgt>|<pt><mt>}",  new STAttrMap().put("rst", strong).put("ht",headNode!=null?(StringTemplate)headNode.getTemplate():null).put("rgt",rgltNode!=null?(StringTemplate)rgltNode.getTemplate():null).put("pt",parNode!=null?(StringTemplate)parNode.getTemplate():null).put("mt",mdlt1!=null?(StringTemplate)mdlt1.getTemplate():null) );
            }
            else if (list_name!=null)  {
                retval.st = new StringTemplate(templateLib, "\\><nt; separator=\",\">\\<<ht><rst>{|<pt><mt>}",  new STAttrMap().put("rst", strong).put("ht",headNode!=null?(StringTemplate)headNode.getTemplate():null).put("pt",parNode!=null?(StringTemplate)parNode.getTemplate():null).put("mt",mdlt1!=null?(StringTemplate)mdlt1.getTemplate():null).put("nt", list_name) );
            }
            else {
                // Without names or regulation, and with no separator or modalities, head h and
                // node text S give "hS{|}".
                retval.st = new StringTemplate(templateLib, "<ht><rst>{|<pt><mt>}",  new STAttrMap().put("rst", strong).put("ht",headNode!=null?(StringTemplate)headNode.getTemplate():null).put("pt",parNode!=null?(StringTemplate)parNode.getTemplate():null).put("mt",mdlt1!=null?(StringTemplate)mdlt1.getTemplate():null) );
            }

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "rglt_strong"

    public static class par_sep_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "par_sep"
    public final CEq_prettyprint.par_sep_return par_sep() throws RecognitionException {
        // Optional column separator; in the empty case it decides from the next node and consumes
        // nothing.
        CEq_prettyprint.par_sep_return retval = new CEq_prettyprint.par_sep_return();
        retval.start = input.LT(1);

        try {
            int alt29=2;
            int LA29_0 = input.LA(1);

            if ( (LA29_0==COL_SEP) ) {
                alt29=1;
            }
            else if ( (LA29_0==Token.UP||(LA29_0>=INFL_MDLTS_CNDNSD && LA29_0<=INFL_MDLTS_SPCFD)) ) {
                // The empty case is taken only when the next node is UP or a modality root
                // INFL_MDLTS_CNDNSD..INFL_MDLTS_SPCFD (60..61), which is what may follow in
                // rglt_strong; anything else throws NoViableAltException.
                alt29=2;
            }
            else {
                NoViableAltException nvae =
                    new NoViableAltException("", 28, 0, input);

                throw nvae;
            }
            switch (alt29) {
                case 1 :
                    {
                    match(input,COL_SEP,FOLLOW_COL_SEP_in_par_sep1223); 

                    // A template built from the bare text "|", which renders as a single bar.
                    retval.st = new StringTemplate("|");

                    }
                    break;
                case 2 :
                    {
                    // An empty template, so <pt> contributes nothing while the rglt_strong
                    // template keeps its shape.
                    retval.st = new StringTemplate();

                    }
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "par_sep"

    public static class infl_mdlts_return extends TreeRuleReturnScope {
        public StringTemplate st;
        public Object getTemplate() { return st; }
        public String toString() { return st==null?null:st.toString(); }
    };


    // $ANTLR start "infl_mdlts"
    public final CEq_prettyprint.infl_mdlts_return infl_mdlts() throws RecognitionException {
        // Renders the trailing modalities of a strong regulation, or nothing when the subtree ends
        // here.
        CEq_prettyprint.infl_mdlts_return retval = new CEq_prettyprint.infl_mdlts_return();
        retval.start = input.LT(1);

        CommonTree mt=null;
        List list_mt=null;
        try {
            int alt31=3;
            switch ( input.LA(1) ) {
            case INFL_MDLTS_CNDNSD:
                {
                alt31=1;
                }
                break;
            case INFL_MDLTS_SPCFD:
                {
                alt31=2;
                }
                break;
            // UP means there are no modalities. It is not consumed, so rglt_strong's own UP match
            // still finds it.
            case Token.UP:
                {
                alt31=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 30, 0, input);

                throw nvae;
            }

            switch (alt31) {
                case 1 :
                    {
                    match(input,INFL_MDLTS_CNDNSD,FOLLOW_INFL_MDLTS_CNDNSD_in_infl_mdlts1252); 
                    // A condensed modality node prints the fixed text "<SEE LATER>", the
                    // backslashes making the brackets literal, and its content is not read.
                    retval.st = new StringTemplate(templateLib, "\\<SEE LATER\\>");

                    }
                    break;
                case 2 :
                    {
                    match(input,INFL_MDLTS_SPCFD,FOLLOW_INFL_MDLTS_SPCFD_in_infl_mdlts1276); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        loop30:
                        do {
                            int alt30=2;
                            int LA30_0 = input.LA(1);

                            // Same wildcard scheme as mdlt: each child is consumed whole with any
                            // subtree, and the children are joined by single spaces.
                            if ( (LA30_0>=ABSTR && LA30_0<=WELLFND)) {
                                alt30=1;
                            }


                            switch (alt30) {
                        	case 1 :
                        	    {
                        	    mt=(CommonTree)input.LT(1);
                        	    matchAny(input); 
                        	    if (list_mt==null) list_mt=new ArrayList();
                        	    list_mt.add(mt);


                        	    }
                        	    break;

                        	default :
                        	    break loop30;
                            }
                        } while (true);


                        match(input, Token.UP, null); 
                    }
                    retval.st = new StringTemplate(templateLib, "<mt; separator=\" \">",  new STAttrMap().put("mt",list_mt) );

                    }
                    break;
                case 3 :
                    // no modalities: no template is set
                    break;

            }
        }
          catch (RecognitionException re) {
        	  reportError(re);
        	  recover(input,re);
        }
        return retval;
    }
    // $ANTLR end "infl_mdlts"


 

    public static final BitSet FOLLOW_item_in_pp63 = new BitSet(new long[]{0x0800000004000000L,0x0090000000000000L});
    /**
     * These follow sets, one per match or sub-rule call and named after the element and its rule,
     * are handed to match and pushFollow for error recovery; they are static, so all instances
     * share them.
     */
    public static final BitSet FOLLOW_EOF_in_pp66 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DEFAULT_in_item116 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_SCHM_CNDNSD_in_item156 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_SCHM_MDLTS_SPCFD_in_item159 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_INFL_CNDNSD_in_item206 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_subj_in_item214 = new BitSet(new long[]{0x0000000000000000L,0x0004000400010000L});
    public static final BitSet FOLLOW_rglt_strong_in_item222 = new BitSet(new long[]{0x0000000000000000L,0x0000000400010000L});
    public static final BitSet FOLLOW_plrt_in_item230 = new BitSet(new long[]{0x0000000000000008L,0x0004000400010000L});
    public static final BitSet FOLLOW_rglt_strong_in_item244 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_SEED_CNDNSD_in_item278 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_INNER_in_subj328 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_SUBJ_SQNC_in_subj330 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_subj_in_subj335 = new BitSet(new long[]{0x8000004000000008L,0x000000000A000000L,0x0000000000000380L});
    public static final BitSet FOLLOW_OUTER_in_subj402 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_SUBJ_ALT_in_subj404 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_subj_in_subj409 = new BitSet(new long[]{0x8000004000000008L,0x000000000A000000L,0x0000000000000380L});
    public static final BitSet FOLLOW_ENTT_in_subj447 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_SUBJ_ENTT_in_subj451 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_OI_SUBJ_in_subj467 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_PSTV_in_plrt500 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_NGTV_in_plrt504 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_infl_in_plrt509 = new BitSet(new long[]{0x3000000000000008L,0x0000000000004000L});
    public static final BitSet FOLLOW_NAME_in_infl550 = new BitSet(new long[]{0x3000000000000000L,0x0000000000004000L});
    public static final BitSet FOLLOW_mdlt_in_infl555 = new BitSet(new long[]{0x8000004008000000L,0x0006E00009000000L});
    public static final BitSet FOLLOW_rglt_in_infl559 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_mdlt660 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_MDLTS_SPCFD_in_mdlt674 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_RGLT_INHBTN_in_rglt722 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt726 = new BitSet(new long[]{0x8000004008000000L,0x0006E00009000000L});
    public static final BitSet FOLLOW_rglt_in_rglt731 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_OUTER_in_rglt795 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_RGLT_DSJNCT_in_rglt797 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt802 = new BitSet(new long[]{0x8000004008000008L,0x0006E00009000000L});
    public static final BitSet FOLLOW_INNER_in_rglt869 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_RGLT_CNJNCT_in_rglt871 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt876 = new BitSet(new long[]{0x8000004008000008L,0x0006E00009000000L});
    public static final BitSet FOLLOW_ENTT_in_rglt917 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_RGLT_ENTT_in_rglt927 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_rglt_strong_in_rglt943 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_OI_RGLT_in_rglt959 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_DEFERRED_in_rglt978 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_RGLT_STRONG_in_rglt_strong1001 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_rglt_in_rglt_strong1005 = new BitSet(new long[]{0xB000004008040008L,0x0006E00009004000L});
    public static final BitSet FOLLOW_NAME_in_rglt_strong1010 = new BitSet(new long[]{0xB000004008040008L,0x0006E00009004000L});
    public static final BitSet FOLLOW_rglt_in_rglt_strong1015 = new BitSet(new long[]{0x3000000000040008L});
    public static final BitSet FOLLOW_par_sep_in_rglt_strong1021 = new BitSet(new long[]{0x3000000000000008L});
    public static final BitSet FOLLOW_infl_mdlts_in_rglt_strong1025 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_COL_SEP_in_par_sep1223 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_MDLTS_CNDNSD_in_infl_mdlts1252 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INFL_MDLTS_SPCFD_in_infl_mdlts1276 = new BitSet(new long[]{0x0000000000000004L});

}
