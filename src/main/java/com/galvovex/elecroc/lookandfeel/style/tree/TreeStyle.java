package com.galvovex.elecroc.lookandfeel.style.tree;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Style of trees: line colour, expand icons, indents and row height of the base look and feel.
 */
public class TreeStyle extends Style {
	public TreeStyle() {
		styleName = "DefaultTreeStyle";
	}

	public Color getHashColor() {
		return UIManager.getColor("Tree.hash");
	}

	public Icon getExpandedIcon() {
		return UIManager.getIcon("Tree.expandedIcon");
	}

	public Icon getCollapsedIcon() {
		return UIManager.getIcon("Tree.collapsedIcon");
	}

	public int getLeftChildIndent() {
		return UIManager.getInt("Tree.leftChildIndent");
	}

	public int getRightChildIndent() {
		return UIManager.getInt("Tree.rightChildIndent");
	}

	/** 0: each row as high as its renderer */
	public int getRowHeight() {
		return UIManager.getInt("Tree.rowHeight");
	}
}
