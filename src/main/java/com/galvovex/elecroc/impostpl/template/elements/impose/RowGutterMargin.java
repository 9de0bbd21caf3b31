/*
 * A value that reads one margin of one row gutter from an Impose. getValue looks up the gutter on
 * each call, so the result follows later changes to the impose. Save writes IsBottomMargin and
 * RowIndex as attributes and appends the impose as a child element. Load reads the attributes
 * back, defaulting to false and 0 when they are absent.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 拼版中某一行间隔的下边距或上边距
 */
public class RowGutterMargin extends Value {

	public static final String TAG_NAME = "RowGutterMargin";

	private Impose impose;

	/**
	 * Index into the impose's row gutters; it is not checked here, so it must match an existing
	 * gutter whenever getValue runs.
	 */
	private int rowIndex;

	private boolean bottomMargin;

	public RowGutterMargin() {

	}

	public RowGutterMargin(Impose impose, int rowIndex, boolean bottomMargin) {

		this.impose = impose;
		this.rowIndex = rowIndex;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		bottomMargin = XMLUtil.parseBooleanValue(element, "IsBottomMargin", false);
		rowIndex = XMLUtil.parseIntValue(element, "RowIndex", 0);
		impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		XMLUtil.setAttributeT_F(element, "IsBottomMargin", bottomMargin);
		XMLUtil.setAttribute(element, "RowIndex", rowIndex);
		element.appendChild(helper.createElement(impose));
	}

	@Override
	public float getValue() {

		// Example: rowIndex 1 with bottomMargin true returns the bottom margin of gutter 1, and
		// with false returns its top margin.
		RowGutter rg = impose.getRowGutter(rowIndex);
		return bottomMargin ? rg.getBottomMargin().getValue() : rg.getTopMargin().getValue();
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		RowGutterMargin copied = (RowGutterMargin) obj;
		// The impose goes through the helper, while the index and flag are plain values copied as
		// they are.
		copied.impose = (Impose) helper.copy(impose);
		copied.rowIndex = rowIndex;
		copied.bottomMargin = bottomMargin;
	}
}
