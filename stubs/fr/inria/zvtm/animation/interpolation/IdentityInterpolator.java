/*
 * Stand-in for the graph viewer's identity interpolator: only what this project's callers use,
 * written from those callers.
 */
package fr.inria.zvtm.animation.interpolation;

/** Hands the time fraction on unchanged. */
public class IdentityInterpolator {
	private static final IdentityInterpolator INSTANCE = new IdentityInterpolator();

	private IdentityInterpolator() {}

	public static IdentityInterpolator getInstance() {return INSTANCE;}

	public float interpolate(float fraction) {return fraction;}
}
