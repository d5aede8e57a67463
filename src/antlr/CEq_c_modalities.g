/** The MIG modality tree parser: reads the schema, default and seed items of CEq_b_syntax's tree
 *  into modality objects, and leaves only the influences, each with its CEq_spec_inflMdlts. */
tree grammar CEq_c_modalities;

options {
	tokenVocab = CEq_a_symbols;
	output = AST;
	ASTLabelType = CommonTree;
}

@header {
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_mdltsTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_schemaTree;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_stepInfo;
import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_ordr_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_qlfr_range;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_rlOrSbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_sbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_spec_inflMdlts;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_gnrcSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_sglrSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_situSchmMdlt;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
}

@members {
	private CEq_b_syntax syms;
	private boolean ppMdlts;

	// the spec-wide layer of influence modalities: the MIG of every influence's containers
	private final CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT> dEndpt = new CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT>();
	private final CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM> dTrSem = new CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM>();
	private final CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> dPrvnc = new CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc>();
	private final CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> dRgSem = new CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM>();
	private final CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> dChrnc = new CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC>();
	private final CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> dSlvnt = new CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT>();

	// the spec-wide layer of schema modalities (the MIG of every schema's), with the built-in defaults
	private final CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT> sEndpt = new CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT>();
	private final CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM> sTrSem = new CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM>();
	private final CEq_gnrcSchmMdlt<CEq_mdltPrvnc> sPrvnc = new CEq_gnrcSchmMdlt<CEq_mdltPrvnc>();
	private final CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM> sRgSem = new CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM>();
	private final CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC> sChrnc = new CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC>();
	private final CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC> sChrncSltn = new CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC>();
	private final CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT> sSlvnt = new CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT>();
	{
		sEndpt.setMdltDflt(CEq_enums.MDLT_ENDPT.apprx, 0, 0);
		sTrSem.setMdltDflt(CEq_enums.MDLT_TRSEM.push, 0, 0);
		sPrvnc.setMdltDflt(CEq_mdltPrvnc.new_CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC.stpws, null), 0, 0);
		sRgSem.setMdltDflt(CEq_enums.MDLT_RGSEM.intrnsc, 0, 0);
		sChrnc.setMdltDflt(CEq_enums.MDLT_CHRNC.chrnt, 0, 0);
		sChrncSltn.setMdlt(CEq_enums.MDLT_CHRNC.chrnt, 0, 0);
		sSlvnt.setMdlt(CEq_enums.MDLT_SLVNT.fixed, 0, 0);
	}

	/** an influence's containers, over the spec-wide layer */
	private CEq_spec_inflMdlts inflMdlts() {
		return new CEq_spec_inflMdlts(new CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT>(dEndpt, false),
			new CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM>(dTrSem, false),
			new CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc>(dPrvnc, false),
			new CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM>(dRgSem, false),
			new CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC>(dChrnc, false),
			new CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT>(dSlvnt, false));
	}

	/** a schema's own tables, over the spec-wide layer */
	private static class SchmMdlts {
		CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT> endpt; CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM> trSem;
		CEq_gnrcSchmMdlt<CEq_mdltPrvnc> prvnc; CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM> rgSem;
		CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC> chrnc; CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC> chrncSltn;
		CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT> slvnt;
	}
	private SchmMdlts schmMdlts() {
		SchmMdlts m = new SchmMdlts();
		m.endpt = new CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT>(sEndpt);
		m.trSem = new CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM>(sTrSem);
		m.prvnc = new CEq_gnrcSchmMdlt<CEq_mdltPrvnc>(sPrvnc);
		m.rgSem = new CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM>((CEq_situSchmMdlt) sRgSem);
		m.chrnc = new CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC>((CEq_situSchmMdlt) sChrnc);
		m.chrncSltn = new CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC>(sChrncSltn);
		m.slvnt = new CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT>(sSlvnt);
		return m;
	}

	/** schema.state#occ of a modality step */
	private CEq_stepInfo step(CommonTree s, CommonTree n, CommonTree o) {
		CEq_schema schm = syms.schemaLookup(s.getText(), s.getLine(), s.getCharPositionInLine());
		if (schm == null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, s.getLine(), s.getCharPositionInLine(), "schema " + s.getText());
		CEq_instance inst = null;
		for (CEq_instance i : schm.insts().values())
			if (inst == null && i.toString().equals(s.getText())) inst = i;
		return new CEq_stepInfo(syms.stateLookup(schm, inst, n.getText(), n.getLine(), n.getCharPositionInLine(), "state " + s.getText() + "."), Integer.parseInt(o.getText()));
	}

	/** any mismatch is a syntax error: ends the run via CEq_feedback.exit() */
	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, e.line, e.charPositionInLine, getErrorMessage(e, tokenNames));
	}
}

