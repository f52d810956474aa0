/*
 * Maps animation progress to an elastic, oscillating curve. The direction comes from an
 * EasingType, and the swing size and speed come from the amplitude and period.
 */
package cn.ixdetix.angel.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator
{
	private EasingType.Type type;
	private float amplitude;
	private float period;

	public ElasticInterpolator(EasingType.Type type, float amplitude, float period)
	{
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	@Override
	public float getInterpolation(float input)
	{
		// A null type matches no branch and yields 0 for every input.
		return type == EasingType.Type.IN ? in(input, amplitude, period) : type == EasingType.Type.OUT ? out(input, amplitude, period) : type == EasingType.Type.INOUT ? inout(input, amplitude, period) : 0;
	}

	private float in(float t, float a, float p)
	{
		float s;
		if (t == 0)
			return 0;
		else if (t >= 1)
			return 1;
		else
		{
			// A period of 0 defaults to 0.3. An amplitude below 1 is raised to 1 with a
			// quarter-period phase; otherwise the phase comes from asin(1/a). With a=1, p=0.3 and
			// input 0.5, s is 0.075 and the result is -1/64.
			if (p == 0)
				p = 0.3f;
			if (a == 0 || a < 1)
			{
				a = 1;
				s = p / 4;
			}
			else
				s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));

			return (float) -(a * Math.pow(2, 10 * (t -= 1)) * Math.sin((t - s) * (2 * Math.PI) / p));
		}

	}

	private float out(float t, float a, float p)
	{
		float s;
		if (t == 0)
			return 0;
		else if (t >= 1)
			return 1;
		else
		{
			if (p == 0)
				p = 0.3f;
			if (a == 0 || a < 1)
			{
				a = 1;
				s = p / 4;
			}
			else
				s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));

			return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
		}

	}

	private float inout(float t, float a, float p)
	{
		float s;
		if (t == 0)
			return 0;
		else if (t >= 1)
			return 1;
		else
		{
			if (p == 0)
				p = 0.3f * 1.5f;
			if (a == 0 || a < 1)
			{
				a = 1;
				s = p / 4;
			}
			else
				s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));

			// Doubling t splits the range: the first half runs the in-curve at half height, and
			// the second half runs the out-curve halved and lifted by 1.
			if ((t *= 2) < 1)
				return (float) (-0.5 * (a * Math.pow(2, 10 * (t -= 1)) * Math.sin((t - s) * (2 * Math.PI) / p)));
			else
				return (float) (a * Math.pow(2, -10 * (t -= 1)) * Math.sin((t - s) * (2 * Math.PI) / p) * 0.5 + 1);
		}

	}

}
