/*
 * Checks the plug-in's rules on the small rules.dot without a run thread. Each test opens a copy
 * of the resource through CEq_host, then either reads the plug-in's indexes directly or calls
 * pressurize and single simulation steps on the test thread. stt returns the plug-in's single
 * state object for a text, so assertSame and equality between sets of states both hold. Each step
 * call clears every compartment's selection, fills compartment 0, turns auto simulation off and
 * runs one CEq_simulation to its end, so successive steps build on the coextension, counts and
 * guards that earlier steps left behind.
 */
package net.sourceforge.lanlalio.C_inSitu;

import static net.sourceforge.lanlalio.C_inSitu.CEq_host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;
import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums.ENDPTS;

/**
 * The rules the plug-in's jobs rest on, on rules.dot: node and edge ids as CEq_dotGraph writes
 * them, read at event 0; which edges pressurize lets run; silencing and expiry counts.
 */
public class CEq_rulesTest {

	private CEq_zgrviewer p;

	/**
	 * The resource is first copied to a temp file named rules_casc_run.dot.
	 */
	@BeforeEach void open() throws Exception {p = CEq_host.open(dot("rules.dot"));}
	@AfterEach void close() throws Exception {CEq_host.close(p);}

	private CEq_state stt(String s) {return p.vertexInfo.statify(s);}

	@Test void nodeIdsGiveCompartmentsCountsAndOneStatePerText() {
		CEq_vertexInfo vI = p.vertexInfo;
		// Cell.on, spelled with a capital letter, lies in compartment 1, both by its node and by
		// its set of states. Only cell.on carries visit limits: maxVisits of 2, killVisits of 3
		// and one kill step.
		assertEquals(7, vI.nodes().size());
		for (LNode n : vI.nodes()) assertEquals(new TreeSet<String>(Arrays.asList(n.getTitle().split(","))), texts(vI.content(n)), n.getTitle());
		LNode on = node(p, "cell.on"), mixed = node(p, "lig.in,rec.free"), upper = node(p, "Cell.on");
		assertEquals(2, vI.compartCount);
		assertEquals(1, vI.compartID(upper));
		assertEquals(1, vI.compartID(new HashSet<CEq_state>(vI.content(upper))));
		assertEquals(Map.of(on, 2), vI.maxVisits);
		assertEquals(Map.of(on, 3), vI.killVisits);
		assertEquals(1, vI.killSteps.get(on));
		assertEquals(0, vI.killSteps.get(mixed));
		// one object per state text, so sets of states compare equal
		assertSame(mixed, vI.nodeDict(Set.of(stt("rec.free"), stt("lig.in"))));
		// enttDict looks up by entity and then by state name, and gives the same object that the
		// node's content holds.
		assertSame(on, vI.nodeDict(Collections.singleton(vI.enttDict.get("cell").get("on"))));
		assertEquals(Set.of(mixed), new HashSet<LNode>(vI.enttOcc(stt("rec.free"))));
		assertEquals(2, vI.subcont(mixed).size());
		// cell and Cell: two levels of one schema
		CEq_instance cell = stt("cell.on").instnc(), Cell = stt("Cell.on").instnc();
		assertSame(cell.schema(), Cell.schema());
		assertEquals(List.of(1, 2), List.of(cell.level(), Cell.level()));
		assertEquals(2, cell.states().size());
		// A bracketed channel state belongs to the shared nullInst, not to an instance of its own.
		assertSame(CEq_channelState.nullInst, stt("(ch)").instnc());
		assertEquals("(ch)", texts(vI.content(node(p, "(ch)"))).iterator().next());
		// a state named only by an edge is made once, in its own instance
		CEq_state bound = stt("Rec.bound");
		assertSame(bound, stt("Rec.bound"));
		assertEquals("Rec.bound", bound.toString());
		assertTrue(bound.instnc().level() > stt("rec.free").instnc().level());
		assertTrue(vI.enttOcc(bound).isEmpty());
		assertTrue(vI.states().contains(bound));
	}

