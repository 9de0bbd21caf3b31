package com.galvovex.elecroc.resource.event;

import java.util.EventObject;

/** A drag of resources out of a resource container. */
public class ResourceDragEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public ResourceDragEvent(Object source) {
		super(source);
	}
}
