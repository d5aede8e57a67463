/*
 * Arranges CEq_sbLc_gnrcInflMdlt cells in a grid indexed by RGLTR_ROLE and RGLTR_ORDR ordinals,
 * and each cell holds its own grid by TRSTN_SBST and ENDPTS, so four enum values reach one
 * CEq_gnrcInflMdlt leaf. Selector overloads filter role and order here, then pass the substance
 * and location selectors to the cell, which filters the last two dimensions. Overloads without
 * selectors reach every leaf. Copying and merging walk the same grid, hand each pair of cells
 * down, and the cells hand on to their leaves.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_rlOrSbLc_gnrcInflMdlt<I,M> {

  /**
   * Both constructors give every role and order pair a cell, so lookups never meet a null cell.
   */
  private CEq_sbLc_gnrcInflMdlt<I,M>[][] ms
          = new CEq_sbLc_gnrcInflMdlt[CEq_enums.RGLTR_ROLE.values().length][CEq_enums.RGLTR_ORDR.values().length];

  public CEq_rlOrSbLc_gnrcInflMdlt() {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
        ms[r_r.ordinal()][r_o.ordinal()] = new CEq_sbLc_gnrcInflMdlt<>();
      }
    }
  }

	/**
	 * Copies each cell from the matching cell of MIG. With MIG null every leaf is still built by
	 * the copy constructor, so each gets an empty MIG.
	 */
	public CEq_rlOrSbLc_gnrcInflMdlt(CEq_rlOrSbLc_gnrcInflMdlt<I, M> MIG, boolean merge) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[r_r.ordinal()][r_o.ordinal()] = (MIG != null ? new CEq_sbLc_gnrcInflMdlt<>(MIG.ms[r_r.ordinal()][r_o.ordinal()], merge) : new CEq_sbLc_gnrcInflMdlt<>(null, merge));
			}
		}
	}

	/**
	 * Both grids have the same shape, fixed by the enum sizes, so cells pair up by ordinal.
	 */
	public void merge(CEq_rlOrSbLc_gnrcInflMdlt<I, M> m) {
		for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
			for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
				ms[r_r.ordinal()][r_o.ordinal()].merge(m.ms[r_r.ordinal()][r_o.ordinal()]);
			}
		}
	}

  @Override
  public String toString() {
    return ms.toString();
  }

  /**
   * Returns the leaf itself, so settings made through it are seen by later lookups.
   */
  public CEq_gnrcInflMdlt<I, M> mdlt(
          CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l) {
    return ms[r_r.ordinal()][r_o.ordinal()].mdlt(t_s, t_l);
  }

  /**
   * Example: with one role and two orders selected, the range goes to two cells, and within each
   * only to the substance and location pairs chosen by the other two selectors.
   */
  public void setMdltAll(
          CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
          CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      if (slctrRole.isSlctd(r_r)) {
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
          if (slctrOrdr.isSlctd(r_o)) {
            ms[r_r.ordinal()][r_o.ordinal()].setMdltAll(mr, slctrSbst, slctrLctn, line, pos);
          }
        }
      }
    }
  }

  public void setMdltAll(CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
        ms[r_r.ordinal()][r_o.ordinal()].setMdltAll(mr, line, pos);
      }
    }
  }

  /**
   * Routes like setMdltAll, but each chosen leaf stores the range under key i.
   */
  public void setMdlt(I i, CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
          CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      if (slctrRole.isSlctd(r_r)) {
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
          if (slctrOrdr.isSlctd(r_o)) {
            ms[r_r.ordinal()][r_o.ordinal()].setMdlt(i, mr, slctrSbst, slctrLctn, line, pos);
          }
        }
      }
    }
  }

  public void setMdlt(I i, CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
        ms[r_r.ordinal()][r_o.ordinal()].setMdlt(i, mr, line, pos);
      }
    }
  }

  public void setMdltDflt(CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.RGLTR_ROLE> slctrRole,
          CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      if (slctrRole.isSlctd(r_r)) {
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
          if (slctrOrdr.isSlctd(r_o)) {
            ms[r_r.ordinal()][r_o.ordinal()].setMdltDflt(mr, slctrSbst, slctrLctn, line, pos);
          }
        }
      }
    }
  }

  public void setMdltDflt(CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values()) {
      for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
        ms[r_r.ordinal()][r_o.ordinal()].setMdltDflt(mr, line, pos);
      }
    }
  }
}
