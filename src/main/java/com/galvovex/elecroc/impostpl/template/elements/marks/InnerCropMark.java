/*
 * Draws a corner crop mark: a horizontal and a vertical line, each lineLength long and set off by
 * the gaps, plus two optional bleed lines. Its box is gap plus line length on each axis. The
 * constructors pick a rotation for each of the four corners and anchor the element's opposite
 * corner to the parent corner; the Page variant also binds both gaps to page bleed values.
 * getXOffset and getYOffset derive the offset from the gaps on every call and store it back.
 * Values are saved as child elements, copied through the copier and captured in an
 * InnerCropMarkSnapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 裁切线
 */
public class InnerCropMark extends BaseMark {

	public static final String TAG_NAME = "InnerCropMark";

	// 默认值。pt
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
	/**
	 * Line length starts at 6 mm converted to points, and both gaps start at zero.
	 */
	protected Value lineLength = new FixedValue(new UnitValue(6f, UnitEnum.MM).toPtValue());
	protected Value horGap = FixedValue.createZero();
	protected Value verGap = FixedValue.createZero();

	protected boolean showBleedLine = true;

	public InnerCropMark() {
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// The loaded values replace the field defaults.
		this.lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
		this.lineLength = helper.loadValueFromChildElement(element, "LineLength");

		this.horGap = helper.loadValueFromChildElement(element, "HorGap");
		this.verGap = helper.loadValueFromChildElement(element, "VerGap");

		// BleedLine defaults to true when the attribute is absent, the same as the field default.
		this.showBleedLine = XMLUtil.parseBooleanValue(element, "BleedLine", true);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
		element.appendChild(helper.createValueElement(this.lineLength, "LineLength"));
		element.appendChild(helper.createValueElement(this.horGap, "HorGap"));
		element.appendChild(helper.createValueElement(this.verGap, "VerGap"));

		XMLUtil.setAttributeT_F(element, "BleedLine", this.showBleedLine);

	}

	@Override
	public String getTypeDisplayName() {
		return R.COMMON_INNERCROP;
	}

	/**
	 * Each corner takes its two gaps from the page's bleed values and gets its own rotation. Any
	 * other reference point throws IllegalArgumentException.
	 */
	public InnerCropMark(Page page, ReferencePoint refPoint) {
		switch (refPoint) {
		case BOTTOM_LEFT:
			setHorGap(new PageBleedValue(page, 2));
			setVerGap(new PageBleedValue(page, 3));

			setRotation(Rotation.R0);
			break;
		case TOP_LEFT:
			setHorGap(new PageBleedValue(page, 1));
			setVerGap(new PageBleedValue(page, 2));

			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setHorGap(new PageBleedValue(page, 4));
			setVerGap(new PageBleedValue(page, 1));

			setRotation(Rotation.R180);
			break;
		case BOTTOM_RIGHT:
			setHorGap(new PageBleedValue(page, 3));
			setVerGap(new PageBleedValue(page, 4));

			setRotation(Rotation.R90);
			break;
		default:
			throw new IllegalArgumentException();
		}
		// The element's corner returned by getCaterCorner is pinned to the parent's refPoint
		// corner, and the mark is mirrored on the back side.
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		setMirrorOnBackSide(true);
	}

