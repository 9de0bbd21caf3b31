/*
 * Swing action labelled and tooltipped with R.COMMAND_UNFOLD that expands every node of the given
 * JXTreeTable when performed.
 */
package com.galvovex.common.swingx.treetable;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;

/**
 * 展开树行为
 */
public class TreeTableExpandAction extends AbstractAction
{
	private static final long serialVersionUID = 8348273980002125619L;
	private JXTreeTable       tree;
	
	/**
	 * 展开树
	 * 
	 * @param tree - 树
	 */
	public TreeTableExpandAction(JXTreeTable tree)
	{
		super.putValue(AbstractAction.NAME, R.COMMAND_UNFOLD);
		super.putValue(AbstractAction.SHORT_DESCRIPTION, R.COMMAND_UNFOLD);
		// Reuses the look-and-feel's collapsed-node icon for the button.
		super.putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("Tree.collapsedIcon"));
		
		this.tree = tree;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The tree passed to the constructor must be non-null here; the constructor does not check
		// it.
		tree.expandAll();
	}
}
