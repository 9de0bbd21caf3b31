/*
 * Holds the grid position (column and row), line length and line width that fold marks share, on
 * top of the BaseMark state. It copies them with a CopyHelper, reads and writes them as XML
 * attributes and child elements, and records them in a FoldMarkSnapshot for undo. Each of these
 * methods calls the superclass first, so the BaseMark state is always handled before the fold-mark
 * fields. Subclasses extend the same chain with their own fields.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 折标、检测标
 */
public abstract class FoldMark extends BaseMark {
	/**
	 * column indexed from left-to-right, starting with zero.
	 */
	protected int columnIndex;

	/**
	 * row indexed from top-to-bottom, starting with zero.
	 */
	protected int rowIndex;

	protected Value length;

	protected Value lineWidth;

	public void copyTo(Object obj, CopyHelper copier) {
		super.copyTo(obj, copier);

		FoldMark o = (FoldMark) obj;
		o.columnIndex = this.columnIndex;
		o.rowIndex = this.rowIndex;
		// The Value fields go through the copier, while the two int indexes are assigned directly.
		o.length = (Value) copier.copy(this.length);
		o.lineWidth = (Value) copier.copy(this.lineWidth);
	}

	public void loadFromElement(Element xmlElement, LoadHelper loadHelper) {
		super.loadFromElement(xmlElement, loadHelper);
		// -1 is passed as the fallback for an absent index attribute, which is below the
		// zero-based range, so a reader can tell a missing position from column or row 0.
		this.columnIndex = XMLUtil.parseIntValue(xmlElement, "ColumnIndex", -1);
		this.rowIndex = XMLUtil.parseIntValue(xmlElement, "RowIndex", -1);
		// Length and LineWidth are read from child elements by the same names that saveToElement
		// writes, so renaming one side breaks loading of saved templates.
		this.length = loadHelper.loadValueFromChildElement(xmlElement, "Length");
		this.lineWidth = loadHelper.loadValueFromChildElement(xmlElement, "LineWidth");
	}

	public void saveToElement(Element xmlElement, SaveHelper saveHelper) {
		super.saveToElement(xmlElement, saveHelper);
		XMLUtil.setAttribute(xmlElement, "ColumnIndex", columnIndex);
		XMLUtil.setAttribute(xmlElement, "RowIndex", rowIndex);
		xmlElement.appendChild(saveHelper.createValueElement(length, "Length"));
		xmlElement.appendChild(saveHelper.createValueElement(lineWidth, "LineWidth"));
	}

	/**
	 * The superclass snapshot becomes the parent, so restoring it brings back the BaseMark state
	 * as well as these four fields.
	 */
	public Snapshot createSnapshot() {
		return new FoldMarkSnapshot(this, super.createSnapshot());
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Value getLength() {
		return length;
	}

	public void setLength(Value length) {
		this.length = length;
	}

	/**
	 * This float convenience wraps the number in a fixed value; for example, setLength(5f) stores
	 * new FixedValue(5f).
	 */
	public void setLength(float length) {
		setLength(new FixedValue(length));
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		setLineWidth(new FixedValue(lineWidth));
	}

}
