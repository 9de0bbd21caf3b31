/*
 * Models one finished page on a sheet: its trim width and height, a bleed on each of the four
 * edges, an optional Part, and a front and a back PageContent child. The bleed margins widen the
 * trim box into a bleed box, with left and right swapped on the back side. PageView outlines that
 * box, and the lazily built PageBleedView uses it as its frame. XML load and save, PageSnapshot
 * and copyTo all carry the six Values and the Part; load, save and the snapshot also carry the
 * link flag.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.Part;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 页面：成品尺寸、四边出血，正反两面各有一个页面内容（PageContent）子图元
 */
public class Page extends SheetElement implements Resizable {
	public static final String TAG_NAME = "Page";

	/**
	 * Every dimension starts as a zero fixed value, so a new page has no size and no bleed until
	 * values are set or loaded.
	 */
	private Value width = FixedValue.createZero();
	private Value height = FixedValue.createZero();
	private Value topBleed = FixedValue.createZero();
	private Value leftBleed = FixedValue.createZero();
	private Value bottomBleed = FixedValue.createZero();
	private Value rightBleed = FixedValue.createZero();
	private Part part;
	private boolean linkFrontAndBack = false;
	private PageContent frontPageContent;
	private PageContent backPageContent;
	/**
	 * One bleed view per side, created on first request and then reused.
	 */
	private PageBleedView frontBleedView;
	private PageBleedView backBleedView;

	public Page() {
		// Each content is tagged with the side it belongs to and registered as a child element of
		// this page.
		frontPageContent = new PageContent();
		frontPageContent.setVisibleSide(Side.FRONT);
		backPageContent = new PageContent();
		backPageContent.setVisibleSide(Side.BACK);
		addChildSheetElement(frontPageContent);
		addChildSheetElement(backPageContent);
	}

