/*
 * Deletes tree nodes after the user confirms, first cleaning up each node's backing data through
 * the matching service. actionPerformed acts on the whole targetNodes selection. Template files
 * are removed from the template service and closed in the workspace, and smart mark files are
 * removed from the smart mark service. Directories are walked recursively. Only then is each node
 * detached from its parent. deleteTemplateFileNodes is a static variant for template files only.
 * updateState picks the delete permission of the service that matches the node type.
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
	 * Supplies the template and smart mark services and the workspace content that templates are
	 * closed in.
	 */
	private GangingContext gangingContext;

    public RemoveNodeAction(GangingContext gangingContext) {
        super();
        putValue(Action.NAME, COMMAND_DEL);
        putValue(Action.SHORT_DESCRIPTION, (String) getValue(Action.NAME));
        putValue(Action.SMALL_ICON, ResourceLoader
            .getImageIcon("/images/common/remove.png"));
        this.gangingContext = gangingContext;
    }
    
    /** 
     * 删除模板文件节点
     */
    public static final void deleteTemplateFileNodes(
            Window owner,TemplateService ts,TemplateFileNode... targetNodes){
        // A null or empty array returns without showing any dialog.
        if (targetNodes == null || targetNodes.length == 0) {
            return;
        }
        
        String message;
        // For one node, %1 becomes its type name. For three nodes, %1 becomes 3 and %2 the first
        // node's type name, so a mixed selection is described by its first node.
        if (targetNodes.length == 1) {
            message = GANGING_DEL_TIP1;
            message = message.replaceFirst("%1", AbstractNode
                .getTypeName(targetNodes[0]));
        }
        else {
            message = GANGING_DEL_TIP2;
            message = message.replaceFirst("%1", String
                .valueOf(targetNodes.length));
            message = message.replaceFirst("%2", AbstractNode
                .getTypeName(targetNodes[0]));
        }
        
        int result = JOptionPane.showConfirmDialog(owner, message, COMMAND_DEL,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        
        // Each node is handled separately: a failure is reported, and the loop continues with the
        // next node.
        if (result == JOptionPane.OK_OPTION) {
            for (TemplateFileNode node : targetNodes) {
                try {
                    // The template is removed through the service before the node leaves the tree.
                    // If removal throws, the node stays under its parent.
                    ts.removeTemplate(node);
                    AbstractNode parentNode = (AbstractNode) node.getParent();
                    parentNode.removeNode(node);
                }
                catch (RuntimeException ex) {
                    ex.printStackTrace();
                    String tip = GANGING_DEL_FAIL;
                    // quoteReplacement makes '$' or '\' in a node name appear literally instead of
                    // being read by replaceFirst as a group reference.
                    tip = tip.replaceFirst("%1", Matcher.quoteReplacement(node.getNameWithoutExt()));
                    JOptionPane.showMessageDialog(owner, tip, COMMAND_DEL,
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        // Acts on every node in targetNodes; an absent or empty selection does nothing.
        if (targetNodes == null || targetNodes.length == 0) {
            return;
        }

        Window win = UIUtil.windowForEvent(e);

        String message;
        if (targetNodes.length == 1) {
            message = GANGING_DEL_TIP1;
            message = message.replaceFirst("%1", AbstractNode
                .getTypeName(targetNodes[0]));
        }
        else {
            message = GANGING_DEL_TIP2;
            message = message.replaceFirst("%1", String
                .valueOf(targetNodes.length));
            message = message.replaceFirst("%2", AbstractNode
                .getTypeName(targetNodes[0]));
        }

        int result = JOptionPane.showConfirmDialog(win, message, COMMAND_DEL,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.OK_OPTION) {
            // Template nodes are closed and removed from the template service, and smart mark
            // nodes are removed from theirs. Any other node type only leaves the tree.
            for (AbstractNode node : targetNodes) {
                try {
                    //如果是模板文件或目录
                    if (node instanceof TemplateFileNode
                        || node instanceof TemplateDirNode) {
                        closeNodeInWorkspaceContent(node);
                    }
                    //如果是智能标记文件或目录
                    else if (node instanceof SmartMarkFileNode||
                    		node instanceof SmartMarkDirNode) {
                    	removeSmartMarkNode(node);
					}
                    // Tree removal happens after the service work, so a service exception leaves
                    // this node in place and shows the error.
                    AbstractNode parentNode = (AbstractNode) node.getParent();
                    parentNode.removeNode(node);
                }
                catch (RuntimeException ex) {
                    ex.printStackTrace();
                    String tip = GANGING_DEL_FAIL;
                    tip = tip.replaceFirst("%1", Matcher.quoteReplacement(node.getNameWithoutExt()));
                    JOptionPane.showMessageDialog(win, tip, COMMAND_DEL,
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    /**
     * 在编辑核心中关闭节点窗口
     */
    private void closeNodeInWorkspaceContent(AbstractNode node) {
        // The template is fetched before removeTemplate so the same object can still be handed to
        // the workspace's close.
        if (node instanceof TemplateFileNode) {
            ServiceFactory serviceFactory = gangingContext.getServiceFactory();
            TemplateService templateService = serviceFactory
                .getTemplateService();
            TemplateFileNode tplFileNode = (TemplateFileNode) node;
            Template template = templateService.getTemplate(tplFileNode);
            templateService.removeTemplate(tplFileNode);
            gangingContext.getWorkspaceContent().close(template);
        }
        else if (node instanceof TemplateDirNode) {
            // The directory itself is not passed to the service. Its children are visited
            // recursively: file children are removed and closed, nested directories are walked,
            // and other types are skipped.
            TemplateDirNode templateDirNode = (TemplateDirNode) node;
            int count = templateDirNode.getChildCount();
            for (int i = 0; i < count; i++) {
                AbstractNode child = templateDirNode.getChild(i);
                closeNodeInWorkspaceContent(child);
            }
        }
    }
    /**
     *删除智能标记节点
     */
    private void removeSmartMarkNode(AbstractNode node) {
    	// Mirrors closeNodeInWorkspaceContent: files go to the smart mark service, directories
    	// recurse through their children, and other node types are ignored.
    	if (node instanceof SmartMarkFileNode) {
    		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
    		SmartMarkService smartMarkService = serviceFactory.getSmartMarkService();
    		SmartMarkFileNode smNode = (SmartMarkFileNode) node;
    		smartMarkService.remove(smNode);
    	}else if (node instanceof SmartMarkDirNode) {
    		SmartMarkDirNode dirNode = (SmartMarkDirNode) node;
    		int count = dirNode.getChildCount();
    		for(int i = 0; i < count; i++){
    			AbstractNode child = dirNode.getChild(i);
    			removeSmartMarkNode(child);
    		}
    	}
    	
    }

    public void updateState() {
        AbstractNode node = getTargetNode();
        boolean isEnabled = false;
        // A missing node or a node without a parent keeps the action disabled. Template nodes need
        // the template service's delete permission and smart mark nodes the smart mark service's.
        // Any other node type with a parent is enabled.
        if (node != null && node.getParent() != null) {
            isEnabled=true;
            if (node instanceof TemplateFileNode
                || node instanceof TemplateDirNode) {
                isEnabled = gangingContext.getServiceFactory()
                    .getTemplateService().getPermission().canDelete();
            } else if(node instanceof SmartMarkFileNode
                || node instanceof SmartMarkDirNode){
            	isEnabled = gangingContext.getServiceFactory()
                	.getSmartMarkService().getPermission().canDelete();
            }
        }
        setEnabled(isEnabled);
        String name = COMMAND_DEL;
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
    }
}
