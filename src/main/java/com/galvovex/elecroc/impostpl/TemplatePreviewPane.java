/*
 * Wraps a template pane in a scroll pane and exposes its template, rendering setting and zoom
 * scale. It also offers two actions that step the zoom by a fixed factor. Setting a template hands
 * its signature to the inner pane. setSignature feeds a signature directly without changing the
 * stored template.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 可放大、缩小的模板预览面板，显示模板的折手
 */
public class TemplatePreviewPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final float ZOOM_FACTOR = 1.25f;
	private static final float MAX_SCALE = 2.0f;

	private TemplatePane templatePane = new TemplatePane();
	private Template template;

	/**
	 * Multiplies the current scale by 1.25 and caps it at 2.0. For example, 1.8 becomes 2.25,
	 * which is clamped to 2.0.
	 */
	private Action zoomInAction = new AbstractAction("+") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			setZoomScale(Math.min(MAX_SCALE, getZoomScale() * ZOOM_FACTOR));
		}
	};

	private Action zoomOutAction = new AbstractAction("-") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// Divides by 1.25, with the lower bound taken from SignatureIcon.MIN_SCALE, so
			// repeated zoom-out stops at that minimum.
			setZoomScale(Math.max(SignatureIcon.MIN_SCALE, getZoomScale() / ZOOM_FACTOR));
		}
	};

	public TemplatePreviewPane() {
		super(new BorderLayout());
		add(new JScrollPane(templatePane), BorderLayout.CENTER);
	}

	public Template getTemplate() {
		return template;
	}

	/**
	 * A null template clears the inner pane but is still stored here.
	 */
	public void setTemplate(Template template) {
		this.template = template;
		templatePane.setTemplate(template == null ? null : template.getSignature());
	}

	public TemplatePane getTemplatePane() {
		return templatePane;
	}

	public void setSignature(Signature signature) {
		templatePane.setTemplate(signature);
	}

	public void setRenderingSetting(RenderingSetting renderingSetting) {
		templatePane.setRenderingSetting(renderingSetting);
	}

	public float getZoomScale() {
		return templatePane.getZoomScale();
	}

	public void setZoomScale(float zoomScale) {
		templatePane.setZoomScale(zoomScale);
	}

	public Action getZoomInAction() {
		return zoomInAction;
	}

	public Action getZoomOutAction() {
		return zoomOutAction;
	}
}
