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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_mdltsTree;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_schemaTree;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_stepInfo;
import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvncStat;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_ordr_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_qlfr_range;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_rlOrSbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_sbLc_gnrcInflMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.influences.CEq_spec_inflMdlts;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_gnrcSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_sglrSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_situSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_gnrcSeedMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_orLc_gnrcSeedMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_rlOrSbLc_gnrcSeedMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_sbLc_gnrcSeedMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpntPrvnc;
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
	// the default statements' qualified items, set on each schema declared after them as if written there
	private final ArrayList<Consumer<SchmMdlts>> dflts = new ArrayList<Consumer<SchmMdlts>>();
	{
		sEndpt.setMdltDflt(CEq_enums.MDLT_ENDPT.endpt, 0, 0);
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

	/** the qualifiers @... of a modality: selectors that select all until one of theirs is named */
	private static class Qlfr {
		CEq_selector<CEq_enums.RGLTR_ROLE> role = new CEq_selector<CEq_enums.RGLTR_ROLE>(CEq_enums.RGLTR_ROLE.values());
		CEq_selector<CEq_enums.RGLTR_ORDR> ordr = new CEq_selector<CEq_enums.RGLTR_ORDR>(CEq_enums.RGLTR_ORDR.values());
		CEq_selector<CEq_enums.TRSTN_SBST> sbst = new CEq_selector<CEq_enums.TRSTN_SBST>(CEq_enums.TRSTN_SBST.values());
		CEq_selector<CEq_enums.ENDPTS> lctn = new CEq_selector<CEq_enums.ENDPTS>(CEq_enums.ENDPTS.values());
		CEq_selector<CEq_enums.PLRT> plrt = new CEq_selector<CEq_enums.PLRT>(CEq_enums.PLRT.values());
		CEq_selector<CEq_enums.NODE_CNNCT> cnnct = new CEq_selector<CEq_enums.NODE_CNNCT>(CEq_enums.NODE_CNNCT.values());
		boolean any, subj, sltn;
	}

	// the spec-wide layer of seed modalities (the MIG of every seed's)
	private final CEq_gnrcSeedMdlt<Object,Boolean> eCnnct = new CEq_gnrcSeedMdlt<Object,Boolean>();
	private final CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM> eTrSem = new CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM>();
	private final CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc> ePrvnc = new CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc>();
	private final CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM> eRgSem = new CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM>();
	private final CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> eChrnc = new CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC>();
	private final CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> eSlvnt = new CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT>();
	// the seed choices, the prevented nodes, the seeded states by end (source, sink)
	private final ArrayList<Collection> seeds = new ArrayList<Collection>();
	private final HashSet<Set<CEq_state>> exclds = new HashSet<Set<CEq_state>>();
	private final ArrayList<HashSet<CEq_state>> seedEntt = new ArrayList<HashSet<CEq_state>>();
	/** compartment IDs by name, from 1 (0: none) */
	private final HashMap<String, Integer> compartments = new HashMap<String, Integer>();

	/** a seed's silence and expire visits and expire steps (0: none) */
	private static class Lims { int silenceV, expireV, expireS; }

	/** a seed alternative's modality containers, over the spec-wide layer */
	private class SeedCtnrs {
		CEq_gnrcSeedMdlt<Object,Boolean> cnnct = new CEq_gnrcSeedMdlt<Object,Boolean>(eCnnct);
		CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM> trSem = new CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM>(eTrSem);
		CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc> prvnc = new CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc>(ePrvnc);
		CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem = new CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM>(eRgSem);
		CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc = new CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC>(eChrnc);
		CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvnt = new CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT>(eSlvnt);
	}

	/** a seed alternative: its modalities set, then its connectability */
	private CEq_spec_seedMdlts seedMdlts(Set<CEq_state> node, int n, ArrayList<Consumer<SeedCtnrs>> sets, ArrayList<Consumer<CEq_spec_seedMdlts>> cnncts, Lims lims) {
		SeedCtnrs c = new SeedCtnrs();
		for (Consumer<SeedCtnrs> set : sets) set.accept(c);
		CEq_spec_seedMdlts sm = new CEq_spec_seedMdlts(node, n, c.cnnct, c.trSem, c.prvnc, c.rgSem, c.chrnc, c.slvnt,
			lims.silenceV, lims.expireV, lims.expireS);
		for (Consumer<CEq_spec_seedMdlts> cn : cnncts) cn.accept(sm);
		sm.dtrmnOverride();
		sm.dtrmnStrBldr();
		return sm;
	}

	/** a seed modality: mode 0 for all keys, 1 for key, 2 as default */
	private void setSeed(SeedCtnrs sm, int kind, Object v, int mode, Object key, Qlfr q, int ln, int p) {
		if (key != null && kind == 1 || key instanceof CEq_state && (kind == 4 || kind == 5) || key instanceof CEq_instance && (kind == 2 || kind == 3))
			CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, ln, p, "this modality takes no such key: " + key);
		switch (kind) {
		case 1: case 5:
			CEq_gnrcSeedMdlt g = kind == 1 ? sm.trSem : sm.slvnt;
			if (mode == 0) g.setMdltAll(v, q.cnnct, ln, p); else if (mode == 1) g.setMdlt(key, v, q.cnnct, ln, p); else g.setMdltDflt(v, q.cnnct, ln, p);
			break;
		case 2:
			if (mode == 0) sm.prvnc.setMdltAll((CEq_cmpntPrvnc) v, q.ordr, q.lctn, q.cnnct, ln, p);
			else if (mode == 1) sm.prvnc.setMdlt((CEq_state) key, (CEq_cmpntPrvnc) v, q.ordr, q.lctn, q.cnnct, ln, p);
			else sm.prvnc.setMdltDflt((CEq_cmpntPrvnc) v, q.ordr, q.lctn, q.cnnct, ln, p);
			break;
		case 3:
			if (mode == 0) sm.rgSem.setMdltAll((CEq_enums.MDLT_RGSEM) v, q.role, q.ordr, q.sbst, q.lctn, q.cnnct, ln, p);
			else if (mode == 1) sm.rgSem.setMdlt((CEq_state) key, (CEq_enums.MDLT_RGSEM) v, q.role, q.ordr, q.sbst, q.lctn, q.cnnct, ln, p);
			else sm.rgSem.setMdltDflt((CEq_enums.MDLT_RGSEM) v, q.role, q.ordr, q.sbst, q.lctn, q.cnnct, ln, p);
			break;
		case 4:
			if (mode == 0) sm.chrnc.setMdltAll((CEq_enums.MDLT_CHRNC) v, q.sbst, q.lctn, q.cnnct, ln, p);
			else if (mode == 1) sm.chrnc.setMdlt((CEq_instance) key, (CEq_enums.MDLT_CHRNC) v, q.sbst, q.lctn, q.cnnct, ln, p);
			else sm.chrnc.setMdltDflt((CEq_enums.MDLT_CHRNC) v, q.sbst, q.lctn, q.cnnct, ln, p);
			break;
		}
	}

	/** an influence modality: mode 0 for all keys, 1 for key, 2 as default */
	private void setInfl(CEq_spec_inflMdlts spec, int kind, Object v, CEq_stepInfo l, CEq_stepInfo r, int mode, Object key, Qlfr q, int ln, int p) {
		if (key != null && (kind == 0 || kind == 1) || key instanceof CEq_state && (kind == 4 || kind == 5) || key instanceof CEq_instance && (kind == 2 || kind == 3))
			CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, ln, p, "this modality takes no such key: " + key);
		CEq_qlfr_range mr = new CEq_qlfr_range(v, l, r);
		switch (kind) {
		case 0: case 1: case 5:
			CEq_gnrcInflMdlt g = kind == 0 ? spec.endpt() : kind == 1 ? spec.trSem() : spec.slvnt();
			if (mode == 0) g.setMdltAll(mr, ln, p); else if (mode == 1) g.setMdlt(key, mr, ln, p); else g.setMdltDflt(mr, ln, p);
			break;
		case 2:
			if (mode == 0) spec.prvnc().setMdltAll(mr, q.ordr, ln, p); else if (mode == 1) spec.prvnc().setMdlt((CEq_state) key, mr, q.ordr, ln, p); else spec.prvnc().setMdltDflt(mr, q.ordr, ln, p);
			break;
		case 3:
			if (mode == 0) spec.rgSem().setMdltAll(mr, q.role, q.ordr, q.sbst, q.lctn, ln, p);
			else if (mode == 1) spec.rgSem().setMdlt((CEq_state) key, mr, q.role, q.ordr, q.sbst, q.lctn, ln, p);
			else spec.rgSem().setMdltDflt(mr, q.role, q.ordr, q.sbst, q.lctn, ln, p);
			break;
		case 4:
			if (mode == 0) spec.chrnc().setMdltAll(mr, q.sbst, q.lctn, ln, p);
			else if (mode == 1) spec.chrnc().setMdlt((CEq_instance) key, mr, q.sbst, q.lctn, ln, p);
			else spec.chrnc().setMdltDflt(mr, q.sbst, q.lctn, ln, p);
			break;
		}
	}

	/** a schema modality: unqualified it is the default, @subj for subjects, else by role, order and polarity */
	private void setSchm(SchmMdlts m, int kind, Object v, Qlfr q, int ln, int p) {
		switch (kind) {
		case 0: case 1: case 2:
			CEq_gnrcSchmMdlt g = kind == 0 ? m.endpt : kind == 1 ? m.trSem : m.prvnc;
			if (q.subj) g.setSubjMdlt(v, q.plrt, ln, p); else if (q.any) g.setMdlt(v, q.role, q.ordr, q.plrt, ln, p); else g.setMdltDflt(v, ln, p);
			break;
		case 3: case 4:
			if (kind == 4 && q.sltn) { m.chrncSltn.setMdlt(v, ln, p); break; }
			CEq_situSchmMdlt t = kind == 3 ? m.rgSem : m.chrnc;
			if (q.subj) t.setSubjMdlt(v, q.sbst, q.lctn, q.plrt, ln, p); else if (q.any) t.setMdlt(v, q.sbst, q.lctn, q.role, q.ordr, q.plrt, ln, p); else t.setMdltDflt(v, ln, p);
			break;
		case 5:
			m.slvnt.setMdlt(v, ln, p);
			break;
		}
	}

	/** the instance (schema) or the state (schema.state) a modality is keyed by */
	private Object key(CommonTree s, CommonTree n) {
		CEq_schema schm = syms.schemaLookup(s.getText(), s.getLine(), s.getCharPositionInLine());
		if (schm == null)
			CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, s.getLine(), s.getCharPositionInLine(), "schema " + s.getText());
		CEq_instance inst = null;
		for (CEq_instance i : schm.insts().values())
			if (inst == null && i.toString().equals(s.getText())) inst = i;
		if (n == null) return inst;
		return syms.stateLookup(schm, inst, n.getText(), n.getLine(), n.getCharPositionInLine(), "state " + s.getText() + ".");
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
	$seeds = seeds;
	$exclds = exclds;
	$seedEntt = seedEntt;
	for (CEq_enums.ENDPTS e : CEq_enums.ENDPTS.values()) seedEntt.add(new HashSet<CEq_state>());
	// the channel states' schema (shared by all specifications) sets nothing but a fixed solution
	synchronized (CEq_channelState.nullSchema) {
		if (CEq_channelState.nullSchema.mdlts() == null) {
			CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT> slv = new CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT>(null);
			slv.setMdlt(CEq_enums.MDLT_SLVNT.fixed, 0, 0);
			CEq_channelState.nullSchema.setMdltsSpcfd(new CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT>(null),
				new CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM>(null), new CEq_gnrcSchmMdlt<CEq_mdltPrvnc>(null),
				new CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM>(null), new CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC>(null),
				new CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC>(null), slv);
		}
	}
}
	: item* EOF
	;

