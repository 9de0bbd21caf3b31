/*
 * Four-component CMYK color that differs from CMYKColor only in toString, which always prints C,
 * M, Y and K, so a gray instance shows -1.0 for each.
 */
package com.galvovex.elecroc.impostpl.template.generator;

public class CustomCMYKColor extends CMYKColor
{
	private static final long serialVersionUID = -6230165913124827557L;

	public CustomCMYKColor(float c, float m, float y, float k)
	{
		super(c, m, y, k);
	}

	public CustomCMYKColor(float all)
	{
		super(all);
	}

	@Override
	public String toString()
	{
		return "CustomCMYKColor [C=" + this.getC() + ", M=" + this.getM() + ", Y=" + this.getY() + ", K=" + this.getK() + "]";
	}

}
