/*
 * Gives edit actions the currently active workspace and a place to attach and detach mouse, key
 * and state-change listeners. Clipboard content also reads the active workspace through it.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.event.KeyListener;

import javax.swing.event.MouseInputListener;

/**
 * 编辑动作的上下文：当前工作区及其鼠标、键盘、状态事件
 */
public interface WorkspaceContext {

	public WorkSpacePane getActiveWorkspace();

	public void addMouseInputListener(MouseInputListener l);

	public void removeMouseInputListener(MouseInputListener l);

	public void addKeyInputListener(KeyListener l);

	public void removeKeyInputListener(KeyListener l);

	public void addStateChangeListener(StateChangeListener l);

	public void removeStateChangeListener(StateChangeListener l);
}
