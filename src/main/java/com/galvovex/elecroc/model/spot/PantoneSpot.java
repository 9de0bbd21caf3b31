/*
 * Holds a spot color defined by L, a and b values together with an id, an output type and a
 * replacement spot name, mirroring ColorManageSpot for Lab data instead of CMYK. Constructors
 * chain toward the full eight-argument form, and shorter forms supply id -1 or type OUTPUT plus an
 * empty replaceBy. Table code reads and writes the fields by column through getValue and setValue,
 * isValidate demands a replacement name only for REPLACE, and equals, hashCode, toString and clone
 * all include id and the Lab values.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;
import java.util.Objects;

public class PantoneSpot implements Serializable, Cloneable, IParamData, ISpotColor,
        Indexable {
    private int id;
    private SpotOutType outType;
    private String replaceBy;

    protected String catalogName = "";
    protected String spotName;
    protected float l;
    protected float a;
    protected float b;

    /**
     * Leaves id at 0 and outType and replaceBy null; toString then writes the OUTPUT index for the
     * missing type.
     */
    public PantoneSpot(String catalog, String spotName, float l,
            float a, float b) {
        this.catalogName = catalog;
        this.spotName = spotName;
        this.l = l;
        this.a = a;
        this.b = b;
    }

    public PantoneSpot(String catalog, String spotName, SpotOutType outType, float l, float a, float b) {
        // Uses -1 for a spot without an id and an empty replacement name.
        this(-1, catalog, spotName, outType, "", l, a, b);
    }

    public PantoneSpot(int id, String catalog, String spotName, SpotOutType outType, String replaceBy, float l,
            float a, float b) {
        this.id = id;
        this.catalogName = catalog;
        this.spotName = spotName;
        this.outType = outType;
        this.replaceBy = replaceBy;
        this.l = l;
        this.a = a;
        this.b = b;
    }

    public PantoneSpot(int id, String catalog, String spotName, float l,
            float a, float b) {
        // Defaults to type OUTPUT with no replacement.
        this(id, catalog, spotName, SpotOutType.OUTPUT, "", l, a, b);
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
     * @param replaceBy
     */
    public void setReplaceBy(String replaceBy) {
        this.replaceBy = replaceBy;
    }

    /**
     * 获取输出类型
     * @return SpotOutType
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
     * 获取L值
     * @return float
     */
    public float getL() {
        return this.l;
    }

    /**
     * 获取A值
     * @return float
     */
    public float getA() {
        return this.a;
    }

    /**
     * 获取B值
     * @return float
     */
    public float getB() {
        return this.b;
    }

    public void setL(float l) {
        this.l = l;
    }

    public void setA(float a) {
        this.a = a;
    }

    public void setB(float b) {
        this.b = b;
    }

    /**
     * 生成用逗号分隔的各项数值字符串
     * @return String
     */
    @Override
    public String toString() {
        // Field order is catalog, id, name, outType index, replaceBy, then L, a, b. A null
        // outType is written with the index of SpotOutType.OUTPUT.
        return catalogName + "," + id + "," + spotName + "," +
          (outType == null ? SpotOutType.OUTPUT : outType).getIndex() + "," + replaceBy + "," + l + "," + a
                +  "," + b;
    }

    /**</p>
     * @return the id</p>
     */
    public int getId() {
        return id;
    }

    /**
     * Types other than REPLACE, null included, always pass; REPLACE needs a replacement name that
     * is not blank after trim, so null, "" and "  " all fail.
     */
    public boolean isValidate() {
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

    /*
     * (non-Javadoc)
     * 重写Object的clone函数，以支持PantoneSpot的所有属性
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies every field, so outType and replaceBy carry over although only
            // the fields below are reassigned; the checked exception cannot occur because the
            // class implements Cloneable.
            PantoneSpot cc = (PantoneSpot) super.clone();
            cc.id = id;
            cc.catalogName = catalogName;
            cc.spotName = spotName;
            cc.l = l;
            cc.a = a;
            cc.b = b;
            return cc;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException("CustomSpotColor clone failed!");
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false; otherwise the class must match exactly, and id, catalog,
        // name, L, a, b, outType by reference and replaceBy null-safely must all agree.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        } else {
            // 对象类型相同
            PantoneSpot another = (PantoneSpot) obj;
            if (this.id != another.id) {
                return false;
            } else if (!this.catalogName.equals(another.catalogName)) {
                return false;
            } else if (!this.spotName.equals(another.spotName)) {
                return false;
            } else if (this.l != another.l) {
                return false;
            } else if (this.a != another.a) {
                return false;
            } else if (this.b != another.b) {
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
        // Mixes catalog, name, id and the bit patterns of L, a and b with the 17/37 scheme;
        // outType and replaceBy are not hashed, so spots differing only there collide while
        // staying consistent with equals.
        int r = 17;
        r = 37 * r + catalogName.hashCode();
        r = 37 * r + spotName.hashCode();
        r = 37 * r + id;
        r = 37 * r + Float.floatToIntBits(l);
        r = 37 * r + Float.floatToIntBits(a);
        r = 37 * r + Float.floatToIntBits(b);
        return r;
    }

    /**
     * Columns are 0 id, 1 name, 2 outType, 3 replaceBy, 4 L, 5 a, 6 b and 7 the spot itself;
     * catalogName has no column and other indexes return null.
     */
    @ImplementsInterface
    public Object getValue(int index) {
        Object obj = null;
        switch (index) {
            case 0:
                obj = this.getId();
                break;
            case 1:
                obj = this.getSpotName();
                break;
            case 2:
                obj = this.getOutType();
                break;
            case 3:
                obj = this.getReplaceBy();
                break;
            case 4:
                obj = this.getL();
                break;
            case 5:
                obj = this.getA();
                break;
            case 6:
                obj = this.getB();
                break;
            case 7:
                obj = this;
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * Writes the getValue columns except 7, which is ignored like unknown indexes; id parses as an
     * int and L, a, b as floats from value.toString(), so "42" sets id 42 and "x" throws
     * NumberFormatException, while 2 and 3 cast value directly.
     */
    @ImplementsInterface
    public void setValue(Object value, int index) {
        switch (index) {
            case 0:
                this.id = Integer.parseInt(value.toString());
                break;
            case 1:
                this.spotName = value.toString();
                break;
            case 2:
                this.outType = (SpotOutType) value;
                break;
            case 3:
                this.replaceBy = (String) value;
                break;
            case 4:
                this.l = Float.parseFloat(value.toString());
                break;
            case 5:
                this.a = Float.parseFloat(value.toString());
                break;
            case 6:
                this.b = Float.parseFloat(value.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public String getSpotName() {
        return this.spotName;
    }

    public void setSpotName(String name) {
        this.spotName = name;
    }
}