	@Test void edgeIdsGiveTokensDomainsAndInhibitors() {
		CEq_cstnInfo cI = p.cstnInfo;
		LEdge e0 = edge(p, "cell.off", "cell.on"), e1 = edge(p, "lig.in,rec.free", "rec.bound");
		// rules.dot holds 4 edges, and eID reads each field of an edge's id by its EDGE_INFO kind.
		assertEquals(4, cI.edges().size());
		assertEquals(List.of("1", ".", "1", "1"), List.of(cI.eID(e0, CEq_lib.EDGE_INFO.inflnc), cI.eID(e0, CEq_lib.EDGE_INFO.varnce),
				cI.eID(e0, CEq_lib.EDGE_INFO.bindng), cI.eID(e0, CEq_lib.EDGE_INFO.stepno)));
		assertEquals("a", cI.eID(e1, CEq_lib.EDGE_INFO.varnce));
		assertEquals("<x>;>a,b<", cI.eID(e1, CEq_lib.EDGE_INFO.domains));
		// Coinhibition domains come from e1's domain field, and inhibition domains come from e0.
		// locsInhbtn gives the inhibiting locations for one instance.
		assertEquals(Set.of("a", "b"), cI.domainsCoinhb().get(e1));
		assertEquals(Set.of("d", "nuc_cell"), cI.domainsInhbtn().get(e0));
		assertEquals(Set.of("nuc"), cI.locsInhbtn(e0, stt("cell.on").instnc()));
		assertTrue(cI.trgtRequired(e1));
		assertFalse(cI.trgtRequired(e0));
		// label "rec.bound,-lig.in;~(ch)!;-Cell.on": source; both ends; sink. Mediators are no inhibitors.
		assertEquals(Set.of("lig.in", "(ch)"), texts(cI.inhibitor.get(e0)[ENDPTS.srce.ordinal()]));
		assertEquals(Set.of("(ch)", "Cell.on"), texts(cI.inhibitor.get(e0)[ENDPTS.sink.ordinal()]));
		assertEquals(Set.of("(ch)"), texts(cI.indrctInfo.get(e0)[ENDPTS.sink.ordinal()]));
		// rec.bound appears on edges but is an inhibitor of none, so it has no inhibition entry.
		assertFalse(cI.inhibition.containsKey(stt("rec.bound")));
		// Latent inhibitors are kept apart from the direct ones, per end of the edge.
		assertEquals(Set.of("lig.out"), texts(cI.latentInh.get(e0)[ENDPTS.srce.ordinal()]));
		assertEquals(Set.of("rec.free"), texts(cI.latentInh.get(e0)[ENDPTS.sink.ordinal()]));
		assertEquals(Set.of("(ch)", "rec.free"), texts(cI.indcngInfo.get(e0)));
	}

	/** states present per compartment, by instance */
	private HashMap<CEq_instance, Collection<CEq_state>>[] present(String... states) {
		@SuppressWarnings("unchecked")
		HashMap<CEq_instance, Collection<CEq_state>>[] c = new HashMap[] {new HashMap<>(), new HashMap<>()};
		for (String s : states) c[0].computeIfAbsent(stt(s).instnc(), i -> new HashSet<>()).add(stt(s));
		return c;
	}

	@Test void pressurizeBlocksInhibitedAndCoinhibitedEdges() {
		LEdge e0 = edge(p, "cell.off", "cell.on"), e1 = edge(p, "lig.in,rec.free", "rec.bound"), e2 = edge(p, "lig.out", "lig.in,rec.free");
		// pressurize returns the edges allowed to run: lig.in blocks e0, while lig.out, a latent
		// inhibitor only, does not.
		assertEquals(Set.of(), CEq_simulation.pressurize(p, List.of(e0), present("lig.in")));
		assertEquals(Set.of(e0), CEq_simulation.pressurize(p, List.of(e0), present("lig.out")));	// latent only
		// e0 runs domain a, which coinhibits e1
		assertEquals(Set.of(e0), CEq_simulation.pressurize(p, List.of(e0, e1), present()));
		// e1 (x) and e2 (b) coinhibit each other: nothing runs, both are marked, even with no run yet
		assertEquals(Set.of(), CEq_simulation.pressurize(p, List.of(e1, e2), present()));
		assertTrue(p.visualization.isMutCoinhb(e1) && p.visualization.isMutCoinhb(e2));
		// in a step, a blocked edge shows its kind
		step("cell.off", "lig.in");
		assertTrue(p.visualization.isBlocked(e0));
		assertEquals(CEq_lib.inhDomColor(CEq_lib.BLOCK.inhib), e0.getSpline().getColor());
		// The enforcement checkboxes are read when pressurize is called, so clearing them lets
		// both edges through with lig.in present.
		p.ctrlPanel.enforceInhib.setSelected(false);
		p.ctrlPanel.enforceCoInh.setSelected(false);
		assertEquals(Set.of(e0, e1), CEq_simulation.pressurize(p, List.of(e0, e1), present("lig.in")));
	}

