/*
 * Defines a sheet element whose width is the sum of a left and a right margin value and whose
 * height comes from a third value; it is mirrored on the back side and its rotation is locked to
 * R0. Load and save mirror each other: the three values are stored as child elements and the
 * gutter type as its ordinal. The inner view draws a blue line where the left margin ends, and
 * paints a selection box that is widened for very narrow gutters.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class ColumnGutter extends SheetElement {

	public static final String TAG_NAME = "ColumnGutter";

	/**
	 * The minimum selectable width, 1 mm converted with toPtValue, used by
	 * getLocalSelectionBounds.
	 */
	static final float MIN_GUTTER_SEL_SIZE = new UnitValue(1,
			UnitEnum.MM).toPtValue();

	/**
	 * Defaults are 3 mm for each margin and zero height, giving a new gutter a width of 6 mm and
	 * no height.
	 */
	private Value leftMargin = new FixedValue(new UnitValue(3,
			UnitEnum.MM));

	private Value rightMargin = new FixedValue(new UnitValue(3,
			UnitEnum.MM));

	private Value height = FixedValue.createZero();

	private GutterType gutterType = GutterType.COLUMN;

	public ColumnGutter() {

		setMirrorOnBackSide(true);
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		// The base class loads first, and the loaded values then replace the field defaults. A
		// missing GutterType attribute falls back to the COLUMN ordinal, while an ordinal outside
		// 0 to 5 leaves gutterType null.
		super.loadFromElement(element, helper);
		leftMargin = helper.loadValueFromChildElement(element,
				"LeftMargin");
		rightMargin = helper.loadValueFromChildElement(element,
				"RightMargin");
		height = helper.loadValueFromChildElement(element, "Height");
		gutterType = GutterType.findByOrdinal(XMLUtil.parseIntValue(
				element, "GutterType", GutterType.COLUMN.ordinal()));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(leftMargin,
				"LeftMargin"));
		element.appendChild(helper.createValueElement(rightMargin,
				"RightMargin"));
		element.appendChild(helper.createValueElement(height, "Height"));
		// Because the type is stored by ordinal, reordering the GutterType constants would change
		// how existing saved files load.
		XMLUtil.setAttribute(element, "GutterType", gutterType.ordinal());
	}

	@Override
	public String getTypeDisplayName() {

		return gutterType.getTypeDisplayName();
	}

	public Value getLeftMargin() {

		return leftMargin;
	}

	public void setLeftMargin(Value leftMargin) {

		this.leftMargin = leftMargin;
	}

	public Value getRightMargin() {

		return rightMargin;
	}

	public void setRightMargin(Value rightMargin) {

		this.rightMargin = rightMargin;
	}

	public void setHeight(Value height) {

		this.height = height;
	}

	public Value getHeight() {

		return height;
	}

	public GutterType getGutterType() {

		return gutterType;
	}

	public void setGutterType(GutterType gutterType) {

		this.gutterType = gutterType;
	}

	
	@Override
	public void setRotation(Rotation rotation) {

		// Any rotation other than R0 throws before the base class state is touched.
		if (rotation != Rotation.R0)
			throw new IllegalArgumentException();
		super.setRotation(rotation);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {

		super.copyTo(obj, helper);

		ColumnGutter copied = (ColumnGutter) obj;

		// The margins and height are passed through helper.copy, while the enum is assigned
		// directly because its constants are shared instances.
		copied.leftMargin = (Value) helper.copy(leftMargin);
		copied.rightMargin = (Value) helper.copy(rightMargin);
		copied.height = (Value) helper.copy(height);

		copied.gutterType = gutterType;
	}

	@Override
	public Snapshot createSnapshot() {

		return new ColumnGutterSnapshot(this, super.createSnapshot());
	}

	/**
	 * As an inner class, the view reads the outer gutter's current margins and height every time
	 * it paints.
	 */
	private class ColumnGutterView extends ElementView {

		public ColumnGutterView(Side side) {

			super(ColumnGutter.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2, float scale, boolean selected,
				boolean primary, RenderingSetting renderingSetting) {

			// Drawing happens only for on-screen painting with impose boxes enabled. The vertical
			// line sits at x equal to the left margin: with 3 mm margins on each side it falls 3
			// mm into a 6 mm wide gutter.
			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)
					&& renderingSetting.getBoolean(RSKey.PAINT_IMPOSE_BOX)) {
				g2.setColor(Color.BLUE);
				float x = leftMargin.getValue();
				g2.draw(new Line2D.Float(x, 0, x, height.getValue()));
			}
		}

		@Override
		public void paintSelectionMaskLocal(Graphics2D g2, float scale,
				boolean selected, boolean primary,
				RenderingSetting renderingSetting) {

			// Nothing is painted unless the element is selected and the output is not going to
			// XML; the primary selection uses its own mask color.
			if (!selected
					|| renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
				return;
			
			if (primary)
				g2.setColor(renderingSetting
						.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
			else
				g2.setColor(renderingSetting
						.getColor(RSKey.SELECTION_MASK_COLOR));
			SheetElement tp = getSheetElement();
			// Fills the widened selection bounds rather than the raw width, so a zero-width gutter
			// still shows a mask.
			g2.fill(tp.getLocalSelectionBounds());
		}
	};

	@Override
	public ElementView createElementView(Side side) {

		return new ColumnGutterView(side);
	}

	@Override
	public float getLocalHeight() {

		return height.getValue();
	}

	@Override
	public float getLocalWidth() {

		return leftMargin.getValue() + rightMargin.getValue();
	}

	@Override
	public Rectangle2D getLocalSelectionBounds() {

		// widen narrow gutters symmetrically up to the minimum selectable size
		float w = getLocalWidth();
		float l = 0;
		// With a minimum of 2.8 units and a width of 1, l = 0.9, and the box runs from -0.9 to
		// 1.9. Widths at or above the minimum leave l at 0.
		if (w < MIN_GUTTER_SEL_SIZE) {
			l = (MIN_GUTTER_SEL_SIZE - w) / 2;
		}
		return new Rectangle2D.Float(-l, 0, w + 2 * l, getLocalHeight());
	}
}
