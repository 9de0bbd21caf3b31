/*
 * Wraps one PDF job page as a placeable file resource that also serves as its own preview image
 * source. The first call to a size or spot-color getter loads the page box and spot colors from
 * the resource data manager. Sizes are kept in stored units and converted to the current display
 * unit on each call, and the scaled sizes multiply these by factors that callers set. Equality and
 * hashing go by the wrapped resource id.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.model.PageInfoData;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

public class PageFileResource implements FileResource, ImageSource {
	public PDFJobResource pdfJobResource;
	private int jobID;
	/**
	 * -1 means not loaded; a null lookup leaves it at -1, so the next call retries.
	 */
	private float pageWidth = -1;
	private float pageHeight = -1;
	private float horScale = 1;
	private float verScale = 1;
	/**
	 * Volatile, so a list published by getPageInfo on one thread is seen by getSpotColorList on
	 * another; the list is replaced as a whole and never changed in place.
	 */
	private volatile List<SpotColor> spotColors = null;

	public PageFileResource(PDFJobResource res, int jobID) {
		pdfJobResource = res;
		this.jobID = jobID;
	}

	public PDFJobResource getPDFJobResource() {
		return pdfJobResource;
	}

	public String getFilePath() {
		return pdfJobResource.getPath();
	}

	@Override
	public URL getImageURL() {
		return pdfJobResource.getImageURL();
	}

	public URL getStampedImageURL() {
		return pdfJobResource.getStampedImageURL();
	}

	@Override
	public float getPageWidth() {
		if (pageWidth < 0)
			getPageInfo();
		// The unit is read on every call, so a unit change takes effect at once.
		int unitType = SystemParam.getInstance().getUnitType();
		return (float) Unit.parseToDisplayData(unitType, pageWidth);
	}

	@Override
	public float getPageHeight() {
		if (pageHeight < 0)
			getPageInfo();
		int unitType = SystemParam.getInstance().getUnitType();
		return (float) Unit.parseToDisplayData(unitType, pageHeight);
	}

	@Override
	public float getHorScale() {
		return horScale;
	}

	@Override
	public void setHorScale(float horScale) {
		this.horScale = horScale;
	}

	@Override
	public float getVerScale() {
		return verScale;
	}

	@Override
	public void setVerScale(float verScale) {
		this.verScale = verScale;
	}

	@Override
	public float getTransformedPageWidth() {
		// For example, a display width of 595 with horScale 2 gives 1190.
		return getPageWidth() * horScale;
	}

	@Override
	public float getTransformedPageHeight() {
		return getPageHeight() * verScale;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	@Override
	public String getName() {
		return pdfJobResource.getName();
	}

	public String getFullPath() {
		return pdfJobResource.getFullPath();
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		if (spotColors == null) {
			getPageInfo();
		}
		if (spotColors == null) {
			return Collections.<SpotColor>emptyList();
		}
		// The caller gets a read-only view; a later reload swaps in a new list, so a view handed
		// out earlier keeps the old colors.
		return Collections.unmodifiableList(spotColors);
	}

	@Override
	public boolean isPreSeparation() {
		return false;
	}

	/**
	 * Synchronized, so width, height and colors are all filled from one lookup at a time.
	 */
	private synchronized void getPageInfo() {
		PageInfoData pageInfo = ResourceDataManager.getPageInfoData(
				pdfJobResource.getId(), jobID);

		if (pageInfo != null) {
			float x0 = pageInfo.getX0();
			float y0 = pageInfo.getY0();
			float x1 = pageInfo.getX1();
			float y1 = pageInfo.getY1();

			// Width and height come from the corners of the page box; for example, x0=10 and
			// x1=605 give a width of 595 in stored units before display conversion.
			this.pageWidth = x1 - x0;
			this.pageHeight = y1 - y0;

			// The new list is assigned only after it is filled, so readers never see it half
			// built.
			List<SpotColor> newSpotColors = new LinkedList<SpotColor>();

			// convert the model's spot colors into template spot colors with full tint
			for (Iterator iterator = pageInfo.getSpotColors().iterator(); iterator
					.hasNext();) {
				// The raw iterator yields Object; an element of any other type would throw
				// ClassCastException here.
				com.galvovex.elecroc.model.spot.SpotColor spotColor = (com.galvovex.elecroc.model.spot.SpotColor) iterator.next();
				newSpotColors.add(new SpotColor(spotColor.getSpotName(), 1, spotColor.getCyan(), spotColor.getMagenta(), spotColor.getYellow(), spotColor.getBlack()));
			}
			spotColors = newSpotColors;
		}
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only the resource id, which matches equals.
		result = prime
				* result
				+ ((pdfJobResource == null) ? 0 : pdfJobResource.getId()
						.hashCode());
		return result;
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PageFileResource other = (PageFileResource) obj;
		if (pdfJobResource == null) {
			if (other.pdfJobResource != null)
				return false;
		} else if (!pdfJobResource.getId().equals(other.pdfJobResource.getId()))
			return false;
		return true;
	}

	@Override
	public boolean isStamp() {
		return pdfJobResource.isStamp();
	}

	public Icon getIcon() {
		return pdfJobResource.getIcon();
	}

	public String getPageNumber() {
		// The page number text comes from the wrapped resource's page number.
		return String.valueOf(pdfJobResource.getPageNo());
	}

	@Override
	public String getSimplifiedName() {
		return pdfJobResource.getSimplifiedName();
	}

}
