/*
 * Holds one modality value per role×order×polarity cell, plus one per polarity for the subject,
 * with a shared default used wherever a value is unset. Values are written through selector-driven
 * or broadcast setters and read through mdlt and subjMdlt, which fall back to the default. An
 * instance built from another is non-redefinable and keeps a snapshot of that one's default and
 * cells under MIG. On such an instance, overwriting an already set value is reported through
 * CEq_feedback but still takes effect.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.schemas;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_gnrcSchmMdlt<M> {

  /* raison d'etre */

  boolean     redfnble;

  /* constitutive elements */

  private CEq_gnrcSchmMdlt<M> MIG = null;
  private M mdltDflt = null;
  /**
   * Indexed by the ordinals of role, order and polarity. A null entry marks an unset cell, which
   * mdlt reads as the default.
   */
  private M[][][] mdlt = (M[][][]) new Object[CEq_enums.RGLTR_ROLE.values().length]
                                             [CEq_enums.RGLTR_ORDR.values().length]
                                             [CEq_enums.PLRT.values().length];
  private M[] subjMdlt = (M[]) new Object[CEq_enums.PLRT.values().length];

  /* construction */

  public CEq_gnrcSchmMdlt() {
    // Redefinable: later writes silently overwrite existing values.
    redfnble = true;
  }// CONSTRUCTOR()

  public CEq_gnrcSchmMdlt(CEq_gnrcSchmMdlt<M> mM) {
    // The new instance's own values start empty. Only a write that replaces a value already set on
    // this instance is reported.
    redfnble = false;
    // MIG is always created, even for a null source, so MIG() is non-null on instances built this
    // way. With a null source it stays all-null.
    MIG = new CEq_gnrcSchmMdlt<>();

    if( mM == null )
      return;

    // Copies references only. The snapshot shares the source's value objects, but later writes
    // into the source's arrays do not reach it.
    MIG.mdltDflt = mM.mdltDflt;
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
          MIG.mdlt[r_r.ordinal()][r_o.ordinal()][plr.ordinal()] = mM.mdlt[r_r.ordinal()][r_o.ordinal()][plr.ordinal()];
    for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
      MIG.subjMdlt[plr.ordinal()] = mM.subjMdlt[plr.ordinal()];
  }// CONSTRUCTOR(CEq_gnrcSchmMdlt<M> mM)

  /* representation and derived modalities */

  @Override
  public String toString() {
    // Prints the raw cells, so unset ones appear as "null" rather than the default, followed by
    // the subject cells. mdltDflt itself is not printed.
    StringBuilder str = new StringBuilder();
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
          str.append("\n\t\t<").append(r_r).append(",").append(r_o).append(",").append(plr).append(">")
             .append( mdlt[r_r.ordinal()][r_o.ordinal()][plr.ordinal()] );
    for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
      str.append("\n\t\t<subj,").append(plr).append(">").append( subjMdlt[plr.ordinal()] );
    return str.toString();
  }// MTHD( String toString() )

  public CEq_gnrcSchmMdlt<M> MIG() {
    return MIG;
  }// MTHD( ... MIG() )

  /**
   * Returns the cell's value, or mdltDflt if the cell is null. MIG is not consulted in this
   * lookup.
   */
  public M mdlt(CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.PLRT i_p) {
    M m;
    return  (m = mdlt[r_r.ordinal()][r_o.ordinal()][i_p.ordinal()]) != null
            ? m
            : mdltDflt;
  }// MTHD( M mdlt(...) )

  public M subjMdlt(CEq_enums.PLRT i_p) {
    M m;
    return (m = subjMdlt[i_p.ordinal()]) != null
            ? m
            : mdltDflt;
  }// MTHD( M subjMdlt(...) )

  /* manipulation */

  public void setMdltDflt( M m, int line, int pos ) {
    // Reports only when replacing an existing default on a non-redefinable instance. The new value
    // is stored either way.
    if( !redfnble && mdltDflt != null )
      CEq_feedback.repeatMdlt(m.toString(), line, pos);
    mdltDflt = m;
  }// MTHD( void setMdltDflt( M m, int line, int pos ) )

  private void setMdlt( Object info, CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.PLRT plr, int line, int pos ) {
    // The report text names the value followed by the cell's role, order and polarity,
    // concatenated without separators.
    if( !redfnble && mdlt[r_r.ordinal()][r_o.ordinal()][plr.ordinal()] != null )
      CEq_feedback.repeatMdlt(info.toString() + "@" + r_r.toString() + r_o.toString() + plr.toString(), line, pos);
    mdlt[r_r.ordinal()][r_o.ordinal()][plr.ordinal()] = (M)info;
  }// MTHD( void setMdlt( ... ) )

  /**
   * Writes info into every cell whose role, order and polarity are all selected. For example,
   * selecting 1 role, 2 orders and 2 polarities writes 1×2×2 = 4 cells. Returns this for chaining.
   */
  public CEq_gnrcSchmMdlt<M> setMdlt(Object info, CEq_selector<CEq_enums.RGLTR_ROLE> s_r, CEq_selector<CEq_enums.RGLTR_ORDR> s_o, CEq_selector<CEq_enums.PLRT> s_p, int line, int pos)
  {
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      if( s_r.isSlctd(r_r) )
        for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
          if( s_o.isSlctd(r_o) )
            for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
              if( s_p.isSlctd(plr) )
              {
                setMdlt(info,r_r,r_o,plr,line,pos);
              }// (FOR|IF)*{plr}
    return this;
  }// MTHD( setMdlt(m, m, m[, int, int]) )

  /**
   * Broadcast form: writes every cell regardless of selection. On a non-redefinable instance, each
   * already set cell is reported separately.
   */
  public CEq_gnrcSchmMdlt<M> setMdlt(Object info, int line, int pos)
  {
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
        {
          setMdlt(info,r_r,r_o,plr,line,pos);
        }// FOR *
    return this;
  }// MTHD( setMdlt(m[, int, int]) )

  private void setSubjMdlt( Object info, CEq_enums.PLRT plr, int line, int pos ) {
    if( !redfnble && subjMdlt[plr.ordinal()] != null )
      CEq_feedback.repeatMdlt(info.toString() + "@subj" + plr.toString(), line, pos);
    subjMdlt[plr.ordinal()] = (M)info;
  }// MTHD( void setSubjMdlt( ... ) )

  /**
   * Same pattern for subject values: only the selected polarities are written, each checked for a
   * repeat on its own.
   */
  public CEq_gnrcSchmMdlt<M> setSubjMdlt(Object info, CEq_selector<CEq_enums.PLRT> s_p, int line, int pos)
  {
    for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
      if( s_p.isSlctd(plr) )
        setSubjMdlt( info, plr, line, pos );
    return this;
  }// MTHD( setSubjMdlt(m, m[, int, int]) )

  public CEq_gnrcSchmMdlt<M> setSubjMdlt(Object info, int line, int pos)
  {
    for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
      setSubjMdlt(info,plr,line,pos);
    return this;
  }// MTHD( setSubjMdlt(m[, int, int]) )

}// end of CLSS( CEq_gnrcSchmMdlt )
