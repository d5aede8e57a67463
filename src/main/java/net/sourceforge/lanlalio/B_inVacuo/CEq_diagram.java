/*
 * Builds a directed pseudograph whose vertices are sets of states and whose edges are causations
 * derived from transitions, for one chosen seed environment and one stochastic combination.
 * Vertices enter through addVertex, which indexes each of their states by direction and connection
 * type in cnnctvtOcc. insertCstns then uses that index to pair vertices for each transition,
 * adapts the transition at vertices whose seed modality overrides standard connection, checks the
 * pair with the causation kernel and adds an edge. setSeedNmbr and setStchNmbr select the
 * environment and combination and insert the matching causations, and the dtrmn methods then
 * compute groupings from the finished graph into grping. Subclasses supply the type, descriptions
 * and clone, and can veto edges through finalzdCstn.
 */
package net.sourceforge.lanlalio.B_inVacuo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_reflexive;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_cstnKernel;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.C_inSitu.CEq_zgrvDgrm;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_adhEq;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_equilibrium;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_intpolGrp;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_maxEq;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_minEq;
import net.sourceforge.lanlalio.misc.io.CEq_dotGraph;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

import org.jgrapht.graph.DirectedPseudograph;

public abstract class CEq_diagram
{
	//	content
	public CEq_diagram	uniform = null;
	public CEq_1_perSpcfctn process;
	/**
	 * Both are -1 until an environment or combination is chosen, and while negative seedMdlts and
	 * stchStates return null; the Visual accessors report them 1-based.
	 */
	protected int	seedNmbr,stchNmbr;
	/**
	 * Maps each excluded node to FALSE until addVertex is asked for it, when it flips to TRUE; the
	 * key set never grows after construction.
	 */
	public HashMap<Set<CEq_state>, Boolean>		excldNodes = null;
	// the seeds refused as std vertices, which the environments that do not seed them take back
	private HashSet<Set<CEq_state>>	rfsdSeeds = new HashSet<Set<CEq_state>>();
	/**
	 * Loops and parallel edges are allowed, so a reflexive transition gives a self-loop and one
	 * pair of vertices can carry several causations.
	 */
	public DirectedPseudograph<Set, CEq_causation>	graph = null;
	/**
	 * One slot per GRPING value, indexed by ordinal; each stays null until its dtrmn method runs,
	 * and grping(s) just reads the slot.
	 */
	public CEq_equilibrium[]	grping = new CEq_equilibrium[CEq_enums.GRPING.values().length];
	//	auxiliary variable(s)
	private HashMap<CEq_state, HashSet<Set<CEq_state>>>[][]	cnnctvtOcc;
	public String fnBase;
	public String dot = null;
	public final ArrayList attrs = new ArrayList();
	public String attrsLabel = null;
	/**
	 * Passed on unchanged to the max, AdH and min equilibria.
	 */
	public boolean onlyDrctSust;

//	constructor(s)
	protected CEq_diagram()		{}

	public CEq_diagram(CEq_1_perSpcfctn ps)
	{ uniform = null;	process = ps;
		seedNmbr = stchNmbr = -1;
		excldNodes = new HashMap<Set<CEq_state>, Boolean>();
		for (Iterator<Set<CEq_state>> iter = process.exclds().iterator(); iter.hasNext();)
			excldNodes.put(iter.next(), Boolean.FALSE);

		graph = new DirectedPseudograph(CEq_causation.class);
		// For each direction and connection type, maps a state to every vertex containing it that
		// can connect that way; trnstn2cstns reads these maps to find candidate endpoints, so they
		// must stay in step with the graph's vertex set.
		cnnctvtOcc = new HashMap[CEq_enums.NODE_CNNCT.values().length][CEq_enums.CNNCTN_TYPE.values().length];
		for (CEq_enums.NODE_CNNCT nodeC : CEq_enums.NODE_CNNCT.values())
			for (CEq_enums.CNNCTN_TYPE cnncT : CEq_enums.CNNCTN_TYPE.values())
				cnnctvtOcc[nodeC.ordinal()][cnncT.ordinal()] = new HashMap<CEq_state, HashSet<Set<CEq_state>>>();

		fnBase = process.spcfctn.name()+"_"+"uniform-"+dgrmType()+"_run";
		onlyDrctSust = process.spcfctn.env().onlyDrctSust();
	}

