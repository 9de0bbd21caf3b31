/*
 * An event raised on a Signature that carries an EventType, the affected sheets and an index; the
 * shorter constructors default to an empty sheet list and an index of -1.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

/**
 * 折手中印张的添加、删除、更新或整体结构变化
 */
public class SignatureChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private EventType eventType;
	private List<Sheet> sheets;
	private int index;

	public SignatureChangeEvent(Signature source, EventType eventType) {
		// Collections.emptyList is immutable, so code receiving such an event must not add to its
		// sheet list.
		this(source, eventType, Collections.<Sheet> emptyList());
	}

	public SignatureChangeEvent(Signature source, EventType eventType, List<Sheet> sheets) {
		this(source, eventType, sheets, -1);
	}

	public SignatureChangeEvent(Signature source, EventType eventType, List<Sheet> sheets, int index) {
		super(source);
		this.eventType = eventType;
		// The list is stored as passed, so the event and the caller share the same list object.
		this.sheets = sheets;
		this.index = index;
	}

	@Override
	public Signature getSource() {
		return (Signature) super.getSource();
	}

	public EventType getEventType() {
		return eventType;
	}

	public List<Sheet> getSheets() {
		return sheets;
	}

	public int getIndex() {
		return index;
	}
}
