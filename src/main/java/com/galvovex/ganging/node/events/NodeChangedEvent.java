/*
 * Event carrying a node whose content or name changed; AbstractNode.rename passes that node as
 * both source and node.
 */
package com.galvovex.ganging.node.events;

import com.galvovex.ganging.node.AbstractNode;

import java.util.EventObject;

/**
 * 结点内容或名称被修改的事件
 */
public class NodeChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private AbstractNode node;

	public NodeChangedEvent(Object source, AbstractNode node)
	{
		super(source);
		this.node = node;
	}

	public AbstractNode getNode()
	{
		return node;
	}
}
