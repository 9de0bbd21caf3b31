/*
 * A Swing action that collapses every node of the given JTree through TreeUtil, shown with a fold
 * label, icon and tooltip.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.TreeUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * 全部折叠动作
 *
 */
public class TreeAllCollapseAction extends AbstractAction {

	private static final long serialVersionUID = 4373162482819444715L;
	
	private JTree tree;

    public TreeAllCollapseAction(JTree tree) {
    	this(tree, true);
    }

    public TreeAllCollapseAction(JTree tree, boolean showText) {
    	// With showText false, NAME stays unset, so a button built from this action shows only the
    	// icon, while the tooltip is set either way.
    	if (showText) {
    		putValue(NAME, R.COMMAND_FOLD);
    	}
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/collasp.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_FOLD);
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	TreeUtil.collapseAll(tree);
    }

}
