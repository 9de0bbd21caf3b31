/*
 * Describes one text-drawing step in two forms: a "DrawText" XML element carrying every field, and
 * live drawing onto a Graphics2D. One constructor takes an explicit box with centering and "wise"
 * options. The other takes a start point and estimates the box from the text length. Uncentered
 * text is drawn at its point with the graphics' current font. Centered text goes through the
 * shared text helper.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextOperation extends GraphicsOperation {

	private String str;
	private float unit;
	private float x, y;
	private float width, height;
	private boolean horCenter;
	private boolean verCenter;
	private String fontName;
	private int fontStyle;
	/**
	 * Only the box-based constructor can set this; it is passed to the helper and written out as
	 * the "Wise" attribute.
	 */
	private boolean wise = false;
	
	public TextOperation(String str, Rectangle2D clipRect, boolean horCenter, boolean verCenter, float unit, 
			String fontName, int fontStyle, boolean wise) {
		this.str = str;
		this.unit = unit;
		this.x = (float)clipRect.getX();
		this.y = (float)clipRect.getY();
		this.width = (float)clipRect.getWidth();
		this.height = (float)clipRect.getHeight();
		this.horCenter = horCenter;
		this.verCenter = verCenter;
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.wise = wise;
	}
	
	public TextOperation(String str, float x, float y, float unit, String fontName, int fontStyle) {
		this.str = str;
		this.unit = unit;
		this.x = x;
		this.y = y;
		// Length is counted in bytes of the platform default charset, so a multibyte character
		// widens the estimate more than a single-byte one.
		int len = str.getBytes().length;
		// Each byte is assumed to be three fifths of the unit wide: "AB12" at unit 10 gives 4 × 10
		// × 0.6 = 24 wide and 10 high.
		this.width = len * unit * 3f / 5f;
		this.height = unit;
		this.horCenter = false;
		this.verCenter = false;
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.wise = false;
	}
	
	@Override
	public Element[] createElement(Document doc) {
		Element ele = doc.createElement("DrawText");
		ele.setAttribute("Text", str);
		XMLUtil.setAttribute(ele, "Unit", unit);
		XMLUtil.setAttribute(ele, "X", x);
		XMLUtil.setAttribute(ele, "Y", y);
		XMLUtil.setAttribute(ele, "Width", width);
		XMLUtil.setAttribute(ele, "Height", height);
		XMLUtil.setAttributeT_F(ele, "HorCenter", horCenter);
		XMLUtil.setAttributeT_F(ele, "VerCenter", verCenter);
		ele.setAttribute("FontName", fontName);
		XMLUtil.setAttribute(ele, "FontStyle", fontStyle);
		XMLUtil.setAttribute(ele, "Wise", wise);
		return new Element[] {ele};
	}

	@Override
	public void operate(Graphics2D g2d) {	
		// With no centering, width, height, fontName and fontStyle are not used here; x and y go
		// straight to drawString as the baseline start.
		if(horCenter==false && verCenter==false) {
			g2d.drawString(str, x, y);
		}
		else {
			// Centered text on a PlateLayoutGraphics2D is not drawn at all.
			if(g2d instanceof PlateLayoutGraphics2D == false) {
				Util.drawHorizontalText(g2d, new Rectangle2D.Float(x, y, width, height), unit, str, horCenter, verCenter, fontName, fontStyle, wise);
			}
		}
	}
}
