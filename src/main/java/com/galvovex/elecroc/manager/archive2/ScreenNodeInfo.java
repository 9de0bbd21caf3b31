package com.galvovex.elecroc.manager.archive2;

/** A screening node of a job ("nodeID:nodeName:outputPath" from the server), shown by its name in the reassign table. */
public class ScreenNodeInfo {
	private int nodeID;
	private String nodeName;
	private String outputPath;

	public ScreenNodeInfo(int nodeID, String nodeName) {
		this(nodeID, nodeName, null);
	}

	public ScreenNodeInfo(int nodeID, String nodeName, String outputPath) {
		this.nodeID = nodeID;
		this.nodeName = nodeName;
		this.outputPath = outputPath;
	}

	public int getNodeID() {
		return nodeID;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getOutputPath() {
		return outputPath;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ScreenNodeInfo && ((ScreenNodeInfo) obj).nodeID == nodeID;
	}

	@Override
	public int hashCode() {
		return nodeID;
	}

	@Override
	public String toString() {
		return nodeName;
	}
}
