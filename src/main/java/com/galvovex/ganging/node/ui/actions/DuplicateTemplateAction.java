/*
 * Copies a template file. It loads the template through the template service, renames it, and
 * saves it under a new file node beside the original. The new node is then added to that
 * directory.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * DuplicateTemplateAction.java
 */
public class DuplicateTemplateAction extends DuplicateNodeAction {
	private static final long serialVersionUID = 2394682888265037386L;
	
	public DuplicateTemplateAction(GangingContext gangingContext) {
		super(gangingContext);
	}

	@Override
	protected AbstractNode duplicateNode(Component comp, AbstractNode node, String newName) {
		// Reads targetNodes[0], the same node that getTargetNode passed in, so this relies on
		// exactly one target.
		TemplateFileNode targetNode =(TemplateFileNode) this.targetNodes[0];
		TemplateService tplService = gangingContext.getServiceFactory().getTemplateService();
		Template duplicatedTpl = tplService.getTemplate(targetNode, true);
		// When loading returns null, a copy-failed message naming the type is shown and no node is
		// created.
		if(duplicatedTpl==null){
			String tip = GANGING_COPYFAILED;
			tip = tip.replaceFirst("%1", AbstractNode
					.getTypeName(targetNode));
			JOptionPane.showMessageDialog(comp, tip,MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			return null;
		}
		duplicatedTpl.setName(newName);
		TemplateDirNode dirNode =(TemplateDirNode)  node.getParent();
		TemplateFileNode newNode = new TemplateFileNode(dirNode, newName);
		// Saving happens before the node is added, so the tree gains the node only after save
		// returns.
		tplService.save(newNode, duplicatedTpl);
		dirNode.addNode(newNode);
		return newNode;
	}
	
	public void updateState(){
		AbstractNode node = getTargetNode();
		// Narrows the base rule to template file nodes only.
		boolean isEnabled = node != null && node instanceof TemplateFileNode;
		if(isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService().getPermission().canDelete();
		this.setEnabled(isEnabled);
	}

}
