/*
 * Places a print mark whose artwork, size, spot colors, thumbnail and name all come from an
 * attached JobResource, with fixed error values when none is attached. With crossSurface on, the
 * mark's width becomes crossLength and the artwork is tiled left to right floor(crossLength /
 * resource width) + 1 times. The tiling is the same when painting a preview and when emitting PDF
 * page operations for XML output. The loadFailed flag is stored inverted as the EnableObj
 * attribute and also decides whether painting is clipped to the mark box. The Repeatable methods
 * forward to the cross-surface fields.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.elecroc.common.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class CustomMark extends Mark implements Repeatable {

	/**
	 * Drawn centered in the mark box at 1/zoomScale whenever getPreviewImage returns null.
	 */
	private static final Image LOADING_IMAGE = ImageUtil.getPlaceHolderImg();

	public static final String TAG_NAME = "CustomMark";

	/**
	 * When true, getLocalWidth returns crossLength instead of the resource width, and both render
	 * paths repeat the artwork.
	 */
	protected boolean crossSurface;

	/**
	 * Defaults to 100 mm and is replaced by the loaded value in loadFromElement; it is read only
	 * while crossSurface is on.
	 */
	protected Value crossLength = FixedValue.createMMValue(100f);

	/**
	 * Only read and written by load, save and copy in this class.
	 */
	protected boolean cmykOnly = false;

	/**
	 * When null, getLocalWidth and getLocalHeight return errSize and the loading image is drawn
	 * instead of a preview. Name, thumbnail and spot colors then use their error or empty results.
	 */
	protected JobResource customMarkResource;

	// 对象是否被禁用（与 EnableObj 相反）
	private boolean loadFailed = false;

	/**
	 * Width and height used when no resource is attached; outputToXML also tiles by this width in
	 * that case.
	 */
	protected static int errSize = 100;

	/**
	 * Leaves the resource null until loadFromElement or setCustomMarkResource fills it in.
	 */
	public CustomMark() {
	};

	public CustomMark(JobResource cmResource) {
		this.customMarkResource = cmResource;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		this.crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		this.cmykOnly = XMLUtil.parseBooleanValue(element, "CMYKOnly", false);
		// A missing EnableObj attribute counts as enabled, which leaves loadFailed false.
		this.loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);

		this.crossLength = helper.loadValueFromChildElement(element, "CrossLength");

		// Runs after EnableObj is read, so a missing resource disables the mark even when the
		// attribute said it was enabled.
		Element markResElement = XMLUtil.getSingleElementByTagName(element, "JobResource");
		this.customMarkResource = helper.loadCustomMarkResourceFromXMLElement(markResElement);
		if (this.customMarkResource == null) {//无Jobresource打印标记
			this.setEnableObj(false);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		XMLUtil.setAttributeT_F(element, "CrossSurface", this.crossSurface);
		XMLUtil.setAttributeT_F(element, "CMYKOnly", this.cmykOnly);
		// Saved inverted so that loadFromElement, which inverts it again, restores the same
		// loadFailed.
		XMLUtil.setAttributeT_F(element, "EnableObj", !this.loadFailed);

		element.appendChild(helper.createValueElement(this.crossLength, "CrossLength"));

		// The JobResource child is always appended, and it is left empty when there is no
		// resource.
		Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		if (this.customMarkResource != null) {
			helper.saveCustomMarkResourceToXMLElement(this.customMarkResource, markResElement);
		}

	}

	/**
	 * 自定义打印标记是否镜像。双面印次且有父对象时镜像。
	 */
	@Override
	protected boolean isVerticalMirrorOnParentBackSide() {
		// Only the PERFECTOR work style with a parent mirrors; every other case returns false.
		if (this.getWorkStyle() == (WorkStyle.PERFECTOR) && this.parent != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCrossSurface() {
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface) {
		this.crossSurface = crossSurface;
	}

	public Value getCrossLength() {
		return crossLength;
	}

	public void setCrossLength(Value crossLength) {
		this.crossLength = crossLength;
	}

	/**
	 * The float is wrapped in a FixedValue as given, with no unit conversion here.
	 */
	public void setCrossLength(float len) {
		setCrossLength(new FixedValue(len));
	}

	public boolean isCMYKOnly() {
		return this.cmykOnly;
	}

	public void setCMYKOnly(boolean cmyk) {
		this.cmykOnly = cmyk;
	}

	@Override
	public float getLocalWidth() {
		// Example: a resource width of 30 with crossLength 100 gives 100 when crossSurface is on
		// and 30 when it is off. Height never depends on crossSurface.
		if (this.customMarkResource == null) {
			return errSize;
		}
		float markWidth = this.customMarkResource.getResourceWidth();
		if (this.crossSurface) {
			return this.crossLength.getValue();
		} else {
			return markWidth;
		}
	}

	@Override
	public float getLocalHeight() {
		if (this.customMarkResource == null) {
			return errSize;
		}
		return this.customMarkResource.getResourceHeight();
	}

	/**
	 * Returns null when no resource is attached. Otherwise it asks the shared PreviewImageManager
	 * for the resource's preview image source at scale 1.0, passing the given observer along.
	 */
	private Image getPreviewImage(ImageObserver imageObserver) {
		if (this.customMarkResource == null) {
			return null;
		}
		PreviewImage prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(imageObserver,
				this.customMarkResource.getPreviewImageSource(), 1.0f, 100);
		Image img = prevImg.getImage();
		return img;
	}

	@Override
	public void copyTo(Object object, CopyHelper copier) {
		// crossLength goes through the copier, but the resource reference is assigned directly, so
		// original and copy point to the same JobResource object.
		super.copyTo(object, copier);
		CustomMark copy = (CustomMark) object;
		copy.crossLength = (Value) copier.copy(this.crossLength);
		copy.crossSurface = this.crossSurface;
		copy.cmykOnly = this.cmykOnly;
		copy.customMarkResource = this.customMarkResource;
		copy.markResID = this.markResID;
		// The copy always starts enabled, whatever the state of the source.
		copy.loadFailed = false;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_CUSTOMMARK;
	}

	@Override
	public Snapshot createSnapshot() {
		return new CustomMarkSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CustomMarkView(side);
	}

	public List<SpotColor> getSpotColorList() {
		if (this.customMarkResource == null) {
			// This branch returns a fresh empty list rather than null.
			return new ArrayList<SpotColor>();
		}

		return this.customMarkResource.getSpotColorList();
	}

	public Icon getThumbnailIcon() {
		if (this.customMarkResource == null) {
			return ImageUtil.getErrorIcon();
		}
		return this.customMarkResource.getThumbnailIcon();
	}
	public String getCustomMarkName() {//获取电子资源打印标记名字
		if (this.customMarkResource == null) {
			return "Err";
		}
		return this.customMarkResource.getName();
	}

	public JobResource getCustomMarkResource() {
		return this.customMarkResource;
	}

	public void setCustomMarkResource(JobResource cr) {
		this.customMarkResource = cr;
	}

	/**
	 * Repeatable view of the cross-surface settings: the repeat length is crossLength, and repeat
	 * is on exactly when crossSurface is.
	 */
	public Value getRepeatLength() {
		return getCrossLength();
	}

	public boolean isRepeat() {
		return isCrossSurface();
	}

	public void setRepeatLength(Value repeatLength) {
		setCrossLength(repeatLength);
	}

	private class CustomMarkView extends ElementView {

		public CustomMarkView(Side side) {
			super(CustomMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {

			// XML output replaces screen painting entirely, and nothing below runs.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {//输出为PDF文件方式
				this.outputToXML(g2d);
				return;
			}

			// The component from the render settings serves as the image observer for the preview.
			Component comp = (Component) renderingSetting.get(RSKey.COMPONENT);

			Image prevImg = CustomMark.this.getPreviewImage(comp);

			Rectangle2D markBox = new Rectangle2D.Float(0, 0, CustomMark.this.getLocalWidth(),
					CustomMark.this.getLocalHeight());
			// Clipping applies only to enabled marks, and the clip is restored under the same
			// condition at the end.
			Shape oldClip = g2d.getClip();
			if (!loadFailed)
				g2d.clip(markBox);

			if (prevImg == null) {
				float wid = (float) markBox.getWidth();
				float hei = (float) markBox.getHeight();
				Util.drawImageCentered(g2d, wid / 2, hei / 2, LOADING_IMAGE, 1 / zoomScale);
			} else {
				float markWidth = errSize;
				if (customMarkResource != null) {
					markWidth = customMarkResource.getResourceWidth();
				}
				// Example: markWidth 30 and crossLength 100 give blockCount 3, so four copies are
				// drawn at x 0, 30, 60 and 90. The last copy reaches 120 and is cut at 100 by the
				// clip when the mark is enabled. Without crossSurface, blockCount stays 0 and one
				// copy is drawn.
				int blockCount = 0;

				if (CustomMark.this.crossSurface) {
					blockCount = (int) (crossLength.getValue() / markWidth);
				}
				// Scales the image so its full pixel width maps onto one resource width.
				float imgScale = markWidth / prevImg.getWidth(null);
				for (int i = 0; i < blockCount + 1; i++) {
					Util.drawImage(g2d, i * markWidth, 0, prevImg, imgScale);
				}
			}
			if (!loadFailed)
				g2d.setClip(oldClip);
		}

		private void outputToXML(Graphics2D g2d) {
			// The OUTPUT_TO_XML path needs the graphics to be a PlateLayoutGraphics2D, and the
			// cast throws otherwise.
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;
			int blockCount = 0;
			float markWidth = errSize;
			if (customMarkResource != null) {
				markWidth = customMarkResource.getResourceWidth();
			}
			if (CustomMark.this.crossSurface) {
				blockCount = (int) (crossLength.getValue() / markWidth);
			}

			// One clip box, the local bounds mapped through this view's transform, is shared by
			// all tiles.
			Rectangle2D clipBox = CustomMark.this.getLocalBounds();
			clipBox = Util.transformRectangle(this.getTransform(), clipBox);
			// Uses the same count as paintLocal: blockCount + 1 operations, each shifted one mark
			// width further along x.
			for (int i = 0; i <= blockCount; i++) {

				AffineTransform transform = AffineTransform.getTranslateInstance(markWidth * i, 0);

				layout.addGraphicsOperation(new PDFPageOperation(new CustomMarkPageSource(customMarkResource), //
						transform, clipBox));
			}
		}

	}

	/**
	 * 对象是否可用
	 */
	public boolean isEnableObj() {

		return !loadFailed;
	}

	public void setEnableObj(boolean enableObj) {
		this.loadFailed = !enableObj;
	}

	/**
	 * Copied by copyTo, but not written by saveToElement or read by loadFromElement.
	 */
	protected String markResID;

	public String getMarkResID() {
		return markResID;
	}

	public void setMarkResID(String markResID) {
		this.markResID = markResID;
	}
}
