/*
 * Serves as the base class for printing marks and can remember the smart mark a mark was generated
 * from. That smart mark is written to XML inside an "OriginalSmartMark" wrapper only when present,
 * and read back from the wrapper's first child. Copying passes it through the `CopyHelper`.
 * `isFromSmartMark` reports an origin only for smart mark types other than the guide-line, punch
 * and central kinds.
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

/**
 * Mark类是各种印刷标记的基类<br/>
 *
 */
public abstract class Mark extends SheetElement {
	/**
	 * 原始的智能标记（如果是通过智能标记生成的）,非智能标记为NULL
	 */
	protected SmartMark originalSmartMark = null;

	/**
	 * 设置和读取 原始的智能标记（如果是通过智能标记生成的）,非智能标记为NULL
	 * 
	 * @return OriginalSmartMark
	 */
	public SmartMark getOriginalSmartMark() {
		return originalSmartMark;
	}

	/**
	 * 设置和读取 原始的智能标记（如果是通过智能标记生成的）,非智能标记为NULL
	 * 
	 * @param s
	 */
	public void setOriginalSmartMark(SmartMark s) {
		originalSmartMark = s;
	}
	
	@Override
	public boolean isFromSmartMark(){
		if(originalSmartMark != null){
			// Marks from guide-line, punch or central smart marks report false even though an
			// origin is set; every other type reports true.
			SmartMarkType t = originalSmartMark.getType();
			if (t == SmartMarkType.GuideLineSmartMark || t == SmartMarkType.PunchSmartMark || t == SmartMarkType.CentralSmartMark)
				return false;
			else
				return true;
		}
		return false;
	}
	
	/**
     * 将当前对象的全部属性，拷贝到其他元素
     * @param target - 目标元素，需要和当前对象一样，都是打印元素
     */
	@Override
	public void copyTo(Object target,com.galvovex.elecroc.impostpl.template.CopyHelper copy) {
		super.copyTo(target,copy);
		Mark mark=(Mark)target;
		// The smart mark is passed through the `CopyHelper` instead of being assigned directly; a
		// null origin is passed in the same way.
		mark.originalSmartMark=(SmartMark)copy.copy(this.originalSmartMark);
	}

	@Override
	public Snapshot createSnapshot() {
		return new MarkSnapshot(this, super.createSnapshot());
	}

	@Override
	public void loadFromElement(Element elem,LoadHelper helper) {
		super.loadFromElement(elem,helper);
		Element oSmartMarkElem = XMLUtil.getSingleElementByTagName(elem,
				"OriginalSmartMark");
		// Without the wrapper, the field keeps its existing value, which is null on a fresh mark.
		if (oSmartMarkElem != null) {
			Element smartMarkElem = XMLUtil
					.getFirstChildElement(oSmartMarkElem);
            // Only the wrapper's first child element is loaded; its result is cast to `SmartMark`.
            originalSmartMark = (SmartMark)helper.loadFromElement(smartMarkElem);
		}
	}

	@Override
	public void saveToElement(Element elem,SaveHelper helper) {
		super.saveToElement(elem,helper);

		// A null origin writes no wrapper at all, so reloading leaves the field null.
		if (originalSmartMark != null) {
			Element oSmartMarkElem = XMLUtil.createChildElement(elem,
					"OriginalSmartMark");
			Element smartMarkElem = helper
					.createElement(originalSmartMark);
			oSmartMarkElem.appendChild(smartMarkElem);
		}
	}
}
