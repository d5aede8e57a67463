/*
 * Runs the step-by-step simulation of the loaded graph on its own thread. Each step finds which
 * nodes are populated by the selected states and which outgoing edges fire once inhibition and
 * co-inhibition are applied. The states of those edges' target nodes then become the next step's
 * selections. run repeats steps while auto-simulation is on, pausing a user-set number of 100 ms
 * ticks between them and turning an indicator glyph, and scheduleHalt can end the loop from
 * another thread. State is shared through the plugin: simlSelectStts and simlDeslctStts are read
 * and rewritten each step, coextension holds the merged states of the last step, and expiration
 * and silencing counters and guards persist between steps. When an instance has several candidate
 * states, the step resolves or reports that divergence instead of advancing.
 */
package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.animation.Animation;
import fr.inria.zvtm.animation.AnimationManager;
import fr.inria.zvtm.animation.DefaultTimingHandler;
import fr.inria.zvtm.animation.interpolation.IdentityInterpolator;
import fr.inria.zvtm.engine.VirtualSpaceManager;
import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VImageOr;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_system;

import org.jgrapht.alg.CycleDetector;
import org.jgrapht.graph.DefaultDirectedGraph;

/**
 * Because run uses a do-while, a single step still happens when autoSim is unchecked; further
 * steps follow only while goAgain holds.
 */
public class CEq_simulation extends Thread {
    
    private CEq_zgrviewer plugin;
    
    private Random rand = new Random(); // ISSUE should this be seeded with some CLI arg ?
    /**
     * Volatile because scheduleHalt may be called from another thread, for example through
     * plugin.simulation in pressurize, while run polls this flag between 100 ms sleeps.
     */
    private volatile boolean runSimulation = true;
    /**
     * Only ever ORed with true, so once an expiration is reported it stays set and ends the loop
     * after the current step.
     */
    boolean isExpired = false;
    
    /**
     * Indicator animation of the latest pause; it is reused across steps as long as the step time
     * does not change.
     */
    private Animation simAnmtn = null;
    
    public CEq_simulation(CEq_zgrviewer p) {
        plugin = p;
    }
    
    /* Simulation Animation ========== ========== ========== ========== ========== */
    
    private static VImageOr simIndicator() {
        // Borderless image at the origin, built once for the static field and so shared by every
        // simulation instance.
        VImageOr simInd = new VImageOr(0, 0, 0, new ImageIcon(CEq_system.lib_dir
                + "simulation_animation.png").getImage(), 0);
        simInd.setDrawBorder(false);
        return simInd;
    }
    
    private static final VImageOr simIndicator = simIndicator();
    private static final AnimationManager animMngr =
            VirtualSpaceManager.INSTANCE.getAnimationManager();
    
    /**
     * One cycle lasts count*100 ms, the same as a pause of count 100 ms ticks, so the indicator
     * makes one full turn per pause; the angle runs from 0 to -2π as the fraction goes from 0 to
     * 1.
     */
    private Animation simAnmtn(int count) {
        return animMngr.getAnimationFactory().createAnimation(count*100, -1.0,
                                               Animation.RepeatBehavior.LOOP, simIndicator,
                       Animation.Dimension.ORIENTATION, new DefaultTimingHandler() {
                           public void timingEvent(float fraction, Object subject, Animation.Dimension dim) {
                              ((Glyph)subject).orientTo(-2 * Math.PI * fraction);
                           }
                       }, IdentityInterpolator.getInstance());
    }
    
    /* ========== ========== ========== ========== ========== ========== ========== */
    
    public void run() {
        // The indicator sits in the menu space for the whole run and is removed after the loop.
        plugin.zgrviewer.getGraphicsManager().getMenuSpace().addGlyph(simIndicator);
        // Starts at -1 so that the first step time read differs from it and an animation gets
        // built.
        int prevCntr = -1;
        do {
            // Every guard counts down once per step before the step runs; any guard reporting
            // expiry sets isExpired, which stops the loop after this step.
            for (CEq_expiration ks: plugin.expirationGuard)
                isExpired |= ks.countDown();
            
            simStep();
            if (goAgain()) {
                int counter;
                try {
                    // steptime counts 100 ms ticks, so "25" gives a 2.5 s pause; text that does
                    // not parse falls back to 10 ticks (1 s) and is written back into the field.
                    counter = Integer.parseInt(plugin.ctrlPanel.steptime.getText());
                } catch (NumberFormatException ex) {
                    counter = 10;
                    plugin.ctrlPanel.steptime.setText(Integer.toString(10));
                }
                
                // The running animation is stopped before starting, so the same object is not
                // started twice.
                if (simAnmtn != null)
                    animMngr.stopAnimation(simAnmtn);
                // A new animation is built only when the tick count changed; otherwise the
                // previous one is restarted.
                if (counter != prevCntr)
                    simAnmtn = simAnmtn(counter);
                animMngr.startAnimation(simAnmtn, false);
                prevCntr = counter;
                
                // Sleeping in 100 ms ticks lets a halt request take effect within one tick instead
                // of after the whole pause.
                while (runSimulation && counter > 0) {
                    counter--;
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                    } catch (InterruptedException ex) {
                        // An interrupt counts as a halt request: the cleared flag ends both the
                        // tick loop and the outer loop.
                        scheduleHalt();
                    }
                }
            }
        } while (goAgain());
        
