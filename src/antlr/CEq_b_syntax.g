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
import java.util.List;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_commonTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_literalTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_rgltnMacro;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_rgltnParam;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_schemaTree;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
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
	/** regulation macros by name; the names used; the arity of the macro being declared (-1 outside) */
	private final LinkedHashMap<String, CEq_rgltnMacro> macroTbl = new LinkedHashMap<String, CEq_rgltnMacro>();
	private final HashSet<String> macrosUsed = new HashSet<String>();
	private final HashSet<HashSet<String>> mutExcls = new HashSet<HashSet<String>>();
	private int arity = -1;
	/** channel states by name; the statements' settings of the return fields */
	private final HashMap<String, CEq_channelState> channels = new HashMap<String, CEq_channelState>();
	private HashMap<Integer, HashSet<Integer>> fltr = null;
	private CEq_enums.RESID_VLDTN resid = CEq_enums.RESID_VLDTN.none;
	private boolean preemptInh = false, sqncRngErr = true;

	/** the channel state (name), one per name */
	public CEq_state channelLookup(String name) {
		CEq_channelState c = channels.get(name);
		if (c == null) channels.put(name, c = new CEq_channelState(name));
		return c;
	}

	/** an instance of macro @n with its arguments; its literals get n as domain */
	private CommonTree macroUse(Token n, List args) {
		CEq_rgltnMacro m = macroTbl.get(n.getText());
		if (m == null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, n.getLine(), n.getCharPositionInLine(), "macro @" + n.getText());
		macrosUsed.add(n.getText());
		ArrayList<CommonTree> as = new ArrayList<CommonTree>();
		if (args != null) for (Object a : args) as.add((CommonTree) a);
		CommonTree inst = m.instance(as, false);
		CEq_commonTree.addDomain(inst, n.getText());
		return inst;
	}

	/** parameter #k of the macro being declared */
	private CommonTree param(Token k) {
		int p = Integer.parseInt(k.getText());
		if (p < 1 || p > arity)
			CEq_feedback.exit(CEq_feedback.ERR.Incorrect_parity, k.getLine(), k.getCharPositionInLine(), "parameter #" + p + (arity < 0 ? " outside a macro" : " beyond the macro's " + arity));
		return new CEq_rgltnParam(MACRO_PARAM, p - 1);
	}

	/** a literal with its written domains @<d1,d2> */
	private CommonTree literal(int ttype, CEq_state stt, List doms) {
		CEq_literalTree lt = new CEq_literalTree(ttype, stt);
		if (doms != null) for (Object d : doms) lt.addDomain(((Token) d).getText());
		return lt;
	}

	/** the texts of a flat token list, space-separated */
	private String text(Token kw, CommonTree t) {
		StringBuilder sb = new StringBuilder(kw.getText());
		if (t != null && t.isNil())
			for (int i = 0; i < t.getChildCount(); i++) sb.append(" ").append(t.getChild(i).getText());
		else if (t != null) sb.append(" ").append(t.getText());
		return sb.toString();
	}

	/** the inhibitors' literals (right of a '|--') note their domains as inhibition domains */
	private void noteInhb(CommonTree t) {
		if (t == null) return;
		if (t.getType() == RGLT_INHBTN) {
			noteInhb((CommonTree) t.getChild(0));
			CEq_commonTree.noteInhbDom((CommonTree) t.getChild(1));
		} else
			for (int i = 0; i < t.getChildCount(); i++) noteInhb((CommonTree) t.getChild(i));
	}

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
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, line, pos, cntxt + name);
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
	$nullMacros = new HashSet<String>();
	$macros = new HashSet<String>();
	$mutExcl = new HashSet<HashSet<String>>();
}
@after {
	$hasInlined = inhibits;
	$hasStrong = strong;
	$dgrmFltr = fltr;
	$vldtResid = resid;
	$preemptInh = preemptInh;
	$sqncRngErr = sqncRngErr;
	$macros.addAll(macroTbl.keySet());
	$nullMacros.addAll(macroTbl.keySet());
	$nullMacros.removeAll(macrosUsed);
	$mutExcl.addAll(mutExcls);
}
	: item* EOF
	;

