/*
 * Supplies template preview rendering settings for local testing from one shared RenderingSetting
 * object, created in the constructor.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.RenderingSettingService;

/**
 * 本地测试渲染设置服务
 * 
 * 
 * 
 */
public class LocalTestRenderingSettingService implements RenderingSettingService {

	private RenderingSetting renderingSetting;

	private LicenceService licenceService;

	public LocalTestRenderingSettingService(LicenceService licenceService) {
		this.licenceService = licenceService;
		renderingSetting = new RenderingSetting();
	}

	/**
	 * Each call checks the Part licence again and stores the result under PAINT_PART in the same
	 * object. Every caller therefore holds that one instance and sees the latest value.
	 */
	public RenderingSetting getTemplatePreviewRenderingSetting() {
		renderingSetting.put(RSKey.PAINT_PART, licenceService.validate(LicenceService.TYPE.Part));
		return renderingSetting;
	}

}
