/*
 * Builds a synchronization diagram on top of a base diagram: each vertex is a set of base nodes
 * from one physical compartment, plus compartment 0, that may be active together, and base
 * causations are lifted onto edges between such vertices. The constructor copies the base
 * diagram's process and groupings and indexes each state to the base nodes holding it, then calls
 * dtrmnGraph and dtrmnEqs in that order. dtrmnGraph tries collections of grouping equivalences in
 * each compartment, filters them by the chosen coherence and maximality modes, completes them into
 * vertices and lifts edges. It also records desustained vertices, which dtrmnEqs skips when it
 * lifts the groupings' equivalences onto vertices and replaces grping.
 */
package net.sourceforge.lanlalio.D_inSum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_enums.CEq_STAGES;
import net.sourceforge.lanlalio.CEq_enums.CEq_SYNC;
import net.sourceforge.lanlalio.CEq_enums.ENDPTS;
import net.sourceforge.lanlalio.CEq_enums.MDLT_CHRNC;
import net.sourceforge.lanlalio.CEq_enums.NODE_CNNCT;
import net.sourceforge.lanlalio.CEq_enums.RGLTR_ORDR;
import net.sourceforge.lanlalio.CEq_enums.TRSTN_SBST;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;
import net.sourceforge.lanlalio.misc.utils.PowerSetIterator;

import org.jgrapht.DirectedGraph;
import org.jgrapht.EdgeFactory;
import org.jgrapht.alg.StrongConnectivityInspector;
import org.jgrapht.alg.TransitiveClosure;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.DirectedSubgraph;
import org.jgrapht.graph.SimpleDirectedGraph;

/** Diagram whose vertices are synchronizations (sets of nodes) of a base diagram. */
public class CEq_syncDgrm extends CEq_diagram
{
  /**
   * Maximality mode: cmpct compares accepted collections by their node sets, dsprs by the
   * collections themselves; any other value keeps every accepted collection.
   */
  private CEq_enums.SYNC_MAX sys_max;
  /**
   * Coherence mode used by dtrmnGraph: ortho forbids several states of one coherent instance in a
   * combination and requires separate components, while rcncl requires equivalences to overlap on
   * shared instances.
   */
  private CEq_enums.SYNC_COE sys_coe;

  /** Singleton vertices holding base nodes that belong to no synchronization. **/
  public final Set<Set<Set<CEq_state>>> nonSyncNodes = new HashSet();
  /** Sync vertices starting a lifted edge whose inhibitors are all suppressed. **/
  private final Set<Set<Set<CEq_state>>> desustainedSyncs = new HashSet();

  /**
   * Base diagram consulted for compartments, afflictions, seed modalities and the groupings that
   * are copied into grping before dtrmnEqs replaces them.
   */
  public CEq_diagram basedgrm;
  /**
   * Graph whose vertices feed sttOcc and the equivalence filter and whose edges are lifted; it is
   * passed separately from basedgrm, whose own graph only sets compartCount.
   */
  private DirectedGraph<Set,? extends CEq_causation> basegraph;

  /** Name for purposes of interface display. **/
  private String name;
  /** Description of the stitch states without environment. **/
  private String noEnvInstnc = null;
  /** Size of the process seed space. **/
  private int seedSize = 0;

  /**
   * One more than the highest base compartment ID, so IDs 0 to compartCount-1 index the
   * per-compartment arrays; compartment-0 nodes may join the vertices of every compartment.
   */
  private int compartCount;
  /** Flags indexed by <code>CEq_SYNC</code> ordinal. */
  private boolean doSys[] ;

  /** Base nodes in which each state occurs. **/
  private final HashMap<CEq_state,HashSet<Set<CEq_state>>> sttOcc
    = new HashMap();

