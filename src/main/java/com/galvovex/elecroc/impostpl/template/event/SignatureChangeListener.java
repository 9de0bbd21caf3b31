/*
 * Callback interface for receiving SignatureChangeEvent notifications.
 */
package com.galvovex.elecroc.impostpl.template.event;

import java.util.EventListener;

/**
 * 折手变化的监听者
 */
public interface SignatureChangeListener extends EventListener {

	public void signatureChanged(SignatureChangeEvent e);
}
