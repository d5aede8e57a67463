/** The MIG parser: builds the symbol table and the tree that CEq_prettyprint (Symb stage) and
 *  CEq_c_modalities read. Statements that only set a return field stay out of the tree. */
parser grammar CEq_b_syntax;

options {
	tokenVocab = CEq_a_symbols;
	output = AST;
	ASTLabelType = CommonTree;
}

@header {
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_commonTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_literalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_schemaTree;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
}

@members {
	/** the symbol table: schemas by name, in order of declaration */
	private final LinkedHashMap<String, CEq_schema> schemas = new LinkedHashMap<String, CEq_schema>();
	private int inflID = 0;
	private boolean inhibits = false;
	private boolean strong = false;

	/** the schema called name (or its capitalised Name); null when undeclared */
	public CEq_schema schemaLookup(String name, int line, int pos) {
		if (name == null) return null;
		CEq_schema schm = schemas.get(name);
		if (schm == null)
			for (CEq_schema s : schemas.values())
				if (s.Name().equals(name)) return s;
		return schm;
	}

	/**
	 * the state called name, in inst or else in the first instance of schm that has it; null
	 * when there is none, unless a context cntxt is given: then it is an Undeclared_name error.
	 */
	public CEq_state stateLookup(CEq_schema schm, CEq_instance inst, String name, int line, int pos, String cntxt) {
		if (schm != null)
			for (CEq_instance i : schm.insts().values())
				if (inst == null || inst == i)
					for (CEq_state s : i.states())
						if (s.name().equals(name)) return s;
		if (cntxt != null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, line, pos, cntxt + " " + name);
		return null;
	}

	/** schm.state for the instance at the schema's level, Schm.state for the one above it */
	private CEq_state literal(Token s, Token n) {
		CEq_schema schm = schemaLookup(s.getText(), s.getLine(), s.getCharPositionInLine());
		if (schm == null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, s.getLine(), s.getCharPositionInLine(), "schema " + s.getText());
		CEq_instance inst = null;
		for (CEq_instance i : schm.insts().values())
			if (inst == null && i.toString().equals(s.getText())) inst = i;
		if (inst == null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, s.getLine(), s.getCharPositionInLine(), "instance " + s.getText());
		return stateLookup(schm, inst, n.getText(), n.getLine(), n.getCharPositionInLine(), "state " + inst + ".");
	}

	/** declares schema nm with its levels and their states */
	private CEq_schema declare(Token nm, ArrayList<Integer> lvls, ArrayList<ArrayList<Token>> stts) {
		if (schemas.containsKey(nm.getText()))
			CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, nm.getLine(), nm.getCharPositionInLine(), "schema " + nm.getText());
		int lvl = lvls.isEmpty() ? 0 : lvls.get(0);
		for (int l : lvls) lvl = Math.min(lvl, l);
		CEq_schema schm = new CEq_schema(nm.getText(), lvl);
		for (int i = 0; i < lvls.size(); i++) {
			if (schm.insts().containsKey(lvls.get(i)))
				CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, nm.getLine(), nm.getCharPositionInLine(), "level " + lvls.get(i) + " of schema " + nm.getText());
			CEq_instance inst = schm.add_inst(lvls.get(i), CEq_enums.FASCIA.extrnl);
			for (Token s : stts.get(i)) {
				if (stateLookup(schm, inst, s.getText(), 0, 0, null) != null)
					CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, s.getLine(), s.getCharPositionInLine(), "state " + inst + "." + s.getText());
				inst.add_state(s.getText(), inst.states().size());
			}
		}
		schemas.put(schm.name(), schm);
		return schm;
	}

	/** any syntax error ends the run via CEq_feedback.exit() */
	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, e.line, e.charPositionInLine, getErrorMessage(e, tokenNames));
	}
}

parseSyntax[CEq_environment env]
	returns [HashMap<Integer, HashSet<Integer>> dgrmFltr, Set<String> nullMacros, boolean hasStrong,
			boolean hasInlined, boolean sqncRngErr, boolean preemptInh, Set<String> macros,
			HashSet<HashSet<String>> mutExcl, CEq_enums.RESID_VLDTN vldtResid]
@init {
	$dgrmFltr = null;
	$nullMacros = new HashSet<String>();
	$sqncRngErr = true;
	$macros = new HashSet<String>();
	$mutExcl = new HashSet<HashSet<String>>();
	$vldtResid = CEq_enums.RESID_VLDTN.none;
}
@after {
	$hasInlined = inhibits;
	$hasStrong = strong;
}
	: item* EOF
	;

item
	: schema
	| influence
	| SNTNC_CLSE!
	;