	/** one step of a run from the selected states of compartment 0 */
	private void step(String... selected) {
		p.ctrlPanel.autoSim.setSelected(false);
		for (HashMap<CEq_instance, Collection<CEq_state>> s : p.simlSelectStts) s.clear();
		for (String s : selected) p.simlSelectStts[0].computeIfAbsent(stt(s).instnc(), i -> new HashSet<>()).add(stt(s));
		// A new simulation for each step, run directly so that it has finished before the next
		// line. It is also stored in p, so that tests can read isExpired.
		p.simulation = new CEq_simulation(p);
		p.simulation.run();
	}

	/**
	 * The color of the node's first VText glyph, or null if the node has none; silencing shows as
	 * a change in this color.
	 */
	private Color text(LNode n) {
		for (Glyph g : n.getGlyphs()) if (g instanceof VText) return g.getColor();
		return null;
	}

	@Test void populateTakesNodesWhoseStatesAreAllPresent() {
		// rec.free alone fills no node, so nothing is highlighted.
		step("rec.free");
		assertTrue(p.visualization.highlightedNodes().isEmpty());
		step("lig.in");	// rec.free is carried over
		assertEquals(Set.of(node(p, "lig.in,rec.free")), p.visualization.highlightedNodes());
		step("lig.out");
		// lig.out -> lig.in,rec.free ran: its head is considered and selected
		assertEquals(Set.of(node(p, "lig.out"), node(p, "lig.in,rec.free")), p.visualization.highlightedNodes());
		assertEquals(Set.of(node(p, "lig.in,rec.free")), p.visualization.cnsdrNodes());
		// After the step, compartment 0 still selects rec.free for its instance.
		assertEquals(Set.of(stt("rec.free")), p.simlSelectStts[0].get(stt("rec.free").instnc()));
	}

	@Test void divergenceIsResolvedAsSetInOptions() {
		CEq_instance cell = stt("cell.on").instnc();
		step("cell.on");
		// With cell.on current and both states picked, the default choice keeps cell.off, the
		// state that is not current, and the coextension stays unchanged.
		step("cell.on", "cell.off");	// change over not: the state not current wins
		assertEquals(Set.of(stt("cell.off")), p.simlSelectStts[0].get(cell));
		assertEquals(Set.of(stt("cell.on")), p.coextension[0].get(cell));	// no step was taken
		// Manual simulation drops the conflicting selection altogether, while random change keeps
		// exactly one of the two states.
		p.ctrlPanel.manualSim.setSelected(true);
		step("cell.on", "cell.off");
		assertTrue(p.simlSelectStts[0].isEmpty());
		p.ctrlPanel.randChangeSim.setSelected(true);
		step("cell.on", "cell.off");
		assertEquals(1, p.simlSelectStts[0].get(cell).size());
	}

	@Test void silencingFollowsTheSilenceCount() {
		LNode on = node(p, "cell.on");
		Color before = text(on);
		// cell.on has a maxVisits of 2, and the guard appears only when the node is left a second
		// time.
		step("cell.on");
		step("cell.off");
		step("cell.on");
		assertFalse(p.silencingGuard.containsKey(on));
		step("cell.off");	// left a second time: silenced
		assertTrue(p.silencingGuard.containsKey(on));
		assertNotEquals(before, text(on));
		step("cell.on");
		assertFalse(p.visualization.highlightedNodes().contains(on));
		// Abandoning the run lifts the silencing and restores the text color, but the silencing
		// count of 2 is kept.
		p.abandonSimulation();
		assertTrue(p.silencingGuard.isEmpty());
		assertEquals(before, text(on));
		assertEquals(2, p.silencingCount.get(on));
	}

	@Test void expiryFollowsTheExpireCountAndSteps() {
		// Silencing is turned off, otherwise cell.on would be silenced after its second leave and
		// could not be entered a third time.
		p.ctrlPanel.enforceSilence.setSelected(false);
		String title = frame(p).getTitle();
		for (String s : List.of("cell.on", "cell.off", "cell.on", "cell.off")) step(s);
		assertTrue(p.expirationGuard.isEmpty());
		// The third entry matches killVisits of 3 and arms the guard, and the next step, matching
		// killSteps of 1, expires the run.
		step("cell.on");	// entered a third time: its kill switch waits 1 step
		assertEquals(1, p.expirationGuard.size());
		assertFalse(p.simulation.isExpired);
		assertNull(p.simlExpiredSymbol);
		step("cell.off");
		assertTrue(p.simulation.isExpired);
		assertNotNull(p.simlExpiredSymbol);
		assertNotEquals(title, frame(p).getTitle());
		// Abandoning the run clears the expired symbol and the title change, while the expiration
		// count of 3 is kept.
		p.abandonSimulation();
		assertNull(p.simlExpiredSymbol);
		assertEquals(title, frame(p).getTitle());
		assertEquals(3, p.expirationCount.get(node(p, "cell.on")));
	}
}
