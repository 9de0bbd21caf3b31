package com.galvovex.elecroc.model.jtp.node;

/**
 * The class JtpNodeInfo is encapsulated for the object of JTP in server
 */
public class JtpNodeInfo {
	private int jobID = -1;
	private int jtpID = -1;
	private int jtpType = 0;
	private int nodeID = -1;
	private int nodeIDInJob = -1;
	private String nodeName = "";
	private boolean isShareObject = false;
	private boolean isVirtualNode = false;
	//flag of preps node, true means the node has prepsParameterObject, and preps is preparing parameter for the node; false: no, or preps has already prepared parameter for the node
	private boolean isPrepsNode = false;
	private JtpNode node;

	/**
	 * Copies the node's values at construction, so later changes to the node do not show in these
	 * fields. The node and its JTPObject must be non-null. Only this constructor keeps the node
	 * for getJtpNode.
	 */
	public JtpNodeInfo(int jobID, JtpNode node) {
		this(jobID, node.getJtpObject().getId(), node.getJtpType(), node.getNodeID(),
				node.getJobNodeID(), node.getAlias(), node.getJtpObject().isShareObject());
		this.node = node;
	}

	public JtpNodeInfo(int jobID, int jtpID, int jtpType, int nodeID,
			int nodeIDInJob, String nodeName, boolean isShareObject) {
		super();
		this.jobID = jobID;
		this.jtpID = jtpID;
		this.jtpType = jtpType;
		this.nodeID = nodeID;
		this.nodeIDInJob = nodeIDInJob;
		this.nodeName = nodeName;
		this.isShareObject = isShareObject;
	}

	/**
	 *
	 * @param jobID job ID ,init once
	 * @param jtpType node type
	 * @param isPrepsNode node with preps calculation ,true: node with preps ,false:node without preps
	 */
	public JtpNodeInfo(int jobID, int jtpType, boolean isPrepsNode) {
		// A virtual node reuses jtpType as its jtpID. It has node IDs of -1, the name
		// "VirtualNode" and no share object.
		this(jobID, jtpType, jtpType, -1, -1, "VirtualNode", false);
		this.isPrepsNode=isPrepsNode;
		this.isVirtualNode = true;
	}

	public int getJobID() {
		return jobID;
	}

	public int getJtpID() {
		return jtpID;
	}

	public int getJtpType() {
		return jtpType;
	}

	public int getNodeID() {
		return nodeID;
	}

	public int getNodeIDInJob() {
		return nodeIDInJob;
	}

	public String getNodeName() {
		return nodeName;
	}

	public boolean isShareObject() {
		return isShareObject;
	}

	public boolean isVirtualNode() {
		return isVirtualNode;
	}

	public boolean isPrepsNode() {
		return isPrepsNode;
	}
	public void setPrepsNode(boolean isPrepsNode) {
		this.isPrepsNode=isPrepsNode;
	}

	public JtpNode getJtpNode(){
		return this.node;
	}
}
