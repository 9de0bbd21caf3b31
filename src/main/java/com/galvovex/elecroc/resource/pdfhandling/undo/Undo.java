package com.galvovex.elecroc.resource.pdfhandling.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history of the PDF tool: a doubly linked list of entries with a cursor; entries added
 * after an undo replace the undone ones. Listeners hear of every change.
 */
public class Undo {
	private UndoEntry current;
	private UndoEntry first;
	private List<UndoListener> listeners = new ArrayList<UndoListener>();

	public void addEntry(UndoEntry entry, String transactionName, boolean startCommand) {
		entry.transactionName = transactionName;
		entry.startCommand = startCommand;
		entry.prev = current;
		entry.next = null;
		if (current != null)
			current.next = entry;
		else
			first = entry;
		current = entry;
		fireStateChanged();
	}

	public boolean canUndo() {
		return current != null;
	}

	public boolean canRedo() {
		return current == null ? first != null : current.next != null;
	}

	public void undo() {
		if (current == null)
			return;
		current.undo();
		current = current.prev;
		fireStateChanged();
	}

	public void redo() {
		UndoEntry next = current == null ? first : current.next;
		if (next == null)
			return;
		next.redo();
		current = next;
		fireStateChanged();
	}

	public void clear() {
		current = first = null;
		fireStateChanged();
	}

	public void addUndoListener(UndoListener l) {
		listeners.add(l);
	}

	public void removeUndoListener(UndoListener l) {
		listeners.remove(l);
	}

	private void fireStateChanged() {
		for (UndoListener l : new ArrayList<UndoListener>(listeners))
			l.stateChanged();
	}
}
