/*
 * Represents a sheet mark that draws an external JobResource, either once or repeated along a
 * cross length. The load and save methods carry the flags, the cross length and the resource
 * through XML. The width comes from the resource unless crossSurface or bothCrossSurface is set,
 * in which case it is the cross length. The inner view either paints a preview image tiled inside
 * the mark box, or, when rendering for XML output, adds one PDF page operation per repetition to a
 * PlateLayoutGraphics2D. When no resource is present, both dimensions fall back to errSize.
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

public class CustomMark extends Mark implements Repeatable
{
	protected boolean bothCrossSurface;
	
	/**
	 * Drawn at constant screen size when no preview image is available.
	 */
	private static final Image LOADING_IMAGE = ImageUtil.getPlaceHolderImg();

	public static final String TAG_NAME = "CustomMark";

	protected boolean crossSurface;

	protected Value crossLength = FixedValue.createZero();

	protected boolean cmykOnly = false;

	public JobResource customMarkResource;
	
	protected String markResID;

	/**
	 * Stored as the inverse of the EnableObj attribute and of isEnableObj. When true, painting
	 * skips clipping to the mark box.
	 */
	private boolean loadFailed = false;
	
	/**
	 * 缺少标记资源时使用的占位尺寸
	 */
	protected static int errSize = 100;

	public CustomMark()
	{

	}

	public CustomMark(JobResource customMarkResource)
	{
		this.customMarkResource = customMarkResource;
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);

		this.bothCrossSurface=XMLUtil.parseBooleanValue(element, "BothCrossSurface", false);
		this.crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		this.cmykOnly = XMLUtil.parseBooleanValue(element, "CMYKOnly", false);
		// EnableObj defaults to true when absent, so a missing attribute means the mark is
		// enabled.
		this.loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);
		
		this.crossLength = helper.loadValueFromChildElement(element, "CrossLength");

		Element markResElement = XMLUtil.getSingleElementByTagName(element, "JobResource");

		// A resource that cannot be loaded disables the mark. This overrides the EnableObj value
		// read above, because it runs afterwards.
		this.customMarkResource = helper.loadCustomMarkResourceFromXMLElement(markResElement);
		
		if (this.customMarkResource == null) {
			this.setEnableObj(false);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);

		XMLUtil.setAttributeT_F(element, "CrossSurface", crossSurface);
		XMLUtil.setAttributeT_F(element, "BothCrossSurface", bothCrossSurface);
		XMLUtil.setAttributeT_F(element, "CMYKOnly", cmykOnly);
		// Written inverted, so a save followed by a load restores the same loadFailed value.
		XMLUtil.setAttributeT_F(element, "EnableObj", !loadFailed);

		element.appendChild(helper.createValueElement(this.crossLength, "CrossLength"));

		// The JobResource child is always appended. It stays empty when there is no resource, and
		// reloading then yields a disabled mark.
		Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		
		if(this.customMarkResource!=null)
			helper.saveCustomMarkResourceToXMLElement(this.customMarkResource, markResElement);
	}
	

	

	public boolean isBothCrossSurface()
	{
		return bothCrossSurface;
	}

	public void setBothCrossSurface(boolean bothCrossSurface)
	{
		this.bothCrossSurface = bothCrossSurface;
	}
	
	@Override
	protected boolean isVerticalMirrorOnParentBackSide()
	{
		// Mirroring on the back side applies only to the perfector work style, and only when the
		// mark has a parent.
		if(this.getWorkStyle() == WorkStyle.PERFECTOR && this.parent != null)
			return true;
		else
			return false;
	}

	public boolean isCrossSurface()
	{
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface)
	{
		this.crossSurface = crossSurface;
	}

	public Value getCrossLength()
	{
		return crossLength;
	}

	public void setCrossLength(Value crossLength)
	{
		this.crossLength = crossLength;
	}

	public void setCrossLength(float crossLength)
	{
		this.setCrossLength(new FixedValue(crossLength));
	}

	public boolean isCMYKOnly()
	{
		return cmykOnly;
	}

	public void setCMYKOnly(boolean b)
	{
		this.cmykOnly = b;
	}



	@Override
	public float getLocalWidth()
	{
		if(this.customMarkResource==null) {
			return errSize;
		}
		
		float markWidth = this.customMarkResource.getResourceWidth();
		
		// With a resource width of 20, crossLength 100 and crossSurface true, the local width is
		// 100, not 20.
		if (!this.crossSurface && !this.bothCrossSurface)
			return markWidth;
		else
			return this.crossLength.getValue();
	}

	@Override
	public float getLocalHeight()
	{
		if(this.customMarkResource==null) {
			return errSize;
		}
		
		return this.customMarkResource.getResourceHeight();
	}
	
	private Image getPreviewImage(ImageObserver imageObserver)
	{
		// This null result sends paintLocal to the loading placeholder.
		if(this.customMarkResource==null) {
			return null;
		}
		
		PreviewImage prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(imageObserver, customMarkResource.getPreviewImageSource(), 1.0f, 100);
		return prevImg.getImage();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		super.copyTo(obj, helper);

		CustomMark copied = (CustomMark) obj;
		copied.crossLength = (Value) helper.copy(this.crossLength);
		// crossLength is copied through the helper. loadFailed is reset, so a copy always starts
		// enabled, even when the source was disabled.
		copied.loadFailed = false;
	}
	

	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_CUSTOMMARK;
	}

	@Override
	public Snapshot createSnapshot(){
		return new CustomMarkSnapshot(this, super.createSnapshot());
	}
	
	@Override
	public ElementView createElementView(Side side)
	{
		return new CustomMarkView(side);
	}

	private class CustomMarkView extends ElementView
	{

		public CustomMarkView(Side side)
		{
			super(CustomMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
		{
			// XML output replaces all on-screen drawing for this view.
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
			{
				this.outputToXML(g2d);
				return;
			}
			
			Component comp = (Component) renderingSetting.get(RSKey.COMPONENT);
			Image prevImg = CustomMark.this.getPreviewImage(comp);
			Rectangle2D markBox = new Rectangle2D.Float(0, 0, CustomMark.this.getLocalWidth(), CustomMark.this.getLocalHeight());
			
			Shape oldClip = g2d.getClip();
			// Clipping is applied only when enabled, and the restore below uses the same test so
			// the clip stack stays balanced.
			if(!CustomMark.this.loadFailed)
				g2d.clip(markBox);
			
			if(prevImg!=null)
			{
				float markWidth = errSize;
				if(CustomMark.this.customMarkResource!=null)
					markWidth = CustomMark.this.customMarkResource.getResourceWidth();

				int blockCount = 0;
				// With crossLength 100 and markWidth 30, blockCount is 3. The loop then draws 4
				// tiles at x 0, 30, 60 and 90, and the last tile is clipped at width 100.
				if (CustomMark.this.crossSurface || CustomMark.this.bothCrossSurface)
					blockCount = (int)(CustomMark.this.crossLength.getValue() / markWidth);
				// Scales the preview's pixel width to the resource width, so each tile spans
				// exactly markWidth.
				float imgScale = markWidth / prevImg.getWidth(null);
				
				float wid = (float) markBox.getWidth();
				float hei = (float) markBox.getHeight();
				for(int i=0;i<blockCount + 1;i++)
				{
					// In bothCrossSurface mode every iteration draws the same centred image, so
					// repetitions overlap rather than tile.
					if(bothCrossSurface){
						Util.drawImageCentered(g2d, wid/2, hei/2, prevImg, imgScale);
					}else{
						Util.drawImage(g2d, i * markWidth, 0, prevImg, imgScale);
					}
				}
			}
			else
			{
				float wid = (float) markBox.getWidth();
				float hei = (float) markBox.getHeight();
				// Scaling by 1/zoomScale keeps the placeholder the same size on screen at any
				// zoom.
				Util.drawImageCentered(g2d, wid / 2, hei / 2, LOADING_IMAGE, 1 / zoomScale);
			}
			

			if(!CustomMark.this.loadFailed)
				g2d.setClip(oldClip);
		}
		
		
		/**
		 * 生成xml时使用：将标记按重复次数输出为PDF页面操作
		 */
		private void outputToXML(Graphics2D g2d)
		{
			// With OUTPUT_TO_XML set, the graphics object must be a PlateLayoutGraphics2D, or this
			// cast fails.
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;

			int blockCount = 0;
			
			float markWidth = errSize;
			if(CustomMark.this.customMarkResource!=null)
				markWidth = CustomMark.this.customMarkResource.getResourceWidth();

			if (CustomMark.this.crossSurface|| CustomMark.this.bothCrossSurface)
				blockCount = (int) (CustomMark.this.crossLength.getValue() / markWidth);

			
			Rectangle2D clipBox = CustomMark.this.getLocalBounds();
			// Every operation shares one clip box: the local bounds mapped through this view's
			// transform.
			clipBox = Util.transformRectangle(this.getTransform(), clipBox);
			
			for (int i = 0; i < blockCount + 1; i++) 
			{
				// Each repetition is shifted right by markWidth times its index. For example, with
				// markWidth 30, operation 2 is translated by 60.
				AffineTransform transform = AffineTransform.getTranslateInstance(markWidth * i, 0);
				
				layout.addGraphicsOperation(new PDFPageOperation(new CustomMarkPageSource(CustomMark.this.customMarkResource), transform, clipBox));
			}
		}
	}

	public List<SpotColor> getSpotColorList() {
		if(customMarkResource == null) {
			// A new empty list is returned, so callers need no null check.
			return new ArrayList<SpotColor>();
		}
		
		return customMarkResource.getSpotColorList();
	}

	public Icon getThumbnailIcon()
	{
		if(this.customMarkResource==null) {
			return ImageUtil.getErrorIcon();
		}
		
		return this.customMarkResource.getThumbnailIcon();
	}
	
	public String getCustomMarkName(){
		if(this.customMarkResource==null) {
			return "Err";
		}
		
		return this.customMarkResource.getName();
	}

	public JobResource getCustomMarkResource() {
		return customMarkResource;
	}

	public void setCustomMarkResource(JobResource customMarkResource) {
		this.customMarkResource = customMarkResource;
	}

	@Override
	public Value getRepeatLength()
	{
		return this.getCrossLength();
	}

	@Override
	public boolean isRepeat()
	{
		// Only crossSurface counts as repeating here; bothCrossSurface alone reports false.
		return this.isCrossSurface();
	}

	@Override
	public void setRepeatLength(Value length)
	{
		this.setCrossLength(length);
	}

	public boolean isEnableObj() {
		return !loadFailed;
	}

	public void setEnableObj(boolean b) {
		this.loadFailed = !b;
	}

	public String getMarkResID() {
		return markResID;
	}

	public void setMarkResID(String markResID) {
		this.markResID = markResID;
	}
	
}
