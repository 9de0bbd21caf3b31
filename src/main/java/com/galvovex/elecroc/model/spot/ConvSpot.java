/*
 * Keeps the CMYK spot color of CustomSpotColor but reorders its columns so the four CMYK values
 * come first: getValue returns C, M, Y, K at 0 to 3, the spot itself at 4 and the name at 5, with
 * no column for the catalog and null for other indexes.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

/**
 * 继承自{@link CustomSpotColor}，专用于CMYK窗口的专色，重写了{@link #getValue(int)}函数中的序号
 *
 */
public class ConvSpot extends CustomSpotColor{

    /**
     * 初始化专色类
     * @param catalog
     * @param name
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public ConvSpot(String catalog, String name, float c, float m, float y,
            float k) {
        super(catalog, name, c, m, y, k);
    }

    @Override
    @ImplementsInterface
    public Object getValue(int index) {
        Object obj = null;
        switch (index) {
            case 0:
                obj = this.getCyan();
                break;
            case 1:
                obj = this.getMagenta();
                break;
            case 2:
                obj = this.getYellow();
                break;
            case 3:
                obj = this.getBlack();
                break;
            case 4:
                obj = this;
                break;
            case 5:
                obj = this.getSpotName();
                break;
            default:
                break;
        }
        return obj;
    }

    @Override
    @ImplementsInterface
    public void setValue(Object value, int index) {
        // Writes follow the getValue columns; 4 (the spot itself) and unknown indexes are ignored,
        // and the CMYK columns parse value.toString() as a float, so value must be non-null.
        switch (index) {
            case 0:
                this.cyan = Float.parseFloat(value.toString());
                break;
            case 1:
                this.magenta = Float.parseFloat(value.toString());
                break;
            case 2:
                this.yellow = Float.parseFloat(value.toString());
                break;
            case 3:
                this.black = Float.parseFloat(value.toString());
                break;
            case 5:
                spotName = value.toString();
                break;
            default:
                break;
        }
    }
}
