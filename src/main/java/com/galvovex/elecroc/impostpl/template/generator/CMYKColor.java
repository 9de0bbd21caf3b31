/*
 * Keeps a CMYK color alongside the RGB value that java.awt.Color needs. Each constructor converts
 * the CMYK input to a packed RGB int for the superclass and then remembers the original
 * components. A color is in one of two modes: a single value applied to all four channels (all >=
 * 0), or four separate channels, with -1 marking the fields the chosen mode leaves unset. The
 * *Value getters, toString, toAttributeString and getColorArray all branch on that mode, so
 * callers can read channels without knowing which constructor built the color.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Color;

/**
 * 用于记录CMYK颜色
 */
public class CMYKColor extends Color implements Cloneable {

  private static final long serialVersionUID = 6485330148876061119L;

  /** CMYK：白色 */
  public static final CMYKColor CMYK_WHITE = new CMYKColor(0f);
  /** CMYK：黑色 */
  public static final CMYKColor CMYK_BLACK = new CMYKColor(1f);

  /** CMYK：青色 */
  public static final CMYKColor CMYK_CYAN = new CMYKColor(1f, 0, 0, 0);
  /** CMYK：品红 */
  public static final CMYKColor CMYK_MAGENTA = new CMYKColor(0, 1f, 0, 0);
  /** CMYK：黄色 */
  public static final CMYKColor CMYK_YELLOW = new CMYKColor(0, 0, 1f, 0);
  /** CMYK：单色线 100% 黑色 */
  public static final CMYKColor CMYK_BLACK_MONO = new CMYKColor(0, 0, 0, 1f);
  /** CMYK：红色 */
  public static final CMYKColor CMYK_RED = new CMYKColor(0, 1f, 1f, 0);
  /** CMYK：绿色 */
  public static final CMYKColor CMYK_GREEN = new CMYKColor(1f, 0, 1f, 0);
  /** CMYK：蓝色 */
  public static final CMYKColor CMYK_BLUE = new CMYKColor(1f, 1f, 0, 0);

  /** CMYK：单色线 50% 黑色 */
  public static final CMYKColor CMYK_BLACK_MONO_50 = new CMYKColor(0, 0, 0, 0.5f);
  /** CMYK：50青 */
  public static final CMYKColor CMYK_CYAN_50 = new CMYKColor(0.5f, 0, 0, 0);
  /** CMYK：50品 */
  public static final CMYKColor CMYK_MAGENTA_50 = new CMYKColor(0, 0.5f, 0, 0);
  /** CMYK：50黄 */
  public static final CMYKColor CMYK_YELLOW_50 = new CMYKColor(0, 0, 0.5f, 0);

  /**
   * Converts through Util.cmyk2rgbColor and packs the result as 0xRRGGBB for the Color(int)
   * constructor, which treats the color as fully opaque; for example, r=255, g=128 and b=0 give
   * 0xFF8000.
   */
  private static int CMYK2RGB(float c, float m, float y, float k) {
    Color color = Util.cmyk2rgbColor(c, m, y, k);
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    return (r << 16) + (g << 8) + b;
  }

  /**
   * -1 is the unset marker; the methods below test all >= 0 to pick the mode, so a negative all is
   * read as four-component mode.
   */
  private float c = -1;
  private float m = -1;
  private float y = -1;
  private float k = -1;
  private float all = -1;

  /**
   * Single-value mode: the same value feeds all four channels of the RGB conversion, and c, m, y
   * and k stay at -1.
   */
  public CMYKColor(float all) {
    super(CMYK2RGB(all, all, all, all));
    this.all = all;
  }

  public CMYKColor(float c, float m, float y, float k) {
    super(CMYK2RGB(c, m, y, k));
    this.c = c;
    this.m = m;
    this.y = y;
    this.k = k;
  }

  /**
   * Accepts the arrays produced by getColorArray: length 1 selects single-value mode, and any
   * other length reads indices 0 to 3, so it needs at least four entries. The length test is
   * repeated because the super call must be the first statement and cannot share a branch with the
   * field assignments.
   */
  public CMYKColor(float[] colorArray) {
    super(colorArray.length == 1 ? CMYK2RGB(colorArray[0], colorArray[0], colorArray[0],
        colorArray[0]) : CMYK2RGB(colorArray[0], colorArray[1], colorArray[2], colorArray[3]));
    if (colorArray.length == 1) {
      this.all = colorArray[0];
    } else {
      this.c = colorArray[0];
      this.m = colorArray[1];
      this.y = colorArray[2];
      this.k = colorArray[3];
    }
  }

  @Override
  protected CMYKColor clone() {
    try {
      // Because this class implements Cloneable, Object.clone copies the float fields, including
      // the mode marker, into the new instance; the null return only covers the checked exception.
      return (CMYKColor) super.clone();
    } catch (CloneNotSupportedException ex) {
      return null;
    }
  }

  /**
   * c
   *
   * @return the c
   */
  public float getC() {
    return c;
  }

  /**
   * k
   *
   * @return the k
   */
  public float getK() {
    return k;
  }

  /**
   * m
   *
   * @return the m
   */
  public float getM() {
    return m;
  }

  /**
   * y
   *
   * @return the y
   */
  public float getY() {
    return y;
  }

  public float getAll() {
    return all;
  }

  public float getCValue() {
    // In single-value mode every channel reports all, otherwise the separate component;
    // CMYKColor(0.3f) therefore yields 0.3 here while getC() yields -1.
    return all >= 0 ? all : c;
  }

  public float getMValue() {
    return all >= 0 ? all : m;
  }

  public float getYValue() {
    return all >= 0 ? all : y;
  }

  public float getKValue() {
    return all >= 0 ? all : k;
  }

  @Override
  public String toString() {
    if (all >= 0) {
      return "CMYKColor [All=" + all + "]";
    } else {
      return "CMYKColor [C=" + c + ", M=" + m + ", Y=" + y + ", K=" + k + "]";
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from the RGB-based Color hash and mixes in the four separate components, which are
    // the same fields equals compares, so the two stay consistent.
    int result = super.hashCode();
    result = prime * result + Float.floatToIntBits(c);
    result = prime * result + Float.floatToIntBits(k);
    result = prime * result + Float.floatToIntBits(m);
    result = prime * result + Float.floatToIntBits(y);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Color.equals compares the packed RGB value, so two colors whose CMYK inputs convert to the
    // same RGB pass this step and are told apart by the component checks below.
    if (!super.equals(obj)) {
      return false;
    }
    // The exact-class test keeps a CMYKColor from equalling a CustomCMYKColor that holds the same
    // values.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CMYKColor other = (CMYKColor) obj;
    // floatToIntBits makes NaN equal to itself and tells 0.0 from -0.0, matching hashCode.
    if (Float.floatToIntBits(c) != Float.floatToIntBits(other.c)) {
      return false;
    }
    if (Float.floatToIntBits(k) != Float.floatToIntBits(other.k)) {
      return false;
    }
    if (Float.floatToIntBits(m) != Float.floatToIntBits(other.m)) {
      return false;
    }
    if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
      return false;
    }
    return true;
  }

  public String toAttributeString() {
		// Produces the text form used for XML attributes: 0.5 in single-value mode, or
		// 1.0,0.0,0.0,0.0 for pure cyan.
		return all >= 0 ? String.valueOf(all) : (c + "," + m + "," + y + "," + k);
  	}
  public float[] getColorArray() {
    // Returns a fresh array of one or four entries, the same shapes the array constructor accepts.
    return all >= 0 ? new float[] { all } : new float[] { c, m, y, k };
  }
}
