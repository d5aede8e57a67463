/*
 * Stand-in for the graph viewer's animation: only what this project's callers use, written from
 * those callers.
 */
package fr.inria.zvtm.animation;

import fr.inria.zvtm.animation.interpolation.IdentityInterpolator;

/**
 * A timed change of a subject: while it runs, the manager's timer hands the handler the fraction
 * of the current cycle. A negative repeat count runs it until it is stopped.
 */
public class Animation {
	public enum RepeatBehavior {LOOP}
	public enum Dimension {ORIENTATION, PATH}

	final int duration;
	final double repeatCount;
	final Object subject;
	final Dimension dimension;
	final DefaultTimingHandler handler;
	final IdentityInterpolator interpolator;
	long start;

	Animation(int duration, double repeatCount, Object subject, Dimension dim,
			DefaultTimingHandler handler, IdentityInterpolator interpolator) {
		this.duration = Math.max(1, duration);
		this.repeatCount = repeatCount;
		this.subject = subject;
		this.dimension = dim;
		this.handler = handler;
		this.interpolator = interpolator;
	}

	/** Calls the handler for time now; false once a finite run is over. */
	boolean tick(long now) {
		long elapsed = now - start;
		boolean over = repeatCount >= 0 && elapsed >= duration * repeatCount;
		float fraction = over ? 1f : (elapsed % duration) / (float) duration;
		handler.timingEvent(interpolator.interpolate(fraction), subject, dimension);
		return !over;
	}
}
