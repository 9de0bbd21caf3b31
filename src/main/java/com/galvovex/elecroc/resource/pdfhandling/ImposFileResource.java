/*
 * Wraps an imposition job resource as a placeable file resource that also serves as its own
 * preview image source. Page width and height are fetched from the surface info manager on first
 * use and cached in stored units. The getters convert them to the current display unit on each
 * call, and the transformed sizes multiply those values by scale factors that callers set.
 * Equality and hashing go by the wrapped resource's id.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceInfoData;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class ImposFileResource implements FileResource, ImageSource {
	public ImposJobResource imposJobResource;
	private int jobID;
	/**
	 * -1 marks a size that is not loaded yet; it stays -1 when the surface lookup returns null, so
	 * the next getter tries again.
	 */
	private float pageWidth = -1;
	private float pageHeight = -1;
	/**
	 * Scale factors start at 1, so the transformed size equals the page size until a caller sets
	 * them.
	 */
	private float horScale = 1;
	private float verScale = 1;
	/**
	 * Nothing in this class assigns this list, so getSpotColorList falls through to an empty list.
	 */
	private List<SpotColor> spotColors = null;

	public ImposFileResource(ImposJobResource res, int jobID) {
		imposJobResource = res;
		this.jobID = jobID;
	}

	public ImposJobResource getPDFJobResource() {
		return imposJobResource;
	}

	@Override
	public URL getImageURL() {
		return imposJobResource.getImageURL();
	}

	public URL getStampedImageURL() {
		return imposJobResource.getStampedImageURL();
	}

	public String getFilePath() {
		return imposJobResource.getPath();
	}

	@Override
	public float getPageWidth() {
		if (pageWidth < 0)
			getPageInfo();
		// The unit is read on every call, so a unit change in SystemParam shows up without
		// reloading the page size.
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
		// Scales the display-unit width; for example, 200 display units with horScale 0.5 gives
		// 100.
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
		return imposJobResource.getName();
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		if (spotColors == null) {
			getPageInfo();
		}
		if (spotColors == null) {
			return Collections.<SpotColor>emptyList();
		}
		return Collections.unmodifiableList(spotColors);
	}

	@Override
	public boolean isPreSeparation() {
		return false;
	}

	/**
	 * Synchronized, so lookups run one at a time and both sizes are set from the same result; a
	 * width or height that is not numeric makes parseFloat throw out of the calling getter.
	 */
	private synchronized void getPageInfo() {
		SurfaceInfoData pageInfo = SurfaceDataManager.getSurfaceInfo(
				imposJobResource, jobID);
		if (pageInfo == null) {
			return;
		}
		this.pageWidth = Float.parseFloat(pageInfo.getWidth());
		this.pageHeight = Float.parseFloat(pageInfo.getHeight());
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
				+ ((imposJobResource == null) ? 0 : imposJobResource.getId()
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
		ImposFileResource other = (ImposFileResource) obj;
		if (imposJobResource == null) {
			if (other.imposJobResource != null)
				return false;
		} else if (!imposJobResource.getId().equals(other.imposJobResource.getId()))
			return false;
		return true;
	}

	@Override
	public boolean isStamp() {
		return imposJobResource.isStamp();
	}

	public Icon getIcon() {
		if(isStamp()) {
			if(SystemParam.getInstance().showThumbnail()) {
				// A stamp gets a front or back surface icon depending on the case-insensitive name
				// of its side, and no icon when thumbnails are off; any other resource uses its
				// own icon.
				if (imposJobResource.getSide().name().equalsIgnoreCase("FRONT")) {
					return JobResourceUtil.icon_stampSurface;
				} else {
					return JobResourceUtil.icon_stampBsurface;
				}
			}
			return null;
		}
		return imposJobResource.getIcon();
	}

	public String getPageNum() {
		// An imposition surface is always reported as page 1.
		return "1";
	}

	public String getFullPath() {
		return imposJobResource.getFullPath();
	}

	@Override
	public String getSimplifiedName() {
		return imposJobResource.getSimplifiedName();
	}

}
