package com.galvovex.elecroc.model.jtp.node;

/**
 * Told when the selected job ticket node changes.
 */
public interface JtpNodeObserver {

	public void update(JtpNodeEvent event);
}