	public CEq_diagram(CEq_diagram toBeCloned)
	{	uniform = toBeCloned.uniform;		process = toBeCloned.process;
		seedNmbr = toBeCloned.seedNmbr;			stchNmbr = toBeCloned.stchNmbr;
		// The maps, sets and graph are shallow clones, so the vertex sets themselves are shared
		// with the source diagram.
		excldNodes = (HashMap)toBeCloned.excldNodes.clone();
		rfsdSeeds = (HashSet)toBeCloned.rfsdSeeds.clone();
		graph = (DirectedPseudograph)toBeCloned.graph.clone();
		// One level deeper than the graph: each occurrence set is cloned, so adding or removing
		// vertices in the copy leaves the source's index intact. grping, dot, attrs and attrsLabel
		// start fresh from their field initializers.
		cnnctvtOcc = new HashMap[CEq_enums.NODE_CNNCT.values().length][CEq_enums.CNNCTN_TYPE.values().length];
		for (CEq_enums.NODE_CNNCT cnnct : CEq_enums.NODE_CNNCT.values())
			for (CEq_enums.CNNCTN_TYPE type : CEq_enums.CNNCTN_TYPE.values())
			{	cnnctvtOcc[cnnct.ordinal()][type.ordinal()] = new HashMap<CEq_state, HashSet<Set<CEq_state>>>();
				for (Iterator<CEq_state> stti = toBeCloned.cnnctvtOcc(cnnct, type).keySet().iterator(); stti.hasNext();)
				{	CEq_state stt = stti.next();
					cnnctvtOcc(cnnct, type).put(stt, (HashSet<Set<CEq_state>>)toBeCloned.cnnctvtOcc(cnnct, type).get(stt).clone());
				}
			}
		// Stays null until consolidate builds the name for this copy's environment and
		// combination.
		fnBase = null;
		onlyDrctSust = toBeCloned.onlyDrctSust;
	}

