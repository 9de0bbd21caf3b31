/*
 * Models a printing spot color as cyan, magenta, yellow and black fractions plus an angle, a name,
 * a numeric id and a type code. Instances are built directly, built from a CustomSpotColor, or
 * filled column by column through the Indexable getValue/setValue pair used by Swing tables and
 * combo boxes. cmykToRGB and getRGBColor derive a screen preview color from the CMYK fractions.
 * equals and hashCode cover id, name, the four CMYK values and the angle but not the type, while
 * isSameColor compares only the CMYK values and the angle.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.awt.Color;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 自定义印刷专色实体类 <p>
 */
public class SpotColor implements ISpotColor, Serializable, Cloneable, Indexable {

    /** 自定义 */
    public static final int CUSTOM_COLOR=0;
    /**Pantone Coated*/
    public static final int PANTONE_Coated=1;
	/** Pantone Uncoated */
	public static final int PANTONE_Uncoated=2;
	/** Pantone ProSim */
	public static final int PANTONE_ProSim=3;
	/** Pantone Process SWOP */
	public static final int PANTONE_Process_SWOP=4;
	/** 拼大版 */
	public static final int IMPOSITION_COLOR=5;

    /** ID **/
    private int id = -1;
    
	/** CMYK值，**/
	private float fCyan = 0.0f;
	private float fMagenta = 0.0f;
	private float fYellow = 0.0f;
	/**
	 * This field default of 1.0 is overwritten by every constructor shown, so a no-argument
	 * instance ends up with black 0.
	 */
	private float fBlack = 1.0f;
	/**
	 * The same angle of 75 is also set by the no-argument and CustomSpotColor constructors.
	 */
	private int nAngle = 75;
	
	/** 专色名称 **/
	private String strColorName = "";
	
	/** 样色类型 **/
	private int nType = 0;

	/**
	 * 构造函数
	 */
	public SpotColor() {
		// Chains to the full constructor with all four fractions at 0, angle 75 and an empty name,
		// giving a white color whose name is not null.
		this(0f, 0f, 0f, 0f, 75, "");
	}	

	/**
	 * 构造函数
	 * @param fCyan     the value of cyan(0-1)
	 * @param fMagenta  the value of magenta(0-1)
	 * @param fYellow   the value of yellow(0-1)
	 * @param fBlack    the value of black(0-1)
	 * @param strColorName color name
	 */
	public SpotColor(float fCyan, float fMagenta, float fYellow,
			float fBlack, int nAngle, String strColorName) {
		this.fCyan = fCyan;
		this.fMagenta = fMagenta;
		this.fYellow = fYellow;
		this.fBlack = fBlack;
		this.nAngle = nAngle;
		this.strColorName = strColorName;
		this.nType = 0;
	}
	
	/**
	 * 构造函数
	 * @param customSpotColor custom Spot Color instance
	 */
	public SpotColor(CustomSpotColor customSpotColor) {
	    // Each of the custom color's four values is divided by 100; the id keeps its default of
	    // -1.
	    fCyan = customSpotColor.getCyan()/100;
	    fMagenta = customSpotColor.getMagenta()/100;
	    fYellow = customSpotColor.getYellow()/100;
	    fBlack = customSpotColor.getBlack()/100;
		this.nAngle = 75;
		this.nType = 0;
		this.strColorName = customSpotColor.getSpotName();
	}

	public float getCyan() {
		return fCyan;
	}
	
	public void setCyan(float fCyan) {
		this.fCyan = fCyan;
	}
	
	public float getMagenta() {
		return fMagenta;
	}
	
	public void setMagenta(float fMagenta) {
		this.fMagenta = fMagenta;
	}
	
	public float getYellow() {
		return fYellow;
	}
	
	public void setYellow(float fYellow) {
		this.fYellow = fYellow;
	}
	
	public float getBlack() {
		return fBlack;
	}
	
	public void setBlack(float fBlack) {
		this.fBlack = fBlack;
	}
	
	public int getAngle() {
		return  nAngle ;
	}
	
	public void setAngle(int nAngle) {
		this.nAngle = nAngle;
	}
	
	public String getSpotName() {
		return strColorName;
	}
	
	public void setColorName(String strColorName){
		this.strColorName = strColorName;
	}
	
