/*
 * Reads the bleed of one side of a page, on each getValue call, and saves the side number as an
 * attribute with the page as a child element. Sides are numbered 1 top, 2 left, 3 bottom, 4 right.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * PageBleedValue: 页上下左右出血值
 *
 */
public class PageBleedValue extends Value 
{
	public static final String TAG_NAME = "PageBleedValue";

	/** 页 */
	private Page page;

	/** 页面边（1：上、2：左、3：下、4：右） */
	private int side;

	/**
	 * 构造函数
	 */
	public PageBleedValue() {
	}

	/**
	 * 构造函数
	 */
	public PageBleedValue(Page page, int side) {
		this.page = page;
		this.side = side;
		// Any side outside 1 to 4 is rejected with IllegalArgumentException.
		if (side != 1 && side != 2 && side != 3
				&& side != 4) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper loader) {
		// Loading does not check the range, so a stored side outside 1 to 4 is accepted and
		// getValue then returns 0 through its default case.
		this.side = XMLUtil.parseIntValue(element, "Side", 1);
		this.page = (Page) loader.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper saver) {
		super.saveToElement(element, saver);
		XMLUtil.setAttribute(element, "Side", this.side);
		element.appendChild(saver.createElement(page));
	}

	@Override
	public float getValue() {
		// Example: side 2 returns the page's left bleed value.
		switch (side) {
			case 1:
				return this.page.getTopBleed().getValue();
			case 2:
				return this.page.getLeftBleed().getValue();
			case 3:
				return this.page.getBottomBleed().getValue();
			case 4:
				return this.page.getRightBleed().getValue();
			default:
				return 0;
		}
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		PageBleedValue copied = (PageBleedValue) obj;
		copied.page = (Page) helper.copy(page);
	}
}
