/*
 * Lets the user pick template files and empty template folders in an ExportTemplateDialog. On OK,
 * it exports them into a zip chosen through the export file chooser by calling
 * ExportResourceAction.exportResource; media, stock and smart mark sets are passed as null, so
 * those kinds are skipped.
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
import javax.swing.Action;
import javax.swing.JFileChooser;

public class ExportTemplateAction extends AbstractAction {

	private static final long serialVersionUID = 6321425939756239594L;

	private ServiceFactory serviceFactory;

	public ExportTemplateAction(ServiceFactory serviceFactory) {
		putValue(Action.NAME, R.COMMAND_EXPORT);// Menu Text
		putValue(SHORT_DESCRIPTION, getValue(Action.NAME));// ToolTip

		this.serviceFactory = serviceFactory;
	}

	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);

		this.exportTemplate(owner);
	}

	/**
	 * Public so it can be called with an owner window directly, without an ActionEvent. Cancelling
	 * the dialog exports nothing.
	 */
	public void exportTemplate(Window owner) {
		ExportTemplateDialog resourceManager = this
				.createImportResourceDialog(owner);
		resourceManager.showMe();

		if (resourceManager.isOkPressed()) {
			Set<TemplateFileNode> selectedTplFileSet = resourceManager
					.getSelectedTemplateFileSet();
			Set<TemplateDirNode> selectedTplDirSet = resourceManager
					.getSelectedTemplateEmptyDirSet();

			// The export-specific chooser is used here, unlike the default chooser in
			// ExportResourceAction.actionPerformed.
			JFileChooser fc = ResourceManagerAction
					.createExportFileChooser(serviceFactory);
			ExportResourceAction.exportResource(owner, serviceFactory, fc,
					null, // mediaFile
					null, // stockFile
					selectedTplFileSet,
					selectedTplDirSet,
					null, 
					null
					);
		}
	}

	/**
	 * Builds the dialog with owner as its parent: passed as a Dialog when it is one, otherwise
	 * cast to Frame.
	 */
	private ExportTemplateDialog createImportResourceDialog(Window owner) {
		ExportTemplateDialog dialog;

		if (owner instanceof Dialog) {
			dialog = new ExportTemplateDialog(
					(Dialog) owner,
					serviceFactory);
		} else {
			dialog = new ExportTemplateDialog(
					(Frame) owner,
					serviceFactory);
		}
		return dialog;
	}
}
