/*
 * Provides template preview rendering settings: part painting follows the licence check, and
 * lock-state painting is switched off.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.RenderingSettingService;

public class ElecrocRenderingSettingService implements RenderingSettingService {

    private RenderingSetting renderingSetting;

    private LicenceService licenceService;

    public ElecrocRenderingSettingService(LicenceService licenceService) {
        this.licenceService = licenceService;
        // A single instance is created here and handed back by every call.
        this.renderingSetting = new RenderingSetting();
    }

    @Override
    public RenderingSetting getTemplatePreviewRenderingSetting() {
        // Both keys are rewritten on each call, so the shared object is refreshed before being
        // returned, and every caller holds the same updated object.
        renderingSetting.put(RSKey.PAINT_PART, licenceService.validate(LicenceService.TYPE.Part));
        renderingSetting.put(RSKey.PAINT_LOCK_STATE, Boolean.FALSE);

        return renderingSetting;
    }

}
