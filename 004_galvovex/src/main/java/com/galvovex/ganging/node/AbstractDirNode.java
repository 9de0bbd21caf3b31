/*
 * A directory node that builds its child nodes lazily from the directory behind it. Subdirectories
 * and accepted files are kept in two separately sorted lists. Combined child indexes put every
 * subdirectory before any file. The first accessor call fills the lists, refresh discards them,
 * and the next accessor rebuilds them. addNode and removeNode edit the loaded lists and fire
 * insert or remove events. Subclasses supply the child factories and the extension that accept
 * uses to filter files.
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

/**
 * 文件目录节点类
 */
public abstract class AbstractDirNode extends AbstractNode implements
		NodeFileFilter
{
	/**
	 * 全局节点事件支持
	 */
	protected GlobalNodeEventSupport globalEventSupport = null;

	/**
	 * 子目录列表
	 */
	protected List<AbstractDirNode> dirList = null;

	/**
	 * 文件列表
	 */
	protected List<AbstractFileNode> fileList = null;

	/**
	 * 文件目录节点
	 * 
	 * @param parent
	 *            父节点
	 * @param name
	 *            名称
	 */
	public AbstractDirNode(AbstractDirNode parent, String name)
	{
		super(parent, name);
	}

	/**
	 * Loads only this level; every accessor calls this or the public overload first, so the lists
	 * are never null when read.
	 */
	private void loadChildren()
	{
		loadChildren(false);
	}

	/**
	 * A null dirList means not yet loaded, so the directory is read at most once until refresh.
	 * With recursive set, it still descends into every subdirectory even when this level was
	 * already loaded.
	 */
	synchronized public void loadChildren(boolean recursive)
	{
		if (dirList == null)
		{
			dirList = new ArrayList<AbstractDirNode>();
			fileList = new ArrayList<AbstractFileNode>();

			// Assumes the node file is a NodeDir; any other kind throws ClassCastException here.
			NodeDir dir = (NodeDir) getNodeFile();

			try
			{
				NodeFile[] children = dir.list(null);

				// Directories are always kept; plain files are kept only when accept matches the
				// subclass extension.
				for (NodeFile file : children)
				{
					if (file.isDir())
					{
						AbstractDirNode subFolder = createChildDirNode(file);
						dirList.add(subFolder);
					}
					else if (accept(file))
					{
						AbstractFileNode subFile = createChildFileNode(file);
						fileList.add(subFile);
					}
				}
			}
			catch (IOException e)
			{
				// A listing failure is only printed; the lists stay as far as they got and count
				// as loaded until refresh.
				e.printStackTrace();
			}

			// Sorting fixes the index order that getChild, getIndexOfChild and the events rely on;
			// children must be mutually Comparable.
			Collections.sort(dirList);
			Collections.sort(fileList);
		}

		if (recursive)
		{
			for (AbstractDirNode subFolder : dirList)
				subFolder.loadChildren(recursive);
		}
	}

	/**
	 * Clears both lists, including subdirectories; nothing is read until the next accessor.
	 */
	synchronized public void refresh()
	{
		dirList = null;
		fileList = null;
	}

	public List<? extends AbstractFileNode> getFileList()
	{
		return getFileList(false);
	}

	public List<? extends AbstractFileNode> getFileList(boolean refresh)
	{
		if (refresh)
		{
			refresh();
		}

		loadChildren();
		// The view wraps the current list, so after a refresh it keeps showing the old children.
		return Collections.unmodifiableList(fileList);
	}

	public int getFileCount()
	{
		loadChildren();
		return fileList.size();
	}

	public AbstractFileNode getFile(int index)
	{
		loadChildren();

		if (index < 0 || index >= fileList.size())
			return null;

		return fileList.get(index);
	}

	/**
	 * Directories come first, then files. With 2 dirs and 3 files, index 3 maps to
	 * fileList.get(1). Negative indexes give null, but an index at or past the total throws from
	 * fileList.get.
	 */
	public AbstractNode getChild(int index)
	{
		loadChildren(false);

		if (index < 0)
			return null;

		if (index < dirList.size())
		{
			return dirList.get(index);
		}

		return fileList.get(index - dirList.size());
	}

	public int getChildCount()
	{
		loadChildren(false);
		return dirList.size() + fileList.size();
	}

	/**
	 * Directory nodes are looked up only among directories; file positions are shifted by the
	 * directory count, and -1 means absent.
	 */
	public int getIndexOfChild(AbstractNode node)
	{
		loadChildren(false);

		if (node instanceof AbstractDirNode)
		{
			return dirList.indexOf(node);
		}
		else
		{
			int index = fileList.indexOf(node);

			if (index == -1)
				return -1;

			return index + dirList.size();
		}
	}

	public int getSubDirCount()
	{
		loadChildren(false);
		return dirList.size();
	}

	public AbstractDirNode getSubDir(int index)
	{
		loadChildren(false);

		if (index < 0 || index >= dirList.size())
			return null;

		return dirList.get(index);
	}

	public int getIndexOfSubDir(AbstractDirNode subDir)
	{
		loadChildren(false);
		return dirList.indexOf(subDir);
	}

	public int getIndexOfFile(AbstractFileNode tplFileNode)
	{
		loadChildren(false);
		return fileList.indexOf(tplFileNode);
	}

	public boolean isDir()
	{
		return true;
	}

	public boolean isFile()
	{
		return false;
	}

	public boolean isLeaf()
	{
		return false;
	}

	/**
	 * Duplicates are matched by equals and are skipped without an event. A new node is appended
	 * unsorted, so it stays last until a refresh re-sorts. Nodes of neither kind are ignored.
	 */
	public void addNode(AbstractNode node)
	{
		loadChildren();
		if (node instanceof AbstractDirNode)
		{
			if (!dirList.contains(node))
			{
				super.addNode(node);
				dirList.add((AbstractDirNode) node);

				this.fireNodeEvent(new NodeInsertedEvent(this, this, node));
			}
		}
		else if (node instanceof AbstractFileNode)
		{
			if (!fileList.contains(node))
			{
				super.addNode(node);
				fileList.add((AbstractFileNode) node);

				this.fireNodeEvent(new NodeInsertedEvent(this, this, node));
			}
		}
	}

	/**
	 * Deletes the backing file before touching the lists; if deletion fails, the lists are
	 * unchanged and the IOException surfaces as a RuntimeException.
	 */
	public void removeNode(AbstractNode node)
	{
		loadChildren();
		try
		{
			node.getNodeFile().delete();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}

		// The index is read before removal, so the event carries the position the node held.
		int index = getIndexOfChild(node);

		if (node instanceof AbstractDirNode)
		{
			dirList.remove(node);
		}
		else if (node instanceof AbstractFileNode)
		{
			fileList.remove(node);
		}

		this.fireNodeEvent(new NodeRemovedEvent(this, this, node, index));
	}

	/**
	 * Visits only children already loaded, without triggering a load. Directories go before files,
	 * and the first false from a child stops the walk and is returned.
	 */
	public boolean visitChildren(NodeVisitor visitor)
	{
		if (dirList != null)
		{
			for (AbstractDirNode subDir : dirList)
			{
				boolean b = subDir.visit(visitor);
				if (!b)
					return false;
			}
		}

		if (fileList != null)
		{
			for (AbstractFileNode tplFile : fileList)
			{
				boolean b = tplFile.visit(visitor);
				if (!b)
					return false;
			}
		}

		return true;
	}

	/**
	 * Replaces the clone's list references with cloneList results for the clone as parent, so the
	 * clone does not share this node's list objects.
	 */
	@SuppressWarnings("unchecked")
	public AbstractDirNode clone()
	{
		AbstractDirNode dir = (AbstractDirNode) super.clone();

		dir.dirList = (List<AbstractDirNode>) cloneList(dirList, dir);
		dir.fileList = (List<AbstractFileNode>) cloneList(fileList, dir);

		return dir;
	}

	/**
	 * Creates the directory only when it is missing; an existing one is left as is.
	 */
	public void createDir() throws IOException
	{
		NodeDir dir = (NodeDir) getNodeFile();
		if (!dir.exists())
			dir.mkdir();
	}

	/**
	 * The event support is created on the first registration, so roots fire global events only
	 * once a listener exists.
	 */
	synchronized public void addGlobalNodeEventListener(NodeEventListener l)
	{
		if (globalEventSupport == null)
		{
			globalEventSupport = new GlobalNodeEventSupport();
		}

		if (globalEventSupport != null)
		{
			globalEventSupport.addGlobalNodeEventListener(l);
		}
	}

	synchronized public void removeGlobalNodeEventListener(NodeEventListener l)
	{
		if (globalEventSupport != null)
		{
			globalEventSupport.removeGlobalNodeEventListener(l);
		}
	}

	/**
	 * Only the file name is lower-cased, not the extension, so the extension must be lower case.
	 * With ".fsm", "A.FSM" is accepted, but with ".FSM" nothing matches.
	 */
	public boolean accept(NodeFile nodeFile)
	{
		return nodeFile.getName().toLowerCase().endsWith(getExtension());
	}

	abstract public AbstractDirNode createChildDirNode(NodeFile nodeFile);

	abstract public AbstractFileNode createChildFileNode(NodeFile nodeFile);

	/**
	 * @return 文件扩展名
	 */
	abstract public String getExtension();
}
