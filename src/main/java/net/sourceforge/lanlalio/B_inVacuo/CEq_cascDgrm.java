/*
 * Builds a cascaded causation diagram and applies residual validation to its causations. The
 * constructor adds standard vertices for the included transitions of uniform influences and then
 * inserts uniform causations; setStchNmbr later adds stochastic vertices and inserts causations
 * only for those. Causations are checked by residSuppld, which searches subsets of the edges
 * entering an endpoint for a consistent set that supplies its implicates. In least mode unsupplied
 * causations wait in postponedCstns until consolidate adds them; in great mode consolidate prunes
 * unsupplied edges. Before that, consolidate may collapse parallel causations of the same
 * influence into one another and report them.
 */
package net.sourceforge.lanlalio.B_inVacuo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_cmpnt;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.misc.utils.PowerSetIterator;

/**
 * Operates prior to the [eqPG] resulting in a cascaded causation diagram.
 */
public class CEq_cascDgrm extends CEq_diagram {
   /**
    * Selects the residual mode: least postpones unsupplied causations and adds them once supplied,
    * great removes unsupplied edges, and any other value skips residual validation.
    */
   private CEq_enums.RESID_VLDTN residVldtn = null;
   /**
    * Causations that finalzdCstn rejected in least mode; consolidate retries them and setSeedNmbr
    * drops those touching the given seed vertices.
    */
   private HashSet<CEq_causation> postponedCstns = null;

   /**
    * constructor
    */
   public CEq_cascDgrm(CEq_1_perSpcfctn ps, CEq_enums.RESID_VLDTN rV) { 
      super(ps);
      residVldtn = rV;
      postponedCstns = new HashSet<>();

      // include all transitions w/ uniform influences[includ]
      for(CEq_elemtrInfl infl: process.infls(CEq_enums.INFL_STCH.uniform)) {
         // Vertices are added before the causations are inserted, so that each inserted causation
         // has endpoints in the graph.
         addVrtxs(infl.rctns(CEq_enums.STRCTRL_STATUS.incld));
      }
      // Passes null, whereas setStchNmbr passes just the vertices it has newly added.
      super.insertUniformCstns(null);
   }

   @Override public CEq_cascDgrm clone() {
      return new CEq_cascDgrm(this); }
   @SuppressWarnings("unchecked")
   CEq_cascDgrm(CEq_cascDgrm toBeCloned) {
      super(toBeCloned);
      residVldtn = toBeCloned.residVldtn;
      // The set is copied so that postponing or retrying in the clone leaves the original's set
      // unchanged; the causations themselves are shared.
      postponedCstns = (HashSet<CEq_causation>)toBeCloned.postponedCstns.clone();
}

   //---------------------------------------------------------- consolidate - - - - - - - - - - - -
   @Override 
   public HashMap<CEq_causation, HashSet<CEq_causation>> consolidate() {
   
      // get rid of direct contradictions
      HashMap<CEq_causation, HashSet<CEq_causation>> collapses = new HashMap<>();
      
      // Parallel causations are collapsed only while the KeepEqCstns norm is off; otherwise the
      // returned map stays empty.
      if(!process.spcfctn.env().doNorm(CEq_enums.NORM.KeepEqCstns) ) {
         collapseContras(collapses); }
      
      // apply residual validation
      // -----------------------------------------------------------------------------------------
      switch(residVldtn) {
         // Fixed point: adding one postponed edge can supply another postponed causation, so the
         // pass repeats until a pass adds nothing.
         case least:
            HashSet<CEq_causation> newlyValid = new HashSet<>();
            do {
               newlyValid.clear();
               for(CEq_causation e :postponedCstns) {
                  if(residSuppld(e)) {
                     graph.addEdge(e.sltn(CEq_enums.ENDPTS.srce), e.sltn(CEq_enums.ENDPTS.sink), e);
                     newlyValid.add(e);
            }  }
               // Removal happens after the loop, since postponedCstns is being iterated inside it.
               postponedCstns.removeAll(newlyValid);
            } while(!newlyValid.isEmpty());
            break;
         // Fixed point in the other direction: removing an edge can take away the supply of a
         // causation that stayed, so passes repeat until none is removed.
         case great:
            HashSet<CEq_causation> nonValid = new HashSet<>();
            do {
               nonValid.clear();
               for(CEq_causation e :graph.edgeSet()) {
                  if(!residSuppld(e)) {
                     nonValid.add(e);
            }  }
               graph.removeAllEdges(nonValid);
            } while(!nonValid.isEmpty());
            break;
         default:
            break;
      }
      // The base consolidation runs only after the residual mode has settled the edge set.
      super.consolidate();

      return collapses;
   }
   
