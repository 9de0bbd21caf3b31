/*
 * Exports the selected template node to a file chosen by the user. The public static
 * exportTemplateFile does the work and needs only an owner window, a factory and a node. It asks
 * TemplateSaveHelper for a destination, reads the template through the TemplateService and writes
 * it. It then opens the containing folder, or shows an error if the save returns false.
 * updateState enables the action for a TemplateFileNode only when the service grants write
 * permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ExportTemplateFileAction extends AbstractNodeAction {

	private static final long serialVersionUID = 5512300673247288188L;

	private ServiceFactory serviceFactory;
	
	public ExportTemplateFileAction(ServiceFactory serviceFactory){
		putValue(Action.NAME, GANGING_TEMPLATE_EXPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/save.png"));
		this.serviceFactory = serviceFactory;		
	}

	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		TemplateFileNode tplFileNode = (TemplateFileNode)getTargetNode();
		exportTemplateFile(owner, serviceFactory, tplFileNode);
	}
	
	public static final void exportTemplateFile(Window owner, ServiceFactory serviceFactory, TemplateFileNode tplFileNode){
		// A null node, or a cancelled chooser that returns a null file, ends the call silently.
		if (tplFileNode == null){
			return;
		}
		// The node's name is offered as the default file name.
		File file = TemplateSaveHelper.selectSaveFile(owner,
				GANGING_TEMPLATE_EXPORT, GANGING_TEMPLATE_EXPORT, 
				tplFileNode.getName(), serviceFactory);
		if (file != null){
			TemplateService templateService = serviceFactory.getTemplateService();
			Template newTpl = templateService.getTemplate(tplFileNode);
			boolean r = templateService.save(file, newTpl);
			if (r){
				// The parent folder is opened only when save reports success.
				serviceFactory.getFileSystemService().openFile(file.getParent());
			} else {
				JOptionPane.showMessageDialog(owner, GANGING_TEMPLATE_SAVE_FAILED, 
						GANGING_TEMPLATE_EXPORT, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null && node instanceof TemplateFileNode;
		if (isEnabled){
			isEnabled = serviceFactory.getTemplateService()
				.getPermission().canWrite();
		}
		setEnabled(isEnabled);
	}
}
