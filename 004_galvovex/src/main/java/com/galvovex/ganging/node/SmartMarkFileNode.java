/*
 * A smart-mark file node whose SmartMarkDirNode parent supplies the ".fsm" extension.
 */
package com.galvovex.ganging.node;

public class SmartMarkFileNode extends AbstractFileNode
{
	public SmartMarkFileNode(SmartMarkDirNode parent, String name)
	{
		super(parent, name);
	}

	public SmartMarkFileNode clone()
	{
		return (SmartMarkFileNode) super.clone();
	}
}