parseModalities[CEq_b_syntax symbols, CEq_environment env]
	returns [ArrayList<Collection> seeds, HashSet<Set<CEq_state>> exclds, ArrayList<HashSet<CEq_state>> seedEntt]
@init {
	syms = symbols;
	ppMdlts = env.ppRqstd(CEq_enums.CEq_STAGES.Mdlt) || env.ppRqstd(CEq_enums.CEq_STAGES.Strong)
		|| env.ppRqstd(CEq_enums.CEq_STAGES.Inhib) || env.ppRqstd(CEq_enums.CEq_STAGES.Linear);
	$seeds = new ArrayList<Collection>();
	$exclds = new HashSet<Set<CEq_state>>();
	$seedEntt = new ArrayList<HashSet<CEq_state>>();
	for (CEq_enums.ENDPTS e : CEq_enums.ENDPTS.values()) $seedEntt.add(new HashSet<CEq_state>());
	// the channel states' schema inherits the built-in defaults
	synchronized (CEq_channelState.nullSchema) {
		if (CEq_channelState.nullSchema.mdlts() == null) {
			SchmMdlts m = schmMdlts();
			CEq_channelState.nullSchema.setMdltsSpcfd(m.endpt, m.trSem, m.prvnc, m.rgSem, m.chrnc, m.chrncSltn, m.slvnt);
		}
	}
}
	: item* EOF
	;

item
	: schema
	| influence
	;

// ---- schemas: their modalities, set on the schema; the item leaves the tree
schema
@init { SchmMdlts m = schmMdlts(); }
	: ^(s=SCHM_CNDNSD ^(SCHM_MDLTS_SPCFD schmMdlt[m]*))
	  { ((CEq_schemaTree) $s).schema().setMdltsSpcfd(m.endpt, m.trSem, m.prvnc, m.rgSem, m.chrnc, m.chrncSltn, m.slvnt); }
	->
	;

schmMdlt[SchmMdlts m]
	: v=mdltVal
	  { int l = $v.start.getLine(), p = $v.start.getCharPositionInLine();
	    switch ($v.kind) {
	    case 0: m.endpt.setMdltDflt((CEq_enums.MDLT_ENDPT) $v.val, l, p); break;
	    case 1: m.trSem.setMdltDflt((CEq_enums.MDLT_TRSEM) $v.val, l, p); break;
	    case 2: m.prvnc.setMdltDflt((CEq_mdltPrvnc) $v.val, l, p); break;
	    case 3: m.rgSem.setMdltDflt((CEq_enums.MDLT_RGSEM) $v.val, l, p); break;
	    case 4: m.chrnc.setMdltDflt((CEq_enums.MDLT_CHRNC) $v.val, l, p); break;
	    case 5: m.slvnt.setMdlt($v.val, l, p); break;
	    } }
	;

// ---- influences: the modality column becomes one CEq_mdltsTree
influence
@init { CEq_spec_inflMdlts spec = inflMdlts(); }
	: ^(ic=INFL_CNDNSD subj passive? ^(p=plrt n+=NAME* ^(INFL_MDLTS_SPCFD inflMdlt[spec]*) rglt))
	  { if (ppMdlts) spec.dtrmnMdltsString(); }
	-> ^($ic subj passive? ^($p $n* {new CEq_mdltsTree(INFL_MDLTS_CNDNSD, spec)} rglt))
	;

passive
@init { CEq_spec_inflMdlts spec = inflMdlts(); }
	: ^(s=RGLT_STRONG d=DEFERRED n+=NAME* rglt? COL_SEP? ( ^(INFL_MDLTS_SPCFD inflMdlt[spec]*) )?)
	-> ^($s $d $n* rglt? {new CEq_mdltsTree(INFL_MDLTS_CNDNSD, spec)})
	;

plrt
	: PSTV | NGTV
	;

subj
	: ^(SUBJ_SQNC subj+)
	| ^(SUBJ_ALT subj+)
	| SUBJ_ENTT
	;

