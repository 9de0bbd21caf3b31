/*
 * Abstract base for point calculators that hold 24 sampling nodes as parallel public arrays:
 * validity flags, integer X positions and float Y values, plus a negative-phase flag. Subclasses
 * supply recalc and calcY. The setValue overloads change only Y, validity and the flag, while
 * setDefault fills X and Y with an identity line. Static helpers round values and build the 36 X
 * positions that JSanCiYangTiao36 samples.
 */
package com.galvovex.elecroc.model.curve.tone;

/**
 * 点计算的具体实现接口，为便于构造相对的节点类设计的，因此专门抽出个共同的抽象性总结概括的类.
 */
public abstract class PointCalcInterface {
    /**
     * 24个节点,对应的valid值的设置.
     */
    public boolean valid[] = new boolean[24];
    /**
     * 采样点对应的x值.
     */
    public int xPos[] = new int[24];
    /**
     * 采样点对应的y值.
     */
    public float[] yPos = new float[24];
    // 是否负相
    protected boolean isNegative = false;

    /**
     * Recalculate.
     */
    public abstract void recalc();

    /**
     * 利用原有数值计算某点的数值.
     */
    public abstract float calcY(int pos);

    /**
     * Set value.
     *
     * @param isUse - 是否使用.
     * @param yVal - y值.
     */
    public void setValue(boolean[] isUse, float[] yVal) {
        // Both arrays need at least 24 entries, or arraycopy throws IndexOutOfBoundsException.
        // Entries beyond 24 are ignored.
        System.arraycopy(isUse, 0, valid, 0, 24);
        System.arraycopy(yVal, 0, yPos, 0, 24);
    }

    /**
     * Set value.
     *
     * @param isUse - 是否使用.
     * @param yVal - y值.
     * @param isNegative - 是否负相.
     */
    public void setValue(boolean[] isUse, float[] yVal, boolean isNegative) {
        System.arraycopy(isUse, 0, valid, 0, 24);
        System.arraycopy(yVal, 0, yPos, 0, 24);
        this.isNegative = isNegative;
    }

    /**
     * 完成四舍五入的功能.
     */
    public static final float getRoundValue(float val) {
        // This rounds to one decimal: 2.46 gives 24.6 + 0.5 = 25.1, which truncates to 25 and
        // returns 2.5. The int cast truncates toward zero, so -2.46 gives -2.4.
        int tmp = (int) (val * 10 + 0.5f);
        return tmp / 10.0f;
    }

    /**
     * 完成四舍五入的功能.
     */
    public static final float getRoundValue(float val, int n) {
        // For example, val 1.23456 with n 3 gives 1234.56 + 0.5, which truncates to 1235 and
        // returns 1.235.
        double d = Math.pow(10, n);
        int tmp = (int) (val * d + 0.5);
        return (float) tmp / (float) d;
    }

    /**
     * Set value.
     *
     * @param index - 采样点的index.
     * @param val - y值.
     * @param isSelected - 是否采样点被使用.
     */
    public void setValue(int index, float val, boolean isSelected) {
        valid[index] = isSelected;
        this.yPos[index] = val;
    }

    /**
     * Returns Y coordinate values.
     */
    public float[] getValues() {
        // The internal array itself is returned, so a caller's writes change the node data.
        return yPos;
    }

    /**
     * Set default.
     */
    public void setDefault() {
        // The X positions are 0, 1, 3, 5 to 95 in steps of 5, 98 and 100, with each Y equal to its
        // X.
        xPos[0] = 0;
        yPos[0] = 0;

        xPos[1] = 1;
        yPos[1] = 1;

        xPos[2] = 3;
        yPos[2] = 3;

        for (int i = 3; i < 24 - 2; ++i) {
            xPos[i] = (i - 2) * 5;
            yPos[i] = (i - 2) * 5;
        }

        xPos[24 - 2] = 98;
        yPos[24 - 2] = 98;
        xPos[24 - 1] = 100;
        yPos[24 - 1] = 100;
    }

    // 返回JSanCiYangTiao36中的xSet
    public static int[] getDefautlXset() {
        int[] xSet = new int[36];
        for (int i = 1; i <= 9; i++) {
            xSet[i - 1] = i;
        }
        for (int j = 10; j <= 26; j++) {
            xSet[j - 1] = (j - 8) * 5;
        }
        for (int k = 27; k <= 36; k++) {
            xSet[k - 1] = k + 64;
        }
        return xSet;
    }

    // 判断是否负相
    public boolean isNegative() {
        return isNegative;
    }

    /**
     * 设定是否负相.
     */
    public void setNegative(boolean isNegative) {
        this.isNegative = isNegative;
    }
}
