/*
 * Keeps a listener list and passes each node event to the matching listener method.
 */
package com.galvovex.ganging.node.events;

import java.util.EventObject;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分发结点事件给已注册的监听器
 */
public class GlobalNodeEventSupport
{
	/**
	 * Copy-on-write lets listeners be added or removed while an event is being delivered without
	 * breaking the loop.
	 */
	private CopyOnWriteArrayList<NodeEventListener> listeners = new CopyOnWriteArrayList<NodeEventListener>();

	public void addGlobalNodeEventListener(NodeEventListener l)
	{
		listeners.addIfAbsent(l);
	}

	public void removeGlobalNodeEventListener(NodeEventListener l)
	{
		listeners.remove(l);
	}

	public void fireGlobalNodeEvent(EventObject e)
	{
		for (NodeEventListener l : listeners)
		{
			// Events of any other type reach no listener method and are silently dropped.
			if (e instanceof NodeInsertedEvent)
			{
				l.nodeInserted((NodeInsertedEvent) e);
			}
			else if (e instanceof NodeRemovedEvent)
			{
				l.nodeRemoved((NodeRemovedEvent) e);
			}
			else if (e instanceof NodeChangedEvent)
			{
				l.nodeChanged((NodeChangedEvent) e);
			}
		}
	}
}
