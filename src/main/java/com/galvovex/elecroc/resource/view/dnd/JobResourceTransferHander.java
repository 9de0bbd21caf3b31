/*
 * Starts a copy-only drag of the resources selected in a ResourceContainer, wrapped in a
 * JobResourceTransferable, and supplies that transferable's drag icon.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.common.PatchedTransferHandler;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/** Drags the resources selected in a resource container (ResourceList, resource tables) as a JobResourceTransferable. */
public class JobResourceTransferHander extends PatchedTransferHandler {
	private static final long serialVersionUID = 1L;

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Returning null means no drag begins; an empty selection does the same.
		if (!(c instanceof ResourceContainer)) {
			return null;
		}
		// Copied so the dragged list doesn't follow later selection changes.
		List<JobResource> selected = new ArrayList<JobResource>(((ResourceContainer) c).getSelectedResources());
		if (selected.isEmpty()) {
			return null;
		}
		return new JobResourceTransferable(selected, selected.size());
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Copy only, so drops never ask the source to move its resources away.
		return COPY;
	}

	@Override
	public Icon getVisualRepresentation(Transferable t) {
		if (t instanceof JobResourceTransferable) {
			return ((JobResourceTransferable) t).getDragIcon();
		}
		return null;
	}
}