item
	: schema
	| influence
	| dflt
	| seed
	;

// ---- seeds: '+' seeds give one seed choice per declaration, '-' seeds the prevented nodes
seed
@init { boolean pstv = true; String cmpt = null; Lims lims = new Lims();
	ArrayList<HashSet<CEq_state>> alts = new ArrayList<HashSet<CEq_state>>();
	ArrayList<Consumer<SeedCtnrs>> sets = new ArrayList<Consumer<SeedCtnrs>>();
	ArrayList<Consumer<CEq_spec_seedMdlts>> cnncts = new ArrayList<Consumer<CEq_spec_seedMdlts>>(); }
	: ^(SEED_CNDNSD SEED (PSTV | NGTV { pstv = false; }) n=seedNode { alts.add($n.node); }
	    (SUBJ_ALT n=seedNode { alts.add($n.node); })* (MACRO c=NAME { cmpt = $c.text; })? (COL_SEP seedMdlt[sets, cnncts, lims]*)?)
	  { if (pstv) {
	    	ArrayList<CEq_spec_seedMdlts> choice = new ArrayList<CEq_spec_seedMdlts>();
	    	for (HashSet<CEq_state> a : alts) {
	    		CEq_spec_seedMdlts sm = seedMdlts(a, choice.size(), sets, cnncts, lims);
	    		sm.setAmount(alts.size());
	    		if (cmpt != null) {
	    			if (!compartments.containsKey(cmpt)) compartments.put(cmpt, compartments.size() + 1);
	    			sm.setCompartment(cmpt, compartments.get(cmpt));
	    		}
	    		choice.add(sm);
	    		for (HashSet<CEq_state> e : seedEntt) e.addAll(a);
	    	}
	    	seeds.add(choice);
	    } else
	    	exclds.addAll(alts); }
	->
	;
