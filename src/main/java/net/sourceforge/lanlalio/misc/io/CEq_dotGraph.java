/*
 * Builds a Graphviz DOT description of a diagram once, in the constructor, and dot() returns the
 * cached text. The constructor first computes a quoted node name and state-ordering text for every
 * vertex. It then maps each vertex to its equivalence set for every grouping, and files each edge
 * under the innermost Min, AdH, Max or Int equivalence holding both endpoints, or else in a
 * top-level set. clstrRecursion then walks the groupings nested in the order tgA, tgI, Int, Max,
 * AdH, Min. For each equivalence it writes a cluster subgraph, then nodes, then the edges of that
 * level, all into one shared StringBuilder. Counters shared across the recursion keep cluster
 * names and node and edge ids distinct.
 */
package net.sourceforge.lanlalio.misc.io;

import static net.sourceforge.lanlalio.misc.builders.CEq_commonBldr.listBldr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.CEq_cascDgrm;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_cstnSspc;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums.ENDPTS;
import net.sourceforge.lanlalio.CEq_enums.GRPING;
import net.sourceforge.lanlalio.CEq_enums.RGLTR_ORDR;
import net.sourceforge.lanlalio.C_inSitu.CEq_zgrvDgrm;
import net.sourceforge.lanlalio.D_inSum.CEq_coextEdge;
import net.sourceforge.lanlalio.D_inSum.CEq_coextSspc;
import net.sourceforge.lanlalio.D_inSum.CEq_syncDgrm;
import net.sourceforge.lanlalio.D_inSum.CEq_syncEdge;

import org.jgrapht.alg.ConnectivityInspector;

/**
 * Class to generate a DOT specification for a CEq diagram
 */
public class CEq_dotGraph {
    
    // ___________________________ constants ___________________________
    
    private static final String NODE_SHAPE = "ellipse";
    
    private static final String NODE_STYLE = "filled";
    
    /**
     * Node fill colours: startGraph picks CASC, cstnSS, coextSS or SYST as the default for the
     * whole graph by diagram type. Per node, CMPT, TGGL and nsSYST override that default.
     */
    private static final String NODEFILL_CASC = "lightblue2";
    
    private static final String NODEFILL_TGGL = "lightblue4";
    
    private static final String NODEFILL_CMPT = "orchid";
    
    private static final String NODEFILL_SYST = "khaki";
    
    private static final String NODEFILL_nsSYST = "lightblue2";
    
    private static final String NODEFILL_cstnSS = "lightgrey";
    
    private static final String NODEFILL_coextSS = "aquamarine";
    
    /**
     * Font colour for expire-afflicted nodes, which takes precedence over the silence colour
     * below.
     */
    private static final String TEXT_EXPIRE = "red2";
    
    private static final String TEXT_SILENCE = "orangered1";
    
    /**
     * Arrowheads: open for ordinary edges, filled when the edge's target is required; one of them
     * is added for every diagram type.
     */
    private static final String EDGE_NORMAL = "arrowhead=onormal";
    
    private static final String EDGE_TRGTREQ = "arrowhead=normal";
    
    /**
     * Sync-diagram edge styles: dotted when inhbtd exceeds 1, dashed when it exceeds 0 but not 1.
     */
    private static final String EDGE_SYNC_SRCINH = "style=dotted";
    
    private static final String EDGE_SYNC_TRGINH = "style=dashed";
    
    /**
     * Coextension-subspace edges are grey unless isMaxChange holds, in which case they are drawn
     * with a thicker pen instead.
     */
    private static final String EDGE_CR_ARB = "color=grey";
    
    private static final String EDGE_CR_CHG = "penwidth=\"2\"";
    
    /**
     * Cluster border colours by grouping, chosen in closeSubGraph.
     */
    private static final String BOX_INP = "black";
    
    private static final String BOX_MAX = "red";
    
    private static final String BOX_ADH = "forestgreen";
    
    private static final String BOX_MIN = "blue";
    