// ---- schemas: name . level/ states ... | schema modalities ;
schema
@init { ArrayList<Integer> lvls = new ArrayList<Integer>(); ArrayList<ArrayList<Token>> stts = new ArrayList<ArrayList<Token>>(); CEq_schema schm = null; }
	: n=NAME DOT ( l=NMBR LVLING { lvls.add(Integer.parseInt($l.text)); stts.add(new ArrayList<Token>()); }
	               ( s=NAME { stts.get(stts.size()-1).add($s); } )* )*
	  { schm = declare($n, lvls, stts); }
	  COL_SEP schmMdlts SNTNC_CLSE
	-> ^(SCHM_CNDNSD<CEq_schemaTree>[schm] ^(SCHM_MDLTS_SPCFD schmMdlts?))
	;

schmMdlts
	: mdltVal*
	;

// ---- influences: [passive] sign [>co-inhibitors<] | subject | regulator | modalities ;
influence
@init { String id = String.valueOf(inflID++); }
	: passive? ( p=PSTV | p=NGTV ) coinh? COL_SEP subj COL_SEP rglt COL_SEP inflMdlts SNTNC_CLSE
	-> ^(INFL_CNDNSD[$p, id] subj passive? ^($p coinh? ^(INFL_MDLTS_SPCFD inflMdlts?) rglt))
	;

// the passive strong part !{r | modalities}: its head is deferred to the influence's regulator
passive
	: coinh? s=RGLT_STRONG ACTV_OPEN rglt? COL_SEP c=COL_SEP? inflMdlts ACTV_CLSE { strong = true; }
	-> ^($s DEFERRED[""] coinh? rglt? $c? ^(INFL_MDLTS_SPCFD inflMdlts?))
	;

// co-inhibitor list >@a,@b< : domain (macro) names
coinh
	: GRT_THN coinhName (COMMA coinhName)* LSS_THN -> coinhName+
	;
coinhName
	: MACRO? NAME -> NAME
	;

// '%' binds tighter than the sequence; '[ ]' groups a sequence
subj
	: (a+=subjAlt)+ -> {$a.size() > 1}? ^(SUBJ_SQNC[" "] $a+) -> $a+
	;
subjAlt
	: a+=subjAtom (SUBJ_ALT a+=subjAtom)* -> {$a.size() > 1}? ^(SUBJ_ALT $a+) -> $a+
	;
subjAtom
	: lit -> SUBJ_ENTT<CEq_literalTree>[$lit.stt]
	| SQNC_OPEN subj SQNC_CLSE -> subj
	;

lit returns [CEq_state stt]
	: s=NAME DOT n=NAME { $stt = literal($s, $n); }
	;

// '|--' binds loosest, then ':', then '!', then '&'; '^' makes its operand indirect
rglt
	: rgltDsj ( RGLT_INHBTN^ rgltDsj { inhibits = true; } )?
	;
rgltDsj
	: a+=rgltStrong (RGLT_DSJNCT a+=rgltStrong)* -> {$a.size() > 1}? ^(RGLT_DSJNCT[":"] $a+) -> $a+
	;
// strong regulator [>co-inhibitors<]head!{r | modalities}
rgltStrong
	: n=coinh? h=rgltCnj ( s=RGLT_STRONG ACTV_OPEN r=rglt? COL_SEP c=COL_SEP? m=inflMdlts ACTV_CLSE { strong = true; } )?
	  { if ($n.tree != null && $s == null)
	  	CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, $h.start.getLine(), $h.start.getCharPositionInLine(), "co-inhibitors without a '!'"); }
	-> {$s != null}? ^($s $h $n? $r? $c? ^(INFL_MDLTS_SPCFD $m?))
	-> $h
	;
rgltCnj
	: a+=rgltUnary (RGLT_CNJNCT a+=rgltUnary)* -> {$a.size() > 1}? ^(RGLT_CNJNCT["&"] $a+) -> $a+
	;
rgltUnary
	: RGLT_INDRCT u=rgltUnary { CEq_commonTree.indirectify($u.tree); } -> $u
	| rgltAtom
	;
rgltAtom
	: lit -> RGLT_ENTT<CEq_literalTree>[$lit.stt]
	| PAR_OPEN rglt PAR_CLSE -> rglt
	;

// ---- modality column, kept flat for CEq_c_modalities
inflMdlts
	: ( mdltVal mdltRange? )*
	;
mdltRange
	: SQNC_OPEN step? RANGE step? SQNC_CLSE
	;
step
	: NAME DOT NAME SHARP NMBR
	;
mdltVal
	: APPRX | ENDPT | CSLSS | PUSH | PULL | PUSHPULL | STPWS
	| INTRINSIC | INCIDENTL | EXTRINSIC | CHRNT | MIXED
	| EMPTY | FIXED | APPEAR | APPEAR_OK | VANISH | VANISH_OK | CHANGE | CHANGE_OK
	;
