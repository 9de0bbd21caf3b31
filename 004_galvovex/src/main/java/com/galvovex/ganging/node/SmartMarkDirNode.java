/*
 * A directory node for smart-mark files: it keeps only names ending in ".fsm" and builds its
 * children as nodes of this class and SmartMarkFileNode. The overrides narrow return types by
 * casting the base results.
 */
package com.galvovex.ganging.node;

import java.util.List;

public class SmartMarkDirNode extends AbstractDirNode
{
	public SmartMarkDirNode(AbstractDirNode parent, String name)
	{
		super(parent, name);
	}

	@SuppressWarnings("unchecked")
	public List<SmartMarkFileNode> getFileList()
	{
		return (List<SmartMarkFileNode>) super.getFileList();
	}

	@SuppressWarnings("unchecked")
	public List<SmartMarkFileNode> getFileList(boolean refresh)
	{
		return (List<SmartMarkFileNode>) super.getFileList(refresh);
	}

	public SmartMarkFileNode getFile(int index)
	{
		return (SmartMarkFileNode) super.getFile(index);
	}

	public SmartMarkDirNode getSubDir(int index)
	{
		return (SmartMarkDirNode) super.getSubDir(index);
	}

	/**
	 * Each subdirectory is built from the listed entry's name, with this node as parent.
	 */
	public SmartMarkDirNode createChildDirNode(NodeFile nodeFile)
	{
		return new SmartMarkDirNode(this, nodeFile.getName());
	}

	public SmartMarkFileNode createChildFileNode(NodeFile nodeFile)
	{
		return new SmartMarkFileNode(this, nodeFile.getName());
	}

	/**
	 * Lower case is required because accept lower-cases only the file name; this value is also
	 * appended to child file names that lack it.
	 */
	public String getExtension()
	{
		return ".fsm";
	}

	public SmartMarkDirNode clone()
	{
		return (SmartMarkDirNode) super.clone();
	}
}