rglt
	: ^(RGLT_INHBTN rglt rglt)
	| ^(RGLT_DSJNCT rglt+)
	| ^(RGLT_CNJNCT rglt+)
	| RGLT_ENTT
	| strong
	;

strong
@init { CEq_spec_inflMdlts spec = inflMdlts(); }
	: ^(s=RGLT_STRONG h=rglt n+=NAME* r=rglt? COL_SEP? ( ^(INFL_MDLTS_SPCFD inflMdlt[spec]*) )?)
	-> ^($s $h $n* $r? {new CEq_mdltsTree(INFL_MDLTS_CNDNSD, spec)})
	;

inflMdlt[CEq_spec_inflMdlts spec]
@init { CEq_stepInfo l = null, r = null; }
	: v=mdltVal ( SQNC_OPEN (sl=step { l = $sl.si; })? RANGE (sr=step { r = $sr.si; })? SQNC_CLSE )?
	  { int ln = $v.start.getLine(), p = $v.start.getCharPositionInLine();
	    switch ($v.kind) {
	    case 0: spec.endpt().setMdltAll(new CEq_qlfr_range<CEq_enums.MDLT_ENDPT>((CEq_enums.MDLT_ENDPT) $v.val, l, r), ln, p); break;
	    case 1: spec.trSem().setMdltAll(new CEq_qlfr_range<CEq_enums.MDLT_TRSEM>((CEq_enums.MDLT_TRSEM) $v.val, l, r), ln, p); break;
	    case 2: spec.prvnc().setMdltAll(new CEq_qlfr_range<CEq_mdltPrvnc>((CEq_mdltPrvnc) $v.val, l, r), ln, p); break;
	    case 3: spec.rgSem().setMdltAll(new CEq_qlfr_range<CEq_enums.MDLT_RGSEM>((CEq_enums.MDLT_RGSEM) $v.val, l, r), ln, p); break;
	    case 4: spec.chrnc().setMdltAll(new CEq_qlfr_range<CEq_enums.MDLT_CHRNC>((CEq_enums.MDLT_CHRNC) $v.val, l, r), ln, p); break;
	    case 5: spec.slvnt().setMdltAll(new CEq_qlfr_range<CEq_enums.MDLT_SLVNT>((CEq_enums.MDLT_SLVNT) $v.val, l, r), ln, p); break;
	    } }
	;

step returns [CEq_stepInfo si]
	: s=NAME DOT n=NAME SHARP o=NMBR { $si = step($s, $n, $o); }
	;

/** a modality value; kind: 0 endpoint, 1 causation, 2 mediation, 3 regulation, 4 composition, 5 solution */
mdltVal returns [int kind, Object val]
	: APPRX		{ $kind = 0; $val = CEq_enums.MDLT_ENDPT.apprx; }
	| ENDPT		{ $kind = 0; $val = CEq_enums.MDLT_ENDPT.endpt; }
	| CSLSS		{ $kind = 0; $val = CEq_enums.MDLT_ENDPT.cslss; }
	| PUSH		{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.push; }
	| PULL		{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.pull; }
	| PUSHPULL	{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.pushpull; }
	| STPWS		{ $kind = 2; $val = CEq_mdltPrvnc.new_CEq_mdltPrvnc(CEq_enums.MDLT_PRVNC.stpws, null); }
	| INTRINSIC	{ $kind = 3; $val = CEq_enums.MDLT_RGSEM.intrnsc; }
	| INCIDENTL	{ $kind = 3; $val = CEq_enums.MDLT_RGSEM.incdntl; }
	| EXTRINSIC	{ $kind = 3; $val = CEq_enums.MDLT_RGSEM.extrnsc; }
	| CHRNT		{ $kind = 4; $val = CEq_enums.MDLT_CHRNC.chrnt; }
	| MIXED		{ $kind = 4; $val = CEq_enums.MDLT_CHRNC.mixed; }
	| EMPTY		{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.empty; }
	| FIXED		{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.fixed; }
	| APPEAR	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.appear; }
	| APPEAR_OK	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.appearOK; }
	| VANISH	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.vanish; }
	| VANISH_OK	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.vanishOK; }
	| CHANGE	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.change; }
	| CHANGE_OK	{ $kind = 5; $val = CEq_enums.MDLT_SLVNT.changeOK; }
	;
