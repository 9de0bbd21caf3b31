/*
 * Places a one-dimensional barcode mark of a chosen type and content on a sheet, sized by two
 * Value objects that default to 150 mm by 60 mm expressed in points. Loading, saving and copying
 * carry the size, type and content on top of the base mark's state. When rendering to XML, the
 * view hands the barcode to the plate layout as a BarcodeOneOperation. On screen, it instead
 * stretches a default preview image to the mark's size and outlines it, and a hidden mark draws
 * nothing in either mode.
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

public class BarcodeOne extends BaseMark implements Resizable {
    public static final String TAG_NAME = "BarcodeOne";
    /**
     * Shared preview image used by every barcode view; when it is null, painting skips the image
     * and draws only the outline.
     */
    public static final Image DEFAULT_IMAGE = ResourceLoader.getImage(
        "/images/ganging/BarcodeOne_default.png");

    /**
     * getLocalWidth and getLocalHeight evaluate these Values on each call, so the painted size
     * follows whatever Value is set.
     */
    protected Value width = new FixedValue(
            UnitValue.mmValue(150).toPtValue());

    protected Value height = new FixedValue(
            UnitValue.mmValue(60).toPtValue());
    //条码类型
    protected BarcodeOneType barcodeOneType = BarcodeOneType.Code128B;
    //内容
    protected String content = "";

    @Override
    @ImplementsInterface
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper loadHelper) {
        super.loadFromElement(element, loadHelper);
        width = loadHelper.loadValueFromChildElement(element, "Width");
        height = loadHelper.loadValueFromChildElement(element, "Height");
        // A missing Content attribute yields an empty string under the DOM API, and the barcode
        // type is read with Code128B's type name passed as the fallback.
        content = element.getAttribute("Content");
        barcodeOneType = BarcodeOneType.getBarcodeType(XMLUtil.getAttribute(element,
        		"BarcodeOneType", BarcodeOneType.Code128B.getTypeName()));
    }

    @Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        super.saveToElement(element, saveHelper);
        // Size is written as child Value elements under the names loadFromElement reads back,
        // while content and type go into attributes.
        element.appendChild(saveHelper.createValueElement(width, "Width"));
        element.appendChild(saveHelper.createValueElement(height, "Height"));
        element.setAttribute("Content", content);
        XMLUtil.setAttribute(element, "BarcodeOneType", barcodeOneType.getTypeName());
    }

	@Override
	public String getTypeDisplayName() {
		return R.WORD_BARCODEONE;
	}

	@Override
	public void copyTo(Object target, CopyHelper copyHelper) {
	    super.copyTo(target, copyHelper);
        BarcodeOne copied = (BarcodeOne)target;
        // The size Values go through the copy helper, while the type and content are assigned as
        // they are.
        copied.width = (Value)copyHelper.copy(width);
        copied.height = (Value)copyHelper.copy(height);
        copied.barcodeOneType = barcodeOneType;
        copied.content = content;
	}

	public Value getWidth() {
        return width;
    }

    @Override
    public void setWidth(Value width) {
        this.width = width;
    }

    /**
     * Wraps a raw point size in a FixedValue and routes it through setWidth(Value), so an override
     * of the Value setter still sees the change; setHeight(float) works the same way.
     */
    public void setWidth(float width) {
        setWidth(new FixedValue(width));
    }

    public Value getHeight() {
        return height;
    }

    @Override
    public void setHeight(Value height) {
        this.height = height;
    }

    public void setHeight(float height) {
        setHeight(new FixedValue(height));
    }

    public void setBarcodeOneType(BarcodeOneType barcodeOneType) {
    	this.barcodeOneType = barcodeOneType;
    }
    
    public BarcodeOneType getBarcodeOneType() {
    	return barcodeOneType;
    }
    
    public String getContent() {
    	return content;
    }
    
    public void setContent(String content) {
    	this.content = content;
    }
    
    @Override
    @ImplementsInterface
    public boolean canResizeBothDirectionAtSameTime() {
        return true;
    }

    @Override
    public ElementView createElementView(Side side) {
        return new BarcodeOneElementView(side);
    }

    private class BarcodeOneElementView extends ElementView {

        public BarcodeOneElementView(Side side) {
            super(BarcodeOne.this, side);
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoom, boolean selected,
                boolean primary, RenderingSetting renderingSetting) {
            // Hidden marks paint nothing in either mode; for XML output the barcode is handed to
            // the layout and the on-screen preview is skipped.
            if(!BarcodeOne.this.hidden) {
                if(renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                    outputToXML(g2d);
                    return;
                }

                float width = BarcodeOne.this.getLocalWidth();
                float height = BarcodeOne.this.getLocalHeight();
                Image prevImage = BarcodeOne.DEFAULT_IMAGE;

                if(prevImage != null) {
                    float prevImgWidth = prevImage.getWidth(null);
                    float prevImgHeight = prevImage.getHeight(null);
                    // Scales are worked out per axis, so the preview is stretched to fill the mark
                    // without keeping its aspect ratio. A 425 x 170 pt mark over a 200 x 100 image
                    // gives hScale 2.125 and vScale 1.7.
                    float vScale = height / prevImgHeight;
                    float hScale = width / prevImgWidth;

                    AffineTransform imgTrans = AffineTransform.getScaleInstance(hScale, vScale);
                    Rectangle2D.Float contentLocalRect = new Rectangle2D.Float(0, 0,
                            getViewLocalWidth(), getViewLocalHeight());
                    // The clip confines the image to the view's local rectangle, and the old clip
                    // is restored afterwards so later drawing is not clipped.
                    Shape oldClip = g2d.getClip();
                    g2d.clip(contentLocalRect);
                    Util.drawImage(g2d, 0, 0, prevImage, 1, imgTrans);
                    g2d.setClip(oldClip);
                }
                // The outline uses mono black when the mark is black-only, otherwise ordinary CMYK
                // black.
                g2d.setColor(BarcodeOne.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
                g2d.draw(new Rectangle2D.Float(0, 0, width, height));
            }
        }

        /**
         * Maps the local bounds through the view transform to get the operation's clip box. The
         * graphics must be a PlateLayoutGraphics2D whenever OUTPUT_TO_XML is set, or the cast
         * fails.
         */
        private void outputToXML(Graphics2D g2d) {
            Rectangle2D clipBox = BarcodeOne.this.getLocalBounds();
            AffineTransform transform = getTransform();
            clipBox = Util.transformRectangle(transform, clipBox);
            PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D)g2d;
            layout.addGraphicsOperation(new BarcodeOneOperation(BarcodeOne.this, null, clipBox));
        }
    }

    @Override
    public float getLocalWidth() {
        return getWidth().getValue();
    }

    @Override
    public float getLocalHeight() {
        return getHeight().getValue();
    }

    @Override
    public Snapshot createSnapshot() {
        return new BarcodeOneSnapshot(this, super.createSnapshot());
    }

	@Override
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// The cast relies on createSnapshot returning a snapshot that is a SizeSnapshot, here the
		// BarcodeOneSnapshot built just above.
		return (SizeSnapshot) createSnapshot();
	}

    /**
     * Writes only the content and type attributes, the same way saveToElement does, with no size
     * or base mark data.
     */
    public void saveBarcodeInfo(Element element) {
        element.setAttribute("Content", content);
        XMLUtil.setAttribute(element, "BarcodeOneType", barcodeOneType.getTypeName());
    }
}
