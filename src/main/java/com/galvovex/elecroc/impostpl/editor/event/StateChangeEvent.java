/*
 * EventObject that carries an EventType telling listeners which part of the editor state changed;
 * its toString prints both the type and the source.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {

	private static final long serialVersionUID = 6479617951106136201L;

	private EventType eventType;
	
	public StateChangeEvent(Object source, EventType eventType) {
		super(source);
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}

	@Override
	public String toString() {
		return new StringBuilder("StateChangeEvent [eventType=").append(eventType).append(", source=").append(source).append("]").toString();
	}
	
	

}
