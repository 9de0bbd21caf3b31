/*
 * Wraps a TemplatePreviewPane in a titled View and forwards templates and rendering settings to it
 * unchanged; the preview work, including the event-thread update, happens in the pane.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

public class TemplatePreviewView extends View {
    private static final long serialVersionUID = 4637786253988709863L;

    /**
     * Created with the view and installed as its content pane by the constructor.
     */
    private TemplatePreviewPane previewPane = new TemplatePreviewPane();

    public TemplatePreviewView(String title) {
        super(title);
        setContentPane(previewPane);
    }

    public void setTemplate(TemplateFileNode templateFileNode,
            TemplateService templateService) {
        previewPane.setTemplate(templateFileNode, templateService);
    }

    public void setTemplate(Template template) {
        previewPane.setTemplate(template);
    }

    public void setRenderingSetting(RenderingSetting renderingSetting) {
        previewPane.setRenderingSetting(renderingSetting);
    }
}