    private static final String BOX_CR_ARB = "grey80";
    
    private static final String BOX_CR_CHG = "grey40";
    
    /**
     * These are appended inside the quoted style value after setlinewidth(1), hence the leading
     * comma.
     */
    private static final String BOX_CLPS = ",dashed";
    
    private static final String BOX_NORM = ",rounded";
    
    // ____________________________ fields ____________________________
    
    private CEq_diagram dgrm = null;
    
    /**
     * Quoted DOT identifier per vertex, used for node statements and for edge endpoints alike. Two
     * vertices yielding the same text would therefore become one DOT node.
     */
    private final HashMap<Set,String> vrtxName = new HashMap<> ();
    
    /**
     * Per vertex, a ";"-prefixed list of level/index/name for each state it holds, or "" when its
     * first element is not a CEq_state. The text is embedded in the node id.
     */
    private final HashMap<Set,String> vrtxOrdrInfo = new HashMap<> ();
    
    /**
     * Indexed by GRPING ordinal: vertex to the equivalence set containing it. If a vertex occurs
     * in several equivalences of one grouping, the last one registered wins.
     */
    private final HashMap<Set,Set<Set>>[] vrtxEqMap = new HashMap[GRPING.values().length];
    
    /**
     * Indexed by GRPING ordinal: equivalence to the edges whose two endpoints both lie in it.
     * Every registered equivalence gets an entry, even an empty one, so the edge loop in
     * clstrRecursion finds a set for any cluster it opens.
     */
    private final HashMap<Set<Set>,HashSet<CEq_causation>>[] eqEdges =
            new HashMap[GRPING.values().length];
    
    /**
     * Edges not placed in any Min, AdH, Max or Int equivalence; these are written at the top level
     * of the digraph.
     */
    private final HashSet<CEq_causation> nonEqEdges = new HashSet<> ();
    
    /**
     * These only increase, giving unique suffixes for cluster names and for the node and edge ids.
     */
    private int clusterCount = 0, nodeCount = 0, edgeCount = 0;
    
    private final StringBuilder dotBldr = new StringBuilder  ();
    
    private String dot = null;
    
    // __________________________ constructors __________________________
    
    public CEq_dotGraph (CEq_diagram d) {
        dgrm = d;
        
        // map vertices to their names in the graph
        
        for (Set vrtx: dgrm.graph.vertexSet ()) {
            // Quoting keeps names containing spaces or punctuation as one DOT identifier.
            StringBuilder vB = (new StringBuilder ()).append ("\"");
            if (dgrm instanceof CEq_zgrvDgrm)
                vB.append (((CEq_zgrvDgrm) dgrm).plugin.vertexInfo.nodeDict (vrtx).getTitle ());
            else
                listBldr (vrtx, vB);
            vB.append ("\"");
            vrtxName.put (vrtx, vB.toString ());
            
            // map vertices to StAts
            
            Iterator iter = vrtx.iterator ();
            // Only the first element decides whether the vertex is treated as a set of states. An
            // empty vertex takes the else branch. Example: states a (level 1, index 0) and b
            // (level 1, index 2) give ";1/0/a,1/2/b".
            if (iter.hasNext () && iter.next () instanceof CEq_state) {
                StringBuilder lB = (new StringBuilder (";"));
                for (CEq_state stt: ((Set<CEq_state>) vrtx))
                    lB.append (stt.instnc ().level ())
                            .append ("/").append (stt.index ())
                            .append ("/").append (stt.toString ())
                            .append (",");
                // chop off the trailing comma
                vrtxOrdrInfo.put (vrtx, lB.substring (0, lB.length () - 1));
            }
            else vrtxOrdrInfo.put (vrtx, "");
        }
        
        // map vertices to equivalences using them
        
        for (GRPING grp: GRPING.values ()) {
            // Maps are created for every grouping even when grping returns null, so later lookups
            // yield null rather than failing.
            vrtxEqMap[grp.ordinal ()] = new HashMap<> ();
            eqEdges[grp.ordinal ()] = new HashMap<> ();
            if (dgrm.grping (grp) != null) {
                for (Set<Set> eq: dgrm.grping (grp).eqs ()) {
                    for (Set vrtx: eq)
                        vrtxEqMap[grp.ordinal ()].put (vrtx, eq);
                    eqEdges[grp.ordinal ()].put (eq, new HashSet<> ());
                }
            }
        }
        
        // select edges for later assignment to clusters
        
        for (CEq_causation e: dgrm.graph.edgeSet ()) {
            // The && chain short-circuits, so an edge is filed under the first grouping tried
            // (Min, then AdH, Max, Int) where both endpoints share an equivalence, and under at
            // most one. Example: an edge inside both a Max and a Min equivalence goes to Min only.
            // Edges lying only in tgA or tgI equivalences stay in nonEqEdges.
            if (!eqLctEdge (GRPING.Min, e) && !eqLctEdge (GRPING.AdH, e) &&
                    !eqLctEdge (GRPING.Max, e) && !eqLctEdge (GRPING.Int, e))
                nonEqEdges.add (e);
        }
        
        // clusters and nodes recursively
        
        clstrRecursion (dgrm.graph.vertexSet (), null);
        
        // Recursion has finished, so the builder holds the complete digraph including its closing
        // brace.
        dot = dotBldr.toString ();
    }
    
