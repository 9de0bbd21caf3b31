/*
 * Event naming a parent, the removed child and the child's former index.
 */
package com.galvovex.ganging.node.events;

import com.galvovex.ganging.node.AbstractNode;

import java.util.EventObject;

/**
 * 删除子结点的事件，index为子结点删除前的位置
 */
public class NodeRemovedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private AbstractNode parentNode;

	private AbstractNode childNode;

	/**
	 * Position among all of the parent's children, hidden ones included. NodeTreeModel counts the
	 * shown children before it to get the tree index, and it ignores the event when this value is
	 * negative.
	 */
	private int index;

	public NodeRemovedEvent(Object source, AbstractNode parentNode, AbstractNode childNode,
			int index)
	{
		super(source);
		this.parentNode = parentNode;
		this.childNode = childNode;
		this.index = index;
	}

	public AbstractNode getParentNode()
	{
		return parentNode;
	}

	public AbstractNode getChildNode()
	{
		return childNode;
	}

	public int getIndex()
	{
		return index;
	}
}
