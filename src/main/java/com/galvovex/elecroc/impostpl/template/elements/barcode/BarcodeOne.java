/*
 * Represents a one-dimensional barcode mark with a Value-based width and height, a symbology from
 * BarcodeOneType and a content string. New instances are 150 by 60 mm stored in points, Code128B
 * and empty content. loadFromElement and saveToElement round-trip these as Width and Height child
 * elements plus Content and BarcodeOneType attributes. On screen the view draws a scaled
 * placeholder image and outline instead of a real barcode; when rendering to XML it records a
 * BarcodeOneOperation with the mark's transformed bounds. Snapshots capture size, content and type
 * for restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.barcode;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.generator.BarcodeOneOperation;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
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
 * 一维码
 * 
 * 
 */
public class BarcodeOne extends BaseMark implements Resizable {

	public static final String TAG_NAME = "BarcodeOne";

	@ImplementsInterface
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	/**条码宽度*/
	protected Value width;
	/**条码高度*/
	protected Value height;
	/**条码类型*/
	protected BarcodeOneType barcodeOneType;
	/**条码内容*/
	protected String content;
	
	public BarcodeOne(){
		// Millimetres are converted to points here, so the stored Values hold points.
		this.width = new FixedValue(UnitValue.mmValue(150f).toPtValue());
		this.height = new FixedValue(UnitValue.mmValue(60f).toPtValue());
		barcodeOneType = BarcodeOneType.Code128B;
		this.content = "";
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		this.width = helper.loadValueFromChildElement(element, "Width");
		this.height = helper.loadValueFromChildElement(element, "Height");
		// DOM getAttribute gives an empty string when Content is absent, so loading never leaves
		// content null.
		this.content = element.getAttribute("Content");
		// A missing attribute falls back to Code128B's name, but a name matching no constant makes
		// getBarcodeType return null, leaving the type null.
		this.barcodeOneType = BarcodeOneType.getBarcodeType(XMLUtil.getAttribute(element, "BarcodeOneType", BarcodeOneType.Code128B.getTypeName()));
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(this.width, "Width"));
		element.appendChild(helper.createValueElement(this.height, "Height"));
		element.setAttribute("Content", this.content);
		// The type is stored by display name, the form getBarcodeType reads back.
		XMLUtil.setAttribute(element, "BarcodeOneType", this.barcodeOneType.getTypeName());
	}
	
	@Override
	public String getTypeDisplayName() {
		return R.WORD_BARCODEONE;
	}
	
	@Override
	public void copyTo(Object target, CopyHelper helper) {
		super.copyTo(target, helper);
		
		BarcodeOne copied = (BarcodeOne) target;
		// The copy's width and height come from helper.copy, after super.copyTo has run.
		copied.width = (Value)helper.copy(width);
		copied.height = (Value)helper.copy(height);
	}

	public Value getWidth() {
		return width;
	}

	/**
	 * Sets the width
	 * 
	 * @param width
	 */
	public void setWidth(Value width) {
		this.width = width;
	}

	/**
	 * Sets the width
	 * 
	 * @param width
	 */
	public void setWidth(float width) {
		// Wraps the number in a FixedValue, replacing whatever Value held the width before.
		this.setWidth(new FixedValue(width));
	}

	public Value getHeight() {
		return height;
	}

	/**
	 * Sets the height
	 * 
	 * @param height
	 */
	public void setHeight(Value height) {
		this.height = height;
	}

	/**
	 * Sets the height
	 * 
	 * @param height
	 */
	public void setHeight(float height) {
		this.setHeight(new FixedValue(height));
	}

	public void setBarcodeOneType(BarcodeOneType bType) {
		this.barcodeOneType = bType;
	}

	public BarcodeOneType getBarcodeOneType() {
		return barcodeOneType;
	}
	
	public String getContent(){
		return content;
	}
	
	public void setContent(String content){
		this.content = content;
	}

	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new BarcodeOneElementView(side);
	}

	/**
	 * 一维码的本地宽度==width
	 */
	@Override
	public float getLocalWidth() {
		// Evaluates the width Value on each call rather than caching a number.
		return this.getWidth().getValue();
	}

	/**
	 * 一维码的本地高度==height
	 */
	@Override
	public float getLocalHeight() {
		return this.getHeight().getValue();
	}

	@Override
	public Snapshot createSnapshot() {
		return new BarcodeOneSnapshot(this, super.createSnapshot());
	}

	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// The cast holds because createSnapshot returns a BarcodeOneSnapshot, which extends
		// SizeSnapshot.
		return (SizeSnapshot)createSnapshot();
	}
	

	private class BarcodeOneElementView extends ElementView {
		public BarcodeOneElementView(Side side) {
			super(BarcodeOne.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean selected, boolean primary, RenderingSetting rs) {
			// Hidden marks paint nothing, not even the XML operation.
			if (BarcodeOne.this.hidden) {
				return;
			}
			if (rs.getBoolean(RSKey.OUTPUT_TO_XML)) {
				outputToXML(g2d);
				return;
			}

			float width = BarcodeOne.this.getLocalWidth();
			float height = BarcodeOne.this.getLocalHeight();
			// The placeholder is stretched separately on each axis; a 200 by 50 image on a 400 by
			// 100 mark scales by 2 and 2, while a 200 by 100 image gets 2 and 1.
			Image prevImage = DEFAULT_IMAGE;

			if (prevImage != null) {
				float prevImgWidth = prevImage.getWidth(null);
				float prevImgHeight = prevImage.getHeight(null);
				float vScale = height / prevImgHeight;
				float hScale = width / prevImgWidth;

				AffineTransform imgTrans = AffineTransform.getScaleInstance(hScale, vScale);

				Rectangle2D contentLocalRect = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
				Shape oldClip = g2d.getClip();
				// The clip keeps the image inside the view's local size and is restored
				// afterwards, so later painting is not clipped.
				g2d.clip(contentLocalRect);

				Util.drawImage(g2d, 0, 0, prevImage, 1.0f, imgTrans);

				g2d.setClip(oldClip);
			}

			// The outline is drawn whether or not the image exists, in mono black when blackOnly
			// is set.
			g2d.setColor(BarcodeOne.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			g2d.draw(new Rectangle2D.Float(0, 0, width, height));
		}

        /**
		 * 输出到xml文件
		 * @param g2d
		 */
		private void outputToXML(Graphics2D g2d) {
			Rectangle2D clipBox = BarcodeOne.this.getLocalBounds();

			AffineTransform transform = getTransform();
			// Local bounds are mapped through the view's full transform before being recorded.
			clipBox = Util.transformRectangle(transform, clipBox);

			// Requires that OUTPUT_TO_XML be set only while painting onto a PlateLayoutGraphics2D;
			// any other Graphics2D throws ClassCastException here.
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;
			layout.addGraphicsOperation(new BarcodeOneOperation(BarcodeOne.this, null,  clipBox));
		}
	}

	/**
	 * Loaded once at class initialisation and shared by all views; when it is null only the
	 * outline is drawn.
	 */
	public final static Image DEFAULT_IMAGE = ResourceLoader.getImage("/images/ganging/BarcodeOne_default.png");
	/**
	 * 往文件中保存条码特有值
	 * @param ele
	 */
	public void saveBarcodeInfo(Element ele) {
		// Writes the same two attributes as saveToElement, without the Width and Height elements.
		ele.setAttribute("Content", this.content);
		XMLUtil.setAttribute(ele, "BarcodeOneType", barcodeOneType.getTypeName());
	}
}
