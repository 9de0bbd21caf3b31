package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.util.EventObject;

/** A resource double-clicked in a resource container. */
public class ResourceDoubleClickEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private JobResource resource;

	public ResourceDoubleClickEvent(Object source, JobResource resource) {
		super(source);
		this.resource = resource;
	}

	public JobResource getDoubleClickedResource() {
		return resource;
	}

	/** The resource container the event happened in. */
	@Override
	public ResourceContainer getSource() {
		return (ResourceContainer) super.getSource();
	}
}