	public HashMap<CEq_causation, HashSet<CEq_causation>> consolidate()
	{	String	combIndctr = "";
		// Indicators appear only when there is more than one combination; e.g. 3 seed combinations
		// with seedNmbr 1 and 2 stochastic ones with stchNmbr 0 give "_e2c1", so fnBase becomes
		// name+"_e2c1_"+type+"_run".
		if (process.seedCombCount() > 1)	combIndctr += "e"+seedNmbrVisual();
		if (process.stchCombCount() > 1)	combIndctr += "c"+stchNmbrVisual();
		if (!combIndctr.isEmpty())			combIndctr = "_"+combIndctr;
		fnBase = process.spcfctn.name()+combIndctr+"_"+dgrmType()+"_run";
		// Returns null here.
		return (null);
	}
	public void setUniform(CEq_diagram uni)		{	uniform = uni; }
	/**
	 * A null filter inserts the combination's causations between every matching pair of vertices,
	 * not only seed ones.
	 */
	public void setStchNmbr(int i)		{	stchNmbr = i;		insertStchstcCstns(null);	}
	/**
	 * Adds the environment's seeds as seed vertices, for the cascade and the state space alike:
	 * addVertex refuses them as std vertices, and those that the uniform diagram took as std
	 * vertices first leave it with their edges. The other environments' seeds that it refused come
	 * back as std vertices, with their causations.
	 */
	public void setSeedNmbr(int j) {
		// Must be set before the vertex and causation calls below, since addVertex, seedMdlts and
		// adaptTrnstn all read seedNmbr.
		seedNmbr = j;

		if(process.seeds(seedNmbr)!=null) {

			// add seed vertices
			// --------------------------------------------------------------------------------------
			HashSet<Set<CEq_state>> seeded = new HashSet<>();
			for(Set<CEq_state> cd :process.seeds(seedNmbr)) {
				// removeVertex returns true only if the node was in the graph, and also drops its
				// edges; the node is then purged from every occurrence set so trnstn2cstns no
				// longer offers it as an endpoint.
				if(graph.removeVertex(cd)) {
					for(HashMap<CEq_state, HashSet<Set<CEq_state>>>[] occ :cnnctvtOcc) {
						for(HashMap<CEq_state, HashSet<Set<CEq_state>>> o :occ) {
							for(CEq_state stt :cd) {
								if(o.containsKey(stt)) { o.get(stt).remove(cd); } } } } } }
			for(Set<CEq_state> cd :rfsdSeeds) {
				// Seeds of this environment are skipped, and addVertex checks seeds(seedNmbr)
				// again with the new number, so a taken-back node is one no longer seeded.
				if(!process.seeds(seedNmbr).contains(cd) && addVertex(cd, CEq_enums.VERTEX.std)) {
					seeded.add(cd); } }
			HashSet<CEq_state> stchstcs = new HashSet<>();
			if(stchStates()!=null) {
				stchstcs.addAll(stchStates()); }

			seeds:
			for(Set<CEq_state> cd :process.seeds(seedNmbr)) {

				// skip seeds with a fixed instance whose state is not among the stochastic states
				for(CEq_state stt :cd) {
					if(stt.instnc().fixed() && !stchstcs.contains(stt) ) {
						continue seeds; }
				}
				// The node joins seeded even when addVertex returns false, for instance because it
				// is excluded or already present.
				addVertex(cd, CEq_enums.VERTEX.seed);
				seeded.add(cd);
			}
			// Causations are inserted only for pairs with at least one endpoint in seeded; with
			// nothing seeded the transition scan is skipped.
			if(!seeded.isEmpty()) {

				// insert uniform and stochastic causations for the seed and taken-back vertices
				// --------------------------------------------------------------------------------------
				insertUniformCstns(seeded);
				insertStchstcCstns(seeded);
			}
		}
	}
	public abstract String dgrmType();
	public abstract String dgrmDscrptn();
	public abstract String noEnvDscrptn();
	@Override
	public abstract CEq_diagram clone();
	public boolean finalzdCstn(CEq_causation e)		{	return (true);		}
	public int seedNmbr()	{	return (seedNmbr);	}
	public int stchNmbr()	{	return (stchNmbr);	}
	public int seedNmbrVisual()	{	return (seedNmbr+1);	}
	public int stchNmbrVisual()	{	return (stchNmbr+1);	}
	/**
	 * Nodes without a seed modality in the current environment count as compartment 0.
	 */
	public int compartID(Set node)
	{	CEq_spec_seedMdlts mdlt = seedMdlts(node);
		if (mdlt == null)		return 0;	else		return mdlt.compartID();
	}
	public String name()	{	return (process.spcfctn.name());	}
	public int seedSize()	{	return (process.seedSpace().size());	}
	public boolean expireAfflicted(Set n)
	{	CEq_spec_seedMdlts mdlt = seedMdlts(n);
		// False when no modality applies, so unseeded nodes are never afflicted.
		return ( (mdlt != null) && (mdlt.expireVisits() > 0) );	}
	public boolean silenceAfflicted(Set n)
	{	CEq_spec_seedMdlts mdlt = seedMdlts(n);
		return ( (mdlt != null) && (mdlt.silenceVisits() > 0) );	}

	//	auxiliary method(s)
	public HashMap<CEq_state, HashSet<Set<CEq_state>>> cnnctvtOcc(CEq_enums.NODE_CNNCT n_c, CEq_enums.CNNCTN_TYPE c_t)
	{	return (cnnctvtOcc[n_c.ordinal()][c_t.ordinal()]);	}
	/**
	 * Returns null when no environment is chosen, process is null or the environment has no
	 * modality map; otherwise the modality mapped to node, which may still be null.
	 */
	public CEq_spec_seedMdlts seedMdlts(Set<CEq_state> node)
	{	return ((seedNmbr >= 0) && (process != null) && (process.seedSpace().get(seedNmbr) != null) ? process.seedSpace().get(seedNmbr).get(node) : null);	}
	public Collection<CEq_spec_seedMdlts> mdltValues()
	{	return ((seedNmbr >= 0) && (process.seedSpace().get(seedNmbr) != null) ? process.seedSpace().get(seedNmbr).values() : null);	}
	public List<CEq_state> stchStates()
	{	return ((stchNmbr >= 0) && (process != null) ? process.stchSpace(stchNmbr) : null);	}

