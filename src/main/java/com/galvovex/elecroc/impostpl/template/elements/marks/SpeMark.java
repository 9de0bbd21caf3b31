/*
 * Defines a resizable mark that paints one rectangle in a single spot color. Its size is held in
 * two Value fields, each 6 mm by default, which getLocalWidth and getLocalHeight resolve for the
 * inner element view; that view fills and outlines the rectangle from the origin to that size. The
 * color, its transparency, the width and the height are written to and read from XML attributes
 * and child elements. copyTo passes them to another instance, which then shares the same SpotColor
 * object.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 专色色条
 * 
 */
public class SpeMark extends Mark implements Resizable
{
	/** 专色 */
	protected SpotColor spotColor;

	/** 宽度 */
	protected Value width = new FixedValue(new UnitValue(6, UnitEnum.MM));;

	/** 高度 */
	protected Value height = new FixedValue(new UnitValue(6, UnitEnum.MM));;

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element e, LoadHelper helper)
	{
		super.loadFromElement(e, helper);
		// 加载专色信息
		String colorName = e.getAttribute("ColorName");
		// ColorValue is split on commas and its first four entries become the spot color's
		// components, so the attribute is read as holding at least four numbers; Transparency
		// defaults to 1 when absent.
		float[] colorValue = XMLUtil.parseFloatValueArray(e, "ColorValue", ",");
		float transfer = XMLUtil.parseFloatValue(e, "Transparency", 1f);
		spotColor = new SpotColor(colorName, transfer, colorValue[0],
				colorValue[1], colorValue[2], colorValue[3]);
		// Width and Height are read from the child elements that saveToElement appends under the
		// same names, so the two methods must keep those names in step.
		width = helper.loadValueFromChildElement(e, "Width");
		height = helper.loadValueFromChildElement(e, "Height");
	}

	@Override
	public void saveToElement(Element e, SaveHelper helper)
	{
		super.saveToElement(e, helper);
		// 保存专色色条信息
		e.setAttribute("ColorName", spotColor.getName());
		e.setAttribute("ColorValue", spotColor.toAttributeString());
		XMLUtil.setAttribute(e, "Transparency", spotColor.getTransfer());
		e.appendChild(helper.createValueElement(width, "Width"));
		e.appendChild(helper.createValueElement(height, "Height"));
	}

	@Override
	public String getTypeDisplayName()
	{
		// “专色飞拼色条”
		return R.GANGING_SPOTBAR;
	}

	@Override
	public void copyTo(Object other, CopyHelper helper)
	{
		super.copyTo(other, helper);
		SpeMark om = (SpeMark) other;
		// The SpotColor reference is shared between both marks, while the two size values go
		// through the copy helper.
		om.spotColor = spotColor;
		om.width = (Value) helper.copy(width);
		om.height = (Value) helper.copy(height);
	}

	/**
	 * 返回专色
	 * 
	 * @return 专色
	 */
	public SpotColor getSpotColor()
	{
		return spotColor;
	}

	/**
	 * 设置专色
	 * 
	 * @param spotColor
	 *            专色
	 */
	public void setSpotColor(SpotColor spotColor)
	{
		this.spotColor = spotColor;
	}

	/**
	 * 返回宽度
	 * 
	 * @return 宽度
	 */
	public Value getWidth()
	{
		return width;
	}

	/**
	 * 设置宽度(pt)
	 * 
	 * @param width
	 */
	public void setWidth(float width)
	{
		// A bare float is wrapped as a FixedValue and routed through the Value setter, so an
		// override of setWidth(Value) also sees float calls.
		setWidth(new FixedValue(width));
	}

	@Override
	public void setWidth(Value width)
	{
		this.width = width;
	}

	/**
	 * 返回高度
	 * 
	 * @return 高度
	 */
	public Value getHeight()
	{
		return height;
	}

	/**
	 * 设置高度(pt)
	 * 
	 * @param height
	 *            高度
	 */
	public void setHeight(float height)
	{
		// Same routing as setWidth(float): the float becomes a FixedValue and passes through
		// setHeight(Value).
		setHeight(new FixedValue(height));
	}

	@Override
	public void setHeight(Value height)
	{
		this.height = height;
	}

	@Override
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime()
	{
		// Width and height are independent fields, so the editor may drag both at once.
		return true;
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new SpeMarkElementView(side);
	}

	@Override
	public float getLocalWidth()
	{
		return getWidth().getValue();
	}

	@Override
	public float getLocalHeight()
	{
		return getHeight().getValue();
	}

	@Override
	public Snapshot createSnapshot()
	{
		return new SpeMarkSnapshot(this, super.createSnapshot());
	}

	/**
	 * 创建尺寸快照
	 * 
	 * @return 尺寸快照
	 */
	@Override
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot()
	{
		// The cast expects the snapshot built by createSnapshot to be a SizeSnapshot.
		return (SizeSnapshot) createSnapshot();
	}

	/**
	 * 专色色条元素视图
	 * 
	 *
	 */
	private class SpeMarkElementView extends ElementView
	{
		public SpeMarkElementView(Side side)
		{
			super(SpeMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting)
		{
			// 绘制矩形区域
			Rectangle2D rect = new Rectangle2D.Float(0, 0, SpeMark.this.getLocalWidth(),
					SpeMark.this.getLocalHeight());
			// The spot color itself is used as the Paint for both the fill and the outline, so the
			// border matches the interior.
			g2d.setPaint(SpeMark.this.spotColor);
			g2d.fill(rect);
			g2d.draw(rect);
		}
	}
	
	
	
	
	
	/**
	 * Element name returned by getDefaultElementTagName when the mark is saved.
	 */
	public static final String TAG_NAME = "SpeMark";
}
