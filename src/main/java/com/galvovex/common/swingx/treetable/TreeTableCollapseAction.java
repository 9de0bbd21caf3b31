/*
 * Swing action labelled and tooltipped with R.COMMAND_FOLD that collapses every node of the given
 * JXTreeTable when performed.
 */
package com.galvovex.common.swingx.treetable;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;

/**
 * 折叠树行为
 */
public class TreeTableCollapseAction extends AbstractAction
{
	private static final long serialVersionUID = 2517246697337435967L;
	private JXTreeTable       tree;
	
	/**
	 * 折叠树
	 * 
	 * @param tree - 树
	 */
	public TreeTableCollapseAction(JXTreeTable tree)
	{
		super.putValue(AbstractAction.NAME, R.COMMAND_FOLD);
		super.putValue(AbstractAction.SHORT_DESCRIPTION, R.COMMAND_FOLD);
		// Reuses the look-and-feel's expanded-node icon for the button.
		super.putValue(AbstractAction.SMALL_ICON, UIManager.getIcon("Tree.expandedIcon"));
		
		this.tree = tree;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The tree passed to the constructor must be non-null here; the constructor does not check
		// it.
		tree.collapseAll();
	}
}
