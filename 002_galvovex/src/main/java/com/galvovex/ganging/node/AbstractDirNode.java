/*
 * Models a directory as a tree node whose child nodes are read lazily from its NodeDir and cached
 * in two lists, one for subdirectories and one for files, both sorted after loading. Index-based
 * accessors treat the children as one sequence with every directory ahead of every file.
 * Subclasses decide how child nodes are built and which file extension counts, and that extension
 * drives accept. addNode and removeNode change the cached lists and fire insert or remove events,
 * while refresh drops the cache so the next accessor rescans the directory.
 */
package com.galvovex.ganging.node;

import com.galvovex.ganging.node.events.GlobalNodeEventSupport;
import com.galvovex.ganging.node.events.NodeEventListener;
import com.galvovex.ganging.node.events.NodeInsertedEvent;
import com.galvovex.ganging.node.events.NodeRemovedEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractDirNode extends AbstractNode implements NodeFileFilter {

	/**
	 * 具有全局的node event support
	 */
	protected GlobalNodeEventSupport globalEventSupport = null;
	
	/**
	 * 子目录节点列表
	 */
	protected List<AbstractDirNode> dirList = null;
	
	/**
	 * 子文件节点列表
	 */
	protected List<AbstractFileNode> fileList = null;
	
	public AbstractDirNode(AbstractDirNode parent, String name) {
		super(parent, name);
	}
	
	private void loadChildren() {
		loadChildren(false);
	}
	
	/**
	 * 载入子节点数据
	 * @param recursive 是否级联载入
	 */
	public synchronized void loadChildren(boolean recursive) {
		// The directory is scanned only while the lists are null; a later call without refresh
		// only recurses, so repeated accessor calls don't rescan.
		if (dirList == null) {
			dirList = new ArrayList<AbstractDirNode>();
			fileList = new ArrayList<AbstractFileNode>();
			NodeDir dir = (NodeDir) getNodeFile();
			try {
				// Directories are always kept here, while files are filtered by accept below.
				NodeFile[] children = dir.list(null);
				for (NodeFile file : children) {
					if (file.isDir()) {
						AbstractDirNode subFolder = createChildDirNode(file);
						dirList.add(subFolder);						
					} else if (accept(file)) {
						AbstractFileNode subFile = createChildFileNode(file);
						fileList.add(subFile);						
					}
				}
			} catch (IOException e) {
				// A listing failure is printed and swallowed, so whatever was added before it
				// stays cached as the children until refresh forces another scan.
				e.printStackTrace();
			}
			// Sorting both lists fixes the child order that getChild and getIndexOfChild rely on.
			Collections.sort(dirList);
			Collections.sort(fileList);
		}
		if (recursive) {
			for (AbstractDirNode subFolder : dirList) {
				subFolder.loadChildren(recursive);
			}
		}
	}
	
	/**
	 * Only clears the cache; the next accessor rescans the directory and creates new child nodes.
	 */
	public synchronized void refresh() {
		dirList = null;
		fileList = null;
	}

	/**
	 * 获取目录中的文件列表
	 * @return
	 */
	public List<? extends AbstractFileNode> getFileList() {
		return getFileList(false);
	}

	/**
	 * 获取目录中的文件列表
	 * @param refresh 是否强制刷新文件列表
	 * @return
	 */
	public List<? extends AbstractFileNode> getFileList(boolean refresh) {
		if (refresh)
			refresh();
		loadChildren();
		return Collections.unmodifiableList(fileList);
	}
	
	public int getFileCount() {
		loadChildren();
		return fileList.size();
	}
	
	/**
	 * 获取目录下的文件结点
	 * @param index
	 * @return
	 */
	public AbstractFileNode getFile(int index) {
		loadChildren();
		if (index < 0 || index >= fileList.size())
			return null;
		return fileList.get(index);
	}

	/**
	 * Directories occupy the first indexes and files follow: with 2 dirs and 3 files, index 3 maps
	 * to fileList.get(1).
	 */
	public AbstractNode getChild(int index) {
		loadChildren(false);
		if (index < 0) 
			return null;
		if (index < dirList.size())
			return dirList.get(index);
		return fileList.get(index - dirList.size());
	}

	public int getChildCount() {
		loadChildren(false);
		return dirList.size() + fileList.size();
	}

	public int getIndexOfChild(AbstractNode node) {
		loadChildren(false);
		if (node instanceof AbstractDirNode) {
			return dirList.indexOf(node);
		} else {
			// A file at fileList position 0 with 2 dirs is reported as child 2, matching getChild.
			int index = fileList.indexOf(node);
			if (index == -1)
				return -1;
			return index + dirList.size();
		}
	}

	
	/**
	 * 获取子目录数目
	 * @return
	 */
	public int getSubDirCount() {
		loadChildren(false);
		return dirList.size();
	}
	
	/**
	 * 获取子目录
	 * @param index
	 * @return
	 */
	public AbstractDirNode getSubDir(int index) {
		loadChildren(false);
		if (index < 0 || index >= dirList.size())
			return null;
		return dirList.get(index);
	}
	
	/**
	 * 获取子目录索引
	 * @param subDir
	 * @return
	 */
	public int getIndexOfSubDir(AbstractDirNode subDir) {
		loadChildren(false);
		return dirList.indexOf(subDir);
	}

	/**
	 * 获取文件节点的索引
	 * @param tplFileNode
	 */
	public int getIndexOfFile(AbstractFileNode tplFileNode) {
		loadChildren(false);
		return fileList.indexOf(tplFileNode);
	}
	
	/**
	 * 创建子目录节点，由子类实现
	 * @param file 
	 * @return
	 */
	public abstract AbstractDirNode createChildDirNode(NodeFile file);
	
	/**
	 * 创建子文件节点，由子类实现
	 * @param file 
	 * @return
	 */
	public abstract AbstractFileNode createChildFileNode(NodeFile file);
	
	public boolean isDir() {
		return true;
	}

	public boolean isFile() {
		return false;
	}

	public boolean isLeaf() {
		return false;
	}

	/**
	 * A node already present, judged by equals, is ignored and fires no event, as is a node that
	 * is neither dir nor file; new nodes are appended without re-sorting.
	 */
	public void addNode(AbstractNode node) {
		loadChildren();
		if (node instanceof AbstractDirNode) {
			if (!dirList.contains(node)) {
				super.addNode(node);
				dirList.add((AbstractDirNode)node);
				fireNodeEvent(new NodeInsertedEvent(this, this, node));
			}
		} else if (node instanceof AbstractFileNode) {
			if (!fileList.contains(node)) {
				super.addNode(node);
				fileList.add((AbstractFileNode)node);
				fireNodeEvent(new NodeInsertedEvent(this, this, node));				
			}
		}
	}
	
	public void removeNode(AbstractNode node) {
		loadChildren();
		// The backing file is deleted first; if that fails, the RuntimeException leaves the lists
		// unchanged and fires no event.
		try {
			node.getNodeFile().delete();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The index is taken before removal so the event reports where the node was.
		int index = getIndexOfChild(node);
		if (node instanceof AbstractDirNode) {
			dirList.remove(node);
		} else if (node instanceof AbstractFileNode) {
			fileList.remove((AbstractFileNode)node);
		}
		fireNodeEvent(new NodeRemovedEvent(this, this, node, index));
	}

	/**
	 * Only children already loaded are visited, since this never calls loadChildren; a false
	 * result from any child stops the walk and is passed up.
	 */
	public boolean visitChildren(NodeVisitor visitor) {
		if (dirList != null) {
			for (AbstractDirNode subDir : dirList) {
				boolean b = subDir.visit(visitor);
				if (!b)
					return false;
			}
		}
		if (fileList != null) {
			for (AbstractFileNode tplFile : fileList) {
				boolean b = tplFile.visit(visitor);
				if (!b)
					return false;
			}
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public AbstractDirNode clone() {
		AbstractDirNode dir = (AbstractDirNode) super.clone();
		// The clone's lists are replaced with the results of cloneList on the original lists,
		// passing the clone in.
		dir.dirList = (List<AbstractDirNode>) cloneList(dirList, dir);
		dir.fileList = (List<AbstractFileNode>) cloneList(fileList, dir);
		return dir;
	}

	/**
	 * 创建目录
	 * @throws IOException
	 */
	public void createDir() throws IOException {
		NodeDir dir = (NodeDir)getNodeFile();
		// Does nothing when the directory already exists.
		if (!dir.exists()) {
			dir.mkdir();
		}
	}
	
	/**
	 * 返回文件的扩展名
	 * @return
	 */
	public abstract String getExtension();
	
	/**
	 * 添加全局目录事件监听器
	 * @param l
	 */
	public synchronized void addGlobalNodeEventListener(NodeEventListener l) {
		if (globalEventSupport == null) {
			globalEventSupport = new GlobalNodeEventSupport();
		}
		if (globalEventSupport != null) {
			globalEventSupport.addGlobalNodeEventListener(l);
		}
	}
	
	/**
	 * 移除全局目录事件监听器
	 * @param l
	 */
	public synchronized void removeGlobalNodeEventListener(NodeEventListener l) {
		if (globalEventSupport != null) {
			globalEventSupport.removeGlobalNodeEventListener(l);
		}
	}
	
	/**
	 * The name is lowercased before the suffix check, so 'A.TPL' matches an extension of '.tpl'.
	 */
	public boolean accept(NodeFile nodeFile) {
		return nodeFile.getName().toLowerCase().endsWith(getExtension());
	}
}
