/*
 * Wraps a mark's JobResource so it can be placed as a page source. Name, preview, size, spot
 * colours, pre-separation and page ID info all come from the resource. The scale is fixed at 1,
 * and the clip and scale setters ignore their input. CustomMark's XML output creates one of these
 * for each PDFPageOperation it adds.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.model.JobResource;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 把自定义标记的资源当作页源，按原尺寸、不缩放地整页放置
 */
class CustomMarkPageSource implements PageSource {
	/**
	 * Stays null until setElementID is called, because loading and saving store nothing.
	 */
	private UUID id;
	private JobResource resource;

	public CustomMarkPageSource(JobResource resource) {
		this.resource = resource;
	}

	public String getName() {
		return resource.getName();
	}

	public ImageSource getPreviewImageSource() {
		return resource.getPreviewImageSource();
	}

	/**
	 * Always follows the resource size and is built fresh on each call; a 100 by 50 resource gives
	 * the rectangle 0, 0, 100, 50.
	 */
	public Rectangle2D getClipRect() {
		return new Rectangle2D.Float(0, 0, getPageWidth(), getPageHeight());
	}

	public void setClipRect(Rectangle2D clipRect) {
	}

	public float getPageWidth() {
		return resource.getResourceWidth();
	}

	public float getPageHeight() {
		return resource.getResourceHeight();
	}

	/**
	 * Equal to the untransformed size because both scales are always 1.
	 */
	public float getTransformedPageWidth() {
		return getPageWidth();
	}

	public float getTransformedPageHeight() {
		return getPageHeight();
	}

	public float getHorScale() {
		return 1f;
	}

	public void setHorScale(float horScale) {
	}

	public float getVerScale() {
		return 1f;
	}

	public void setVerScale(float verScale) {
	}

	public List<SpotColor> getSpotColorList() {
		return resource.getSpotColorList();
	}

	public boolean isPreSeparation() {
		return resource.isPreSeparation();
	}

	public void savePageIDInfo(Element element) {
		resource.savePageIDInfo(element);
	}

	public String getDefaultElementTagName() {
		return "CustomMarkPageSource";
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * Both XML methods are empty, so only the tag name below marks this source in a document.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
	}

	public void saveToElement(Element element, SaveHelper helper) {
	}
}
