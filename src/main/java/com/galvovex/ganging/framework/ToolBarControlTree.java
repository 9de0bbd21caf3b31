/*
 * Shows toolbars and their action-bearing buttons as a two-level checkbox tree and maps each
 * checkbox to the visibility of an IToolBarControlable node. createTreeModel builds the model.
 * getSelectionState derives each checkbox state recursively from the nodes' visibility.
 * setValueSelected pushes a click down to all children and then adjusts the parent.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.common.checkboxtree.CheckBoxTree;
import com.galvovex.ganging.common.checkboxtree.SelectionState;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * 工具栏自定制树列表
 */
public class ToolBarControlTree extends CheckBoxTree {

	private static final long serialVersionUID = 5700031849813562294L;

	/** 工具栏配置文件节点 */
	public static final String PREFERENCES_NODE = "Toolbar";

	/** 默认配置项名称 */
	public static final String PREFERENCES_DEFAULT = "Default";

	/** 根节点名称 */
	public static final String ROOT_PATH = "toolbarscontrolpath";

	public ToolBarControlTree(List<GangingToolBar> toolBars) {
		super(createTreeModel(toolBars));
		setCellRenderer(new ToolbarTreeCellRenderer());
	}

	/**
	 * 创建表示按钮的树模型
	 *
	 * @return 创建表示按钮的树模型
	 */
	public static TreeModel createTreeModel(List<GangingToolBar> toolBars){
		// The root is a plain node holding a string. Each toolbar becomes a ToolbarTreeNode, and
		// only buttons with a non-null action get a ButtonTreeNode, so a toolbar without such
		// buttons is a leaf.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ROOT_PATH);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		for (GangingToolBar toolBar : toolBars){
			ToolbarTreeNode treeNode = new ToolbarTreeNode(toolBar);
			root.add(treeNode);
			for(Component component : toolBar.getComponents()){
				if(component instanceof AbstractButton){
					AbstractButton button = (AbstractButton)component;
					Action action = button.getAction();
					if(action != null){
						treeNode.add(new ButtonTreeNode(button));
					}
				}
			}
		}
		return treeModel;
	}

	/**
	 * 获取节点的选择状态
	 */
	@Override
	protected SelectionState getSelectionState(Object value){
		// A leaf reports its own visibility, while an inner node ignores its own visibility and
		// combines its children's states. For example, children S and U give PARTLY_SELECTED, S
		// and S give SELECTED, and U and U give UNSELECTED. Values that are not controls, such as
		// the root, report SELECTED.
		TreeNode node = (TreeNode) value;
		if(value instanceof IToolBarControlable){
			int n = node.getChildCount();
			if(n == 0){ // leaf
				return ((IToolBarControlable) value).isVisible() ? SelectionState.SELECTED : SelectionState.UNSELECTED;
			}
			boolean allSel = true;
			boolean allNotSel = true;
			for (int i = 0; i < n; i++){
				TreeNode childNode = node.getChildAt(i);
				SelectionState state = getSelectionState(childNode);
				if (state == SelectionState.PARTLY_SELECTED || state == SelectionState.SELECTED){
					allNotSel = false;
				} else {
					allSel = false;
				}
			}
			if (!allSel && !allNotSel){
				return SelectionState.PARTLY_SELECTED;
			} else if (allSel){
				return SelectionState.SELECTED;
			} else {
				return SelectionState.UNSELECTED;
			}
		}
		return SelectionState.SELECTED;
	}
	
	/**
	 * 设置节点的选择状态
	 */
	@Override
	protected void setValueSelected(Object value, boolean select) {
		// The node and all its descendants take the new state. Selecting also forces the parent
		// visible, while deselecting hides the parent only once every sibling is unselected. For
		// example, with buttons A and B visible, unchecking A leaves the toolbar PARTLY_SELECTED
		// and visible, and then unchecking B hides the toolbar.
		if(value instanceof IToolBarControlable) {
			IToolBarControlable control = (IToolBarControlable) value;
			control.setVisible(select);
			TreeNode node = (TreeNode) value;
			int n = node.getChildCount();
			for (int i = 0; i < n; i++){
				TreeNode childNode = node.getChildAt(i);
				setValueSelected(childNode, select);
			}
			TreeNode parentNode = node.getParent();
			
			if(select) { // 选择子级，则其上一级也要选择
				if(parentNode instanceof IToolBarControlable) {
					((IToolBarControlable) parentNode).setVisible(true);
				}
				
			} else {
				if (getSelectionState(parentNode) == SelectionState.UNSELECTED){
					if(parentNode instanceof IToolBarControlable) {
						((IToolBarControlable) parentNode).setVisible(false);
					}
				}
			}
		}
	}
}
