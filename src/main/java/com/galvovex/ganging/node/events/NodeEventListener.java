/*
 * Receives node insert, remove and change events, with one method for each kind of event.
 */
package com.galvovex.ganging.node.events;

import java.util.EventListener;

/**
 * 结点修改事件监听器
 */
public interface NodeEventListener extends EventListener
{
	public void nodeInserted(NodeInsertedEvent e);

	public void nodeRemoved(NodeRemovedEvent e);

	public void nodeChanged(NodeChangedEvent e);
}
