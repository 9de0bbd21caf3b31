/*
 * Carries a JtpNode and a mode string, usually one of the constants below, as an event object for
 * listeners.
 */
package com.galvovex.elecroc.model.jtp.node;

import java.util.EventObject;

public class JtpNodeEvent extends EventObject {

	public static final String MODE_NULL = "null";
	public static final String MODE_DEL = "del";
	public static final String MODE_UI = "ui";
	public static final String MODE_APP = "app";
	public static final String MODE_UPDATE = "ModelUpdate";
	public static final String MODE_STOP = "ModelStopRun";
	public static final String MODE_LOCK= "lock";

	private JtpNode node;
	private String mode;

	public JtpNodeEvent(JtpNode node, String mode){
		// EventObject rejects a null source, so a fresh placeholder object is used instead;
		// getNode still returns null in that case.
		super(node==null?new Object():node);
		this.node = node;
		this.mode = mode;
	}

	public JtpNode getNode(){
		return node;
	}

	public String getMode(){
		return mode;
	}
}
