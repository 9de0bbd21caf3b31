/*
 * Models one of the four strokes of a crop mark; its length and stroke width come from the parent
 * CropMark, not from this object. LineType picks the stroke and also supplies a display name and a
 * cached 24-pixel icon. The type is saved to and loaded from XML as the LineType attribute.
 * getLocalWidth and getLocalHeight size the box from the parent's length and width,
 * getLocalLineSection places the stroke, and the inner view paints it. When the parent's is51() is
 * true, the line is given and drawn in the parent's coordinate system instead of its own box.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * 拼版模板对象：裁切标记线，一个裁切标记包含水平、垂直以及对应的出血裁切线，共四条。
 * 
 */
public class CropLine extends BaseMark {

	/** 用于标识对象在XML中的标签名 */
	public static final String TAG_NAME = "CropLine";

	/**
	 * 裁切线类型
	 * 
	 */
	public enum LineType {
		HorLine(R.GANGING_MARK_CROPHORLINE),
		VerLine(R.GANGING_MARK_CROPVERLINE),
		HorBleedLine(R.GANGING_MARK_CROPHORBLEEDLINE),
		VerBleedLine(R.GANGING_MARK_CROPVERBLEEDLINE);

		private String name;

		/**
		 * Filled once by the enum's static block, which runs after all four constants exist, so
		 * getImageIcon does no resource loading per call and returns the same ImageIcon each time.
		 */
		private static HashMap<LineType, ImageIcon> ICON_MAP;
		static {
			ICON_MAP = new HashMap<LineType, ImageIcon>();
			for (LineType type : values()) {
				ICON_MAP.put(type, type.getIcon());
			}
		}

		LineType(String name) {
			this.name = name;
		}

		/**
		 * 获取裁切线类型的显示名称
		 * 
		 * @return 裁切线名称
		 */
		public String getName() {
			return name;
		}

		public ImageIcon getImageIcon() {
			return ICON_MAP.get(this);
		}

		private ImageIcon getIcon() {
			// Icon files follow the constant name, e.g. HorBleedLine resolves to
			// /images/template/CropLine_HorBleedLine24.png.
			String iconName = "CropLine_" + name() + "24.png";
			return ResourceLoader.getImageIcon("/images/template/" + iconName);
		}
	}

	/**
	 * 裁切线类型
	 */
	protected LineType lineType;

	/**
	 * 裁切线是否可见
	 */
	protected boolean visible = true;

	/**
	 * 构造一个CropLine的默认对象
	 */
	public CropLine() {
	}

	/**
	 * 构造一个CropLine对象
	 * 
	 * @param type
	 *            裁切线类型
	 */
	public CropLine(LineType type) {
		lineType = type;
	}

