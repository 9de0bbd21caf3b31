/*
 * Carries the previous and new active surface sides for an ACTIVE_SURFACE_SIDE_CHANGE event, so
 * listeners can tell which side was left and which was entered. Both side values are stored as
 * given, without checks.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.SurfaceSide;

/**
 * 当前激活的面发生变化
 */
public class ActiveSurfaceSideChangeEvent extends StateChangeEvent {

	private static final long serialVersionUID = 1L;

	private SurfaceSide oldSurfaceSide;
	private SurfaceSide newSurfaceSide;

	public ActiveSurfaceSideChangeEvent(Object source, SurfaceSide oldSurfaceSide, SurfaceSide newSurfaceSide) {
		super(source, EventType.ACTIVE_SURFACE_SIDE_CHANGE);
		this.oldSurfaceSide = oldSurfaceSide;
		this.newSurfaceSide = newSurfaceSide;
	}

	public SurfaceSide getOldSurfaceSide() {
		return oldSurfaceSide;
	}

	public SurfaceSide getNewSurfaceSide() {
		return newSurfaceSide;
	}
}
