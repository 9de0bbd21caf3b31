/*
 * Keeps a list of StateChangeListener objects and broadcasts state events to them. Its
 * stateChanged method re-fires whatever it receives, so one support object can relay events to
 * another.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import javax.swing.event.EventListenerList;

public class StateChangeEventSupport implements IStateChangeEventSupport {

	private EventListenerList listenerList = new EventListenerList();
	
	@Override
	public void stateChanged(StateChangeEvent e) {
		// The incoming event is forwarded unchanged, so its original source is kept.
		fireStateChanged(e);
	}

	@Override
	public void fireStateChanged(EventType eventType) {
		// Events built here name this support object as their source.
		fireStateChanged(new StateChangeEvent(this, eventType));
	}

	@Override
	public void fireStateChanged(StateChangeEvent e) {
		// getListeners returns a fresh array, so a listener that adds or removes listeners during
		// dispatch does not disturb this loop.
		StateChangeListener[] listenerCopy = listenerList.getListeners(StateChangeListener.class);
		for (StateChangeListener listener : listenerCopy) {
			listener.stateChanged(e);
		}
	}

	@Override
	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}

	@Override
	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}

}
