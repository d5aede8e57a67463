/*
 * Routes the ZGRViewer view's mouse and keyboard events for a plugin mode. While plugin.CEqMode is
 * on, modified presses on nodes gather nodes into pending sets and mark them unfilled, and the
 * next key release acts on whatever was gathered and then clears it. The gathered sets are
 * simulation select and deselect, sync, conflict and path. Key presses switch edge views, open
 * panels, show sync or coexistence diagrams, and start, stop or abandon the simulation. Unclaimed
 * events go to ZgrvEvtHdlr while ZGRVpassthrough is true, and keys 0 and 9 turn that forwarding
 * off and on.
 */
package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.engine.ViewPanel;
import fr.inria.zvtm.glyphs.DPath;
import fr.inria.zvtm.glyphs.Glyph;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.claribole.zgrviewer.ZGRViewer;
import net.claribole.zgrviewer.ZgrvEvtHdlr;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.D_inSum.CEq_coextSspc;
import net.sourceforge.lanlalio.D_inSum.CEq_syncDgrm;

class CEq_evtHdlr extends ZgrvEvtHdlr {
	/**
	 * Gives access to the shared model (vertexInfo, cstnInfo), the simulation, the panels and the
	 * silencing map that these handlers read and change.
	 */
	private CEq_zgrviewer plugin;

	/** Nodes picked for selection in the simulation; processed on key release. */
	private HashSet<LNode> simlSelectNodes = new HashSet<>();
	/** Nodes picked for deselection in the simulation; processed on key release. */
	private HashSet<LNode> simlDeslctNodes = new HashSet<>();

	/**
	 * Filled by systemsSync: the gathered nodes and the states that cover them. Krelease clears
	 * both after showing the sync diagram.
	 */
	private HashSet<LNode> syncSelectNodes = new HashSet<>();
	private HashSet<CEq_state> syncSelectStts = new HashSet<>();
	/**
	 * Filled by systemsCnfl: gathered nodes, free instances, covered states, and fixed instances
	 * mapped to their chosen states. Krelease turns them into a CEq_coextSspc and clears all four.
	 */
	private HashSet<LNode> cnflSelectNodes = new HashSet<>();
	private HashSet<CEq_instance> cnflSelectInsts = new HashSet<>();
	private HashSet<CEq_state> cnflSelectStts = new HashSet<>();
	private HashMap<CEq_instance,Collection<CEq_state>> cnflSelectTggls = new HashMap<>();

	/**
	 * A list rather than a set, because Krelease joins consecutive entries with edges; a node
	 * pressed twice appears twice.
	 */
	private ArrayList<LNode> pathSelectNodes = new ArrayList<LNode>();

	/** <i>passthrough</i> is true if events are passed on to ZgrvEvtHdlr. */
	private boolean ZGRVpassthrough = true;

