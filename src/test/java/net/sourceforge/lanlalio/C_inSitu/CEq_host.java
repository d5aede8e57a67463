package net.sourceforge.lanlalio.C_inSitu;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import fr.inria.zvtm.engine.ViewPanel;
import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LNode;
import net.claribole.zgrviewer.ZGRViewer;
import net.sourceforge.lanlalio.A_inForm.CEq_state;

/**
 * Opens a diagram in the viewer stand-in with the plug-in, as "ZGRViewer -plugin" does, and drives
 * the view's panel with mouse and key events. The plug-in is reached through its Options frame.
 * The main window's tests share its edt and shown.
 */
public class CEq_host {

	/** a resource copied to a file named like the program's diagrams, spec_type_run.dot */
	static File dot(String resource) throws Exception {
		File f = new File(Files.createTempDirectory("ceq").toFile(), resource.replace(".dot", "_casc_run.dot"));
		f.deleteOnExit();
		try (InputStream in = CEq_host.class.getResourceAsStream(resource)) {
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return f;
	}

	static CEq_zgrviewer open(File dot) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null && !GraphicsEnvironment.isHeadless(), "no display");
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ZGRViewer.main(new String[] {"-plugin", CEq_zgrviewer.class.getName(), dot.getPath()});
		SwingUtilities.invokeAndWait(() -> {});
		for (Frame f : Frame.getFrames()) {
			if (f instanceof CEq_ctrlPanel && !before.contains(f)) {
				CEq_zgrviewer p = ((CEq_ctrlPanel) f).plugin;
				focus(p);
				return p;
			}
		}
		throw new AssertionError("the host started no plug-in");
	}

	static void close(CEq_zgrviewer p) throws Exception {
		if (p == null) return;
		p.stopExecution();
		edt(() -> {
			p.ctrlPanel.dispose();
			p.trcePanel.dispose();
			frame(p).dispose();
			return null;
		});
	}

	static JFrame frame(CEq_zgrviewer p) {
		return (JFrame) p.zgrviewer.getGraphicsManager().getView().getFrame();
	}

	static ViewPanel panel(CEq_zgrviewer p) {
		return (ViewPanel) frame(p).getContentPane().getComponent(0);
	}

	static LNode node(CEq_zgrviewer p, String title) {
		for (LNode n : p.vertexInfo.nodes()) if (n.getTitle().equals(title)) return n;
		throw new AssertionError("no node " + title);
	}

	static LEdge edge(CEq_zgrviewer p, String tail, String head) {
		for (LEdge e : node(p, tail).getOutgoingArcs()) if (e.getHead().getTitle().equals(head)) return e;
		throw new AssertionError("no edge " + tail + " -> " + head);
	}

	/** c's value, computed on the event dispatch thread */
	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> x = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {try {r.set(c.call());} catch (Exception e) {x.set(e);}});
		if (x.get() != null) throw x.get();
		return r.get();
	}

	static Set<String> texts(Collection<CEq_state> states) {
		Set<String> t = new TreeSet<String>();
		for (CEq_state s : states) t.add(s.toString());
		return t;
	}

	/**
	 * The temp diagram whose name starts with prefix that a live viewer process shows (waited for),
	 * and whether that process runs the plug-in; that process is ended.
	 */
	public static Optional<Boolean> shown(String prefix, File[] found) throws Exception {
		for (int i = 0; i < 100; i++) {
			Optional<ProcessHandle> viewer = ProcessHandle.current().children()
					.filter(ph -> ph.isAlive() && ph.info().commandLine().orElse("").contains(File.separator + prefix)).findFirst();
			if (viewer.isPresent()) {
				String[] args = viewer.get().info().arguments().get();
				found[0] = new File(args[args.length - 1]);
				boolean plugin = viewer.get().info().commandLine().get().contains("-plugin");
				viewer.get().destroy();
				viewer.get().onExit().get();
				return Optional.of(plugin);
			}
			Thread.sleep(100);
		}
		return Optional.empty();
	}

	/** a key pressed and released with mod: 1 shift, 2 ctrl, 3 both */
	static void key(CEq_zgrviewer p, int code, int mod) throws Exception {
		edt(() -> {
			panel(p).keyPressed(keyEvent(p, KeyEvent.KEY_PRESSED, code, mod));
			panel(p).keyReleased(keyEvent(p, KeyEvent.KEY_RELEASED, code, mod));
			return null;
		});
	}

	private static KeyEvent keyEvent(CEq_zgrviewer p, int id, int code, int mod) {
		int ex = ((mod & 1) != 0 ? InputEvent.SHIFT_DOWN_MASK : 0) | ((mod & 2) != 0 ? InputEvent.CTRL_DOWN_MASK : 0);
		return new KeyEvent(frame(p), id, System.currentTimeMillis(), ex, code, KeyEvent.CHAR_UNDEFINED);
	}

	/** a key release that asks for confirmation, answered yes */
	static void releaseConfirmed(CEq_zgrviewer p) throws Exception {
		SwingUtilities.invokeLater(() -> panel(p).keyReleased(keyEvent(p, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, 0)));
		answerYes();
	}

	private static void answerYes() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane o = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					edt(() -> {o.setValue(JOptionPane.YES_OPTION); return null;});
					edt(() -> null);
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no confirmation asked");
	}

	/** the text of the Activity trace */
	static String trace(CEq_zgrviewer p) throws Exception {
		edt(() -> null);
		return text(p.trcePanel.getContentPane());
	}

	private static String text(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof TextArea) return ((TextArea) k).getText();
			if (k instanceof Container && text((Container) k) != null) return text((Container) k);
		}
		return null;
	}

	/** gives the view's frame the focus back, as a click on it does */
	static void focus(CEq_zgrviewer p) throws Exception {
		edt(() -> {frame(p).toFront(); frame(p).requestFocus(); return null;});
		for (int i = 0; i < 50 && !frame(p).isFocusOwner(); i++) Thread.sleep(100);
	}

	/** a press of button (1 or 3) with mod on node n */
	static void press(CEq_zgrviewer p, LNode n, int button, int mod) throws Exception {
		press(p, v -> v.lastGlyphEntered() != null && v.lastGlyphEntered().getOwner() == n, button, mod, false);
	}

	/** a press of button with mod off any node, within 10 px of edge e, answering yes if asked */
	static void pressNear(CEq_zgrviewer p, LEdge e, int button, int mod) throws Exception {
		press(p, v -> v.lastGlyphEntered() == null && v.getVCursor().getPicker()
				.getIntersectingPaths(p.zgrviewer.getGraphicsManager().getGraphCamera(), 10).contains(e.getSpline()), button, mod, true);
	}

	/** the panel is swept until the pointer is where at holds */
	private static void press(CEq_zgrviewer p, Predicate<ViewPanel> at, int button, int mod, boolean confirm) throws Exception {
		focus(p);
		int ex = ((mod & 1) != 0 ? InputEvent.SHIFT_DOWN_MASK : 0) | ((mod & 2) != 0 ? InputEvent.CTRL_DOWN_MASK : 0);
		MouseEvent[] press = new MouseEvent[1];
		edt(() -> {
			ViewPanel v = panel(p);
			for (int y = 0; y < v.getHeight() && press[0] == null; y += 4) {
				for (int x = 0; x < v.getWidth() && press[0] == null; x += 4) {
					v.mouseMoved(new MouseEvent(v, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), ex, x, y, 0, false));
					if (at.test(v)) press[0] = new MouseEvent(v, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), ex, x, y, 1, false,
							button == 1 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3);
				}
			}
			return null;
		});
		if (press[0] == null) throw new AssertionError("no such place in the view");
		if (confirm) {
			SwingUtilities.invokeLater(() -> panel(p).mousePressed(press[0]));
			answerYes();
			return;
		}
		// the plug-in swallows a press while its frame lacks the focus, which a window just shown may take
		boolean[] sent = {false};
		for (int i = 0; i < 20 && !sent[0]; i++, focus(p))
			edt(() -> {if (sent[0] = frame(p).isFocusOwner()) panel(p).mousePressed(press[0]); return null;});
		if (!sent[0]) throw new AssertionError("the view never had the focus");
	}
}
