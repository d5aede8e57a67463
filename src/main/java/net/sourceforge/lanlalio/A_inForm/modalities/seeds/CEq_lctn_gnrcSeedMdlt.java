/*
 * Holds one CEq_gnrcSeedMdlt per ENDPTS value and fans each setter out to the endpoints a selector
 * picks, or to all of them. The connection selector is passed down unchanged. The copy constructor
 * gives each endpoint its own inherited snapshot, taken from the matching endpoint of the source.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_lctn_gnrcSeedMdlt<I, M> {

  private CEq_gnrcSeedMdlt<I,M>[]
    ms = new CEq_gnrcSeedMdlt[CEq_enums.ENDPTS.values().length];

  public CEq_lctn_gnrcSeedMdlt() {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()] = new CEq_gnrcSeedMdlt<I,M>();
  }

  /**
   * Each element copies the element with the same endpoint ordinal from MIG. A null MIG gives
   * every endpoint a seed with no fallback, which is the same as using the no-argument
   * constructor.
   */
  public CEq_lctn_gnrcSeedMdlt(CEq_lctn_gnrcSeedMdlt<I,M> MIG) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()] = 
        (MIG != null)
          ? new CEq_gnrcSeedMdlt<I,M>(MIG.ms[t_l.ordinal()])
          : new CEq_gnrcSeedMdlt<I,M>(null);
  }

  /**
   * Returns the live seed object, not a copy, so setting values through it changes this holder.
   */
  public CEq_gnrcSeedMdlt<I,M> mdlt(CEq_enums.ENDPTS t_l)
    { return ms[t_l.ordinal()]; }

  /**
   * Returns true as soon as any endpoint has a setting for n_c, whether its own or inherited. It
   * returns false only when none has one.
   */
  public boolean overrideMdlt(CEq_enums.NODE_CNNCT n_c) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      if (ms[t_l.ordinal()].overrideMdlt(n_c)) return true;
    return false;
  }



  /**
   * Only endpoints chosen by slctrLctn are touched, and within each one only the connections
   * chosen by slctrCnnct.
   */
  public void setMdltAll(M m, CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      if (slctrLctn.isSlctd(t_l)) 
        ms[t_l.ordinal()].setMdltAll(m, slctrCnnct, line, pos);
  }

  /**
   * These overloads without selectors apply to every endpoint and every connection, and each one
   * can report its own repeat.
   */
  public void setMdltAll(M m, int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()].setMdltAll(m, line, pos);
  }

  public void setMdlt(I i, M m, CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      if (slctrLctn.isSlctd(t_l)) 
        ms[t_l.ordinal()].setMdlt(i, m, slctrCnnct, line, pos);
  }

  public void setMdlt(I i, M m, int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()].setMdlt(i, m, line, pos);
  }

  public void setMdltDflt(M m, CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      if (slctrLctn.isSlctd(t_l)) 
        ms[t_l.ordinal()].setMdltDflt(m, slctrCnnct, line, pos);
  }

  public void setMdltDflt(M m, int line, int pos) {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()].setMdltDflt(m, line, pos);
  }

  /**
   * Every endpoint's summaries are rebuilt; this must happen before any mdltStrBldr call on them.
   */
  public void dtrmnStrBldr() {
    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
      ms[t_l.ordinal()].dtrmnStrBldr();
  }


}
