/*
 * Draws a small filled swatch in a given CMYK color with a black outline and its name centered in
 * white, for use as a Swing icon. The color can be swapped later through its setter, but equality
 * and hash code depend only on the name, so two icons with the same name count as equal whatever
 * their colors.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

class ColorIcon implements Icon {
	private String colorName;

	public CMYKColor color;
	public void setColor(CMYKColor color)
	{
		this.color = color;
	}
	public CMYKColor getColor()
	{
		return color;
	}
	public ColorIcon(String name, CMYKColor color) {
		this.colorName = name;
		this.color = color;
	}

	@ImplementsInterface
	public int getIconHeight() {		
		return 16;
	}

	@ImplementsInterface
	public int getIconWidth() {
		// The width reported to Swing is 90 pixels when the system language is "es_ES" and 68
		// pixels otherwise; the height is always 16.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			return 90;
		} else {
			return 68;
		}
	}

	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The CMYK color goes straight to Graphics, so it is used here as an AWT color.
		g.setColor(color);
		int xOffset = 1;
		// The fill starts one pixel right of x and runs 6 pixels past the reported width. The
		// text's left edge is x + 3 plus half the spare width, so a 40-pixel label in a 68-pixel
		// icon starts at x + 17.
		g.fillRect(x + xOffset, y, getIconWidth() + 6, getIconHeight());

		g.setColor(Color.BLACK);
		g.drawRect(x + xOffset, y, getIconWidth() - 1 + 6, getIconHeight() - 1);

		g.setColor(Color.WHITE);
		FontMetrics fm = g.getFontMetrics();
		int strWid = fm.stringWidth(colorName);
		int strHei = fm.getHeight();
		g.drawString(colorName, x + xOffset + 2 + (getIconWidth() - strWid) / 2, y
				+ (getIconHeight() - strHei) / 2 + fm.getAscent());
	}
	@Override
	public int hashCode() {
		// Only the name feeds the hash, which keeps it consistent with equals comparing names
		// alone.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((colorName == null) ? 0 : colorName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ColorIcon other = (ColorIcon) obj;
		if (colorName.compareTo(other.colorName)!=0)
			return false;
		
		return true;
	}
}
