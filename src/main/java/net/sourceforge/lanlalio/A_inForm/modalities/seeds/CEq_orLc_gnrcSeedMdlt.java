/*
 * Adds a RGLTR_ORDR level on top of the endpoint level, so each leaf seed object is addressed by
 * order, endpoint and connection. Setters take one selector per level and apply only where all
 * three select, or they apply everywhere when no selectors are given. The copy constructor pairs
 * each order with the source's matching order, and each endpoint with the matching endpoint below
 * it. Reads go through mdlt(r_o, t_l), followed by a connection and key lookup on the returned
 * seed.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.seeds;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_orLc_gnrcSeedMdlt<I, M> {

  private CEq_lctn_gnrcSeedMdlt<I,M>[]
    ms = new CEq_lctn_gnrcSeedMdlt[CEq_enums.RGLTR_ORDR.values().length];

  public CEq_orLc_gnrcSeedMdlt() {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()] = new CEq_lctn_gnrcSeedMdlt<I,M>();
  }

  /**
   * A null MIG still creates every order and endpoint slot, so later accesses never find a null
   * element.
   */
  public CEq_orLc_gnrcSeedMdlt(CEq_orLc_gnrcSeedMdlt<I,M> MIG) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()] = 
        (MIG != null)
          ? new CEq_lctn_gnrcSeedMdlt<I,M>(MIG.ms[r_o.ordinal()])
          : new CEq_lctn_gnrcSeedMdlt<I,M>(null);
  }

  /**
   * The leaf for (r_o, t_l) is returned directly; modality values are then read from it with
   * mdlt(i, n_c).
   */
  public CEq_gnrcSeedMdlt<I,M>
    mdlt(CEq_enums.RGLTR_ORDR r_o, CEq_enums.ENDPTS t_l)
      { return ms[r_o.ordinal()].mdlt(t_l); }

  /**
   * Reports true if any order and endpoint pair has a setting for n_c.
   */
  public boolean overrideMdlt(CEq_enums.NODE_CNNCT n_c) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      if (ms[r_o.ordinal()].overrideMdlt(n_c)) return true;
    return false;
  }

  /**
   * Setting happens only where slctrOrdr, slctrLctn and slctrCnnct all select. For example, one
   * order and one endpoint with all connections touches exactly one leaf, across every connection.
   */
  public void setMdltAll(M m, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
      CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      if (slctrOrdr.isSlctd(r_o)) 
        ms[r_o.ordinal()].setMdltAll(m, slctrLctn, slctrCnnct, line, pos);
  }

  /**
   * Applies to every order, endpoint and connection. Each leaf that already has a value reports
   * its own repeat, so one call can produce several reports.
   */
  public void setMdltAll(M m, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()].setMdltAll(m, line, pos);
  }

  /**
   * Per-key values are skipped in any leaf where an all value is already set. The leaf reports
   * this instead of storing the value.
   */
  public void setMdlt(I i, M m, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
      CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      if (slctrOrdr.isSlctd(r_o)) 
        ms[r_o.ordinal()].setMdlt(i, m, slctrLctn, slctrCnnct, line, pos);
  }

  public void setMdlt(I i, M m, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()].setMdlt(i, m, line, pos);
  }

  public void setMdltDflt(M m, CEq_selector<CEq_enums.RGLTR_ORDR> slctrOrdr,
      CEq_selector<CEq_enums.ENDPTS> slctrLctn,
      CEq_selector<CEq_enums.NODE_CNNCT> slctrCnnct,
      int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      if (slctrOrdr.isSlctd(r_o)) 
        ms[r_o.ordinal()].setMdltDflt(m, slctrLctn, slctrCnnct, line, pos);
  }

  public void setMdltDflt(M m, int line, int pos) {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()].setMdltDflt(m, line, pos);
  }

  /**
   * Summaries are rebuilt for every order and endpoint. This has to run after the setters and
   * before any mdltStrBldr read.
   */
  public void dtrmnStrBldr() {
    for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
      ms[r_o.ordinal()].dtrmnStrBldr();
  }

}
