/*
 * Receives editor state-change events, each tagged with an event type.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import java.util.EventListener;

/**
 * 编辑器状态变化的监听者
 */
public interface StateChangeListener extends EventListener {

	public void stateChanged(StateChangeEvent e);
}