	//	output methods
	public CEq_equilibrium grping(CEq_enums.GRPING s)	{	return (grping[s.ordinal()]);		}
	public void dottifyIfRqstd()
	{	
		// The dot text is skipped only when outformats is an empty collection; a null process or
		// null outformats still builds it.
		if ((process == null) || (process.spcfctn.env().outformats() == null) || (!process.spcfctn.env().outformats().isEmpty()))
			dot = (new CEq_dotGraph(this)).dot();
	}
	public void dtrmnMaxEq()
	{
		grping[CEq_enums.GRPING.Max.ordinal()]
			= new CEq_maxEq(this, onlyDrctSust);
	}
	public void dtrmnAdHEq(HashSet<CEq_state> aI, HashSet<CEq_state> nI)
	{
		grping[CEq_enums.GRPING.AdH.ordinal()]
			= new CEq_adhEq(this, aI, nI, onlyDrctSust);
	}
	public void dtrmnMinEq()
	{	grping[CEq_enums.GRPING.Min.ordinal()]
			= new CEq_minEq(this, onlyDrctSust);	}
	public void dtrmnIPGrp()
	{	grping[CEq_enums.GRPING.Int.ordinal()]
			= new CEq_intpolGrp(this);	}
	public void dtrmnTgGrp(boolean all, boolean inst)
	{	if ( (this instanceof CEq_cascDgrm) || (this instanceof CEq_cstnSspc) || (this instanceof CEq_zgrvDgrm) )
		{
			//	isolated single-state nodes outside any compartment, grouped by instance
			HashMap<CEq_instance, Set<CEq_state>>	toggles = new HashMap<CEq_instance, Set<CEq_state>>();
			for (Iterator<Set> iter = graph.vertexSet().iterator(); iter.hasNext();)
			{	Set<CEq_state> node = iter.next();
				// A toggle is a single-state node in compartment 0 with no edges in either
				// direction.
				if ((compartID(node) == 0) && (node.size() == 1)
					&& (graph.inDegreeOf(node) == 0) && (graph.outDegreeOf(node) == 0))
				{
					CEq_state stt = node.iterator().next();
					Set<CEq_state>	subTggl = toggles.get(stt.instnc());
					if (subTggl == null)
					{	subTggl = new HashSet<CEq_state>();
						toggles.put(stt.instnc(), subTggl);
					}
					subTggl.add(stt);
				}
			}
			Set<Set<Set<CEq_state>>>	tgI = new HashSet<Set<Set<CEq_state>>>(),
										tgA = new HashSet<Set<Set<CEq_state>>>();
			// E.g. isolated {a1},{a2} of instance A and {b1} of B give tgA = {{{a1},{a2},{b1}}}
			// and tgI = {{{a1},{a2}},{{b1}}}; with no toggles both stay empty sets.
			if (!toggles.isEmpty())
			{	Set<Set<CEq_state>> aT;
				Set<Set<CEq_state>> iT;			
				Set<CEq_state> node;
				aT = new HashSet<Set<CEq_state>>();
				tgA.add(aT);
				for (Iterator<Set<CEq_state>> subIter = toggles.values().iterator(); subIter.hasNext();)
				{	Set<CEq_state> subTggl = subIter.next();
					iT = new HashSet<Set<CEq_state>>();
					tgI.add(iT);
						for (Iterator<CEq_state> iter = subTggl.iterator(); iter.hasNext();)
						{	CEq_state stt = iter.next();
							// The singleton equals the one-state vertex by set equality, so it
							// stands for that vertex.
							node = Collections.singleton(stt);
							aT.add(node);
							iT.add(node);
						}
				}
			}
			if (all)	grping[CEq_enums.GRPING.tgA.ordinal()] = new CEq_toggleGrp((Set) tgA);
			if (inst)	grping[CEq_enums.GRPING.tgI.ordinal()] = new CEq_toggleGrp((Set) tgI);
		}
	}

