/*
 * Represents a printing color both as CMYK ink coverage and, through the java.awt.Color parent, as
 * the RGB value that Util.cmyk2rgbColor gives for it. An instance is either gray, with one value
 * in all shared by all four inks and c, m, y and k left at -1, or four-component, with all left at
 * -1. An all value of zero or more marks gray mode. The getters ending in Value, toAttributeString
 * and getColorArray resolve the mode, while getC and its siblings return the raw field.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Color;

public class CMYKColor extends Color implements Cloneable
{

	private static final long serialVersionUID = 6485330148876061119L;
	/**
	 * Gray mode with all set to 0, so it does not equal new CMYKColor(0, 0, 0, 0), whose all is -1
	 * and whose c, m, y and k are 0.
	 */
	public static final CMYKColor CMYK_WHITE = new CMYKColor(0.0F);

	/**
	 * All four inks at 1.0, unlike CMYK_BLACK_MONO, which sets K only.
	 */
	public static final CMYKColor CMYK_BLACK = new CMYKColor(1.0F);
	public static final CMYKColor CMYK_CYAN = new CMYKColor(1.0F, 0.0F, 0.0F, 0.0F);
	public static final CMYKColor CMYK_MAGENTA = new CMYKColor(0.0F, 1.0F, 0.0F, 0.0F);
	public static final CMYKColor CMYK_YELLOW = new CMYKColor(0.0F, 0.0F, 1.0F, 0.0F);
	public static final CMYKColor CMYK_BLACK_MONO = new CMYKColor(0.0F, 0.0F, 0.0F, 1.0F);
	public static final CMYKColor CMYK_RED = new CMYKColor(0.0F, 1.0F, 1.0F, 0.0F);
	public static final CMYKColor CMYK_GREEN = new CMYKColor(1.0F, 0.0F, 1.0F, 0.0F);
	public static final CMYKColor CMYK_BLUE = new CMYKColor(1.0F, 1.0F, 0.0F, 0.0F);
	public static final CMYKColor CMYK_BLACK_MONO_50 = new CMYKColor(0.0F, 0.0F, 0.0F, 0.5F);
	public static final CMYKColor CMYK_CYAN_50 = new CMYKColor(0.5F, 0.0F, 0.0F, 0.0F);
	public static final CMYKColor CMYK_MAGENTA_50 = new CMYKColor(0.0F, 0.5F, 0.0F, 0.0F);
	public static final CMYKColor CMYK_YELLOW_50 = new CMYKColor(0.0F, 0.0F, 0.5F, 0.0F);

	/**
	 * Packs the converted color as 0xRRGGBB for the Color(int) constructor, which sets alpha to
	 * 255; for example r=255, g=0, b=0 gives 0xFF0000.
	 */
	private static int CMYK2RGB(final float c, final float m, final float y, final float k)
	{
		final Color color = Util.cmyk2rgbColor(c, m, y, k);
		final int r = color.getRed();
		final int g = color.getGreen();
		final int b = color.getBlue();
		return (r << 16) + (g << 8) + b;
	}

	/**
	 * -1 marks an unset component, and the `all >= 0` checks below rely on that sentinel.
	 */
	private float c = -1.0f;
	private float m = -1.0f;
	private float y = -1.0f;
	private float k = -1.0f;
	private float all = -1.0f;

	/**
	 * 构造一种颜色，表示给定 CMYK 浓度的灰度
	 */
	public CMYKColor(final float all) {
		super(CMYK2RGB(all, all, all, all));
		this.all = all;
	}

	public CMYKColor(final float c, final float m, final float y, final float k) {
		super(CMYK2RGB(c, m, y, k));
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	/**
	 * A length-1 array builds a gray color; any other length reads indexes 0 to 3, so a length 2
	 * or 3 array throws ArrayIndexOutOfBoundsException and entries past index 3 are ignored.
	 */
	public CMYKColor(final float[] colorArray) {
		super(colorArray.length == 1 ? CMYK2RGB(colorArray[0], colorArray[0], colorArray[0], colorArray[0]) : CMYK2RGB(colorArray[0], colorArray[1], colorArray[2], colorArray[3]));
		if (colorArray.length == 1) {
			this.all = colorArray[0];
		}
		else {
			this.c = colorArray[0];
			this.m = colorArray[1];
			this.y = colorArray[2];
			this.k = colorArray[3];
		}
	}

	@Override
	protected CMYKColor clone()
	{
		try {
			// Succeeds because this class implements Cloneable; every field is a primitive, so
			// nothing is shared with the original.
			return (CMYKColor) super.clone();
		}
		catch (final CloneNotSupportedException ex) {
		}
		return null;
	}

	public float getC()
	{
		return this.c;
	}

	public float getK()
	{
		return this.k;
	}

	public float getM()
	{
		return this.m;
	}

	public float getY()
	{
		return this.y;
	}

	public float getAll()
	{
		return this.all;
	}

	/**
	 * In gray mode this returns the shared value, otherwise c; the M, Y and K variants below
	 * follow the same rule.
	 */
	public float getCValue()
	{
		return (this.all >= 0.0F) ? this.all : this.c;
	}

	public float getMValue()
	{
		return (this.all >= 0.0F) ? this.all : this.m;
	}

	public float getYValue()
	{
		return (this.all >= 0.0F) ? this.all : this.y;
	}

	public float getKValue()
	{
		return (this.all >= 0.0F) ? this.all : this.k;
	}

	@Override
	public String toString()
	{
		if (this.all >= 0.0F) {
			return "CMYKColor [All=" + this.all + "]";
		}
		return "CMYKColor [C=" + this.c + ", M=" + this.m + ", Y=" + this.y + ", K=" + this.k + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// Color.hashCode gives the RGB value; all is left out, which still keeps equal objects at
		// equal hashes.
		int result = super.hashCode();
		result = 31 * result + Float.floatToIntBits(this.c);
		result = 31 * result + Float.floatToIntBits(this.k);
		result = 31 * result + Float.floatToIntBits(this.m);
		result = 31 * result + Float.floatToIntBits(this.y);
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class match, so a CustomCMYKColor never equals a CMYKColor with the same inks.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CMYKColor other = (CMYKColor) obj;
		if (Float.floatToIntBits(this.c) != Float.floatToIntBits(other.c)) {
			return false;
		}
		if (Float.floatToIntBits(this.k) != Float.floatToIntBits(other.k)) {
			return false;
		}
		if (Float.floatToIntBits(this.m) != Float.floatToIntBits(other.m)) {
			return false;
		}
		if (Float.floatToIntBits(this.y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		if (Float.floatToIntBits(this.all) != Float.floatToIntBits(other.all)) {
			return false;
		}
		return true;
	}

	public String toAttributeString()
	{
		// Gray mode gives one value such as "0.5"; otherwise four comma-separated values, e.g.
		// CMYK_RED gives "0.0,1.0,1.0,0.0".
		return (this.all >= 0.0F) ? String.valueOf(this.all) : String.valueOf(this.c) + "," + this.m + "," + this.y + "," + this.k;
	}

	public float[] getColorArray()
	{
		// Same shape the array constructor takes, so new CMYKColor(color.getColorArray()) keeps
		// both the mode and the values.
		return (this.all >= 0.0F) ? new float[] { this.all } : new float[] { this.c, this.m, this.y, this.k };
	}
}
