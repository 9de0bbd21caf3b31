package com.galvovex.elecroc.manager.archive2;

/** A node of a restored job that takes back its archived TIFF files ("nodeID:nodeName:outputPath"). */
public class TiffNodeInfo extends ScreenNodeInfo {

	public TiffNodeInfo(int nodeID, String nodeName, String outputPath) {
		super(nodeID, nodeName, outputPath);
	}
}
