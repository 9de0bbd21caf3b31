/*
 * Describes a print stock with a name, manufacturer, colour, thickness and a size in points,
 * serialized as attributes of one XML element. Equality and hashing use only the name, so two
 * stocks with the same name but different sizes are equal. Cloning is a field-by-field copy and
 * copyTo adds nothing. The nested snapshot holds the six descriptive fields, but not the id, and
 * writes them straight back into the fields on restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.common.RealCloneable;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 纸张（承印物）：名称、厂家、颜色、厚度和尺寸
 */
public class Stock implements Copyable, RealCloneable, XMLSerializable, Snapshotable {
	public static final String TAG_NAME = "Stock"; //$NON-NLS-1$

	/**
	 * A stock with this name is shown as R.WORD_CUSTOM by getDisplayName.
	 */
	public static final String CUSTOM = "<CUSTOM>"; //$NON-NLS-1$
	public static final float DEFAULT_WIDTH = SystemDefaults.DEFAULT_STOCK_WIDTH.toPtValue();
	public static final float DEFAULT_HEIGHT = SystemDefaults.DEFAULT_STOCK_HEIGHT.toPtValue();

	/**
	 * Set only through setElementID. saveToElement does not write it, and equals and hashCode
	 * ignore it.
	 */
	private UUID id;
	private String name;
	private String manufacturer;
	private String stockColor;
	private float thickness;
	private float width;
	private float height;

	public Stock() {
		this("");
	}

	/**
	 * A named stock starts with an empty manufacturer and colour, zero thickness and the system
	 * default size.
	 */
	public Stock(String name) {
		this(name, "", "", 0f, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public Stock(String name, String manufacturer, String stockColor, float thickness, float width, float height) {
		this.name = name;
		this.manufacturer = manufacturer;
		this.stockColor = stockColor;
		this.thickness = thickness;
		this.width = width;
		this.height = height;
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID value) {
		this.id = value;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * Missing numeric attributes load as 0, not as the DEFAULT_WIDTH and DEFAULT_HEIGHT the
	 * constructors use. Missing text attributes load as empty strings, because DOM getAttribute
	 * returns an empty string.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		this.name = element.getAttribute("Name");
		this.manufacturer = element.getAttribute("Manufacturer");
		this.stockColor = element.getAttribute("StockColor");
		this.thickness = XMLUtil.parseFloatValue(element, "Thickness", 0.0F);
		this.width = XMLUtil.parseFloatValue(element, "Width", 0.0F);
		this.height = XMLUtil.parseFloatValue(element, "Height", 0.0F);
	}

	public void saveToElement(Element element, SaveHelper helper) {
		element.setAttribute("Name", name);
		element.setAttribute("Manufacturer", manufacturer);
		element.setAttribute("StockColor", stockColor);
		XMLUtil.setAttribute(element, "Thickness", thickness);
		XMLUtil.setAttribute(element, "Width", width);
		XMLUtil.setAttribute(element, "Height", height);
	}

	public String getDisplayName() {
		if (CUSTOM.equals(name)) {
			return R.WORD_CUSTOM;
		}
		return name;
	}

	public String getDisplayInfo() {
		// Width and height are formatted through UnitValue with a multiplication sign between
		// them, so the result reads as the display name followed by the size in parentheses.
		String size = UnitValue.toDisplayString(1, " \u00d7 ", null, new float[] { getWidth(), getHeight() });
		return new StringBuilder().append(getDisplayName()).append(" (").append(size).append(")").toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getStockColor() {
		return stockColor;
	}

	public void setStockColor(String stockColor) {
		this.stockColor = stockColor;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public Stock clone() {
		try {
			return (Stock) super.clone();
		} catch (CloneNotSupportedException e) {
			// A CloneNotSupportedException becomes an unchecked InternalError rather than a null
			// return.
			throw new InternalError(e.toString());
		}
	}

	public void copyTo(Object obj, CopyHelper helper) {
		// 只有值类型的字段，克隆已经复制完毕
	}

	@Override
	public int hashCode() {
		// Matches equals: only the name contributes, and a null name hashes to 31.
		return 31 + ((name == null) ? 0 : name.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Stock other = (Stock) obj;
		// Two null names count as equal, while a null and a non-null name do not.
		return name == null ? other.name == null : name.equals(other.name);
	}

	public Snapshot createSnapshot(SnapshotType type) {
		// Every snapshot type gives the same full copy of the six descriptive fields.
		return new StockSnapshot(this);
	}

	private static class StockSnapshot extends Snapshot {
		private String name;
		private String manufacturer;
		private String stockColor;
		private float thickness;
		private float width;
		private float height;

		public StockSnapshot(Stock stock) {
			name = stock.name;
			manufacturer = stock.manufacturer;
			stockColor = stock.stockColor;
			thickness = stock.thickness;
			width = stock.width;
			height = stock.height;
		}

		@Override
		protected void restoreState(Object target) {
			Stock stock = (Stock) target;
			// Fields are written directly, bypassing the setters, and the id keeps its current
			// value.
			stock.name = name;
			stock.manufacturer = manufacturer;
			stock.stockColor = stockColor;
			stock.thickness = thickness;
			stock.width = width;
			stock.height = height;
		}
	}
}
