/*
 * Supplies the URL from which PreviewImage's image is loaded.
 */
package com.galvovex.elecroc.common;

import java.net.URL;

public interface ImageSource {
	URL getImageURL();
}
