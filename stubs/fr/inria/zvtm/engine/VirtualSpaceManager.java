/*
 * Stand-in for the graph viewer's virtual space manager: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.engine;

import java.util.concurrent.CopyOnWriteArrayList;

import fr.inria.zvtm.animation.AnimationManager;

/** The one manager: holds the animation manager and the open views. */
public class VirtualSpaceManager {
	public static final VirtualSpaceManager INSTANCE = new VirtualSpaceManager();

	private final AnimationManager animationManager = new AnimationManager();
	final CopyOnWriteArrayList<View> views = new CopyOnWriteArrayList<View>();

	private VirtualSpaceManager() {}

	public AnimationManager getAnimationManager() {return animationManager;}

	/** Glyphs change from any thread; repaint() may be called from any thread. */
	public void repaintViews() {
		for (View v : views) {v.panel.repaint();}
	}
}
