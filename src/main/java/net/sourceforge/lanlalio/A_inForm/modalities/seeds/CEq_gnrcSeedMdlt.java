/*
 * Keeps modality settings for each NODE_CNNCT value in three layers: one value for every key,
 * per-key values in a map, and a default. A lookup tries these layers in that order and then falls
 * back to an inherited snapshot, MIG. Setter overloads apply to one connection, to the connections
 * a CEq_selector picks, or to all of them. A conflicting or repeated setting is reported through
 * CEq_feedback.repeatMdlt, and the new value is still stored. dtrmnStrBldr has to run before
 * mdltStrBldr, because the builder array is null until then.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import java.util.HashMap;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_gnrcSeedMdlt<I, M> {

  /**
   * The inherited layer is built only by the copy constructor and is read after this object's own
   * three layers.
   */
  private CEq_gnrcSeedMdlt<I,M>
    MIG = null;

  private M[]
    mdltAll = (M[])new Object[CEq_enums.NODE_CNNCT.values().length];

  /**
   * The array holds one map per connection ordinal. commonInit runs in every constructor, so get
   * and put calls never meet a null map.
   */
  private HashMap<I,M>[]
    mdlt = new HashMap[CEq_enums.NODE_CNNCT.values().length];

  private M[]
    mdltDflt = (M[])new Object[CEq_enums.NODE_CNNCT.values().length];

  private StringBuilder[]
    mdltStrBldr = null;

  public CEq_gnrcSeedMdlt() {
    commonInit();
  }

  /**
   * The layers of mM are copied into a new instance stored as MIG, not into this one. Own layers
   * therefore start empty, and later sets shadow the copied values. putAll copies the map entries,
   * but the M values themselves stay shared. mM's own MIG is not carried over, so only one level
   * of inheritance exists.
   */
  public CEq_gnrcSeedMdlt(CEq_gnrcSeedMdlt<I,M> mM) {
    commonInit();
    if (mM == null) return;

    MIG = new CEq_gnrcSeedMdlt<I,M>();
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {
      MIG.mdltAll[n_c.ordinal()] =   mM.mdltAll[n_c.ordinal()];
      MIG.mdlt[n_c.ordinal()].putAll(mM.mdlt[n_c.ordinal()]);
      MIG.mdltDflt[n_c.ordinal()] =  mM.mdltDflt[n_c.ordinal()];
    }
  }

  private void commonInit() {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      mdlt[n_c.ordinal()] = new HashMap<I,M>();
  }

  public StringBuilder mdltStrBldr(CEq_enums.NODE_CNNCT n_c)
    { return mdltStrBldr[n_c.ordinal()]; }

  /**
   * Returns true if any layer for n_c is set, either here or in MIG. The first line returns true
   * as soon as MIG reports a setting.
   */
  public boolean overrideMdlt(CEq_enums.NODE_CNNCT n_c) {
    if (MIG != null && MIG.overrideMdlt(n_c)) return MIG.overrideMdlt(n_c);
    if (mdltAll[n_c.ordinal()] != null) return true;
    if (!mdlt[n_c.ordinal()].isEmpty()) return true;
    if (mdltDflt[n_c.ordinal()] != null) return true;
    return false;
  }

  /**
   * Layers are tried in order: all, then the key in the map, then the default, then MIG. For
   * example, with all null, no entry for i, and the default D, the result is D even when MIG has
   * its own value for i. An own default therefore hides inherited per-key values.
   */
  public M mdlt(I i, CEq_enums.NODE_CNNCT n_c) {
    M m = null;
    if ((m = mdltAll[n_c.ordinal()]) == null
        && (m = mdlt[n_c.ordinal()].get(i)) == null
        && (m = mdltDflt[n_c.ordinal()]) == null
        && MIG != null)
      { m = MIG.mdlt(i, n_c); }
    return m;
  }

  /**
   * A repeat is reported when an all value already exists or any per-key entry exists.
   * m.toString() is called for the report, so m must be non-null in that case.
   */
  public void setMdltAll(M m, CEq_enums.NODE_CNNCT n_c,
      int lineno, int pos) {
    if (mdltAll[n_c.ordinal()] != null
        || !mdlt[n_c.ordinal()].isEmpty()) 
      { CEq_feedback.repeatMdlt(m.toString(), lineno, pos); }
    mdltAll[n_c.ordinal()] = m;
  }

  public void setMdltAll(M m, CEq_selector<CEq_enums.NODE_CNNCT> c_slctr,
      int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      if (c_slctr.isSlctd(n_c)) setMdltAll(m, n_c, lineno, pos);
  }

  public void setMdltAll(M m, int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      setMdltAll(m, n_c, lineno, pos);
  }

  /**
   * An existing all value or default counts as a repeat, but per-key entries do not conflict with
   * a default.
   */
  private void setMdltDflt(M m, CEq_enums.NODE_CNNCT n_c, 
      int lineno, int pos) {
    if (mdltAll[n_c.ordinal()] != null
        || mdltDflt[n_c.ordinal()] != null)
      { CEq_feedback.repeatMdlt(m.toString(), lineno, pos); }
    mdltDflt[n_c.ordinal()] = m;
  }

  public void setMdltDflt(M m, CEq_selector<CEq_enums.NODE_CNNCT> c_slctr,
      int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      if (c_slctr.isSlctd(n_c)) setMdltDflt(m, n_c, lineno, pos);
  }

  public void setMdltDflt(M m, int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      setMdltDflt(m, n_c, lineno, pos);
  }

  /**
   * Because of short-circuiting, the put is skipped entirely when an all value is set, and only
   * the report happens. Otherwise the value is stored, and the report fires only if it replaced an
   * earlier value for i.
   */
  private void setMdlt(I i, M m, CEq_enums.NODE_CNNCT n_c,
      int lineno, int pos) {
    if (mdltAll[n_c.ordinal()] != null
        || mdlt[n_c.ordinal()].put(i, m) != null) 
      { CEq_feedback.repeatMdlt(m.toString()+" on "+i.toString(),
                                 lineno, pos); }
    return;
  }

  public void setMdlt(I i, M m, CEq_selector<CEq_enums.NODE_CNNCT> c_slctr,
      int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      if (c_slctr.isSlctd(n_c)) setMdlt(i, m, n_c, lineno, pos);
  }

  public void setMdlt(I i, M m, int lineno, int pos) {
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values())
      setMdlt(i, m, n_c, lineno, pos);
  }

  /**
   * Builds one summary per connection. If all is set, the result is " all=X ; ; ". Otherwise it is
   * " ; ", then the merged map or "; ", then "dflt=D ". For example, map {a=x} with no default
   * gives " ; {a=x} ; ", and an empty map with default D gives " ; ; dflt=D ".
   */
  public void dtrmnStrBldr() {
    mdltStrBldr = new StringBuilder[CEq_enums.NODE_CNNCT.values().length];
    for (CEq_enums.NODE_CNNCT n_c : CEq_enums.NODE_CNNCT.values()) {

      mdltStrBldr[n_c.ordinal()] = new StringBuilder();

      // check all
      if (mdltAll[n_c.ordinal()] != null
          || (MIG != null && MIG.mdltAll[n_c.ordinal()] != null)) {
        M m = (mdltAll[n_c.ordinal()] != null)
                ? mdltAll[n_c.ordinal()] : MIG.mdltAll[n_c.ordinal()];
        mdltStrBldr[n_c.ordinal()].append(" all=").append(m.toString())
                                  .append(" ; ; "); 
          continue;
      }

      // check particular
      mdltStrBldr[n_c.ordinal()].append(" ; ");
      boolean nonTrivial = false;
      if (mdlt[n_c.ordinal()].isEmpty()
          && (MIG == null || MIG.mdlt[n_c.ordinal()].isEmpty())) {
        mdltStrBldr[n_c.ordinal()].append("; ");
      }
      else {
        nonTrivial = true;
        // MIG entries go in first so that this object's entries overwrite them for the same key.
        HashMap<I,M> is = new HashMap<I,M>();
        if (MIG != null) is.putAll(MIG.mdlt[n_c.ordinal()]);
        is.putAll(mdlt[n_c.ordinal()]);
        mdltStrBldr[n_c.ordinal()].append(is.toString()).append(" ; ");
      }

      // check dflt
      if (mdltDflt[n_c.ordinal()] != null
          || (MIG != null && MIG.mdltDflt[n_c.ordinal()] != null)) {
        nonTrivial = true;
        M m = (mdltDflt[n_c.ordinal()] != null)
                ? mdltDflt[n_c.ordinal()] : MIG.mdltDflt[n_c.ordinal()];
        mdltStrBldr[n_c.ordinal()].append("dflt=").append(m.toString())
                                  .append(" ");
      } else
        mdltStrBldr[n_c.ordinal()].append("");

      // When neither map entries nor a default exist at either level, the summary is cleared to an
      // empty string.
      if (!nonTrivial) mdltStrBldr[n_c.ordinal()].setLength(0);

    } // end for

    return;

  }
}
