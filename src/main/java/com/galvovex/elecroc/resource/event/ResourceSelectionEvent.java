package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.util.EventObject;
import java.util.List;

/** The resources selected in a resource container. */
public class ResourceSelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private List<JobResource> selection;

	public ResourceSelectionEvent(Object source, List<JobResource> selection) {
		super(source);
		this.selection = selection;
	}

	public List<JobResource> getSelection() {
		return selection;
	}

	/** The resource container the event happened in. */
	@Override
	public ResourceContainer getSource() {
		return (ResourceContainer) super.getSource();
	}
}
