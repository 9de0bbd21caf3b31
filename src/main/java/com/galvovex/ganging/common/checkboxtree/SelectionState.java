/*
 * Check box state of a tree node: selected, unselected or partly selected.
 */
package com.galvovex.ganging.common.checkboxtree;

/**
 * 复选框树结点的选择状态
 */
public enum SelectionState {
	SELECTED,
	UNSELECTED,
	PARTLY_SELECTED
}
