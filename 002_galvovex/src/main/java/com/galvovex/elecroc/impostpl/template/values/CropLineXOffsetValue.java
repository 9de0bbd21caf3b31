/*
 * Computes the X offset of one line within a crop mark from that mark's current geometry, and
 * saves, loads and copies the mark reference and line type through the template's XML and copy
 * helpers. The offset is read on every getValue call, so it follows later changes to the mark's
 * width, line length or line width.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * CropLineXOffsetValue: 裁切线标记X坐标偏移量
 *
 */
public class CropLineXOffsetValue extends Value 
{
	public static final String TAG_NAME = "CropLineXOffsetValue";

	/** 裁切线标记 */
	private CropMark cropMark;

	/** 裁切线类型 */
	private CropLine.LineType type;

	/**
	 * 构造函数
	 */
	public CropLineXOffsetValue() { }

	/**
	 * 构造函数
	 * @param cropMark 裁切线标记
	 * @param type 裁切线类型
	 */
	public CropLineXOffsetValue(CropMark cropMark, CropLine.LineType type) {
		this.cropMark = cropMark;
		this.type = type;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// The line type round-trips through its enum constant name: saveToElement writes name()
		// and valueOf turns it back, throwing IllegalArgumentException for any text that is not an
		// exact constant name.
		this.type = CropLine.LineType.valueOf(element.getAttribute("LineType"));
		this.cropMark = (CropMark) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.setAttribute("LineType", this.type.name());
		element.appendChild(helper.createElement(cropMark));
	}

	@Override
	public float getValue() {
		// With no mark set the offset is 0 instead of failing.
		if (cropMark == null) {
			return 0;
		}
		// Horizontal lines get no X shift; a vertical line sits at the mark's local width and a
		// vertical bleed line at the line length, each moved back by half the line width. Example:
		// local width 10 and line width 0.5 give 10 - 0.25 = 9.75.
		switch(type) {
		case HorLine:
		case HorBleedLine:
			return 0;
		case VerLine:
			return this.cropMark.getLocalWidth() - this.cropMark.getLineWidth().getValue() / 2;
		case VerBleedLine:
			return this.cropMark.getLineLength().getValue() - this.cropMark.getLineWidth().getValue() / 2;
		default:
			return 0;
		}
	}

	@Override
	public String toString() {
		return "CropLineXOffsetValue [cropMark="
			+ cropMark + ", type=" + type + "]";
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		CropLineXOffsetValue copied = (CropLineXOffsetValue) obj;
		copied.cropMark = (CropMark) helper.copy(cropMark);
	}
}
