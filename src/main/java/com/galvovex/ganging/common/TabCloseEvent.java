/*
 * Event for closing a tab, carrying the tab's component and the index given when the event was
 * created.
 */
package com.galvovex.ganging.common;

import java.awt.Component;
import java.util.EventObject;

/**
 * 标签页被关闭的事件
 */
public class TabCloseEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private Component closeTabComponent;

	private int index;

	public TabCloseEvent(Object source, Component closeTabComponent, int index) {
		super(source);
		this.closeTabComponent = closeTabComponent;
		this.index = index;
	}

	public Component getCloseTabComponent() {
		return closeTabComponent;
	}

	public int getIndex() {
		return index;
	}
}
