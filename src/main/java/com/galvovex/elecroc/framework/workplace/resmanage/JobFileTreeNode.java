/*
 * Wraps one FileNode as a Swing tree node, loading child directory nodes from
 * JobDataManager.getDirList and the directory's files from JobDataManager.getFileList only when
 * first needed. Each node keeps its own set of selected files. selectFiles, getSelectionState and
 * getFileList load file lists as they go. Counting, collecting and unselecting visit only children
 * that are already loaded. findNode walks down by path prefix, and equality and hashing follow the
 * wrapped FileNode.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.framework.workplace.JobDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * 树节点类
 */
public class JobFileTreeNode implements TreeNode {

	/**
	 * ALL needs at least one accepted file selected and none unselected. NONE also covers a
	 * directory where no file passes the filter.
	 */
	public static enum SelectionState {
		ALL, NONE, PARTIAL
	}

	protected FileNode dir = null;

	/**
	 * Stays null until initChildrenList runs, and the recursive counting methods treat null as
	 * "children not loaded" and stop there.
	 */
	protected List<JobFileTreeNode> subNodes = null;

	protected JobFileTreeNode parent;

	/**
	 * Null until initFileList or initFileList2 fills it. getFileList may replace it with a list
	 * loaded through another filter.
	 */
	protected Vector<FileNode> files;

	/**
	 * Holds only files of this directory; each child node keeps its own set.
	 */
	protected Set<FileNode> selectedFiles = new HashSet<FileNode>();

	public JobFileTreeNode(FileNode file, JobFileTreeNode parent) {
		this.dir = file;
		this.parent = parent;
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		// The first call builds the child list; a bad index throws from List.get, while a
		// non-directory always returns null.
		if (dir.isDir()) {
			initChildrenList();
			return subNodes.get(childIndex);
		}

		return null;
	}

	@Override
	public int getChildCount() {
		if (dir.isDir()) {
			initChildrenList();
			return subNodes.size();
		}

		return 0;
	}

	@Override
	public JobFileTreeNode getParent() {
		return parent;
	}

	@Override
	public int getIndex(TreeNode node) {
		if (dir.isDir()) {
			initChildrenList();
			return subNodes.indexOf(node);
		}

		return -1;
	}

	@Override
	public boolean getAllowsChildren() {
		return dir.isDir();
	}

	@Override
	public boolean isLeaf() {
		return !dir.isDir();
	}

	@Override
	public Enumeration children() {
		// Also runs for plain files, where the list is empty, so the enumeration is empty rather
		// than failing.
		initChildrenList();
		final Iterator<JobFileTreeNode> iter = subNodes.iterator();
		return new Enumeration() {
			@Override
			public boolean hasMoreElements() {
				return iter.hasNext();
			}

			@Override
			public Object nextElement() {
				return iter.next();
			}
		};
	}

	/**
	 * 根据节点性质初始化subNodes, 非目录节点没有子节点
	 */
	private void initChildrenList() {
		// No shown code resets subNodes, so each node lists its child directories once.
		if (subNodes == null) {
			if (dir.isDir()) {
				List<FileNode> dirList = JobDataManager.getDirList(dir);
				subNodes = new ArrayList<JobFileTreeNode>(dirList.size());
				// The loop variable hides the field dir; each new child wraps the listed entry
				// with this node as parent.
				for (FileNode dir : dirList) {
					subNodes.add(new JobFileTreeNode(dir, this));
				}
			} else {
				subNodes = Collections.emptyList();
			}
		}
	}

	@Override
	public String toString() {
		if (dir == FileNode.ROOT_DIR) {
			return "/";
		}
		return dir.getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof JobFileTreeNode) {
			JobFileTreeNode t = (JobFileTreeNode) obj;
			return dir == null ? t.dir == null : dir.equals(t.dir);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return dir == null ? 0 : dir.hashCode();
	}

	public FileNode getDir() {
		return this.dir;
	}

	/**
	 * @param filter
	 * @return ret[0]表示该dir及其已加载的子目录中含有符合要求的被选文件的目录数 ret[1]表示符合要求的被选文件数目
	 */
	public int[] getSelectedFileCount(FileNodeFilter filter) {
		int ret[] = new int[2];
		if (files != null) {
			for (FileNode file : files) {
				if (filter.accept(file) && selectedFiles.contains(file)) {
					// ret[0] is set, not added to, so a directory counts once however many files
					// match. A directory with 3 matches and a loaded child with 2 gives {2, 5}.
					ret[0] = 1;
					ret[1]++;
				}
			}
		}

		if (subNodes == null)
			return ret;

		for (JobFileTreeNode subNode : subNodes) {
			int subRet[] = subNode.getSelectedFileCount(filter);
			ret[0] += subRet[0];
			ret[1] += subRet[1];
		}
		return ret;
	}

