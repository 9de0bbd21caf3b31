/*
 * Computes the Y offset of one line within a crop mark from the mark's current height, line length
 * and line width, and saves, loads and copies the mark and line type through the template's
 * helpers; it mirrors the X offset value with the horizontal and vertical cases swapped.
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
 * CropLineYOffsetValue: 裁切线标记Y坐标偏移量
 * 
 */
public class CropLineYOffsetValue extends Value 
{
	public static final String TAG_NAME = "CropLineYOffsetValue";

	/** 裁切线标记 */
	private CropMark cropMark;

	/** 裁切线类型 */
	private CropLine.LineType type;

	/**
	 * 构造函数
	 */
	public CropLineYOffsetValue() {
	}

	/**
	 * 构造函数
	 * 
	 * @param cropMark
	 *            裁切线标记
	 * @param type
	 *            裁切线类型
	 */
	public CropLineYOffsetValue(CropMark cropMark, CropLine.LineType type) {
		this.cropMark = cropMark;
		this.type = type;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Parsed with valueOf, so the LineType attribute must be an exact constant name as written
		// by saveToElement, otherwise IllegalArgumentException is thrown.
		this.type = CropLine.LineType.valueOf(element.getAttribute("LineType"));
		this.cropMark = (CropMark) helper.loadFromElement(XMLUtil
				.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.setAttribute("LineType", this.type.name());
		element.appendChild(helper.createElement(cropMark));
	}

	@Override
	public float getValue() {
		// With no mark set the offset is 0.
		if (cropMark == null) {
			return 0;
		}
		// Vertical lines get no Y shift; a horizontal line sits at the mark's local height and a
		// horizontal bleed line at the line length, each less half the line width. Example: line
		// length 8 and line width 1 give 8 - 0.5 = 7.5.
		switch (type) {
		case HorLine:
			return this.cropMark.getLocalHeight()
					- this.cropMark.getLineWidth().getValue() / 2;
		case VerLine:
			return 0;
		case HorBleedLine:
			return this.cropMark.getLineLength().getValue()
					- this.cropMark.getLineWidth().getValue() / 2;
		case VerBleedLine:
			return 0;
		default:
			return 0;
		}
	}

	@Override
	public String toString() {
		return "CropLineYOffsetValue [cropMark=" + cropMark + ", type=" + type
				+ "]";
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		CropLineYOffsetValue copied = (CropLineYOffsetValue) obj;
		copied.cropMark = (CropMark) helper.copy(cropMark);
	}
}
