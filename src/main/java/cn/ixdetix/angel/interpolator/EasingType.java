/*
 * Names the three easing directions, in, out and in-out, that interpolators switch on.
 */
package cn.ixdetix.angel.interpolator;

public class EasingType {
	public enum Type
	{
		IN,
		OUT,
		INOUT,
	}
}
