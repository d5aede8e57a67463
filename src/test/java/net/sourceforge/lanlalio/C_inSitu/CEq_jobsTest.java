/*
 * Runs each plug-in job from a user's starting point on a real viewer window. A one-time setup
 * copies jobs.mig to a temp file with a unique name and has the batch command line write its
 * causation state space diagram beside it. Each test then opens that diagram with the plug-in
 * through CEq_host and closes it afterwards, drives the view only with CEq_host's key and press
 * helpers, and reads results from the plug-in's fields. Jobs that start another viewer process are
 * checked with CEq_host.shown, which waits for that process, reports its diagram file and ends it.
 */
package net.sourceforge.lanlalio.C_inSitu;

import static java.awt.event.KeyEvent.*;
import static net.sourceforge.lanlalio.C_inSitu.CEq_host.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.inria.zvtm.glyphs.ClosedShape;
import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun;

/**
 * The plug-in's jobs, each from the start a user has: the causation state space of jobs.mig, as
 * "batchdot dgrmCstnSS" writes it, opened in the stand-in host with the plug-in.
 */
public class CEq_jobsTest {

	/**
	 * A name made unique with System.nanoTime, because shown finds viewer processes by the
	 * file-name prefix on their command line, and a shared prefix could match another run's
	 * viewer.
	 */
	private static String spec;
	/**
	 * The diagram that every test opens. It is named from spec plus the "_cstnSS_run.dot" suffix
	 * that the batch run gives it.
	 */
	private static File dot;
	/**
	 * A fresh plug-in for each test. AfterEach closes it even when the test fails, so no window is
	 * left open for the next test.
	 */
	private CEq_zgrviewer p;

