/*
 * Stand-in for the graph viewer's view panel: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.engine;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import fr.inria.zvtm.glyphs.Glyph;

/**
 * Paints a view and turns its mouse and key events into listener calls. It takes no focus, so the
 * frame owns the focus and hands it the key events.
 */
public class ViewPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
	/** Where the menu space's origin is drawn, in pixels from the top left corner. */
	private static final int MENU_X = 40, MENU_Y = 40;

	private final View view;
	private final VCursor cursor = new VCursor(this);
	private volatile Glyph entered = null;

	ViewPanel(View v) {
		view = v;
		setBackground(Color.WHITE);
		setFocusable(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

	/** The glyph under the mouse, or null. */
	public Glyph lastGlyphEntered() {return entered;}

	public VCursor getVCursor() {return cursor;}

	@Override
	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Camera cam = view.camera;
		if (!cam.fitted && getWidth() > 0) {cam.fit(getWidth(), getHeight());}
		Graphics2D g = (Graphics2D) g0.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Graphics2D m = (Graphics2D) g.create();
		g.transform(cam.transform(getWidth(), getHeight()));
		for (Glyph gl : cam.space.glyphs) {gl.paint(g);}
		m.translate(MENU_X, MENU_Y);
		for (Glyph gl : view.menu.glyphs) {gl.paint(m);}
		g.dispose();
		m.dispose();
	}

	/** The modifier code of an event: shift adds 1 to ctrl 2, meta 4 or alt 6. */
	private static int mod(InputEvent e) {
		int x = e.getModifiersEx();
		int shift = (x & InputEvent.SHIFT_DOWN_MASK) != 0 ? 1 : 0;
		if ((x & InputEvent.CTRL_DOWN_MASK) != 0) {return 2 + shift;}
		if ((x & InputEvent.META_DOWN_MASK) != 0) {return 4 + shift;}
		if ((x & InputEvent.ALT_DOWN_MASK) != 0) {return 6 + shift;}
		return shift;
	}

	/**
	 * This stub always uses the listener of layer 0, whereas ZVTM's own panel sends each event to
	 * the listener of the view's active layer.
	 */
	private ViewListener listener() {return view.listeners[0];}

	/** Keeps the cursor and the entered glyph up to date, telling the listener of changes. */
	private void track(MouseEvent e) {
		cursor.px = e.getX();
		cursor.py = e.getY();
		Point2D p = view.camera.toVirtual(e.getX(), e.getY(), getWidth(), getHeight());
		Glyph found = null;
		Object[] gs = view.camera.space.glyphs.toArray();
		for (int i = gs.length - 1; i >= 0 && found == null; i--) {
			if (((Glyph) gs[i]).contains(p.getX(), p.getY())) {found = (Glyph) gs[i];}
		}
		Glyph old = entered;
		if (found == old) {return;}
		entered = found;
		ViewListener l = listener();
		if (l == null) {return;}
		if (old != null) {l.exitGlyph(old);}
		if (found != null) {l.enterGlyph(found);}
	}

	public void mousePressed(MouseEvent e) {
		track(e);
		ViewListener l = listener();
		if (l == null) {return;}
		switch (e.getButton()) {
			case MouseEvent.BUTTON1: l.press1(this, mod(e), e.getX(), e.getY(), e); break;
			case MouseEvent.BUTTON2: l.press2(this, mod(e), e.getX(), e.getY(), e); break;
			case MouseEvent.BUTTON3: l.press3(this, mod(e), e.getX(), e.getY(), e); break;
			default: break;
		}
	}

	public void mouseReleased(MouseEvent e) {
		ViewListener l = listener();
		if (l == null) {return;}
		switch (e.getButton()) {
			case MouseEvent.BUTTON1: l.release1(this, mod(e), e.getX(), e.getY(), e); break;
			case MouseEvent.BUTTON2: l.release2(this, mod(e), e.getX(), e.getY(), e); break;
			case MouseEvent.BUTTON3: l.release3(this, mod(e), e.getX(), e.getY(), e); break;
			default: break;
		}
	}

	public void mouseClicked(MouseEvent e) {
		ViewListener l = listener();
		if (l == null) {return;}
		switch (e.getButton()) {
			case MouseEvent.BUTTON1: l.click1(this, mod(e), e.getX(), e.getY(), e.getClickCount(), e); break;
			case MouseEvent.BUTTON2: l.click2(this, mod(e), e.getX(), e.getY(), e.getClickCount(), e); break;
			case MouseEvent.BUTTON3: l.click3(this, mod(e), e.getX(), e.getY(), e.getClickCount(), e); break;
			default: break;
		}
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {
		track(e);
		ViewListener l = listener();
		if (l != null) {l.mouseMoved(this, e.getX(), e.getY(), e);}
	}

	public void mouseDragged(MouseEvent e) {
		track(e);
		ViewListener l = listener();
		if (l == null) {return;}
		int x = e.getModifiersEx();
		int button = (x & InputEvent.BUTTON1_DOWN_MASK) != 0 ? 1
				: (x & InputEvent.BUTTON2_DOWN_MASK) != 0 ? 2
				: (x & InputEvent.BUTTON3_DOWN_MASK) != 0 ? 3 : 0;
		l.mouseDragged(this, mod(e), button, e.getX(), e.getY(), e);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		ViewListener l = listener();
		if (l != null) {l.mouseWheelMoved(this, (short) Integer.signum(e.getWheelRotation()), e.getX(), e.getY(), e);}
	}

	public void keyTyped(KeyEvent e) {
		ViewListener l = listener();
		if (l != null) {l.Ktype(this, e.getKeyChar(), e.getKeyCode(), mod(e), e);}
	}

	public void keyPressed(KeyEvent e) {
		ViewListener l = listener();
		if (l != null) {l.Kpress(this, e.getKeyChar(), e.getKeyCode(), mod(e), e);}
	}

	public void keyReleased(KeyEvent e) {
		ViewListener l = listener();
		if (l != null) {l.Krelease(this, e.getKeyChar(), e.getKeyCode(), mod(e), e);}
	}
}