	//	algorithm-critical method(s)
	private boolean isConnectable(Set<CEq_state> v, CEq_enums.NODE_CNNCT n_c)
	{	return ( ((seedMdlts(v) != null) && (seedMdlts(v).cnnct(n_c) != null) )? seedMdlts(v).cnnct(n_c) : true);	}
	private boolean isStandardConnect(Set<CEq_state> v, CEq_enums.NODE_CNNCT n_c)
	{	return ((seedMdlts(v) != null) ? !seedMdlts(v).overrideMdlt(n_c) : true);	}
	private CEq_transition adaptTrnstn(CEq_transition trn, Set<CEq_state> srce, Set<CEq_state> trgt)
	{
		// Only when either end overrides its direction is a new transition built; otherwise the
		// original is returned and shared by every edge made from it.
		if ((!isStandardConnect(srce, CEq_enums.NODE_CNNCT.outgo))
			|| ((!isStandardConnect(trgt, CEq_enums.NODE_CNNCT.incom))))
		{	CEq_transition aTrn = trn.instance();
			aTrn.consolidate(new CEq_seededTrnstnBasis(trn, seedMdlts(srce), seedMdlts(trgt), srce, trgt));
			// An invalid adapted transition yields null, and trnstn2cstns then adds no edge for
			// this pair.
			if (aTrn.invalid())	{	return (null);	}
			HashSet<CEq_enums.MDLT_TRSEM> trSemColl = new HashSet<CEq_enums.MDLT_TRSEM>();
			if (seedMdlts(srce) != null)		trSemColl.add(seedMdlts(srce).trSem(CEq_enums.NODE_CNNCT.outgo));
			if (seedMdlts(trgt) != null)		trSemColl.add(seedMdlts(trgt).trSem(CEq_enums.NODE_CNNCT.incom));
			// Ends without a semantics contribute null, removed here; equal semantics at both ends
			// collapse, so push at source and push at target is one entry, not a conflict.
			trSemColl.remove(null);
			// Two different semantics, e.g. push at the source and pull at the target, end the run
			// with an inheritance error.
			if (trSemColl.size() > 1)
				CEq_feedback.exit(CEq_feedback.ERR.Inheritance_error, "causation conflict between seeds \""+srce+"\" and \""+trgt+": "+trSemColl);
			else if (trSemColl.size() == 1)
				for (Iterator<CEq_enums.MDLT_TRSEM> iter = trSemColl.iterator(); iter.hasNext();)
					switch(iter.next())
					{	case push		:	aTrn.cnfrmPoI(CEq_enums.ENDPTS.srce);
											break;
						case pull		:	aTrn.cnfrmPoI(CEq_enums.ENDPTS.sink);
											break;
						case pushpull	:	for (CEq_enums.ENDPTS l : CEq_enums.ENDPTS.values()) 
												aTrn.cnfrmPoI(l);
											break;
					}
			else
				for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
					if (trn.isPoI(t_l))
						aTrn.cnfrmPoI(t_l);
			return (aTrn);
		}
		return (trn);
	}

	/**
	 * Returns true only if the vertex is newly in the graph; excluded, refused and already present
	 * nodes give false, and then the occurrence maps are left as they were.
	 */
	public boolean addVertex(Set<CEq_state> vrtx, CEq_enums.VERTEX vm)
	{	if (excldNodes.containsKey(vrtx))
		{	excldNodes.put(vrtx, Boolean.TRUE);
			return (false);		}
		// A std vertex is refused if it is a seed of its environment (the first while none is set)
		// or has an overriding modality at either end.
		// Such nodes must be added with another VERTEX mode.
		if ((vm == CEq_enums.VERTEX.std) && (process != null) && (process.seeds(seedNmbr).contains(vrtx)))
			rfsdSeeds.add(vrtx);
		if ((vm == CEq_enums.VERTEX.std)
			&& (((process != null) && (process.seeds(seedNmbr).contains(vrtx)))
				|| ((!isStandardConnect(vrtx, CEq_enums.NODE_CNNCT.incom))
					||(!isStandardConnect(vrtx, CEq_enums.NODE_CNNCT.outgo)))))
		{	return (false);
		}
		// Skipping the index update for a present vertex keeps occurrence sets from being filled
		// twice.
		if (!graph.addVertex(vrtx))	return (false);
		{	CEq_enums.CNNCTN_TYPE type;
			for (CEq_enums.NODE_CNNCT cnnct : CEq_enums.NODE_CNNCT.values())
				if (isConnectable(vrtx, cnnct))
				{	type = (isStandardConnect(vrtx, cnnct))? 
							CEq_enums.CNNCTN_TYPE.standard : CEq_enums.CNNCTN_TYPE.nonStand;
					for (Iterator<CEq_state> iter = vrtx.iterator(); iter.hasNext();)
					{	CEq_state s = iter.next();
						if (!cnnctvtOcc(cnnct, type).containsKey(s))
							cnnctvtOcc(cnnct, type).put(s, new HashSet<Set<CEq_state>>());
						cnnctvtOcc(cnnct, type).get(s).add(vrtx);	}	}
		}
		return (true);
	}
	
