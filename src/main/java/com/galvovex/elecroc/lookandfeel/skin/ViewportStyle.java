package com.galvovex.elecroc.lookandfeel.skin;

import com.galvovex.elecroc.lookandfeel.style.Style;

/**
 * Style of viewports: the plain style values only.
 */
public class ViewportStyle extends Style {
	public ViewportStyle() {
		styleName = "DefaultViewportStyle";
	}
}
