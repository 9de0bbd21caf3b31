/*
 * Rendering settings for local testing: a single settings object whose part-painting flag is
 * refreshed from the licence service on every request.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.RenderingSettingService;

public class LocalTestRenderingSettingService implements RenderingSettingService {

	private RenderingSetting renderingSetting;
	private LicenceService licenceService;

	public LocalTestRenderingSettingService(LicenceService licenceService) {
		this.licenceService = licenceService;
		this.renderingSetting = new RenderingSetting();
	}

	public RenderingSetting getTemplatePreviewRenderingSetting() {
		// Callers get the same instance each time, so a later call also changes settings handed
		// out earlier.
		renderingSetting.put(RSKey.PAINT_PART, licenceService.validate(LicenceService.TYPE.Part));
		return renderingSetting;
	}

}