  public CEq_syncDgrm (CEq_diagram dgrm, DirectedGraph<Set,? extends CEq_causation>
    graph, CEq_enums.SYNC_MAX s_m,  CEq_enums.SYNC_COE s_c, boolean[] doS)
    {
      super();

      // Seed and stitch numbers, process and groupings come from the base diagram; grping is
      // replaced at the end of the constructor by dtrmnEqs.
      seedNmbr = dgrm.seedNmbr();
      stchNmbr = dgrm.stchNmbr();

      process = dgrm.process;
      grping = dgrm.grping;

      basedgrm = dgrm;
      basegraph = graph;

      sys_max = s_m;
      sys_coe = s_c;

      onlyDrctSust = dgrm.onlyDrctSust;

      // With a process, the name and the seed-space size come from it; without one, the file base
      // name is derived from the base diagram's.
      if (process!=null)
        {
          // Calls the inherited consolidate explicitly, because this class overrides consolidate
          // to do nothing.
          super.consolidate();
          name = process.spcfctn.name();

          noEnvInstnc = super.stchStates().toString();
          seedSize = process.seedSpace().size();
        }
      else
        {
          fnBase = dgrm.fnBase;
          // Example: a base fnBase of x_y_z gives x_y, then x, then x_sync[...]_adhoc; the base
          // name needs at least two underscores, or lastIndexOf gives -1 and substring throws.
          for (int i=0; i<2; i++)
          //       strip the last two suffixes
            fnBase = fnBase.substring(0,fnBase.lastIndexOf("_"));
          fnBase = fnBase+"_"+dgrmType()+"_adhoc";
          name = dgrm.name();
        }

      // Both modes and each enabled CEq_SYNC flag are recorded as attributes of the diagram.
      attrs.add(sys_coe);
      attrs.add(sys_max);

      // doS is kept as given and read by ordinal, so it needs one entry per CEq_SYNC value.
      doSys = doS;
      for (CEq_SYNC sys : CEq_SYNC.values())
        if (doSys(sys))
          attrs.add(sys.name());

      // Example: base compartment IDs 0 and 2 give a maximum of 2, so compartCount becomes 3 and
      // compartment 1 simply gets an empty candidate set.
      compartCount = 0;
      for (Set<CEq_state> node : dgrm.graph.vertexSet())
        {
          int nodeComp = dgrm.compartID(node);
          if (nodeComp>compartCount)
            compartCount = nodeComp;
        }
      compartCount ++;
      
      /* map each state to the base nodes containing it */
      HashSet<CEq_state> allStates = new HashSet();
      // sttOcc has to be filled before dtrmnGraph, which completes each vertex from the nodes
      // listed here; every state of a basegraph node gets an entry.
      for (Set<CEq_state> node : basegraph.vertexSet())
        allStates.addAll(node);
      for (CEq_state stt : allStates)
        sttOcc.put(stt, new HashSet());
      for (Set<CEq_state> node : basegraph.vertexSet())
        for (CEq_state stt : node)
          sttOcc.get(stt).add(node);

      // dtrmnGraph must run first: dtrmnEqs reads the finished vertex set and desustainedSyncs,
      // and both still read the base grping that dtrmnEqs finally replaces.
      dtrmnGraph();
      dtrmnEqs();
    }
  
  /**
   * Consolidation does nothing on the sync diagram and returns null; the constructor calls the
   * superclass version directly instead.
   */
  @Override
  public HashMap<CEq_causation,HashSet<CEq_causation>> consolidate ()
    { return null; }
  /**
   * Always returns null.
   */
  @Override
  public CEq_diagram clone () { return null; }

  @Override
  public String  dgrmDscrptn () { return "LanlaLio synchronization"; }
  @Override
  public String dgrmType ()
    { return "sync["+basedgrm.dgrmType()+"]"; }
  @Override
  public String noEnvDscrptn () { return noEnvInstnc; }
  @Override
  public String name () { return name; }
  @Override
  public int seedSize () { return seedSize; }

  /**
   * Reads the flag at the ordinal of sys in the array given to the constructor.
   */
  private boolean doSys (CEq_SYNC sys)
    { return doSys[sys.ordinal()]; }

  public int compartCount ()
    { return compartCount; }
  /** Accepts both base nodes and sync vertices (sets of base nodes). */
  @Override
  public int compartID (Set SSDnode)
    {
      // Only the first element decides the kind: if it is a state, the set is a base node and is
      // delegated; otherwise the first non-zero compartment among the vertex's nodes is returned,
      // and a vertex of compartment-0 nodes only, or an empty set, gives 0.
      for (Object elem : SSDnode)
        if (elem instanceof CEq_state)
          return basedgrm.compartID(SSDnode);
        else
          if (basedgrm.compartID((Set)elem)!=0)
            return basedgrm.compartID((Set)elem);
      return 0;
    }

  @Override
  public boolean expireAfflicted (Set n)
  //a sync vertex is afflicted if any constituent node is
    {
      // Expects a set of base nodes; true as soon as one of them is expire-afflicted in the base
      // diagram, false for an empty vertex.
      for (Set node : (Set<Set>)n)
        if (basedgrm.expireAfflicted(node))
          return true;
      return false;
    }
  @Override
  public boolean silenceAfflicted (Set n)
    {
      // Same rule for silence: one silence-afflicted base node makes the vertex afflicted.
      for (Set node : (Set<Set>)n)
        if (basedgrm.silenceAfflicted(node))
          return true;
      return false;
    }

  /** Adds the equivalences of grouping <code>s</code> whose first node is in the
   *  base graph, indexed by compartment. */
  private void gatherSyncEqs (CEq_enums.GRPING s, Set<Set<Set<CEq_state>>>[] eqs)
    {
      // Only the first node of each equivalence is tested against basegraph, and it alone picks
      // the compartment slot; an absent grouping adds nothing.
      if (grping(s)!=null)
        for (Set<Set<CEq_state>> eq : grping(s).eqs())
          {
            Set<CEq_state> node = eq.iterator().next();
            if (basegraph.vertexSet().contains(node))
              eqs[compartID(node)].add(eq);
          }
			}
    
