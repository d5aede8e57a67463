/*
 * Holds seven schema modality objects that are fixed at construction and hands them out in three
 * ways. The generic ones are returned as they are. The situated ones are first narrowed to a
 * generic modality for a given transition subset and endpoint. The singular ones are unwrapped to
 * their one enum value. No setters exist, so what the constructor receives stays for the object's
 * lifetime.
 */
package net.sourceforge.lanlalio.A_inForm.modalities.schemas;

import net.sourceforge.lanlalio.A_inForm.modalities.compounds.CEq_mdltPrvnc;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_spec_SchmMdlts {

  private CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT>
    endpt = null;

  private CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM>
    trSem = null;

  private CEq_gnrcSchmMdlt<CEq_mdltPrvnc>
    prvnc = null;

  private CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM>
    rgSem = null;

  private CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC>
    chrnc = null;

  private CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC>
    chrncSltn = null;

  private CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT>
    slvnt = null;

  public CEq_spec_SchmMdlts(
      CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT> eptMIG,
      CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM> trsMIG,
      CEq_gnrcSchmMdlt<CEq_mdltPrvnc> prvMIG,
      CEq_situSchmMdlt<CEq_enums.MDLT_RGSEM> rgsMIG,
      CEq_situSchmMdlt<CEq_enums.MDLT_CHRNC> chrMIG,
      CEq_sglrSchmMdlt<CEq_enums.MDLT_CHRNC> chrSltn,
      CEq_sglrSchmMdlt<CEq_enums.MDLT_SLVNT> slvMIG) {

    // Each argument is stored without a null check, so an accessor that calls into its field needs
    // a non-null argument here.
    endpt = eptMIG;
    trSem = trsMIG;
    prvnc = prvMIG;
    rgSem = rgsMIG;
    chrnc = chrMIG;
    chrncSltn = chrSltn;
    slvnt = slvMIG;
  }

  public CEq_gnrcSchmMdlt<CEq_enums.MDLT_ENDPT>
    endpt() { return endpt; }

  public CEq_gnrcSchmMdlt<CEq_enums.MDLT_TRSEM>
    trSem() { return trSem; }

  public CEq_gnrcSchmMdlt<CEq_mdltPrvnc>
    prvnc() { return prvnc; }

  /**
   * Returns a generic modality picked by the situated schema for the pair (t_s, t_l), so different
   * transition subsets or endpoints can yield different modalities.
   */
  public CEq_gnrcSchmMdlt<CEq_enums.MDLT_RGSEM>
    rgSem(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l)
    { return rgSem.mdlt(t_s, t_l); }

  public CEq_gnrcSchmMdlt<CEq_enums.MDLT_CHRNC>
    chrnc(CEq_enums.TRSTN_SBST t_s, CEq_enums.ENDPTS t_l)
    { return chrnc.mdlt(t_s, t_l); }

  /**
   * Gives the plain MDLT_CHRNC value of the singular schema, whereas chrnc(t_s, t_l) returns a
   * generic schema that depends on the situation.
   */
  public CEq_enums.MDLT_CHRNC
    chrncSltn() { return chrncSltn.mdlt(); }

  public CEq_enums.MDLT_SLVNT
    slvnt() { return slvnt.mdlt(); }
}
