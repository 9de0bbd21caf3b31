/*
 * Combines firing state events and managing listeners with being a listener itself, so one object
 * can take in events and re-fire them.
 */
package com.galvovex.elecroc.impostpl.editor.event;

/**
 * 可以登记监听者并发出状态变化事件的对象；本身也接收并转发事件
 */
public interface IStateChangeEventSupport extends StateChangeListener {

	public void fireStateChanged(EventType eventType);

	public void fireStateChanged(StateChangeEvent e);

	public void addStateChangeListener(StateChangeListener listener);

	public void removeStateChangeListener(StateChangeListener listener);
}
