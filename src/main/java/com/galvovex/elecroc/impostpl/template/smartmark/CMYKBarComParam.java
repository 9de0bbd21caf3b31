/*
 * Holds the settings for a bar mark of type CMYKBarCom: four process colour flags plus text, spot
 * colour and halftone flags, each true by default. Each flag is stored as its own XML attribute
 * after the superclass attributes, and an attribute missing on load falls back to true.
 * createSnapshot pairs a CMYKBarComParamSnapshot of these flags with the superclass snapshot.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import org.w3c.dom.Element;

/*
 * 印前常用智能标记参数
 */
public class CMYKBarComParam extends BarSmartMarkParam {
	public static final String TAG_NAME = "CMYKBarComParam";
	private boolean c = true; //青
	private boolean m = true; //品
	private boolean y = true; //黄
	private boolean k = true; //黑
	
	private boolean withFont = true; //文字
	private boolean withSpot = true;   //专色
	private boolean halfColor= true;  //半色调
	
	
	public CMYKBarComParam() {
		// Fixes the mark type so the superclass knows which kind of bar this param describes.
		markType = MarkType.CMYKBarCom;
	}
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	@Override
	public void loadFromElement(Element ele, LoadHelper helper) {
		// The superclass attributes are loaded first; each flag then reads its own attribute, so
		// an element saved before a flag existed still loads with that flag on.
		super.loadFromElement(ele, helper);
		c = XMLUtil.parseBooleanValue(ele, "C", true);
		m = XMLUtil.parseBooleanValue(ele, "M", true);
		y = XMLUtil.parseBooleanValue(ele, "Y", true);
		k = XMLUtil.parseBooleanValue(ele, "K", true);
		withFont = XMLUtil.parseBooleanValue(ele, "WithFont", true);
		withSpot = XMLUtil.parseBooleanValue(ele, "WithSpot", true);
		halfColor=XMLUtil.parseBooleanValue(ele, "HalfColor",true);
		
	}
	@Override
	public void saveToElement(Element ele, SaveHelper helper) {
		// Attribute names here must match those read in loadFromElement, or saved flags would load
		// back as true.
		super.saveToElement(ele, helper);
		XMLUtil.setAttributeT_F(ele, "C", c);
		XMLUtil.setAttributeT_F(ele, "M", m);
		XMLUtil.setAttributeT_F(ele, "Y", y);
		XMLUtil.setAttributeT_F(ele, "K", k);
		XMLUtil.setAttributeT_F(ele, "WithFont", withFont);
		XMLUtil.setAttributeT_F(ele, "WithSpot", withSpot);
		XMLUtil.setAttributeT_F(ele, "HalfColor", halfColor);
	}
	
	public boolean isC() {
		return c;
	}
	public void setC(boolean c) {
		this.c = c;
	}
	public boolean isM() {
		return m;
	}
	public void setM(boolean m) {
		this.m = m;
	}
	public boolean isY() {
		return y;
	}
	public void setY(boolean y) {
		this.y = y;
	}
	public boolean isK() {
		return k;
	}
	public void setK(boolean k) {
		this.k = k;
	}
	public boolean isWithSpot() {
		return withSpot;
	}
	public void setWithSpot(boolean withSpot) {
		this.withSpot = withSpot;
	}
	public boolean isHalfColor() {
		return halfColor;
	}
	public void setHalfColor(boolean halfColor) {
		this.halfColor = halfColor;
	}
	public boolean isWithFont() {
		return withFont;
	}
	public void setWithFont(boolean withFont) {
		this.withFont = withFont;
	}
	@Override
	public Snapshot createSnapshot() {
		// The superclass snapshot becomes the parent, so both the inherited state and these seven
		// flags are captured together.
		return new CMYKBarComParamSnapshot(this, super.createSnapshot());
	}
	
}