item
	: schema
	| influence
	| macro
	| mutExcl
	| filter
	| seed
	// default schema-modalities ; : one child, whose text is the statement's, as it is printed
	| d=DEFAULT schmMdlts SNTNC_CLSE -> ^($d ^(DFLT[$d, text($d, $schmMdlts.tree)] schmMdlts?))
	| RESID ( NONE { resid = CEq_enums.RESID_VLDTN.none; } | LEAST_FP { resid = CEq_enums.RESID_VLDTN.least; }
	        | GREAT_FP { resid = CEq_enums.RESID_VLDTN.great; } ) SNTNC_CLSE ->
	| PREINHB SNTNC_CLSE { preemptInh = true; } ->
	| WARN_MISS SNTNC_CLSE { sqncRngErr = false; } ->
	| SNTNC_CLSE!
	;

// ---- seeds: seed +|- node % node ... [@compartment] [| seed modalities] ; kept flat
seed
	: seedStmt SNTNC_CLSE -> ^(SEED_CNDNSD seedStmt)
	;
seedStmt
	: SEED (PSTV | NGTV) seedNode (SUBJ_ALT seedNode)* (MACRO NAME)? (COL_SEP seedMdlt*)?
	;
seedNode
	: ( NAME DOT NAME | PAR_OPEN NAME PAR_CLSE )+
	;
seedMdlt
	: SILENCE NMBR | EXPIRE SHARP? NMBR | NO_INCOM | NO_OUTGO
	| DFLT? ( (EXPLCT | DNMC | IMPLCT) ((MAX | SUPPLY) NMBR)? | seedVal ) mdltKey? qlfr?
	;
seedVal
	: PUSH | PULL | PUSHPULL | INTRINSIC | INCIDENTL | EXTRINSIC | CHRNT | MIXED
	| EMPTY | FIXED | APPEAR | APPEAR_OK | VANISH | VANISH_OK | CHANGE | CHANGE_OK
	;

// ---- diagram filter: filter seed: contexts, seed: contexts ... ; (numbers as printed, from 1)
filter
	: FILTER fltrSeed (COMMA fltrSeed)* SNTNC_CLSE ->
	;
fltrSeed
@init { if (fltr == null) fltr = new HashMap<Integer, HashSet<Integer>>(); HashSet<Integer> ctxts = null; }
	: s=NMBR RGLT_DSJNCT { int k = Integer.parseInt($s.text) - 1; ctxts = fltr.get(k); if (ctxts == null) fltr.put(k, ctxts = new HashSet<Integer>()); }
	  ( c=NMBR { ctxts.add(Integer.parseInt($c.text) - 1); } )+
	;

// ---- regulation macros: @name(#1, #2) = regulator ;
macro
	: MACRO n=NAME { arity = 0; } ( PAR_OPEN macroParam (COMMA macroParam)* PAR_CLSE )? ASSIGN r=rglt SNTNC_CLSE
	  { if (macroTbl.containsKey($n.text))
	  	CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, $n.line, $n.pos, "macro @" + $n.text);
	    macroTbl.put($n.text, new CEq_rgltnMacro($r.tree, arity, $n.text));
	    arity = -1; }
	->
	;
macroParam
	: SHARP k=NMBR { if (Integer.parseInt($k.text) != ++arity)
	  	CEq_feedback.exit(CEq_feedback.ERR.Incorrect_parity, $k.line, $k.pos, "parameter #" + $k.text + " is not #" + arity); }
	;

// ---- mutual exclusion of macros (domains): mutExcl @a, @b ;
mutExcl
@init { HashSet<String> ns = new HashSet<String>(); }
	: MUTEXCL c=coinhName { ns.add($c.tree.getText()); } (COMMA c=coinhName { ns.add($c.tree.getText()); })+ SNTNC_CLSE
	  { mutExcls.add(ns); }
	->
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
	: ( mdltVal qlfr? )*
	;