    // ________________________________________________________________
    
    public String dot () { return dot; }
    
    // _______________________________________________________________
    // MAIN RECURSION
    // traverses the equivalence hierarchy to produce clusters and nodes
    // afterwards adds edges
    // (if sust == null, outermost recursion)
    
    private void clstrRecursion (Set<Set> vrtcs, GRPING sust) {
        
        // A nested call names its cluster after the grouping plus a counter, e.g. "Max3". The
        // "cluster_" prefix added in openSubGraph is what makes Graphviz draw it as a box.
        if (sust == null) startGraph ();
        else openSubGraph (sust.toString () + clusterCount++);
        
        // Once an equivalence has been drawn, all its members are marked, so it is not opened
        // again for each of them.
        Set<Set> visited = new HashSet<> ();
        Set eq = null;
        
        for (Set v: vrtcs) {
            
            if (visited.contains (v)) continue;
            // A grouping is tried only if it nests inside the current one. For example, inside a
            // Max cluster only AdH and Min equivalences can open. Since a grouping is never
            // retried at its own level, recursion always moves inward and ends. Vertices without a
            // further equivalence fall through to the plain node branch.
            if ((sust == null) && ((eq = vrtxEqMap[GRPING.tgA.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.tgA);
            }
            else if (((sust == null) || (sust == GRPING.tgA)) &&
                    ((eq = vrtxEqMap[GRPING.tgI.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.tgI);
            }
            else if (((sust == null) || (sust == GRPING.tgA) || (sust == GRPING.tgI)) &&
                    ((eq = vrtxEqMap[GRPING.Int.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.Int);
            }
            else if (((sust == null) || (sust == GRPING.tgA) || (sust == GRPING.tgI) ||
                    (sust == GRPING.Int)) &&
                    ((eq = vrtxEqMap[GRPING.Max.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.Max);
            }
            else if (((sust == null) || (sust == GRPING.tgA) || (sust == GRPING.tgI) ||
                    (sust == GRPING.Int) || (sust == GRPING.Max)) &&
                    ((eq = vrtxEqMap[GRPING.AdH.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.AdH);
            }
            else if (((sust == null) || (sust == GRPING.tgA) || (sust == GRPING.tgI) ||
                    (sust == GRPING.Int) || (sust == GRPING.Max) || (sust == GRPING.AdH)) &&
                    ((eq = vrtxEqMap[GRPING.Min.ordinal ()].get (v)) != null)) {
                visited.addAll (eq);
                clstrRecursion (eq, GRPING.Min);
            }
            
            else {
                // Node id format: "CEqEAv<n>", an optional ":a:b:c" of visit and step limits,
                // ";<compartID>", then the ordering text. Example: node 5, limits 2/0/3,
                // compartment 0 gives "CEqEAv5:2:0:3;0;1/0/a".
                dotBldr.append ("\n").append (vrtxName.get (v))
                        .append (" [ id = \"CEqEAv").append (nodeCount++);
                if ((dgrm instanceof CEq_cascDgrm) || (dgrm instanceof CEq_cstnSspc)) {
                    if (dgrm.seedMdlts (v) != null)
                        dotBldr.append (":").append (dgrm.seedMdlts (v).silenceVisits ())
                                .append (":").append (dgrm.seedMdlts (v).expireVisits ())
                                .append (":").append (dgrm.seedMdlts (v).expireSteps ());
                }
                else if (dgrm instanceof CEq_zgrvDgrm) {
                    CEq_zgrvDgrm zD = (CEq_zgrvDgrm) dgrm;
                    LNode lN = zD.plugin.vertexInfo.nodeDict (v);
                    Integer mV = zD.plugin.vertexInfo.maxVisits.get (lN),
                            kV = zD.plugin.vertexInfo.killVisits.get (lN),
                            kS = zD.plugin.vertexInfo.killSteps.get (lN);
                    // Absent limits print as 0, but the triple is written only when at least one
                    // limit is present.
                    if ((mV != null) || (kV != null) || (kS != null))
                        dotBldr.append (":").append ((mV == null) ? 0 : mV)
                                .append (":").append ((kV == null) ? 0 : kV)
                                .append (":").append ((kS == null) ? 0 : kS);
                }
                // cascades: #silence:#expire:#expireSteps
                dotBldr.append (";").append (dgrm.compartID (v))
                        .append (vrtxOrdrInfo.get (v)).append ("\" ");
                // Fill overrides apply in priority order: a nonzero compartID first, then
                // membership in the first tgA equivalence (cascade, zgrv and causation-subspace
                // diagrams), then sync diagrams' nonSyncNodes. Otherwise the default colour from
                // startGraph stays.
                if (dgrm.expireAfflicted (v))
                    dotBldr.append (", fontcolor =\"").append (TEXT_EXPIRE).append ("\"");
                else if (dgrm.silenceAfflicted (v))
                    dotBldr.append (", fontcolor =\"").append (TEXT_SILENCE).append ("\"");
                
                // compartimentation, fill colour
                if (dgrm.compartID (v) != 0)
                    dotBldr.append (", color =\"").append (NODEFILL_CMPT).append ("\"");
                else if (((dgrm instanceof CEq_cascDgrm) || (dgrm instanceof CEq_zgrvDgrm) ||
                        (dgrm instanceof CEq_cstnSspc)) &&
                        (dgrm.grping[GRPING.tgA.ordinal ()] != null) &&
                        !(dgrm.grping[GRPING.tgA.ordinal ()].eqs ().isEmpty ()) &&
                        (dgrm.grping[GRPING.tgA.ordinal ()].eqs ().iterator ().next ())
                                .contains (v))
                    dotBldr.append (", color =\"").append (NODEFILL_TGGL).append ("\"");
                else if ((dgrm instanceof CEq_syncDgrm) &&
                        ((CEq_syncDgrm) dgrm).nonSyncNodes.contains (v))
                    dotBldr.append (", color =\"").append (NODEFILL_nsSYST).append ("\"");
                // Closes the node's attribute list; the string gathered so far is one node
                // statement.
                dotBldr.append (" ];");
            }
        }
        
        // add edges
        
        for (CEq_causation e:
                ((sust == null) ? nonEqEdges : eqEdges[sust.ordinal ()].get (vrtcs))) {
            // At the top level the edges come from nonEqEdges; inside a cluster they come from the
            // edges filed under this equivalence. Writing them inside the subgraph keeps them with
            // that cluster in the DOT output.
            dotBldr.append ("\n").append (vrtxName.get (e.sltn (ENDPTS.srce)))
                    .append (" -> ").append (vrtxName.get (e.sltn (ENDPTS.sink)));
            ArrayList<String> attrs = new ArrayList<> ();
            if (dgrm instanceof CEq_syncDgrm) {
                // Only sync edges carry inhbtd, so this cast relies on the diagram type.
                if (((CEq_syncEdge) e).inhbtd () > 1)
                    attrs.add (EDGE_SYNC_SRCINH);
                else if (((CEq_syncEdge) e).inhbtd () > 0)
                    attrs.add (EDGE_SYNC_TRGINH);
            }
            else if (dgrm instanceof CEq_coextSspc) {
                // Coextension edges get only a colour or width here, with no label or id.
                CEq_coextSspc cd = (CEq_coextSspc) dgrm;
                CEq_coextEdge ce = (CEq_coextEdge) e;
                if (cd.isMaxChange (ce)) attrs.add (EDGE_CR_CHG);
                else attrs.add (EDGE_CR_ARB);
            }
            else {
                // normal edges, no slash:, trgtReq, undefined/emphasised (.)
                @SuppressWarnings("unchecked")
                HashSet<String>[] lStr = new HashSet[ENDPTS.values ().length];
                // Latent inhibitor names per endpoint. A name gets a trailing "!" when the edge's
                // varnce_id is "." and the state is among its indcrs.
                for (ENDPTS lctn: ENDPTS.values ()) {
                    lStr[lctn.ordinal ()] = new HashSet<> ();
                    for (CEq_state lStt: e.latentInh (lctn)) {
                        if (e.varnce_id ().equals (".") && (e.indcrs () != null) &&
                                e.indcrs ().contains (lStt))
                            lStr[lctn.ordinal ()].add (lStt.toString () + "!");
                        else lStr[lctn.ordinal ()].add (lStt.toString ());
                    }
                }
                // Union of inhibition domains over every inhibitor of each endpoint and regulator
                // order, plus the latent inhibitors.
                HashSet<String> domsInhbtn = new HashSet<> ();
                for (ENDPTS ep: ENDPTS.values ()) {
                    for (RGLTR_ORDR ordr: RGLTR_ORDR.values ()) {
                        for (CEq_state inh: e.inhbtrs (ep, ordr))
                            domsInhbtn.addAll (e.domainsInhbtn (inh));
                    }
                    for (CEq_state lat: e.latentInh (ep))
                        domsInhbtn.addAll (e.domainsInhbtn (lat));
                }
                
                attrs.add ("label = \"" + e.label () + "\"");
                // The id packs ";"-separated fields: counter, infl, variance, binding and step
                // ids, domain sets, latent names, and "trgtRequired" or empty.
                attrs.add ("id = \"CEqEAe" + edgeCount++ + ";" + e.infl_id () + ";" + e.varnce_id () +
                        ";" + e.bindng_id () + ";" + e.stepno_id () + ";" + e.domainsActive ().toString () +
                        e.domainsCoinhb ().toString () + domsInhbtn.toString () + ";" +
                        lStr[ENDPTS.srce.ordinal ()] + lStr[ENDPTS.sink.ordinal ()] + ";" +
                        (e.trgtRequired () ? "trgtRequired" : "") + "\"");
            }
            if (e.trgtRequired ()) attrs.add (EDGE_TRGTREQ);
            else attrs.add (EDGE_NORMAL);
            // ArrayList.toString renders "[a, b]", which is valid DOT attribute-list syntax.
            if (!attrs.isEmpty ()) dotBldr.append (" ").append (attrs.toString ());
            
            dotBldr.append (" ;");
        }
        
        // Cluster border styling depends on whether this exact equivalence is listed as collapsed
        // or prevented for its grouping.
        if (sust == null) finishGraph ();
        else {
            closeSubGraph (sust,
                    dgrm.grping (sust).collapsEqs ().contains (vrtcs),
                    dgrm.grping (sust).preventEqs ().contains (vrtcs));
        }
    }
    
    // _______________________________________________________________
    
    private boolean eqLctEdge (GRPING sust, CEq_causation e) {
        // The endpoints share a cluster only when both map to the identical equivalence object.
        // The edge is then recorded under that equivalence and true is returned.
        Set<Set>
                srceClstr = vrtxEqMap[sust.ordinal ()].get (e.sltn (ENDPTS.srce)),
                trgtClstr = vrtxEqMap[sust.ordinal ()].get (e.sltn (ENDPTS.sink));
        if ((srceClstr != null) && (trgtClstr != null) &&
                (srceClstr == trgtClstr)) {
            eqEdges[sust.ordinal ()].get (srceClstr).add (e);
            return true;
        }
        else return false;
    }
    
    // _______________________________________________________________
    
    private void startGraph () {
        // Left-to-right ranks. Default node colour: sync → SYST; causation subspace, or a zgrv
        // diagram whose label lacks "cascad" → cstnSS; coextension → coextSS; else CASC.
        dotBldr.append ("digraph CEqEAdiagram {")
                .append ("\nrankdir=LR;")
                .append ("\nnode [shape=").append (NODE_SHAPE).append (", color=");
        if (dgrm instanceof CEq_syncDgrm)
            dotBldr.append (NODEFILL_SYST);
        else if ((dgrm instanceof CEq_cstnSspc) ||
                ((dgrm instanceof CEq_zgrvDgrm) &&
                !(((CEq_zgrvDgrm) dgrm).label.contains ("cascad"))))
            dotBldr.append (NODEFILL_cstnSS);
        else if (dgrm instanceof CEq_coextSspc)
            dotBldr.append (NODEFILL_coextSS);
        else
            dotBldr.append (NODEFILL_CASC);
        dotBldr.append (", style=").append (NODE_STYLE).append ("];");
    }
    
    // _______________________________________________________________
    
    private void finishGraph () {
        // The graph label is HTML-like (inside <…>), so <BR/> breaks lines. Example summary:
        // "(v12/e15/c2; i3/x_/a1/n2)", where "_" marks an absent grouping and c counts connected
        // sets.
        dotBldr.append ("\nfontsize = 24.0;")
                .append ("\nlabel = <").append (dgrm.dgrmDscrptn ())
                .append (" (v").append (dgrm.graph.vertexSet ().size ())
                .append ("/e").append (dgrm.graph.edgeSet ().size ())
                .append ("/c").append ((new ConnectivityInspector (dgrm.graph)).connectedSets ().size ())
                .append ((dgrm.onlyDrctSust) ? "; i" : "; sustAll/i")
                .append ((dgrm.grping (GRPING.Int) != null) ?
                (Integer) dgrm.grping (GRPING.Int).eqs ().size () : "_")
                .append ("/x").append ((dgrm.grping (GRPING.Max) != null) ?
                (Integer) dgrm.grping (GRPING.Max).eqs ().size () : "_")
                .append ("/a").append ((dgrm.grping (GRPING.AdH) != null) ?
                (Integer) dgrm.grping (GRPING.AdH).eqs ().size () : "_")
                .append ("/n").append ((dgrm.grping (GRPING.Min) != null) ?
                (Integer) dgrm.grping (GRPING.Min).eqs ().size () : "_")
                .append (")").append ("<BR/>");
        // The attribute line appears when there are attributes or a label for them.
        if (!dgrm.attrs.isEmpty () || (dgrm.attrsLabel != null)) {
            if (dgrm.attrsLabel != null) dotBldr.append (dgrm.attrsLabel).append (": ");
            dotBldr.append (dgrm.attrs.toString ()).append ("<BR/>");
        }
        dotBldr.append (dgrm.name ());
        
        // Seeds are listed only when the visual seed number is positive and there is more than one
        // seed. Multi-amount seeds come first as seed^n, then single-amount seeds after "; ".
        if ((dgrm.seedNmbrVisual () > 0) && (dgrm.seedSize () > 1)) {
            dotBldr.append ("<BR/>env#").append (dgrm.seedNmbrVisual ()).append (": ");
            ArrayList<Set<CEq_state>> singles = new ArrayList<> ();
            ArrayList<String> mults = new ArrayList<> ();
            for (CEq_spec_seedMdlts sM: dgrm.mdltValues ()) {
                if (sM.amount () == 1) singles.add (sM.seed ());
                else mults.add (sM.seed () + "^" + sM.nmbrVisual ());
            }
            listBldr (mults, dotBldr);
            if (singles.size () > 0) {
                dotBldr.append ("; ");
                listBldr (singles, dotBldr);
            }
            dotBldr.append ("<BR/>");
        }
        
        // The context line needs a process and a positive visual number, plus either several
        // combinations or some stch states. The "#n" suffix appears only with several
        // combinations.
        if ((dgrm.process != null) && (dgrm.stchNmbrVisual () > 0)) {
            if ((dgrm.process.stchCombCount () > 1) ||
                    ((dgrm.stchStates () != null) && !dgrm.stchStates ().isEmpty ())) {
                dotBldr.append ("<BR/>ctxt");
                if (dgrm.process.stchCombCount () > 1) dotBldr.append ("#").append (dgrm.stchNmbrVisual ());
                dotBldr.append (": ");
                ArrayList<CEq_state> singles = new ArrayList<> (), mults = new ArrayList<> ();
                if (dgrm.stchStates () != null) {
                    for (CEq_state stt: dgrm.stchStates ()) {
                        // States whose instance has several states are printed via list toString
                        // before the plain singles.
                        if (stt.instnc ().states ().size () > 1) mults.add (stt);
                        else singles.add (stt);
                    }
                }
                if (!mults.isEmpty ()) dotBldr.append (mults).append ("; ");
                listBldr (singles, dotBldr);
            }
        }
        else if (dgrm.noEnvDscrptn () != null) dotBldr.append (dgrm.noEnvDscrptn ());
        // Closes the HTML label and the digraph; this must come last.
        dotBldr.append (">;\n}");
    }
    
    // _______________________________________________________________
    
    private void openSubGraph (String name) {
        // Graphviz treats only subgraphs whose name starts with "cluster" as drawn boxes.
        dotBldr.append ("\nsubgraph cluster_").append (name).append ("{");
    }
    
    // _______________________________________________________________
    
    private void closeSubGraph (GRPING sust, boolean cllpsbl, boolean prvntbl) {
        // Cluster attributes are written after the contents, which DOT still applies to the
        // cluster. Colours: Max/Min are red/blue, or grey80/grey40 for coextension subspaces; Int,
        // tgA and tgI are black.
        dotBldr.append ("\ncolor = ");
        switch (sust) {
            case Max: // fall through
            case Min:
                if (dgrm instanceof CEq_coextSspc)
                    dotBldr.append (sust == GRPING.Max ? BOX_CR_ARB : BOX_CR_CHG);
                else dotBldr.append (sust == GRPING.Max ? BOX_MAX : BOX_MIN);
                break;
            case Int:
                dotBldr.append (BOX_INP);
                break;
            case AdH:
                dotBldr.append (BOX_ADH);
                break;
            default:
                dotBldr.append (BOX_INP);
                break;
        }
        dotBldr.append (";");
        // Example: a collapsible, non-prevented Max cluster gets "setlinewidth(1),dashed,rounded".
        // tgA, tgI and prevented clusters stay square-cornered except in coextension subspaces.
        dotBldr.append ("\nstyle = \"setlinewidth(1)");
        if (cllpsbl) dotBldr.append (BOX_CLPS);
        if ((!prvntbl && (sust != GRPING.tgA) && (sust != GRPING.tgI)) ||
                (dgrm instanceof CEq_coextSspc))
            dotBldr.append (BOX_NORM);
        dotBldr.append ("\";");
        dotBldr.append ("\n}");
    }
    
    // _______________________________________________________________
}
