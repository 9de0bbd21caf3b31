/*
 * Defines a resizable barcode mark that keeps its box size as two Value objects plus barcode
 * settings: type, starting ID string, font name, font size string, whether to show the text and
 * where to put it. Its on-screen view does not draw from those settings; it stretches one preview
 * image to the box and outlines it. Load and save call the base class first, then handle Width and
 * Height as child elements and the other settings as attributes. Snapshots chain a
 * BarCodeMarkSnapshot onto the base snapshot so every setting can be written back later.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.common.TextPositionEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 条码标记
 */
public class BarCodeMark extends BaseMark implements Resizable
{
	/**
	 * XML tag name that getDefaultElementTagName reports for this mark.
	 */
	public static final String TAG_NAME = "BarCodeMark";

	/**起始条码ID*/
	protected String barCodeStartID = "000000";
	
	/**字体*/
	protected String font = FONT.DEFAULT_FONT_NAME;
	
	/**文本框宽度*/
	protected Value  width = new FixedValue(UnitValue.mmValue(200).toPtValue());//默认宽度
	
	/**文本框高度*/
	protected Value  height = new FixedValue(UnitValue.mmValue(120).toPtValue());//默认高度	

	/**条形码类型*/
	protected BarCodeTypeEnum barCodeType = BarCodeTypeEnum.Code128C;
	
	/**是否显示条码文本*/
	protected boolean isShowBarCodeText = true;
	
	/**条码文本显示的位置*/
	protected TextPositionEnum ShowTextPosition = TextPositionEnum.BottomCenter;
	
	/**字体大小*/
	protected String fontSize = "12";

	/**
	 * Preview picture loaded once at class initialisation and shared by every instance; paintLocal
	 * skips the image step when it is null.
	 */
	public static final Image DEFAULT_IMAGE = ResourceLoader.getImage("/images/ganging/BarcodeOne_default.png");
	
	public BarCodeMark()
	{
	}

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/**
	 * getLocalWidth and getLocalHeight read these Value objects through getValue; the setters
	 * store the given object as is, with no checks.
	 */
	public Value getWidth() { return width; }
	public Value getHeight() { return height; }
	public void setWidth(Value width) { this.width = width; }
	public void setHeight(Value height) { this.height = height; }


	//------------------------------------------------------------------------
	// Font properties
	/** 获取文本字体 */
	public String getFont() { return font; }
	/** 设置文本字体 */
	public void setFont(String font) { this.font = font; }
	
	/**
	 * 获取条形码类型
	 */
	public BarCodeTypeEnum getBarCodeType() {
		return barCodeType;
	}

	/**
	 * 设置条形码类型
	 * @param barCodeType
	 */
	public void setBarCodeType(BarCodeTypeEnum barCodeType) {
		this.barCodeType = barCodeType;
	}
	
	/**
	 * 是否显示条形码文字
	 */
	public boolean isShowBarCodeText() {
		return isShowBarCodeText;
	}

	/**
	 * 设置是否显示条形码文字
	 * @param isShowBarCodeText
	 */
	public void setShowBarCodeText(boolean isShowBarCodeText) {
		this.isShowBarCodeText = isShowBarCodeText;
	}
	
	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	
	/**条码文本位置*/
	public TextPositionEnum getShowTextPosition() {
		return ShowTextPosition;
	}

	/**条码文本位置*/
	public void setShowTextPosition(TextPositionEnum showTextPosition) {
		ShowTextPosition = showTextPosition;
	}

	/**
	 * createSizeSnapshot casts the full snapshot, which holds because BarCodeMarkSnapshot extends
	 * SizeSnapshot.
	 */
	public boolean canResizeBothDirectionAtSameTime() { return true; }
	public SizeSnapshot createSizeSnapshot() { return (SizeSnapshot) createSnapshot(); }

	@Override
	public ElementView createElementView(Side side) { return new BarCodeMarkElementView(side); }

	@Override
	public float getLocalWidth() { return getWidth().getValue(); }

	@Override
	public float getLocalHeight() { return getHeight().getValue(); }
	
