/*
 * A Swing action that expands the given JTree from its currently selected path through TreeUtil,
 * shown with an unfold label, icon and tooltip.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.TreeUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 展开动作
 *
 */
public class TreeExpandAction extends AbstractAction {

	private static final long serialVersionUID = 6004962556739210864L;
	
	private JTree tree;

    public TreeExpandAction(JTree tree) {
    	this(tree, true);
    }

    public TreeExpandAction(JTree tree, boolean showText) {
    	// With showText false, NAME stays unset, so a button built from this action shows only the
    	// icon; the tooltip is set either way.
    	if (showText) {
    		putValue(NAME, R.COMMAND_UNFOLD);
    	}
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/expand.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_UNFOLD);
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The selection path is taken at the moment the action fires, so each use works from the
        // node selected then.
        TreePath selectPath = tree.getSelectionPath();
		TreeUtil.expandAll(tree, selectPath, true);
    }

}
