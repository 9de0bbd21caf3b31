/*
 * Base class for bar marks built from square blocks laid left to right; subclasses supply the
 * block count and paint each block. The height is the block size. The width is either block size
 * times block count, or, in cross-surface mode, a free cross length along which the block pattern
 * repeats. The two resize setters turn edited sizes back into these fields, and the Repeatable
 * methods expose the cross mode. The inner view paints by calling paintBlock at successive x
 * offsets. Both values and the CrossSurface flag are written to and read from XML.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 色条
 * 
 */
public abstract class BarMark extends Mark implements Resizable, Repeatable {
	/** 横向时的默认字体 */
	protected final static String DEFAULT_FONT = FONT.DEFAULT_FONT_NAME;

	/** 是否满版 */
	protected boolean crossSurface;

	/** 满版长度 */
	protected Value crossLength;

	/** 块大小 */
	protected Value blockSize;

	/**
	 * 构造BarMark
	 */
	public BarMark() {
		this.crossSurface = false;
		this.crossLength = FixedValue.createZero();
		// The default block is 5 mm stored in points, and the bar starts in block mode with a zero
		// cross length.
		this.blockSize = new FixedValue(UnitValue.mmValue(5).toPtValue());
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper) {
		super.loadFromElement(e, helper);
		crossSurface = XMLUtil.parseBooleanValue(e, "CrossSurface", false);
		crossLength = helper.loadValueFromChildElement(e, "CrossLength");
		blockSize = helper.loadValueFromChildElement(e, "BlockSize");
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper) {
		super.saveToElement(e, helper);
		XMLUtil.setAttributeT_F(e, "CrossSurface", crossSurface);
		e.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		e.appendChild(helper.createValueElement(blockSize, "BlockSize"));
	}

	@Override
	public void copyTo(Object other, CopyHelper helper) {
		super.copyTo(other, helper);
		BarMark om = (BarMark) other;
		om.crossLength = (Value) helper.copy(this.crossLength);
		om.blockSize = (Value) helper.copy(this.blockSize);
	}

	public Value getCrossLength() {
		return crossLength;
	}

	public void setCrossLength(float crossLength) {
		setCrossLength(new FixedValue(crossLength));
	}

	public void setCrossLength(Value crossLength) {
		this.crossLength = crossLength;
	}

	public boolean isCrossSurface() {
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface) {
		this.crossSurface = crossSurface;
	}

	@Override
	protected boolean isVerticalMirrorOnParentBackSide() {
		// The mark mirrors vertically on the back side only for the perfector work style and only
		// when it has a parent.
		if (getWorkStyle() == WorkStyle.PERFECTOR && parent != null) {
			return true;
		} else {
			return false;
		}
	}

	public Value getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(float blockSize) {
		setBlockSize(new FixedValue(blockSize));
	}

	public void setBlockSize(Value blockSize) {
		this.blockSize = blockSize;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new BarMarkElementView(side);
	}

	@Override
	public float getLocalWidth() {
		if (crossSurface) {
			return getCrossLength().getValue();
		} else {
			// In block mode the width follows the block count, e.g. 4 blocks of 5 pt give 20 pt;
			// null is passed as the rendering setting.
			return getBlockSize().getValue() * getBlockCount(null);
		}
	}

	@Override
	public float getLocalHeight() {
		// Blocks are square, so the height is the block size in both modes.
		return blockSize.getValue();
	}

	/**
	 * 返回块数量
	 * 
	 * @return 块数量
	 */
	public abstract int getBlockCount(RenderingSetting renderingSetting);

	/**
	 * 绘制单个块
	 * 
	 * @param g2d
	 *            绘图对象
	 * @param blockIndex
	 *            块序号
	 * @param x
	 *            块左上点的X坐标
	 * @param renderingSetting
	 *            渲染设置
	 */
	protected abstract void paintBlock(Graphics2D g2d, int blockIndex, float x,
			RenderingSetting renderingSetting);

	@Override
	public Snapshot createSnapshot() {
		return new BarMarkSnapshot(this, super.createSnapshot());
	}

	@Override
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		// Width and height are coupled through the block size, so only one direction is resized at
		// a time.
		return false;
	}

	@Override
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		return (SizeSnapshot) createSnapshot();
	}

	@Override
	@ImplementsInterface
	public void setHeight(Value height) {
		// Setting the height resizes every block, which also changes the block-mode width.
		this.blockSize = height;
	}

	@Override
	@ImplementsInterface
	public void setWidth(Value width) {
		if (crossSurface) {
			this.crossLength = width;
		} else {
			// In block mode the new width is shared among the blocks, e.g. 20 pt over 4 blocks
			// gives a 5 pt block size. This also changes the height.
			this.blockSize = width.scale(1.0f / getBlockCount(null));
		}
	}

	@Override
	public Value getRepeatLength() {
		// The Repeatable view of cross-surface mode: the repeat length is the cross length and
		// repetition is the cross flag.
		return getCrossLength();
	}

	@Override
	public boolean isRepeat() {
		return isCrossSurface();
	}

	@Override
	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}

	/**
	 * 色条元素视图
	 * 
	 */
	protected class BarMarkElementView extends ElementView {
		public BarMarkElementView(Side side) {
			super(BarMark.this, side);
		}

		@Override
		protected List<Handle> createHandles() {
			List<Handle> handles = new ArrayList<Handle>();
			// Only the four edge midpoints get handles, matching resizing in one direction at a
			// time.
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));
			return handles;
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			float width = BarMark.this.getLocalWidth();
			float height = BarMark.this.getLocalHeight();

			// 设置画笔宽度
			Util.setPenWidth(g2d, 0.28f, zoomScale);

			// 绘制块
			float x = 0;
			int blockCount = getBlockCount(renderingSetting);
			int blockNum;
			if (crossSurface && blockCount > 0) {
				// Cross mode fills the cross length with round(length / height) blocks, e.g. 100
				// pt over 5 pt blocks gives 20. Requiring a positive block count keeps the modulo
				// below from running with a zero divisor.
				blockNum = (int) (width / height + 0.5);
			} else {
				blockNum = blockCount;
			}
			float blockSizeValue = blockSize.getValue();
			if (blockNum > 1000) {
				// Caps the painted blocks at 1000 so a long cross length keeps painting bounded.
				blockNum = 1000;
			}
			for (int i = 0; i < blockNum; i++) {
				// The block index cycles through the pattern, so in cross mode the colors repeat;
				// e.g. block 5 of a 4-block bar paints pattern index 1.
				int blockIndex = i % blockCount;
				paintBlock(g2d, blockIndex, x, renderingSetting);
				x += blockSizeValue;
			}
		}
	}
}
