/*
 * Decides whether one JTP node may be connected under another, using one shared list of allowed
 * type pairs that JTDataManager loads once; each entry is a string of head type, hyphen, tail
 * type, so types 3 and 7 match "3-7".
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.util.Vector;

public class JTPConnectPolicy {

	private static JTPConnectPolicy instance = null;
	
	public static synchronized JTPConnectPolicy getInstance() {
		if (instance == null) {
			instance = new JTPConnectPolicy();
		}
		return instance;
	}
	
	private Vector policys = new Vector();
	
	private JTPConnectPolicy() {
		policys = JTDataManager.loadJTPConnectPolicy();
	}

	/**
	 * 检查两个节点是否可以连接.
	 * 如果可以连接，返回0
	 * 如果尾的父节点已经是头，返回1
	 * 如果尾已经连接到其他节点，返回2
	 * 如果头是共享节点，返回3
	 * 如果头和尾的类型不可连接，返回4
	 */
	public int chechValidate(JtpNode head, JtpNode tail) {
		// The checks run in order: tail already under the head, tail under another non-root node,
		// shared head, then the type pair. The tail must have a parent, because its ID is read.
		int hid = head.getNodeID();
		JtpNode parent = (JtpNode) tail.getParent();
		int pid = parent.getNodeID();
		
		if (pid == hid) {
			return 1;
		}
		
		if (pid > 0) {
			return 2;
		}
		
		if (head.isShareNode()) {
			return 3;
		}
		
		int htype = head.getJtpObject().getType();
		int ttype = tail.getJtpObject().getType();
		
		String ps = htype + "-" + ttype;
		
		if (this.policys.contains(ps)) {
			return 0;
		}
			
		return 4;
	}
	
	public boolean connectable(int headJtpType, int tailJtpType) {
		String ps = headJtpType + "-" + tailJtpType;
		
		if (this.policys.contains(ps)) {
			return true;
		}
			
		return false;
	}
}
