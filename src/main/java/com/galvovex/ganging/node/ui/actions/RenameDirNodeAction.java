/*
 * Renames the selected node in the tree only, without touching any stored template. The user is
 * prompted until checkName accepts a non-blank name that no same-class sibling already shows, and
 * then node.rename is called. updateState enables the action for a node with a parent when the
 * template service from the ServiceFactory grants write permission.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 重命名目录节点
 */
public class RenameDirNodeAction extends AbstractNodeAction {

    private static final long serialVersionUID = -4567742856759203159L;

    private ServiceFactory serviceFactory;

    public RenameDirNodeAction(ServiceFactory serviceFactory) {
        super();
        putValue(Action.NAME, WORD_RENAME);
        putValue(Action.SHORT_DESCRIPTION, (String) getValue(Action.NAME));
        putValue(Action.SMALL_ICON, ResourceLoader
            .getImageIcon("/images/ganging/rename16.png"));
        this.serviceFactory = serviceFactory;
    }

    public void actionPerformed(ActionEvent e) {
        AbstractNode node = getTargetNode();
        if (node == null) {
            return;
        }
        Window win = UIUtil.windowForEvent(e);
        String oldName = node.getDisplayName();
        String tip = GANGING_INPUTNAME;
        tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node)) + ":";
        int maxwidth;
        // Template file nodes pass a limit of 100 to inputName; all others pass 30.
        if(node instanceof TemplateFileNode){
            maxwidth=100;
        }
        else{
            maxwidth=30;
        }
        String newName;
        // Re-prompts with the old name after each rejection. Cancelling, or keeping the current
        // display name, exits with no change.
        do {
            newName = UIUtil.inputName(win, tip, WORD_RENAME, oldName, maxwidth);
            if (newName == null || newName.equals(node.getDisplayName())) {
                return;
            }

        } while (!checkName(newName,win));
        try {
            node.rename(newName);
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            // When the exception carries no message, toString supplies the text, so the dialog
            // still shows the exception class.
            String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            JOptionPane.showMessageDialog(win, msg, WORD_RENAME, JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * 校验命名约束
     */
    private boolean checkName(String name, Component comp) {
        AbstractNode targetNode = getTargetNode();
        // Input that is only whitespace trims to empty and is refused.
        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT,
                WORD_RENAME, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Relies on the node having a parent, which updateState requires before enabling the
        // action.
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
        // A missing node or a root node keeps the action disabled; otherwise the template
        // service's write permission decides.
        if (node != null && node.getParent() != null) {
            isEnabled=true;
            isEnabled = serviceFactory.getTemplateService().getPermission().canWrite();
        }
        setEnabled(isEnabled);
        String name = WORD_RENAME;
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
    }
}
