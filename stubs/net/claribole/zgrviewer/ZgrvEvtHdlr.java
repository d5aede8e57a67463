/*
 * Stand-in for the graph viewer's event handler: the base class this project's event handler
 * (C_inSitu/CEq_evtHdlr) extends, written from that caller.
 */
package net.claribole.zgrviewer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import fr.inria.zvtm.engine.Camera;
import fr.inria.zvtm.engine.VCursor;
import fr.inria.zvtm.engine.ViewListener;
import fr.inria.zvtm.engine.ViewPanel;
import fr.inria.zvtm.glyphs.Glyph;

/** Plain navigation: dragging with button 1 pans, the wheel zooms. Everything else is ignored. */
public class ZgrvEvtHdlr implements ViewListener {
	protected ZGRViewer application;
	protected GraphicsManager grMngr;
	/** There is no tool palette; it stays false. */
	protected boolean toolPaletteIsActive = false;
	private int lastX, lastY;

	public ZgrvEvtHdlr(ZGRViewer app, GraphicsManager gm) {
		application = app;
		grMngr = gm;
	}

	/** There is no edit mode; nothing happens. */
	public void pressInEditMode(Glyph g, VCursor c, Camera cam, int mod) {}

	public void press1(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {lastX = jpx; lastY = jpy;}
	public void release1(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {}
	public void click1(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e) {}
	public void press2(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {}
	public void release2(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {}
	public void click2(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e) {}
	public void press3(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {}
	public void release3(ViewPanel v, int mod, int jpx, int jpy, MouseEvent e) {}
	public void click3(ViewPanel v, int mod, int jpx, int jpy, int clickNumber, MouseEvent e) {}

	public void mouseMoved(ViewPanel v, int jpx, int jpy, MouseEvent e) {lastX = jpx; lastY = jpy;}

	public void mouseDragged(ViewPanel v, int mod, int buttonNumber, int jpx, int jpy, MouseEvent e) {
		if (buttonNumber == 1) {grMngr.getGraphCamera().move(jpx - lastX, jpy - lastY);}
		lastX = jpx;
		lastY = jpy;
	}

	public void mouseWheelMoved(ViewPanel v, short wheelDirection, int jpx, int jpy, MouseWheelEvent e) {
		grMngr.getGraphCamera().zoom(wheelDirection < 0 ? 1.25 : 0.8);
	}

	public void enterGlyph(Glyph g) {}
	public void exitGlyph(Glyph g) {}
	public void Ktype(ViewPanel v, char c, int code, int mod, KeyEvent e) {}
	public void Kpress(ViewPanel v, char c, int code, int mod, KeyEvent e) {}
	public void Krelease(ViewPanel v, char c, int code, int mod, KeyEvent e) {}
}