	/**
	 * The base class receives the application's graphics manager and holds it as grMngr, which
	 * edge insertion and removal below rely on.
	 */
	CEq_evtHdlr(CEq_zgrviewer pg, ZGRViewer app) {
		super(app, app.getGraphicsManager());
		plugin = pg;
	}
	@Override
	public void press1(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e) {
	  // The press is dropped entirely, with nothing forwarded, while the tool palette is active or
	  // the view frame does not own focus.
	  if(	toolPaletteIsActive
			|| !((JFrame)plugin.zgrviewer.getGraphicsManager().getView().getFrame()).isFocusOwner()) {
		} else {
			// In CEq mode on a node, modifier 3 picks the node for the simulation, 2 starts sync
			// gathering and 1 starts conflict gathering.
			Glyph glyph = v.lastGlyphEntered();
			if(plugin.CEqMode && mod == 3 && glyph != null
					&& glyph.getOwner() instanceof LNode
					) {
				simlSelect((LNode)glyph.getOwner());}
			else if(plugin.CEqMode && mod == 2 && glyph != null
					&& glyph.getOwner() instanceof LNode
					) {
				systemsSync((LNode)glyph.getOwner());}
			else if(plugin.CEqMode && mod == 1 && glyph != null
					&& glyph.getOwner() instanceof LNode
					) {
				systemsCnfl((LNode)glyph.getOwner());}
			else {
				// Any other press in CEq mode goes to the base class's edit-mode handling. The
				// base press1 also runs when no glyph is under the cursor or CEq mode is off.
				if(plugin.CEqMode && ZGRVpassthrough) {
					super.pressInEditMode(v.lastGlyphEntered(), v.getVCursor(), super.grMngr.getGraphCamera(), mod);
				}
				if((v.lastGlyphEntered() == null || !plugin.CEqMode) && ZGRVpassthrough) {
					super.press1(v, mod, jpx, jpy, e);}
			}
		}
	}
	@Override
	public void release1(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.release1(v,mod,jpx,jpy,e);}}
	@Override
	public void click1(ViewPanel v,int mod,int jpx,int jpy,int clickNumber,MouseEvent e){
		// In CEq mode, clicks reach the base class only while the tool palette is active.
		if(!plugin.CEqMode || toolPaletteIsActive) {
			if(ZGRVpassthrough) {super.click1(v,mod,jpx,jpy,clickNumber,e);}
		}}
	@Override
	public void press2(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.press2(v,mod,jpx,jpy,e);}}
	@Override
	public void release2(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.release2(v,mod,jpx,jpy,e);}}
	@Override
	public void click2(ViewPanel v,int mod,int jpx,int jpy,int clickNumber,MouseEvent e){
		if(ZGRVpassthrough) {super.click2(v,mod,jpx,jpy,clickNumber,e);}}
	@Override
	public void press3(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e){
	  // Unlike press1, this only checks focus; the tool palette state does not stop it.
	  if(!((JFrame)plugin.zgrviewer.getGraphicsManager().getView().getFrame()).isFocusOwner()) {return;}
			Glyph glyph = v.lastGlyphEntered();
			if(plugin.CEqMode && mod == 3 && glyph != null
					&& glyph.getOwner() instanceof LNode) {
				simlDeslct((LNode)glyph.getOwner());}
			else if(plugin.CEqMode && mod == 2) {
				hardToggle(v,glyph);}
			else if(plugin.CEqMode && (mod == 1||mod == 5) && glyph != null
					&& glyph.getOwner() instanceof LNode
					) {
				softToggle((LNode)glyph.getOwner());}
			else if(ZGRVpassthrough) {
				super.press3(v,mod,jpx,jpy,e);}
	}
	@Override
	public void release3(ViewPanel v,int mod,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.release3(v,mod,jpx,jpy,e);}}
	@Override
	public void click3(ViewPanel v,int mod,int jpx,int jpy,int clickNumber,MouseEvent e){
		if(ZGRVpassthrough) {super.click3(v,mod,jpx,jpy,clickNumber,e);}}
	@Override
	public void mouseMoved(ViewPanel v,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.mouseMoved(v,jpx,jpy,e);}}
	@Override
	public void mouseDragged(ViewPanel v,int mod,int buttonNumber,int jpx,int jpy,MouseEvent e){
		if(ZGRVpassthrough) {super.mouseDragged(v,mod,buttonNumber,jpx,jpy,e);}}
	@Override
	public void mouseWheelMoved(ViewPanel v,short wheelDirection,int jpx,int jpy,MouseWheelEvent e){
		if(ZGRVpassthrough) {super.mouseWheelMoved(v,wheelDirection,jpx,jpy,e);}}
	@Override
	public void enterGlyph(Glyph g) {
		// The base class's glyph enter and exit handling is skipped in CEq mode unless the tool
		// palette is active.
		if(toolPaletteIsActive || !plugin.CEqMode) {
			super.enterGlyph(g);
		}
	}
	@Override
	public void exitGlyph(Glyph g) {
		if(toolPaletteIsActive || !plugin.CEqMode) {
			super.exitGlyph(g);
		}
	}

	@Override
	public void Ktype(ViewPanel v,char c,int code,int mod,KeyEvent e) {
		if(ZGRVpassthrough) {super.Ktype(v,c,code,mod,e);}
		}
	@Override
	public void Kpress(ViewPanel v,char c,int code,int mod,KeyEvent e) {
		// The mode is read once, so every branch below sees the same value.
		boolean isCEqMode = plugin.CEqMode;
		// R rebuilds the diagram from every node and shows it through reZGRV with the flag set to
		// true.
		if(	code == KeyEvent.VK_R	&& mod == 3 && isCEqMode){
			CEq_zgrvDgrm zgrvD = new CEq_zgrvDgrm(plugin,plugin.vertexInfo.nodes());
			CEq_zgrviewer.reZGRV(zgrvD,true);}
		else if(code == KeyEvent.VK_S	&& mod == 2 && isCEqMode){
			// S with modifier 2 builds the sync diagram from every node, not just a gathered
			// subset.
			syncDgrm(plugin.vertexInfo.nodes());}
		else if(code == KeyEvent.VK_S	&& mod == 1 && isCEqMode){
			// S with modifier 1 builds a coexistence space over the whole model. States of
			// nullInst are skipped, fixed instances add all their states as toggles, and the rest
			// are free instances. Compartment 0 is passed.
			HashSet<CEq_instance> instances = new HashSet<>();
			HashMap<CEq_instance,Collection<CEq_state>> toggles
				= new HashMap<>();
			for(CEq_state stt : plugin.vertexInfo.states()) {
				if(stt.instnc() == CEq_channelState.nullInst) {continue;}
				if(stt.instnc().fixed()) {toggles.put(stt.instnc(), stt.instnc().states());}
				else {instances.add(stt.instnc());}}
			CEq_coextSspc cnflD = new CEq_coextSspc(plugin,instances,toggles,0);
			CEq_zgrviewer.reZGRV(cnflD,false);
			}
		else if(code == KeyEvent.VK_I	&& mod == 3 && isCEqMode){
			// Each edge-view key stores the view in plugin.edge_view, then restroke redraws the
			// edges to match it.
			plugin.edge_view = CEq_lib.EDGE_INFO.inflnc;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_V	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.varnce;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_W	&& mod == 3 && isCEqMode){
			// W highlights variance without changing edge_view.
			plugin.visualization.highlightVariance();}
		else if(code == KeyEvent.VK_B	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.bindng;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_N	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.stepno;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_P	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.plain;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_L	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.latentInh;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_D	&& mod == 3 && isCEqMode){
			plugin.edge_view = CEq_lib.EDGE_INFO.domains;
			CEq_visualization.restroke(plugin);}
		else if(code == KeyEvent.VK_O	&& mod == 3 && isCEqMode){
			// The control panel is centred on the viewer frame each time it is shown.
			plugin.ctrlPanel.setLocationRelativeTo((JFrame) plugin.zgrviewer.getGraphicsManager().getView().getFrame());
			plugin.ctrlPanel.setVisible(true);
			}
		else if(code == KeyEvent.VK_T	&& mod == 3 && isCEqMode){
			plugin.trcePanel.setLocationRelativeTo((JFrame) plugin.zgrviewer.getGraphicsManager().getView().getFrame());
			plugin.trcePanel.setVisible(true);
			}
		else if(code == KeyEvent.VK_0	&& mod == 3 && isCEqMode){ // lock the Pause/Trace pane in place
			// With passthrough off, every handler that checks it stops forwarding to ZgrvEvtHdlr,
			// and the default cursor is set. The CEq-mode node presses and key commands still
			// work.
			ZGRVpassthrough = false;
			plugin.trcePanel.setLocationRelativeTo((JFrame) plugin.zgrviewer.getGraphicsManager().getView().getFrame());
			plugin.trcePanel.setVisible(true);
			plugin.trcePanel.setAlwaysOnTop(true);
			plugin.zgrviewer.getGraphicsManager().getView().setCursorIcon(Cursor.DEFAULT_CURSOR);
			}
		else if(code == KeyEvent.VK_9	&& mod == 3 && isCEqMode){ // unlock the Pause/Trace pane from its location
			// Restores forwarding and the custom cursor. The trace pane stays visible but is no
			// longer kept on top.
			ZGRVpassthrough = true;
			plugin.trcePanel.setAlwaysOnTop(false);
			plugin.zgrviewer.getGraphicsManager().getView().setCursorIcon(Cursor.CUSTOM_CURSOR);
			}

		else if(code == KeyEvent.VK_ESCAPE) {
		  //	Ktype for key ESC is 27
			if(mod == 3 || plugin.simulation != null && ! plugin.simulation.isAlive()) {
				// ESC is handled whether or not CEq mode is on. Because && binds tighter than ||,
				// modifier 3 alone abandons the simulation, as does a simulation that exists but
				// is no longer alive. Otherwise execution is stopped.
				plugin.abandonSimulation();
			}
			else {plugin.stopExecution();}}
		else if(code == KeyEvent.VK_ENTER && isCEqMode){
			boolean slctd = false;
			// Enter restarts only when some compartment has selected states and a simulation
			// exists that has not expired. The old one is stopped before the new one starts.
			for(int i=0;i<plugin.vertexInfo.compartCount;i++) {
				slctd |= !plugin.simlSelectStts[i].isEmpty();}
			if(slctd && plugin.simulation != null && !plugin.simulation.isExpired){
				plugin.stopExecution();
				plugin.simulation = new CEq_simulation(plugin);
				plugin.simulation.start();}}
		else if(!isCEqMode && ZGRVpassthrough) {super.Kpress(v,c,code,mod,e);}
		}
	/** On key release in CEq mode, acts on the nodes collected by the preceding mouse presses;
	 * otherwise passes the event on to ZgrvEvtHdlr.*/
	@Override
	public void Krelease(ViewPanel v,char c,int code,int mod,KeyEvent e) {
		// Every key release lands here. Gathered nodes are processed only in CEq mode and only if
		// at least one pending collection is non-empty; otherwise the event is forwarded.
		if(	plugin.CEqMode && (!simlSelectNodes.isEmpty()
				|| !simlDeslctNodes.isEmpty() || !pathSelectNodes.isEmpty()
				|| !syncSelectNodes.isEmpty() || !cnflSelectNodes.isEmpty()
		))
		{
			if(!simlSelectNodes.isEmpty() || !simlDeslctNodes.isEmpty()) {
				// Refilling undoes the unfilled marker set when the nodes were picked.
				for(LNode n : simlSelectNodes) {n.getShape().setFilled(true);}
				for(LNode n : simlDeslctNodes) {n.getShape().setFilled(true);}
				// A new simulation is set up only when simlExpiredSymbol is null. Otherwise the
				// gathered nodes are just refilled and dropped.
				if(plugin.simlExpiredSymbol == null) {
					plugin.stopExecution();
					// The per-compartment map from instance to selected states is rebuilt from
					// scratch from the nodes picked this time.
					for(int i=0;i<plugin.vertexInfo.compartCount;i++) {
						plugin.simlSelectStts[i].clear();}
					// Each node's substates are merged per instance into its compartment's map.
					// For example, two compartment-1 nodes holding states a and b of instance X
					// give X -> {a, b}.
					for(LNode n : simlSelectNodes) {
						for(CEq_instance inst : plugin.vertexInfo.subcont(n).keySet()) {
							Collection<CEq_state> subInst = plugin.simlSelectStts[plugin.vertexInfo.compartID(n)].get(inst);
							if(subInst == null) {
								subInst = new HashSet<>();
								plugin.simlSelectStts[plugin.vertexInfo.compartID(n)].put(inst,subInst);}
							subInst.addAll(plugin.vertexInfo.subcont(n).get(inst));}}
					for(int i=0;i<plugin.vertexInfo.compartCount;i++) {
						for(Collection<CEq_state> subInst : plugin.simlSelectStts[i].values()) {
							if(subInst.size()>1) { // several states of one instance selected: highlight the conflict
								// Only picked nodes in that compartment whose content overlaps the
								// set are flagged. Continuing the example, {a, b} has size 2, so
								// both nodes are flagged.
								for(LNode n : simlSelectNodes) {
									if(i==plugin.vertexInfo.compartID(n)
											&& ! Collections.disjoint(subInst, plugin.vertexInfo.content(n))) {
										plugin.visualization.conflict(n, true);}}}
						}}
					// Unlike the select map, the deselect sets are not cleared here, so contents
					// added by earlier releases remain.
					for(LNode n : simlDeslctNodes) {
						plugin.simlDeslctStts[plugin.vertexInfo.compartID(n)]
								.addAll(plugin.vertexInfo.content(n));
					}
					// Starts a fresh simulation after the stop at the top of this block.
					plugin.simulation = new CEq_simulation(plugin);
					plugin.simulation.start();}
				// Both pending sets are cleared whether or not a simulation was started.
				simlSelectNodes.clear();
				simlDeslctNodes.clear();
			}

			if(!pathSelectNodes.isEmpty()){
				for(LNode n : pathSelectNodes) {n.getShape().setFilled(true);}
				// With n nodes, n-1 edges join each entry to the next. Each new edge is registered
				// through cstnInfo.indexVoid.
				if(pathSelectNodes.size() > 1){
					int reply = JOptionPane.showConfirmDialog(plugin.zgrviewer.getGraphicsManager().getView().getFrame(),
						"Are you sure you want to insert edges to connect these nodes?\n" +
						"(The action can be undone by CTRL+<right> selection of edge edge.)"
						,"Please confirm",JOptionPane.YES_NO_OPTION);
					if(reply == JOptionPane.YES_OPTION) {
					for(int i=0;i<pathSelectNodes.size()-1;i++){
						LEdge edge = grMngr.addEdge(pathSelectNodes.get(i), pathSelectNodes.get(i+1), null, true);
						plugin.cstnInfo.indexVoid(edge,plugin.vertexInfo);}}}
				else {LNode node = pathSelectNodes.get(0);
					int reply = JOptionPane.showConfirmDialog(plugin.zgrviewer.getGraphicsManager().getView().getFrame(),
							"Are you sure you want to delete all edges connected to this node?\n" +
							"This action is destructive and can only be undone for user-inserted edges."
							,"Please confirm",JOptionPane.YES_NO_OPTION);
					if(reply == JOptionPane.YES_OPTION) {
					for(LEdge inEdge : node.getIncomingArcs()) {
						if( ! plugin.visualization.isImplied(inEdge)) {
							removeCausation(inEdge);}}
					for(LEdge outEdge : node.getOutgoingArcs()) {
						if( ! plugin.visualization.isImplied(outEdge)) {
							removeCausation(outEdge);}}}}
				pathSelectNodes.clear();
			}

			if(!syncSelectNodes.isEmpty()){
				for(LNode n : syncSelectNodes) {n.getShape().setFilled(true);}
				// The diagram is built only from the gathered nodes.
				syncDgrm(syncSelectNodes);
				syncSelectNodes.clear();
				syncSelectStts.clear();
			}

			if(!cnflSelectNodes.isEmpty()){
				for(LNode n : cnflSelectNodes) {n.getShape().setFilled(true);}
				// Instances in the free set are dropped from the toggle map, and nullInst is
				// dropped from both, before the space is built.
				cnflSelectTggls.keySet().removeAll(cnflSelectInsts);
				cnflSelectTggls.keySet().remove(CEq_channelState.nullInst);
				cnflSelectInsts.remove(CEq_channelState.nullInst);
				// The compartment comes from whichever gathered node iterates first; systemsCnfl
				// gathers only compartment-0 nodes.
				CEq_coextSspc cnflD = new CEq_coextSspc(plugin,
						cnflSelectInsts,cnflSelectTggls,
						plugin.vertexInfo.compartID(cnflSelectNodes.iterator().next()));
				CEq_zgrviewer.reZGRV(cnflD,false);
				cnflSelectNodes.clear();
				cnflSelectInsts.clear();
				cnflSelectStts.clear();
				cnflSelectTggls.clear();}
		}
		else if(ZGRVpassthrough) {super.Krelease(v,c,code,mod,e);}
		}

	/**Reads the synchronisation options from the control panel ({@link CEq_enums.SYNC_MAX},
	 * {@link CEq_enums.SYNC_COE} and the {@link CEq_enums.CEq_SYNC} flags) and shows the
	 * synchronisation diagram built from the given nodes.
	 * @param basis the nodes the diagram is built from */
	private void syncDgrm(Collection<LNode> basis) {
		CEq_enums.SYNC_MAX s_m;
		// The first selected option wins, and cmbnt or rcncl is the fallback when neither earlier
		// option is selected.
		if(plugin.ctrlPanel.maximalityCmpct.isSelected()) {
			s_m = CEq_enums.SYNC_MAX.cmpct;}
		else if(plugin.ctrlPanel.maximalityDsprs.isSelected()) {
			s_m = CEq_enums.SYNC_MAX.dsprs;}
		else {s_m = CEq_enums.SYNC_MAX.cmbnt;}
		CEq_enums.SYNC_COE s_c;
		if(plugin.ctrlPanel.coexistOrtho.isSelected()) {
			s_c = CEq_enums.SYNC_COE.ortho;}
		else if(plugin.ctrlPanel.coexistIntlv.isSelected()) {
			s_c = CEq_enums.SYNC_COE.intlv;}
		else {s_c = CEq_enums.SYNC_COE.rcncl;}
		boolean[] doSys = new boolean[CEq_enums.CEq_SYNC.values().length];
		doSys[CEq_enums.CEq_SYNC.xhst.ordinal()] = plugin.ctrlPanel.sysXhst.isSelected();
		// nsync is set only when the reachable option is off, so rchbl takes its place when both
		// are selected.
		doSys[CEq_enums.CEq_SYNC.nsync.ordinal()]
				= plugin.ctrlPanel.nonSyncd.isSelected() && !plugin.ctrlPanel.nonSyncdReach.isSelected();
		doSys[CEq_enums.CEq_SYNC.rchbl.ordinal()]
				= plugin.ctrlPanel.nonSyncdReach.isSelected();
		doSys[CEq_enums.CEq_SYNC.supp.ordinal()] = plugin.ctrlPanel.sysSuppress.isSelected();
		doSys[CEq_enums.CEq_SYNC.trgt.ordinal()] = plugin.ctrlPanel.sysTrgtRqrd.isSelected();
		doSys[CEq_enums.CEq_SYNC.intr.ordinal()] = plugin.ctrlPanel.sysInter.isSelected();
		// The helper diagram's graph is handed to CEq_syncDgrm, and the result is shown with the
		// reZGRV flag set to false.
		CEq_zgrvDgrm zgrvD = new CEq_zgrvDgrm(plugin,basis);
		CEq_zgrviewer.reZGRV(new CEq_syncDgrm(zgrvD,zgrvD.graph,s_m,s_c,doSys),false);
	}

	/** Remove a causation edge from the graph, throughout the GUI.
	 * @param e The edge to be removed.
	 */
	void removeCausation(LEdge e) {
		// The edge is taken off the display and out of the causation index before the graph
		// manager removes it.
		plugin.deVisualize(e);
		plugin.cstnInfo.unindex(e);
		grMngr.removeEdge(e);
	}

	/** Marks a node for selection in the simulation, unless it is silenced: sets it unfilled
	 * and collects it.  Further processing occurs under
	 * {@link #Krelease(ViewPanel, char, int, int, KeyEvent)}.
	 * @param node the node pressed on*/
	private void simlSelect(LNode node) {
		// Silenced nodes, the keys of silencingGuard, cannot be picked.
		if(! plugin.silencingGuard.containsKey(node)) {
			node.getShape().setFilled(false);
			simlSelectNodes.add(node);
}}
	/** Marks a node for deselection in the simulation: sets it unfilled and collects it.
	 * Further processing occurs under {@link #Krelease(ViewPanel, char, int, int, KeyEvent)}.
	 * @param node the node pressed on*/
	private void simlDeslct(LNode node) {
		node.getShape().setFilled(false);
		// Being a set, a repeated press on one node adds nothing.
		simlDeslctNodes.add(node);
}
	/**Gather all nodes, in compartment 0 or in the compartment of the user-selected node,
	 * whose states are all among the states of the selected node (non-fixed instances
	 * contributing all their states).
	 * @param node the user-selected node**/
	private void systemsSync(LNode node) {
		// Pressing an already gathered node does nothing. States accumulate over presses until the
		// release, so each further node can widen the gathered set.
		if(!syncSelectNodes.contains(node)) {
			for(CEq_state stt : plugin.vertexInfo.content(node)) {
				if(stt.instnc() == CEq_channelState.nullInst || stt.instnc().fixed()) {
					syncSelectStts.add(stt);}
				else {
					// A free instance adds all its states. Pressing a node holding state a of
					// instance X with states {a, b} covers both a and b.
					syncSelectStts.addAll(stt.instnc().states());}
			}
			int origCmprt = plugin.vertexInfo.compartID(node);
			for(LNode n : plugin.vertexInfo.nodes()) {
				int compart = plugin.vertexInfo.compartID(n);
				// Nodes in compartment 0 or in the pressed node's compartment are gathered when
				// the covered states contain their whole content, which includes the pressed node.
				// A node with empty content always passes.
				if((compart == 0 || compart == origCmprt)
						&& syncSelectStts.containsAll(plugin.vertexInfo.content(n))) {
					n.getShape().setFilled(false);
					syncSelectNodes.add(n);
	}}}}
	/**Gather all compartment-0 nodes whose states are covered by the states of the
	 * selected compartment-0 node, collecting its non-fixed instances and, per fixed
	 * instance, its fixed states as toggles.**/
	private void systemsCnfl(LNode node) {
		// Nodes outside compartment 0 and already gathered nodes are ignored.
		if(!cnflSelectNodes.contains(node) && plugin.vertexInfo.compartID(node) == 0) {
			for(CEq_state stt : plugin.vertexInfo.content(node)) { // initialize
				if(stt.instnc().fixed()) {
					Collection<CEq_state> subTggl = cnflSelectTggls.get(stt.instnc());
					if(subTggl == null) {
						subTggl = new HashSet<>();
						cnflSelectTggls.put(stt.instnc(), subTggl);}
					subTggl.add(stt);
					cnflSelectStts.add(stt);}
				else {
					cnflSelectInsts.add(stt.instnc());
					cnflSelectStts.addAll(stt.instnc().states());}}
			// As in systemsSync, every compartment-0 node whose content lies within the covered
			// states is gathered and marked unfilled.
			for(LNode n : plugin.vertexInfo.nodes()) {
				if(plugin.vertexInfo.compartID(n) == 0
						&& cnflSelectStts.containsAll(plugin.vertexInfo.content(n))) {
					n.getShape().setFilled(false);
					cnflSelectNodes.add(n);
	}}}}
	/**
	 * On a node this only records it, unfilled, on the path. Pressing off any node discards the
	 * path (its nodes refilled) and offers to delete the first edge the picker reports.
	 */
	private void hardToggle(ViewPanel v, Glyph glyph) {
		// Nodes go onto the path list; Krelease later decides between inserting and deleting
		// edges.
		if( glyph != null && glyph.getOwner() instanceof LNode) {
			LNode node = (LNode) glyph.getOwner();
			node.getShape().setFilled(false);
			pathSelectNodes.add(node);
		}
		else {
			// Pressing off any node drops the pending path before the edge lookup.
			for(LNode n : pathSelectNodes) {n.getShape().setFilled(true);}
			pathSelectNodes.clear();
			// Asks the cursor's picker for paths within 10 of the cursor on the graph camera; only
			// the first is considered.
			Vector<DPath> edges = v.getVCursor().getPicker().
					getIntersectingPaths(application.getGraphicsManager().getGraphCamera(), 10);
			if(edges.size()>0
					&& edges.firstElement().getOwner() instanceof LEdge) {
				int reply = JOptionPane.showConfirmDialog(
						plugin.zgrviewer.getGraphicsManager().getView().getFrame(),
						"Are you sure you want to delete the selected edge?\n" +
						"This action is destructive and can only be undone for user-inserted edges."
						,"Please confirm",JOptionPane.YES_NO_OPTION);
				if(reply == JOptionPane.YES_OPTION) {
					removeCausation((LEdge) edges.firstElement()
							.getOwner());}}
		}
	}

	/**
	 * Acts as a toggle. A node already guarded is released and its silencing is unexpired;
	 * otherwise a new silencing is attached only if enforcement is selected on the control panel.
	 */
	private void softToggle(LNode node) {
		CEq_silencing block = plugin.silencingGuard.remove(node);
		if(block != null) {block.unExpire();}
		else if(plugin.ctrlPanel.enforceSilence.isSelected()){
			plugin.silencingGuard.put(node, new CEq_silencing(node, plugin));}
	}
}