	public int getColorID() {
		return this.id;
	}
	
	public void setColorID(int id) {
	    this.id = id;
	}

	public void setColorID(String strID) {
	    // Throws NumberFormatException when the text is not a decimal integer; column 0 of
	    // setValue goes through here.
	    this.id = Integer.parseInt(strID);
	}

	/**
	 * @return RGB
	 */
	public Color getRGBColor(){
		int[] RGB = cmykToRGB();
		// java.awt.Color rejects components outside 0-255 with IllegalArgumentException, so
		// negative fractions that push cmykToRGB above 255 fail here.
		Color color = new Color(RGB[0],RGB[1],RGB[2]);
		
		return color;
	}
	
	/**
	 * @return RGB values
	 */
	public int[] cmykToRGB(){
		
		int[] RGB = new int[3];
		// Each channel is 255 times one minus (colorant plus black), with the sum capped at 1 and
		// the result truncated. Example: cyan 0.2 and black 0.1 give 255*(1-0.3), about 178.5,
		// stored as 178; any sum of 1 or more gives 0.
		RGB[0]= (int)(255*(1-Math.min(fCyan+fBlack,1f)));
		RGB[1]= (int)(255*(1-Math.min(fMagenta+fBlack,1f)));
		RGB[2]= (int)(255*(1-Math.min(fYellow+fBlack,1f)));
		
		return RGB;
	}
	
	/**
	 * Checks equals.
	 * @param obj
	 *            SpotColor obj
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		boolean bRet = false;
		// Fields are compared in turn, and each later check only runs while bRet is still true.
		// Floats compare by bit pattern, so NaN equals NaN and 0.0 differs from -0.0, consistent
		// with hashCode. nType is not compared.
		if (obj != null && obj instanceof SpotColor) {
			SpotColor color = (SpotColor) obj;
			bRet = this.id == color.id;
			bRet = bRet? this.strColorName.equals(color.strColorName):false;
			bRet = bRet ? (Float.floatToIntBits(this.fCyan) == Float
					.floatToIntBits(color.fCyan)) : false;
			bRet = bRet ? (Float.floatToIntBits(this.fMagenta) == Float
					.floatToIntBits(color.fMagenta)) : false;
			bRet = bRet ? (Float.floatToIntBits(this.fYellow) == Float
					.floatToIntBits(color.fYellow)) : false;
			bRet = bRet ? (Float.floatToIntBits(this.fBlack) == Float
					.floatToIntBits(color.fBlack)) : false;
			bRet = bRet ? (this.nAngle == color.nAngle) : false;
		}

		return bRet;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals with the usual 31 multiplier, so equal colors hash
		// alike.
		int result = id;
		result = 31 * result + (strColorName == null ? 0 : strColorName.hashCode());
		result = 31 * result + Float.floatToIntBits(fCyan);
		result = 31 * result + Float.floatToIntBits(fMagenta);
		result = 31 * result + Float.floatToIntBits(fYellow);
		result = 31 * result + Float.floatToIntBits(fBlack);
		result = 31 * result + nAngle;
		return result;
	}
	
	/**
	 * Check the two color is same color or not.
     * @param color SpotColor object
	 * @return boolean
	 */
	public boolean isSameColor(SpotColor color) {
	    boolean bRet = false;
	    // Ignores id and name. Floats compare with ==, so, unlike equals, 0.0 matches -0.0 and NaN
	    // never matches; a null argument gives false.
	    bRet = (color!=null && (color.fBlack == this.fBlack 
	            && color.fCyan == this.fCyan
	            && color.fMagenta == this.fMagenta
	            && color.fYellow == this.fYellow
	            && color.nAngle == this.nAngle ));
	    
	    return bRet;
	}

