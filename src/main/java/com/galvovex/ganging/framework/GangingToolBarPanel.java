/*
 * Keeps every JToolBar added directly to this multi-line panel floatable or not to match a single
 * locked flag. This covers toolbars that are already present and toolbars that are added later.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.components.MultiLineToolBarPanel;

import java.awt.Component;

import javax.swing.JToolBar;

/**
 * 拼大版主窗口的工具栏容器：工具栏可多行排列，可以锁定位置
 */
public class GangingToolBarPanel extends MultiLineToolBarPanel {

	private static final long serialVersionUID = 1L;

	private boolean locked = false;

	public boolean isLocked() {
		return locked;
	}

	/**
	 * 锁定时工具栏不能拖出
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		// Only direct children are changed, so toolbars nested inside other containers keep their
		// own floatable setting.
		for (Component c : getComponents()) {
			if (c instanceof JToolBar) {
				((JToolBar) c).setFloatable(!locked);
			}
		}
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof JToolBar) {
			((JToolBar) comp).setFloatable(!locked);
		}
	}
}
