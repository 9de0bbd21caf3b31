package com.galvovex.elecroc.framework.workplace.cropper;

import com.galvovex.elecroc.pagecliper.ElecrocPageClipService;
import com.galvovex.elecroc.pagecliper.PDFClipFrame;
import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

/**
 * Opens the page clipping window for the input pages of a clip node (type 301).
 */
public class PageClipSupport {

	private PageClipSupport() {
	}

	public static void showPDFClipFrame(int jobID, int nodeID, List<JobResource> data) {
		PDFClipFrame.showPDFClipFrame(new ElecrocPageClipService(jobID, nodeID, data), null);
	}
}
