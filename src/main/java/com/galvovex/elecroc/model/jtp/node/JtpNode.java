package com.galvovex.elecroc.model.jtp.node;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * JTPNode
 *
 */
public class JtpNode extends DefaultMutableTreeNode {

	private JTPObject jtpObject;

	/**
	 * nodeID in JTP
	 */
	private int nodeID;
	/**
	 * node ID in job
	 */
	private int jobNodeID;

	/**
	 * Default bounds are 80 by 100 at the origin. setLocation moves only x and y and keeps the
	 * size.
	 */
	private Rectangle rect = new Rectangle(0, 0, 80, 100);
	private boolean headHold = false;
	private boolean tailHold = false;
	/**
	 * shared nodes are nodes in subjobs, each of corresponds to the original
	 * node
	 */
	private boolean shareNode = false;
	/**
	 * IsOriginalShareNode
	 */
	private boolean isOriginalShareNode = false;
	private JtpNodeStatus jtpNodeStatus = new JtpNodeStatus();

	private String alias = "";

	/**
	 * Instantiates a new JtpNode
	 *
	 * @param nodeID ID of nodeID
	 * @param jtpObject JTPObject
	 */
	public JtpNode(int nodeID, JTPObject jtpObject) {
		// A node built this way has job node ID 0.
		this(nodeID, 0, jtpObject);
	}

	/**
	 * Instantiates a new JtpNode
	 *
	 * @param nodeID ID of nodeID
	 * @param jobNodeID ID of jobNodeID
	 * @param jtpObject JTPObject
	 */
	public JtpNode(int nodeID, int jobNodeID, JTPObject jtpObject) {
		this.nodeID = nodeID;
		this.jobNodeID = jobNodeID;
		this.jtpObject = jtpObject;
		// A null jtpObject leaves alias empty. equals, toString, getJtpType and getJtpType2 all
		// read jtpObject, so it must be set before they are called.
		if (jtpObject != null) {
			alias = jtpObject.getName();
		}
	}

	/**
	 * GetJTPObject
	 *
	 * @return JTPObject
	 */
	public JTPObject getJtpObject() {
		return this.jtpObject;
	}

	/**
	 * setJTPObject
	 *
	 * @param jtpObject
	 *            JTPObject
	 */
	public void setJtpObject(JTPObject jtpObject) {
		this.jtpObject = jtpObject;
	}

	/**
	 * getNodeID
	 *
	 * @return int
	 */
	public int getNodeID() {
		return this.nodeID;
	}

	/**
	 * setNodeID
	 *
	 * @param nodeID
	 *            int
	 */
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	/**
	 * isShareNode
	 *
	 * @return boolean
	 */
	public boolean isShareNode() {
		return this.shareNode;
	}

	/**
	 * setShareNode
	 *
	 * @param shareNode
	 *            boolean
	 */
	public void setShareNode(boolean shareNode) {
		this.shareNode = shareNode;
	}

	/**
	 * isOriginalShareNode
	 *
	 * @return boolean
	 */
	public boolean isOriginalShareNode() {
		return this.isOriginalShareNode;
	}

	/**
	 * setOriginalShareNode
	 *
	 * @param isOriginalShareNode
	 *            boolean
	 */
	public void setOriginalShareNode(boolean isOriginalShareNode) {
		this.isOriginalShareNode = isOriginalShareNode;
	}

	/**
	 * getJobNodeID
	 *
	 * @return int
	 */
	public int getJobNodeID() {
		return this.jobNodeID;
	}

	/**
	 * setJobNodeID
	 *
	 * @param jobNodeID
	 *            int
	 */
	public void setJobNodeID(int jobNodeID) {
		this.jobNodeID = jobNodeID;
	}

	/**
	 * getRect
	 *
	 * @return Rectangle
	 */
	public Rectangle getRect() {
		return this.rect;
	}

	/**
	 * setRect
	 *
	 * @param rect
	 *            Rectangle
	 */
	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	/**
	 * setLocation
	 *
	 * @param point
	 *            java.awt.point
	 */
	public void setLocation(Point point) {
		// Moves the Rectangle in place, so a caller holding the one from getRect sees the change,
		// and this node's hashCode changes with it.
		this.rect.x = point.x;
		this.rect.y = point.y;
	}

	/**
	 * setLocation
	 *
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void setLocation(int x, int y) {
		this.rect.x = x;
		this.rect.y = y;
	}

	/**
	 * isHeadHold
	 *
	 * @return boolean
	 */
	public boolean isHeadHold() {
		return headHold;
	}

