/*
 * Builds a lazily loaded Swing tree of directories. Each node wraps one directory, or null for the
 * virtual top node. The first time a node is asked about its children, it asks a FileSystemView
 * for that directory's entries, or for the file-system roots when the node has no directory, and
 * keeps only directories. The FileSystemView is stored on the top node and found by each
 * descendant through parent links. Nodes compare and hash by their File alone, which lets
 * addNewDir and getIndex match nodes by path.
 */
package com.galvovex.elecroc.common.widget.components;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeNode;

/**
 * 可动态遍历指定路径，树形结构的文件夹选择时的树形节点类
 * 注：仅允许获取路径为文件夹的名称、名称，以及遍历子文件夹。
 *
 */
public class DirTreeNode implements TreeNode {
	
	private File dir = null;
	private List<DirTreeNode> children = null;
	private DirTreeNode parent;
	
	/**
	 * Set this before the children are first read, because the child list is cached once built and
	 * is never reloaded.
	 */
	private FileSystemView fsv = null; // 仅允许在根节点为此变量赋值，其他子节点通过getFileSystemView()获取
	
	public DirTreeNode(File dir, DirTreeNode parent) {
		this.dir = dir;
		this.parent = parent;
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		initChildrenList();
		return children.get(childIndex);
	}

	@Override
	public int getChildCount() {
		initChildrenList();
		return children.size();
	}

	@Override
	public TreeNode getParent() { 
		return parent;
	}

	@Override
	public int getIndex(TreeNode node) {
		initChildrenList();
		return children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		// Always false, so every directory shows an expand handle before its contents are read; an
		// empty directory simply expands to nothing.
		return false;
	}
	
	@Override
	public Enumeration<DirTreeNode> children() {
		initChildrenList();
		final Iterator<DirTreeNode> iter = children.iterator();
		
		return new Enumeration<DirTreeNode>() {
			@Override
			public boolean hasMoreElements() {
				return iter.hasNext();
			}

			@Override
			public DirTreeNode nextElement() {
				return iter.next();
			}
		};
	}
	
	// 延迟加载子列表
	private void initChildrenList() {
		// Built once only; later changes on disk are not seen except through addNewDir.
		if (children == null) {
			File[] subDirs = null;
			if (dir == null) {
				subDirs = getFileSystemView().getRoots();
			} else {
				// Passing false for useFileHiding means hidden entries are listed too.
				subDirs = getFileSystemView().getFiles(dir, false);
			}
			if (subDirs == null || subDirs.length == 0) {
				children = new ArrayList<DirTreeNode>(0);
			} else {
				children = new ArrayList<DirTreeNode>();
				for (int i=0; i<subDirs.length; i++) {
					// Plain files are dropped, so a folder that holds only files gets zero
					// children.
					if (subDirs[i] != null && subDirs[i].isDirectory()) {
						children.add(new DirTreeNode(subDirs[i], this));
					}
				}
			}
		}
	}
	
	private FileSystemView getFileSystemView() { // 算法可以保证除了根节点外其他节点都存在parent对象
		if (fsv == null) { // 未设置fsv时沿用父节点的，无父节点则使用系统默认
			if (parent != null) {
				return parent.getFileSystemView();
			} else {
				return FileSystemView.getFileSystemView();
			}
		} else {
			return fsv;
		}
	}
	
	/**
	 * 仅允许根节点调用此方法
	 * @param fsv
	 */
	public void setFileSystemView(FileSystemView fsv) {
		this.fsv = fsv;
	}
	
	/**
	 * 获取该节点对应的目录File，注意如果为类似于计算机、文档的根节点，将返回null
	 * @return
	 */
	public File getDir() {
		return dir;
	}
	
	@Override
	public String toString() {
		// The virtual top node shows as empty text; other nodes use the view's display name rather
		// than the raw file name.
		return dir == null ? "" : getFileSystemView().getSystemDisplayName(dir);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DirTreeNode) {
			DirTreeNode t = (DirTreeNode) obj;
			// Parent is ignored, so nodes for the same directory are equal wherever they sit;
			// indexOf in getIndex and addNewDir relies on this.
			return dir == null ? t.dir == null : dir.equals(t.dir);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return dir == null ? 0 : dir.hashCode();
	}
	
	/**
	 * 添加一个本文件夹下的子文件夹，若已存在，则直接返回原对象
	 * @param newDir
	 */
	public DirTreeNode addNewDir(File newDir) {
		initChildrenList();
		DirTreeNode newDirNode = new DirTreeNode(newDir, this);
		// For example, adding a File equal to an existing child returns that existing node and
		// leaves the child count unchanged.
		int index = children.indexOf(newDirNode);
		if (index == -1) {
			children.add(newDirNode);
			return newDirNode;
		} else {
			return children.get(index);
		}
	}
	
}
