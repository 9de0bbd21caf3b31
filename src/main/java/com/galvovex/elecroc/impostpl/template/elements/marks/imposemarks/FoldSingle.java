/*
 * Describes a single fold mark drawn as one vertical black line. Its local height is the inherited
 * length and its local width is the line width. On top of FoldMark it adds left and right gap
 * values, which are persisted as LeftGap and RightGap children and recorded in a size snapshot.
 * The inner view paints the line and offers four edge handles. Resizing is split into setHeight
 * and setWidth, which both rewrite the length.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class FoldSingle extends FoldMark implements Resizable {

	protected Value leftGap;

	protected Value rightGap;

	public static final String TAG_NAME = "FoldSingle";

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void copyTo(Object obj, CopyHelper copier) {
		super.copyTo(obj, copier);
		FoldSingle o = (FoldSingle) obj;
		o.leftGap = (Value) copier.copy(this.leftGap);
		o.rightGap = (Value) copier.copy(this.rightGap);
	}

	public void loadFromElement(Element xmlElement, LoadHelper loadHelper) {
		super.loadFromElement(xmlElement, loadHelper);
		this.leftGap = loadHelper.loadValueFromChildElement(xmlElement, "LeftGap");
		this.rightGap = loadHelper.loadValueFromChildElement(xmlElement, "RightGap");
	}

	@Override
	public void saveToElement(Element xmlElement, SaveHelper saveHelper) {
		super.saveToElement(xmlElement, saveHelper);
		xmlElement.appendChild(saveHelper.createValueElement(leftGap, "LeftGap"));
		xmlElement.appendChild(saveHelper.createValueElement(rightGap, "RightGap"));
	}

	public Value getLeftGap() {
		return leftGap;
	}

	public void setLeftGap(Value leftGap) {
		this.leftGap = leftGap;
	}

	public Value getRightGap() {
		return rightGap;
	}

	public void setRightGap(Value rightGap) {
		this.rightGap = rightGap;
	}

	public String getTypeDisplayName() {
		return R.GANGING_FOLD_SINGLE;
	};

	@Override
	public SizeSnapshot createSnapshot() {
		return new FoldSingleSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side) {
		return new FoldThreeView(side);
	}

	/**
	 * Height comes straight from length, so it follows every setLength, setHeight or setWidth
	 * call.
	 */
	public float getLocalHeight() {
		return this.length.getValue();
	}

	/**
	 * Width equals the stroke width, so the element's box is exactly as wide as the drawn line.
	 */
	public float getLocalWidth() {
		return getLineWidth().getValue();
	}

	class FoldThreeView extends ElementView {
		public FoldThreeView(Side side) {
			super(FoldSingle.this, side);
		}

		@Override
		public float getHeight() {
			return FoldSingle.this.getLocalHeight();
		}

		@Override
		public float getWidth() {
			return FoldSingle.this.getLocalWidth();
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean cloneMode, RenderingSetting setting) {
			if (FoldSingle.this.hidden) {
				return;
			}

			// The blackOnly flag selects the mono black instead of the regular CMYK black.
			g2d.setColor(FoldSingle.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			Util.setPenWidth(g2d, FoldSingle.this.lineWidth.getValue(), zoomScale);
			float height = FoldSingle.this.getLocalHeight();
			float width = FoldSingle.this.getLocalWidth();
			// The line is centred horizontally and spans the full height. For example, a width of
			// 0.2 and a height of 10 draw from (0.1, 10) to (0.1, 0).
			Line2D line = new Line2D.Double((width / 2), height, (width / 2), 0);
			g2d.draw(line);
		}

		/**
		 * Handles sit at the middle of each edge only; no corner handles are offered, which
		 * matches the one-direction-at-a-time resizing below.
		 */
		protected List<Handle> createHandles() {
			List<Handle> handles = new ArrayList<Handle>();
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));

			return handles;
		}
	}

	/**
	 * Returning false keeps resizing to a single direction per drag.
	 */
	public boolean canResizeBothDirectionAtSameTime() {
		return false;
	}

	public SizeSnapshot createSizeSnapshot() {
		return createSnapshot();
	}

	/**
	 * A new height replaces the length directly, with no gap adjustment.
	 */
	public void setHeight(Value height) {		
		this.length = height;
	}

	public void setWidth(Value width) {

		// The gaps are subtracted from the new width and the rest is doubled into the length. For
		// example, gaps of 2 and 3 with a width of 10 give (10 - 5) * 2 = 10. When the width does
		// not exceed the gap sum, the length is left as it was.
		float gap = leftGap.getValue() + rightGap.getValue();
		if (width.getValue()>gap){
			this.length = new FixedValue((width.getValue()-gap)*2);
		}	
	}

}