	@ImplementsInterface
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// Each Value is read from the child element of the same name that saveToElement writes.
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
		topBleed = helper.loadValueFromChildElement(element, "TopBleed");
		leftBleed = helper.loadValueFromChildElement(element, "LeftBleed");
		bottomBleed = helper.loadValueFromChildElement(element, "BottomBleed");
		rightBleed = helper.loadValueFromChildElement(element, "RightBleed");
		part = (Part) helper.loadFromChildElement(element, "Part");
		// The link flag defaults to false when the attribute is absent.
		linkFrontAndBack = XMLUtil.parseBooleanValue(element, "LinkFrontAndBack", false);
		// Each content is the first child inside its FrontPageContent or BackPageContent wrapper,
		// and it replaces the reference the constructor set.
		frontPageContent = (PageContent) helper.loadFromElement(XMLUtil.getFirstChildElement(XMLUtil.getSingleElementByTagName(element, "FrontPageContent")));
		backPageContent = (PageContent) helper.loadFromElement(XMLUtil.getFirstChildElement(XMLUtil.getSingleElementByTagName(element, "BackPageContent")));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));
		element.appendChild(helper.createValueElement(topBleed, "TopBleed"));
		element.appendChild(helper.createValueElement(leftBleed, "LeftBleed"));
		element.appendChild(helper.createValueElement(bottomBleed, "BottomBleed"));
		element.appendChild(helper.createValueElement(rightBleed, "RightBleed"));
		// Part is optional, and when it is null no element is written for it.
		if (part != null) {
			element.appendChild(helper.createElement(part));
		}
		XMLUtil.setAttributeT_F(element, "LinkFrontAndBack", linkFrontAndBack);
		// Each content is wrapped in a named element so that loading can find it by tag name.
		XMLUtil.createChildElement(element, "FrontPageContent").appendChild(helper.createElement(frontPageContent));
		XMLUtil.createChildElement(element, "BackPageContent").appendChild(helper.createElement(backPageContent));
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		Page copied = (Page) obj;
		copied.width = (Value) helper.copy(width);
		copied.height = (Value) helper.copy(height);
		copied.topBleed = (Value) helper.copy(topBleed);
		copied.leftBleed = (Value) helper.copy(leftBleed);
		copied.bottomBleed = (Value) helper.copy(bottomBleed);
		copied.rightBleed = (Value) helper.copy(rightBleed);
		copied.part = (Part) helper.copy(part);
		copied.frontPageContent = (PageContent) helper.copy(frontPageContent);
		copied.backPageContent = (PageContent) helper.copy(backPageContent);
		// PageBleedView instances are inner objects bound to the page that created them, so the
		// copy drops them and builds its own on first request.
		copied.frontBleedView = null;
		copied.backBleedView = null;
	}

	public Value getWidth() {
		return width;
	}

	@ImplementsInterface
	public void setWidth(Value width) {
		this.width = width;
	}

	/**
	 * Wraps the number in a FixedValue and goes through the Value setter.
	 */
	public void setWidth(float width) {
		setWidth(new FixedValue(width));
	}

	public Value getHeight() {
		return height;
	}

	@ImplementsInterface
	public void setHeight(Value height) {
		this.height = height;
	}

	public void setHeight(float height) {
		setHeight(new FixedValue(height));
	}

	public Value getTopBleed() {
		return topBleed;
	}

	public void setTopBleed(Value topBleed) {
		this.topBleed = topBleed;
	}

	public Value getLeftBleed() {
		return leftBleed;
	}

	public void setLeftBleed(Value leftBleed) {
		this.leftBleed = leftBleed;
	}

	public Value getBottomBleed() {
		return bottomBleed;
	}

	public void setBottomBleed(Value bottomBleed) {
		this.bottomBleed = bottomBleed;
	}

	public Value getRightBleed() {
		return rightBleed;
	}

	public void setRightBleed(Value rightBleed) {
		this.rightBleed = rightBleed;
	}

	public Part getPart() {
		return part;
	}

	public void setPart(Part part) {
		this.part = part;
	}

	/**
	 * 正反面的页面内容是否联动（背面内容跟随正面内容定位）
	 */
	public boolean isLinkFrontAndBack() {
		return linkFrontAndBack;
	}

	public void setLinkFrontAndBack(boolean linkFrontAndBack) {
		this.linkFrontAndBack = linkFrontAndBack;
	}

	public PageContent getFrontPageContent() {
		return frontPageContent;
	}

	public PageContent getBackPageContent() {
		return backPageContent;
	}

	public PageContent getPageContent() {
		return frontPageContent;
	}

	public PageContent getPageContent(Side side) {
		// Any side other than BACK, including null, gives the front content.
		return side == Side.BACK ? backPageContent : frontPageContent;
	}

	@Override
	public float getLocalWidth() {
		// Read from the width Value on each call rather than cached.
		return width.getValue();
	}

	@Override
	public float getLocalHeight() {
		return height.getValue();
	}

	public Rectangle2D getLocalBleedBounds() {
		return getLocalBleedBounds(Side.FRONT);
	}

	/**
	 * 含出血的局部矩形；背面上左右出血互换
	 */
	public Rectangle2D getLocalBleedBounds(Side side) {
		// Example: a 210 by 297 trim with left 3, right 5, top 2 and bottom 4 gives a front box at
		// (-3, -4) that is 218 wide and 303 high; the back swaps the margins, giving x = -5 and
		// the same width of 218.
		float left = leftBleed.getValue();
		float right = rightBleed.getValue();
		// The back face is the reverse of the front, so its left margin is the front's right
		// margin.
		if (side == Side.BACK) {
			float t = left;
			left = right;
			right = t;
		}
		float top = topBleed.getValue();
		float bottom = bottomBleed.getValue();
		return new Rectangle2D.Float(-left, -bottom, getLocalWidth() + left + right, getLocalHeight() + bottom + top);
	}

	/**
	 * Synchronized so that two callers cannot each build a view for the same side; any side other
	 * than FRONT or BACK throws IllegalArgumentException.
	 */
	public synchronized PageBleedView getBleedElementView(Side side) {
		if (side == Side.FRONT) {
			if (frontBleedView == null) {
				frontBleedView = new PageBleedView(side);
			}
			return frontBleedView;
		} else if (side == Side.BACK) {
			if (backBleedView == null) {
				backBleedView = new PageBleedView(side);
			}
			return backBleedView;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public void addCropMarks(boolean isAll, MarkParams markParams) {
		// One mark per trim corner; isAll and markParams are passed unchanged to each mark's
		// addToSheetElement, together with this page.
		CropMark cropMark = new CropMark(ReferencePoint.BOTTOM_LEFT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new CropMark(ReferencePoint.BOTTOM_RIGHT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new CropMark(ReferencePoint.TOP_RIGHT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new CropMark(ReferencePoint.TOP_LEFT);
		cropMark.addToSheetElement(isAll, markParams, this);
	}

	public void addInnerCropMarks(boolean isAll, MarkParams markParams) {
		// Uses the same four corners as addCropMarks, but with inner crop marks.
		InnerCropMark cropMark = new InnerCropMark(ReferencePoint.BOTTOM_LEFT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new InnerCropMark(ReferencePoint.BOTTOM_RIGHT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new InnerCropMark(ReferencePoint.TOP_RIGHT);
		cropMark.addToSheetElement(isAll, markParams, this);
		cropMark = new InnerCropMark(ReferencePoint.TOP_LEFT);
		cropMark.addToSheetElement(isAll, markParams, this);
	}

	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}

	@Override
	public String getTypeDisplayName() {
		return R.WORD_PAGE;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new PageView(side);
	}

	@Override
	public Snapshot createSnapshot() {
		// The base class snapshot becomes the parent of the page snapshot.
		return new PageSnapshot(this, super.createSnapshot());
	}

	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// The cast holds because createSnapshot returns a PageSnapshot, which is a SizeSnapshot; a
		// subclass that overrides createSnapshot must keep this true.
		return (SizeSnapshot) createSnapshot();
	}

	private static class PageSnapshot extends SizeSnapshot {
		/**
		 * Holds the same Value and Part references the page had, plus the link flag; the front and
		 * back contents are not captured.
		 */
		private Value width;
		private Value height;
		private Value topBleed;
		private Value leftBleed;
		private Value bottomBleed;
		private Value rightBleed;
		private Part part;
		private boolean linkFrontAndBack;

		public PageSnapshot(Page page, Snapshot parent) {
			super(parent);
			width = page.width;
			height = page.height;
			topBleed = page.topBleed;
			leftBleed = page.leftBleed;
			bottomBleed = page.bottomBleed;
			rightBleed = page.rightBleed;
			part = page.part;
			linkFrontAndBack = page.linkFrontAndBack;
		}

		@Override
		protected void restoreState(Object target) {
			Page page = (Page) target;
			page.width = width;
			page.height = height;
			page.topBleed = topBleed;
			page.leftBleed = leftBleed;
			page.bottomBleed = bottomBleed;
			page.rightBleed = rightBleed;
			page.part = part;
			page.linkFrontAndBack = linkFrontAndBack;
		}

		@Override
		public float getWidth() {
			// Size is read from the stored Value when asked, unlike the float fields that the line
			// and reg mark snapshots keep.
			return width.getValue();
		}

		@Override
		public float getHeight() {
			return height.getValue();
		}
	}

	public class PageView extends ElementView {

		public PageView(Side side) {
			super(Page.this, side);
		}

		public Rectangle2D getLocalBleedBounds() {
			return Page.this.getLocalBleedBounds(side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			// When rendering for XML output, the page draws no outlines.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				return;
			}
			// A width of 1 / zoomScale keeps the outline at one unit after zooming; at zoom 4 it
			// is 0.25 local units.
			g2d.setStroke(new BasicStroke(1.0f / zoomScale));
			// The bleed box is drawn before the trim box, and each is drawn only when its setting
			// is on, in its own color.
			if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_BLEED_BOX)) {
				g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BLEED_BOX_COLOR));
				g2d.draw(getLocalBleedBounds());
			}
			if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_BOX)) {
				g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
				g2d.draw(getLocalBounds());
			}
		}
	}

	/**
	 * 含出血范围的页面视图，用于按出血框测量和摆放页面
	 */
	public class PageBleedView extends ElementView {

		public PageBleedView(Side side) {
			super(Page.this, side);
		}

		@Override
		public AffineTransform getTransform() {
			// Starts from the page view's transform for the same side and moves the origin to the
			// bleed box corner; with left bleed 3 and bottom bleed 4 on the front, the origin
			// shifts by (-3, -4).
			AffineTransform transform = Page.this.getElementView(side).getTransform();
			Rectangle2D bleedBounds = Page.this.getLocalBleedBounds(side);
			transform.translate(bleedBounds.getX(), bleedBounds.getY());
			return transform;
		}

		@Override
		public float getViewLocalWidth() {
			// The view spans the whole bleed box, that is, the trim plus both margins on each
			// axis.
			return (float) Page.this.getLocalBleedBounds(side).getWidth();
		}

		@Override
		public float getViewLocalHeight() {
			return (float) Page.this.getLocalBleedBounds(side).getHeight();
		}

		/**
		 * Paints nothing; the view is used only for its frame and size.
		 */
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
		}
	}
}
