package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.util.CalculateUtil;

/**
 * 三次样条插值计算 for the 24-point curves, drawn at twice the percent scale (see
 * JSanCiYangTiao36 for the method).
 */
public class JSanCiYangTiao {

    static final int MAXIMUM_NODES = 24;

    /** The percent positions of the 24 sampling points. */
    static final int[] POSITIONS = { 0, 1, 3, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95,
            98, 100 };

    private JSanCiYangTiao() {
    }

    /**
     * 计算各节点的二阶导数 (coordinates at twice the percent scale).
     */
    public static void calcParam(int iNumber, int[] x, float[] y) {
        JSanCiYangTiao36.calcParam(iNumber, x, y);
    }

    private static double calcY(int pos, int[] x, float[] y, int iNumber) {
        return JSanCiYangTiao36.calcY256(pos, x, y, iNumber);
    }

    /**
     * The 24 sampling values of the curve through the nodes (percent), using the derivatives of
     * the last calcParam call on the same nodes at twice the scale.
     */
    public static float[] calc24Y(int[] x, float[] y, int iNumber) {
        int[] xs = new int[iNumber];
        float[] ys = new float[iNumber];
        for (int i = 0; i < iNumber; i++) {
            xs[i] = x[i] * 2;
            ys[i] = y[i] * 2f;
        }
        float[] val24 = new float[MAXIMUM_NODES];
        for (int i = 0; i < MAXIMUM_NODES; i++) {
            val24[i] = convert(calcY(POSITIONS[i] * 2, xs, ys, iNumber) / 2.0);
        }
        return val24;
    }

    // 截断到0-100并保留3位小数
    public static final float convert(double d) {
        float f = (float) d;
        if (f < 0.0f) {
            f = 0.0f;
        } else if (f > 100.0f) {
            f = 100.0f;
        }
        return CalculateUtil.round(f, 3);
    }
}
