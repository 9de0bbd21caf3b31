/*
 * Implemented by controls that update themselves for a given UIMode.
 */
package com.galvovex.ganging.common;

/**
 * 界面模式（完整/简洁）改变时需要更新自身的控件
 */
public interface UIModeChangeControl {

	public void updateControls(UIMode uiMode, boolean changeUIMode);
}
