package com.galvovex.elecroc.common.widget;

import java.util.EventListener;

/**
 * Receives the StateChangeEvents fired by StateChangeEvent.fireStateChanged.
 */
public interface StateChangeListener extends EventListener
{
	public void stateHasChanged(StateChangeEvent e);
}
