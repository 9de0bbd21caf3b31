package com.galvovex.common;

import java.awt.image.ImageObserver;

/**
 * Marks a component that holds preview images itself; PreviewImageManager releases them per such component.
 */
public interface PreviewImageObserver extends ImageObserver {
	/** Whether the component draws the real preview images rather than placeholders. */
	boolean useRealPreviewImage();
}
