/*
 * Acts as a Value whose number is read live from one gutter of an Impose: getValue fetches the
 * gutter at columnIndex and returns its left or right margin. Later edits to that gutter's margins
 * therefore show up without any update here. The flag and the index are saved as attributes and
 * the Impose as the first child element, and loading reads them back in that layout.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public class ColumnGutterMargin extends Value {

	public static final String TAG_NAME = "ColumnGutterMargin";

	private Impose impose;

	private int columnIndex;

	private boolean leftMargin;

	/**
	 * Leaves impose null, so loadFromElement or copyTo must run before getValue is called.
	 */
	public ColumnGutterMargin() {

	}

	public ColumnGutterMargin(Impose impose, int columnIndex, boolean leftMargin) {

		this.impose = impose;
		this.columnIndex = columnIndex;
		this.leftMargin = leftMargin;
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		// Missing attributes default to the right margin and column 0.
		leftMargin = XMLUtil.parseBooleanValue(element, "IsLeftMargin", false);
		columnIndex = XMLUtil.parseIntValue(element, "ColumnIndex", 0);
		impose = (Impose) helper.loadFromElement(XMLUtil
				.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		XMLUtil.setAttributeT_F(element, "IsLeftMargin", leftMargin);
		XMLUtil.setAttribute(element, "ColumnIndex", columnIndex);
		element.appendChild(helper.createElement(impose));
	}

	@Override
	public float getValue() {

		// The lookup runs on every call and nothing is cached.
		ColumnGutter cg = impose.getColumnGutter(columnIndex);
		return leftMargin ? cg.getLeftMargin().getValue() : cg
				.getRightMargin().getValue();
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		ColumnGutterMargin copied = (ColumnGutterMargin) obj;
		copied.impose = (Impose) helper.copy(impose);
		copied.columnIndex = columnIndex;
		copied.leftMargin = leftMargin;
	}
}
