/*
 * Describes a change to one editor setting key under the EDITOR_SETTING_CHANG event type. It
 * carries both the old and the new value as untyped objects that a listener has to cast itself.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.RSKey;

/**
 * 编辑器设置的某个键值发生变化
 */
public class EditorSettingChangeEvent extends StateChangeEvent {

	private static final long serialVersionUID = 1L;

	private RSKey key;
	private Object oldValue;
	private Object newValue;

	public EditorSettingChangeEvent(Object source, RSKey key, Object oldValue, Object newValue) {
		super(source, EventType.EDITOR_SETTING_CHANG);
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public RSKey getKey() {
		return key;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
