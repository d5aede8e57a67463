/*
 * Builds a state space for one compartment: each node combines one state from each instance and
 * each toggle group, and edges lead to the combinations the pressurized causations of the viewer
 * graph can reach. Per node it gathers the in-compartment arcs whose situations are fully present,
 * passes them through CEq_simulation.pressurize and groups the resulting head states by instance.
 * It marks the edges where each instance that can change does change, then computes the maximal
 * equilibria and stores a CEq_maxChangeEq grouping built from those marked edges.
 */
package net.sourceforge.lanlalio.D_inSum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.C_inSitu.CEq_simulation;
import net.sourceforge.lanlalio.C_inSitu.CEq_zgrviewer;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;

import org.jgrapht.graph.DirectedPseudograph;

/**
 *  State space of the coextension of instances and toggles within one compartment.
 */
public class CEq_coextSspc extends CEq_diagram {

	public String label;
	
	private String noEnvInstnc = null;
	@Override
	public String noEnvDscrptn() { return noEnvInstnc; }

	private int seedSize = 0;
	@Override
	public int seedSize() { return seedSize; }
	
	@Override public HashMap<CEq_causation, HashSet<CEq_causation>> consolidate() { return null; }

	/**
	 * Every node reports this one compartment, so the inherited compartment-0 check admits groups
	 * only when cmprt is 0.
	 */
	@Override public int compartID(Set node) { return compart; }

	private int compart;
	private HashSet<CEq_coextEdge> maxChangeEdges = new HashSet<CEq_coextEdge>(); 

