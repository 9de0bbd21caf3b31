/*
 * Tree node that wraps one GangingToolBar and delegates every IToolBarControlable call to it.
 * Visibility therefore lives in the toolbar itself, and the node keeps no state of its own.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class ToolbarTreeNode extends DefaultMutableTreeNode implements IToolBarControlable {
	private GangingToolBar toolBar;
	
	public ToolbarTreeNode(GangingToolBar toolBar){
		this.toolBar = toolBar;
		this.setUserObject(toolBar);
	}
	
	/**
	 * The tree can use this to show the toolbar's name instead of the user object's own string
	 * form.
	 */
	@Override
	public String toString() {
		return toolBar.getName();
	}


	@ImplementsInterface
	public Icon getIcon() {
		return toolBar.getIcon();
	}

	@ImplementsInterface
	public String getKey() {
		return toolBar.getKey();
	}

	@ImplementsInterface
	public String getName() {
		return toolBar.getName();
	}

	public boolean isVisible() {
		return toolBar.isVisible();
	}

	public void setVisible(boolean b) {
		toolBar.setVisible(b);
	}
}
