/*
 * Exposes a remote folder tree to JTree, listing each folder's contents only when first asked.
 * Subfolders become child nodes only if they, or a folder below them, hold a .tpl or .jdf file.
 * Each such file in a folder becomes a TemplateFileConfig kept for the template list. Because the
 * pruning test builds every subfolder's lists and each .tpl file is parsed while being collected,
 * the first query on a folder scans and parses its whole subtree.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

class TemplateFolderTreeNode implements TreeNode
{
	protected RemoteFile file = null;
	/**
	 * Both lists stay null until initChildrenList runs, and they are created together.
	 */
	protected List<TemplateFolderTreeNode> children = null;
	protected List<TemplateFileConfig> tplFileList = null;
	protected TemplateFolderTreeNode parent;
	
	public TemplateFolderTreeNode(RemoteFile file, TemplateFolderTreeNode parent)
	{
		this.file = file;
		this.parent = parent;
	}
	
	public TreeNode getChildAt(int childIndex)
	{
		// The isDir check keeps non-folders from reaching the RemoteDir cast in initChildrenList.
		if(file.isDir())
		{
			initChildrenList();
			return children.get(childIndex);
		}
		else
			return null;
	}
	
	public int getChildCount()
	{
		if(file.isDir())
		{
			initChildrenList();
			return children.size();
		}
		else
			return 0;
	}
	
	public TreeNode getParent()
	{
		return parent;
	}
	
	public int getIndex(TreeNode node)
	{
		if(file.isDir())
		{
			initChildrenList();
			// indexOf compares by equals, which uses only the file.
			return children.indexOf(node);
		}
		else
			return -1;
	}
	
	public boolean getAllowsChildren()
	{
		return file.isDir();
	}
	
	public boolean isLeaf()
	{
		return !file.isDir();
	}
	
	public Enumeration children()
	{
		initChildrenList();

		// The enumeration reads the node's live list through its iterator.
		final Iterator iter = children.iterator();

		return new Enumeration() {
			public boolean hasMoreElements()
			{
				return iter.hasNext();
			}
			
			public Object nextElement()
			{
				return iter.next();
			}			
		};
	}
	
	private void initChildrenList()
	{
		if(children == null)
		{
            // 创建结点列表
			children = new ArrayList<TemplateFolderTreeNode>();
			tplFileList = new ArrayList<TemplateFileConfig>();
			
			try
			{
				for(RemoteFile child: ((RemoteDir) file).listImposeTpl("*.*"))
				{
					if(child.isDir())
					{
						TemplateFolderTreeNode node = new TemplateFolderTreeNode(child, this);
						// containsTemplate builds the new child's own lists right away, so the
						// subtree under it is listed and parsed here.
						if(node.containsTemplate())
							children.add(node);
					}
					else
					{
						String filename = child.getName();
						// The text after the last dot is compared case-insensitively: "a.TPL"
						// gives "TPL" and is accepted. A name with no dot is tested as a whole.
						String type = filename.substring(filename.lastIndexOf('.')+1);
						if(type.toLowerCase().equals("tpl") || type.toLowerCase().equals("jdf"))
						{
							TemplateFileConfig tplFileConfig = new TemplateFileConfig(child);
							// The return value is discarded; the call only fills the config's
							// cache ahead of rendering.
							tplFileConfig.getTemplate();
							tplFileList.add(tplFileConfig);
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// After a listing failure the node shows no subfolders, but tplFileList keeps any
				// files collected before the error.
				children = new ArrayList<TemplateFolderTreeNode>();
			}
		}	
	}
	
	private boolean containsTemplate()
	{
		initChildrenList();
		
		Iterator iterator = children.iterator();
		TemplateFolderTreeNode childNode;
		while (iterator.hasNext())
		{
			childNode = (TemplateFolderTreeNode)iterator.next();
			
			if (childNode.containsTemplate())
				return true;
		}

		// True if a child folder holds templates anywhere below it, or this folder has template
		// files of its own.
		return !tplFileList.isEmpty();
	}
	
	private boolean checkTemplate(Template template)
	{
		int n = template.getSheetCount();
		if (n != 1)
			return false;
		else
			return true;
	}
	
	public TemplateFileConfig[] getTemplateFiles()
	{
		initChildrenList();
		// Each call returns a new array in listing order; the configs in it are shared, not
		// copied.
		return tplFileList.toArray(new TemplateFileConfig[tplFileList.size()]);
	}
	
	public RemoteFile getRemoteFile()
	{
		return file;
	}
    
	public String toString()
	{
		return file.getName();
	}
	
    public boolean equals(Object obj)
	{
        if (obj instanceof TemplateFolderTreeNode)
		{
        	TemplateFolderTreeNode t = (TemplateFolderTreeNode) obj;
			// Equality uses only the file, so a node from a rebuilt tree matches the old node for
			// the same folder.
			return file == null ? t.file == null : file.equals(t.file);
		}
		else
        	return false;
	}

    public int hashCode()
	{
		return file == null ? 0 : file.hashCode();
	}
}
