/*
 * A bar of coloured square blocks in a row, with abstract hooks left to subclasses: getBlockCount
 * says how many blocks, and paintBlock draws the block at a given index and x. Width is either the
 * block size times the count, or a free cross length when the bar repeats across the surface. The
 * Resizable and Repeatable methods map resize and repeat requests onto blockSize, crossLength and
 * crossSurface. The nested view paints blocks left to right, cycling indices when the bar repeats.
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
 * 色环元素
 */
public abstract class BarMark extends Mark implements Resizable, Repeatable {
	protected static final String DEFAULT_FONT = FONT.DEFAULT_FONT_NAME;
	/**
	 * When true, width comes from crossLength and painting repeats the block set to fill it.
	 */
	protected boolean crossSurface = false; //跨页 false=不跨页 true=跨页
	protected Value crossLength = FixedValue.createZero(); //跨页长度
	/**
	 * One value is both the width and the height of each square block.
	 */
	protected Value blockSize = new FixedValue(UnitValue.mmValue(5).toPtValue()); //色块大小
	
	
	/**
	 * Attribute and child-element names here must match saveToElement, or saved templates will not
	 * round-trip.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		//跨页
		this.crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		//跨页长度
		this.crossLength = helper.loadValueFromChildElement(element, "CrossLength");
		//色块大小
		this.blockSize = helper.loadValueFromChildElement(element, "BlockSize");
	}
	
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper); 
		//跨页
		XMLUtil.setAttributeT_F(element, "CrossSurface", crossSurface);
		//跨页长度
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		//色块大小
		element.appendChild(helper.createValueElement(blockSize, "BlockSize"));
	}
	
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		// The cast requires obj to be a BarMark or subclass instance.
		final BarMark copiedMark = (BarMark)obj;
		copiedMark.crossLength = (Value)helper.copy(crossLength);
		copiedMark.blockSize = (Value)helper.copy(blockSize);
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
	
	/**
	 * True only for a PERFECTOR work style on a mark that has a parent.
	 */
	protected boolean isVerticalMirrorOnParentBackSide() {
		if(getWorkStyle()==WorkStyle.PERFECTOR && parent!=null)
			return true;
		else
			return false;
	}
	
	public Value getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(float blockSizeValue) {
		setBlockSize(new FixedValue(blockSizeValue));
	}
	
	public void setBlockSize(Value blockSize) {
		this.blockSize = blockSize;
	}

	public ElementView createElementView(Side side) {
		return new BarMarkElementView(side);
	}

	/** 用于Resizable */
	public float getLocalWidth() {
		// For example, four blocks of size 15 give a width of 60. The count is taken with a null
		// RenderingSetting, so it cannot reflect spot colours that only a RenderingSetting
		// provides.
		if(crossSurface)
			return getCrossLength().getValue();
		else
			return getBlockSize().getValue() * getBlockCount(null);
	}

	/** 用于Resizable */
	public float getLocalHeight() {
		// Blocks are square, so the height is always the block size.
		return blockSize.getValue();
	}

	/**
	 * 获取色块数量
	 * @param rs 渲染设置，可为null
	 * @return 色块数
	 */
	public abstract int getBlockCount(RenderingSetting rs);
	
	/**
	 * 绘制一个色块
	 * @param g2d
	 * @param blockIndex 色块索引
	 * @param x 色块起始X坐标
	 * @param rs 渲染设置，可通过RSKey.SPOT_COLORS取得专色
	 */
	protected abstract void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting rs);
	
	public Snapshot createSnapshot() {
		return new BarMarkSnapshot(this, super.createSnapshot());
	}

	/* --- 实现Resizable接口
	 * */
	
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		return false;
	}

	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// Relies on the object returned by createSnapshot being a SizeSnapshot; otherwise the cast
		// throws ClassCastException.
		return (SizeSnapshot)createSnapshot();
	}
	
	/** 
	 * 色块单独改变高度。
	 * 直接赋值给色块大小blockSize。
	 */
	@ImplementsInterface
	public void setHeight(Value height) {
		this.blockSize = height;
	}
	
	/**
	 * 色环单独改变宽度：
	 * -- 跨页
	 *    直接赋值给crossLength
	 * -- 非跨页
	 *    把它的总宽度平均给每个色块
	 */
	@ImplementsInterface
	public void setWidth(Value width) {
		if(crossSurface) {
			this.crossLength = width;
		} else { //非跨页
			// A non-repeating bar spreads the new width evenly. For example, a width of 60 over 4
			// blocks makes each block 15 and leaves the count unchanged.
			this.blockSize = width.scale(1f / getBlockCount(null));
		}
	}
	
	/* ======= 实现Repeatable接口 */
	public Value getRepeatLength() {
		// Repeat length and the repeat flag are the same state as cross length and crossSurface.
		return getCrossLength();
	}

	public boolean isRepeat() {
		return isCrossSurface();
	}

	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}
	
	protected class BarMarkElementView extends ElementView {
		public BarMarkElementView(Side side) {
			super(BarMark.this, side);
		}
		
		protected List<Handle> createHandles() {
			// Only edge-midpoint handles are offered, so each drag changes one dimension, in line
			// with canResizeBothDirectionAtSameTime.
			final List<Handle> handles = new ArrayList<Handle>();
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));
			return handles;
		}
		
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isMirror, RenderingSetting rs) {
			final float width = BarMark.this.getLocalWidth();
			final float height = BarMark.this.getLocalHeight();
			
			//设置笔宽
			Util.setPenWidth(g2d, 0.28f, zoomScale);
			float x = 0;
			final int blockCount = BarMark.this.getBlockCount(rs);
			//跨页时按长度铺满色块，否则只画一组
			final int blockNum = BarMark.this.crossSurface && blockCount > 0
					? (int)(width / height + 0.5) : blockCount;
			final float blockSizeValue = BarMark.this.blockSize.getValue();
			//最多绘制1000色块
			final int end = blockNum > 1000 ? 1000 : blockNum;
			for(int i=0; i<end; i++) {
				// The modulo restarts the colour sequence. With 5 colours, block 7 paints index 2.
				int blockIndex = i % blockCount;
				BarMark.this.paintBlock(g2d, blockIndex, x, rs);
				x += blockSizeValue;
			}
		}
	}
}