	/**
	 * Runs once for the class. A failed assumption here skips every test, and a nonzero exit code
	 * fails the class before any window opens.
	 */
	@BeforeAll static void compute() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "no display");
		spec = "jobs" + System.nanoTime();
		File mig = new File(Files.createTempDirectory("ceq").toFile(), spec + ".mig");
		try (InputStream in = CEq_jobsTest.class.getResourceAsStream("jobs.mig")) {Files.copy(in, mig.toPath());}
		assertEquals(0, CEq_migRun.cli(mig.getParentFile().toPath(), "batchdot", "dgrmCstnSS", mig.getPath()).code());
		dot = new File(mig.getParentFile(), spec + "_cstnSS_run.dot");
	}

	@BeforeEach void open() throws Exception {p = CEq_host.open(dot);}
	@AfterEach void close() throws Exception {CEq_host.close(p);}

	/**
	 * Each node's state texts as a set, collected into a set of sets, so two plug-ins compare
	 * equal when their nodes hold the same states, whatever the node objects are.
	 */
	private static Set<Set<String>> contents(CEq_zgrviewer q) {
		Set<Set<String>> c = new HashSet<Set<String>>();
		for (LNode n : q.vertexInfo.nodes()) c.add(texts(q.vertexInfo.content(n)));
		return c;
	}

	/**
	 * Only a BasicStroke with a dash array counts as dashed; a stroke of any other type counts as
	 * plain.
	 */
	private static boolean dashed(LEdge e) {
		Stroke s = e.getSpline().getStroke();
		return s instanceof BasicStroke && ((BasicStroke) s).getDashArray() != null;
	}

	/**
	 * The split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
	 * number of matches: "aXbX" split on "X" gives a, b and an empty piece, so the count is 2. s
	 * is read as a regex.
	 */
	private static int count(String text, String s) {return text.split(s, -1).length - 1;}

	/**
	 * Each CEqEAv in the dot text counts as one node and each CEqEAe as one edge. The ctrl+shift O
	 * and T keys open the Options and Activity windows.
	 */
	@Test void loadIndexesEveryNodeAndEdgeAndOpensItsWindows() throws Exception {
		String text = Files.readString(dot.toPath());
		assertEquals(count(text, "CEqEAv"), p.vertexInfo.nodes().size());
		assertEquals(count(text, "CEqEAe"), p.cstnInfo.edges().size());
		for (LNode n : p.vertexInfo.nodes()) assertEquals(new TreeSet<String>(Set.of(n.getTitle().split(","))), texts(p.vertexInfo.content(n)));
		assertFalse(p.ctrlPanel.isVisible());
		key(p, VK_O, 3);
		assertTrue(p.ctrlPanel.isVisible());
		key(p, VK_T, 3);
		assertTrue(p.trcePanel.isVisible());
	}

	@Test void aSimulationRunsFromPickedNodesPausesAndResets() throws Exception {
		key(p, VK_T, 3);
		edt(() -> {p.ctrlPanel.steptime.setText("50"); return null;});
		LNode start = node(p, "cell.off,lig.in,rec.free"), end = node(p, "cell.on,lig.in,rec.bound");
		LEdge first = edge(p, "cell.off,lig.in,rec.free", "cell.off,lig.in,rec.bound");
		// Ctrl+shift with button 1 only picks the start node; the shift release sent next starts
		// the run.
		press(p, start, 1, 3);
		key(p, VK_SHIFT, 0);	// the release starts the run
		// the simulation thread registers the edge, then sets its stroke
		for (int i = 0; i < 50 && !(p.visualization.animated().contains(first) && dashed(first)); i++) Thread.sleep(100);
		// The loop above waits at most 50 × 100 ms and checks both conditions, because testing
		// only the registration could run ahead of the stroke change.
		assertTrue(dashed(first));	// its dashes run
		key(p, VK_ESCAPE, 0);	// pause
		assertFalse(p.simulation.isAlive());
		// The pause stops the simulation thread but keeps the animated edge, so the run can go on
		// from where it stopped.
		assertTrue(p.visualization.animated().contains(first));
		edt(() -> {p.ctrlPanel.steptime.setText("1"); return null;});
		key(p, VK_ENTER, 0);	// goes on, stepping on its own, to the node with no way out
		// The join is bounded at 10 s, so a run that never ends fails the assertions below instead
		// of hanging the test.
		p.simulation.join(10000);
		assertTrue(p.visualization.highlightedNodes().contains(end));
		// At least three steps must be logged; the trace is the failure message.
		assertTrue(count(trace(p), "->") >= 3, trace(p));
		key(p, VK_ESCAPE, 3);	// reset
		assertTrue(p.visualization.highlightedNodes().isEmpty());
		assertTrue(p.simlSelectStts[0].isEmpty());
	}

	@Test void ctrlShiftRRediagramsWithTheSelectedEquilibriaIntoANewPluginWindow() throws Exception {
		edt(() -> {
			// doClick is used instead of setSelected so that the checkbox's listeners run, as they
			// would on a user's click.
			p.ctrlPanel.doIntEq.setSelected(true);
			p.ctrlPanel.doAdHEq.doClick();
			p.ctrlPanel.alwaysInhb.setText("lig.in, cell");
			return null;
		});
		key(p, VK_R, 3);
		File[] f = new File[1];
		// Optional.of(true) means a viewer with "-plugin" on its command line showed a file
		// starting with this prefix within shown's 10 s wait.
		assertEquals(Optional.of(true), shown(spec + "_zgrv_adhoc", f));
		// The re-diagram is opened in this JVM as well, so that its indexes can be compared with
		// those of the first plug-in.
		CEq_zgrviewer q = CEq_host.open(f[0]);
		try {
			assertEquals(contents(p), contents(q));
			assertEquals(p.cstnInfo.edges().size(), q.cstnInfo.edges().size());
			assertTrue(q.dgrmTexts[0].getText().matches("LanlaLio re-diagram .*; i\\d+/x\\d+/a\\d+/n\\d+\\)"), q.dgrmTexts[0].getText());
		} finally {CEq_host.close(q);}
	}

	@Test void ctrlSAndCtrlClickGroupsOpenTheSyncDiagramInThePlainViewer() throws Exception {
		File[] f = new File[1];
		key(p, VK_S, 2);
		// Optional.of(false) means the sync diagram opened in a viewer started without the
		// plug-in.
		assertEquals(Optional.of(false), shown(spec + "_sync[zgrv]_adhoc", f));
		assertTrue(Files.readString(f[0].toPath()).contains("digraph CEqEAdiagram"));
		press(p, node(p, "cell.off,lig.in,rec.free"), 1, 2);
		key(p, VK_CONTROL, 0);
		File all = f[0];
		// The ctrl-click group gives a second file, different from the one for the whole diagram.
		assertEquals(Optional.of(false), shown(spec + "_sync[zgrv]_adhoc", f));
		assertNotEquals(all, f[0]);
	}

	@Test void shiftSAndShiftClickGroupsOpenTheStateSpaceWithItsConflictResolutions() throws Exception {
		key(p, VK_T, 3);
		File[] f = new File[1];
		key(p, VK_S, 1);
		assertEquals(Optional.of(false), shown(spec + "_coextSS_adhoc", f));
		// Ctrl+shift T opened the Activity trace first, so that the conflict resolution count is
		// written where trace can read it.
		assertTrue(trace(p).contains("CONFLICT RESOLUTIONS: 0"), trace(p));
		File all = f[0];
		press(p, node(p, "cell.on,lig.out,rec.free"), 1, 1);
		key(p, VK_SHIFT, 0);
		assertEquals(Optional.of(false), shown(spec + "_coextSS_adhoc", f));
		assertNotEquals(all, f[0]);
	}

	@Test void edgeLabelViewsWriteTheEdgeIdsAlongTheEdges() throws Exception {
		// Each entry pairs a ctrl+shift key with the text expected along an edge, built from the
		// edge's group ID split on ";". With fields 1 and 2 equal to "1" and ".", the V key
		// expects "1." and the W key expects " <co>".
		Object[][] views = {
			{VK_I, (Function<String[], String>) t -> t[1]},
			{VK_V, (Function<String[], String>) t -> t[1] + t[2]},
			{VK_B, (Function<String[], String>) t -> t[1] + t[2] + t[3]},
			{VK_N, (Function<String[], String>) t -> t[1] + t[2] + t[3] + ":" + t[4]},
			{VK_L, (Function<String[], String>) t -> t[6]},
			{VK_D, (Function<String[], String>) t -> "<>;><"},
			{VK_W, (Function<String[], String>) t -> t[2].equals(".") ? " <co>" : " <contra>"}};
		for (Object[] v : views) {
			key(p, (Integer) v[0], 3);
			for (LEdge e : p.cstnInfo.edges()) {
				@SuppressWarnings("unchecked")
				String want = ((Function<String[], String>) v[1]).apply(e.getGroupID().split(";", -1));
				// Both texts are trimmed, so leading spaces such as the one in " <co>" do not
				// matter.
				assertEquals(want.trim(), ((TextStroke) e.getSpline().getStroke()).text().trim());
			}
		}
		key(p, VK_P, 3);
		// The P key must restore the default stroke object itself, not an equal copy.
		for (LEdge e : p.cstnInfo.edges()) assertSame(CEq_lib.STROKE_EDGE_DEFLT, e.getSpline().getStroke());
	}

	@Test void edgesAreInsertedAlongAPathAndDeletedAndSilencingToggled() throws Exception {
		LNode a = node(p, "cell.off,lig.out,rec.free"), b = node(p, "cell.on,lig.out,rec.free");
		// Two ctrl right-presses pick a path from a to b, and the confirmed release inserts the
		// edge.
		press(p, a, 3, 2);
		press(p, b, 3, 2);
		releaseConfirmed(p);
		LEdge added = edge(p, a.getTitle(), b.getTitle());
		assertEquals("CEqEAeXYZ", p.cstnInfo.eID(added, CEq_lib.EDGE_INFO.plain));
		key(p, VK_R, 3);	// re-diagrammed, the inserted edge has an empty label
		File[] f = new File[1];
		assertEquals(Optional.of(true), shown(spec + "_zgrv_adhoc", f));
		assertTrue(Files.readString(f[0].toPath()).contains("\"" + a.getTitle() + "\" -> \"" + b.getTitle() + "\" [label = \"\","));
		// The edge out of b is taken before the deletion, so that its removal can be checked
		// afterwards.
		LEdge out = edge(p, b.getTitle(), "cell.on,lig.in,rec.free");
		press(p, b, 3, 2);
		releaseConfirmed(p);
		assertEquals(0, b.getIncomingArcs().length + b.getOutgoingArcs().length);
		assertFalse(p.cstnInfo.edges().contains(added) || p.cstnInfo.edges().contains(out));
		LEdge one = edge(p, "cell.off,lig.in,rec.free", "cell.off,lig.in,rec.bound");
		press(p, a, 3, 2);	// a path pick, discarded by the press off any node
		pressNear(p, one, 3, 2);
		// The private filled field is read by reflection, since it shows whether a's shape is
		// filled again once its pick is dropped.
		Field filled = ClosedShape.class.getDeclaredField("filled");
		filled.setAccessible(true);
		assertTrue(filled.getBoolean(a.getShape()));	// refilled
		assertFalse(p.cstnInfo.edges().contains(one) || Set.of(one.getTail().getOutgoingArcs()).contains(one));
		// A shift right-press toggles a's silencing, so a second press removes the guard it added.
		press(p, a, 3, 1);
		assertTrue(p.silencingGuard.containsKey(a));
		press(p, a, 3, 1);
		assertFalse(p.silencingGuard.containsKey(a));
	}
}
