/*
 * Spreads the role/order/polarity schema modality over a second grid indexed by transition subset
 * and endpoint, with one CEq_gnrcSchmMdlt per pair. Each setter walks that grid, picks the pairs
 * its selectors allow and forwards the value to each chosen inner instance, so one call can touch
 * cells in many inner grids. The constructor that takes another instance builds each inner one
 * from its counterpart, which makes all of them non-redefinable.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.schemas;

import net.sourceforge.lanlalio.A_inForm.modalities.CEq_selector;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_situSchmMdlt<M> {

  /**
   * Both constructors fill every entry, so none is null afterwards.
   */
  private CEq_gnrcSchmMdlt<M>[][] ms = new CEq_gnrcSchmMdlt[CEq_enums.TRSTN_SBST.values().length][CEq_enums.ENDPTS.values().length];

  /* construction */

  public CEq_situSchmMdlt()
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        ms[t_s.ordinal()][t_l.ordinal()] = new CEq_gnrcSchmMdlt();
  }// CONSTRUCTOR( )

  /**
   * Each inner instance is built with the copy constructor from the matching source cell. With a
   * null source it is built from null, which leaves every inner MIG empty but still makes the
   * instance non-redefinable.
   */
  public CEq_situSchmMdlt( CEq_situSchmMdlt<CEq_gnrcSchmMdlt<M>> MIG )
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        ms[t_s.ordinal()][t_l.ordinal()] = (MIG != null) ? new CEq_gnrcSchmMdlt(MIG.ms[t_s.ordinal()][t_l.ordinal()]) : new CEq_gnrcSchmMdlt(null);
  }// CONSTRUCTOR( ...MIG )

  /* representation and derived modalities */

  @Override
  public String toString()
  {
    // Lists every combination of the five indices, role outermost and endpoint innermost, showing
    // each value after the default fallback. Subject values are not included.
    String str = "";
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.PLRT plr : CEq_enums.PLRT.values() )
          for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
            for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
              str += "\n\t[" + r_r + "," + r_o + "," + plr + "," + t_s + "," + t_l + "]: " + ms[t_s.ordinal()][t_l.ordinal()].mdlt(r_r,r_o,plr);
    return str;
  }// MTHD( String toString() )

  /**
   * Returns the live inner instance, so changes made through it affect this object.
   */
  public CEq_gnrcSchmMdlt<M> mdlt( CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l )
  {
    return ms[t_s.ordinal()][t_l.ordinal()];
  }// MTHD( CEq_gnrcSchmMdlt<M> mdlt( CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l ) )

  /* manipulation */

  public void setMdltDflt(M m, int line, int pos)
  {
    // Sets the same default on every inner instance. Each one reports on its own if it is
    // non-redefinable and already has a default.
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        ms[t_s.ordinal()][t_l.ordinal()].setMdltDflt(m, line, pos);
  }// MTHD( void setMdltDflt(M m, int line, int pos) )

  /**
   * Chooses inner instances by subset and endpoint, then lets each apply the role, order and
   * polarity selectors. A cell receives m only if all five selectors pick it.
   */
  public CEq_situSchmMdlt<M> setMdlt(M m, CEq_selector<CEq_enums.TRSTN_SBST> s_s, CEq_selector<CEq_enums.ENDPTS> s_l, CEq_selector<CEq_enums.RGLTR_ROLE> s_r, CEq_selector<CEq_enums.RGLTR_ORDR> s_o, CEq_selector<CEq_enums.PLRT> s_p, int line, int pos)
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      if( s_s.isSlctd(t_s) )
        for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
          if( s_l.isSlctd(t_l) )
            ms[t_s.ordinal()][t_l.ordinal()].setMdlt(m,s_r,s_o,s_p,line,pos);
    return this;
  }// MTHD( setMdlt(...) )

  public CEq_situSchmMdlt<M> setMdlt(M m, int line, int pos)
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        ms[t_s.ordinal()][t_l.ordinal()].setMdlt(m,line,pos);
    return this;
  }// MTHD( CEq_situSchmMdlt<M> setMdlt(M m, int line, int pos) )

  /**
   * Same two-stage selection for subject values: subset and endpoint here, then polarity inside
   * each chosen inner instance.
   */
  public CEq_situSchmMdlt<M> setSubjMdlt(M m, CEq_selector<CEq_enums.TRSTN_SBST> s_s, CEq_selector<CEq_enums.ENDPTS> s_l, CEq_selector<CEq_enums.PLRT> s_p, int line, int pos)
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      if( s_s.isSlctd(t_s) )
        for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
          if( s_l.isSlctd(t_l) )
            ms[t_s.ordinal()][t_l.ordinal()].setSubjMdlt(m,s_p,line,pos);
    return this;
  }// MTHD( setSubjMdlt(...) )

  public CEq_situSchmMdlt<M> setSubjMdlt(M m, int line, int pos)
  {
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for ( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        ms[t_s.ordinal()][t_l.ordinal()].setSubjMdlt(m,line,pos);
    return this;
  }// MTHD( CEq_situSchmMdlt<M> setSubjMdlt(M m, int line, int pos) )

}// end of CLSS( CEq_situSchmMdlt )
