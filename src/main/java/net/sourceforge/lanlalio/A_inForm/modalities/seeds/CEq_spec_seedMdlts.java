/*
 * Gathers what one seed specification carries: the seed state set, its index, amount, compartment,
 * visit and step limits, and six modality structures for connectability, causation, mediation,
 * regulation, composition and solution. Getters answer a modality query by walking a structure's
 * layers with the given keys, and return null when that structure is absent. dtrmnOverride caches
 * per-connection override flags from five of the structures, and dtrmnStrBldr renders all six into
 * one text block; each must run before its result is read.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpntPrvnc;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_spec_seedMdlts {

	private Set<CEq_state> seed = null;
	private int number;
	private int amount;
	private String compartment = null;
	private int compartID = 0;
	private int silenceVisits;
	private int expireVisits;
	private int expireSteps;

	/**
	 * The structures nest by key count: cnnct, trSem and slvnt resolve by connection (slvnt also
	 * by instance), prvnc adds order and endpoint, rgSem adds role, order, subset and endpoint,
	 * and chrnc adds subset and endpoint.
	 */
	private CEq_gnrcSeedMdlt<Object,Boolean> cnnct = null;
	private CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM> trSem = null;
	private CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc> prvnc = null;
	private CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem = null;
	private CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc = null;
	private CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvnt = null;
	
	/**
	 * Only dtrmnOverride fills this array; until it runs, every entry is false.
	 */
	private boolean[] overrideMdlt = new boolean[CEq_enums.NODE_CNNCT.values().length];
	
	private StringBuilder mdltStrBldr = new StringBuilder();
	
	public CEq_spec_seedMdlts(
			Set<CEq_state> cd,
			int n,
			
			CEq_gnrcSeedMdlt<Object,Boolean> cnn,
			CEq_gnrcSeedMdlt<Object,CEq_enums.MDLT_TRSEM> trs,
			CEq_orLc_gnrcSeedMdlt<CEq_state,CEq_cmpntPrvnc> prv,
			CEq_rlOrSbLc_gnrcSeedMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgs,
			CEq_sbLc_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chr,
			CEq_gnrcSeedMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slv,
			int silenceV,
			int expireV,
			int expireS) {
		seed = cd;
		number = n;
		
		cnnct = cnn;
		trSem = trs;
		prvnc = prv;
		rgSem = rgs;
		chrnc = chr;
		slvnt = slv;
		
		this.silenceVisits = silenceV;
		this.expireVisits = expireV;
		this.expireSteps = expireS;
	}
	
	public void setAmount(int a) {
		amount = a;
	}
	
	public int amount() {
		return amount;
	}
	
	public StringBuilder mdltStrBldr() { return mdltStrBldr; }
	
	public void setCompartment(String c, int ID) {
		compartment = c;
		compartID = ID;
	}
	
	public void setSilenceVisits(int m) {
		silenceVisits = m;
	}
	
	public void setExpireVisits(int v) {
		expireVisits = v;
	}
	
	public void setExpireSteps(int s) {
		expireSteps = s;
	}
	
	/**
	 * The flag for each connection is true when trSem, prvnc, rgSem, chrnc or slvnt reports an
	 * override, and cnnct is never consulted. The || chain stops at the first true, and all five
	 * structures are dereferenced without a null check.
	 */
	public void dtrmnOverride() {
		for (CEq_enums.NODE_CNNCT nC : CEq_enums.NODE_CNNCT.values()) {
			overrideMdlt[ nC.ordinal() ] = trSem.overrideMdlt( nC ) || prvnc.overrideMdlt(nC) || rgSem.overrideMdlt(nC) || chrnc.overrideMdlt(nC) || slvnt.overrideMdlt(nC);
		}
	}
	
	public boolean overrideMdlt(CEq_enums.NODE_CNNCT nC ) {
		return overrideMdlt[ nC.ordinal() ];
	}
	
	public Set<CEq_state> seed(){ return seed; }
	/**
	 * Shifts the zero-based number to a one-based display value, e.g. 0 becomes 1.
	 */
	public int nmbrVisual(){ return number+1; }
	
	public Boolean cnnct(CEq_enums.NODE_CNNCT nC) {
		if (cnnct!=null)
			return cnnct.mdlt(null,nC);
		return null;
	}
	
	/**
	 * Marks connection nC as not connectable and records lineno and pos; unlike cnnct(), this
	 * dereferences the structure without a null check.
	 */
	public void noConnect(CEq_enums.NODE_CNNCT nC, int lineno, int pos) {
		cnnct.setMdltAll(false, nC, lineno, pos);
	}
	
	public CEq_enums.MDLT_TRSEM trSem(CEq_enums.NODE_CNNCT cnnct) {
		if (trSem!=null)
			return trSem.mdlt(null,cnnct);
		return null;
	}
	
	/**
	 * Order and endpoint pick the layer first, then the state and connection resolve the value.
	 */
	public CEq_cmpntPrvnc prvnc(CEq_state stt, CEq_enums.NODE_CNNCT cnnct, CEq_enums.ENDPTS lctn, CEq_enums.RGLTR_ORDR ordr) {
		if (prvnc!=null)
			return prvnc.mdlt(ordr,lctn).mdlt(stt,cnnct);
		return null;
	}
	
	/**
	 * Returns null when there is no regulation structure or when the cell for this role, order,
	 * subset and endpoint is null; the cell is looked up twice, once to test it and once to read
	 * it.
	 */
	public CEq_enums.MDLT_RGSEM rgSem(CEq_state stt, CEq_enums.NODE_CNNCT cnnct, CEq_enums.ENDPTS lctn, CEq_enums.TRSTN_SBST sbst, CEq_enums.RGLTR_ROLE role, CEq_enums.RGLTR_ORDR ordr) {
		if (rgSem!=null && rgSem.mdlt(role,ordr,sbst,lctn)!=null)
			return rgSem.mdlt(role,ordr,sbst,lctn).mdlt(stt,cnnct);
		return null;
	}
	
	/**
	 * Uses the same null guard as rgSem: subset and endpoint select the cell, and the instance and
	 * connection resolve it.
	 */
	public CEq_enums.MDLT_CHRNC chrnc(CEq_instance inst, CEq_enums.NODE_CNNCT cnnct, CEq_enums.ENDPTS lctn, CEq_enums.TRSTN_SBST sbst ) {
		if (chrnc!=null && chrnc.mdlt(sbst,lctn)!=null)
			return chrnc.mdlt(sbst,lctn).mdlt(inst,cnnct);
		return null;
	}
	
	public CEq_enums.MDLT_SLVNT slvnt(CEq_instance inst, CEq_enums.NODE_CNNCT cnnct ) {
		if (slvnt!=null)
			return slvnt.mdlt(inst,cnnct);
		return null;
	}
	
	public String compartment(){ return compartment; }
	public int compartID(){ return compartID; }
	
	public int silenceVisits() { return silenceVisits; }
	public int expireVisits() { return expireVisits; }
	public int expireSteps() { return expireSteps; }
	
	/**
	 * Appends to mdltStrBldr without clearing it, so a second call adds every section again. Each
	 * structure runs its own dtrmnStrBldr first, before its per-connection text is read below.
	 */
	public void dtrmnStrBldr() {
		cnnct.dtrmnStrBldr();
		trSem.dtrmnStrBldr();
		prvnc.dtrmnStrBldr();
		rgSem.dtrmnStrBldr();
		chrnc.dtrmnStrBldr();
		slvnt.dtrmnStrBldr();
		
		StringBuilder tmp=null;
		
		// Each section collects one line per non-empty entry, e.g. @c: (s) on a new line indented
		// three tabs, for connection c with text s. The header is added only when at least one
		// line was collected, so an empty modality leaves no trace.
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			if ( cnnct.mdltStrBldr( n_c ).length() > 0 ) {
				tmp.append("\n\t\t\t@").append(n_c).append(": (").append(cnnct.mdltStrBldr( n_c )).append(")");
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<connectable>").append(tmp);
		
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			if ( trSem.mdltStrBldr( n_c ).length() > 0 ) {
				tmp.append("\n\t\t\t@").append(n_c).append(": (").append(trSem.mdltStrBldr( n_c )).append(")");
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<causation>").append(tmp);
		
		// Keys are written in loop order, so mediation lines read @connection,endpoint,order.
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
					if ( prvnc.mdlt(r_o,t_l).mdltStrBldr( n_c ).length() > 0 ) {
						tmp.append("\n\t\t\t@").append(n_c).append(",").append(t_l).append(",").append(r_o).append(": (").append( prvnc.mdlt(r_o,t_l).mdltStrBldr( n_c ) ).append(")");
					}
				}
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<mediation>").append(tmp);
		
		// Regulation lines read @connection,endpoint,subset,role,order, with the connection
		// changing slowest.
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
					for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
						for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
							if ( rgSem.mdlt(r_r,r_o,t_s,t_l).mdltStrBldr( n_c ).length() > 0 ) {
								tmp.append("\n\t\t\t@").append(n_c).append(",").append(t_l).append(",").append(t_s).append(",").append(r_r).append(",").append(r_o).append(": (").append( rgSem.mdlt(r_r,r_o,t_s,t_l).mdltStrBldr( n_c ) ).append(")");
							}
						}
					}
				}
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<regulation>").append(tmp);
		
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
					if ( chrnc.mdlt(t_s,t_l).mdltStrBldr( n_c ).length() > 0 ) {
						tmp.append("\n\t\t\t@").append(n_c).append(",").append(t_l).append(",").append(t_s).append(": (").append( chrnc.mdlt(t_s,t_l).mdltStrBldr( n_c ) ).append(")");
					}
				}
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<composition>").append(tmp);
		
		tmp = new StringBuilder();
		for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
			if ( slvnt.mdltStrBldr( n_c ).length() > 0 ) {
				tmp.append("\n\t\t\t@").append(n_c).append(": (").append( slvnt.mdltStrBldr( n_c ) ).append(")");
			}
		}
		if (tmp.length()>0) mdltStrBldr.append("\n\t\t<solution>").append(tmp);
	}
}
