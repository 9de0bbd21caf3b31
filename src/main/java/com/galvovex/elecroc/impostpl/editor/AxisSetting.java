/*
 * Holds a user coordinate system as an origin point and two axis-direction flags. It can draw
 * those axes, save and load them as XML attributes, and compare by value. Equality and hash cover
 * the four coordinate fields but not the element ID, so two settings with different IDs but the
 * same origin and flags are equal. A static helper builds candidate settings on a grid over a
 * rectangle.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 用户坐标系：原点位置（pt，相对印版左下角）及X、Y轴是否反向
 */
public class AxisSetting implements Copyable, XMLSerializable, Cloneable, RealCloneable {
	public static final String TAG_NAME = "AxisSetting";

	private UUID id;
	private float x;
	private float y;
	private boolean reverseX;
	private boolean reverseY;

	public AxisSetting() {
	}

	public AxisSetting(float x, float y, boolean reverseX, boolean reverseY) {
		this.x = x;
		this.y = y;
		this.reverseX = reverseX;
		this.reverseY = reverseY;
	}

	/**
	 * 矩形内 rowCount x columnCount 网格的每个交点，各取四个轴向
	 */
	public static List<AxisSetting> createCommonAxisSettings(Rectangle2D bounds, int rowCount, int columnCount) {
		List<AxisSetting> list = new ArrayList<AxisSetting>();
		for (int row = 0; row <= rowCount; row++) {
			// Grid lines include both edges, since row runs from 0 to rowCount. A rectangle at y 0
			// with height 100 and rowCount 2 gives y 0, 50 and 100. With columnCount 2 as well,
			// that is 9 points and 36 settings.
			float py = (float) (bounds.getY() + bounds.getHeight() * row / rowCount);
			for (int col = 0; col <= columnCount; col++) {
				float px = (float) (bounds.getX() + bounds.getWidth() * col / columnCount);
				list.add(new AxisSetting(px, py, false, false));
				list.add(new AxisSetting(px, py, true, false));
				list.add(new AxisSetting(px, py, false, true));
				list.add(new AxisSetting(px, py, true, true));
			}
		}
		return list;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean isReverseX() {
		return reverseX;
	}

	public boolean isReverseY() {
		return reverseY;
	}

	public Point2D getOrigin() {
		return new Point2D.Float(x, y);
	}

	/**
	 * 在印版坐标系中画出两条坐标轴，各自从原点沿正方向画到印版边缘
	 */
	public void draw(Graphics2D g2d, float plateWidth, float plateHeight, Color color) {
		// Works on a copy of the graphics, so colour and stroke changes do not leak to the caller.
		Graphics2D g = (Graphics2D) g2d.create();
		g.setColor(color);
		// The stroke width is divided by the current x scale, so the axes stay about 2 device
		// pixels wide at any zoom. A zero scale falls back to a width of 1.
		float scale = (float) Math.abs(g.getTransform().getScaleX());
		g.setStroke(new BasicStroke(scale == 0 ? 1f : 2f / scale));
		// Each axis runs from the origin to one plate edge. When reversed it heads toward x 0 or y
		// 0; otherwise it heads toward plateWidth or plateHeight.
		g.draw(new Line2D.Float(x, y, reverseX ? 0 : plateWidth, y));
		g.draw(new Line2D.Float(x, y, x, reverseY ? 0 : plateHeight));
		g.dispose();
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * Absent attributes default to 0 and false, so an empty element yields an unreversed origin at
	 * 0,0.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		x = XMLUtil.parseFloatValue(element, "X", 0f);
		y = XMLUtil.parseFloatValue(element, "Y", 0f);
		reverseX = XMLUtil.parseBooleanValue(element, "ReverseX", false);
		reverseY = XMLUtil.parseBooleanValue(element, "ReverseY", false);
	}

	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element, "X", x);
		XMLUtil.setAttribute(element, "Y", y);
		XMLUtil.setAttributeT_F(element, "ReverseX", reverseX);
		XMLUtil.setAttributeT_F(element, "ReverseY", reverseY);
	}

	public void copyTo(Object obj, CopyHelper helper) {
		// 只有值类型的字段
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int hashCode() {
		int result = 31 + Float.floatToIntBits(x);
		result = 31 * result + Float.floatToIntBits(y);
		result = 31 * result + (reverseX ? 1231 : 1237);
		return 31 * result + (reverseY ? 1231 : 1237);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AxisSetting)) {
			return false;
		}
		AxisSetting other = (AxisSetting) obj;
		return x == other.x && y == other.y && reverseX == other.reverseX && reverseY == other.reverseY;
	}
}
