package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

/** The zoomable preview of a single resource image (PDF page or sheet), zoomed between the given limits. */
public class NormalImagePane extends ImagePreviewPane {
	private static final long serialVersionUID = 1L;

	public NormalImagePane(float maxZoomScale, float minZoomScale) {
		super(maxZoomScale, minZoomScale);
	}
}