	/**
	 * 获取默认的XML描述对象名称,CropLine
	 * 
	 * @return 描述对象的Tag名称
	 */
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// The attribute must hold a constant name exactly as saveToElement writes it with name();
		// any other text makes valueOf throw IllegalArgumentException.
		lineType = LineType.valueOf(element.getAttribute("LineType"));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		// lineType must be set first: the no-argument constructor leaves it null until setLineType
		// or loadFromElement assigns it.
		element.setAttribute("LineType", lineType.name());
	}

	@Override
	public String getTypeDisplayName() {
		return getLineType().getName();
	}

	@Override
	public Icon getTypeIcon() {
		return getLineType().getImageIcon();
	}

	/**
	 * 获取裁切线类型
	 * 
	 * @return 裁切线类型
	 */
	public LineType getLineType() {
		return lineType;
	}

	/**
	 * 设置裁切线类型
	 * 
	 * @param lineType
	 *            裁切线类型
	 */
	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}

	/**
	 * 获取裁切线是否可见
	 * 
	 * @return 裁切线是否可见 boolean值
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 设置裁切线是否可见
	 * 
	 * @param visible
	 *            裁切线是否可见 boolean值
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 判断裁切线是否可用的
	 * 
	 * @return 裁切线是否可用 boolean值
	 */
	@Override
	public boolean isEnabled() {
		// Reads the enabled field inherited from the base class; paintLocal draws nothing when it
		// is false.
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取裁切线的位置与BBox
	 * 
	 * @return 获取裁切线的位置与BBox
	 */
	public Line2D getLocalLineSection() {
		// 取得裁切标记长度对象
		// 取得裁切标记线宽
		CropMark cropMark = (CropMark) getParent();

		// The cast above requires the parent to be a CropMark. Worked case for the default branch:
		// lineLen 10 and lineWidth 0.5 give HorLine (0,0.25)-(10,0.25), centred in the 10 x 0.5
		// box that getLocalWidth and getLocalHeight report.
		float lineLen = cropMark.getLineLength().getValue();
		float lineWidth = cropMark.getLineWidth().getValue();

		/*
		 * 51版的裁切标记单独处理，坐标取在父对象（裁切标记）的坐标系中。
		 */
		if (cropMark.is51()) {
			// In this branch the coordinates are in the parent mark's box, so the size used here
			// is the parent's, not this line's.
			float width = cropMark.getLocalWidth();
			float height = cropMark.getLocalHeight();

			switch (lineType) {
			case HorLine:
				// 左下角起笔，右水平画线
				return new Line2D.Float(0, height, lineLen, height);
			case VerLine:
				// 右上角起笔，垂直画线
				return new Line2D.Float(width, 0, width, lineLen);
			case HorBleedLine:
				// 在线长处水平画线
				return new Line2D.Float(0, lineLen, lineLen, lineLen);
			case VerBleedLine:
				// 在线长处垂直画线
				return new Line2D.Float(lineLen, 0, lineLen, lineLen);
			}

			// 不可能发生
			return null;
		}

		// Bleed lines share the geometry of the plain lines here; only the is51 branch places them
		// differently.
		switch (lineType) {
		case HorLine:
			// 左侧中点起笔，右水平画线
			return new Line2D.Float(0, lineWidth / 2, lineLen, lineWidth / 2);
		case VerLine:
			// 顶部中点起笔，垂直画线
			return new Line2D.Float(lineWidth / 2, 0, lineWidth / 2, lineLen);
		case HorBleedLine:
			// 左侧中点起笔，右水平画线
			return new Line2D.Float(0, lineWidth / 2, lineLen, lineWidth / 2);
		case VerBleedLine:
			// 顶部中点起笔，垂直画线
			return new Line2D.Float(lineWidth / 2, 0, lineWidth / 2, lineLen);
		}

		// 不可能发生
		throw new IllegalArgumentException();
	}

	/**
	 * 获取裁切线的高度（包括线宽）
	 * 
	 * @return 裁切线的高度
	 */
	@Override
	public float getLocalHeight() {

		CropMark cropMark = (CropMark) getParent();
		// Horizontal types are lineWidth tall and vertical types lineLength tall; getLocalWidth is
		// the exact swap, so the box encloses a stroke drawn along its centre.
		switch (lineType) {
		case HorLine:
			return cropMark.getLineWidth().getValue();
		case VerLine:
			return cropMark.getLineLength().getValue();
		case HorBleedLine:
			return cropMark.getLineWidth().getValue();
		case VerBleedLine:
			return cropMark.getLineLength().getValue();
		}

		// 不可能发生
		throw new IllegalArgumentException();

	}

	/**
	 * 取得裁切线宽度
	 * 
	 * @return 裁切线宽度
	 */
	@Override
	public float getLocalWidth() {
		CropMark cropMark = (CropMark) getParent();
		switch (lineType) {
		case HorLine:
			return cropMark.getLineLength().getValue();
		case VerLine:
			return cropMark.getLineWidth().getValue();
		case HorBleedLine:
			return cropMark.getLineLength().getValue();
		case VerBleedLine:
			return cropMark.getLineWidth().getValue();
		}

		// 不可能发生
		throw new IllegalArgumentException();
	}

	/**
	 * 创建快照
	 * 
	 * @return 一个CropLine 快照对象，用于保存CropLine当前之状态。
	 * 
	 */
	@Override
	public Snapshot createSnapshot() {
		return new CropLineSnapshot(this, super.createSnapshot());
	}

	/**
	 * 创建绘图对象
	 * 
	 * @param side
	 *            所属的面
	 * 
	 * @return 裁切线的绘图对象
	 */
	@Override
	public ElementView createElementView(Side side) {
		return new CropLineView(this, side);
	}

	private class CropLineView extends ElementView {

		public CropLineView(CropLine cropLine, Side side) {
			super(cropLine, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			CropLine cropLine = (CropLine) getSheetElement();
			// 不可见对象及不可用对象不予显示
			if (!cropLine.isVisible() || !cropLine.isEnabled()
					|| cropLine.isHidden())
				return;

			// 获取父对象—裁切标记
			CropMark cropMark = (CropMark) cropLine.getParent();

			// 取得线宽，并设置线宽
			float lineWidth = cropMark.getLineWidth().getValue();
			Util.setPenWidth(g2d, lineWidth, zoomScale);

			// 根据是否单色输出，设置不同的颜色
			g2d.setColor(cropMark.isBlackOnly() ? CMYKColor.CMYK_BLACK_MONO
					: CMYKColor.CMYK_BLACK);

			/*
			 * 父对象为51版时单独处理：在父对象的坐标系中画线。
			 */
			if (cropMark.is51()) {
				// 保存当前的仿射变换与画笔属性
				AffineTransform oldTrans = null;
				Stroke oldStroke = null;
				// Both are captured before any change so the caller's Graphics2D is handed back
				// with its original transform and stroke.
				oldTrans = g2d.getTransform();
				oldStroke = g2d.getStroke();
				// 撤销本对象的变换，转到父对象的坐标系
				try {
					// Undoing this element's transform and then applying the parent view's
					// transform makes the coordinates from getLocalLineSection, which are measured
					// in the crop mark's box for is51 parents, land where the parent view draws.
					// If the transform cannot be inverted, the exception is only printed and the
					// line is drawn in the current coordinates.
					AffineTransform inverse = getTransform();
					inverse.invert();
					g2d.transform(inverse);
					// 应用父视图的变换
					g2d.transform(getParentView().getTransform());
				} catch (NoninvertibleTransformException e) {
					e.printStackTrace();
				}

				// 取得所画线的终点与起点坐标
				Line2D line2d = cropLine.getLocalLineSection();
				g2d.draw(line2d);

				// 恢复画笔属性与仿射变换
				g2d.setStroke(oldStroke);
				g2d.setTransform(oldTrans);
			} else {
				// 画线
				// 取得所画线的终点与起点坐标
				Line2D line2d = cropLine.getLocalLineSection();
				// Without is51 the line's own local coordinates already match the graphics
				// transform.
				g2d.draw(line2d);
			}

		}
	}

}
