/*
 * Describes one page as placed in a layout: a page resource, a clip rectangle in the page's own
 * coordinates, and separate horizontal and vertical scale factors, all exposed through PageSource.
 * Page size, name, spot colours, preview image, page ID info and the pre-separation flag are read
 * straight from the held resource, so jobResource must be set before any of them is called. The
 * transformed size is the clip size times the matching scale. The no-argument constructor leaves
 * the resource and id null until loadFromElement and setElementID fill them. Saving writes the
 * clip and scales as attributes and the resource as a child element, and loading reads them back
 * the same way.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadResourceException;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.common.ImageSource;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 单页拼版数据类型<br>
 * 包括单页资源，裁切区域，缩放量<br>
 * 
 */
public class PagePlacement implements RealCloneable, PageSource {
    public static final String TAG_NAME = "PagePlacement";

	/**
	 * Null after the no-argument constructor until loadFromElement succeeds; every delegating
	 * getter dereferences it.
	 */
	private JobResource jobResource; ///< 单页资源

	/**
	 * 页裁切边界数据
	 */
	private float  clipX;
	private float  clipY;
	private float  clipWidth;
	private float  clipHeight;

	/**
	 * 单页拼版时的对该页的缩放量
	 */
	private float  horScale;
	private float  verScale;

    /**
     * Random in the main constructor, replaced through setElementID, and left null by the
     * no-argument constructor.
     */
    private UUID id;

	/**
	 * 空构造函数
	 */
	public PagePlacement() {
	}

    /**
     * 构造函数
     * 
     * @param jobResource
     *            单页资源
     * @param clipRect
     *            裁切区域，为空时使用整页
     * @param horScale
     *            水平缩放量
     * @param verScale
     *            垂直缩放量
     */
    public PagePlacement(JobResource jobResource, Rectangle2D clipRect, float horScale, float verScale) {
        id = UUID.randomUUID();

        this.jobResource = jobResource;

        // A null clip means the whole page: a resource 595 wide and 842 high gives the clip (0, 0,
        // 595, 842).
        if (clipRect == null) {// 未指定裁切区域时使用整页
            float pageWidth = jobResource.getResourceWidth();
            float pageHeight = jobResource.getResourceHeight();
            this.clipX = 0;
            this.clipY = 0;
            this.clipWidth = pageWidth;
            this.clipHeight = pageHeight;
        } else {
            // Rectangle2D works in doubles, so each value is narrowed to float here and may lose
            // precision.
            this.clipX = (float)clipRect.getX();
            this.clipY = (float)clipRect.getY();
            this.clipWidth = (float)clipRect.getWidth();
            this.clipHeight = (float)clipRect.getHeight();
        }

        // Scales are kept as given with no range check; 0 or a negative value passes straight into
        // the transformed size.
        this.horScale = horScale;
        this.verScale = verScale;
    }

	/** 
	 * @see PageSource
	 */
	@Override
    @ImplementsInterface
	public ImageSource getPreviewImageSource() {
		return jobResource.getPreviewImageSource();
	}

