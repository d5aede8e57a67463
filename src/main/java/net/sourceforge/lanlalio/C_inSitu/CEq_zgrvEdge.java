/*
 * Wraps one ZGRViewer logical edge as a causation between a source and a sink solution set, for
 * use in a diagram. The constructor stores both sets by endpoint and splits each endpoint's
 * inhibitors into direct and indirect groups. It does this from the edge's entries in the diagram
 * plugin's cstnInfo. The accessors then look up identifiers, domain lists, latent inhibitors and
 * inducers in that same cstnInfo, keyed by this edge.
 */
package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.claribole.zgrviewer.LEdge;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.CEq_enums;

public class CEq_zgrvEdge extends CEq_causation {
        
  public LEdge ledge;
  private CEq_zgrvDgrm dgrm;

 /**
  * For each endpoint, direct inhibitors are the recorded inhibitors minus those also listed as
  * indirect, so removeAll must follow addAll; e.g. inhibitors {a,b} with indirect {b} give direct
  * {a} and indirect {b}. cstnInfo must hold inhibitor and indrctInfo entries for lE, or the array
  * lookup throws NullPointerException.
  */
 public CEq_zgrvEdge(CEq_zgrvDgrm zD, LEdge lE, Set srce, Set sink) {
  super();
  dgrm=zD;
  ledge = lE;
  sltns = new Set[CEq_enums.ENDPTS.values().length];
  sltns[CEq_enums.ENDPTS.srce.ordinal()] = srce;
  sltns[CEq_enums.ENDPTS.sink.ordinal()] = sink;
  for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
    for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) inhbtrs[lctn.ordinal()][ordr.ordinal()] = new HashSet();
    inhbtrs[lctn.ordinal()][CEq_enums.RGLTR_ORDR.direct.ordinal()].addAll(zD.plugin.cstnInfo.inhibitor.get(lE)[lctn.ordinal()]);
    inhbtrs[lctn.ordinal()][CEq_enums.RGLTR_ORDR.direct.ordinal()].removeAll(zD.plugin.cstnInfo.indrctInfo.get(lE)[lctn.ordinal()]);
    inhbtrs[lctn.ordinal()][CEq_enums.RGLTR_ORDR.indrct.ordinal()].addAll(zD.plugin.cstnInfo.indrctInfo.get(lE)[lctn.ordinal()]);
  }
  // Computed once from the edge and both solution sets, which are kept by reference, so later
  // changes to those sets are not reflected in hashCode.
  hashCode= lE.hashCode();
  for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values()) hashCode += sltns[t_l.ordinal()].hashCode();
 }

 public String toString() {
  return ledge.toString();
 }

 /**
  * Text of the first VText glyph on the edge, or empty if it has none.
  */
 public String label() {
  String label="";
  for (Glyph g : ledge.getGlyphs()) {
   if (g instanceof VText) {label=((VText)g).getText();break;}
  }
  return label;
 }

 public boolean trgtRequired() {
  return dgrm.plugin.cstnInfo.trgtRequired(ledge);
 }  

 /**
  * Each of these four ids comes from cstnInfo.eID with a different EDGE_INFO kind for the same
  * edge.
  */
 public String infl_id() {
  return dgrm.plugin.cstnInfo.eID(ledge,CEq_lib.EDGE_INFO.inflnc);
 }
 public String varnce_id() {
  return dgrm.plugin.cstnInfo.eID(ledge,CEq_lib.EDGE_INFO.varnce);
 }
 public String bindng_id() {
  return dgrm.plugin.cstnInfo.eID(ledge,CEq_lib.EDGE_INFO.bindng);
 }
 public String stepno_id() {
  return dgrm.plugin.cstnInfo.eID(ledge,CEq_lib.EDGE_INFO.stepno);
 }

 public Collection<String> domainsCoinhb() {
  return dgrm.plugin.cstnInfo.domainsCoinhb().get(ledge);
 }
 public Collection<String> domainsActive() {
  return dgrm.plugin.cstnInfo.domainsActive().get(ledge);
 }
 public Collection<String> domainsInhbtn(CEq_state stt) {
  return dgrm.plugin.cstnInfo.domainsInhbtn().get(ledge);
 }


 /**
  * Returns the set held in cstnInfo for this edge at the given endpoint, indexed by the endpoint's
  * ordinal.
  */
 public HashSet<CEq_state> latentInh(CEq_enums.ENDPTS lctn) {
  return dgrm.plugin.cstnInfo.latentInh.get(ledge)[lctn.ordinal()];
 }

 public HashSet<CEq_state> indcrs() {
  return dgrm.plugin.cstnInfo.indcngInfo.get(ledge);
 }

}
