/*
 * Builds an ad-hoc diagram from a chosen set of zgrviewer nodes, using each node's state set as a
 * graph vertex. It then runs the analyses inherited from CEq_diagram that the control panel
 * selects. The label is made from the panel's diagram texts, and the file name base is derived
 * from the plugin's filename. The ad-hoc option turns the inhibitor text fields into always and
 * never state sets before passing them on.
 */
package net.sourceforge.lanlalio.C_inSitu;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.jgrapht.graph.DirectedPseudograph;

public class CEq_zgrvDgrm extends CEq_diagram {

   public String label;
   public CEq_zgrviewer plugin;

   public CEq_zgrvDgrm (CEq_zgrviewer p, Collection<LNode> nodes) {
      plugin = p;

      // The last two underscore-separated parts are cut off, e.g. "a_b_c_d" becomes "a_b", then
      // "a_b_zgrv_adhoc"; the name needs at least two underscores, or substring gets -1.
      fnBase = plugin.filename;
      for (int i = 0; i < 2; i++) {
         fnBase = fnBase.substring(0, fnBase.lastIndexOf("_"));
      }
      fnBase += "_"+dgrmType()+"_adhoc";

      // True when the checkbox is disabled or selected.
      onlyDrctSust
         = ! plugin.ctrlPanel.onlyDrctSust.isEnabled()
         || plugin.ctrlPanel.onlyDrctSust.isSelected()
         ;


      label = "";
      // Texts are joined with "<BR/>", e.g. "x", "y" give "x<BR/>y"; the last text is added
      // outside the loop so no break trails it.
      for (int i = 0; i < plugin.dgrmTexts.length - 1; i++) {
         label += plugin.dgrmTexts[i].getText()+"<BR/>";
      }
      if (plugin.dgrmTexts.length > 0) {
         label += plugin.dgrmTexts[plugin.dgrmTexts.length - 1].getText();
      }


      if (label.isEmpty()) {label = "[no details found]";}


      // A pseudograph allows loops and parallel edges between the same state sets.
      graph = new DirectedPseudograph
                     (CEq_zgrvEdge.class);


      for (LNode n: nodes) {
         graph.addVertex(plugin.vertexInfo.content(n));
      }


      // Only non-implied edges whose head is also in the node collection become diagram edges.
      for (LNode n: nodes) {
         Set start = plugin.vertexInfo.content(n);
         for (LEdge out: n.getOutgoingArcs()) {
            if (plugin.visualization.isImplied(out) 
             || ! nodes.contains(out.getHead())) {
               continue;
            }
            Set stop = plugin.vertexInfo.content(out.getHead());
            CEq_zgrvEdge zEdge = new CEq_zgrvEdge(this, out, start, stop);
            graph.addEdge(start, stop, zEdge);
         }
      }


      // The tag grouping always runs; the interaction, maximal, ad-hoc and minimal steps follow in
      // this order when selected.
      dtrmnTgGrp(true, true);

      if (plugin.ctrlPanel.doIntEq.isSelected()) {
         dtrmnIPGrp();
      }

      if (plugin.ctrlPanel.doMaxEq.isSelected()) {
         dtrmnMaxEq();
      }      

      if (plugin.ctrlPanel.doAdHEq.isSelected()) {
         HashSet<CEq_state> alwaysInhibs = null;
         HashSet<CEq_state> transitoryInhibs = null;
         HashSet<CEq_state> neverInhibs = null;

         // The field whose radio is selected is not parsed; its set is derived later as the
         // complement.
         if (! plugin.ctrlPanel.alwaysRadio.isSelected()) {
            alwaysInhibs = parseInhibs(plugin.ctrlPanel.alwaysInhb.getText());
         }
         if (! plugin.ctrlPanel.transitoryRadio.isSelected()) {
            transitoryInhibs = parseInhibs(plugin.ctrlPanel.transitoryInhb.getText());
         }
         if (! plugin.ctrlPanel.neverRadio.isSelected()) {
            neverInhibs = parseInhibs(plugin.ctrlPanel.neverInhb.getText());
         }

         if (plugin.ctrlPanel.alwaysRadio.isSelected()) {
            // removeAll returns true when the sets overlap, so a state declared both transitory
            // and never ends with a clash error.
            if (transitoryInhibs.removeAll(neverInhibs)) {
               CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, "inhibitor clash: "
                  +plugin.ctrlPanel.transitoryInhb.getText()+" vs "
                  +plugin.ctrlPanel.neverInhb.getText());
            }

            // The always set becomes every state in the diagram that is neither transitory nor
            // never.
            alwaysInhibs = new HashSet<CEq_state>(plugin.vertexInfo.states());
            alwaysInhibs.removeAll(transitoryInhibs);
            alwaysInhibs.removeAll(neverInhibs);
         }
         if (plugin.ctrlPanel.transitoryRadio.isSelected()) {
            if (alwaysInhibs.removeAll(neverInhibs)) {
               CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, "inhibitor clash: "
                  +plugin.ctrlPanel.alwaysInhb.getText()+" vs "
                  +plugin.ctrlPanel.neverInhb.getText());
            }
         }
         if (plugin.ctrlPanel.neverRadio.isSelected()) {
            if (alwaysInhibs.removeAll(transitoryInhibs)) {
               CEq_feedback.exit(CEq_feedback.ERR.Repeat_declaration, "inhibitor clash: "
                  +plugin.ctrlPanel.alwaysInhb.getText()+" vs "
                  +plugin.ctrlPanel.transitoryInhb.getText());
            }

            // The never set becomes every state in the diagram that is neither always nor
            // transitory.
            neverInhibs = new HashSet<CEq_state>(plugin.vertexInfo.states());
            neverInhibs.removeAll(alwaysInhibs);
            neverInhibs.removeAll(transitoryInhibs);
         }

