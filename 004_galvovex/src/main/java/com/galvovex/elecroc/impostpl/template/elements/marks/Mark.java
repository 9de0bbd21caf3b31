/*
 * Holds, for a sheet mark, the smart mark it was generated from, and carries that link through
 * copying, undo snapshots and XML load and save. Each of those steps calls the superclass first
 * and then handles the OriginalSmartMark field. isFromSmartMark counts the link as a smart-mark
 * origin except for guide line, punch and central smart mark types.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import org.w3c.dom.Element;

public abstract class Mark extends SheetElement
{

	/**
	 * 原始智能标记
	 */
	protected SmartMark originalSmartMark = null;

	public SmartMark getOriginalSmartMark()
	{
		return originalSmartMark;
	}

	public void setOriginalSmartMark(SmartMark originalSmartMark)
	{
		this.originalSmartMark = originalSmartMark;
	}

	/**
	 * 确定此元素是否是由原始智能标记生成的（参考线、打孔和中心智能标记除外）
	 */
	@Override
	public boolean isFromSmartMark()
	{
		// A mark with no original smart mark returns false. A mark generated by a PunchSmartMark
		// also returns false, while one from any type outside the three excluded ones returns
		// true.
		if (originalSmartMark != null)
		{
			SmartMarkType type = originalSmartMark.getType();
			return !(type == SmartMarkType.GuideLineSmartMark || type == SmartMarkType.PunchSmartMark || type == SmartMarkType.CentralSmartMark);
		}
		return false;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		super.copyTo(obj, helper);
		Mark copied = (Mark) obj;
		// obj must be a Mark or a subclass, or the cast fails. The smart mark is passed through
		// the helper rather than assigned directly.
		copied.originalSmartMark = (SmartMark) helper.copy(originalSmartMark);
	}

	@Override
	public Snapshot createSnapshot()
	{
		return new MarkSnapshot(this, super.createSnapshot());
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);

		Element smartMarkElement = XMLUtil.getSingleElementByTagName(element, "OriginalSmartMark");
		// Without an OriginalSmartMark child the field keeps its current value. saveToElement
		// writes that child only for a non-null link, so a null link round-trips as absent.
		if (smartMarkElement != null)
		{
			originalSmartMark = (SmartMark) helper.loadFromElement(XMLUtil.getFirstChildElement(smartMarkElement));
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);

		if (originalSmartMark != null)
		{
			Element originalElement = XMLUtil.createChildElement(element, "OriginalSmartMark");
			originalElement.appendChild(helper.createElement(originalSmartMark));
		}
	}

}
