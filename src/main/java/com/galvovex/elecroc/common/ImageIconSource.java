/*
 * Presents an IconSource as an ImageSource by asking it for the URL on every call. Equality and
 * hash depend only on the wrapped source, so two adapters around equal sources match as
 * PreviewImage keys.
 */
package com.galvovex.elecroc.common;

import java.net.URL;

public class ImageIconSource implements ImageSource {
	private IconSource iconSource;
	
	public ImageIconSource(IconSource iconSource) {
		this.iconSource = iconSource;
	}
	
	public URL getImageURL() {
		return iconSource.getIconURL();
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((iconSource == null) ? 0 : iconSource.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ImageIconSource other = (ImageIconSource) obj;
		if (iconSource == null) {
			if (other.iconSource != null)
				return false;
		} else if (!iconSource.equals(other.iconSource))
			return false;
		return true;
	}
	
	
}
