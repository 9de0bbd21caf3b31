package com.galvovex.elecroc.model.jtp.node;

/**
 * The state of a job ticket node as the server reports it, and whether it may take work.
 */
public class JtpNodeStatus {

	public static final int STATUS_IDLE = 0;

	public static final int STATUS_RUN = 1;

	public static final int STATUS_ERROR = 2;

	public static final int STATUS_INVALID = 3;

	private int status = STATUS_IDLE;

	private boolean available = true;

	public JtpNodeStatus() {
	}

	public JtpNodeStatus(int status) {
		this.status = status;
		this.available = status != STATUS_INVALID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
