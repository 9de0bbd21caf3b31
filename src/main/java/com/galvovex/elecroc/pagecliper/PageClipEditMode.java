package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragSelectMode;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Default mode of the clip workspace: selects, moves and resizes clip boxes like the editor does, but
 * a drag on the page draws a clip box (a new one in add mode, else it resets the clip box to it).
 */
public class PageClipEditMode extends DefaultMode {
	private boolean enableSplit;
	private boolean inAddMode = false;
	private Point pressedPoint;
	private WorkSpacePane workspace;

	public PageClipEditMode(boolean enableSplit) {
		this.enableSplit = enableSplit;
	}

	@Override
	public void activate(WorkSpacePane workspace) {
		super.activate(workspace);
		this.workspace = workspace;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		pressedPoint = e.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		WorkspaceEditModeManager manager = workspace.getEditModeManager();
		if (manager.getCurrentMode() instanceof DragSelectMode) {
			manager.exitCurrentMode();
			manager.enterMode(new PageClipDragSelectMode(pressedPoint, enableSplit, inAddMode));
		}
	}

	/** True when a drag on the page adds a new clip box. */
	public boolean isInAddMode() {
		return inAddMode;
	}

	public void setInAddMode(boolean inAddMode) {
		this.inAddMode = inAddMode;
	}
}
