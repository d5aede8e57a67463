/*
 * Stand-in for the graph viewer's animation factory: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.animation;

import fr.inria.zvtm.animation.interpolation.IdentityInterpolator;

/** Makes animations; only looping ones are asked for. */
public class AnimationFactory {
	AnimationFactory() {}

	public Animation createAnimation(int durationMs, double repeatCount, Animation.RepeatBehavior rb,
			Object subject, Animation.Dimension dim, DefaultTimingHandler h, IdentityInterpolator i) {
		return new Animation(durationMs, repeatCount, subject, dim, h, i);
	}
}
