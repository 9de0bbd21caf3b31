/*
 * Tracks which node labels are selected on the workbench and which one is primary, and notifies
 * ChangeListeners after each change that is applied. All updates keep the primary selection inside
 * the selected list or null.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class NodeSelectionModel
{
	/**
	 * Vector gives synchronized individual calls; getSelectedNodes hands out copies instead of
	 * this list.
	 */
	private List<JtpNodeLabel> selectedNodes = new Vector<JtpNodeLabel>();

	private JtpNodeLabel primarySelection = null;

	/**
	 * Created on the first listener add; firing with no listeners does nothing.
	 */
	private EventListenerList listenerList = null;

	public synchronized void addNodeSelectionListener(ChangeListener l)
	{
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.add(ChangeListener.class, l);
	}

	public synchronized void removeChangeListener(ChangeListener l)
	{
		if (listenerList != null) {
			listenerList.remove(ChangeListener.class, l);
		}
	}

	protected void fireNodeSelectionChanged()
	{
		if (listenerList != null) {
			// getListeners returns an array snapshot, so listeners may unregister during delivery.
			ChangeListener listeners[] = listenerList.getListeners(ChangeListener.class);
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : listeners) {
				l.stateChanged(e);
			}
		}
	}

	public boolean isNodeSelected(JtpNodeLabel node)
	{
		return selectedNodes.contains(node);
	}

	public JtpNodeLabel getPrimarySelectionNode()
	{
		return primarySelection;
	}

	/**
	 * Null is rejected with an exception. Re-setting the current primary returns early without an
	 * event, and a new primary is appended to the selection if it is missing.
	 */
	public void setPrimarySelectionNode(JtpNodeLabel node)
	{
		if (node == null)
			throw new NullPointerException();
		if (primarySelection == node)
			return;
		if (!selectedNodes.contains(node)) {
			selectedNodes.add(node);
		}
		primarySelection = node;
		fireNodeSelectionChanged();
	}

	public List<JtpNodeLabel> getSelectedNodes()
	{
		return new ArrayList<JtpNodeLabel>(selectedNodes);
	}

	public void clearSelection()
	{
		this.setSelectedNodes(null);
	}

	/**
	 * Replaces the whole selection. The primary survives only if it is in the new list; otherwise
	 * it becomes the last node, or null when the list is empty. Null means clear.
	 */
	public void setSelectedNodes(List<JtpNodeLabel> nodes)
	{
		if (nodes == null)
			nodes = Collections.emptyList();

		selectedNodes.clear();
		selectedNodes.addAll(nodes);

		if (!nodes.contains(primarySelection)) {
			primarySelection = (nodes.isEmpty() ? null : nodes.get(nodes.size() - 1));
		}

		fireNodeSelectionChanged();
	}

	public void addSelectedNode(JtpNodeLabel node)
	{
		if (selectedNodes.contains(node)) {
			return;
		}
		selectedNodes.add(node);
		// Only this path marks the label itself selected. The other mutators change just the
		// model.
		node.setSelected(true);

		if (primarySelection == null) {
			primarySelection = node;
		}

		fireNodeSelectionChanged();
	}

	public void removeSelectedNode(JtpNodeLabel node)
	{
		if (!selectedNodes.contains(node)) {
			return;
		}
		selectedNodes.remove(node);

		if (primarySelection == node) {
			// The first remaining node becomes the new primary.
			primarySelection = (selectedNodes.isEmpty() ? null : selectedNodes.iterator().next());
		}

		fireNodeSelectionChanged();
	}

	public void setSelectedNode(JtpNodeLabel node)
	{
		ArrayList<JtpNodeLabel> nodes = new ArrayList<JtpNodeLabel>(1);
		nodes.add(node);
		setSelectedNodes(nodes);
	}
}