	/**
	 * 获取起始条码ID
	 */
	public String getStartSheetID() {
		// Exposes the string barCodeStartID under the StartSheetID name; the snapshot captures and
		// restores it through this getter and setter pair.
		return barCodeStartID;
	}
	
	/**
	 * 设置起始条码ID
	 * @param startSheetID
	 */
	public void setStartSheetID(String startSheetID) {
		barCodeStartID = startSheetID;
	}
	
	/**
	 * Inner view painting in the mark's local coordinates, reading hidden, blackOnly and the size
	 * straight from the enclosing mark each time.
	 */
	private class BarCodeMarkElementView extends ElementView
	{
		public BarCodeMarkElementView(Side side) { super(BarCodeMark.this, side); }
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting)
		{
			// A hidden mark draws nothing, not even its outline.
			if(hidden) return;		// Do not paint when hidden

			float width = getLocalWidth();
			float height = getLocalHeight();

			{// 绘制的条形码图片
				Image prevImage = DEFAULT_IMAGE;
				if(prevImage != null)
				{
					float prevImgWidth = prevImage.getWidth(null);
					float prevImgHeight = prevImage.getHeight(null);
					// Each axis is scaled on its own to fill the box, so aspect is not kept: a 100
					// by 50 pixel image in a 200 by 200 point box gets hScale 2 and vScale 4.
					float vScale = height / prevImgHeight;
					float hScale = width / prevImgWidth;
					AffineTransform imgTrans = AffineTransform.getScaleInstance(hScale, vScale);
					// The clip keeps the scaled image inside the view bounds, and the old clip is
					// restored so later painting on the same Graphics2D is not cut off.
					java.awt.geom.Rectangle2D contentLocalRect = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
					Shape oldClip = g2d.getClip();
					g2d.clip(contentLocalRect);
					Util.drawImage(g2d, 0, 0, prevImage, 1f, imgTrans);
					g2d.setClip(oldClip);
				}
			}

			// The outline is drawn after the image so it stays on top; blackOnly switches it to
			// mono black.
			g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			g2d.draw(new Rectangle2D.Float(0, 0, width, height));
			
		}
	}
	
	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
// Base state is copied first, then width and height are copied through the helper.
super.copyTo(obj, helper);

		BarCodeMark copiedComment = (BarCodeMark) obj;
		copiedComment.width = (Value) helper.copy(this.width);
		copiedComment.height = (Value) helper.copy(this.height);
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
super.loadFromElement(element, helper);

		// Width and Height come from the child elements that saveToElement appends; the remaining
		// settings are attributes.
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
		font = element.getAttribute("Font");
		fontSize = element.getAttribute("FontSize");
		// BarCodeName is read with parseByType, the counterpart of the getType value written on
		// save, so the two must stay in step.
		barCodeType = BarCodeTypeEnum.parseByType(element.getAttribute("BarCodeName"));
		barCodeStartID = element.getAttribute("BarCodeStartID");
		isShowBarCodeText = XMLUtil.parseBooleanValue(element, "IsShowBarCodeText", true);
		// The position is saved with the enum's name() and read back with TextPositionEnum.parse.
		ShowTextPosition = TextPositionEnum.parse(element.getAttribute("ShowTextPosition"));
	}
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));
		element.setAttribute("Font", font);
		element.setAttribute("FontSize", fontSize);
		XMLUtil.setAttribute(element, "BarCodeStartID", barCodeStartID);
		XMLUtil.setAttribute(element, "BarCodeName",barCodeType.getType());
		XMLUtil.setAttributeT_F(element, "IsShowBarCodeText", isShowBarCodeText);
		XMLUtil.setAttribute(element, "ShowTextPosition",ShowTextPosition.name());
	}

	@Override
	public String getTypeDisplayName() { return "条码标记"; }

	/**
	 * The new snapshot takes the base snapshot as its parent, so base-class state is captured in a
	 * chain beneath it.
	 */
	@Override
	public Snapshot createSnapshot() { return new BarCodeMarkSnapshot(this, super.createSnapshot()); }
}
