/*
 * Wraps the library's template preview pane in a titled View, adds zoom in and zoom out buttons to
 * the view's actions, and sets the signature to show on the event thread.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class TemplatePreviewViewNew extends View {
	private static final long serialVersionUID = -6353395652568347661L;

	private com.galvovex.elecroc.impostpl.TemplatePreviewPane previewPane = new com.galvovex.elecroc.impostpl.TemplatePreviewPane();

	public TemplatePreviewViewNew(String title) {
		super(title);
		// The template area is made transparent and the pane gets no border, so the preview blends
		// into the view.
		previewPane.getTemplatePane().setOpaque(false);
		previewPane.setBorder(BorderFactory.createEmptyBorder());
		setContentPane(previewPane);

		JButton zoomInButton = addAction(previewPane.getZoomInAction());
		JButton zoomOutButton = addAction(previewPane.getZoomOutAction());
		// Only narrow horizontal padding is kept, 2 pixels on each side.
		zoomInButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		zoomOutButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	public void setSignature(final Signature signature) {
		final Signature tempSig = signature;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				previewPane.setSignature(tempSig);
			}
		});

	}

	public void setTemplate(Template template) {
		// Only the template's signature is passed on, and the update happens later through
		// setSignature.
		setSignature(template.getSignature());
	}

}