        if (simAnmtn != null)
            animMngr.stopAnimation(simAnmtn);
        plugin.zgrviewer.getGraphicsManager().getMenuSpace().removeGlyph(simIndicator);
        
        // On expiry the plugin gets an expiration symbol built from the plugin alone, and the
        // trace records it.
        if (isExpired) {
            plugin.simlExpiredSymbol = new CEq_expiration(plugin);
            plugin.trcePanel.visibleAppend("<expired>\n", true);
        }
    }
    
    /**
     * All three conditions must hold to continue: no halt requested, nothing expired, and
     * auto-simulation still checked, which is re-read on every call.
     */
    private boolean goAgain() {
        return runSimulation && !isExpired && plugin.ctrlPanel.autoSim.isSelected();
    }
    
    /**
     * Only clears the flag; the step in progress still finishes and the thread stops at its next
     * tick or loop check.
     */
    public void scheduleHalt() {
        runSimulation = false;
    }
    
    /**
     * One step in three phases. First it builds per-compartment candidate states from selections,
     * prior coextension and deselections. Next it stops early to resolve or report any instance
     * with more than one candidate. Otherwise it populates nodes, applies expiry and silencing
     * counters, fires outgoing edges and queues their sinks' states as the next selections.
     */
    private void simStep() {
        @SuppressWarnings("unchecked")
        HashMap<CEq_instance, Collection<CEq_state>>[] stepBasis
                = new HashMap[plugin.vertexInfo.compartCount];
        // Each compartment's basis starts from the selections for that compartment, made either by
        // the user or by the previous step's firing edges.
        for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++)
            stepBasis[i] = new HashMap(plugin.simlSelectStts[i]);
        
        // Only compartment 0 carries current states forward: an instance with no selection keeps
        // its states from the last coextension, while a selected instance replaces them.
        if (plugin.coextension != null) {
            for (CEq_instance inst: plugin.coextension[0].keySet())
                if (stepBasis[0].get(inst) == null)
                    stepBasis[0].put(inst, new HashSet(plugin.coextension[0].get(inst)));
        }
        // nullInst never takes part in the basis, whether it came from selections or from the
        // coextension.
        stepBasis[0].remove(CEq_channelState.nullInst);
        
        // Deselected states are taken out, and an instance left with no state is dropped so that
        // it no longer constrains population.
        for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++) {
            for (CEq_state stt: plugin.simlDeslctStts[i]) {
                CEq_instance inst = stt.instnc();
                Collection<CEq_state> subInst = stepBasis[i].get(inst);
                if (subInst != null) {
                    subInst.remove(stt);
                    if (subInst.isEmpty())
                        stepBasis[i].remove(inst);
                }
            }
        }
        
        boolean divergeFlag = false;
        @SuppressWarnings("unchecked")
        TreeSet<CEq_state>[] divergeStts = new TreeSet[plugin.vertexInfo.compartCount];
        boolean resolveFlag = false;
        @SuppressWarnings("unchecked")
        HashSet<CEq_state>[] resolveStts = new HashSet[plugin.vertexInfo.compartCount];
        @SuppressWarnings("unchecked")
        TreeSet<CEq_state>[] maxChangeStts = new TreeSet[plugin.vertexInfo.compartCount];
        @SuppressWarnings("unchecked")
        TreeSet<CEq_state>[] randomStts = new TreeSet[plugin.vertexInfo.compartCount];
        boolean maxChange = plugin.ctrlPanel.maxChangeSim.isSelected();
        boolean randChange = plugin.ctrlPanel.randChangeSim.isSelected();
        boolean maxRandChange = plugin.ctrlPanel.maxRandChangeSim.isSelected();
        for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++) {
            divergeStts[i] = new TreeSet<>();
            resolveStts[i] = new HashSet<>();
            maxChangeStts[i] = new TreeSet<>();
            randomStts[i] = new TreeSet<>();
            for (CEq_instance inst: stepBasis[i].keySet()) {
                Collection<CEq_state> subInst = stepBasis[i].get(inst);
                // TODO correctly handle mixture case: also consider internalsn candidates if current state contains them
                if (subInst.size() > 1) {
                    // Change-over resolution applies only when the candidates are exactly the
                    // current states plus one more. For example, current {A1} and candidates {A1,
                    // A2} give size 2 = 1+1, so A2 is chosen; any other shape falls through.
                    if ((maxChange || maxRandChange) && plugin.coextension != null
                            && plugin.coextension[i].get(inst) != null
                            && subInst.containsAll(plugin.coextension[i].get(inst))
                            && subInst.size() == plugin.coextension[i].get(inst).size()+1) {
                        Collection<CEq_state> subCurr = plugin.coextension[i].get(inst);
                        for (CEq_state stt: subInst) {
                            if (!subCurr.contains(stt)) {
                                resolveStts[i].add(stt);
                                maxChangeStts[i].add(stt);
                                break;
                            }
                        }
                        resolveFlag = true;
                    }
                    else if (!randChange && !maxRandChange) {
                        divergeFlag = true;
                    }
                    else {
                        // The random pick uses a uniform index into the candidates' array order.
                        CEq_state rStt = (CEq_state)subInst.toArray()[rand.nextInt(subInst.size())];
                        resolveStts[i].add(rStt);
                        randomStts[i].add(rStt);
                        resolveFlag = true;
                    }
                    // All candidates are recorded, resolved or not, for conflict marking and the
                    // trace.
                    divergeStts[i].addAll(subInst);
                }
            }
        }
        
        // Any multi-candidate instance ends the step early. Unresolved divergence takes precedence
        // over resolutions because divergeFlag is tested first.
        if (divergeFlag || resolveFlag) {
            // Only highlighted nodes whose content shares a state with the diverged candidates of
            // their own compartment are marked as conflicts.
            for (LNode n: plugin.visualization.highlightedNodes()) {
                if (!Collections.disjoint(divergeStts[plugin.vertexInfo.compartID(n)],
                                          plugin.vertexInfo.content(n)))
                    plugin.visualization.conflict(n, false);
            }
            plugin.trcePanel.visibleAppend("<divergence>", true);
            if (divergeFlag) {
                plugin.trcePanel.visibleAppend("\t" + divergeStts[0], true);
                plugin.trcePanel.visibleAppend("\t* manual resolution required", true);
                // Clearing both selections and deselections lets the next step start from the
                // current coextension alone once the user has intervened.
                for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++) {
                    plugin.simlSelectStts[i].clear();
                    plugin.simlDeslctStts[i].clear();
                }
                scheduleHalt();
            }
            else {
                plugin.trcePanel.visibleAppend("\t" + divergeStts[0], true);
                // Resolved states become single-state selections, so the next call finds one
                // candidate for those instances and proceeds.
                for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++) {
                    for (CEq_state stt: resolveStts[i])
                        plugin.simlSelectStts[i].put(stt.instnc(), Collections.singleton(stt));
                }
                if (!maxChangeStts[0].isEmpty())
                    plugin.trcePanel.visibleAppend("\t* "+"change-over-not resolution to "
                                                   + maxChangeStts[0], true);
                if (!randomStts[0].isEmpty())
                    plugin.trcePanel.visibleAppend("\t* "+"random resolution to "
                                                   + randomStts[0], true);
            }
            plugin.trcePanel.visibleAppend("", true);
            // Returns before populating, so the graph does not advance during a resolution step.
            return;
        }
        
        // assemble remainder selections -----------------------------------------------

        HashSet<LNode> prevPpltd = null;
        // Nodes populated before this step, taken as highlighted minus considered nodes. The
        // expiry and silencing blocks below need them; the set stays null when both checkboxes are
        // off, and those blocks test the same checkboxes.
        if (plugin.ctrlPanel.enforceSilence.isSelected() || plugin.ctrlPanel.enforceExpire.isSelected()) {
            prevPpltd = new HashSet<>(plugin.visualization.highlightedNodes());
            prevPpltd.removeAll(plugin.visualization.cnsdrNodes());
        }
        HashSet<LNode> populated = new HashSet<>();
        HashSet<LNode> interNodes = new HashSet<>();
        // The merged maps returned here become the new coextension, which later code in this step
        // and the next step use as inhibitors and carried-over states.
        plugin.coextension = populate(stepBasis, populated, interNodes);
        
        plugin.resetChangesVisuals();
        
        for (LNode n: populated)
            plugin.visualization.enable(n, interNodes.contains(n) && plugin.vertexInfo.compartID(n)==0);

        if (plugin.trcePanel.isVisible()) {
            TreeSet<CEq_state> subjects = new TreeSet<>();
            // Subjects are compartment-0 states that some usable outgoing edge would move, because
            // the sink lacks that state for its instance; the other compartment-0 states are
            // printed after " + " as inert.
            for (LNode srce: populated) {
                if (plugin.vertexInfo.compartID(srce) == 0) { // NOTE limiting detection of release activations: only Left->* ...
                    for (LEdge edge: srce.getOutgoingArcs()) {
                        if (!plugin.visualization.isImplied(edge) && (!plugin.cstnInfo.trgtRequired(edge) || populated.contains(edge.getHead()))) {
                            HashMap<CEq_instance, Collection<CEq_state>> sinkSC = plugin.vertexInfo.subcont(edge.getHead());
                            for (CEq_state stt: plugin.vertexInfo.content(srce)) {
                                Collection<CEq_state> subSink = sinkSC.get(stt.instnc());
                                if (subSink == null || !subSink.contains(stt))
                                    subjects.add(stt);
                            }
                        }
                    }
                }
            }
            plugin.trcePanel.visibleAppend(subjects.toString(), true);
            HashSet<CEq_state> inerts = new HashSet<>();
            for (Collection<CEq_state> subInst: plugin.coextension[0].values())
                inerts.addAll(subInst);
            inerts.removeAll(subjects);
            if (!inerts.isEmpty())
                plugin.trcePanel.visibleAppend(" + "+(new TreeSet<>(inerts)).toString(), false);
            if (plugin.ctxtname != null)
                plugin.trcePanel.visibleAppend("  /  "+plugin.ctxtname, false);
        }
        
        if (plugin.ctrlPanel.enforceExpire.isSelected()) {
            // An expiration count drops only when a node becomes newly populated. At 1 or less the
            // count is removed and a guard is created, counted down at once and kept so that run
            // counts it down on later steps; a count of 2 reaches the guard on the second new
            // population.
            for (LNode n: populated) {
                Integer count = plugin.expirationCount.get(n);
                if (count != null && !prevPpltd.contains(n)) {
                    if (count <= 1) {
                        plugin.expirationCount.remove(n);
                        CEq_expiration killSwitch = new CEq_expiration(n, plugin);
                        isExpired |= killSwitch.countDown();
                        plugin.expirationGuard.add(killSwitch);
                    }
                    else
                        plugin.expirationCount.put(n, count-1);
                }
            }
        }
        
        if (plugin.ctrlPanel.enforceSilence.isSelected()) {
            // Silencing counts the reverse transition, a node that was populated and no longer is.
            // At the limit the node gets a silencing guard, which keeps it out of population, off
            // edge heads and out of implied targets.
            for (LNode n: prevPpltd) {
                Integer count = plugin.silencingCount.get(n);
                if (count != null && !populated.contains(n)) {
                    if (count <= 1) {
                        plugin.silencingCount.remove(n);
                        plugin.silencingGuard.put(n, new CEq_silencing(n, plugin));
                    }
                    else
                        plugin.silencingCount.put(n, count-1);
                }
            }
        }

        Collection<LEdge> outgoing = new HashSet<>();
        // An edge can fire only if it is not implied, its target requirement is met by population,
        // and its head is not silenced.
        for (LNode n: populated) {
            for (LEdge out: n.getOutgoingArcs())
                if (!plugin.visualization.isImplied(out)
                        && (!plugin.cstnInfo.trgtRequired(out) || populated.contains(out.getHead()))
                        && !plugin.silencingGuard.containsKey(out.getHead()))
                    outgoing.add(out);
        }

        Set<String> actvDoms = new HashSet<>();
        // Outgoing mode, since activeDoms is null; actvDoms gathers the domains of firing edges
        // for the incoming check further down.
        for (LEdge run: pressurize(plugin, outgoing, plugin.coextension, interNodes,
                                   null, true, true, plugin.trcePanel.isVisible())) {
            actvDoms.addAll(plugin.cstnInfo.domainsActive().get(run));
            LNode sink = run.getHead();
            // An already highlighted sink is skipped unless it is an inter node; inter nodes get
            // their states queued without being marked as considered.
            if (!plugin.visualization.isHighlighted(sink) || interNodes.contains(sink)) {
                if (!interNodes.contains(sink))
                    plugin.visualization.consider(sink);
                for (CEq_state stt: plugin.vertexInfo.content(sink)) {
                    // Sink states accumulate per instance in the sink's compartment. Two edges
                    // adding different states of one instance produce the multi-candidate case of
                    // the next step.
                    Collection<CEq_state> subInst =
                        plugin.simlSelectStts[plugin.vertexInfo.compartID(sink)].get(stt.instnc());
                    if (subInst == null) {
                        subInst = new HashSet<>();
                        plugin.simlSelectStts[plugin.vertexInfo.compartID(sink)].put(stt.instnc(), subInst);
                    }
                    subInst.add(stt);
                }
            }
        }
        
        // Compartment-0 nodes whose whole content is already in play become considered even
        // without a firing edge into them.
        if (plugin.ctrlPanel.impliedTrgts.isSelected()) {
            HashSet<CEq_state> inplay = new HashSet<>();
            for (int i = 0 ; i < plugin.vertexInfo.compartCount ; i++) {
                for (Collection<CEq_state> subInst: plugin.coextension[i].values())
                    inplay.addAll(subInst);
                for (Collection<CEq_state> subInst: plugin.simlSelectStts[i].values())
                    inplay.addAll(subInst);
            }
            for (LNode n: plugin.vertexInfo.nodes()) {
                if (plugin.vertexInfo.compartID(n) == 0 && !plugin.visualization.isHighlighted(n)
                        && inplay.containsAll(plugin.vertexInfo.content(n))
                        && !plugin.silencingGuard.containsKey(n))
                    plugin.visualization.consider(n);
            }
        }
        
        // With no considered node there is no successor state, so the loop ends after this step.
        if (plugin.visualization.cnsdrNodes().isEmpty())
            scheduleHalt();
        
        // Incoming edges to populated non-inter nodes from the same compartment are checked in
        // incoming mode to show which are inactive or blocked given the domains that fired.
        if (plugin.ctrlPanel.showInActive.isSelected() || plugin.ctrlPanel.showInBlockd.isSelected()) {
            Collection<LEdge> incoming = new HashSet<>();
            for (LNode n: populated) {
                if (!interNodes.contains(n)) {
                    for (LEdge in: n.getIncomingArcs()) {
                        if (!plugin.visualization.isImplied(in) && plugin.vertexInfo.compartID(n) == plugin.vertexInfo.compartID(in.getTail()))
                            incoming.add(in);
                    }
                }
            }
            pressurize(plugin, incoming, plugin.coextension, null, actvDoms,
                       plugin.ctrlPanel.showInActive.isSelected(), plugin.ctrlPanel.showInBlockd.isSelected(),
                       plugin.trcePanel.isVisible());
        }
        
        plugin.trcePanel.visibleAppend("", true);

        if (plugin.ctrlPanel.impliedCstns.isSelected())
            plugin.visualization.showImpliedEdges();
    }
    
    /**
     * Merges the states of compartments above 0 into compartment 0 and returns the merged maps. A
     * node is populated when, for each instance in its content, all of its states for that
     * instance appear in the merged map of its compartment.
     */
    private HashMap<CEq_instance, Collection<CEq_state>>[] populate(HashMap<CEq_instance, Collection<CEq_state>>[] basis,
                                                                    HashSet<LNode> populated, HashSet<LNode> interNodes) {
        // true when every compartment above 0 is empty; then merged simply reuses the basis maps
        // and no inter marks are made.
        boolean onlyIntra = true;
        for (int i = 1 ; i < plugin.vertexInfo.compartCount ; i++)
            onlyIntra &= basis[i].isEmpty();
        
        @SuppressWarnings("unchecked")
        HashMap<CEq_instance, Collection<CEq_state>>[] merged = new HashMap[plugin.vertexInfo.compartCount];
        if (onlyIntra)
            System.arraycopy(basis, 0, merged, 0, plugin.vertexInfo.compartCount);
        else {
            // Compartment-0 sets are copied so that adding other compartments' states leaves
            // basis[0] intact for the inter test below.
            merged[0] = new HashMap<>();
            for (CEq_instance inst: basis[0].keySet())
                merged[0].put(inst, new HashSet<>(basis[0].get(inst)));
            for (int i = 1 ; i < plugin.vertexInfo.compartCount ; i++) {
                merged[i] = basis[i];
                for (CEq_instance inst: basis[i].keySet()) {
                    Collection<CEq_state> subMrgd = merged[0].get(inst);
                    if (subMrgd == null) {
                        subMrgd = new HashSet<>();
                        merged[0].put(inst, subMrgd);
                    }
                    subMrgd.addAll(basis[i].get(inst));
                }
            }
        }
        
        Collection<LNode> nodeRange;
        // When merged[0] has more instances than a tenth of enttDict, every node is scanned;
        // otherwise only nodes where a merged state occurs. With 200 entries the threshold is 20,
        // and with fewer than 10 it becomes 0, so any non-empty merged[0] scans all nodes.
        if (merged[0].size() > (plugin.vertexInfo.enttDict.size() / 10))
            nodeRange = plugin.vertexInfo.nodes();
        else {
            nodeRange = new HashSet<>();
            for (Collection<CEq_state> subInst: merged[0].values()) {
                for (CEq_state stt: subInst)
                    nodeRange.addAll(plugin.vertexInfo.enttOcc(stt));
            }
        }
        entity_loop:
        for (LNode n: nodeRange) {
            int compart = plugin.vertexInfo.compartID(n);
            HashMap<CEq_instance, Collection<CEq_state>> subCont = plugin.vertexInfo.subcont(n);
            // Silenced nodes are never populated.
            if (!plugin.silencingGuard.containsKey(n)) {
                for (CEq_instance inst: subCont.keySet()) {
                    Collection<CEq_state> subMrgd = merged[compart].get(inst);
                    // Every state of the node for this instance must be present; a node whose
                    // content has no instances passes vacuously.
                    if (subMrgd != null && subMrgd.containsAll(subCont.get(inst))) {
                        if (!onlyIntra) {
                            Collection<CEq_state> subBasis = basis[compart].get(inst);
                            // A node is marked inter when it matches only through merged states:
                            // it lies outside compartment 0, or basis[0] alone would not cover
                            // this instance.
                            if (compart != 0 || subBasis == null || !subBasis.containsAll(subCont.get(inst)))
                                interNodes.add(n);
                        }
                    }
                    else
                        continue entity_loop;
                }
                populated.add(n);
            }
        }
        // Inter marks are added per instance before the whole node is known to match; a node
        // that failed on a later instance keeps its mark, and this drops such marks.
        interNodes.retainAll(populated); // we ended up not using it, so remove
        return merged;
    }
    
    /**
     * Outgoing mode with no inter nodes and nothing drawn or traced; it returns the edges that
     * survive inhibition and co-inhibition against the given inhibitors.
     */
    public static Set<LEdge> pressurize(CEq_zgrviewer plugin, Collection<LEdge> pssblPressures,
                                     HashMap<CEq_instance, Collection<CEq_state>>[] rlvntInhbtrs) {
        return pressurize(plugin, pssblPressures, rlvntInhbtrs, null, null, false, false, false);
    }
    
    /**
     * Filters candidate edges by inhibition, then co-inhibition, and returns the survivors. A null
     * activeDoms selects outgoing mode, where co-inhibition is settled among the candidates
     * themselves; a non-null value selects incoming mode, where candidates are tested against the
     * domains of edges that already fired.
     */
    private static Set<LEdge> pressurize(CEq_zgrviewer plugin, Collection<LEdge> pssblPressures,
            HashMap<CEq_instance, Collection<CEq_state>>[] rlvntInhbtrs,
            Set<LNode> interNodes, Set<String> activeDoms,
            boolean showActive, boolean showBlockd, boolean showTrace) {
        
        Set<LEdge> activeEdges = new HashSet<>(pssblPressures);
        
        // In incoming mode, edges already shown as blocked or animated are left out.
        if (activeDoms != null) {
            activeEdges.removeAll(plugin.visualization.blocked());
            activeEdges.removeAll(plugin.visualization.animated());
        }
        
        HashMap<LEdge, HashSet<String>> blockdInhib = new HashMap<>();
        HashMap<LEdge, HashSet<String>> blockdLatnt = new HashMap<>();
        // Latent inhibitors are checked only for edges not already directly inhibited whose tail
        // is an inter node. Their map is merged into blockdInhib but kept separately so that
        // drawing can label them latent.
        if (plugin.ctrlPanel.enforceInhib.isSelected()) {
            for (LEdge run: activeEdges) {
                enforceInhib(plugin, rlvntInhbtrs, blockdInhib, run, plugin.cstnInfo.inhibitor.get(run));
                if (!blockdInhib.containsKey(run) && interNodes != null && interNodes.contains(run.getTail()))
                    enforceInhib(plugin, rlvntInhbtrs, blockdLatnt, run, plugin.cstnInfo.latentInh.get(run));
            }
            blockdInhib.putAll(blockdLatnt);
            activeEdges.removeAll(blockdInhib.keySet());
        }
        
        // TODO: possible performance tweak: precalc candidates to extract info from...
        HashMap<LEdge, HashSet<String>> blockdCoinh = new HashMap<>();
        if (plugin.ctrlPanel.enforceCoInh.isSelected()) {
            if (activeDoms != null) {
                // In incoming mode the first co-inhibiting domain found among activeDoms blocks
                // the edge and is its only recorded reason.
                for (LEdge run: activeEdges) {
                    if (!blockdCoinh.containsKey(run)) {
                        HashSet<String> reasons = blockdCoinh.get(run);
                        for (String coInh: plugin.cstnInfo.domainsCoinhb().get(run)) {
                            if (activeDoms.contains(coInh)) {
                                if (reasons == null) {
                                    reasons = new HashSet<>();
                                    blockdCoinh.put(run, reasons);
                                }
                                reasons.add(coInh);
                                break;
                            }
                        }
                    }
                }
            }
            else {
                // Builds a graph with an arc from each candidate to every candidate whose
                // co-inhibiting domains include one of its active domains; arcs get consecutive
                // Integer labels so that each is a distinct object.
                DefaultDirectedGraph<LEdge, Integer> coinhDepend
                                    = new DefaultDirectedGraph<>(Integer.class);
                HashMap<String, HashSet<LEdge>> coInhbDomains = new HashMap<>();
                for (LEdge run: activeEdges) {
                    coinhDepend.addVertex(run);
                    for (String coinh: plugin.cstnInfo.domainsCoinhb().get(run)) {
                        HashSet<LEdge> coInhtees = coInhbDomains.get(coinh);
                        if (coInhtees == null) {
                            coInhtees = new HashSet<>();
                            coInhbDomains.put(coinh, coInhtees);
                        }
                        coInhtees.add(run);
                    }
                }
                Integer edgeNmbr = 0;
                for (LEdge run: activeEdges) {
                    for (String active: plugin.cstnInfo.domainsActive().get(run)) {
                        HashSet<LEdge> coinhDom = coInhbDomains.get(active);
                        if (coinhDom != null) {
                            for (LEdge coInhbtee: coinhDom)
                                coinhDepend.addEdge(run, coInhbtee, edgeNmbr++);
                        }
                    }
                }
                
                CycleDetector<LEdge, Integer> mutco = new CycleDetector<>(coinhDepend);
                // A cycle leaves no order of firing, so the edges in it are marked, the trace
                // panel is shown, any running simulation is halted, and nothing fires.
                if (mutco.detectCycles()) {
                    for (LEdge e: mutco.findCycles())
                        plugin.visualization.mutCoinhb(e);
                    plugin.trcePanel.setLocationRelativeTo((JFrame)plugin.zgrviewer.getGraphicsManager().getView().getFrame());
                    plugin.trcePanel.setVisible(true);
                    plugin.trcePanel.
                        visibleAppend("\t* <mutual coinhibition>  ->  manual intervention required [consider .mig change]", true);
                    if (plugin.simulation != null) plugin.simulation.scheduleHalt();
                    return new HashSet<>();
                }
                
                HashSet<LEdge> runnable = new HashSet<>();
                HashMap<LEdge, HashSet<String>> coInhbtd = new HashMap<>();
                // Each round runs the edges with no incoming arc and blocks their direct targets,
                // recording the shared domains as reasons. Both are then removed, so a blocked
                // edge cannot block others. With A→B→C, round 1 runs A and blocks B; C is left
                // without arcs, the loop ends, and C stays active.
                while (!coinhDepend.edgeSet().isEmpty()) {
                    runnable.clear();
                    coInhbtd.clear();
                    for (LEdge e: coinhDepend.vertexSet()) {
                        if (coinhDepend.inDegreeOf(e) == 0) {
                            runnable.add(e);
                            for (Integer d: coinhDepend.outgoingEdgesOf(e)) {
                                LEdge coI = coinhDepend.getEdgeTarget(d);
                                HashSet<String> reasons = coInhbtd.get(coI);
                                if (reasons == null) {
                                    reasons = new HashSet<>();
                                    coInhbtd.put(coI, reasons);
                                }
                                HashSet<String> rsns = new HashSet<>(plugin.cstnInfo.domainsCoinhb().get(coI));
                                rsns.retainAll(plugin.cstnInfo.domainsActive().get(e));
                                if (!rsns.isEmpty())
                                    reasons.addAll(rsns);
                            }
                        }
                    }
                    coinhDepend.removeAllVertices(runnable);
                    coinhDepend.removeAllVertices(coInhbtd.keySet());
                    blockdCoinh.putAll(coInhbtd);
                }
            }
            // Only blocked edges are removed; runnable and unconnected edges stay active.
            activeEdges.removeAll(blockdCoinh.keySet());
        }
        
        if (showActive) {
            for (LEdge active: activeEdges)
                plugin.visualization.activate(
                    active, activeDoms != null,
                    interNodes != null && interNodes.contains(active.getTail()));
        }

        if (showBlockd) {
            for (LEdge blockd: blockdInhib.keySet()) {
                plugin.visualization.block(blockd, blockdLatnt.containsKey(blockd)
                                                    ? CEq_lib.BLOCK.latnt : CEq_lib.BLOCK.inhib,
                                           activeDoms != null);
            }
            // An edge that is both inhibited and co-inhibited is drawn once, as inhibited.
            for (LEdge blockd: blockdCoinh.keySet())
                if (!blockdInhib.containsKey(blockd))
                    plugin.visualization.block(blockd, CEq_lib.BLOCK.coinh, activeDoms != null);
        }
        
        if (showTrace) {
            boolean outgoing = activeDoms == null;
            // Outgoing mode always traces; incoming mode traces active or blocked edges only when
            // the matching checkbox is set.
            if (outgoing || plugin.ctrlPanel.showInActive.isSelected()) {
                HashSet<HashSet<String>> runDoms = new HashSet<>();
                HashSet<HashSet<String>> runContras = new HashSet<>();
                for (LEdge run: activeEdges) {
                    HashSet<String> doms = plugin.cstnInfo.domainsActive().get(run);
                    runDoms.add(doms);
                    // A domain set counts as contravariant when its edge's varnce info is not ".".
                    if (!plugin.cstnInfo.eID(run, CEq_lib.EDGE_INFO.varnce).equals("."))
                        runContras.add(doms);
                }
                plugin.trcePanel.visibleAppend(
                        traceString(outgoing, runDoms, runContras, null), true);
            }
            if (outgoing || plugin.ctrlPanel.showInBlockd.isSelected()) {
                HashSet<HashSet<String>> blockdDoms = new HashSet<>();
                HashSet<HashSet<String>> blockdContras = new HashSet<>();
                HashMap<HashSet<String>, HashSet<String>> reasons = new HashMap<>();
                // Reasons from both blocking maps are grouped per domain set, so edges sharing
                // domains print one combined reason list.
                HashMap[] blockdEdges = {blockdInhib, blockdCoinh};
                for (int i = 0 ; i < 2 ; i++) {
                    for (Object b: blockdEdges[i].keySet()) {
                        LEdge blockd = (LEdge)b;
                        HashSet<String> doms = plugin.cstnInfo.domainsActive().get(blockd);
                        blockdDoms.add(doms);
                        if (!plugin.cstnInfo.eID(blockd, CEq_lib.EDGE_INFO.varnce).equals("."))
                            blockdContras.add(doms);
                        HashSet<String> rsns = reasons.get(doms);
                        if (rsns == null) {
                            rsns = new HashSet<>();
                            reasons.put(doms, rsns);
                        }
                        rsns.addAll((Set)blockdEdges[i].get(blockd));
                    }
                }
                plugin.trcePanel.visibleAppend(
                        traceString(outgoing, blockdDoms, blockdContras, reasons), true);
            }
        }
        
        return activeEdges;
    }
    
    private static void enforceInhib(
            CEq_zgrviewer plugin,
            HashMap<CEq_instance, Collection<CEq_state>>[] rlvntInhbtrs,
            HashMap<LEdge, HashSet<String>> inhCstns, LEdge run,
            HashSet<CEq_state>[] inhibs) {
        
        // The reason set is created lazily, so an edge enters inhCstns only when some inhibitor is
        // actually present.
        HashSet<String> reasons = inhCstns.get(run);
        for (CEq_enums.ENDPTS lctn: CEq_enums.ENDPTS.values()) {
            // inhibs is indexed by endpoint ordinal, and each endpoint's inhibitors are checked in
            // the compartment of that endpoint: the tail for srce, the head otherwise.
            HashMap<CEq_instance, Collection<CEq_state>> inhbting =
                rlvntInhbtrs[plugin.vertexInfo.compartID(lctn == CEq_enums.ENDPTS.srce
                                                     ? run.getTail() : run.getHead())];
            for (CEq_state inh: inhibs[lctn.ordinal()]) {
                Collection<CEq_state> subInhbting = inhbting.get(inh.instnc());
                if (subInhbting != null && subInhbting.contains(inh)) {
                    if (reasons == null) {
                        reasons = new HashSet<>();
                        inhCstns.put(run, reasons);
                    }
                    // The reason text is the state, then "!" when it is listed in indcngInfo for
                    // the edge, then "@" and the location set when there is one.
                    String inhStr = inh.toString();
                    if (plugin.cstnInfo.indcngInfo.get(run).contains(inh))
                        inhStr += "!";
                    TreeSet<String> locs = plugin.cstnInfo.locsInhbtn(run, inh.instnc());
                    if (locs != null)
                        inhStr += "@"+locs;
                    reasons.add(inhStr);
                }
            }
        }
    }
    
    /**
     * Builds one trace line from a direction-and-kind arrow ("->" and "x>" outgoing, "<-" and "<x"
     * incoming, where x means blocked) and then the domain sets, separated by "  ;  ".
     * Contravariant sets get a leading "!" and blocked sets get " |-- " plus reasons. Sets [a] and
     * [b], with b contravariant, may give "->  [a]  ;  ![b]" in HashSet order.
     */
    private static String traceString(boolean outgoing, HashSet<HashSet<String>> ranges,
                                      HashSet<HashSet<String>> contras,
                                      HashMap<HashSet<String>, HashSet<String>> inhibs) {
        StringBuilder traceBldr = new StringBuilder();
        if (outgoing) {
            if (inhibs == null)
                traceBldr.append("->  ");
            else
                traceBldr.append("x>  ");
        }
        else {
            if (inhibs == null)
                traceBldr.append("<-  ");
            else
                traceBldr.append("<x  ");
        }
        boolean notFirstOuter = false;
        for (HashSet<String> rr: ranges) {
            if (notFirstOuter)
                traceBldr.append("  ;  ");
            else
                notFirstOuter = true;
            boolean contraVariant = contras.contains(rr);
            if (contraVariant)
                traceBldr.append("!");
            traceBldr.append(rr);
            if (inhibs != null && inhibs.get(rr) != null)
                traceBldr.append(" |-- ").append(inhibs.get(rr));
        }
        return traceBldr.toString();
    }
}
