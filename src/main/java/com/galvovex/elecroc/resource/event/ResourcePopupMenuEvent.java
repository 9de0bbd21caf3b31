package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/** The popup gesture on a resource container. */
public class ResourcePopupMenuEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private MouseEvent mouseEvent;

	public ResourcePopupMenuEvent(Object source, MouseEvent mouseEvent) {
		super(source);
		this.mouseEvent = mouseEvent;
	}

	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	/** The resource container the event happened in. */
	@Override
	public ResourceContainer getSource() {
		return (ResourceContainer) super.getSource();
	}
}