// ---- influences: [passive] sign [>co-inhibitors<] | subject | regulator | modalities ;
influence
@init { String id = String.valueOf(inflID++); }
	: passive? ( p=PSTV | p=NGTV ) coinh? COL_SEP subj COL_SEP rglt COL_SEP inflMdlts SNTNC_CLSE
	  { noteInhb($rglt.tree); }
	-> ^(INFL_CNDNSD[$p, id] subj passive? ^($p coinh? ^(INFL_MDLTS_SPCFD inflMdlts?) rglt))
	;

// the passive strong part !{r | modalities}: its head is deferred to the influence's regulator
// (an empty modality column leaves no node: CEq_prettyprint cannot print an empty one there)
passive
	: coinh? s=RGLT_STRONG ACTV_OPEN rglt? COL_SEP c=COL_SEP? inflMdlts ACTV_CLSE { strong = true; }
	-> {$inflMdlts.tree != null}? ^($s DEFERRED[""] coinh? rglt? $c? ^(INFL_MDLTS_SPCFD inflMdlts))
	-> ^($s DEFERRED[""] coinh? rglt? $c?)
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
// a channel state is written (name)
subjAtom
	: lit -> SUBJ_ENTT<CEq_literalTree>[$lit.stt]
	| PAR_OPEN n=NAME PAR_CLSE -> SUBJ_ENTT<CEq_literalTree>[channelLookup($n.text)]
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
	-> {$s != null && $m.tree != null}? ^($s $h $n? $r? $c? ^(INFL_MDLTS_SPCFD $m))
	-> {$s != null}? ^($s $h $n? $r? $c?)
	-> $h
	;
rgltCnj
	: a+=rgltUnary (RGLT_CNJNCT a+=rgltUnary)* -> {$a.size() > 1}? ^(RGLT_CNJNCT["&"] $a+) -> $a+
	;
rgltUnary
	: RGLT_INDRCT u=rgltUnary { CEq_commonTree.indirectify($u.tree); } -> $u
	| rgltAtom
	;
// a literal may carry domains lit@<d1,d2>; @name(args) uses a macro, #k is a macro parameter
rgltAtom
	: lit ( MACRO LSS_THN d+=NAME (COMMA d+=NAME)* GRT_THN )? -> {literal(RGLT_ENTT, $lit.stt, $d)}
	| PAR_OPEN rglt PAR_CLSE -> rglt
	| MACRO n=NAME ( PAR_OPEN a+=rglt (COMMA a+=rglt)* PAR_CLSE )? -> {macroUse($n, $a)}
	| SHARP k=NMBR -> {param($k)}
	;

// ---- modality column, kept flat for CEq_c_modalities:
//	[dflt] value [range] [(key)] [@qualifiers]
inflMdlts
	: ( DFLT? mdltVal mdltRange? mdltKey? qlfr? )*
	;
mdltRange
	: SQNC_OPEN step? RANGE step? SQNC_CLSE
	;
mdltKey
	: PAR_OPEN NAME (DOT NAME)? PAR_CLSE
	;
qlfr
	: MACRO qlfrSel (COMMA qlfrSel)*
	;
qlfrSel
	: MDTR | INHB | DRCT | INDRCT | RCTN | SLVNT | SRCE | SINK | SUBJ | PSTV | NGTV | SLTN | INCOM | OUTGO
	;
step
	: NAME DOT NAME SHARP NMBR
	;
mdltVal
	: APPRX | ENDPT | CSLSS | PUSH | PULL | PUSHPULL
	| STPWS | ( DNMC | ( options {greedy=true;} : threshold )+ ) ( (MAX | SUPPLY) NMBR )?
	| INTRINSIC | INCIDENTL | EXTRINSIC | CHRNT | MIXED
	| EMPTY | FIXED | APPEAR | APPEAR_OK | VANISH | VANISH_OK | CHANGE | CHANGE_OK
	;
// static provenance thresholds <s#k, >s#k, s#k<, s#k>
threshold
	: (LSS_THN | GRT_THN) step
	| step (LSS_THN | GRT_THN)
	;