	/**
	 * Builds the state space: one node per combination of states of the
	 * instances and toggles, one edge per reachable change.
	 * 
	 * @param insts:
	 *            instances whose states make up the nodes
	 * @param toggles:
	 *            further state groups making up the nodes
	 * @param cmprt:
	 *            the compartment considered
	 */
	public CEq_coextSspc(CEq_zgrviewer plugin, HashSet<CEq_instance> insts, HashMap<CEq_instance, Collection<CEq_state>> toggles, int cmprt) {

		onlyDrctSust = true;
		// Dropping two underscore segments turns "net_a_b.dot" into "net", then
		// "net_coextSS_adhoc"; a name with fewer than two '_' makes substring throw.
		fnBase = plugin.filename;
		// strip the last two '_' segments
		for ( int i = 0; i < 2; ++i )
			fnBase = fnBase.substring(0, fnBase.lastIndexOf("_"));
		fnBase += ("_" + dgrmType() + "_adhoc");

		this.label = "";

		// Texts are joined with <BR/> between them, with none after the last.
		for ( int i = 0; i < plugin.dgrmTexts.length - 1 ; ++i )
			this.label += (plugin.dgrmTexts[i].getText() + "<BR/>");

		if ( plugin.dgrmTexts.length > 0 )
			this.label += plugin.dgrmTexts[plugin.dgrmTexts.length-1].getText();

		if ( this.label.isEmpty() )
			this.label = "[no details found]";
		
		this.compart = cmprt;
		attrsLabel = Integer.toString(compart);

		attrs.addAll(insts);
		attrs.addAll(toggles.values());

		// A pseudograph accepts loops and parallel edges, though loops are never added here
		// because the unchanged combination is skipped.
		graph = new DirectedPseudograph(CEq_coextEdge.class);
		
		ArrayList<Collection> nodeElements = new ArrayList<Collection>(); 
		for ( CEq_instance i : insts )
			nodeElements.add(i.states());
			
		for ( Collection<CEq_state> subTggl : toggles.values() )
			nodeElements.add(subTggl);
			
		for ( List states : (new CEq_crossProduct()).crossProduct(nodeElements, Integer.MAX_VALUE, false) ) {
				
			TreeSet<CEq_state> node = new TreeSet<CEq_state>(states);
			graph.addVertex(node);
		}

		Set<LEdge> cstnEdges = new HashSet<LEdge>();
		// One map per compartment is allocated, but only the slot of this compartment is filled
		// below.
		HashMap<CEq_instance, Collection<CEq_state>>[] cstnEntts = (HashMap<CEq_instance, Collection<CEq_state>>[])new HashMap[plugin.vertexInfo.compartCount];
		for ( int i = 0 ; i < plugin.vertexInfo.compartCount; ++i )
			cstnEntts[i] = new HashMap<CEq_instance, Collection<CEq_state>>();
		HashMap<CEq_instance, HashSet<CEq_state>> changes = new HashMap<CEq_instance, HashSet<CEq_state>>();
		for ( CEq_instance i : insts )
			changes.put(i, new HashSet<CEq_state>());
		for ( CEq_instance i : toggles.keySet() )
			changes.put(i, new HashSet<CEq_state>());
	
		plugin.trcePanel.visibleAppend("CONFLICT RESOLUTIONS: " + compart, true);			
		HashSet<CEq_state> maxChange = new HashSet<CEq_state>();
		for ( Set<CEq_state> node : graph.vertexSet() ) {
			
			// Entries are overwritten node by node, so the map reflects the current node's states.
			for ( CEq_state stt : node )
				cstnEntts[compart].put(stt.instnc(), Collections.singleton(stt));

			// These scratch collections are reused across nodes and must be emptied before each
			// one.
			cstnEdges.clear();
			for ( CEq_instance i : insts )
				changes.get(i).clear();
			for ( CEq_instance i : toggles.keySet() )
				changes.get(i).clear();

			for ( CEq_state stt : node )
				for ( LNode sits : plugin.vertexInfo.enttOcc(stt) ) {
					// A situation contributes only when all of its states are present in the
					// current node.
					if ( !node.containsAll(plugin.vertexInfo.content(sits)) )
						continue;
					// Only arcs the visualization does not mark implied, with tail and head both
					// in this compartment, are kept.
					for ( LEdge e : sits.getOutgoingArcs() )
						if ( !plugin.visualization.isImplied(e)
								&&      compart == plugin.vertexInfo.compartID(e.getTail()) 
									&&  compart == plugin.vertexInfo.compartID(e.getHead()) )
							cstnEdges.add(e);
				}

			for ( LEdge e : CEq_simulation.pressurize(plugin, cstnEdges, cstnEntts) )
				for ( CEq_state stt : plugin.vertexInfo.content(e.getHead()) )
					changes.get(stt.instnc()).add(stt);

			plugin.trcePanel.visibleAppend("* " + node, true);
			plugin.trcePanel.visibleAppend("\t", true);
			for ( Set<CEq_state> sub : changes.values() )
				plugin.trcePanel.visibleAppend(sub.toString(), false);
			
			// For each state, maxChange gets the other states its instance can reach, or the state
			// itself when none are reachable; the state is then put back so targets may also keep
			// it. Example: A at a0 reaching a1, B at b0 reaching nothing gives targets {a1,b0} and
			// {a2,b0}... with a2 reachable too, maxChange {a1,a2,b0}, and both edges are maximal.
			maxChange.clear();
			for ( CEq_state stt : node ) {
				Set<CEq_state> sub = changes.get(stt.instnc());
				sub.remove(stt);
				if ( sub.isEmpty() )
					sub.add(stt);
				maxChange.addAll(sub);
				sub.add(stt);
			}

			ArrayList<Collection> trgtElements = new ArrayList<Collection>(changes.values()); 
			for ( List target : (new CEq_crossProduct()).crossProduct(trgtElements, Integer.MAX_VALUE, false) ) {
				Set<CEq_state> trgt = new HashSet<CEq_state>(target);

				// The unchanged combination would loop back to the node, so it is skipped.
				if ( node.equals(trgt) )
					continue;

				CEq_coextEdge e = new CEq_coextEdge(node, trgt);
				// Sets compare by contents, so the HashSet target matches the TreeSet vertex
				// holding the same states.
				graph.addEdge(node, trgt, e);						

				if ( maxChange.containsAll(trgt) )
					maxChangeEdges.add(e);
			}
		}

		plugin.trcePanel.visibleAppend("", true);			
		
		dtrmnMaxEq();
		
		// The Min slot holds equilibria over the maximal-change edges alone; CEq_maxChangeEq reads
		// them through isMaxChange, so all edges must be marked before it is built.
		grping[CEq_enums.GRPING.Min.ordinal()] = new CEq_maxChangeEq(this);

	}

	
	@Override public CEq_diagram clone() {
		return null;
	}

	@Override
	public String dgrmDscrptn() { return "LanlaLio state space/coextension"; }

	@Override
	public String dgrmType() { return "coextSS"; }

	@Override
	public String name() {
		return "<FONT POINT-SIZE=\"18.0\">" + label + "</FONT>"; 
	}
	@Override
	public boolean expireAfflicted(Set n) { return false; }
	@Override
	public boolean silenceAfflicted(Set n) { return false; }
	
	public boolean isMaxChange(CEq_coextEdge e) { return maxChangeEdges.contains(e); }
}