	public Object clone() {
		SpotColor obj = null;
		try {
			// The class implements Cloneable, so super.clone does the shallow copy and the
			// assignments repeat it for the same fields. Should the catch ever run, null is
			// returned.
			obj = (SpotColor) super.clone();
			obj.fCyan = this.fCyan;
			obj.fMagenta = this.fMagenta;
			obj.fYellow = this.fYellow;
			obj.fBlack = this.fBlack;
			obj.nAngle = this.nAngle;
			obj.strColorName = this.strColorName;
			obj.id = this.id;
			obj.nType = this.nType;
		} catch(CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
		
		return obj;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// Produces for example "Red {Cyan=0.0, Magenta=1.0, Yellow=1.0, Black=0.0,
		// Angle=75,Type=0}".
		buf.append(strColorName).append(" {").append("Cyan=").append(fCyan)
				.append(", ").append("Magenta=").append(fMagenta).append(", ")
				.append("Yellow=").append(fYellow).append(", ")
				.append("Black=").append(fBlack).append(", ")
				.append("Angle=").append(nAngle).append(',')
				.append("Type=").append(nType).append('}');
		return buf.toString();
	}
	
	private static float getFloatValue(Object obj){
		// Parses the value's text as a decimal integer and scales it by 1/100, so "45" becomes
		// 0.45; text such as "45.5" throws NumberFormatException.
		Integer fl=new Integer(obj.toString());
		return fl/100f;
	}

	public float getColorValue(String str) {		
		SystemParam param = SystemParam.getInstance();
		NumberFormat usFormat = NumberFormat.getNumberInstance();
		float result = 0;
		try {
			// For the es_ES language the text goes through Float.valueOf, which accepts only a dot
			// as the decimal mark. Otherwise the default-locale NumberFormat applies its own
			// grouping and decimal marks and stops at the first character it cannot use. Parse
			// failures are printed, and 0 is returned.
			if (!param.getLanguage().equals("es_ES")) {
				result = usFormat.parse(str).floatValue();
			} else {
				result = Float.valueOf(str).floatValue();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * @param color SpotColor 对象
	 */
	public void copyColorForm(SpotColor color) {
		// Copies every field that equals compares but leaves nType unchanged.
		this.fCyan = color.fCyan;
		this.fMagenta = color.fMagenta;
		this.fYellow = color.fYellow;
		this.fBlack = color.fBlack;
		this.nAngle = color.nAngle;
		this.strColorName = color.strColorName;
		this.id = color.id;
	}
	
	/*********************************************************************************************
	 * 用于Swing JTable或Jcombox组件开发的接口函数
	 ********************************************************************************************/
	@Override
	public Object getValue(int index ) {
		// Column map: 0 id, 1 name, 2 to 5 cyan, magenta, yellow and black formatted by
		// ColorUtils, 6 the color itself, 7 angle; any other index yields the empty string.
		Object obj = "";	
		switch (index) {
			case 0 :
				obj = new Integer(getColorID());
				break;
			case 1:
				obj = getSpotName();
				break;
			case 2:
				obj=ColorUtils.getColorValue(getCyan());				
				break;
			case 3:
				obj=ColorUtils.getColorValue(getMagenta());				
				break;
			case 4:
				obj=ColorUtils.getColorValue(getYellow());				
				break;
			case 5:
				obj=ColorUtils.getColorValue(getBlack());				
				break;
			case 6:
				obj = this;			
				break;
			case 7:
				obj = new Integer(getAngle());				
				break;
		}

		return obj;
	}

	@Override
	public void setValue(Object value, int index) {

	    // Mirrors getValue's columns except 6, which is ignored along with unknown indexes.
	    // Columns 2 to 5 expect integer text scaled by 1/100 through getFloatValue. Columns 0 and
	    // 7 throw NumberFormatException on non-integer text.
	    float fValue = 0.0f;
	    switch (index) {
			case 0 :
				setColorID(value.toString());
				break;
			case 1:
				setColorName(value.toString());
				break;
			case 2:
				fValue = getFloatValue(value);
				setCyan(fValue);				
				break;
			case 3:
				fValue = getFloatValue(value);
				setMagenta(fValue);				
				break;
			case 4:
				fValue = getFloatValue(value);
				setYellow(fValue);				
				break;
			case 5:
				fValue = getFloatValue(value);
				setBlack(fValue);				
				break;
			case 7:
				int angle = Integer.parseInt(value.toString());
				setAngle(angle);				
				break;			
		}

	}
	
	/**
	 * Set the color type
	 * @param type int
	 */
	public void setColorType(int type) {
	    this.nType = type;
	}
	
	/**
	 * Get color type
	 * @return color type
	 */
	public int getColorType() {
	    return this.nType;
	}

}
