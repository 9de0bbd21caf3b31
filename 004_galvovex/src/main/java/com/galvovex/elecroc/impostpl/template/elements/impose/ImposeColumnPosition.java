package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 拼版中第 n 个列间隔的左边位置（起边、中线或止边），从拼版的左边起算
 */
public class ImposeColumnPosition extends Value {

	public static final String TAG_NAME = "ImposeColumnPosition";

	private Impose impose;

	private int index;

	private GutterPosition position;

	public ImposeColumnPosition() {

	}

	public ImposeColumnPosition(Impose impose, int index, GutterPosition position) {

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

		index = XMLUtil.parseIntValue(element, "ColumnIndex", 0);
		position = GutterPosition.valueOf(element.getAttribute("GutterPosition"));
		impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		XMLUtil.setAttribute(element, "ColumnIndex", index);
		element.setAttribute("GutterPosition", position.name());
		element.appendChild(helper.createElement(impose));
	}

	@Override
	public float getValue() {

		float pos = index * impose.getPageWidth();
		for (int i = 0; i < index; i++) {
			pos += impose.getColumnGutter(i).getLocalWidth();
		}
		float gutterSize = impose.getColumnGutter(index).getLocalWidth();
		if (position == GutterPosition.CENTER) {
			pos += gutterSize / 2;
		} else if (position != GutterPosition.LEFT) {
			pos += gutterSize;
		}
		return pos;
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		ImposeColumnPosition copied = (ImposeColumnPosition) obj;
		copied.impose = (Impose) helper.copy(impose);
		copied.index = index;
		copied.position = position;
	}
}
