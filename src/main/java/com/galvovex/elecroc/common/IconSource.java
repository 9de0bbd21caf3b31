/*
 * Supplies an icon's URL, which ImageIconSource adapts into an ImageSource.
 */
package com.galvovex.elecroc.common;

import java.net.URL;

public interface IconSource {
	URL getIconURL();
}