   //---------------------------------------------------------- attributes - - - - - - - - - - - - -
   @Override 
   public String dgrmDscrptn() { return "LanlaLio cascaded causation"; }
   @Override 
   public String dgrmType() { return "casc"; }
   @Override 
   public String noEnvDscrptn() { return "<BR/>uniform fragment (w/o seeds, equilibria, residuality)"; }

   /**
    * The causations postponed at this environment's seeds leave with the std vertices that they
    * were found on.
    */
   @Override
   public void setSeedNmbr(int j) {
      // A postponed causation is dropped when either endpoint is among the vertices of seed j.
      postponedCstns.removeIf(e -> process.seeds(j).contains(e.sltn(CEq_enums.ENDPTS.srce))
                                || process.seeds(j).contains(e.sltn(CEq_enums.ENDPTS.sink)));
      super.setSeedNmbr(j);
   }

   @Override
   public void setStchNmbr(int stchNmbr) {

      // get stchstc vertices, if any
      HashSet<Set<CEq_state>> newVrtxs = addVrtxs(process.stchstcTrnstn(stchNmbr, CEq_enums.STRCTRL_STATUS.incld));
      
      // insert uniform causations for the new stochastic vertices
      // -----------------------------------------------------------------------------------------
      if(!newVrtxs.isEmpty()) { super.insertUniformCstns(newVrtxs); }
      // The uniform causations for the new stochastic vertices are inserted before the base class
      // handles the number.
      super.setStchNmbr(stchNmbr);
   }
   
   //---------------------------------------------------------- collapseContras - - - - - - - - - -
   /**
    * Collapses the candidate into the henchman if the candidate's latent inhibitors and inhibitors
    * contain those of the henchman.
    */
   private boolean preCollapse(CEq_causation candidate, CEq_causation henchman, HashMap<CEq_causation, HashSet<CEq_causation>> collapses, HashSet<CEq_causation> removes) {
      // The candidate must cover the henchman's latent inhibitors at both ends; one missing state
      // rejects the collapse without touching collapses or removes.
      for(CEq_enums.ENDPTS end: CEq_enums.ENDPTS.values()) {

         // - [¡] latent inhibitors of the henchman are a subset of the candidate's
         // .....................................................................................
         if(!candidate.latentInh(end) . containsAll(henchman.latentInh(end)) ) {
            return false; }
      }
      
      // - [¡] inhbtrs
      // .....................................................................................
      for(CEq_enums.ENDPTS end: CEq_enums.ENDPTS.values()) {
         for(CEq_enums.RGLTR_ORDR ordr: CEq_enums.RGLTR_ORDR.values()) {
            if(!candidate.inhbtrs(end, ordr) . containsAll(henchman.inhbtrs(end, ordr)) ) {
               return false; }
         }
      }

      // The henchman may gather several candidates, so its set is created on first use.
      HashSet<CEq_causation> coll = collapses.get(henchman);
      if(coll==null) {
         coll = new HashSet<>();
         collapses.put(henchman, coll); }
      coll.add(candidate);
      removes.add(candidate);

      return true;
   }
   /**
    * Compares each edge with its parallel edges and collapses one into the other when their
    * influence, target requirement and domains agree; the collapsed edges are removed at the end.
    */
   private void collapseContras(HashMap<CEq_causation, HashSet<CEq_causation>> collapses) {
      HashSet<CEq_causation> removes = new HashSet<>();
      for(CEq_causation e1 :graph.edgeSet()) {
         // Edges whose variance id is "." never take part in collapsing, neither as candidate nor
         // as henchman.
         if(e1.varnce_id().equals(".")) {  
            continue; }
         if(removes.contains(e1)) {
            continue; }
         // getAllEdges returns every parallel edge between the same source and target.
         for(CEq_causation e2 :graph.getAllEdges(graph.getEdgeSource(e1), graph.getEdgeTarget(e1))) {
            if(e1==e2) {
               continue; }
            if(e2.varnce_id().equals(".")) {  
               continue; }
            if(removes.contains(e2)) {
               continue; }
         
            // parallel edges of the same influence with equal domains
            // ................................................................................................
            if(e1.infl_id().equals(e2.infl_id())
                  && e1.trgtRequired==e2.trgtRequired
                  && !e1.domainsActive().isEmpty()
                  && e1.domainsActive().equals(e2.domainsActive())
                  && e1.domainsCoinhb().equals(e2.domainsCoinhb())
               ) {
               // e1 is tried as the candidate first; if the inhibitor sets of both are equal, e1
               // collapses into e2, and e2, being kept, later skips e1 as already removed.
               if(!preCollapse(e1, e2, collapses, removes)) {
                  preCollapse(e2, e1, collapses, removes); }
               // a collapsed e1 is neither collapsed again nor a henchman
               if(removes.contains(e1)) {
                  // Once e1 is collapsed, the remaining parallel edges are not compared with it.
                  break; }
            }
         }
      }
      // Removal is deferred until the iteration over edgeSet has ended.
      graph.removeAllEdges(removes);
   }
  
