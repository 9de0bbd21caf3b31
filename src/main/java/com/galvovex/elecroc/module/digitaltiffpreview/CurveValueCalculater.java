package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.model.curve.tone.PointCalcInterface;

/**
 * The correction curve through the chosen control nodes (x at the 36 standard positions, y in
 * percent) and the fixed ends (0,0) and (100,100), as a natural cubic spline.
 */
public class CurveValueCalculater {

	public static final int NODE_COUNT = 36;

	private static final int[] X_POS = PointCalcInterface.getDefautlXset();

	private float[] x = new float[NODE_COUNT + 2];

	private float[] y = new float[NODE_COUNT + 2];

	/** Second derivatives at the nodes. */
	private float[] m = new float[NODE_COUNT + 2];

	private int count = 0;

	public static int getXPos(int index) {
		return X_POS[index];
	}

	/** Takes the chosen nodes and computes the spline through them. */
	public void setNodes(float[] yPos, boolean[] selected) {
		count = 0;
		x[count] = 0;
		y[count++] = 0;
		for (int i = 0; i < NODE_COUNT; i++) {
			if (selected[i] && X_POS[i] > x[count - 1]) {
				x[count] = X_POS[i];
				y[count++] = yPos[i];
			}
		}
		if (x[count - 1] < 100) {
			x[count] = 100;
			y[count++] = 100;
		}
		float[] u = new float[count];
		float[] q = new float[count];
		int n = count - 1;
		for (int i = 1; i < n; i++) {
			float h0 = x[i] - x[i - 1], h1 = x[i + 1] - x[i];
			float d = 6f / (x[i + 1] - x[i - 1]) * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
			float ui = h0 / (x[i + 1] - x[i - 1]);
			u[i] = (d - ui * u[i - 1]) / (2f + ui * q[i - 1]);
			q[i] = (ui - 1f) / (2f + ui * q[i - 1]);
		}
		m[n] = 0;
		for (int i = n - 1; i >= 0; i--) {
			m[i] = u[i] + q[i] * m[i + 1];
		}
	}

	/** The curve's y (percent) at x (percent), kept in 0 to 100. */
	public float calcY(float pos) {
		int i = 1;
		while (i < count - 1 && pos > x[i])
			i++;
		float h = x[i] - x[i - 1];
		float a = x[i] - pos, b = pos - x[i - 1];
		double v = (m[i - 1] * a * a * a + m[i] * b * b * b) / (6 * h) + (y[i - 1] / h - h * m[i - 1] / 6f) * a
				+ (y[i] / h - h * m[i] / 6f) * b;
		return PointCalcInterface.getRoundValue((float) Math.max(0, Math.min(100, v)), 2);
	}
}
