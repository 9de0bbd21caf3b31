/*
 * A thin CMYKColor subclass that adds no state of its own; it passes its values to the parent
 * constructors and reports the C, M, Y and K getters under its own label in toString.
 */
package com.galvovex.elecroc.impostpl.template.generator;

/**
 * 自定义CMYK颜色
 */
public class CustomCMYKColor extends CMYKColor {
  private static final long serialVersionUID = -6230165913124827557L;

  public CustomCMYKColor(float c, float m, float y, float k) {
    super(c, m, y, k);
  }
  public CustomCMYKColor(float all) {
    super(all);
  }

  @Override
  public String toString() {
    return "CustomCMYKColor [C=" + getC() + ", M=" + getM() + ", Y=" + getY() + ", K="
        + getK() + "]";
  }
}
