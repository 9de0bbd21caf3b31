/*
 * Tree that wraps every cell renderer set on it in a CheckBoxCellRenderer. That renderer sends its
 * selection queries and changes to the abstract getSelectionState and setValueSelected.
 */
package com.galvovex.ganging.common.checkboxtree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * 每个结点前带复选框的树，子类决定结点的选择状态
 */
public abstract class CheckBoxTree extends JTree {

	private static final long serialVersionUID = 1L;

	public CheckBoxTree(TreeModel model) {
		super(model);
		setCellRenderer(new DefaultTreeCellRenderer());
	}

	/**
	 * 给定的渲染器外面再包一层复选框
	 */
	@Override
	public void setCellRenderer(TreeCellRenderer renderer) {
		// A renderer that is already wrapped is used as it is, so it is not wrapped twice.
		if (renderer instanceof CheckBoxCellRenderer) {
			super.setCellRenderer(renderer);
			return;
		}
		super.setCellRenderer(new CheckBoxCellRenderer(renderer, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected SelectionState getSelectionState(Object value) {
				return CheckBoxTree.this.getSelectionState(value);
			}

			@Override
			protected void setValueSelected(Object value, boolean select) {
				CheckBoxTree.this.setValueSelected(value, select);
				// Repaints the whole tree after each change.
				CheckBoxTree.this.repaint();
			}
		});
	}

	protected abstract SelectionState getSelectionState(Object value);

	protected abstract void setValueSelected(Object value, boolean select);
}
