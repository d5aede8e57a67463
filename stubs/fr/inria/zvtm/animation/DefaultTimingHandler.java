/*
 * Stand-in for the graph viewer's timing handler: only what this project's callers use, written
 * from those callers.
 */
package fr.inria.zvtm.animation;

/** Subclassed by the callers; the manager's timer calls timingEvent while the animation runs. */
public class DefaultTimingHandler {
	public DefaultTimingHandler() {}

	/** fraction is the part of the current cycle gone by, from 0 to 1. */
	public void timingEvent(float fraction, Object subject, Animation.Dimension dim) {}
}