seedNode returns [HashSet<CEq_state> node]
@init { $node = new HashSet<CEq_state>(); }
	: ( s=NAME DOT n=NAME { $node.add((CEq_state) key($s, $n)); }
	  | PAR_OPEN c=NAME PAR_CLSE { $node.add(syms.channelLookup($c.text)); } )+
	;
seedMdlt[ArrayList<Consumer<SeedCtnrs>> sets, ArrayList<Consumer<CEq_spec_seedMdlts>> cnncts, Lims lims]
@init { int mode = 0; Object key = null; Qlfr q = new Qlfr(); CEq_enums.TRSTN_PRVNC cp = null; int max = 1; boolean infl = true; }
	: SILENCE n=NMBR { lims.silenceV = Integer.parseInt($n.text); }
	| EXPIRE n=NMBR { lims.expireV = Integer.parseInt($n.text); }
	| EXPIRE SHARP n=NMBR { lims.expireS = Integer.parseInt($n.text); }
	| NO_INCOM { final int ln = $NO_INCOM.line, p = $NO_INCOM.pos; cnncts.add(sm -> sm.noConnect(CEq_enums.NODE_CNNCT.incom, ln, p)); }
	| NO_OUTGO { final int ln = $NO_OUTGO.line, p = $NO_OUTGO.pos; cnncts.add(sm -> sm.noConnect(CEq_enums.NODE_CNNCT.outgo, ln, p)); }
	| (DFLT { mode = 2; })?
	  ( (EXPLCT { cp = CEq_enums.TRSTN_PRVNC.expct; } | DNMC { cp = CEq_enums.TRSTN_PRVNC.dynmc; } | IMPLCT { cp = CEq_enums.TRSTN_PRVNC.impct; })
	    ( (MAX { infl = false; } | SUPPLY) m=NMBR { max = Integer.parseInt($m.text); } )?
	  | v=seedVal )
	  ( PAR_OPEN s=NAME (DOT k=NAME)? PAR_CLSE { key = key($s, $k); if (mode == 0) mode = 1; } )? qlfr[q]?
	  { final int kind = cp != null ? 2 : $v.kind, md = mode, ln = $start.getLine(), p = $start.getCharPositionInLine();
	    final Object val = cp != null ? new CEq_cmpntPrvnc(cp, max, infl) : $v.val, ky = key;
	    sets.add(sm -> setSeed(sm, kind, val, md, ky, q, ln, p)); }
	;