	/**
	 * 返回所有符合条件的被选择的文件
	 */
	public List<FileNode> getSelectedFiles(FileNodeFilter filter) {
		ArrayList<FileNode> fileList = new ArrayList<FileNode>();
		if (files != null) {
			for (FileNode file : files) {
				if (filter.accept(file) && selectedFiles.contains(file)) {
					fileList.add(file);
				}
			}
		}

		if (subNodes == null)
			return fileList;

		for (JobFileTreeNode subNode : subNodes) {
			fileList.addAll(subNode.getSelectedFiles(filter));
		}
		return fileList;
	}

	/**
	 * 查找File所对应的TreeNode
	 */
	public JobFileTreeNode findNode(FileNode dir) {
		if (dir == null) {
			return null;
		}
		// this.dir is dereferenced, so findNode needs a node whose dir is non-null.
		if (this.dir.equals(dir)) {
			return this;
		}
		String dirPath = dir.getPath();
		initChildrenList();
		for (JobFileTreeNode subNode : subNodes) {
			// A plain prefix test also matches a sibling such as "/a" for "/ab/c". The null check
			// then moves on to the next child instead of giving up.
			if (dirPath.startsWith(subNode.getDir().getPath())) {
				JobFileTreeNode node = subNode.findNode(dir);
				if (node == null) {
					continue;
				}
				return node;
			}
		}
		return null;
	}

	public boolean isFileSelected(FileNode file) {
		return selectedFiles.contains(file);
	}

	public void setFileSelected(FileNode file, boolean select) {
		if (select) {
			selectedFiles.add(file);
		} else {
			selectedFiles.remove(file);
		}
	}

	/**
	 * 将File下的全部文件设置为已选择
	 * 
	 * @param recursive
	 *            是否递归此目录的子目录全部设置为选择
	 */
	public void selectFiles(boolean recursive) {
		// The full file list is loaded first, so every file of every type is selected, whatever
		// filter is used later.
		initFileList();
		selectedFiles.addAll(files);
		if (recursive) {
			initChildrenList();
			for (JobFileTreeNode subNode : subNodes) {
				subNode.selectFiles(true);
			}
		}
	}

	/**
	 * 将File下的全部文件设置为未选择
	 * 
	 * @param recursive
	 *            是否递归此目录的子目录全部设置为未选择
	 */
	public void unSelectFiles(boolean recursive) {
		selectedFiles.clear();
		// Unloaded children are skipped; any child that holds selections was created earlier and
		// so is in subNodes.
		if (recursive && null != subNodes) {
			for (JobFileTreeNode subNode : subNodes) {
				subNode.unSelectFiles(true);
			}
		}
	}

	/**
	 * @param filter
	 *            只有符合条件的文件才会被考虑
	 * @return 根据当前目录下文件的选择情况返回其选择状态
	 */
	public SelectionState getSelectionState(FileNodeFilter filter) {
		initFileList();
		boolean selected = false;
		boolean selectedAll = true;
		for (FileNode file : files) {
			if (filter.accept(file)) {
				if (selectedFiles.contains(file)) {
					selected = true;
				} else {
					selectedAll = false;
				}
			}
		}

		// With accepted files {a, b}, selecting only a gives PARTIAL and selecting both gives ALL.
		if (selected && selectedAll) {
			return SelectionState.ALL;
		} else if (selected && !selectedAll) {
			return SelectionState.PARTIAL;
		} else {
			return SelectionState.NONE;
		}
	}

	/**
	 * 初始化files, 加载该目录下的全部文件并排序
	 */
	private void initFileList() {
		if (files == null) {
			files = JobDataManager.getFileList(dir, FileTypeEnum.ALLTYPE);
			// The sort needs FileNode to be Comparable, and it orders the files for later display
			// and iteration.
			Collections.sort(files);
		}
	}

	private void initFileList2(FileNodeFilter filter) {
		files = JobDataManager.getFileList(dir, filter);
		Collections.sort(files);
	}

	public Vector<FileNode> getFileList(FileNodeFilter filter) {
		// Any other filter reuses the cached all-type list and filters it below. ALLTYPE or ALL
		// reload files from JobDataManager on every call and replace the cache.
		if (!filter.equals(FileTypeEnum.ALLTYPE) && !filter.equals(FileTypeEnum.ALL)) {
			initFileList();
		} else {
			initFileList2(filter);
		}
		Vector<FileNode> fileList = new Vector<FileNode>();
		for (FileNode file : files) {
			if (filter.accept(file)) {
				fileList.add(file);
			}
		}
		return fileList;
	}

}
