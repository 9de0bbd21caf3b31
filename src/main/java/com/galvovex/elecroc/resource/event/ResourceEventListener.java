package com.galvovex.elecroc.resource.event;

import java.util.EventListener;

/** Listener of the selection, double-click and popup events of a resource container. */
public interface ResourceEventListener extends EventListener {
	public void selectionChanged(ResourceSelectionEvent e);

	public void doubleClicked(ResourceDoubleClickEvent e);

	public void showPopupMenu(ResourcePopupMenuEvent e);
}
