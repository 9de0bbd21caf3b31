/*
 * Holds where a dropped component goes: next to refComponent, after it when after is true and
 * before it otherwise.
 */
package com.galvovex.elecroc.impostpl;

import java.awt.Component;

/**
 * 拖放插入的位置：参考组件（为 null 时插在最前）及插在其前或其后
 */
class InsertPos {
	Component refComponent;
	boolean after;

	InsertPos(Component refComponent, boolean after) {
		this.refComponent = refComponent;
		this.after = after;
	}
}
