/*
 * Keeps one CEq_gnrcInflMdlt per RGLTR_ORDR value in an array indexed by ordinal, and passes each
 * operation on to those slots. Overloads that take a selector write only to the orders it selects,
 * and the others write to every order. The same range object is added to each chosen slot, so once
 * its text is built it is shared by all of them.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_ordr_gnrcInflMdlt<I,M> {
  /**
   * The array is sized to the enum, so every ordinal has a slot, and both constructors fill every
   * slot, which merge and mdlt rely on.
   */
  private CEq_gnrcInflMdlt<I,M>[] ms = new CEq_gnrcInflMdlt[CEq_enums.RGLTR_ORDR.values().length];

  public CEq_ordr_gnrcInflMdlt() {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      ms[r_o.ordinal()] = new CEq_gnrcInflMdlt<>();
    }
  }

	/**
	 * Each slot is built by the copy constructor, so even with MIG null each slot gets an empty
	 * MIG of its own, unlike with the no-arg constructor.
	 */
	public CEq_ordr_gnrcInflMdlt(CEq_ordr_gnrcInflMdlt<I, M> MIG, boolean merge) {
		for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
			ms[r_o.ordinal()] = (MIG != null ? new CEq_gnrcInflMdlt<>(MIG.ms[r_o.ordinal()], merge) : new CEq_gnrcInflMdlt<>(null, merge));
		}
	}

	/**
	 * Merges slot by slot with the same order in m, so m must be non-null.
	 */
	public void merge(CEq_ordr_gnrcInflMdlt<I, M> m) {
		for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
			ms[r_o.ordinal()].merge(m.ms[r_o.ordinal()]);
		}
	}

  @Override
  public String toString() {
    return ms.toString();
  }

  public CEq_gnrcInflMdlt<I, M> mdlt(CEq_enums.RGLTR_ORDR r_o) {
    return ms[r_o.ordinal()];
  }

  public void setMdltAll(CEq_qlfr_range<M> mr, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      if (slctrOrdr.isSlctd(r_o)) {
        ms[r_o.ordinal()].setMdltAll(mr, line, pos);
      }
    }
  }

  public void setMdltAll(CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      ms[r_o.ordinal()].setMdltAll(mr, line, pos);
    }
  }

  public void setMdlt(I i, CEq_qlfr_range<M> mr, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      if (slctrOrdr.isSlctd(r_o)) {
        ms[r_o.ordinal()].setMdlt(i, mr, line, pos);
      }
    }
  }

  public void setMdlt(I i, CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      ms[r_o.ordinal()].setMdlt(i, mr, line, pos);
    }
  }

  public void setMdltDflt(CEq_qlfr_range<M> mr, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      if (slctrOrdr.isSlctd(r_o)) {
        ms[r_o.ordinal()].setMdltDflt(mr, line, pos);
      }
    }
  }

  public void setMdltDflt(CEq_qlfr_range<M> mr, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values()) {
      ms[r_o.ordinal()].setMdltDflt(mr, line, pos);
    }
  }
}
