/*
 * A tree node that wraps a Surface, with a typed getUserObject and an ordering that applies
 * SurfaceComparator to the wrapped surfaces.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;

/**
 * 工作目录树节点
 * 
 */
class SurfaceTreeNode extends UserObjectTreeNode implements
		Comparable<SurfaceTreeNode> {
	private static final long serialVersionUID = 3411075639726169977L;

	private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();

	/**
	 * Constructor
	 */
	public SurfaceTreeNode(Surface surface) {
		super(surface);
	}

	/**
	 * 泛化支持： {@inheritDoc}
	 * 
	 * @see javax.swing.tree.DefaultMutableTreeNode#getUserObject()
	 */
	@Override
	public Surface getUserObject() {
		// The cast assumes the user object is a Surface, as the constructor sets it; any other
		// object set later would throw ClassCastException.
		return (Surface) super.getUserObject();
	}

	/*** 比较接口 ***/

	@Override
	public int compareTo(SurfaceTreeNode node) {
		Surface s1 = this.getUserObject();
		Surface s2 = node.getUserObject();
		return SURFACE_COMPARATOR.compare(s1, s2);
	}
}
