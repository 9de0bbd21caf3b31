/*
 * Specializes the resource import for templates. A chosen file with the template extension is
 * imported directly as one template under the parent node. Any other chosen file is opened as a
 * zip through the inherited importResource, using an ImportTemplateDialog. refreshResource is
 * overridden to do nothing, so no services or views reload after a zip import.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.manager.resource.ImportResourceDialog;
import com.galvovex.ganging.manager.resource.ImportTemplateDialog;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.ui.actions.ImportTemplateFileAction;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

public class ImportTemplateAction extends ImportResourceAction {

	private static final long serialVersionUID = 6315351839797372598L;

	/**
	 * Folder node the templates are imported into; its type decides between the PREPSJDF path and
	 * the general template importer.
	 */
	private TemplateDirNode parentNode;

	public ImportTemplateAction(ServiceFactory serviceFactory,
			TemplateDirNode parentNode) {
		super(serviceFactory);
		this.parentNode = parentNode;
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		importTemplate(owner);
	}

	public void importTemplate(Window owner) {
		File srcFile = selectSourceFile(owner);
		if (srcFile == null) {
			return;
		}
		TemplateType type = serviceFactory.getTemplateService()
				.getTemplateType();
		// The match ignores case because the file name is lowercased first; the template type is
		// read from the template service on each call.
		if (srcFile.getName().toLowerCase().endsWith(type.getExtension())) {

			if (parentNode.getType() == TemplateType.PREPSJDF) {
				ImportTemplateFileAction.importPrepsJDF(owner, serviceFactory,
						parentNode, srcFile);
			} else {
				ImportTemplateFileAction importTemplateFileAction = new ImportTemplateFileAction(
						serviceFactory);
				importTemplateFileAction.importTemplateFile(owner, parentNode,
						srcFile);
			}
		} else {
			importResource(owner, srcFile);
		}
	}

	@Override
	public ImportResourceDialog createImportResourceDialog(Window owner) {
		ImportResourceDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new ImportTemplateDialog((Dialog) owner, serviceFactory);
		} else {
			dialog = new ImportTemplateDialog((Frame) owner, serviceFactory);
		}
		return dialog;
	}

	@Override
	protected File selectSourceFile(Window owner) {
		return ResourceManagerAction.selectTemplateFile(owner, serviceFactory);
	}

	@Override
	protected void refreshResource() {

	}

}