  private void dtrmnGraph ()
  {
    // One candidate set per compartment, filled from the Min, AdH and Max groupings; the same
    // equivalence from two groupings is stored once.
    Set<Set<Set<CEq_state>>>[] eqs = new Set[compartCount()];

    for (int compart=0; compart<compartCount(); compart++)
      eqs[compart] = new HashSet();
    gatherSyncEqs(CEq_enums.GRPING.Min,eqs);
    gatherSyncEqs(CEq_enums.GRPING.AdH,eqs);
    gatherSyncEqs(CEq_enums.GRPING.Max,eqs);
    //nodes of non-zero compartments also count as singleton equivalences
    for (Set<CEq_state> node : basegraph.vertexSet())
      {
        int compart = compartID(node);
        if (compart!=0)  
          eqs[compart].add(Collections.singleton(node));
      }

    // A pseudograph allows loops and parallel edges, since several base edges can lift onto the
    // same pair of vertices.
    graph = new DirectedPseudograph(CEq_syncEdge.class);

    // Maps each base node to every vertex that contains it; edge lifting looks up both base
    // endpoints here.
    HashMap<Set<CEq_state>,Set<Set<Set<CEq_state>>>> nodeOccMap = new HashMap();
    HashSet<CEq_instance>[] compartInsts = new HashSet[compartCount];
    for (int compart=0; compart<compartCount(); compart++)
      {
        int instCount = 0;
        // With xhst, compartInsts[compart] gathers the instances of all candidate equivalences;
        // without it the entries stay null and instCount 0 disables the coverage test.
        if (doSys(CEq_SYNC.xhst))
          {
            compartInsts[compart] = new HashSet();
            for (Set<Set<CEq_state>> eq : eqs[compart])
              for (Set<CEq_state> node : eq)
                for (CEq_state stt : node)
                  compartInsts[compart].add(stt.instnc());
            instCount = compartInsts[compart].size();
          }
        /* accepted collections of equivalences, with their nodes and active states */
        ArrayList<Set<Set<Set<CEq_state>>>> prePoints = new ArrayList();
        // prePoints and preNodes are parallel lists, so index i in both describes the same
        // collection, as nonMaxes requires.
        ArrayList<Set<Set<CEq_state>>> preNodes = new ArrayList();
        HashMap<Set<Set<Set<CEq_state>>>,HashSet<CEq_state>> preStates = new HashMap();
          // Every subset of the candidates is tried, so the work grows as 2 to the power of the
          // number of candidates in the compartment.
          eqs_loop:
          for (Iterator<Set<Set<Set<CEq_state>>>> eqs_it = new PowerSetIterator(eqs[compart]);
            eqs_it.hasNext();)
            { Set<Set<Set<CEq_state>>> eqColl = eqs_it.next();

              //with xhst, every instance of the compartment must be covered
              if (eqColl.isEmpty() || 
                instCount > 0
                  && eqColl.stream().flatMap(s -> s.stream()).flatMap(s -> s.stream())
                     .map(s -> s.instnc()).distinct().count()<instCount)
                continue eqs_loop;

              // Example for ortho: equivalences {n1,n2} and {n3} give combinations n1+n3 and
              // n2+n3; if n1 holds state a and n3 holds state b of one coherent instance, the
              // whole collection is rejected.
              switch (sys_coe)
                {
                case ortho:
                  //no combination may hold several states of one coherent instance
                  ArrayList<Collection> ordrdColl = new ArrayList();
                  for (Set<Set<CEq_state>> eq : eqColl)
                    ordrdColl.add(new ArrayList(eq));
                  // Each cross-product row picks one node per equivalence, in the list order built
                  // just above.
                  for (List<Set<CEq_state>> cross : (new CEq_crossProduct()).crossProduct(
                      ordrdColl, Integer.MAX_VALUE, false))
                    {
                      HashMap<CEq_instance,HashSet<CEq_state>> mltplct = new HashMap();
                      for (Set<CEq_state> node : cross)
                        for (CEq_state stt : node)
                          {
                            HashSet<CEq_state> subMlt = mltplct.get(stt.instnc());
                            if (subMlt==null)
                              { subMlt = new HashSet(); mltplct.put(stt.instnc(), subMlt); }
                            subMlt.add(stt);
                          }
                      // An instance counts as coherent when it has no modalities or its chronicity
                      // solution is chrnt; other instances may hold several states.
                      for (CEq_instance inst : mltplct.keySet())
                        if ((inst.mdlts()==null
                          ||inst.mdlts().chrncSltn()==CEq_enums.MDLT_CHRNC.chrnt)
                          && mltplct.get(inst).size()>1)
                          continue eqs_loop;
                    } break;
                case rcncl:
                  //each pair of equivalences must overlap on every shared instance
                  ArrayList<HashMap<CEq_instance,HashSet<CEq_state>>> syncCntnt = new ArrayList();
                  for (Set<Set<CEq_state>> eq : eqColl)
                    {
                      HashMap<CEq_instance,HashSet<CEq_state>> eqCntnt = new HashMap();
                      syncCntnt.add(eqCntnt);
                      for (Set<CEq_state> node : eq)
                        for (CEq_state stt : node)
                          {
                            HashSet<CEq_state> subInst = eqCntnt.get(stt.instnc());
                            if (subInst==null) { subInst = new HashSet(); eqCntnt.put(stt.instnc(), subInst); }
                            subInst.add(stt);
                          }
                    }
                  for (int i=0; i<syncCntnt.size(); i++)
                    for (int j=i+1; j<syncCntnt.size(); j++)
                      for (CEq_instance iInst: syncCntnt.get(i).keySet())
                        {
                          HashSet<CEq_state> subJ = syncCntnt.get(j).get(iInst);
                          if (subJ!=null
                            && Collections.disjoint(syncCntnt.get(i).get(iInst), subJ))
                            continue eqs_loop;
                        }
                  break;
                }

              // nodes is the union of the collection's base nodes and actv the union of their
              // states; both describe the candidate vertex before completion.
              Set<Set<CEq_state>> nodes = new HashSet();
              for (Set<Set<CEq_state>> eq : eqColl) nodes.addAll(eq);
              
              HashSet<CEq_state> actv = new HashSet();
              for (Set<CEq_state> stt : nodes)
                actv.addAll(stt);

              switch (sys_coe)
                {
                case ortho :
                  //without edges inhibited by active states, each equivalence must stay its own component
                  DirectedSubgraph<Set<CEq_state>,CEq_causation> collGraph
                    = new DirectedSubgraph(basegraph, nodes, null);
                  // An edge is dropped if any of its inhibitors, at either endpoint and for any
                  // regulator order, is an active state of the collection.
                  HashSet<CEq_causation> inhbtd = new HashSet();
                  edges_loop:
                  for (CEq_causation e : collGraph.edgeSet())
                    for (ENDPTS lctn : CEq_enums.ENDPTS.values())
                      for (RGLTR_ORDR ordr : RGLTR_ORDR.values())
                        for (CEq_state inh : e.inhbtrs(lctn, ordr))
                          if (actv.contains(inh))
                            {
                              inhbtd.add(e);
                              continue edges_loop;
                            }
                  collGraph.removeAllEdges(inhbtd);
                  // Only the number of strongly connected components is compared with the number
                  // of equivalences, not which nodes form each one.
                  List<Set<Set<CEq_state>>> sccs
                    = (new StrongConnectivityInspector(collGraph)).stronglyConnectedSets();
                  if (sccs.size()!=eqColl.size()) continue eqs_loop;
                  break;
                case rcncl:
                  break;
                }

              // compartInsts[0] is non-null only under xhst, and then compartInsts[compart] has
              // been filled as well, so the lookup below finds a built set.
              if (compart!=0 && compartInsts[0]!=null)
              //instances of compartment 0 absent here count as fully active
                for (CEq_instance intraInst : compartInsts[0])
                  if (!compartInsts[compart].contains(intraInst))
                    actv.addAll(intraInst.states());

              // Accepted collections are recorded in parallel: prePoints and preNodes by index,
              // preStates keyed by the collection.
              prePoints.add(eqColl);
              preNodes.add(nodes);
              preStates.put(eqColl, actv);
            }
          
        // Example for cmpct: collections with nodes {n1} and {n1,n2} leave only the second; with
        // dsprs a collection drops out only when another holds all its equivalences and more.
        Set<Set<Set<Set<CEq_state>>>> maxPoints = new HashSet(prePoints);
        switch  (sys_max)
          {
          case cmpct :  maxPoints.removeAll(nonMaxes(prePoints, preNodes));  break;
          case dsprs : maxPoints.removeAll(nonMaxes(prePoints, prePoints));  break;
          }

        /* complete each point with all base nodes of this compartment (or 0)
         * whose states are all active */
        Set<Set<Set<CEq_state>>> cmpltPoints = new HashSet();
        for (Set<Set<Set<CEq_state>>> unit : maxPoints)
          {
            // A vertex takes every base node of compartment 0 or of this compartment whose states
            // are all active, so it can gain nodes beyond its equivalences; two collections that
            // complete alike yield one vertex.
            Set<Set<CEq_state>> comp = new HashSet();
            
            HashSet<CEq_state> unitStates = preStates.get(unit);
            for (CEq_state stt : unitStates)
              {
                Set<Set<CEq_state>> occs = sttOcc.get(stt);
                // States added for absent compartment-0 instances may lie in no basegraph node, so
                // their lookup can return null.
                if (occs!=null)
                  for (Set<CEq_state> node : occs)
                    {
                      int nCmprt = compartID(node);
                      // Nodes of the first equivalence of the tgA grouping are left out, unless
                      // that grouping is absent or has no equivalences.
                      if ((nCmprt==0 || nCmprt==compart)
                        && unitStates.containsAll(node)
                        && ((grping[CEq_enums.GRPING.tgA.ordinal()]==null
                          || grping[CEq_enums.GRPING.tgA.ordinal()].eqs().isEmpty())
                          || !grping[CEq_enums.GRPING.tgA.ordinal()].eqs().iterator().next().contains(node)))
                        comp.add(node);
                    }
              }
            cmpltPoints.add(comp);
          }
        
        // Each vertex is registered under all its base nodes before being added; adding a vertex
        // already present leaves the graph unchanged.
        for (Set<Set<CEq_state>> comp : cmpltPoints)
          {
            for (Set<CEq_state> subNode : comp)
              {
                if (!nodeOccMap.containsKey(subNode))
                  nodeOccMap.put(subNode, new HashSet());
                nodeOccMap.get(subNode).add(comp);
              }
            graph.addVertex(comp);
          }
      } //loop over physical compartments
      
    // Singletons are built both for nsync and for rchbl, which later keeps only those reachable
    // from synced vertices.
    if (doSys(CEq_SYNC.nsync) || doSys(CEq_SYNC.rchbl))
      {
        /* base nodes in no sync become singleton vertices */
        Set<Set<CEq_state>> cmpltNodes = new HashSet();
        cmpltNodes.addAll(nodeOccMap.keySet());
        // A base node counts as synced if any completed vertex of any compartment contains it.
        for (Object simpleNode : basegraph.vertexSet())
          if (!cmpltNodes.contains((Set<CEq_state>)simpleNode))
            {
              Set<Set<CEq_state>> singleton = new HashSet<>();
              singleton.add((Set<CEq_state>)simpleNode);
              if (!nodeOccMap.containsKey((Set<CEq_state>)simpleNode))
                nodeOccMap.put((Set<CEq_state>)simpleNode, new HashSet());
              nodeOccMap.get((Set<CEq_state>)simpleNode).add(singleton);
              graph.addVertex(singleton);
              nonSyncNodes.add(singleton);
            }
      }
          
    /* states of each vertex, grouped by instance */
    HashMap<Set<Set<CEq_state>>,HashMap<CEq_instance,HashSet<CEq_state>>> subNodes = new HashMap();
    // Used by the inhibition test: for each vertex, the states of its nodes grouped by instance.
    for (Set<Set<CEq_state>> liftdNode : graph.vertexSet())
        {
        HashMap<CEq_instance,HashSet<CEq_state>> subNd = new HashMap();
        subNodes.put(liftdNode, subNd);
        for (Set<CEq_state> node : liftdNode)
          for (CEq_state stt : node)
            {
              HashSet<CEq_state> subSchm = subNd.get(stt.instnc());
              if (subSchm == null) { subSchm = new HashSet(); subNd.put(stt.instnc(), subSchm); }
              subSchm.add(stt);
            }
        }

    /* lift each base edge onto every pair of vertices containing its endpoints */
    Set<Set<CEq_state>>[] endpts = new Set[ENDPTS.values().length];
    // endpts is reused for each candidate pair and always set before it is read.
    for (CEq_causation edge : basegraph.edgeSet())
      {
        // Seed modalities of the base edge's two endpoints, indexed by ENDPTS ordinal, read only
        // by the supp test.
        CEq_spec_seedMdlts[] mdlts = new CEq_spec_seedMdlts[ENDPTS.values().length];
        for (ENDPTS lctn : CEq_enums.ENDPTS.values())
          mdlts[lctn.ordinal()] = basedgrm.seedMdlts(edge.sltn(lctn));
        
        // A base endpoint missing from nodeOccMap lies in no vertex, so the edge is not lifted.
        Set<Set<Set<CEq_state>>> pssblStrts = nodeOccMap.get(edge.sltn(ENDPTS.srce));
        if (pssblStrts==null) continue;
        for (Set<Set<CEq_state>> start : pssblStrts)
          {
            Set<Set<Set<CEq_state>>> pssblStops = nodeOccMap.get(edge.sltn(ENDPTS.sink));
            if (pssblStops==null) continue;
            for (Set<Set<CEq_state>> stop : pssblStops)
              {
                // Three filters: without intr, distinct vertices are joined only if the source
                // vertex lacks the base sink node; a base self-loop is lifted only as a loop on
                // one vertex; and no edge leads from a compartment-0 vertex into another
                // compartment.
                if ((doSys(CEq_SYNC.intr) 
                    || (start.equals(stop) 
                    || !start.contains(edge.sltn(CEq_enums.ENDPTS.sink))))
                  && !(edge.sltn(ENDPTS.srce).equals(edge.sltn(ENDPTS.sink))
                    && !start.equals(stop))
                  && !(compartID(start)==0 && compartID(stop)!=0))
                  {
                  endpts[ENDPTS.srce.ordinal()] = start;
                  endpts[ENDPTS.sink.ordinal()] = stop;
                    
                  // inhbtd scores the lifted edge: 2 if the source vertex is inhibited, plus 1 if
                  // the sink is, giving 0 to 3.
                  int inhbtd = 0;
                  //an endpoint is inhibited if, for some instance, the inhibitors
                  //  cover all of that instance's states in the endpoint vertex
                  for (ENDPTS lctn : CEq_enums.ENDPTS.values())
                    {
                      Map<CEq_instance,HashSet<CEq_state>> inhbs = new HashMap();
                      for (RGLTR_ORDR ordr : RGLTR_ORDR.values())
                        {
                          Set<CEq_state> eInh = edge.inhbtrs(lctn,ordr);
                          // Between vertices of different compartments the endpoint's latent
                          // inhibitors count too; a copy is made so the base edge's set is not
                          // changed.
                          if (compartID(start)!=compartID(stop))
                            { eInh = new HashSet(eInh); eInh.addAll(edge.latentInh(lctn)); }
                          for (CEq_state inh : eInh)
                            {
                              HashSet<CEq_state> subInst = inhbs.get(inh.instnc());
                              if (subInst==null)
                                {
                                  subInst = new HashSet();
                                  inhbs.put(inh.instnc(),subInst);
                                }
                              subInst.add(inh);
                            }
                        }
                        
                      HashMap<CEq_instance,HashSet<CEq_state>> subEntts = subNodes.get(endpts[lctn.ordinal()]);
                      for (CEq_instance inst : inhbs.keySet())
                        if (subEntts.get(inst) != null
                          && inhbs.get(inst).containsAll(subEntts.get(inst)))
                          {
                            inhbtd+=lctn==ENDPTS.srce ? 2 : 1;
                            break;
                          }
                    }
                    
                  // The base endpoints' afflictions are compared with the vertex-level afflictions
                  // of an existing edge's endpoints to find an equivalent edge.
                  boolean insertOK = true;
                  boolean edgeExpire = basedgrm.expireAfflicted(edge.sltn(ENDPTS.srce));
                  boolean edgeSilence = basedgrm.silenceAfflicted(edge.sltn(ENDPTS.sink));
                  for (CEq_causation already : graph.getAllEdges(start,stop))
                    //an equivalent edge exists: weaken its requirements instead of adding another
                    if (edgeExpire == expireAfflicted(already.sltn(ENDPTS.srce))
                      && edgeSilence == silenceAfflicted(already.sltn(ENDPTS.sink)))
                      {
                        insertOK = false;
                        CEq_syncEdge alrSync = (CEq_syncEdge)already;
                        // Merging keeps the weaker requirement: the target stays required only if
                        // both edges require it, and the lower inhibition score wins.
                        if (already.trgtRequired() && !edge.trgtRequired())
                          alrSync.unsetTrgtRequired();
                        if (inhbtd<alrSync.inhbtd())
                          alrSync.resetInhbRequired(inhbtd);
                        break;
                      }
                  // The new edge receives the trgt flag, its score, and whether the process
                  // environment's ppRqstd holds for the Sys stage, which is false without a
                  // process.
                  if (insertOK)
                    graph.addEdge(start,stop,new CEq_syncEdge(edge,start,stop,
                      doSys(CEq_SYNC.trgt), inhbtd,
                      basedgrm.process!=null
                        && basedgrm.process.spcfctn.env().ppRqstd(CEq_STAGES.Sys)));

                  // Only newly inserted edges between distinct vertices are tested; an edge with
                  // no inhibitors leaves inhPrsrvd false, so its source vertex is marked
                  // desustained too.
                  if (doSys(CEq_SYNC.supp) && insertOK && !start.equals(stop)) 
                    {
                      /* sustained only if some inhibitor is not suppressed by another
                       *   state of its instance within the endpoint vertex */
                      boolean inhPrsrvd = false;
                      inhs_loop:
                      for (ENDPTS lctn : CEq_enums.ENDPTS.values())
                        for (RGLTR_ORDR ordr : RGLTR_ORDR.values())
                          for (CEq_state inh : edge.inhbtrs(lctn,ordr))
                            {
                              boolean supprssd = false;
                              // An inhibitor can be suppressed only if its chronicity at that
                              // endpoint is not mixed, or no modalities exist, and the base source
                              // node is not expire-afflicted.
                              boolean homgen =
                                (mdlts[lctn.ordinal()] == null
                                  || mdlts[lctn.ordinal()].chrnc (inh.instnc(),
                                    lctn==ENDPTS.srce ? NODE_CNNCT.outgo : NODE_CNNCT.incom,
                                    lctn, TRSTN_SBST.slvent) != MDLT_CHRNC.mixed);
                              if (homgen && !edgeExpire)
                                nodes_loop: for (Set<CEq_state> node : endpts[lctn.ordinal()])
                                  for (CEq_state stt : node)
                                    if (stt.instnc().equals(inh.instnc())
                                      && stt.instnc().level()==inh.instnc().level()
                                      && !stt.equals(inh))
                                      {
                                        supprssd = true;
                                        break nodes_loop;
                                      }
                              if (!supprssd)
                                {
                                  inhPrsrvd = true;
                                  break inhs_loop;
                                }
                            }
                      // A marked vertex is skipped by dtrmnEqs and so carries no lifted
                      // equivalence.
                      if (!inhPrsrvd)
                        desustainedSyncs.add(start);
                    }
                }
              }
          }
      }

    /* drop vertices not reachable from synced vertices */
    if (doSys(CEq_SYNC.rchbl))
      {
        // Synced vertices are all vertices except the singleton non-sync ones, and they are kept
        // whatever their edges.
        Set<Set<Set<CEq_state>>> syncdNodes = new HashSet(graph.vertexSet());
        syncdNodes.removeAll(nonSyncNodes);

        // Each edge object is a fresh integer from a counter, so every reachability edge is
        // distinct.
        class reachabilityFactory
          implements EdgeFactory<Set,Integer>
          {
            private int count = 0;
            @SuppressWarnings("unused")
            public reachabilityFactory () { }
            @Override
            public Integer createEdge(Set source, Set target)
              { return (count++); }
          }
        SimpleDirectedGraph<Set,Integer> reachability
          = new SimpleDirectedGraph<>(new reachabilityFactory());
        
        for (Set v : graph.vertexSet())
          reachability.addVertex(v);
        // Loops are skipped because a simple directed graph forbids them; a second edge between
        // the same pair is not added.
        for (CEq_causation e : graph.edgeSet())
          if (!e.sltn(ENDPTS.srce).equals(e.sltn(ENDPTS.sink)))
            reachability.addEdge(e.sltn(ENDPTS.srce),e.sltn(ENDPTS.sink));
        // After the closure each vertex reachable from a synced vertex is a direct successor of
        // it.
        TransitiveClosure.INSTANCE.closeSimpleDirectedGraph(reachability);

        Set<Set<Set<CEq_state>>> reachable = new HashSet(syncdNodes);
        for (Set<Set<CEq_state>> sN : syncdNodes)
          for (Integer e : reachability.outgoingEdgesOf(sN))
            reachable.add(reachability.getEdgeTarget(e));

        // Every vertex removed here is one of the non-sync singletons, so it leaves both the graph
        // and nonSyncNodes.
        Set<Set<Set<CEq_state>>> junk = new HashSet(graph.vertexSet());
        junk.removeAll(reachable);
        graph.removeAllVertices(junk);
        nonSyncNodes.removeAll(junk);
      }
  } // dtrmnGraph ()

