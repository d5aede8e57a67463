/*
 * Stores modality ranges for influences at three levels of precedence: ranges for every key,
 * ranges for one key, and default ranges. Setters append ranges, and mdlt(I) picks the list for a
 * key by that precedence. merge and the copy constructor combine or copy whole sets, and can keep
 * a second set in MIG. dtrmnMdltString has each range build its text first, then writes the
 * summary into mdltStrBldr.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import java.util.ArrayList;
import java.util.HashMap;

public class CEq_gnrcInflMdlt<I,M> {
  /**
   * Stays null after the no-arg constructor, and the copy constructor always creates it, so merge
   * recurses into it only when both sides came from the copy constructor.
   */
  private CEq_gnrcInflMdlt<I,M> MIG = null;
  private ArrayList<CEq_qlfr_range<M>> mdltAll = new ArrayList<>();
  private HashMap<I, ArrayList<CEq_qlfr_range<M>>> mdlt = new HashMap<>();
  private ArrayList<CEq_qlfr_range<M>> mdltDflt = new ArrayList<>();
  private StringBuilder mdltStrBldr = new StringBuilder();

	public CEq_gnrcInflMdlt() {
	}

	/**
	 * With merge true the copied ranges land in this instance and MIG stays empty. With merge
	 * false this instance stays empty and the copy goes into MIG.
	 */
	public CEq_gnrcInflMdlt(CEq_gnrcInflMdlt<I,M> mM, boolean merge) {
		MIG = new CEq_gnrcInflMdlt<>();
		if (mM == null) {
			return;
		}
		// copy either into this instance or into the separate MIG instance
		CEq_gnrcInflMdlt<I,M> m = (merge ? this : MIG);
		m.mdltAll.addAll(mM.mdltAll);
		// The per-key lists are copied, so later settings leave mM's lists as they are.
		mM.mdlt.forEach((i, ms) -> m.mdlt.put(i, new ArrayList<>(ms)));
		m.mdltDflt.addAll(mM.mdltDflt);
	}

	public void merge(CEq_gnrcInflMdlt<I, M> mM) {
		if (MIG != null && mM.MIG != null) {
			MIG.merge(mM.MIG);
		}
		mdltAll.addAll(mM.mdltAll);
		// computeIfAbsent gives each key a list owned by this instance, and ranges from mM are
		// appended, so duplicates are kept.
		mM.mdlt.forEach((i, ms) -> mdlt.computeIfAbsent(i, k -> new ArrayList<>()).addAll(ms));
		mdltDflt.addAll(mM.mdltDflt);
	}

	public CEq_gnrcInflMdlt<I, M> MIG() {
		return MIG;
	}

  /**
   * A non-empty all-keys list wins for any key, then the key's own non-empty list, then the
   * default list, which may be empty. Example: with nothing for all keys and key k holding [r1], k
   * gives [r1] and an unknown key gives mdltDflt. The internal list is returned, so changing it
   * changes this object.
   */
  public ArrayList<CEq_qlfr_range<M>> mdlt(I i) {
    if (mdltAll != null && !mdltAll.isEmpty()) {
      return mdltAll;
    }
    ArrayList<CEq_qlfr_range<M>> m = mdlt.get(i);
    return (m == null || m.isEmpty() ? mdltDflt : m);
  }

  public void setMdltAll(CEq_qlfr_range<M> mr, int line, int pos) {
    mdltAll.add(mr);
  }

  public void setMdlt(I i, CEq_qlfr_range<M> mr, int line, int pos) {
    ArrayList<CEq_qlfr_range<M>> ms = mdlt.get(i);
    if (ms == null) {
      ms = new ArrayList<>();
      mdlt.put(i, ms);
    }
    ms.add(mr);
  }

  public void setMdltDflt(CEq_qlfr_range<M> mr, int line, int pos) {
    mdltDflt.add(mr);
  }

  public StringBuilder mdltStrBldr() {
    return mdltStrBldr;
  }

  public void dtrmnMdltString() {
    for(CEq_qlfr_range<M> m : mdltAll) {
      m.dtrmnMdltRngString();
    }
    for(ArrayList<CEq_qlfr_range<M>> Ms : mdlt.values()) {
      for(CEq_qlfr_range<M> m : Ms) {
        m.dtrmnMdltRngString();
      }
    }
    for(CEq_qlfr_range<M> m : mdltDflt) {
      m.dtrmnMdltRngString();
    }
    // With only defaults set this appends " ; ; dflt=[...] ", and with nothing set it appends
    // nothing.
    if (!(mdltAll.isEmpty() && mdlt.isEmpty() && mdltDflt.isEmpty())) {
      if (mdltAll.isEmpty()) {
        mdltStrBldr.append(" ; ");
      } else {
        mdltStrBldr.append(" all=").append(mdltAll.toString()).append(" ; ");
      }
      if (mdlt.isEmpty()) {
        mdltStrBldr.append("; ");
      } else {
        mdltStrBldr.append(mdlt.toString()).append(" ; ");
      }
      if (mdltDflt.isEmpty()) {
        mdltStrBldr.append("");
      } else {
        mdltStrBldr.append("dflt=").append(mdltDflt.toString()).append(" ");
      }
    }
  }
}