seedVal returns [int kind, Object val]
	: PUSH		{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.push; }
	| PULL		{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.pull; }
	| PUSHPULL	{ $kind = 1; $val = CEq_enums.MDLT_TRSEM.pushpull; }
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

// ---- the default statement: unqualified, a schema modality for the spec-wide layer, which the
// schemas declared after it inherit; qualified, one that they take as their own, as if written on each
dflt
@init { SchmMdlts w = new SchmMdlts(); w.endpt = sEndpt; w.trSem = sTrSem; w.prvnc = sPrvnc; w.rgSem = sRgSem;
	w.chrnc = sChrnc; w.chrncSltn = sChrncSltn; w.slvnt = sSlvnt; }
	: ^(DEFAULT ^(DFLT (d=schmMdlt { if ($d.qlfd) dflts.add($d.set); else $d.set.accept(w); })*))
	->
	;

// ---- schemas: their modalities, set on the schema; the item leaves the tree
schema
@init { SchmMdlts m = schmMdlts(); for (Consumer<SchmMdlts> d : dflts) d.accept(m); }
	: ^(s=SCHM_CNDNSD ^(SCHM_MDLTS_SPCFD (c=schmMdlt { $c.set.accept(m); })*))
	  { ((CEq_schemaTree) $s).schema().setMdltsSpcfd(m.endpt, m.trSem, m.prvnc, m.rgSem, m.chrnc, m.chrncSltn, m.slvnt); }
	->
	;

