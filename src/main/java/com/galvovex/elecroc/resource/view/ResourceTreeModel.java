/*
 * Holds job resources as a Swing tree under a hidden placeholder root, in three maps that are kept
 * in step: identity-keyed child lists, identity-keyed parent links, and an id index for resolving
 * parentId. addJobResource and removeJobResource update all three maps and then fire a structure
 * change from the root. resetData returns the model to its freshly built state. Mutators and most
 * readers lock on the model.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of job resources under a hidden root: a resource hangs under its parent (getParent, else the
 * resource whose id is its parentId), or under the root when it has none.
 */
public class ResourceTreeModel implements TreeModel {
	private final JobResource root = new DefaultJobResource();
	/**
	 * Identity maps, so equal but distinct resources stay separate nodes. Every node, the root
	 * included, has a list here, which is empty for leaves.
	 */
	private final Map<JobResource, List<JobResource>> childrenMap = new IdentityHashMap<JobResource, List<JobResource>>();
	private final Map<JobResource, JobResource> parentMap = new IdentityHashMap<JobResource, JobResource>();
	private final Map<String, JobResource> idMap = new LinkedHashMap<String, JobResource>();
	protected EventListenerList listenerList = new EventListenerList();

	public ResourceTreeModel() {
		childrenMap.put(root, new ArrayList<JobResource>());
	}

	public Object getRoot() {
		return root;
	}

	public synchronized void resetData() {
		childrenMap.clear();
		parentMap.clear();
		idMap.clear();
		childrenMap.put(root, new ArrayList<JobResource>());
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	/**
	 * Works in two passes. The first indexes the ids of the whole batch, so a child can name by
	 * parentId a parent listed after it. For example, child C with parentId "p" placed before P
	 * with id "p" still ends up under P.
	 */
	public synchronized void addJobResource(List<? extends JobResource> data) {
		for (JobResource jr : data) {
			if (jr.getId() != null)
				idMap.put(jr.getId(), jr);
		}
		for (JobResource jr : data) {
			JobResource parent = jr.getParent();
			// getParent() counts only if that object is already a node or is in the batch (checked
			// by equals). Otherwise parentId is looked up, ignoring a parentId equal to the
			// resource's own id.
			if (parent == null || !childrenMap.containsKey(parent) && !data.contains(parent)) {
				String parentId = jr.getParentId();
				parent = parentId == null || parentId.equals(jr.getId()) ? null : idMap.get(parentId);
			}
			// A resource whose parent can't be resolved, or that names itself, becomes top-level.
			if (parent == null || parent == jr)
				parent = root;
			if (!childrenMap.containsKey(parent))
				childrenMap.put(parent, new ArrayList<JobResource>());
			// Checked rather than overwritten, so children already attached to this resource as a
			// parent earlier in the batch keep their list.
			if (!childrenMap.containsKey(jr))
				childrenMap.put(jr, new ArrayList<JobResource>());
			childrenMap.get(parent).add(jr);
			parentMap.put(jr, parent);
		}
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	public synchronized void removeJobResource(JobResource jr) {
		JobResource parent = parentMap.remove(jr);
		if (parent != null) {
			List<JobResource> siblings = childrenMap.get(parent);
			for (int i = 0; siblings != null && i < siblings.size(); i++) {
				if (siblings.get(i) == jr) {
					siblings.remove(i);
					break;
				}
			}
		}
		// The list is taken out first, so the recursive calls find no list under jr and only clear
		// their own entries and subtrees.
		List<JobResource> children = childrenMap.remove(jr);
		if (children != null) {
			for (JobResource child : new ArrayList<JobResource>(children))
				removeJobResource(child);
		}
		// The id is dropped only if it still maps to this object, so another resource that later
		// took the same id keeps its entry.
		if (jr.getId() != null && idMap.get(jr.getId()) == jr)
			idMap.remove(jr.getId());
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	/**
	 * Returns a new copy on each call; an unknown node gives an empty list.
	 */
	public synchronized List<JobResource> getChildren(Object parent) {
		List<JobResource> children = childrenMap.get(parent);
		return children == null ? new ArrayList<JobResource>() : new ArrayList<JobResource>(children);
	}

	public List<JobResource> getChildNode(JobResource parent) {
		return getChildren(parent);
	}

	/** The parent of child, or null for a top-level resource. */
	public synchronized JobResource getParentNode(JobResource child) {
		JobResource parent = parentMap.get(child);
		return parent == root ? null : parent;
	}

	public synchronized JobResource getResourceById(String id) {
		return idMap.get(id);
	}

	/** The path from the root down to jr, both included. */
	public synchronized List<Object> getAncestors(JobResource jr) {
		List<Object> path = new ArrayList<Object>();
		// The walk starts at jr's parent, so jr itself is not in the list, and it ends at the
		// root, which has no parent link. A top-level jr gives [root], and so does a jr not in the
		// tree, through the check below.
		for (JobResource node = parentMap.get(jr); node != null; node = parentMap.get(node))
			path.add(0, node);
		if (path.isEmpty() || path.get(0) != root)
			path.add(0, root);
		return path;
	}

	public synchronized int getJobResourceCount() {
		return parentMap.size();
	}

	/** Every resource, parents before their children, in tree order. */
	public synchronized List<JobResource> getAllJobResources() {
		List<JobResource> all = new ArrayList<JobResource>();
		collect(root, all);
		return all;
	}

	/**
	 * Walks in preorder: with A holding A1, and B top-level after A, the list is A, A1, B.
	 */
	private void collect(JobResource parent, List<JobResource> all) {
		List<JobResource> children = childrenMap.get(parent);
		if (children == null)
			return;
		for (JobResource child : children) {
			all.add(child);
			collect(child, all);
		}
	}

	public JobResource getChild(Object parent, int index) {
		return getChildren(parent).get(index);
	}

	public int getChildCount(Object parent) {
		List<JobResource> children = childrenMap.get(parent);
		return children == null ? 0 : children.size();
	}

	public boolean isLeaf(Object node) {
		return node != root && getChildCount(node) == 0;
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null)
			parent = root;
		List<JobResource> children = childrenMap.get(parent);
		for (int i = 0; children != null && i < children.size(); i++) {
			if (children.get(i) == child)
				return i;
		}
		return -1;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		// getListeners returns a fresh array, so adding or removing listeners during delivery
		// doesn't affect this loop. The mutators call this while holding the model's lock.
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
			l.treeStructureChanged(e);
	}

	public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
			l.treeNodesChanged(e);
	}
}
