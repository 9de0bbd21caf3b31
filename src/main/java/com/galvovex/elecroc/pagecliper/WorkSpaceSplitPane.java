package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Splits the clip window into the workspace (top) and the property view (bottom); adjust gives the
 * property view its height again and fits the page into the workspace.
 */
public class WorkSpaceSplitPane extends JSplitPane {
	private static final long serialVersionUID = 1L;
	private WorkSpacePane workspace;
	private int propertyViewHeight;

	public WorkSpaceSplitPane() {
		super(JSplitPane.VERTICAL_SPLIT);
		setBorder(null);
	}

	public void setComponents(WorkSpacePane workspace, JScrollPane workspaceScrollPane, Component propertyView, int propertyViewHeight) {
		this.workspace = workspace;
		this.propertyViewHeight = propertyViewHeight;
		setTopComponent(workspaceScrollPane);
		setBottomComponent(propertyView);
	}

	public void adjust() {
		if (getHeight() > 0) {
			setDividerLocation(Math.max(0, getHeight() - propertyViewHeight - getDividerSize()));
		}
		validate();
		if (workspace != null && workspace.isShowing() && workspace.getWidth() > 0 && workspace.getHeight() > 0) {
			workspace.fitViewport();
		}
	}
}