schmMdlt returns [Consumer<SchmMdlts> set, boolean qlfd]
@init { Qlfr q = new Qlfr(); }
	: v=mdltVal qlfr[q]?
	  { $qlfd = q.any; final int kind = $v.kind, ln = $v.start.getLine(), p = $v.start.getCharPositionInLine(); final Object val = $v.val;
	    $set = m -> setSchm(m, kind, val, q, ln, p); }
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
@init { CEq_stepInfo l = null, r = null; int mode = 0; Object key = null; Qlfr q = new Qlfr(); }
	: (DFLT { mode = 2; })? v=mdltVal ( SQNC_OPEN (sl=step { l = $sl.si; })? RANGE (sr=step { r = $sr.si; })? SQNC_CLSE )?
	  ( PAR_OPEN s=NAME (DOT n=NAME)? PAR_CLSE { key = key($s, $n); if (mode == 0) mode = 1; } )? qlfr[q]?
	  { setInfl(spec, $v.kind, $v.val, l, r, mode, key, q, $v.start.getLine(), $v.start.getCharPositionInLine()); }
	;

qlfr[Qlfr q]
	: MACRO qlfrSel[q] (COMMA qlfrSel[q])*
	;
qlfrSel[Qlfr q]
@after { q.any = true; }
	: MDTR		{ q.role.slct(CEq_enums.RGLTR_ROLE.mdtr); }
	| INHB		{ q.role.slct(CEq_enums.RGLTR_ROLE.inhb); }
	| DRCT		{ q.ordr.slct(CEq_enums.RGLTR_ORDR.direct); }
	| INDRCT	{ q.ordr.slct(CEq_enums.RGLTR_ORDR.indrct); }
	| RCTN		{ q.sbst.slct(CEq_enums.TRSTN_SBST.rction); }
	| SLVNT		{ q.sbst.slct(CEq_enums.TRSTN_SBST.slvent); }
	| SRCE		{ q.lctn.slct(CEq_enums.ENDPTS.srce); }
	| SINK		{ q.lctn.slct(CEq_enums.ENDPTS.sink); }
	| PSTV		{ q.plrt.slct(CEq_enums.PLRT.pstv); }
	| NGTV		{ q.plrt.slct(CEq_enums.PLRT.ngtv); }
	| SUBJ		{ q.subj = true; }
	| SLTN		{ q.sltn = true; }
	| INCOM		{ q.cnnct.slct(CEq_enums.NODE_CNNCT.incom); }
	| OUTGO		{ q.cnnct.slct(CEq_enums.NODE_CNNCT.outgo); }
	;

step returns [CEq_stepInfo si]
	: s=NAME DOT n=NAME SHARP o=NMBR { $si = step($s, $n, $o); }
	;

// dynamic or static (by thresholds) provenance, with the most suppliers (all, or influences only)
prvnc returns [CEq_mdltPrvnc val]
@init { ArrayList<CEq_mdltPrvncStat> st = new ArrayList<CEq_mdltPrvncStat>(); CEq_enums.MDLT_PRVNC k = CEq_enums.MDLT_PRVNC.stat; int max = -1; boolean infl = true; }
	: ( DNMC { k = CEq_enums.MDLT_PRVNC.dyn; } | ( options {greedy=true;} : t=threshold { st.add($t.s); } )+ )
	  ( ( MAX { infl = false; } | SUPPLY ) n=NMBR { max = Integer.parseInt($n.text); } )?
	  { $val = max < 0 ? CEq_mdltPrvnc.new_CEq_mdltPrvnc(k, st.isEmpty() ? null : st)
	  		: CEq_mdltPrvnc.new_CEq_mdltPrvnc(k, st.isEmpty() ? null : st, max, infl); }
	;
threshold returns [CEq_mdltPrvncStat s]
	: LSS_THN p=step { $s = new CEq_mdltPrvncStat($p.si.stt(), $p.si.occ(), CEq_enums.MDLT_PRVSTAT.leftLss); }
	| GRT_THN p=step { $s = new CEq_mdltPrvncStat($p.si.stt(), $p.si.occ(), CEq_enums.MDLT_PRVSTAT.leftGrt); }
	| p=step ( LSS_THN { $s = new CEq_mdltPrvncStat($p.si.stt(), $p.si.occ(), CEq_enums.MDLT_PRVSTAT.rightLss); }
	         | GRT_THN { $s = new CEq_mdltPrvncStat($p.si.stt(), $p.si.occ(), CEq_enums.MDLT_PRVSTAT.rightGrt); } )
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
	| p=prvnc	{ $kind = 2; $val = $p.val; }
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
