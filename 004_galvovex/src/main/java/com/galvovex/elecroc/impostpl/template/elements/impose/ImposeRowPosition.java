package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 拼版中第 n 个行间隔的下边位置（起边、中线或止边），从拼版的下边起算
 */
public class ImposeRowPosition extends Value {

	public static final String TAG_NAME = "ImposeRowPosition";

	private Impose impose;

	private int index;

	private GutterPosition position;

	public ImposeRowPosition() {

	}

	public ImposeRowPosition(Impose impose, int index, GutterPosition position) {

		this.impose = impose;
		this.index = index;
		this.position = position;
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		index = XMLUtil.parseIntValue(element, "RowIndex", 0);
		position = GutterPosition.valueOf(element.getAttribute("GutterPosition"));
		impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		XMLUtil.setAttribute(element, "RowIndex", index);
		element.setAttribute("GutterPosition", position.name());
		element.appendChild(helper.createElement(impose));
	}

	@Override
	public float getValue() {

		float pos = index * impose.getPageHeight();
		for (int i = 0; i < index; i++) {
			pos += impose.getRowGutter(i).getLocalHeight();
		}
		float gutterSize = impose.getRowGutter(index).getLocalHeight();
		if (position == GutterPosition.CENTER) {
			pos += gutterSize / 2;
		} else if (position != GutterPosition.BOTTOM) {
			pos += gutterSize;
		}
		return pos;
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		ImposeRowPosition copied = (ImposeRowPosition) obj;
		copied.impose = (Impose) helper.copy(impose);
		copied.index = index;
		copied.position = position;
	}
}