	/**
	 * 克隆
	 */
	@Override
	public PagePlacement clone() {
		try {
			// Object.clone copies fields shallowly, so the clone shares this jobResource and the
			// same element id; null is returned instead of an exception if cloning is refused.
			return (PagePlacement) super.clone();
		}
		catch(CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * @see PageSource
	 */
	@Override
    @ImplementsInterface
	public float getHorScale() {
		return horScale;
	}

	/**
	 * @see PageSource
	 */
	@Override
    @ImplementsInterface
	public void setHorScale(float horScale) {
		this.horScale = horScale;
	}

	/**
	 * @see PageSource
	 */
	@Override
    @ImplementsInterface
	public float getVerScale() {
		return verScale;
	}

	/**
	 * @see PageSource 
	 */
	@Override
    @ImplementsInterface
	public void setVerScale(float verScale) {
		this.verScale = verScale;
	}

	@Override
	public String toString() {
		return jobResource.toString();
	}

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public Rectangle2D getClipRect() {
        // Builds a new rectangle on each call, so changing the returned object does not alter this
        // placement; use setClipRect for that.
        Rectangle2D clipRect = new Rectangle2D.Float(clipX, clipY, clipWidth, clipHeight);
        return clipRect;
    }

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public float getPageHeight() {
        // Height of the whole resource, not of the clip; getTransformedPageHeight is the one that
        // uses the clip.
        return jobResource.getResourceHeight();
    }

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public float getPageWidth() {
        return jobResource.getResourceWidth();
    }

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public float getTransformedPageHeight() {
        // For example, clipHeight 200 with verScale 1.5 gives 300.
        return clipHeight * verScale;
    }

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public float getTransformedPageWidth() {
        return clipWidth * horScale;
    }

    /**
     * @see PageSource
     */
    @Override
    @ImplementsInterface
    public void setClipRect(Rectangle2D clipRect) {
        // Follows the same rule as the constructor: null resets the clip to the full resource
        // size, which needs jobResource to be non-null.
        if (clipRect == null) {
            float pageWidth = jobResource.getResourceWidth();
            float pageHeight = jobResource.getResourceHeight();
            this.clipX = 0;
            this.clipY = 0;
            this.clipWidth = pageWidth;
            this.clipHeight = pageHeight;
        } else {
            this.clipX = (float)clipRect.getX();
            this.clipY = (float)clipRect.getY();
            this.clipWidth = (float)clipRect.getWidth();
            this.clipHeight = (float)clipRect.getHeight();
        }
    }

    @Override
    @ImplementsInterface
    public String getName() {
        return this.jobResource.getName();
    }

    @Override
    public List<SpotColor> getSpotColorList() {
        return this.jobResource.getSpotColorList();
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public UUID getElementID() {
        return id;
    }

    @Override
    public void setElementID(UUID id) {
        this.id = id;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        // Each missing attribute defaults to 0, so an element without HorScale yields a
        // transformed width of 0.
        this.clipX = XMLUtil.parseFloatValue(element, "ClipX", 0);
        this.clipY = XMLUtil.parseFloatValue(element, "ClipY", 0);
        this.clipWidth = XMLUtil.parseFloatValue(element, "ClipWidth", 0);
        this.clipHeight = XMLUtil.parseFloatValue(element, "ClipHeight", 0);
        this.horScale = XMLUtil.parseFloatValue(element, "HorScale", 0);
        this.verScale = XMLUtil.parseFloatValue(element, "VerScale", 0);

        Element jobResourceElement = XMLUtil.getSingleElementByTagName(element, "JobResource");
        // If the helper returns null, this throws LoadResourceException, but by then the clip and
        // scale fields have already been overwritten.
        this.jobResource = helper.loadJobResourceFromXMLElement(jobResourceElement);
        if (this.jobResource == null) {
            throw new LoadResourceException(this);
        }
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        // These attribute names must stay in step with the ones loadFromElement reads.
        XMLUtil.setAttribute(element, "ClipX", clipX);
        XMLUtil.setAttribute(element, "ClipY", clipY);
        XMLUtil.setAttribute(element, "ClipWidth", clipWidth);
        XMLUtil.setAttribute(element, "ClipHeight", clipHeight);
        XMLUtil.setAttribute(element, "HorScale", horScale);
        XMLUtil.setAttribute(element, "VerScale", verScale);

        // The JobResource child is created even when jobResource is null, and is then left empty.
        Element jobResourceElement = XMLUtil.createChildElement(element, "JobResource");
        if (this.jobResource != null) {
            helper.saveJobResourceToXMLElement(jobResource, jobResourceElement);
        }
    }

    @Override
    public void savePageIDInfo(Element element) {
        this.jobResource.savePageIDInfo(element);
    }

    @Override
    public boolean isPreSeparation() {
        return this.jobResource.isPreSeparation();
    }

    public JobResource getJobResource() {
        return jobResource;
    }
}
