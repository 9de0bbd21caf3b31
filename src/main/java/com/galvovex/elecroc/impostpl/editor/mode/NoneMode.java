/*
 * Edit mode that ignores the mouse: every MouseInputAdapter handler stays empty and activate and
 * deactivate do nothing, so installing it stops all mouse editing.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import javax.swing.event.MouseInputAdapter;

/**
 * 不响应鼠标的编辑模式，在程序自动修改工作区期间使用
 */
public class NoneMode extends MouseInputAdapter implements EditMode<WorkSpacePane> {

	public void activate(WorkSpacePane workspace) {
	}

	public void deactivate() {
	}
}
