/*
 * Event naming which view type a dock change concerns.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.util.EventObject;

public class DockEvent extends EventObject {

	private ViewTypeEnum viewType;
	
	public DockEvent(Object source, ViewTypeEnum viewType) {
		// EventObject rejects a null source with IllegalArgumentException, so a fresh placeholder
		// Object is used instead.
		super(source == null ? new Object() : source);
		this.viewType = viewType;
	}

	public ViewTypeEnum getViewType() {
		return viewType;
	}
	
}
