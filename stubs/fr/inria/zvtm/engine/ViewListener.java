/*
 * Stand-in for the graph viewer's view listener: the callbacks this project's event handler
 * (C_inSitu/CEq_evtHdlr) overrides, written from that caller.
 */
package fr.inria.zvtm.engine;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import fr.inria.zvtm.glyphs.Glyph;

/**
 * What a view tells its listener. mod: none 0, shift 1, ctrl 2, ctrl+shift 3, meta 4,
 * meta+shift 5, alt 6, alt+shift 7. jpx, jpy are pixels in the view; code is the AWT key code.
 */
public interface ViewListener {
	void press1(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void release1(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void click1(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e);
	void press2(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void release2(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void click2(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e);
	void press3(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void release3(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e);
	void click3(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e);
	void mouseMoved(ViewPanel v, int jpx, int jpy, MouseEvent e);
	void mouseDragged(ViewPanel v, int mod, int buttonNumber, int jpx, int jpy, MouseEvent e);
	/** wheelDirection: -1 rolled up (away from the user), 1 down. */
	void mouseWheelMoved(ViewPanel v, short wheelDirection, int jpx, int jpy, MouseWheelEvent e);
	void enterGlyph(Glyph g);
	void exitGlyph(Glyph g);
	void Ktype(ViewPanel v, char c, int code, int mod, KeyEvent e);
	void Kpress(ViewPanel v, char c, int code, int mod, KeyEvent e);
	void Krelease(ViewPanel v, char c, int code, int mod, KeyEvent e);
}
