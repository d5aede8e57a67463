/*
 * Groups six influence-modality parts (endpoint, causation, provenance by order, regulation by
 * role/order/subset/endpoint, composition by subset/endpoint, and solution) so they can be merged
 * and printed as one. The constructor takes all six. merge folds another group's parts into these
 * one at a time. dtrmnMdltsString asks every indexed part to determine its string and then
 * assembles a summary into mdltsStrBldr. toString only returns that cached summary, so
 * dtrmnMdltsString must run after the last merge or change for the output to reflect it.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.influences;

import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_spec_inflMdlts {

  private CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT> endpt = null;
  private CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM> trSem = null;
  private CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvnc = null;
  private CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem = null;
  private CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc = null;
  private CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvnt = null;

  /**
   * Cached summary text. It stays null until dtrmnMdltsString runs, so calling toString before
   * that throws NullPointerException.
   */
  private StringBuilder mdltsStrBldr = null;

  /**
   * Stores the six parts as given, with no copying or null checks. merge, dtrmnMdltsString and the
   * accessors all dereference them, so each must be non-null by the time those run.
   */
  public CEq_spec_inflMdlts(CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT> eptMIG,
                            CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM> trsMIG,
                            CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvMIG,
                            CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgsMIG,
                            CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrMIG,
                            CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvMIG)
  {
    endpt = eptMIG;
    trSem = trsMIG;
    prvnc = prvMIG;
    rgSem = rgsMIG;
    chrnc = chrMIG;
    slvnt = slvMIG;
  }// CONSTRUCTOR( eptMIG, trsMIG, prvMIG, rgsMIG, chrMIG, slvMIG )

  /**
   * Merges part by part, each field of this group with the same field of m, in a fixed order. m is
   * read through its private fields, so it must be non-null. The cached summary is not rebuilt
   * here.
   */
  public void merge(CEq_spec_inflMdlts m)
  {
    endpt.merge(m.endpt);
    trSem.merge(m.trSem);
    prvnc.merge(m.prvnc);
    rgSem.merge(m.rgSem);
    chrnc.merge(m.chrnc);
    slvnt.merge(m.slvnt);
  }// MTHD( CEq_spec_inflMdlts m )

  /**
   * Visits exactly the index combinations that inflMdltsString later reads: every order for
   * provenance, every role×order×subset×endpoint for regulation and every subset×endpoint for
   * composition. This way each part's string is determined before the summary is built.
   */
  public void dtrmnMdltsString()
  {
    endpt.dtrmnMdltString();
    trSem.dtrmnMdltString();
    for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
      prvnc.mdlt(r_o).dtrmnMdltString();
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
          for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
            rgSem.mdlt(r_r,r_o,t_s,t_l).dtrmnMdltString();
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        chrnc.mdlt(t_s,t_l).dtrmnMdltString();
    slvnt.dtrmnMdltString();

    // Must come last, because inflMdltsString reads the mdltStrBldr of every part determined
    // above.
    mdltsStrBldr = inflMdltsString(this);
  }// FNCT( void dtrmnMdltsString() )

  public CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT> endpt() {
    return endpt;
  }// MTHD( CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_ENDPT> endpt )

  public CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM> trSem() {
    return trSem;
  }// MTHD( CEq_gnrcInflMdlt<Object,CEq_enums.MDLT_TRSEM> trSem )

  public CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvnc() {
    return prvnc;
  }// MTHD( CEq_ordr_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvnc )

  /**
   * Shortcut to the provenance modality of one order, the same as prvnc().mdlt(r_o).
   */
  public CEq_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvnc(CEq_enums.RGLTR_ORDR r_o) {
    return prvnc.mdlt(r_o);
  }// MTHD( CEq_gnrcInflMdlt<CEq_state,CEq_mdltPrvnc> prvnc(CEq_enums.RGLTR_ORDR r_o) )

  public CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem() {
    return rgSem;
  }// MTHD( CEq_rlOrSbLc_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem )

  public CEq_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem( CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l ) {
    return rgSem.mdlt(r_r,r_o,t_s,t_l);
  }// MTHD( CEq_gnrcInflMdlt<CEq_state,CEq_enums.MDLT_RGSEM> rgSem( CEq_enums.RGLTR_ROLE r_r, CEq_enums.RGLTR_ORDR r_o, CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l ) )

  public CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc() {
    return chrnc;
  }// MTHD( CEq_sbLc_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc )

  public CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc( CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l ) {
    return chrnc.mdlt(t_s,t_l);
  }// MTHD( CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_CHRNC> chrnc( CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l ) )

  public CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvnt() {
    return slvnt;
  }// MTHD( CEq_gnrcInflMdlt<CEq_instance,CEq_enums.MDLT_SLVNT> slvnt )

  @Override
  public String toString(){
    return mdltsStrBldr.toString();
  }// MTHD( String toString() )

  private static StringBuilder inflMdltsString( CEq_spec_inflMdlts inflMdlts )
  {
    StringBuilder val = new StringBuilder();

    StringBuilder tmp = null;

    if( inflMdlts.endpt.mdltStrBldr().length() > 0 ) {
      val.append("\n\tendpoint:")
         .append("\n\t\t(").append( inflMdlts.endpt.mdltStrBldr() ).append(") ");
    }// IF( inflMdlts.endpt.mdltStrBldr().length() > 0 )

    if( inflMdlts.trSem.mdltStrBldr().length() > 0 ) {
      val.append("\n\tcausation:")
         .append("\n\t\t(").append( inflMdlts.trSem.mdltStrBldr() ).append(") ");
    }// IF( inflMdlts.trSem.mdltStrBldr().length() > 0 )

    // A fresh tmp before each indexed section keeps entries from running into the next heading.
    tmp = new StringBuilder();
    for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() ) {
      if( inflMdlts.prvnc.mdlt(r_o).mdltStrBldr().length() > 0 )
        tmp.append("\n\t\t@")
           .append(r_o.toString()).append(": ")
           .append("(").append(inflMdlts.prvnc.mdlt(r_o).mdltStrBldr()).append(") ");
    }// FOR( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
    if( tmp.length() > 0 )
      val.append("\n\tmediation:").append(tmp);

    tmp = new StringBuilder();
    // Entries follow enum declaration order, role outermost and endpoint innermost, and each is
    // tagged with its four indices. Unlike the single sections, no trailing space follows the
    // closing parenthesis.
    for( CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values() )
      for( CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values() )
        for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
          for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
            if( inflMdlts.rgSem(r_r,r_o,t_s,t_l).mdltStrBldr().length() > 0 )
              tmp.append("\n\t\t@")
                 .append(r_r.toString()).append(",")
                 .append(r_o.toString()).append(",")
                 .append(t_s.toString()).append(",")
                 .append(t_l.toString()).append(": ")
                 .append("(").append(inflMdlts.rgSem(r_r,r_o,t_s,t_l).mdltStrBldr()).append(")");
    if( tmp.length() > 0 )
      val.append("\n\tregulation:").append(tmp);

    tmp = new StringBuilder();
    for( CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values() )
      for( CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values() )
        if( inflMdlts.chrnc(t_s,t_l).mdltStrBldr().length() > 0 )
          tmp.append("\n\t\t@")
             .append(t_s.toString()).append(",").append( t_l.toString() ).append( ": " )
             .append("(").append(inflMdlts.chrnc(t_s,t_l).mdltStrBldr()).append(")");
    if( tmp.length() > 0 )
      val.append("\n\tcomposition:").append(tmp);

    // Solution comes last. If every part is empty, an empty builder is returned and toString
    // yields an empty string.
    if( inflMdlts.slvnt.mdltStrBldr().length() > 0 ) {
      val.append("\n\tsolution:")
         .append("\n\t\t(").append( inflMdlts.slvnt.mdltStrBldr() ).append(") ");
    }// IF( inflMdlts.slvnt.mdltStrBldr().length() > 0 )
    return val;
  }// FNCT( StringBuilder inflMdltsString( CEq_spec_inflMdlts inflMdlts ) )

}// end of CLSS( CEq_spec_inflMdlts )
