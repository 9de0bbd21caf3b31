/*
 * Supplies the rendering setting used for template previews.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.RenderingSetting;

public interface RenderingSettingService {

    public RenderingSetting getTemplatePreviewRenderingSetting();
}