  /** Anchors whose content is strictly contained in that of another anchor. */
  private static Set nonMaxes (ArrayList anchor, ArrayList<? extends Set> content)
    {
      // Returns anchors, not indices; equal contents never mark each other. Example: contents {a},
      // {a,b}, {b} mark the anchors at 0 and 2, since {a,b} holds each of them.
      Set nonMaxes = new HashSet();
      for (int i=0; i<anchor.size(); i++)
        {
          Object anchrI = anchor.get(i);
          // An anchor already marked is not used to mark others.
          if (nonMaxes.contains(anchrI)) continue;
          Set cntntI = content.get(i);
          for (int j=i+1; j<anchor.size(); j++)
            {
              Object anchrJ = anchor.get(j);
              Set cntntJ = content.get(j);
              if (nonMaxes.contains(anchrJ)
                || cntntI.equals(cntntJ))
                continue;
              else if (cntntI.containsAll(cntntJ))
                nonMaxes.add(anchrJ);
              else if (cntntJ.containsAll(cntntI))
                { nonMaxes.add(anchrI); break; }
            }
        }
      return nonMaxes;
    }

  /** Indexes the equivalences of grouping <code>g</code> by node, and collects
   *  the nodes of its prevent and collapse equivalences. */
  private void gatherLiftEqs (CEq_enums.GRPING g,
    Map<Set<CEq_state>,Set<Set<CEq_state>>>[] eqNodes,
    Set<Set<CEq_state>>[] preventNodes, Set<Set<CEq_state>>[] collapsNodes)
    {
      // An absent grouping leaves its slots null, which dtrmnEqs uses to skip it.
      if (grping(g)==null) return;

      eqNodes[g.ordinal()] = new HashMap();
      preventNodes[g.ordinal()] = new HashSet();
      collapsNodes[g.ordinal()] = new HashSet();

      for (Set<Set<CEq_state>> eq : grping(g).eqs())
        {
          // If a node lies in several equivalences of the grouping, the last one iterated is kept.
          for (Set<CEq_state> node : eq)
            eqNodes[g.ordinal()].put(node,eq);
          if (grping(g).preventEqs().contains(eq))
            preventNodes[g.ordinal()].addAll(eq);
          if (grping(g).collapsEqs().contains(eq))
            collapsNodes[g.ordinal()].addAll(eq);
        }
    }

