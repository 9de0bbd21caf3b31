/*
 * Describes a source file that can be placed on a layout: its page size in display units,
 * horizontal and vertical scale factors and the scaled size, a preview image source, its spot
 * colors, and pre-separation and stamp flags.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;

import java.util.List;

public interface FileResource {
	public float getPageWidth();
	public float getPageHeight();
	public float getHorScale();
	public void setHorScale(float horScale);
	public float getVerScale();
	public void setVerScale(float verScale);
	public float getTransformedPageWidth();
	public float getTransformedPageHeight();
	public ImageSource getPreviewImageSource();
	public String getName();
	public List<SpotColor> getSpotColorList();
	public boolean isPreSeparation();
	public boolean isStamp();
	public String getSimplifiedName();

}
