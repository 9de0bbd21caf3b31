/*
 * Natural cubic spline interpolation over integer X nodes. calcParam solves for the second
 * derivative at each node and stores the results in the shared static array M. Every evaluation
 * method reads M, so calcParam must run on the same nodes first. Because M is static, computing a
 * second node set overwrites the first set's coefficients. The batch methods sample the spline at
 * 36 fixed positions or at 256 evenly spaced ones, then clamp and round each result through
 * convert.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.util.CalculateUtil;

/**
 * 三次样条插值计算.
 */
public class JSanCiYangTiao36 {
    /**
     * 最大计算节点数.
     */
    static final int MAXIMUM_NODES = 36;

    /**
     * 节点二阶导数.
     */
    static float[] M = new float[MAXIMUM_NODES];

    private JSanCiYangTiao36() {
    }

    /**
     * 计算各节点的二阶导数.
     *
     * @param iNumber - 当前使用的节点数.
     * @param x - X坐标.
     * @param y - Y坐标.
     */
    public static void calcParam(int iNumber, int[] x, float[] y) {
        // These work arrays and M hold 36 slots, so iNumber may not exceed 36.
        float[] u = new float[36];
        float[] q = new float[36];
        int n = iNumber - 1;
        // Setting u[0] and q[0] to zero makes M[0] zero, and M[n] is set to zero below. This gives
        // the natural end conditions.
        u[0] = q[0] = 0.0f;

        // This is the forward sweep of the tridiagonal elimination. x must strictly increase:
        // equal neighbours make sx0 or sx1 zero, and the float divisions then give infinities or
        // NaN.
        for (int i = 1; i < n; i++) {
            float sx0 = (x[i] - x[i - 1]), sx1 = (x[i + 1] - x[i]);
            float di = 6.0f / (x[i + 1] - x[i - 1]);
            di *= ((y[i + 1] - y[i]) / sx1 - (y[i] - y[i - 1]) / sx0);
            float ui = sx0 / (x[i + 1] - x[i - 1]);
            u[i] = (di - ui * u[i - 1]) / (2.0f + ui * q[i - 1]);
            q[i] = (ui - 1.0f) / (2.0f + ui * q[i - 1]);
        }
        M[n] = 0;
        // Back substitution fills M from the last node down to the first.
        for (int i = n - 1; i >= 0; i--) {
            M[i] = u[i] + q[i] * M[i + 1];
        }
    }

    /**
     * 求解方程的答案.
     */
    public static double calcY(int pos, int[] x, float[] y, int iNumber) {
        int i;
        // The search stops at the first node at or beyond pos, and an exact node hit returns that
        // node's stored y.
        for (i = 1; i < iNumber; i++) {
            if (pos == x[i]) {
                return y[i];
            } else if (pos < x[i]) {
                break;
            }
        }
        float temp = 0.0f;
        // With all M zero the segment is linear. For nodes x 0 and 10 with y 0 and 10, pos 5 gives
        // (0/10)*5 + (10/10)*5 = 5.
        int xip = x[i] - pos, xpi = pos - x[i - 1], hi = (x[i] - x[i - 1]);
        temp = M[i - 1] * (xip * xip * xip) / (6 * hi);
        temp += (M[i] * (xpi * xpi * xpi) / (6 * hi));
        temp += (y[i - 1] / hi - hi * M[i - 1] / 6.0f) * xip;
        temp += (y[i] / hi - hi * M[i] / 6.0f) * xpi;
        return temp;
    }

    public static double calcY256(float pos, int[] x, float[] y, int iNumber) {
        int i;
        for (i = 1; i < iNumber; i++) {
            if (pos == x[i]) {
                return y[i];
            } else if (pos < x[i]) {
                break;
            }
        }
        double temp = 0.0;

        double xip = x[i] - pos, xpi = pos - x[i - 1], hi = (x[i] - x[i - 1]);
        // 加上hi=0的判断针对双XY曲线等情况
        if (hi == 0) {
            return y[i];
        }
        temp = M[i - 1] * (xip * xip * xip) / (6.0 * hi);
        temp += M[i] * (xpi * xpi * xpi) / (6.0 * hi);
        temp += (y[i - 1] / hi - hi * M[i - 1] / 6.0) * xip;
        temp += (y[i] / hi - hi * M[i] / 6.0) * xpi;
        return temp;
    }

    // 推出36节点所求的Y值
    public static float[] calc24Y(int[] x, float[] y, int iNumber) {
        // The sample positions are 1 to 9, then 10 to 90 in steps of 5, then 91 to 100. These are
        // the same 36 positions that PointCalcInterface.getDefautlXset returns.
        float[] val24 = new float[MAXIMUM_NODES];
        for (int i = 1; i <= 9; i++) {
            val24[i - 1] = convert(calcY(i, x, y, iNumber), 36);
        }
        for (int j = 10; j <= 26; j++) {
            val24[j - 1] = convert(calcY((j - 8) * 5, x, y, iNumber), 36);
        }
        for (int k = 27; k <= 36; k++) {
            val24[k - 1] = convert(calcY(k + 64, x, y, iNumber), 36);
        }
        return val24;
    }

    /**
     * 推出36节点所求的Y值.
     */
    public static float[] calcYTest(int[] x, float[] y, int iNumber) {
        float[] val24 = new float[MAXIMUM_NODES];
        // 按2.4倍坐标计算, 再换算回百分比
        for (int i = 1; i <= 9; i++) {
            val24[i - 1] = convert((calcY256(i * 2.4f, x, y, iNumber) / 2.4f), 36);
        }
        for (int j = 10; j <= 26; j++) {
            val24[j - 1] = convert((calcY256((j - 8) * 5 * 2.4f, x, y, iNumber) / 2.4f), 36);
        }
        for (int k = 27; k <= 36; k++) {
            val24[k - 1] = convert((calcY256((k + 64) * 2.4f, x, y, iNumber) / 2.4f), 36);
        }
        return val24;
    }

    /**
     * Calculate Y value for 256.
     */
    public static float[] calc256Y(int[] x, float[] y, int iNumber) {
        float[] val24 = new float[256];
        for (int i = 0; i < 256; i++) {
            // i from 0 to 255 maps to positions 0 to 240, and the result is scaled by 255/240. At
            // i = 255 a y of 240 becomes 255.
            val24[i] = convert(calcY256(240.0f / 255.0f * i, x, y, iNumber) * 255.0 / 240.0, 256);
        }
        return val24;
    }

    // 截断到有效范围并保留3位小数
    public static final float convert(double d, int length) {
        // Negative values become 0. The upper clamp depends on length: 100 for 36 and 255 for 256.
        // Other lengths get only the lower clamp.
        float f = (float) d;
        if (f < 0.0f) {
            f = 0.0f;
        }

        switch (length) {
            case 36: {
                if (f > 100.0f) {
                    f = 100.0f;
                }
                break;
            }
            case 256: {
                if (f > 255.0f) {
                    f = 255.0f;
                }
                break;
            }
        }

        try {
            CalculateUtil.round(f, 3);
        } catch (Exception e) {
            // 忽略N多报错
            System.out.println(String.valueOf(f));
        }
        return CalculateUtil.round(f, 3);
    }

}