	/**
	 * Inserts every structural status of each uniform influence's reactions; a null filter means
	 * all vertex pairs.
	 */
	void insertUniformCstns(Set<Set<CEq_state>> filter)
	{	for (CEq_elemtrInfl infl : process.infls(CEq_enums.INFL_STCH.uniform))
			for (CEq_enums.STRCTRL_STATUS stat : CEq_enums.STRCTRL_STATUS.values())
				insertCstns(infl.rctns(stat), stat, filter);	}
	void insertStchstcCstns(Set<Set<CEq_state>> filter)
	{	for (CEq_enums.STRCTRL_STATUS stat : CEq_enums.STRCTRL_STATUS.values())
			insertCstns(process.stchstcTrnstn(stchNmbr, stat), stat, filter);	}
	void insertCstns(Collection<? extends CEq_transition> trnstns, CEq_enums.STRCTRL_STATUS stat, Set<Set<CEq_state>> filter)
	{	for (CEq_enums.CNNCTN_TYPE ctSrce : CEq_enums.CNNCTN_TYPE.values())
			for (CEq_enums.CNNCTN_TYPE ctTrgt : CEq_enums.CNNCTN_TYPE.values())
				if ((stat == CEq_enums.STRCTRL_STATUS.incld) || (ctSrce != CEq_enums.CNNCTN_TYPE.standard) || (ctTrgt != CEq_enums.CNNCTN_TYPE.standard))
					for (Iterator<? extends CEq_transition> iter = trnstns.iterator(); iter.hasNext();)
						trnstn2cstns(iter.next(), ctSrce, ctTrgt, filter);
	}	private void trnstn2cstns(CEq_transition trn, CEq_enums.CNNCTN_TYPE ctSrce, CEq_enums.CNNCTN_TYPE ctTrgt, Set<Set<CEq_state>> filter)
	{
		// The source reactee state picks vertices that can emit with type ctSrce, the sink reactee
		// those that can receive with type ctTrgt; with no candidate on either side nothing is
		// added.
		HashSet<Set<CEq_state>> pssblSrces = cnnctvtOcc(CEq_enums.NODE_CNNCT.outgo, ctSrce).get(trn.basis().rctee(CEq_enums.ENDPTS.srce));
		HashSet<Set<CEq_state>> pssblTrgts = cnnctvtOcc(CEq_enums.NODE_CNNCT.incom, ctTrgt).get(trn.basis().rctee(CEq_enums.ENDPTS.sink));
		if ( (pssblSrces == null) || (pssblSrces.isEmpty()) || (pssblTrgts == null) || (pssblTrgts.isEmpty()) )
				return;
		for (Iterator<Set<CEq_state>> srceIter = pssblSrces.iterator(); srceIter.hasNext();)
		{	Set<CEq_state> srce = srceIter.next();
			for (Iterator<Set<CEq_state>> trgtIter = pssblTrgts.iterator(); trgtIter.hasNext();)
			{	Set<CEq_state> trgt = trgtIter.next();
				// The filter keeps a pair if either endpoint is in it, so edges between a seeded
				// and an unseeded vertex are created too.
				if ((filter != null) && ((!filter.contains(srce)) && (!filter.contains(trgt))) )	continue;
				CEq_transition rlvntTrn = adaptTrnstn(trn, srce, trgt);
				if ( (rlvntTrn != null)
					&& (!((trn.basis() instanceof CEq_reflexive) && (!srce.equals(trgt)))) )
				{	Set<CEq_state>[] sltns = new Set[CEq_enums.ENDPTS.values().length];
					sltns[CEq_enums.ENDPTS.srce.ordinal()] = srce;
					sltns[CEq_enums.ENDPTS.sink.ordinal()] = trgt;
					//solution arguments
					HashSet<CEq_state>[] slvnts = CEq_cstnKernel.checkCstn(rlvntTrn, sltns);
					if (slvnts != null)
					{	CEq_causation cstn = new CEq_causation(process.spcfctn.env(), rlvntTrn, sltns, slvnts);
						// The base hook accepts every causation, and subclasses may reject some;
						// an accepted one becomes a new parallel edge even if the pair already has
						// others.
						if (finalzdCstn(cstn))
							graph.addEdge(srce, trgt, cstn);	}				}
			}
		}
	}
}
