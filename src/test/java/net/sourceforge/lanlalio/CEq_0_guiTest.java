/*
 * Drives the Swing main window. Two tests start CEq_0_cli in a child JVM through the nested Start
 * class, which prints the window's title and editable text so that the parent can compare them.
 * The others open the window in this JVM through startGUI and work it by finding components,
 * queueing clicks with later and polling with until. Components are read and changed through edt;
 * close disposes every window after each test, and display skips each test when DISPLAY is unset.
 */
package net.sourceforge.lanlalio;

import static net.sourceforge.lanlalio.C_inSitu.CEq_host.edt;
import static net.sourceforge.lanlalio.C_inSitu.CEq_host.shown;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sourceforge.lanlalio.A_inForm.CEq_specification;
import net.sourceforge.lanlalio.misc.io.Files;

/** The main window, opened as CEq_0_cli opens it; runs only with a display (Xvfb in CI) */
public class CEq_0_guiTest {

	/**
	 * The test specification; its file name without .mig, toggle, is the name expected in the
	 * window title and in the diagram labels.
	 */
	private static final File mig = new File("src/test/resources/gui/toggle.mig");
	/**
	 * Milliseconds that until waits for a condition before failing with timed out.
	 */
	private static final long wait = 60000;

	@BeforeEach void display() {assumeTrue(System.getenv("DISPLAY") != null, "no DISPLAY");}

	@AfterEach void close() throws Exception {
		edt(() -> {for (Window w : Window.getWindows()) w.dispose(); return null;});
	}

	// ---- the program's start, in a child JVM (CEq_0_cli keeps its arguments in statics)

	/** Starts the program with args, then prints the title and the specification text of its window */
	public static class Start {
		public static void main(String[] args) throws Exception {
			// The window is looked up after main; exit(0) then ends the JVM, which the open window
			// would otherwise keep alive.
			CEq_0_cli.main(args);
			CEq_0_gui gui = (CEq_0_gui) window(w -> w instanceof CEq_0_gui && w.isShowing());
			System.out.println(edt(() -> gui.getTitle() + "\n" + area(gui, true).getText()));
			System.exit(0);
		}
	}