	/**
	 * setHeadHold
	 *
	 * @param headHold
	 *            boolean
	 */
	public void setHeadHold(boolean headHold) {
		this.headHold = headHold;
	}

	/**
	 * isTailHold
	 *
	 * @return boolean
	 */
	public boolean isTailHold() {
		return tailHold;
	}

	/**
	 * setTailHold
	 *
	 * @param tailHold
	 *            boolean
	 */
	public void setTailHold(boolean tailHold) {
		this.tailHold = tailHold;
	}

	/**
	 * getJtpStatus
	 *
	 * @return JtpNodeStatus
	 */
	public JtpNodeStatus getJtpStatus() {
		return jtpNodeStatus;
	}

	/**
	 * setJtpStatus
	 *
	 * @param jtpStatus
	 *            JtpNodeStatus
	 */
	public void setJtpStatus(JtpNodeStatus jtpStatus) {
		this.jtpNodeStatus = jtpStatus;
	}

	/**
	 * getAlias
	 *
	 * @return String
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * setAlias
	 *
	 * @param alias
	 *            String
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}


	/**
	 * setEnable
	 *
	 * @param enable
	 *            boolean
	 */
	public void setEnable(boolean enable) {
		// Only disabling acts. Passing true leaves status and availability as they are, so a
		// disabled node is not re-enabled here.
		if (!enable) {
			jtpNodeStatus.setStatus(JtpNodeStatus.STATUS_INVALID);
			jtpNodeStatus.setAvailable(false);
		}
	}

	/**
	 * isEnable
	 *
	 * @return boolean
	 */
	public boolean isEnable() {
		return jtpNodeStatus.isAvailable();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality covers jtpObject, nodeID, bounds, hold flags, status and alias. jobNodeID, the
		// share flags and the tree links inherited from DefaultMutableTreeNode are not compared.
		if (obj instanceof JtpNode) {
			JtpNode node = (JtpNode) obj;
			if (!jtpObject.equals(node.jtpObject)) {
				return false;
			}
			if (nodeID != node.nodeID) {
				return false;
			}
			if (!rect.equals(node.rect)) {
				return false;
			}
			if (headHold != node.headHold) {
				return false;
			}
			if (tailHold != node.tailHold) {
				return false;
			}
			if (!jtpNodeStatus.equals(node.jtpNodeStatus)) {
				return false;
			}
			if (!alias.equals(node.alias)) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes a subset of the fields that equals compares, so equal nodes get equal hashes.
		// Bounds and alias are mutable, so a node moved or renamed while stored in a hash-based
		// collection will no longer match its stored hash.
		int hash = 1;
		hash = hash * 31 + (jtpObject == null ? 0 : jtpObject.hashCode());
		hash = hash * 31 + (rect == null ? 0 : rect.hashCode());
		hash = hash * 31 + (jtpNodeStatus == null ? 0 : jtpNodeStatus.hashCode());
		hash = hash * 31 + (alias == null ? 0 : alias.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("nodeID=").append(nodeID).append(",JTPID=")
				.append(this.jtpObject.getId()).append(",Bound=")
				.append(this.rect.x).append(",").append(this.rect.y)
				.append(",TypeID=").append(jtpObject.getType());
		return sb.toString();
	}

	/**
	 *
	 * @return return type of JTP
	 */
	public int getJtpType() {
		return jtpObject.getType();
	}
	/**
	 * The secondary type is compared only when both nodes have type 162.
	 */
	public int getJtpType2() {
		return jtpObject.getType2();
	}
	/**
	 * two nodes is same type
	 *
	 * @param node1
	 *            JtpNode
	 * @param node2
	 *            JtpNode
	 * @return boolean
	 */
	public static boolean isSameJtpType(JtpNode node1, JtpNode node2) {
		// nodes of type 162 are also compared by their secondary type
		if(node1.getJtpType() == JtpTypeConst.i_OUTPUT_JTP && node2.getJtpType()==JtpTypeConst.i_OUTPUT_JTP) {
			if(node1.getJtpType()==node2.getJtpType()
					&&node1.getJtpType2()==node2.getJtpType2()) {
				return true;
			}
			else return false;
		}
		// Reached when at most one node has type 162, and then the primary type alone decides. For
		// example, 162 against 5 gives false.
		if (node1.getJtpType() == node2.getJtpType()) {
			return true;
		}
		return false;
	}
}
