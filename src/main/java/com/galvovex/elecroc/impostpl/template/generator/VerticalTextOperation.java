/*
 * Describes one vertical text-drawing step. It is written out as a "DrawVerText" XML element
 * holding the text, unit, box and font. When drawn, the text is laid out in its box by the shared
 * vertical-text helper. Unlike the horizontal operation, it has no centering or "wise" options and
 * no point-based constructor.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VerticalTextOperation extends GraphicsOperation {

	private String str;
	private float unit;
	private float x, y;
	private float width, height;
	private String fontName;
	private int fontStyle;
	
	/**
	 * The box's double coordinates are narrowed to float, so both the XML attributes and the
	 * redrawn box use float precision.
	 */
	public VerticalTextOperation(String str, Rectangle2D clipRect, float unit, String fontName, int fontStyle) {
		this.str = str;
		this.unit = unit;
		this.x = (float)clipRect.getX();
		this.y = (float)clipRect.getY();
		this.width = (float)clipRect.getWidth();
		this.height = (float)clipRect.getHeight();
		this.fontName = fontName;
		this.fontStyle = fontStyle;
	}
	
	@Override
	public Element[] createElement(Document doc) {
		Element ele = doc.createElement("DrawVerText");
		ele.setAttribute("Text", str);
		XMLUtil.setAttribute(ele, "Unit", unit);
		XMLUtil.setAttribute(ele, "X", x);
		XMLUtil.setAttribute(ele, "Y", y);
		XMLUtil.setAttribute(ele, "Width", width);
		XMLUtil.setAttribute(ele, "Height", height);
		ele.setAttribute("FontName", fontName);
		XMLUtil.setAttribute(ele, "FontStyle", fontStyle);
		return new Element[] {ele};
	}

	@Override
	public void operate(Graphics2D g2d) {	
		// On a PlateLayoutGraphics2D this operation draws nothing.
		if(g2d instanceof PlateLayoutGraphics2D == false) {
			Util.drawVerticalText(g2d, new Rectangle2D.Float(x, y, width, height), unit, str, fontName, fontStyle);
		}
	}
}
