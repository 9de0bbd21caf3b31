/*
 * Renames the selected tree node, prompting until the name passes checkName. For template file
 * nodes it also writes the new name into the stored template and passes the updated template to
 * the workspace content. updateState enables the action only for a node that has a parent, and
 * only when the template service's permission allows writing.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 重命名节点，模板文件节点同时更新模板名称
 */
public class RenameNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = 8140451202912931873L;

	/**
	 * Supplies the template service and the workspace content, both for renaming template files
	 * and for the permission check in updateState.
	 */
	private GangingContext gangingContext;

    public RenameNodeAction(GangingContext gangingContext) {
        super();
        putValue(Action.NAME, WORD_RENAME);
        putValue(Action.SHORT_DESCRIPTION, (String) getValue(Action.NAME));
        putValue(Action.SMALL_ICON, ResourceLoader
            .getImageIcon("/images/ganging/rename24.png"));
        this.gangingContext=gangingContext;
    }

    public void actionPerformed(ActionEvent e) {
        AbstractNode node = getTargetNode();
        if (node == null) {
            return;
        }
        Window win = UIUtil.windowForEvent(e);
        // Prefills every prompt, including prompts that follow a rejected name, and names the node
        // in the failure message.
        String oldName = node.getDisplayName();
        String tip = GANGING_INPUTNAME;
        tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node)) + ":";
        int maxwidth;
        // Template file nodes pass a limit of 100 to inputName; every other node type passes 30.
        if(node instanceof TemplateFileNode){
            maxwidth=100;
        }
        else{
            maxwidth=30;
        }
        String newName;
        // Repeats until checkName accepts the name. A cancelled prompt (null) or a name equal to
        // the current display name returns without renaming.
        do {
            newName = UIUtil.inputName(win, tip, WORD_RENAME, oldName, maxwidth);
            if (newName == null || newName.equals(node.getDisplayName())) {
                return;
            }

        } while (!checkName(newName,win));
        try {
            node.rename(newName);
            // The template's name is set and saved only after the tree node has been renamed, and
            // then the workspace receives the updated template.
            if(node instanceof TemplateFileNode){
            	ServiceFactory serviceFactory = gangingContext.getServiceFactory();
            	TemplateService templateService = serviceFactory.getTemplateService();
            	
            	Template template = templateService.getTemplate((TemplateFileNode)node);
            	template.setName(newName);
            	templateService.save((TemplateFileNode)node, template);
                gangingContext.getWorkspaceContent().update(template);
            }
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            tip = GANGING_RENAME_FAIL;
            tip = tip.replaceFirst("%1", oldName);
            JOptionPane
                .showMessageDialog(win, tip, WORD_RENAME, JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * 校验命名约束
     */
    private boolean checkName(String name, Component comp) {
        // The duplicate check asks the node's parent, so it needs one; updateState enables the
        // action only when a parent exists.
        AbstractNode targetNode = getTargetNode();
        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT,
                WORD_RENAME, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A non-null result means a sibling of the same node class already shows this name.
        if (targetNode.getParent().
                    checkChildDisplayName(name, targetNode.getClass()) != null) {
            String tip = GANGING_SAME_ALERT;
            tip = tip.replaceFirst("%1", AbstractNode.getTypeName(targetNode));
            JOptionPane.showMessageDialog(comp, tip, WORD_RENAME,
                JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
    

    public void updateState() {
        AbstractNode node = getTargetNode();
        boolean isEnabled = false;
        if (node != null && node.getParent() != null) {
            isEnabled=true;
            isEnabled = gangingContext.getServiceFactory().getTemplateService().getPermission().canWrite();
        }
        setEnabled(isEnabled);
        String name = WORD_RENAME;
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
    }
}