  /** Lifts the groupings' equivalences onto the sync vertices. */
  private void dtrmnEqs ()
  {
    Map<Set<CEq_state>,Set<Set<CEq_state>>>[] eqNodes = new HashMap[CEq_enums.GRPING.values().length];
    Set<Set<CEq_state>>[] preventNodes = new HashSet[CEq_enums.GRPING.values().length];
    Set<Set<CEq_state>>[] collapsNodes = new HashSet[CEq_enums.GRPING.values().length];
    gatherLiftEqs(CEq_enums.GRPING.Max, eqNodes, preventNodes, collapsNodes);
    gatherLiftEqs(CEq_enums.GRPING.AdH, eqNodes, preventNodes, collapsNodes);
    gatherLiftEqs(CEq_enums.GRPING.Min, eqNodes, preventNodes, collapsNodes);

    // Each lifted equivalence is a one-vertex set holding that vertex, built once per vertex.
    HashMap<Set<Set<CEq_state>>,Set<Set>> singletons = new HashMap();
    for (Set comb : graph.vertexSet())
      {
        Set<Set> single = new HashSet();
        single.add(comb);
        singletons.put(comb, single);
      }

    CEq_syncEq[] systEqs = new CEq_syncEq[CEq_enums.GRPING.values().length];
    // Only Max, AdH and Min were gathered, so only they can get a CEq_syncEq; every other slot of
    // the new array stays null.
    for (CEq_enums.GRPING sust : CEq_enums.GRPING.values())
      if (eqNodes[sust.ordinal()]!=null)
        {
          Set<Set> liftedEqs = new HashSet();
          Set<Set> preventEqs = new HashSet();
          Set<Set> collapsEqs = new HashSet();
  
          //a vertex qualifies if each node with outgoing edges has its whole equivalence in it
          combs_loop:
          for (Set<Set<CEq_state>> comb : graph.vertexSet())
            {
              // Vertices marked desustained by dtrmnGraph never qualify.
              if (desustainedSyncs.contains(comb)) continue;
            
              // Nodes without outgoing base edges are exempt. Example: vertex {n1,n2} with n1 in
              // equivalence {n1,n3} fails unless n3 is also in it or n1 has no outgoing edges.
              for (Set<CEq_state> node : comb)
                if (!(basegraph.outDegreeOf(node)==0)
                  && (!eqNodes[sust.ordinal()].containsKey(node)
                    || !comb.containsAll(eqNodes[sust.ordinal()].get(node))))
                  continue combs_loop;

              liftedEqs.add(singletons.get(comb));
            }
              
          // A lifted equivalence prevents only if every base node of its vertex is a prevent node
          // of the grouping.
          prevent_loop:
          for (Set<Set<Set<CEq_state>>> singleton : liftedEqs)
            {
              for (Set<Set<CEq_state>> combEq : singleton)
                for (Set<CEq_state> node : combEq)
                  if (!preventNodes[sust.ordinal()].contains(node))
                    continue prevent_loop;
              preventEqs.add(singleton);
            }
              
          // It collapses as soon as one base node of its vertex is a collapse node.
          collaps_loop:
          for (Set<Set<Set<CEq_state>>> singleton : liftedEqs)
            {
              for (Set<Set<CEq_state>> combEq : singleton)
                for (Set<CEq_state> node : combEq)
                  if (collapsNodes[sust.ordinal()].contains(node))
                    {collapsEqs.add(singleton); continue collaps_loop;}
            }

          systEqs[sust.ordinal()] = new CEq_syncEq(graph,
            liftedEqs, preventEqs, collapsEqs);
          systEqs[sust.ordinal()].setDiagram(this);
        }
    
    // From here grping holds the sync equivalences, so later grping lookups on this diagram no
    // longer see the base groupings.
    grping = systEqs;
  }
    
}
