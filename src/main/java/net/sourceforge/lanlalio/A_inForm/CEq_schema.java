/*
 * Holds a named schema at a base level, the instances created from it keyed by instance level, and
 * an optional modality specification. Schemas order case-insensitively by name until setLexicalID
 * assigns an explicit rank, after which they order by that rank. Instances are meant to be created
 * through add_inst, which builds each one with this schema as its owner.
 */
package net.sourceforge.lanlalio.A_inForm;

import java.util.TreeMap;

import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_gnrcSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_sglrSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_situSchmMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.schemas.CEq_spec_SchmMdlts;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_schema implements Comparable<CEq_schema> {
	
	private String name = null;
	private String Name = null;
	private int level;
	/**
	 * Keyed by instance level, so iteration runs from the lowest level upward.
	 */
	TreeMap<Integer, CEq_instance> insts = new TreeMap<Integer, CEq_instance>();
	private int lexicalID = -1;     // -1 = "not yet lexically sorted"
	private CEq_spec_SchmMdlts mdltsSpcfd = null;
	
	public CEq_schema(String nm, int lvl) {
		name = nm;
		// The length check guards substring(0, 1), which would throw on an empty name; otherwise
		// only the first character is capitalised, e.g. "noun" becomes "Noun".
		Name = nm.length() > 0 ? nm.substring(0, 1).toUpperCase() + nm.substring(1) : "";
		level = lvl;
	}
	
	public String name() {return name;}
	public String Name() {return Name;}
	public int level() {return level;}
	public TreeMap<Integer, CEq_instance> insts() {return insts;}
	public CEq_spec_SchmMdlts mdlts() {return mdltsSpcfd;}

	public void setLexicalID(int id) {
		lexicalID = id;
	}
	
	public CEq_instance add_inst(int lvl, CEq_enums.FASCIA dfltF) {
		CEq_instance inst = new CEq_instance(this, lvl, dfltF);
		// put replaces and returns any earlier instance for the same level, so a second add for
		// one level ends the program.
		if (insts.put(lvl, inst) !=  null) {
			CEq_feedback.exit(CEq_feedback.ERR.Internal_error_in_MIG_schema, "Please report this error"
				+ " and the circumstances to the maintainer of LanlaLio.");
		}
		return inst;
	}

	@Override
	public int compareTo(CEq_schema otherSchm) {
		if (lexicalID == -1) {                 // No lexical order yet, so...
			return String.CASE_INSENSITIVE_ORDER.compare(name, otherSchm.name);
		} else {                               // Lexical order is established, so...
			// The rank difference is returned as is, e.g. ranks 3 and 5 give -2.
			return lexicalID - otherSchm.lexicalID;
		}
	}
	
	public void setMdltsSpcfd(CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT> dfn, CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM> trS,
			CEq_gnrcSchmMdlt<CEq_mdltPrvnc> rsd, CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM> rgl,
			CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC> chr, CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC> chrSltn,
			CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT> slv) 
		{
			// Each call replaces any earlier specification; mdlts() returns null until this runs.
			mdltsSpcfd = new CEq_spec_SchmMdlts(dfn, trS, rsd, rgl, chr, chrSltn, slv);
		}
}