   //---------------------------------------------------------- RCvertices - - - - - - - - - - - - -
   /**
    * Adds a vertex for each point of interest of the given transitions, built from its expected and
    * dynamic operational states. Ends with a chronic instance holding more than one state are skipped.
    * Returns the vertices that were newly added.
    */
   private HashSet<Set<CEq_state>> addVrtxs(List<? extends CEq_transition> trnstns) {
      // Only vertices that addVertex reports as new are collected; a vertex already present is not
      // returned.
      HashSet<Set<CEq_state>> newVs = new HashSet<>();
         
      // collect expected and dynamic states per instance
      // ................................................................................................
      for(CEq_transition trn :trnstns) {
         ends:
         for(CEq_enums.ENDPTS t_l :CEq_enums.ENDPTS.values()) {
            if(!trn.isPoI(t_l)) { 
               continue; }

            // there are components present at that end
            // ...............................................................................
            HashMap<CEq_instance, HashSet<CEq_state>> subVrtx = new HashMap<>();
            for(CEq_enums.TRSTN_PRVNC t_p :CEq_enums.TRSTN_PRVNC.values()) {
               // Only expected and dynamic provenances count; components of other provenances add
               // no states.
               if(t_p==CEq_enums.TRSTN_PRVNC.expct || t_p==CEq_enums.TRSTN_PRVNC.dynmc) {
                  for(CEq_cmpnt cmpnt :trn.vacuoCmpnts(t_l, t_p, CEq_enums.OPRTN_STATUS.oprtnl)) { 
                     HashSet<CEq_state> subInst = subVrtx.get(cmpnt.state().instnc());
                     if(subInst==null) {
                        subInst = new HashSet<>();
                        subVrtx.put(cmpnt.state().instnc(), subInst);
                     }
                     subInst.add(cmpnt.state());
            }  }  }
            // For example, a chronic instance with two operational states at that end skips the
            // whole end, and the transition's other end is still examined.
            for(CEq_instance inst :subVrtx.keySet()) {
               if(inst.mdlts().chrncSltn()==CEq_enums.MDLT_CHRNC.chrnt 
               && subVrtx.get(inst).size() > 1) { 
                  continue ends; }
            }
            // ...........................................................................
            Set<CEq_state> vrtx = new TreeSet<>();
            for(HashSet<CEq_state> stts :subVrtx.values()) {
               vrtx.addAll(stts); }

            if(super.addVertex(vrtx, CEq_enums.VERTEX.std)) {
               newVs.add(vrtx);
      }  }  }

      return newVs;
   }
   
