package com.galvovex.elecroc.common.util;

/**
 * Calibration curve arithmetic.
 */
public class CalibrationUtil {

	/** The default sampling points of calibration curves, in percent dot. */
	public static final float[] x_default = {0, 1, 3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70,
			75, 80, 85, 90, 95, 98, 100};

	/**
	 * Recalibrates a curve: at each sampling point x[i] the result is the original curve (values
	 * original over the points x, interpolated linearly) taken at the recalibration value recal[i].
	 */
	public static float[] recalibrate2(float[] x, float[] original, float[] recal) {
		float[] result = new float[recal.length];
		for (int i = 0; i < recal.length; i++) {
			result[i] = interpolate(x, original, recal[i]);
		}
		return result;
	}

	private static float interpolate(float[] x, float[] y, float v) {
		int n = Math.min(x.length, y.length);
		if (v <= x[0]) {
			return y[0];
		}
		for (int k = 1; k < n; k++) {
			if (v <= x[k]) {
				float t = (v - x[k - 1]) / (x[k] - x[k - 1]);
				return y[k - 1] + t * (y[k] - y[k - 1]);
			}
		}
		return y[n - 1];
	}
}
