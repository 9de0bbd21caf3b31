/*
 * Deletes the selected tree nodes after confirmation and also closes each removed template in the
 * workspace content held by the shared GangingContext. actionPerformed sends template nodes
 * through closeNodeInWorkspaceContent and smart-mark nodes through removeSmartMarkNode, both of
 * which recurse through directories, and then detaches each selected node from its parent. The
 * static deleteTemplateFileNodes runs the same confirm-and-delete flow for template files from a
 * caller's window and service, with no workspace close. updateState gates the action on the target
 * having a parent and on the matching service's delete permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RemoveNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = 9158277393029461498L;
	
	/**
	 * Supplies the service factory and the workspace content, which are looked up on each use
	 * rather than stored here.
	 */
	private GangingContext gangingContext;
	
	public RemoveNodeAction(GangingContext gangingContext) {
		putValue(Action.NAME, COMMAND_DEL);
		putValue(Action.SHORT_DESCRIPTION, (String)getValue(Action.NAME));
		
		putValue(Action.SMALL_ICON, 
				ResourceLoader.getImageIcon("/images/common/remove.png"));
		
		this.gangingContext = gangingContext;
	}
	
	/**
	 * Needs no action instance. Each node is removed from the service and then detached from its
	 * parent; a failure on one node shows an error and the loop continues with the rest.
	 */
	public static final void deleteTemplateFileNodes(Window owner, TemplateService templateService, TemplateFileNode... targetNodes) {
		if(targetNodes == null || targetNodes.length == 0)
			return;

		String message;
		int r;
		if(targetNodes.length == 1) {
			message = GANGING_DEL_TIP1;
			// For example, two nodes put "2" into %1 and the first node's type name into %2.
			message = message.replaceFirst("%1", AbstractNode.getTypeName(targetNodes[0]));
		} else {
			message = GANGING_DEL_TIP2;
			message = message.replaceFirst("%1", String.valueOf(targetNodes.length));
			message = message.replaceFirst("%2", AbstractNode.getTypeName(targetNodes[0]));
		}

		r = JOptionPane.showConfirmDialog(owner, message, COMMAND_DEL, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(r == JOptionPane.OK_OPTION) {
			for(TemplateFileNode node : targetNodes) {
				try {
					templateService.removeTemplate(node);
					AbstractNode parent = (AbstractNode)node.getParent();
					parent.removeNode(node);
				} catch(RuntimeException ex) {
					ex.printStackTrace();
					String tip = GANGING_DEL_FAIL;
					tip = tip.replaceFirst("%1", node.getNameWithoutExt());
					JOptionPane.showMessageDialog(owner, tip, COMMAND_DEL, JOptionPane.ERROR_MESSAGE); 
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) { 
		if(targetNodes == null || targetNodes.length == 0)
			return;
		
		Window win = UIUtil.windowForEvent(e);

		String message;
		int r;
		if(targetNodes.length == 1) {
			message = GANGING_DEL_TIP1;
			message = message.replaceFirst("%1", AbstractNode.getTypeName(targetNodes[0]));
		} else {
			message = GANGING_DEL_TIP2;
			message = message.replaceFirst("%1", String.valueOf(targetNodes.length));
			message = message.replaceFirst("%2", AbstractNode.getTypeName(targetNodes[0]));
		}

		r = JOptionPane.showConfirmDialog(win, message, COMMAND_DEL, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(r == JOptionPane.OK_OPTION) {
			for(AbstractNode node : targetNodes) {
				try {
					if(node instanceof TemplateFileNode || node instanceof TemplateDirNode) {
						// Template nodes take the path that also closes them in the workspace,
						// which deleteTemplateFileNodes does not do.
						closeNodeInWorkspaceContent(node);
					} else if(node instanceof SmartMarkFileNode || node instanceof SmartMarkDirNode) {
						removeSmartMarkNode(node);
					}
					
					// Reached only when the service step did not throw; a RuntimeException skips
					// the detach and leaves the node in the tree.
					AbstractNode parent = (AbstractNode)node.getParent();
					parent.removeNode(node);
				} catch(RuntimeException ex) {
					ex.printStackTrace();
					String tip = GANGING_DEL_FAIL;
					tip = tip.replaceFirst("%1", Matcher.quoteReplacement(node.getNameWithoutExt()));
					JOptionPane.showMessageDialog(win, tip, COMMAND_DEL, JOptionPane.ERROR_MESSAGE); 
				}
			}
		}
	}
	
	private void closeNodeInWorkspaceContent(AbstractNode node) {
		if(node instanceof TemplateFileNode) {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			TemplateService templateService = serviceFactory.getTemplateService();
			TemplateFileNode tplFileNode = (TemplateFileNode)node;
			// The template is read before removeTemplate runs, and that same object is then handed
			// to close.
			Template template = templateService.getTemplate(tplFileNode);
			templateService.removeTemplate(tplFileNode);
			
			// Runs only if removeTemplate returned normally. An exception here reaches the catch
			// in actionPerformed after the service removal has already happened.
			gangingContext.getWorkspaceContent().close(template);
		} else if(node instanceof TemplateDirNode) {
			TemplateDirNode templateDirNode = (TemplateDirNode)node;
			int n = templateDirNode.getChildCount();
			// Each child is dispatched by its type, so nested directories recurse and children
			// that are not template nodes are skipped.
			for(int i = 0; i < n; ++i) {
				AbstractNode child = templateDirNode.getChild(i);
				closeNodeInWorkspaceContent(child);
			}			
		}
	}
	
	private void removeSmartMarkNode(AbstractNode node) {
		if(node instanceof SmartMarkFileNode) {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
			SmartMarkFileNode smNode = (SmartMarkFileNode)node;
			smartMarkService.remove(smNode);
		} else if(node instanceof SmartMarkDirNode) {
			SmartMarkDirNode dirNode = (SmartMarkDirNode)node;
			int n = dirNode.getChildCount();
			for(int i = 0; i < n; ++i) {
				AbstractNode child = dirNode.getChild(i);
				removeSmartMarkNode(child);
			}			
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		// A target without a parent stays disabled. Node types other than template and smart-mark
		// need no permission.
		boolean isEnabled = node != null && node.getParent() != null;
		
		if(isEnabled) {
			if(node instanceof TemplateFileNode || node instanceof TemplateDirNode) {
				isEnabled = gangingContext.getServiceFactory().getTemplateService().getPermission().canDelete();
			} else if(node instanceof SmartMarkFileNode || node instanceof SmartMarkDirNode) {
				isEnabled = gangingContext.getServiceFactory().getSmartMarkService().getPermission().canDelete();
			}
		}
		
		this.setEnabled(isEnabled);
		String name = COMMAND_DEL;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}
	
}