	private static String start(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), Start.class.getName()));
		cmd.addAll(List.of(args));
		// stderr goes to this test's own stderr; stdout is read to its end before waitFor, so the
		// child can't stall on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		StringBuilder out = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String l; (l = r.readLine()) != null; ) out.append(l).append('\n');
		}
		// On a nonzero exit the failure message is the child's printed output.
		assertEquals(0, p.waitFor(), out.toString());
		return out.toString();
	}

	@Test void noArgumentOpensTheWindow() throws Exception {
		// With no argument, the first printed line, the title, is only the build string.
		assertTrue(start().startsWith(CEq_environment.build + "\n"));
	}

	@Test void migWithoutBatchOpensTheWindowOnIt() throws Exception {
		String name = mig.getName().replace(".mig", "");
		// With a .mig the title becomes build @ name and the editable area holds the file's text;
		// the final newline comes from println.
		assertEquals(CEq_environment.build + " @ " + name + "\n" + Files.getContents(mig) + "\n", start(mig.getPath()));
	}

	// ---- the window's jobs, in this JVM

	@Test void openedMigConsolidatesToCertificatesAndDiagrams() throws Exception {
		CEq_0_cli.startGUI(CEq_environment.defaultEnv);
		CEq_0_gui gui = (CEq_0_gui) window(w -> w instanceof CEq_0_gui && w.isShowing());
		// The click is queued with later because it opens a modal file chooser, which would block
		// the caller until it is closed.
		later(() -> menu(gui, "Open .mig").doClick());
		JFileChooser fc = find((Container) window(w -> w instanceof JDialog && w.isShowing()), JFileChooser.class, c -> true);
		edt(() -> {fc.setSelectedFile(mig.getAbsoluteFile()); fc.approveSelection(); return null;});
		// Waits until the chosen file's text fills the editable area before ticking the boxes and
		// consolidating.
		until(() -> edt(() -> area(gui, true).getText().equals(Files.getContents(mig))));
		consolidate(gui, "Certificates", "SyncNode");
		String certs = edt(() -> area(gui, false).getText());
		assertTrue(certs.contains("LanlaLio cascaded causation [toggle]") && certs.contains("LanlaLio synchronization [toggle]"), certs);
		List<String> dgrms = labels(gui);
		// The uniform cascade's label comes first; label() skips uniform labels to pick the
		// diagrams built per seed.
		assertEquals("toggle_uniform-casc_run", dgrms.get(0));
		assertNotNull(label(dgrms, "_casc_run"), dgrms.toString());
		assertNotNull(label(dgrms, "_sync[casc]_run"), dgrms.toString());
		// a syntax error ends the consolidation only: the window stays, with its text and the error
		String bad = "x . 1/ u p | ;\n+ | x.u x.p | | ;\n";
		edt(() -> {area(gui, true).setText(bad); return null;});
		later(button(gui, "Consolidate")::doClick);
		until(() -> edt(() -> area(gui, false).getText().equals("ERROR: Syntax error: line 2:14: no viable alternative at input '|'")));
		// The edited text is kept, and the diagram list is left empty.
		assertTrue(edt(() -> gui.isShowing() && area(gui, true).getText().equals(bad)) && labels(gui).isEmpty());
		// AdH grouping with no sustainer set given: the error, as it needs two
		edt(() -> {area(gui, true).setText(Files.getContents(mig)); find(gui, JCheckBox.class, b -> b.getText().equals("AdH")).setSelected(true); return null;});
		later(button(gui, "Consolidate")::doClick);
		until(() -> edt(() -> area(gui, false).getText().equals("ERROR: CEqUI environment error: AdH grouping takes exactly two of the Always, Transitory and Never sustainers.")));
	}

	@Test void listedDiagramOpensInTheViewerWithOrWithoutPlugin() throws Exception {
		// startGUI also takes a specification and opens the window on it, with no file chooser.
		CEq_0_cli.startGUI(new CEq_specification(mig, CEq_environment.defaultEnv));
		CEq_0_gui gui = (CEq_0_gui) window(w -> w instanceof CEq_0_gui && w.isShowing());
		consolidate(gui, "SyncNode");
		List<String> dgrms = labels(gui);
		AbstractButton plugin = button(gui, "open with plug-in"), plain = button(gui, "open plain");
		for (String d : new String[] {label(dgrms, "_casc_run"), label(dgrms, "_sync[casc]_run")}) {
			boolean sync = d.contains("sync");
			edt(() -> {find(gui, JList.class, l -> true).setSelectedIndex(dgrms.indexOf(d)); return null;});
			// The plug-in button must be enabled for the cascade diagram and disabled for the sync
			// one, so only plain is clicked for sync.
			assertEquals(!sync, edt(plugin::isEnabled), d);
			for (AbstractButton b : sync ? new AbstractButton[] {plain} : new AbstractButton[] {plugin, plain}) {
				later(b::doClick);
				File[] f = new File[1];
				// shown(d, f) is expected to report whether the plug-in was used, and to put the
				// shown file in f[0], which must hold dot text.
				assertEquals(Optional.of(b == plugin), shown(d, f), d);
				assertTrue(Files.getContents(f[0]).startsWith("digraph"), f[0].getPath());
			}
		}
	}

	@Test void eachHelpEntryShowsItsText() throws Exception {
		CEq_0_cli.startGUI(CEq_environment.defaultEnv);
		CEq_0_gui gui = (CEq_0_gui) window(w -> w instanceof CEq_0_gui && w.isShowing());
		// Menu item names and the texts their dialogs must show, paired by index.
		String[] items = {"About", "MIG", "Plug-in", "Command line", "License", "Libraries"};
		String[] texts = {CEq_environment.about(), CEq_environment.mig(), CEq_environment.plugin(),
				CEq_environment.cli(), CEq_environment.license(), CEq_environment.libraries()};
		for (int i = 0; i < items.length; i++) {
			String text = texts[i];
			later(menu(gui, items[i])::doClick);
			// The dialog is matched by its text area's content, so one still open from the
			// previous item can't be taken for it; each is disposed before the next click.
			Window d = window(w -> w instanceof JDialog && w.isShowing() && find((Container) w, JTextArea.class, a -> a.getText().equals(text)) != null);
			assertEquals(items[i], ((JDialog) d).getTitle());
			edt(() -> {d.dispose(); return null;});
		}
	}

	// ---- helpers

	/** Ticks the boxes named ticks, presses Consolidate and waits for the diagram list */
	private static void consolidate(CEq_0_gui gui, String... ticks) throws Exception {
		for (String t : ticks) edt(() -> {find(gui, JCheckBox.class, b -> b.getText().equals(t)).setSelected(true); return null;});
		later(button(gui, "Consolidate")::doClick);
		// Consolidation counts as done once the diagram list has an entry; a run that gives none
		// fails by timeout.
		until(() -> edt(() -> find(gui, JList.class, l -> true).getModel().getSize() > 0));
	}

	private static List<String> labels(CEq_0_gui gui) throws Exception {
		return edt(() -> {
			List<String> l = new ArrayList<>();
			JList<?> list = find(gui, JList.class, x -> true);
			for (int i = 0; i < list.getModel().getSize(); i++) l.add(list.getModel().getElementAt(i).toString());
			return l;
		});
	}

	/** The first label of a diagram built per seed and context, ending in end */
	private static String label(List<String> labels, String end) {
		// Returns null when no label matches; the callers assert against that.
		return labels.stream().filter(l -> l.endsWith(end) && !l.contains("uniform")).findFirst().orElse(null);
	}

	/**
	 * true picks the first editable text area (the specification) and false the first read-only
	 * one (the output).
	 */
	private static JTextArea area(Container c, boolean editable) {return find(c, JTextArea.class, a -> a.isEditable() == editable);}

	private static AbstractButton button(Container c, String text) {return find(c, AbstractButton.class, b -> text.equals(b.getText()));}

	private static JMenuItem menu(CEq_0_gui gui, String text) {
		// Searches the menus of the bar in order; returns null when no item has that text.
		for (int m = 0; m < gui.getJMenuBar().getMenuCount(); m++)
			for (Component i : gui.getJMenuBar().getMenu(m).getMenuComponents())
				if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText())) return (JMenuItem) i;
		return null;
	}

	/** First component of type t under c that passes p (depth first) */
	private static <T> T find(Container c, Class<T> t, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			// Checks k before descending into it, so a matching container is returned ahead of its
			// children.
			if (t.isInstance(k) && p.test(t.cast(k))) return t.cast(k);
			if (k instanceof Container) {T f = find((Container) k, t, p); if (f != null) return f;}
		}
		return null;
	}

	private static Window window(Predicate<Window> p) throws Exception {
		AtomicReference<Window> found = new AtomicReference<>();
		// The predicate is tested inside edt, and the match comes out through an AtomicReference,
		// as the lambda can't assign a local.
		until(() -> edt(() -> {
			for (Window w : Window.getWindows()) if (p.test(w)) {found.set(w); return true;}
			return false;
		}));
		return found.get();
	}

	private static void until(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + wait;
		// Polls every 100 ms and fails once wait has passed; the time is checked only after a
		// false result.
		while (!c.call()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}

	/**
	 * Queues r on the event queue and returns at once, for clicks that open modal dialogs or start
	 * long work.
	 */
	private static void later(Runnable r) {EventQueue.invokeLater(r);}
}
