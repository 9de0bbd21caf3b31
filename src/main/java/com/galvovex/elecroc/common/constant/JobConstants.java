package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.SystemParam;

/**
 * Texts shown for jobs and their pages, in the client's language.
 */
public final class JobConstants {

	/** Name shown for a blank page. */
	public static final String BLANK_PAGE = SystemParam.getInstance().getResourceString("job.ImposPage.Blank");

	/** The preview scale entry that fits the whole page. */
	public static final String SCALE_WholePage = SystemParam.getInstance().getResourceString("job.FileViewer.WholePage");

	private JobConstants() {
	}
}
