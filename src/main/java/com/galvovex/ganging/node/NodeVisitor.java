/*
 * Callback for AbstractNode.visit; wantVisit defaults to true, so every node class is visited
 * unless a subclass overrides it.
 */
package com.galvovex.ganging.node;

/**
 * 结点访问器
 */
public abstract class NodeVisitor
{
	/**
	 * 访问结点，返回false时停止访问
	 */
	public abstract boolean visitNode(AbstractNode node);

	/**
	 * 是否访问该类型的结点（及其子结点）
	 */
	public boolean wantVisit(Class<? extends AbstractNode> nodeClass)
	{
		return true;
	}
}
