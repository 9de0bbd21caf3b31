package com.galvovex.ganging.node;

/**
 * 模板树形文件节点类
 * 
 */
public class TemplateFileNode extends AbstractFileNode
{
	/**
	 * 模版文件节点类
	 * 
	 * @param parent
	 *            父节点
	 * @param name
	 *            节点名称
	 */
	public TemplateFileNode(TemplateDirNode parent, String name)
	{
		// The parent must not be null; the template type's extension is appended to the name when
		// missing.
		super(parent, name);
	}

	public TemplateFileNode clone()
	{
		return (TemplateFileNode) super.clone();
	}
}
