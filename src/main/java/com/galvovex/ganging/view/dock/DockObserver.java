/*
 * Single-method callback; implementations receive each DockEvent through update.
 */
package com.galvovex.ganging.view.dock;

/**
 * 接收视图停靠（关闭）事件的观察者
 */
public interface DockObserver {

	public void update(DockEvent dockEvent);
}
