/*
 * Exports only templates. It shows a selection dialog and, once the user confirms, passes the
 * chosen template files and empty template folders to ExportResourceAction.exportResource. Null is
 * passed for the media, stock and smart-mark sets, so those kinds are skipped.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.manager.resource.ExportTemplateDialog;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class ExportTemplateAction extends AbstractAction {
	private static final long serialVersionUID = 6321425939756239594L;
	private ServiceFactory serviceFactory;
	public ExportTemplateAction(ServiceFactory serviceFactory) {
		this.putValue(NAME, R.COMMAND_EXPORT);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		this.serviceFactory = serviceFactory;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		exportTemplate(owner);
	}

	public void exportTemplate(Window owner) {
		ExportTemplateDialog resourceManager = createImportResourceDialog(owner);
		resourceManager.showMe();
		// Closing or cancelling the dialog exports nothing.
		if (resourceManager.isOkPressed()) {
			Set<TemplateFileNode> selectedTplFileSet = resourceManager.getSelectedTemplateFileSet();
			Set<TemplateDirNode> selectedTplDirSet = resourceManager.getSelectedTemplateEmptyDirSet();
			// Uses the export chooser, not the default chooser that ExportResourceAction uses.
			JFileChooser fc = ResourceManagerAction.createExportFileChooser(this.serviceFactory);
			ExportResourceAction.exportResource(owner, serviceFactory, fc, null,
					null, selectedTplFileSet,selectedTplDirSet,
					null, null);
		}
	}

	/**
	 * Any owner that is not a Dialog is cast to Frame, so the owner must be one of the two.
	 */
	private ExportTemplateDialog createImportResourceDialog(Window owner) {
		ExportTemplateDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new ExportTemplateDialog((Dialog) owner, this.serviceFactory);
		} else {
			dialog = new ExportTemplateDialog((Frame) owner, this.serviceFactory);
		}
		return dialog;
	}
	
}
