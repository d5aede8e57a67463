/*
 * Holds a grid of CEq_gnrcInflMdlt leaves indexed by TRSTN_SBST and ENDPTS ordinals, and passes
 * each copy, merge, lookup and setting down to them. Selector overloads visit only leaves whose
 * substance and location are both selected, and the plain overloads visit every leaf. So one range
 * object may end up in several leaves.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_sbLc_gnrcInflMdlt<I,M> {
	/**
	 * Both constructors fill every substance and endpoint pair, so any two enum values find a
	 * leaf.
	 */
	CEq_gnrcInflMdlt<I, M>[][] ms
          = new CEq_gnrcInflMdlt[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];

	public CEq_sbLc_gnrcInflMdlt() {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()] = new CEq_gnrcInflMdlt<>();
			}
		}
	}

	/**
	 * With merge true the copied ranges go into each leaf itself. With merge false they go into
	 * each leaf's MIG and the leaf stays empty. With MIG null every leaf is empty but still
	 * carries an empty MIG.
	 */
	public CEq_sbLc_gnrcInflMdlt(CEq_sbLc_gnrcInflMdlt<I, M> MIG, boolean merge) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()] = (MIG != null ? new CEq_gnrcInflMdlt<>(MIG.ms[t_s.ordinal()][t_l.ordinal()], merge) : new CEq_gnrcInflMdlt<>(null, merge));
			}
		}
	}

	/**
	 * Pairs leaves with those of m by ordinal, and leaf MIGs are merged only where both sides have
	 * one.
	 */
	public void merge(CEq_sbLc_gnrcInflMdlt<I, M> m) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()].merge(m.ms[t_s.ordinal()][t_l.ordinal()]);
			}
		}
	}

	public CEq_gnrcInflMdlt<I, M> mdlt(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l) {
		return ms[t_s.ordinal()][t_l.ordinal()];
	}

	public void setMdltAll(
          CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbst,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    // A leaf is skipped unless both selectors choose it, e.g. one substance and two endpoints
    // selected reach two leaves.
    for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
      if (slctrSbst.isSlctd(t_s)) {
        for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
          if (slctrLctn.isSlctd(t_l)) {
            ms[t_s.ordinal()][t_l.ordinal()].setMdltAll(mr, line, pos);
          }
        }
      }
    }
  }

	public void setMdltAll(CEq_qlfr_range<M> mr, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()].setMdltAll(mr, line, pos);
			}
		}
	}

	public void setMdlt(I i, CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbstnc,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
      // Stores the range under key i, so mdlt(i) on these leaves returns it unless an all-keys
      // range is set there.
      if (slctrSbstnc.isSlctd(t_s)) {
        for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
          if (slctrLctn.isSlctd(t_l)) {
            ms[t_s.ordinal()][t_l.ordinal()].setMdlt(i, mr, line, pos);
          }
        }
      }
    }
  }

	public void setMdlt(I i, CEq_qlfr_range<M> mr, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()].setMdlt(i, mr, line, pos);
			}
		}
	}

	public void setMdltDflt(CEq_qlfr_range<M> mr,
          CEq_selector<CEq_enums.TRSTN_SBST> slctrSbstnc,
          CEq_selector<CEq_enums.ENDPTS> slctrLctn, int line, int pos) {
    for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
      // A default range is returned only for keys without a non-empty list of their own, and only
      // when no all-keys range is set.
      if (slctrSbstnc.isSlctd(t_s)) {
        for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
          if (slctrLctn.isSlctd(t_l)) {
            ms[t_s.ordinal()][t_l.ordinal()].setMdltDflt(mr, line, pos);
          }
        }
      }
    }
  }

	public void setMdltDflt(CEq_qlfr_range<M> mr, int line, int pos) {
		for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values()) {
			for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) {
				ms[t_s.ordinal()][t_l.ordinal()].setMdltDflt(mr, line, pos);
			}
		}
	}
}
