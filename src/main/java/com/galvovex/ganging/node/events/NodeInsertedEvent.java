/*
 * Event naming a parent and the child added under it. NodeTreeModel.nodeInserted looks up the
 * child's index in the parent, so the child must already be attached when this event is fired.
 */
package com.galvovex.ganging.node.events;

import com.galvovex.ganging.node.AbstractNode;

import java.util.EventObject;

/**
 * 添加子结点的事件
 */
public class NodeInsertedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private AbstractNode parentNode;

	private AbstractNode childNode;

	public NodeInsertedEvent(Object source, AbstractNode parentNode, AbstractNode childNode)
	{
		super(source);
		this.parentNode = parentNode;
		this.childNode = childNode;
	}

	public AbstractNode getParentNode()
	{
		return parentNode;
	}

	public AbstractNode getChildNode()
	{
		return childNode;
	}
}
