/*
 * Describes an image request by source, load scale and priority, with a slot for the loaded image
 * that setImage fills later. Equality and hash use only the source and the scale, so requests for
 * the same source at the same scale match whatever their priority or image.
 */
package com.galvovex.elecroc.common;

import java.awt.Image;

public class PreviewImage {
	protected ImageSource imgSource = null;
	/**
	 * The fields are protected so that subclasses such as IconHolder can assign image directly.
	 */
	protected float loadScale    = 0;
	protected int priority;
	protected Image image     = null;
	
	public PreviewImage (ImageSource imgSource, float loadScale, int priority) {
		this.imgSource = imgSource;
		this.loadScale = loadScale;
		this.priority  = priority;
	}
	
	public ImageSource getImageSource() {
		return imgSource;
	}
	
	public Image getImage() {
		return image;
	}
	
	public float getLoadScale() {
		return loadScale;
	}

	public void setImage(Image img) {
		image = img;
	}

	public int getPriority() {
		return priority;
	}
	
	/**
	 * Priority and image are left out so that the hash stays consistent with equals.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((imgSource == null) ? 0 : imgSource.hashCode());
		result = PRIME * result + Float.floatToIntBits(loadScale);
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PreviewImage other = (PreviewImage) obj;
		if (imgSource == null) {
			if (other.imgSource != null)
				return false;
		} else if (!imgSource.equals(other.imgSource))
			return false;
		// Comparing the float bits makes NaN equal to NaN but 0.0 unequal to -0.0.
		if (Float.floatToIntBits(loadScale) != Float.floatToIntBits(other.loadScale))
			return false;
		return true;
	}
	
	public String toString() {
		return new StringBuilder("PreviewImage: imgSource=").
		   append(imgSource).append(", loadScale=").append(loadScale).toString();
	}

}
