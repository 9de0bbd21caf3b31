/*
 * Tags a WORKSPACE_EDIT_MODE event with the workspace whose mode changed, which may differ from
 * the event source. The edit-mode manager passes itself as the source.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

/**
 * 某个工作区的编辑模式发生变化
 */
public class EditModeChangeEvent extends StateChangeEvent {

	private static final long serialVersionUID = 1L;

	private WorkSpacePane workspace;

	public EditModeChangeEvent(Object source, WorkSpacePane workspace) {
		super(source, EventType.WORKSPACE_EDIT_MODE);
		this.workspace = workspace;
	}

	public WorkSpacePane getWorkspace() {
		return workspace;
	}
}