	/**
	 * Same placement without a page, so the gaps keep their zero defaults until set.
	 */
	public InnerCropMark(ReferencePoint refPoint) {
		switch (refPoint) {
		case BOTTOM_LEFT:
			setRotation(Rotation.R0);
			break;
		case TOP_LEFT:
			setRotation(Rotation.R270);
			break;
		case TOP_RIGHT:
			setRotation(Rotation.R180);
			break;
		case BOTTOM_RIGHT:
			setRotation(Rotation.R90);
			break;
		default:
			throw new IllegalArgumentException();
		}
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint.getCaterCorner());
		setMirrorOnBackSide(true);
	}

	@Override
	public void copyTo(Object object, CopyHelper copier) {
		super.copyTo(object, copier);

		InnerCropMark copiedMark = (InnerCropMark) object;

		copiedMark.lineWidth = (Value) copier.copy(this.lineWidth);
		copiedMark.lineLength = (Value) copier.copy(this.lineLength);
		copiedMark.horGap = (Value) copier.copy(this.horGap);
		copiedMark.verGap = (Value) copier.copy(this.verGap);
		copiedMark.showBleedLine = this.showBleedLine;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CropMarkElementView(side);
	}

	/**
	 * Example: horGap 3 and lineLength 17 give a width of 20. Height uses verGap the same way.
	 */
	@Override
	public float getLocalWidth() {
		return horGap.getValue() + lineLength.getValue();
	}

	@Override
	public float getLocalHeight() {
		return verGap.getValue() + lineLength.getValue();
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Value getLineLength() {
		return lineLength;
	}

	public void setLineLength(Value lineLength) {
		this.lineLength = lineLength;
	}

	public Value getHorGap() {
		return horGap;
	}

	public void setHorGap(Value horGap) {
		this.horGap = horGap;
	}

	public Value getVerGap() {
		return verGap;
	}

	public void setVerGap(Value verGap) {
		this.verGap = verGap;
	}

	/**
	 * Reads the gap chosen by the parent anchor and stores the result with setXOffset, so calling
	 * this getter changes state. TOP_LEFT and BOTTOM_RIGHT, which the constructors rotate by 270
	 * and 90, take x from verGap. Example: TOP_RIGHT with horGap 3 gives -3. Unhandled anchors
	 * throw.
	 */
	@Override
	public float getXOffset() {
		float offset = 0;
		switch (parentAnchorPoint) {
		case BOTTOM_LEFT:
			offset = horGap.getValue();
			break;
		case TOP_LEFT:
			offset = verGap.getValue();
			break;
		case TOP_RIGHT:
			offset = -horGap.getValue();
			break;
		case BOTTOM_RIGHT:
			offset = -verGap.getValue();
			break;
		default:
			throw new IllegalArgumentException();
		}
		setXOffset(offset);
		return offset;
	}

	/**
	 * Counterpart of getXOffset for y. BOTTOM_LEFT with verGap 3 gives 3, and TOP_LEFT with horGap
	 * 3 gives -3. The result is also stored with setYOffset.
	 */
	@Override
	public float getYOffset() {
		float offset = 0;
		switch (parentAnchorPoint) {
		case BOTTOM_LEFT:
			offset = verGap.getValue();
			break;
		case TOP_LEFT:
			offset = -horGap.getValue();
			break;
		case TOP_RIGHT:
			offset = -verGap.getValue();
			break;
		case BOTTOM_RIGHT:
			offset = horGap.getValue();
			break;
		default:
			throw new IllegalArgumentException();
		}
		setYOffset(offset);
		return offset;
	}

	public boolean isShowBleedLine() {
		return showBleedLine;
	}

	public void setShowBleedLine(boolean showBleedLine) {
		this.showBleedLine = showBleedLine;
	}

	/**
	 * 按打印标记参数设置线宽和线长，并添加到父对象
	 */
	public void addToSheetElement(boolean enable, MarkParams markParams, SheetElement parent) {
		// Lock state, enabled flag, line width and line length are all set before the mark is
		// added to the parent, so it joins the parent fully configured.
		setLockState(LockState.FROZEN);
		setEnabled(enable);

		setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
		setLineLength(new FixedValue(markParams.getCropMarkDefSize()));

		parent.addChildSheetElement(this);
	}

	@Override
	public Snapshot createSnapshot() {
		return new InnerCropMarkSnapshot(this, super.createSnapshot());
	}

	private class CropMarkElementView extends ElementView {

		public CropMarkElementView(Side side) {
			super(InnerCropMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			// Hidden marks draw nothing at all.
			if (InnerCropMark.this.hidden) {
				return;
			}
			float width = InnerCropMark.this.getLocalWidth();
			float height = InnerCropMark.this.getLocalHeight();

			float lineLen = lineLength.getValue();
			float lineWid = lineWidth.getValue();

			Util.setPenWidth(g2d, lineWid, zoomScale);

			// Example in local coordinates: gaps of 3 and lineLen 6 give a 9 by 9 box. line1 runs
			// from (0, 9) to (6, 9) and line2 from (9, 0) to (9, 6). The bleed lines lie along y =
			// 6 and x = 6, from 0 to 6.
			Line2D line1 = new Line2D.Float(0, height, lineLen, height);
			Line2D line2 = new Line2D.Float(width, 0, width, lineLen);
			// The bleed lines are null when hidden, which is why drawing them below is guarded by
			// the same flag.
			Line2D line3 = showBleedLine ? new Line2D.Float(0, lineLen, lineLen, lineLen) : null;
			Line2D line4 = showBleedLine ? new Line2D.Float(lineLen, 0, lineLen, lineLen) : null;

			g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			g2d.draw(line1);
			g2d.draw(line2);

			if (showBleedLine) {
				g2d.draw(line3);
				g2d.draw(line4);
			}
		}
	}
}
