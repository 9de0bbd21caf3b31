/*
 * Tree node holding a Sheet that narrows getUserObject to Sheet and getParent to SurfaceTreeNode
 * by casting, so a parent of another type makes getParent throw ClassCastException.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.elecroc.impostpl.template.Sheet;

/**
 * 切片节点
 */
class SheetTreeNode extends UserObjectTreeNode {
	private static final long serialVersionUID = 7198662919417114854L;

	public SheetTreeNode(Sheet sheet) {
		super(sheet);
	}

	@Override
	public Sheet getUserObject() {
		return (Sheet) super.getUserObject();
	}

	@Override
	public SurfaceTreeNode getParent() {
		return (SurfaceTreeNode) super.getParent();
	}
}
