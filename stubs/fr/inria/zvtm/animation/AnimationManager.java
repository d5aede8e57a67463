/*
 * Stand-in for the graph viewer's animation manager: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.animation;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import fr.inria.zvtm.engine.VirtualSpaceManager;

/**
 * Runs the started animations: every 40 ms a Swing timer calls each one's handler, then the views
 * are repainted. Start and stop may be called from any thread.
 */
public class AnimationManager {
	private final AnimationFactory factory = new AnimationFactory();
	private final CopyOnWriteArrayList<Animation> running = new CopyOnWriteArrayList<Animation>();
	private final Timer timer = new Timer(40, e -> tick());

	public AnimationManager() {}

	public AnimationFactory getAnimationFactory() {return factory;}

	/** Starts (or restarts) a. The flag is not used. */
	public void startAnimation(Animation a, boolean force) {
		a.start = System.currentTimeMillis();
		running.addIfAbsent(a);
		timer.start();
	}

	/** Stopping an animation that is not running does nothing. */
	public void stopAnimation(Animation a) {
		running.remove(a);
	}

	private void tick() {
		long now = System.currentTimeMillis();
		for (Iterator<Animation> it = running.iterator(); it.hasNext();) {
			Animation a = it.next();
			if (!a.tick(now)) {running.remove(a);}
		}
		if (running.isEmpty()) {timer.stop();}
		VirtualSpaceManager.INSTANCE.repaintViews();
	}
}
