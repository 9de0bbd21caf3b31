/*
 * Shows a small preview of the template file currently selected in a file chooser. Any property
 * change reported to it rereads the chooser's selected file. When that file is an existing
 * template of the service's type, it loads the template and displays it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

public class TemplateFileChooserPreview extends TemplatePreviewView implements
		PropertyChangeListener {

	private static final long serialVersionUID = -5036867315727794430L;

	private JFileChooser fileChooser;
	private TemplateService templateService;

	public TemplateFileChooserPreview(JFileChooser fileChooser,
			ServiceFactory serviceFactory) {
		super(R.COMMAND_TEMPLATE_PREVIEW);
		this.fileChooser = fileChooser;
		this.templateService = serviceFactory.getTemplateService();
		setRenderingSetting(serviceFactory.getRenderingSettingService()
				.getTemplatePreviewRenderingSetting());
		setPreferredSize(new Dimension(200, 225));
		setViewHeaderVisible(false);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			File file = fileChooser.getSelectedFile();
			updateImage(file);
		} catch (IOException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void updateImage(File file) throws IOException {
		// The preview stays unchanged for no file, a directory, a missing file, or a name whose
		// lowercased form does not end with the template type's extension.
		if ((file == null || file.isDirectory())
				|| (!file.getName().toLowerCase()
						.endsWith(templateService.getTemplateType().getExtension()))
				|| !file.exists()) {
			return;
		}
		// try-with-resources closes the stream even when loading fails.
		try (FileInputStream in = new FileInputStream(file)) {
			Template template = templateService.loadTemplate(in);
			setTemplate(template);
			repaint();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
