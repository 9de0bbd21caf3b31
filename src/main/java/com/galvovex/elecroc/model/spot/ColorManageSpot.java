/*
 * Stores a user-defined CMYK spot color that adds an id, an output type and the name of a
 * replacing spot to the catalog, name and CMYK values inherited from CustomSpotColor. Constructors
 * chain toward the full nine-argument form, and the shorter forms supply id -1 or output type
 * OUTPUT plus an empty replaceBy. getValue and setValue map columns 0 to 8 onto the fields for
 * table editing. isValidate demands a replacement name only for REPLACE, and equals, hashCode,
 * toString and clone are widened to include the new fields.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.util.Objects;

/**
 * 用户自定义专色
 *
 */
public class ColorManageSpot extends CustomSpotColor{

    private int id;
    /**
     * Null only after the first constructor or an explicit set; toString then writes the OUTPUT
     * index, while equals compares the type by reference.
     */
    private SpotOutType outType;
    /**
     * Name of the spot that takes this one's place; isValidate checks it only when outType is
     * REPLACE, and equals compares it null-safely.
     */
    private String replaceBy;

    /**
     * 初始化专色方案
     * @param catalog
     * @param name
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public ColorManageSpot(String catalog, String name, float c, float m, float y,
            float k) {
        // Only the inherited fields are set here, so id stays 0 and outType and replaceBy stay
        // null.
        super(catalog, name, c, m, y, k);
    }

    /**
     * 初始化专色方案
     * @param catalog
     * @param name
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public ColorManageSpot(String catalog, String name, SpotOutType outType, float c, float m, float y,
            float k) {
        // Uses -1 for a spot that has no id yet and an empty replacement name.
        this(-1, catalog, name, outType, "", c, m, y, k);
    }

    /**
     * 初始化专色方案
     * @param id
     * @param catalog
     * @param name
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public ColorManageSpot(int id, String catalog, String name, SpotOutType outType, String replaceBy, float c, float m, float y,
            float k) {
        // The implicit no-argument super constructor runs first and sets catalogName to an empty
        // string, which the assignment below then overwrites.
        this.id = id;

        this.catalogName = catalog;
        this.spotName = name;
        this.outType = outType;
        this.replaceBy = replaceBy;
        this.cyan = c;
        this.magenta = m;
        this.yellow = y;
        this.black = k;
    }

    /**
     * 初始化专色方案
     * @param id
     * @param catalog
     * @param name
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public ColorManageSpot(int id, String catalog, String name, float c, float m, float y,
            float k) {
        this(id, catalog, name, SpotOutType.OUTPUT, "", c, m, y, k);
    }

    /**
     * 设置输出类型
     * @param t
     */
    public void setOutType(SpotOutType t) {
        this.outType = t;
    }


    /**
     * 设置替换专色名称
     * @param name
     */
    public void setReplaceBy(String name) {
        this.replaceBy = name;
    }

    /**
     * 获取输出类型
     * @return
     */
    public SpotOutType getOutType() {
        return this.outType;
    }

    /**
     * 获取替换专色名称
     * @return
     */
    public String getReplaceBy() {
        return this.replaceBy;
    }

    /**
     * 生成用逗号分隔的各项数值字符串
     * @return
     */
    @Override
    public String toString() {
        // Field order is catalog, id, name, outType index, replaceBy, then C, M, Y, K. A null
        // outType is written with the index of SpotOutType.OUTPUT.
        return catalogName + "," + id + "," +  spotName + "," +
          (outType == null ? SpotOutType.OUTPUT : outType).getIndex() + "," +  replaceBy + "," + cyan + "," + magenta + ","
                +  yellow + "," +  black;
    }

    /**</p>
     * @return the id</p>
     */
    public int getId() {
        return id;
    }

    @Override
    public boolean isValidate() {
        // Every type other than REPLACE passes, null included; REPLACE needs a replacement name
        // with a non-whitespace character, so REPLACE with "  " gives false.
        if (outType != SpotOutType.REPLACE) {
            return true;
        } else {
            if (replaceBy != null && replaceBy.trim().length() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /* (非 Javadoc)
     * 重写CustomSpotColor的clone函数，以支持ColorManageSpot的所有属性
     */
    @Override
    public Object clone() {
        // CustomSpotColor.clone ends in Object.clone, which copies every field of the runtime
        // class, so outType and replaceBy carry over even though only the fields below are
        // reassigned.
        ColorManageSpot cc = (ColorManageSpot) super.clone();
        cc.id = id;
        cc.catalogName = catalogName;
        cc.spotName = spotName;
        cc.cyan = cyan;
        cc.magenta = magenta;
        cc.yellow = yellow;
        cc.black = black;
        return cc;
    }

    /**
     * Equal only when both objects are exactly ColorManageSpot and id, catalog, name, the four
     * CMYK values, outType (by reference) and replaceBy all match; this object's catalogName and
     * spotName must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            // 对象类型相同
            ColorManageSpot another = (ColorManageSpot) obj;
            if (this.id != another.id) {
                return false;
            } else if (!this.catalogName.equals(another.catalogName)) {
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
            } else if (this.outType != another.outType) {
                return false;
            } else if (!Objects.equals(this.replaceBy, another.replaceBy)) {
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
        // Folds catalog, name, id and the CMYK bit patterns with the 17/37 scheme; outType and
        // replaceBy are not hashed, so spots differing only there share a hash, consistent with
        // equals since every hashed field is compared there.
        int r = 17;
        r = 37 * r + catalogName.hashCode();
        r = 37 * r + spotName.hashCode();
        r = 37 * r + id;
        r = 37 * r + Float.floatToIntBits(cyan);
        r = 37 * r + Float.floatToIntBits(magenta);
        r = 37 * r + Float.floatToIntBits(yellow);
        r = 37 * r + Float.floatToIntBits(black);
        return r;
    }

    /**
     * Columns are 0 id, 1 name, 2 outType, 3 replaceBy, 4 to 7 C, M, Y, K and 8 the spot itself;
     * catalogName has no column, other indexes give null, and primitives come back boxed.
     */
    @Override
    @ImplementsInterface
    public Object getValue(int index) {
        Object obj = null;
        switch (index) {
            case 0:
                obj = this.getId();
                break;
            case 1:
                obj = getSpotName();
                break;
            case 2:
                obj = this.getOutType();
                break;
            case 3:
                obj = this.getReplaceBy();
                break;
            case 4:
                obj = this.getCyan();
                break;
            case 5:
                obj = this.getMagenta();
                break;
            case 6:
                obj = this.getYellow();
                break;
            case 7:
                obj = this.getBlack();
                break;
            case 8:
                obj = this;
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * Follows the getValue columns, but 8 and unknown indexes are ignored; numbers parse from
     * value.toString(), so 12 or "12.5" both work, non-numeric text throws NumberFormatException,
     * and index 2 takes a SpotOutType and 3 a String, either possibly null.
     */
    @Override
    @ImplementsInterface
    public void setValue(Object value, int index) {
        switch (index) {
            case 0:
                this.id = Integer.parseInt(value.toString());
                break;
            case 1:
                spotName = value.toString();
                break;
            case 2:
                this.outType = (SpotOutType) value;
                break;
            case 3:
                this.replaceBy = (String) value;
                break;
            case 4:
                cyan = Float.parseFloat(value.toString());
                break;
            case 5:
                magenta = Float.parseFloat(value.toString());
                break;
            case 6:
                yellow = Float.parseFloat(value.toString());
                break;
            case 7:
                black = Float.parseFloat(value.toString());
                break;
            default:
                break;
        }
    }

}
