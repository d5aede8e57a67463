/*
 * Represents one level of a schema together with the insertion-ordered set of states created
 * through it. Instances sort by schema, then by level. An instance reports an external fascia when
 * it is fixed, meaning it is either set external or holds exactly one state while external use is
 * still allowed. Calling preventExtrnl pins the fascia to internal, and later setFascia calls then
 * have no effect.
 */
package net.sourceforge.lanlalio.A_inForm;

import java.util.Collection;
import java.util.LinkedHashSet;

import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_spec_SchmMdlts;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_instance implements Comparable<CEq_instance> {
	
	private CEq_schema schema = null;
	private Collection<CEq_state> states = null;
	private int level;
	private String name;
	private CEq_enums.FASCIA fascia;
	private boolean preventExtrnl = false;
	private int minIndex = 0;
	
	public CEq_instance(CEq_schema schm, int lvl, CEq_enums.FASCIA dfltF) {
		schema = schm;
		level = lvl;
		fascia = dfltF;
		states = new LinkedHashSet<CEq_state>();
		// Above the schema's own level the capitalised form is used, e.g. schema "word" at level 1
		// gives an instance at level 2 named "Word".
		name = level > schema.level() ? schema.Name() : schema.name();
	}

	@Override
	public int compareTo(CEq_instance otherInst) {
		int cmp = schema.compareTo(otherInst.schema);
		if (cmp == 0) {
			cmp = level - otherInst.level;
		}
		return cmp;
	}

	public int level() {return level;}
	public String toString() {return name;}
	public Collection<CEq_state> states() {return states;}
	public CEq_schema schema() {return schema;}
	
	public CEq_enums.FASCIA fascia() {
		return fixed() ? CEq_enums.FASCIA.extrnl : fascia;
	}
	
	public boolean fixed () {
		// && binds tighter than ||, so a single-state instance counts as fixed only while external
		// use is not prevented.
		return fascia == CEq_enums.FASCIA.extrnl || !preventExtrnl && states.size() == 1;
	}

	public CEq_spec_SchmMdlts mdlts() {
		return schema.mdlts();
	}

	public int minIndex() {
		return minIndex;
	}
	
	public CEq_state add_state(String name, int indx) {
		CEq_state state = new CEq_state(name, indx, this);
		// minIndex starts at 0, so it only ever records negative indices.
		if (indx < minIndex) {
			minIndex = indx;
		}
		if (!states.add(state)) {
			CEq_feedback.exit(CEq_feedback.ERR.Internal_error_in_MIG_schema, "Please report this error"
				+ " and the circumstances to the maintainer of LanlaLio.");
		}
		return state;
	}
	
	public void setFascia(CEq_enums.FASCIA f) {
		// Once preventExtrnl has run, requests are ignored and the fascia stays internal.
		if (!preventExtrnl) {
			fascia = f;
		}
	}
	
	public void preventExtrnl() {
		preventExtrnl = true;
		fascia = CEq_enums.FASCIA.intrnl;
	}
}
