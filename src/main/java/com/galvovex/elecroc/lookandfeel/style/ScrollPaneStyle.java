package com.galvovex.elecroc.lookandfeel.style;

/**
 * Style of scroll panes: the plain style values only.
 */
public class ScrollPaneStyle extends Style {
	public ScrollPaneStyle() {
		styleName = "DefaultScrollPaneStyle";
	}
}
