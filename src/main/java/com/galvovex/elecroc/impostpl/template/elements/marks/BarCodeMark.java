/*
 * Defines a resizable barcode mark for an imposition template. It holds the mark's size as Value
 * objects and the barcode settings as plain fields: start number, type, font, font size, text
 * position, step and pure black. loadFromElement and saveToElement move these settings to and from
 * an XML element, with size in child elements and the rest in attributes. The nested view paints
 * an editor preview by stretching a shared sample image to the mark's width and height and then
 * outlining that box.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.common.R;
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

public class BarCodeMark extends BaseMark implements Resizable{

	public static final String TAG_NAME="BarCodeMark";

	/**
	 * Mark width. The constructor sets it to 53 mm converted with toPtValue, and getLocalWidth and
	 * the preview read its current value.
	 */
	protected Value width;
	
	/**
	 * Mark height. The constructor sets it to 12 mm converted with toPtValue, and it is used the
	 * same way as width.
	 */
	protected Value height;
	
	// 起始条码号
	protected String barCodeStartID="000000";
	
	/**
	 * Font name, saved and loaded as an attribute string without any lookup.
	 */
	protected String font =FONT.DEFAULT_FONT_NAME;
	
	/**
	 * Barcode type, saved through getType() and read back with parseByType, so both methods must
	 * agree on the string.
	 */
	protected BarCodeTypeEnum barCodeType=BarCodeTypeEnum.Code128C;
	
	protected boolean isShowBarCodeText=true;
	
	/**
	 * Where the barcode text sits. It is saved with name() and parsed back with
	 * TextPositionEnum.parse.
	 */
	protected TextPositionEnum ShowTextPosition = TextPositionEnum.BottomCenter;
	
	/**
	 * Kept as text and written to XML unchanged; nothing in this class parses it as a number.
	 */
	protected String fontSize = "10";
	
	//条码纯黑
	protected boolean barCodePureBlack = false;
	
	//条码步进
	protected String barCodeStep = "1";
	
	/**
	 * The super constructor runs first, and then the size is replaced with fixed 53 mm by 12 mm
	 * values.
	 */
	public BarCodeMark(){
		super();
		this.width = new FixedValue(UnitValue.mmValue(53).toPtValue());
		this.height = new FixedValue(UnitValue.mmValue(12).toPtValue());
	}
	
	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	public Value getWidth() {
		return width;
	}
	
	public Value getHeight() {
		return height;
	}
	
	public void setWidth(Value width) {
		this.width = width;
	}
	
	public void setHeight(Value height) {
		this.height = height;
	}
	
	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public BarCodeTypeEnum getBarCodeType() {
		return barCodeType;
	}

	public void setBarCodeType(BarCodeTypeEnum barCodeType) {
		this.barCodeType = barCodeType;
	}

	public boolean isShowBarCodeText() {
		return isShowBarCodeText;
	}
	
	public void setShowBarCodeText(boolean isShowBarCodeText) {
		this.isShowBarCodeText = isShowBarCodeText;
	}
	
	public String getFontSize() {
		return fontSize;
	}
	
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	
	public TextPositionEnum getShowTextPosition() {
		return ShowTextPosition;
	}
	
	public void setShowTextPosition(TextPositionEnum showTextPosition) {
		ShowTextPosition = showTextPosition;
	}
	
	@Override
	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}
	
	/**
	 * The cast only works if createSnapshot returns an object that is also a SizeSnapshot;
	 * otherwise a ClassCastException is thrown.
	 */
	@Override
	public SizeSnapshot createSizeSnapshot() {
		return (SizeSnapshot) createSnapshot();
	}

	@Override
	public ElementView createElementView(Side side) {
		return new BarCodeMarkElementView(side);
	}
	
	@Override
	public float getLocalWidth() {
		return this.getWidth().getValue();
	}

	@Override
	public float getLocalHeight() {
		return this.getHeight().getValue();
	}
	
	/**
	 * Exposes barCodeStartID under the StartSheetID name. Because it is a String (default six
	 * zeros), leading zeros are kept.
	 */
	public String getStartSheetID() {
		return barCodeStartID;
	}
	
	public void setStartSheetID(String startSheetID) {
		this.barCodeStartID = startSheetID;
	}
	
	public boolean isBarCodePureBlack() {
		return barCodePureBlack;
	}

	public void setBarCodePureBlack(boolean barCodePureBlack) {
		this.barCodePureBlack = barCodePureBlack;
	}

	public String getBarCodeStep() {
		return barCodeStep;
	}

	public void setBarCodeStep(String barCodeStep) {
		this.barCodeStep = barCodeStep;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		BarCodeMark copiedComment = (BarCodeMark)obj;
		copiedComment.width = (Value)helper.copy(width);
		copiedComment.height = (Value)helper.copy(height);
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Missing attributes come back from DOM getAttribute as empty strings, so font, fontSize,
		// start ID and step become "" instead of their defaults. IsShowBarCodeText falls back to
		// true.
		super.loadFromElement(element, helper);
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
		font = element.getAttribute("Font");
		fontSize = element.getAttribute("FontSize");
		barCodeType = BarCodeTypeEnum.parseByType(element.getAttribute("BarCodeName"));
		barCodeStartID = element.getAttribute("BarCodeStartID");
		isShowBarCodeText = XMLUtil.parseBooleanValue(element,"IsShowBarCodeText",true);
		ShowTextPosition = TextPositionEnum.parse(element.getAttribute("ShowTextPosition"));
		barCodePureBlack = XMLUtil.parseBooleanValue(element,"BarCodePureBlack",true);
		barCodeStep = element.getAttribute("BarCodeStep");
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));
		element.setAttribute("Font",font );
		element.setAttribute("FontSize",fontSize );
		XMLUtil.setAttribute(element,"BarCodeStartID" ,barCodeStartID );
		XMLUtil.setAttribute(element,"BarCodeName" ,barCodeType.getType());
		XMLUtil.setAttributeT_F(element,"IsShowBarCodeText",isShowBarCodeText );
		XMLUtil.setAttribute(element,"ShowTextPosition" ,ShowTextPosition.name());
		XMLUtil.setAttributeT_F(element,"BarCodePureBlack",barCodePureBlack );
		XMLUtil.setAttribute(element,"BarCodeStep" ,barCodeStep );
	}
	
	@Override
	public String getTypeDisplayName() {
		return R.GANGING_BARCODEMARK;
	}
	
	@Override
	public Snapshot createSnapshot() {
		return new BarCodeMarkSnapshot(this, super.createSnapshot());
	}

	/**
	 * Editor view for this mark. It reads hidden, blackOnly and the outer mark's size each time it
	 * paints instead of keeping copies.
	 */
	private class BarCodeMarkElementView extends ElementView {

		public BarCodeMarkElementView(Side side) {
			super(BarCodeMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
				boolean isPrimary, RenderingSetting renderingSetting) {
			if (!hidden) {
				float width = getLocalWidth();
				float height = getLocalHeight();
				Image prevImage = DEFAULT_IMAGE;
				
				// When no sample image is available, the image step is skipped and only the
				// outline is drawn.
				if(null != prevImage){
					float prevImgWidth = prevImage.getWidth(null);
					float prevImgHeight = prevImage.getHeight(null);
					// The two scales are independent, so the image is stretched to fill the box
					// without keeping its aspect ratio. For example, a 200x50 image on a 150x34
					// mark gives hScale 0.75 and vScale 0.68.
					float vScale = height / prevImgHeight;
					float hScale = width / prevImgWidth;
					AffineTransform imgTrans = AffineTransform.getScaleInstance(hScale, vScale);
					Rectangle2D contentLocalRect = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
					// The image is clipped to the view's local bounds. The old clip is restored
					// afterwards so that later drawing on the same Graphics2D is not cut off.
					Shape oldClip = g2d.getClip();
					g2d.clip(contentLocalRect);
					Util.drawImage(g2d, 0, 0, prevImage, 1F, imgTrans);
					g2d.setClip(oldClip);
				}			
				
				
				// 绘制幅高矩形
				g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
				// The outline uses the mark's size rather than the view's. It is drawn after the
				// image so it stays on top, in mono black when blackOnly is set.
				g2d.draw(new Rectangle2D.Float(0, 0, width, height));
			}
		}
	}
	/**
	 * Loaded once when the class initializes and shared by every barcode mark, whatever its type
	 * or start number.
	 */
	public static final Image DEFAULT_IMAGE = ResourceLoader.getImage("/images/ganging/BarcodeOne_default.png");
	
}
