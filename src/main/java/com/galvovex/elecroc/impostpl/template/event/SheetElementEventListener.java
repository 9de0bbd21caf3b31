/*
 * Callback interface through which SheetElementEvent instances are delivered.
 */
package com.galvovex.elecroc.impostpl.template.event;

import java.util.EventListener;

/**
 * 图元事件的监听者
 */
public interface SheetElementEventListener extends EventListener {

	public void sheetElementEvent(SheetElementEvent event);
}