         dtrmnAdHEq(alwaysInhibs, neverInhibs);
      }

      if (plugin.ctrlPanel.doMinEq.isSelected()) {
         dtrmnMinEq();
      }
   }


   public CEq_diagram clone () {return null;}

   public String dgrmDscrptn () {return "LanlaLio re-diagram";}

   public String dgrmType () {return "zgrv";}

   public String noEnvDscrptn () {return "";}

   public int compartID (Set node) {
      return plugin.vertexInfo.compartID(node);
   }

   public String name() {
      return "<FONT POINT-SIZE=\"18.0\">"+label+"</FONT>";
   }

   public int seedSize() {return 0;}

   public boolean expireAfflicted (Set n) {
      Integer killVisitCount = plugin.vertexInfo.killVisits.get
         (plugin.vertexInfo.nodeDict(n));
      return killVisitCount != null && killVisitCount > 0;
   }

   public boolean silenceAfflicted (Set n) {
      Integer maxVisitCount = plugin.vertexInfo.maxVisits.get
         (plugin.vertexInfo.nodeDict(n));
      return maxVisitCount != null && maxVisitCount > 0;
   }


   /**
    * Entries are separated by commas or spaces, and empty entries from repeated separators are
    * skipped. "inst" adds every state of the instance, and "inst.state" adds one, e.g. "A.on, B"
    * gives A's state on plus all of B's states; more than one dot is an error.
    */
   private HashSet<CEq_state> parseInhibs (String text) {
      HashSet<CEq_state> inhbs = new HashSet<CEq_state>();
      String[] entries = text.split("[, ]");

      for (String entry: entries) {
         if (entry.isEmpty()) {continue;}

         String[] parts = entry.split("\\.");
         if (parts.length > 2) {
            CEq_feedback.exit(CEq_feedback.ERR.Illegal_name, 
               "ad-hoc eq text does not decode as inhibitors: "+entry+" in "+text);
         }

         TreeMap<String,CEq_state> subInst 
            = plugin.vertexInfo.enttDict.get(parts[0]);
         if (subInst == null) {
            CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, 
               "ad-hoc eq instance is not in diagram: "
                  +parts[0]+" in "+text);
         }
         if (parts.length == 1) {
            inhbs.addAll(subInst.values());
         }
         else {
            CEq_state state = subInst.get(parts[1]);
            if (state == null) {
               CEq_feedback.exit(CEq_feedback.ERR.Undeclared_name, 
                  "ad-hoc eq state is not in diagram: "
                     +parts[1]+" for "+parts[0]+" in "+text);
            }
            inhbs.add(state);
         }
      }

      return inhbs;
   }
}
