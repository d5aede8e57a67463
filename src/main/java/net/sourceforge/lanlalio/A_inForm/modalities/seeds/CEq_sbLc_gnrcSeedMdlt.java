/*
 * Splits a seed modality across transition subsets, keeping one location-level entry per
 * TRSTN_SBST value, indexed by ordinal. A lookup picks the entry by subset and passes the endpoint
 * on. A setter skips any subset the subset selector rejects and hands the value, the endpoint and
 * connection selectors, the line and the position to each chosen entry.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_sbLc_gnrcSeedMdlt<I,M> {

	/**
	 * Package-visible array sized by TRSTN_SBST; both constructors fill every slot.
	 */
	CEq_lctn_gnrcSeedMdlt<I,M>[] ms = new CEq_lctn_gnrcSeedMdlt[ CEq_enums.TRSTN_SBST.values().length ];
	
	public CEq_sbLc_gnrcSeedMdlt() {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[ t_s.ordinal() ] = new CEq_lctn_gnrcSeedMdlt<I,M>();
	}
	
	/**
	 * With a null MIG every slot is still built, its copy constructor receiving null as the
	 * source.
	 */
	public CEq_sbLc_gnrcSeedMdlt( CEq_sbLc_gnrcSeedMdlt<I,M> MIG ) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[ t_s.ordinal() ] = MIG != null ? new CEq_lctn_gnrcSeedMdlt<I,M>( MIG.ms[ t_s.ordinal() ] ) :
					new CEq_lctn_gnrcSeedMdlt<I,M>( null );
	}
	
	public CEq_gnrcSeedMdlt<I,M> mdlt(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l) {
		return ms[t_s.ordinal()].mdlt(t_l);
	}
	
	/**
	 * Returns true at the first subset whose entry reports an override for n_c; returns false only
	 * after all entries have said no.
	 */
	public boolean overrideMdlt(CEq_enums.NODE_CNNCT n_c) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			if ( this.ms[t_s.ordinal()].overrideMdlt(n_c) ) return true;
		}
		return false;
	}
	
	/**
	 * Only subsets accepted by slctrSbst change; the others keep their current values.
	 */
	public void setMdltAll(M m, CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst, CEq_selector<CEq_enums.ENDPTS> slctrLctn, CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			if ( slctrSbst.isSlctd( t_s ) )
				ms[t_s.ordinal()].setMdltAll(m,slctrLctn,slctrCnnct,line,pos);
		}
	}
	
	public void setMdltAll(M m, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[t_s.ordinal()].setMdltAll(m,line,pos);
	}
	
	public void setMdlt(I i, M m, CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst, CEq_selector<CEq_enums.ENDPTS> slctrLctn, CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			if ( slctrSbst.isSlctd( t_s ) )
				ms[t_s.ordinal()].setMdlt(i, m,slctrLctn,slctrCnnct,line,pos);
		}
	}
	
	public void setMdlt(I i, M m, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[t_s.ordinal()].setMdlt(i,m,line,pos);
	}
	
	/**
	 * Applies the same subset filter as the selector-based setMdltAll, but forwards to the default
	 * setter.
	 */
	public void setMdltDflt(M m, CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst, CEq_selector<CEq_enums.ENDPTS> slctrLctn, CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			if ( slctrSbst.isSlctd( t_s ) )
				ms[t_s.ordinal()].setMdltDflt( m, slctrLctn,slctrCnnct,line, pos);
		}
	}
	
	public void setMdltDflt(M m, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[t_s.ordinal()].setMdltDflt( m, line, pos);
	}
	
	public void dtrmnStrBldr() {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
			ms[t_s.ordinal()].dtrmnStrBldr();
	}
}
