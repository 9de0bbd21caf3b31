/*
 * Renames the selected node and keeps the stored object's name in step with the node's name. Typed
 * text is normalized by stringProcess before it is checked and applied. The normalized name is
 * checked for duplicates by checkName, then set on the node. After that the SmartMark or Template
 * stored behind the node is reloaded, renamed and saved, and for templates the workspace is also
 * updated. updateState enables the action only for a node with a parent, when the template service
 * permission allows writing.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class RenameNodeAction extends AbstractNodeAction {
    private static final long serialVersionUID = 8140451202912931873L;
    private GangingContext gangingContext;

    public RenameNodeAction(GangingContext gangingContext) {
        putValue(NAME, WORD_RENAME);
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename24.png"));
        this.gangingContext = gangingContext;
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
        int maxwidth = (node instanceof TemplateFileNode) ? 100 : 60;
        String newName = null;
        do {
            newName = UIUtil.inputName(win, tip, WORD_RENAME, oldName, maxwidth);
            // Cancel, a name that normalizes to empty such as "...", or one equal to the current
            // name after normalization ends the action. For example, "Sheet1. " on a node named
            // "Sheet1" leaves it unchanged.
            if ((null == newName) || ("".equals(stringProcess(newName)))
                    || stringProcess(newName).equals(node.getDisplayName())) {
                return;
            }
        } while (!checkName(stringProcess(newName), win));

        try {
            // 去掉首尾空格及末尾的"."号
            newName = stringProcess(newName);
            // The node is renamed before the stored object. If a later save throws, the node keeps
            // its new name while the dialog still reports failure.
            node.rename(newName);
            //判断修改名字的节点是否为智能水印
            if(node instanceof SmartMarkFileNode){
                SmartMarkService smartMarkService = gangingContext.getServiceFactory().getSmartMarkService();
                SmartMark smartMark = smartMarkService.get((SmartMarkFileNode)node);
                smartMark.setName(newName.trim());
                smartMarkService.save((SmartMarkFileNode)node, smartMark);
            }
            // The template is saved under its new name, then the workspace is given the updated
            // instance to show it.
            if(node instanceof TemplateFileNode){/*用户修改了节点名称，模板需要对模板名称进行更新*/
                TemplateService templateService = gangingContext.getServiceFactory().getTemplateService();
                Template template = templateService.getTemplate((TemplateFileNode)node);
                template.setName(newName);
                templateService.save((TemplateFileNode)node,template);
                gangingContext.getWorkspaceContent().update(template);
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            tip = GANGING_RENAME_FAIL;
            // The failure message names the old name, the one the user last saw.
            tip = tip.replaceFirst("%1", oldName);
            JOptionPane.showMessageDialog(win, tip, WORD_RENAME, JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * 去掉字符串开头和结尾的空格，并且去掉末尾所有的"."号
     */
    private String stringProcess(String newName) {
        // 去掉字符串首尾的空格
        newName = newName.trim();

        // Worked example: " report.. " trims to "report..", loses one dot to "report.", then
        // another to "report". Spaces exposed between dots are trimmed on each pass, so "a . ."
        // becomes "a".
        while (newName.endsWith(".")) {
            // 去掉末尾的"."号
            newName = newName.substring(0, newName.length() - 1);
            // 去掉"."号的同时去掉字符串首尾的空格
            newName = newName.trim();
        }

        return newName;
    }

    /**
     * 查找是否存在同名文件
     *
     * @param name 要查找的名字
     */
    private boolean checkName(String name, Component comp) {
        AbstractNode targetNode = getTargetNode();

        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, GANGING_NAME_EMPTYALERT, WORD_RENAME, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Only siblings of exactly the target's class count as duplicates. The parent is non-null
        // whenever updateState has enabled the action.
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
        // Root nodes have no parent and so cannot be renamed.
        boolean isEnabled = node != null && node.getParent() != null;
        if (isEnabled) { // 如果有目标节点，判断目标节点上用户是否有编辑权限，只有有编辑权限，才允许重命名
            // Smart mark nodes are gated by the same template-service write permission as
            // templates.
            isEnabled = gangingContext.getServiceFactory().getTemplateService().getPermission().canWrite();
        }
        setEnabled(isEnabled);
        String name = WORD_RENAME;
        putValue(NAME, name);
        putValue(SHORT_DESCRIPTION, name);
    }

}
