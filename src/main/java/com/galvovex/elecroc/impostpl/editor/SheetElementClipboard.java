/*
 * Provides a single shared clipboard holding any content object and a counter of how many times
 * that content has been pasted. Storing new content resets the counter to zero and then notifies
 * change listeners.
 */
package com.galvovex.elecroc.impostpl.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 编辑器内共享的图元剪贴板；内容变化时通知监听者，并记录同一内容已粘贴的次数
 */
public class SheetElementClipboard {

	private static final SheetElementClipboard INSTANCE = new SheetElementClipboard();

	private Object clipboardContent;
	private int pasteCount;
	private EventListenerList listenerList = new EventListenerList();

	private SheetElementClipboard() {
	}

	public static SheetElementClipboard getInstance() {
		return INSTANCE;
	}

	public synchronized Object getClipboardContent() {
		return clipboardContent;
	}

	public void setClipboardContent(Object clipboardContent) {
		synchronized (this) {
			this.clipboardContent = clipboardContent;
			this.pasteCount = 0;
		}
		// Listeners are called outside the lock, on the caller's thread, after both fields are
		// updated. Any listener reading the clipboard therefore sees the new content with a paste
		// count of 0.
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	public synchronized int getPasteCount() {
		return pasteCount;
	}

	public synchronized void setPasteCount(int pasteCount) {
		this.pasteCount = pasteCount;
	}

	public void addClipboardChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeClipboardChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
}
