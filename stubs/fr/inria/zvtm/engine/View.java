/*
 * Stand-in for the graph viewer's view: only what this project's callers use, written from those
 * callers.
 */
package fr.inria.zvtm.engine;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * One window showing a camera's space, with a menu space drawn over it. Events go to the listener
 * of layer 0 (the graph layer); layers 1 and 2 are kept but not used.
 */
public class View {
	final JFrame frame;
	final ViewPanel panel;
	final Camera camera;
	final VirtualSpace menu;
	final ViewListener[] listeners = new ViewListener[3];

	public View(Camera cam, VirtualSpace menuSpace, String title) {
		camera = cam;
		menu = menuSpace;
		frame = new JFrame(title);
		panel = new ViewPanel(this);
		frame.getContentPane().add(panel);
		frame.addKeyListener(panel);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		VirtualSpaceManager.INSTANCE.views.add(this);
	}

	public JFrame getFrame() {return frame;}

	public void setListener(ViewListener l, int layer) {listeners[layer] = l;}

	public void setTitle(String t) {frame.setTitle(t);}

	/** Cursor.CUSTOM_CURSOR gives the view's own cursor, a crosshair; other codes are AWT's. */
	public void setCursorIcon(int c) {
		panel.setCursor(Cursor.getPredefinedCursor(c == Cursor.CUSTOM_CURSOR ? Cursor.CROSSHAIR_CURSOR : c));
	}
}
