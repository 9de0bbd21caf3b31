/*
 * Holds a gutter index and a position within that gutter for a value bound to an impose, and
 * carries both through XML loading, saving and copying. Subclasses name the index attribute and
 * compute the value.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

/**
 * 拼版中第 n 个间隔的位置（起边、中线或止边）；序号保存在子类给出的属性中
 */
public abstract class ImposeGutterPosition extends ImposeValue {

	protected int index;

	protected GutterPosition position;

	/**
	 * Until loadFromElement fills them, the index stays 0 and the position stays null.
	 */
	protected ImposeGutterPosition() {

	}

	protected ImposeGutterPosition(Impose impose, int index, GutterPosition position) {

		super(impose);
		this.index = index;
		this.position = position;
	}

	/** 保存序号的属性名 */
	protected abstract String getIndexAttribute();

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		// A missing index attribute reads as 0. The GutterPosition attribute must hold an exact
		// enum name, because valueOf throws IllegalArgumentException for any other text.
		index = XMLUtil.parseIntValue(element, getIndexAttribute(), 0);
		position = GutterPosition.valueOf(element.getAttribute("GutterPosition"));
		super.loadFromElement(element, helper);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);
		// Saving uses the same attribute names that loading reads, so getIndexAttribute sets the
		// key in both directions.
		XMLUtil.setAttribute(element, getIndexAttribute(), index);
		element.setAttribute("GutterPosition", position.name());
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		super.copyTo(obj, helper);
		ImposeGutterPosition copied = (ImposeGutterPosition) obj;
		// Index and position are plain values, so the copy keeps the same gutter and edge as the
		// source.
		copied.index = index;
		copied.position = position;
	}
}
