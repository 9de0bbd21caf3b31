/*
 * Holds a spot color as a catalog name, a spot name and four CMYK float values, and serves as the
 * base that ColorManageSpot and ConvSpot extend through its protected fields. Table code reads and
 * writes it by column through getValue and setValue, where 0 is the name, 1 to 4 are C, M, Y, K
 * and 5 returns the object itself. equals and hashCode cover all six fields, toString writes them
 * comma-separated, and clone gives a copy that can be edited apart from the original.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;

public class CustomSpotColor implements IOutSpotColor, Serializable, Cloneable, IParamData{
    private static final long serialVersionUID = 5412987308210020310L;

    /**
     * Starts as an empty string, so a spot from the no-argument constructor still has a catalog;
     * spotName has no default and stays null until set.
     */
    protected String catalogName = "";
    protected String spotName;
    protected float cyan;
    protected float magenta;
    protected float yellow;
    protected float black;

    /**
     * 初始化专色对象
     */
    public CustomSpotColor() {

    }

    /**
     * 初始化专色对象
     * @param catalog
     * @param name
     * @param cyan
     * @param magenta
     * @param yellow
     * @param black
     */
    public CustomSpotColor(String catalog, String name, float cyan, float magenta, float yellow,
            float black) {
        this.catalogName = catalog;
        this.spotName = name;
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.black = black;
    }

    /**
     * 生成用逗号分隔的各项数值字符串
     * @return
     */
    @Override
    public String toString() {
        // A spot in catalog Std named Red with C 0, M 100, Y 100, K 0 prints as
        // Std,Red,0.0,100.0,100.0,0.0.
        return catalogName + "," + spotName + "," + cyan + "," + magenta + ","
                + yellow + "," + black;
    }

    /* (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Only objects of exactly the same runtime class can be equal, so a CustomSpotColor never
        // equals a ConvSpot holding the same values.
        if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            // 对象类型相同
            CustomSpotColor another = (CustomSpotColor) obj;
            if (!this.catalogName.equals(another.catalogName)) {
                return false;
            } else if (!this.spotName.equals(another.spotName)) {
                return false;
            } else if (this.cyan != another.cyan) {
                return false;
            } else if (this.magenta != another.magenta) {
                return false;
            } else if (this.yellow != another.yellow) {
                return false;
            } else if (this.black != another.black) {
                return false;
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, multiplying by 37 at each step and
        // letting int overflow wrap, with the floats taken as bit patterns through
        // Float.floatToIntBits.
        int r = 17;
        r = 37 * r + catalogName.hashCode();
        r = 37 * r + spotName.hashCode();
        r = 37 * r + Float.floatToIntBits(cyan);
        r = 37 * r + Float.floatToIntBits(magenta);
        r = 37 * r + Float.floatToIntBits(yellow);
        r = 37 * r + Float.floatToIntBits(black);
        return r;
    }

    /**
     * Values come back boxed, so index 1 yields a Float; catalogName has no column and indexes
     * outside 0 to 5 give null.
     */
    @ImplementsInterface
    public Object getValue(int index) {
        Object obj = null;
        switch (index) {
            case 0:
                obj = this.getSpotName();
                break;
            case 1:
                obj = this.getCyan();
                break;
            case 2:
                obj = this.getMagenta();
                break;
            case 3:
                obj = this.getYellow();
                break;
            case 4:
                obj = this.getBlack();
                break;
            case 5:
                obj = this;
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * Mirrors getValue for 0 to 4, while 5 and unknown indexes do nothing; numeric columns parse
     * value.toString(), so a Number or numeric text works and other text throws
     * NumberFormatException.
     */
    @ImplementsInterface
    public void setValue(Object value, int index) {
        switch (index) {
            case 0:
                spotName = value.toString();
                break;
            case 1:
                cyan = Float.parseFloat(value.toString());
                break;
            case 2:
                magenta = Float.parseFloat(value.toString());
                break;
            case 3:
                yellow = Float.parseFloat(value.toString());
                break;
            case 4:
                black = Float.parseFloat(value.toString());
                break;
            default:
                break;
        }
    }

    /**
     * 重写Object的clone函数，复制专色的各项属性
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        try {
            // Object.clone already copies every field, subclass fields included; the assignments
            // below set the same values again, and the immutable Strings are shared between both
            // objects.
            CustomSpotColor cc = (CustomSpotColor) super.clone();
            cc.catalogName = catalogName;
            cc.spotName = spotName;
            cc.cyan = cyan;
            cc.magenta = magenta;
            cc.yellow = yellow;
            cc.black = black;
            return cc;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException("CustomSpotColor clone failed!");
        }
    }

    @Override
    public float getBlack() {
        return black;
    }

    /**</p>
     * @param black the black to set</p>
     */
    public void setBlack(float black) {
        this.black = black;
    }

    /**</p>
     * 获取方案名称
     * @return the catalogName</p>
     */
    public String getCatalogName() {
        return catalogName;
    }

    /**</p>
     * 设置方案名称
     * @param catalogName the catalogName to set</p>
     */
    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    @Override
    public float getCyan() {
        return cyan;
    }

    /**</p>
     * @param cyan the cyan to set</p>
     */
    public void setCyan(float cyan) {
        this.cyan = cyan;
    }

    @Override
    public float getMagenta() {
        return magenta;
    }

    /**</p>
     * @param magenta the magenta to set</p>
     */
    public void setMagenta(float magenta) {
        this.magenta = magenta;
    }

    /**</p>
     * 获取专色名称
     * @return the spotName</p>
     */
    @Override
    public String getSpotName() {
        return spotName;
    }

    /**</p>
     * 设置专色名称
     * @param spotName the spotName to set</p>
     */
    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    @Override
    public float getYellow() {
        return yellow;
    }

    /**</p>
     * @param yellow the yellow to set</p>
     */
    public void setYellow(float yellow) {
        this.yellow = yellow;
    }

    /**
     * Any CustomSpotColor counts as valid; ColorManageSpot overrides this to check its replacement
     * setting.
     */
    public boolean isValidate() {
        return true;
    }
}