   //---------------------------------------------------------- validate - - - - - - - - - - - - - -
   /**
    * Validates residual only.
    */
   @Override
   public boolean finalzdCstn(CEq_causation e) {
      // without residual supply the causation is postponed and retried in consolidate
      if(residVldtn==CEq_enums.RESID_VLDTN.least && !residSuppld(e)) {
         // Postponing happens only in least mode; consolidate later retries the causation once its
         // suppliers exist.
         postponedCstns.add(e); 
         return false;
      }

      // In great mode every causation is accepted here, and unsupplied ones are pruned in
      // consolidate.
      return true;
   }
   
   //---------------------------------------------------------- residSuppld - - - - - - - - - - - - -
   private boolean residSuppld(CEq_causation e) {
      // Both ends must be supplied; an end that is not a point of interest or has no implicates
      // counts as supplied.
      return (residSuppld(e, CEq_enums.ENDPTS.srce) && residSuppld(e, CEq_enums.ENDPTS.sink)); }
   private boolean residSuppld(CEq_causation e, CEq_enums.ENDPTS t_l) {
      if(!e.trnstn().isPoI(t_l)) {
         return true; }
      if(e.implcts(t_l).isEmpty()) {
         return true; }

      // get suppliers
      // .......................................................................................
      Set<CEq_causation> validFeeds = new HashSet<>();
      // With inflOnlySpplrs set, only incoming edges whose transition has the same influence can
      // supply.
      if(e.inflOnlySpplrs()) {
         for(CEq_causation s :graph.incomingEdgesOf(e.sltn(t_l))) {
            if(e.trnstn().infl().equals(s.trnstn().infl())) {
               validFeeds.add(s); }
         }
      } else {
         validFeeds.addAll(graph.incomingEdgesOf(e.sltn(t_l))); }

      if(residVldtn==CEq_enums.RESID_VLDTN.least) {
         validFeeds.remove(e); } // a causation does not supply itself

      // - power set
      // ................................................................................................
      Iterator<Set<CEq_causation>> it = new PowerSetIterator<>(validFeeds);
      // Each subset of the feeds is tested in turn; the empty subset never succeeds, because e has
      // at least one implicate at this end and an empty union cannot contain it.
      while(it.hasNext()) {
         Set<CEq_causation> feeders = it.next();
         // A positive maxSpplrs ends the search with false at the first subset larger than it, so
         // later subsets are not examined; zero or less sets no limit.
         if(e.maxSpplrs() > 0) {
            if(feeders.size() > e.maxSpplrs()) {
               return false; }
         }

         Set<CEq_state> implcts = new HashSet<>();
         Set<CEq_state> inhbtrs = new HashSet<>();
         for(CEq_causation f :feeders) {
            implcts.addAll(f.implcts(CEq_enums.ENDPTS.sink));
            for(CEq_enums.RGLTR_ORDR ordr :CEq_enums.RGLTR_ORDR.values()) {
               inhbtrs.addAll(f.inhbtrs(CEq_enums.ENDPTS.sink, ordr)); }
         }

         // Example: e needs {a} and inhibits {c} directly; f1 implies {a} and inhibits {b}, f2
         // inhibits {a}. The subset {f1, f2} fails because a is both implied and inhibited, while
         // {f1} alone succeeds.
         if(Collections.disjoint(implcts, inhbtrs)) { // only if the suppliers don't contradict each other
            if(implcts.containsAll(e.implcts(t_l))
            && Collections.disjoint(inhbtrs, e.implcts(t_l))
            && Collections.disjoint(implcts, e.inhbtrs(t_l, CEq_enums.RGLTR_ORDR.direct))
            && Collections.disjoint(implcts, e.inhbtrs(t_l, CEq_enums.RGLTR_ORDR.indrct))
            ) {
               return true; }
         }
      }

      // Reached when no subset of the feeds both agrees internally and covers the implicates
      // without conflict.
      return false; }
}
