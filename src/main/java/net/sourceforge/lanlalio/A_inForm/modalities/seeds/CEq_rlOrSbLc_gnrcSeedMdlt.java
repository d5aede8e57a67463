/*
 * Holds one sub-location seed modality grid for each pairing of regulator role and regulator
 * order, and routes every query and update to the matching cells. A read picks a cell by role and
 * order and passes the substance and endpoint on to it. A write loops over both enums, skips pairs
 * that the role or order selector rejects, and hands the remaining selectors, line and position
 * down unchanged. The overloads without selectors reach every cell.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_rlOrSbLc_gnrcSeedMdlt<I,M> {

	/**
	 * Indexed first by RGLTR_ROLE ordinal, then by RGLTR_ORDR ordinal, so its size follows the
	 * enum lengths; both constructors fill every cell.
	 */
	private CEq_sbLc_gnrcSeedMdlt<I,M>[][] ms = new CEq_sbLc_gnrcSeedMdlt[ CEq_enums.RGLTR_ROLE.values().length][ CEq_enums.RGLTR_ORDR.values().length];
	
	public CEq_rlOrSbLc_gnrcSeedMdlt() {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[ r_r.ordinal() ][ r_o.ordinal() ] = new  CEq_sbLc_gnrcSeedMdlt<I,M>();
			}
		}
	}
	
	/**
	 * Copies MIG cell by cell through the child copy constructor; when MIG is null every child is
	 * still built, receiving null as its source.
	 */
	public CEq_rlOrSbLc_gnrcSeedMdlt( CEq_rlOrSbLc_gnrcSeedMdlt<I,M> MIG ) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[ r_r.ordinal() ][ r_o.ordinal() ] = MIG != null ? new  CEq_sbLc_gnrcSeedMdlt<I,M>( MIG.ms[ r_r.ordinal() ][ r_o.ordinal() ] ) :
					new CEq_sbLc_gnrcSeedMdlt<I,M>( null );
			}
		}
	}
	
	/**
	 * Two-step lookup: role and order pick the cell here, then that cell resolves the substance
	 * and endpoint.
	 */
	public CEq_gnrcSeedMdlt<I,M> mdlt(CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l)
	{ return ms[r_r.ordinal()][r_o.ordinal()].mdlt(t_s, t_l); }

	/**
	 * Cells are scanned in role-then-order sequence, and the first one that reports an override
	 * for n_c ends the scan with true; false comes only after every cell has said no.
	 */
	public boolean overrideMdlt(CEq_enums.NODE_CNNCT n_c) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				if (this.ms[r_r.ordinal()][r_o.ordinal()].overrideMdlt(n_c)) return true;
			}
		}
		return false;
	}

	
	/**
	 * Both selectors must accept a pair before its cell is touched, e.g. two selected roles and
	 * one selected order give 2 × 1 = 2 cells that receive the call.
	 */
	public void setMdltAll(
			M m,
			CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
			CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
			CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
			CEq_selector<CEq_enums.ENDPTS> slctrLctn,
			CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
			int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			if ( slctrRole.isSlctd( r_r ) ) {
				for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
					if ( slctrOrdr.isSlctd( r_o ) )
						ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdltAll(m,slctrSbst, slctrLctn, slctrCnnct, line, pos);
				}
			}
		}
	}
	
	/**
	 * No filtering at this level: m goes to every cell, and each cell decides how it spreads
	 * further down.
	 */
	public void setMdltAll(M m, int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdltAll(m, line, pos);
			}
		}
	}
	
	public void setMdlt(
			I i,
			M m,
			CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
			CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
			CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
			CEq_selector<CEq_enums.ENDPTS> slctrLctn,
			CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
			int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			if ( slctrRole.isSlctd( r_r ) ) {
				for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
					if ( slctrOrdr.isSlctd( r_o ) )
						ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdlt(i,m,slctrSbst, slctrLctn, slctrCnnct, line, pos);
				}
			}
		}
	}
	
	public void setMdlt(I i, M m, int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdlt(i, m, line, pos);
			}
		}
	}
	
	public void setMdltDflt(
			M m,
			CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
			CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
			CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
			CEq_selector<CEq_enums.ENDPTS> slctrLctn,
			CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
			int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			if ( slctrRole.isSlctd( r_r ) ) {
				for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
					if ( slctrOrdr.isSlctd( r_o ) )
						ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdltDflt(m, slctrSbst, slctrLctn, slctrCnnct, line, pos);
				}
			}
		}
	}
	
	public void setMdltDflt(M m, int line, int pos) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[ r_r.ordinal() ][ r_o.ordinal() ].setMdltDflt(m, line, pos);
			}
		}
	}
	
	/**
	 * Asks every cell, in role-then-order sequence, to build its own text.
	 */
	public void dtrmnStrBldr() {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[r_r.ordinal()][r_o.ordinal()].dtrmnStrBldr();
			}
		}
	}
}
