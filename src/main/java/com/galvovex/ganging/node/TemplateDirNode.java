/*
 * A directory node for templates whose TemplateType sets the file extension that accept matches.
 * Each child directory it creates receives the same type, so a whole subtree filters alike.
 * Accessors narrow the base results to template node types by casting.
 */
package com.galvovex.ganging.node;

import com.galvovex.elecroc.impostpl.template.TemplateType;

import java.util.List;

/**
 * 模板节点目录类
 */
public class TemplateDirNode extends AbstractDirNode
{
	/**
	 * 模板类型
	 */
	protected TemplateType type = null;

	/**
	 * 模板目录节点类
	 * 
	 * @param parent
	 *            父节点
	 * @param name
	 *            节点名称
	 * @param processor
	 *            模板类型
	 */
	public TemplateDirNode(TemplateDirNode parent, String name,
			TemplateType processor)
	{
		super(parent, name);
		this.type = processor;
	}

	// 获取模板类型
	public TemplateType getType()
	{
		return type;
	}

	@SuppressWarnings("unchecked")
	public List<TemplateFileNode> getFileList()
	{
		return (List<TemplateFileNode>) super.getFileList();
	}

	@SuppressWarnings("unchecked")
	public List<TemplateFileNode> getFileList(boolean refresh)
	{
		return (List<TemplateFileNode>) super.getFileList(refresh);
	}

	public TemplateFileNode getFile(int index)
	{
		return (TemplateFileNode) super.getFile(index);
	}

	public TemplateDirNode getSubDir(int index)
	{
		return (TemplateDirNode) super.getSubDir(index);
	}

	public TemplateDirNode clone()
	{
		return (TemplateDirNode) super.clone();
	}

	/**
	 * The type is passed down, so nested directories keep filtering by the same extension.
	 */
	public TemplateDirNode createChildDirNode(NodeFile nodeFile)
	{
		return new TemplateDirNode(this, nodeFile.getName(), type);
	}

	public TemplateFileNode createChildFileNode(NodeFile nodeFile)
	{
		return new TemplateFileNode(this, nodeFile.getName());
	}

	/**
	 * accept lower-cases only file names, so the type's extension must be lower case to match.
	 */
	public String getExtension()
	{
		return type.getExtension();
	}

	/**
	 * 创建一个模版文件目录节点
	 * 
	 * @param parentNode
	 *            父目录
	 * @param dirName
	 *            目录名称
	 * @param processor
	 *            模版类型
	 * @return 未加入到父目录的模版节点
	 */
	public static TemplateDirNode create(TemplateDirNode parentNode,
			String dirName, TemplateType processor)
	{
		TemplateDirNode newDirNode = new TemplateDirNode(parentNode, dirName,
				processor);

		return newDirNode;
	}
}
