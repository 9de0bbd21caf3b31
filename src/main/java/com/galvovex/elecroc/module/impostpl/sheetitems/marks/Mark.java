/*
 * Abstract base for marks on a sheet. It holds the shared geometry, visibility and placement
 * fields and maps them to XML and to template elements. Subclasses supply getMarkLocalBox and a
 * static readFromXMLElement(Element, SheetItem), which readMarkFromXMLElement finds by reflection
 * from the element's tag name. Each of those first calls readParamsFromXMLElement to fill the
 * common fields. createXMLElement tags its element with the runtime class's simple name, so for
 * classes in this package what it writes maps back to the same class when read.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 印张中的印签
 * 
 */
public abstract class Mark extends SheetItem {
	/**
	 * 印签大小
	 */
	protected float[] size;
	/**
	 * 印签旋转角度
	 */
	protected int rotate;
	/**
	 * 是否启用
	 */
	protected boolean enable;
	/**
	 * 印签中心偏移
	 */
	protected float[] offset;
	/**
	 * 是否黑版印签
	 */
	protected boolean blackOnly;
	/**
	 * 印签位置
	 */
	protected int placement = 0;
	/**
	 * 是否固定在印张中(否则固定在纸上)
	 */
	protected boolean lock;
	/**
	 * 是否在印张印边中
	 */
	protected boolean inSheet;

	/**
	 * 源/目标相对位置
	 */
	protected int srcPos;
	protected int desPos;
	/**
	 * Optional: createXMLElement writes it only when it is non-null.
	 */
	protected float offset2[];
	
	public Mark(SheetItem parent) {
		super(parent);
	}

	/**
	 * A mark has no children, so both visit orders just visit the mark itself.
	 */
	@Override
	public boolean childrenFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean selfFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	/**
	 * Placement 1 shows the mark on the front only, 2 on the back only and 3 on both. Any other
	 * value, or a disabled mark, is never shown.
	 */
	@Override
	public boolean onFace(boolean front) {
		if (!this.enable)
			return false;
		if (front) {
			if (this.placement != 3 && this.placement != 1)
				return false;
		} else {
			if (this.placement != 3 && this.placement != 2)
				return false;
		}
		return true;
	}

	@Override
	public float[] getLocalSize() {
		// A new array is returned, so callers cannot alter the stored size through it.
		return new float[] { size[0], size[1] };
	}

	@Override
	public float[] getLocalOffset() {
		return new float[] { offset[0], offset[1] };
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		return rotate;
	}

	protected abstract float[] getMarkLocalBox();

	protected void readParamsFromXMLElement(Element markElement) {
		this.size = XMLUtil.parseFloatValueArray(markElement, "Size");
		// Rotate is parsed as a float and truncated, so "90.0" gives 90 and "89.9" gives 89.
		this.rotate = (int) XMLUtil.parseFloatValue(markElement, "Rotate", 0.0f);
		this.enable = XMLUtil.parseBooleanValue(markElement, "Enable", true);
		this.offset = XMLUtil.parseFloatValueArray(markElement, "Offset");
		this.blackOnly = XMLUtil.parseBooleanValue(markElement, "BlackOnly",
				false);
		// With no Placement attribute the mark shows on both faces, and SrcPos and DesPos default
		// to 6.
		this.placement = XMLUtil.parseIntValue(markElement, "Placement", 3);
		this.lock = XMLUtil.parseBooleanValue(markElement, "Lock", false);
		this.inSheet = XMLUtil.parseBooleanValue(markElement, "InSheet", true);
		this.srcPos = XMLUtil.parseIntValue(markElement, "SrcPos", 6);
		this.desPos = XMLUtil.parseIntValue(markElement, "DesPos", 6);
		this.offset2 = XMLUtil.parseFloatValueArray(markElement, "Offset2");
	}


	
	public Element createXMLElement(Document doc) {
		String markClassName = getClass().getSimpleName();
		Element ele = doc.createElement(markClassName);

		XMLUtil.setAttribute(ele, "Size", size);
		XMLUtil.setAttribute(ele, "Rotate", rotate);
		XMLUtil.setAttribute(ele, "Enable", enable);
		XMLUtil.setAttribute(ele, "Offset", offset);
		XMLUtil.setAttribute(ele, "BlackOnly", blackOnly);
		XMLUtil.setAttribute(ele, "Placement", placement);
		XMLUtil.setAttribute(ele, "Lock", lock);
		XMLUtil.setAttribute(ele, "InSheet", inSheet);
		XMLUtil.setAttribute(ele, "SrcPos", srcPos);
		XMLUtil.setAttribute(ele, "DesPos", desPos);
		if (offset2 != null)
			XMLUtil.setAttribute(ele, "Offset2", offset2);

		return ele;
	}

	public static Mark readMarkFromXMLElement(Element markElement,
			SheetItem parent) {
		// The tag name picks the class: a "Comment" element loads the Comment class in this
		// package. Lookup and invocation failures are printed and give null, which callers must
		// handle.
		String markName = markElement.getNodeName();
		String markClassName = Mark.class.getPackage().getName() + "."
				+ markName;
		try {
			Class<?> markClass = Class.forName(markClassName);
			Method readMethod = markClass.getMethod("readFromXMLElement",
					Element.class, SheetItem.class);
			return (Mark) readMethod.invoke(null, markElement, parent);
		} catch (ClassNotFoundException e) {
			System.out.println(markName + " Class not found.");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.Mark mark = (com.galvovex.elecroc.impostpl.template.elements.marks.Mark) sheetElement;
		mark.setRotation(Rotation.valueOf(this.rotate));
		mark.setEnabled(this.enable);
		// Offsets are copied only when present, leaving the element's own values otherwise.
		if (this.offset != null) {
			mark.setXOffset(this.offset[0]);
			mark.setYOffset(this.offset[1]);
		}
		mark.setVisibleSide(getVisibleSide(this.placement));
		mark.setLockState(this.lock ? LockState.LOCKED : LockState.NOT_LOCKED);
		// blackOnly is copied only to elements that are BaseMark.
		if (mark instanceof BaseMark) {
			((BaseMark) mark).setBlackOnly(this.blackOnly);
		}
	}
}
