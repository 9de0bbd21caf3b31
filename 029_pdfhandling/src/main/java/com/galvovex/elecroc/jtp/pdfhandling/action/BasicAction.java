/*
 * Base Swing action that sends a UiDataUiNotifyMessage with its type code to registered listeners
 * whenever any actionPerformed overload runs. Subclasses set type in their constructor. They may
 * override an overload to do work or ask for confirmation before calling back into it.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public abstract class BasicAction extends AbstractAction {
	private static final long serialVersionUID = -1749410735132380315L;

	/**
	 * Listeners are told in the order they were added, and addUduNotifyListener keeps duplicates
	 * out.
	 */
	protected List<UiDataUiNotifyMessageListener> uduNotifyListeners = new ArrayList<UiDataUiNotifyMessageListener>();
	/**
	 * Stays -1 (System_Ignore) unless a subclass assigns one of the message codes.
	 */
	protected int type = -1;

	public BasicAction() {
		super();
	}

	public boolean addUduNotifyListener(
			UiDataUiNotifyMessageListener uduNotifyListener) {
		// contains compares with equals, so adding an equal listener again returns false and
		// changes nothing.
		if (!uduNotifyListeners.contains(uduNotifyListener))
			return uduNotifyListeners.add(uduNotifyListener);

		return false;
	}

	public boolean removeUduNotifyListener(
			UiDataUiNotifyMessageListener uduNotifyListener) {
		return uduNotifyListeners.remove(uduNotifyListener);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		fireNotify();
	}

	public void actionPerformed() {
		fireNotify();
	}

	/**
	 * The arguments are ignored here; only the type is sent.
	 */
	public void actionPerformed(String fileName) {
		fireNotify();
	}

	public void actionPerformed(String oldFilePath, int jobId, int nodeId) {
		fireNotify();
	}

	protected void fireNotify() {
		UiDataUiNotifyMessage notifyMessage = new UiDataUiNotifyMessage(type);
		// All listeners receive the same message object. A listener that adds or removes listeners
		// inside notifyMessage makes the ArrayList iterator throw ConcurrentModificationException.
		for (UiDataUiNotifyMessageListener notifyListenter : uduNotifyListeners)
			notifyListenter.notifyMessage(notifyMessage);
	}
}
