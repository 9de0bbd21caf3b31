/*
 * Renames the selected tree node through an input dialog. actionPerformed keeps asking until
 * checkName accepts the name, meaning it is not blank and no sibling of the same class already
 * shows it, and then calls rename on the node. updateState enables the action only for a node that
 * has a parent, when the template service's permission allows writing.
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

import javax.swing.JOptionPane;

public class RenameDirNodeAction extends AbstractNodeAction {
    private static final long serialVersionUID = -4567742856759203159L;
    private ServiceFactory serviceFactory;

    public RenameDirNodeAction(ServiceFactory serviceFactory) {
        putValue(NAME, WORD_RENAME);
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename16.png"));
        this.serviceFactory = serviceFactory;
    }

    public void actionPerformed(ActionEvent e) {
        AbstractNode node = this.getTargetNode();
        if (node == null) {
            return;
        }

        Window win = UIUtil.windowForEvent(e);
        String oldName = node.getDisplayName();
        String tip = GANGING_INPUTNAME;
        tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node));
        tip += ":";
        // Template file nodes get a 100-wide input field, all other nodes get 60.
        int maxwidth = (node instanceof TemplateFileNode) ? 100 : 60;
        String newName = null;
        // Each rejected name reopens the dialog preset with the original name, not the rejected
        // text. A null result or an unchanged name ends the action without renaming.
        do {
            newName = UIUtil.inputName(win, tip, WORD_RENAME, oldName, maxwidth);
            if (newName == null || newName.equals(node.getDisplayName())) return;
        } while (!checkName(newName, win));
        try {
            node.rename(newName);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            String msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
            JOptionPane.showMessageDialog(win, msg, WORD_RENAME, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 查找是否存在同名文件
     *
     * @param name 要查找的名字
     */
    private boolean checkName(String name, Component comp) {
        AbstractNode targetNode = getTargetNode();

        // Only this check trims. The name passed to rename keeps any leading or trailing spaces
        // the user typed.
        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT, WORD_RENAME, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // A conflict counts only among siblings of exactly the target's class. getParent must be
        // non-null here, which updateState requires before enabling.
        if (targetNode.getParent().checkChildDisplayName(name, targetNode.getClass()) != null) {
            String tip = GANGING_SAME_ALERT;
            tip = tip.replaceFirst("%1", AbstractNode.getTypeName(targetNode));
            JOptionPane.showMessageDialog(comp, tip, WORD_RENAME, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    public void updateState() {
        AbstractNode node = getTargetNode();
        // A node without a parent, such as the tree root, can never be renamed.
        boolean isEnabled = node != null && node.getParent() != null;
        if (isEnabled) { // 如果有目标节点，判断目标节点上用户是否有编辑权限，只有有编辑权限，才允许重命名
            isEnabled = serviceFactory.getTemplateService().getPermission().canWrite();
        }
        setEnabled(isEnabled);
        String name = WORD_RENAME;
        putValue(NAME, name);
        putValue(SHORT_DESCRIPTION, name);
    }

}
