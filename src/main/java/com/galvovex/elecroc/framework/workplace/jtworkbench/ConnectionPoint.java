package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;

/**
 * Where a connection line meets a node: the node's left or right side. Equal points share the
 * lines spread around them.
 */
public class ConnectionPoint {

	private final JtpNode node;

	private final boolean left;

	public ConnectionPoint(JtpNode node, boolean left) {
		this.node = node;
		this.left = left;
	}

	public JtpNode getNode() {
		return node;
	}

	public boolean isLeft() {
		return left;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConnectionPoint))
			return false;
		ConnectionPoint other = (ConnectionPoint) obj;
		return node == other.node && left == other.left;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(node) * 2 + (left ? 1 : 0);
	}
}
