package net.sourceforge.lanlalio.A_inForm.modalities.schemas;

import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_sglrSchmMdlt<M> {

  private boolean redefnbl;

  private M mMIG = null;
  private M m = null;

  /* construction */

  public CEq_sglrSchmMdlt() {
    redefnbl = true;
  }// CONSTRUCTOR()

  /**
   * Takes mM's own value as it is now, not its inherited one. Later changes to mM are not seen.
   */
  public CEq_sglrSchmMdlt(CEq_sglrSchmMdlt<M> mM) {
    mMIG = (mM != null) ? mM.m : null;
    redefnbl = false;
  }// CONSTRUCTOR( ... mM )

  /* manipulation and derived modalities */

  public void setMdlt( Object info, int line, int pos )
  {
    if( !redefnbl && m != null)
      CEq_feedback.repeatMdlt(info.toString(), line, pos);
    m = (M)info;
  }// MTHD( void setMdlt( Object info, int line, int pos ) )

  public M mdlt()
  {
    // The table's own value wins over mMIG.
    return m != null ? m : mMIG;
  }// MTHD( ... mdlt(...) )

}// end of CLSS( CEq_sglrSchmMdlt )
