/*
 * Listener interface told through closeTab when a tab is closed.
 */
package com.galvovex.ganging.common;

import java.util.EventListener;

/**
 * 标签页关闭事件的监听器
 */
public interface TabCloseEventListener extends EventListener {

	public void closeTab(TabCloseEvent e);
}
