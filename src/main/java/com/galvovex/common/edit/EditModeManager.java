/*
 * Keeps a stack of edit modes for one component and forwards every mouse event of that component
 * to the current mode. enterMode pushes the current mode and activates the new one, and
 * exitCurrentMode deactivates the current mode and reactivates the popped one; both then notify
 * the change listeners. The constructor enters the default mode, so the bottom of the stack holds
 * null beneath it. Escape cancels the current mode only when it is a CancelableEditMode.
 */
package com.galvovex.common.edit;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputListener;

public class EditModeManager<T extends JComponent> implements MouseInputListener {
	/** 模式堆栈 */
	protected Stack<EditMode<T>> modeStack;

	/** 当前的模式 */
	protected EditMode<T> currentMode;

	/** 被操作的的组件 */
	protected T component;

	/** 事件监听器列表 */
	protected EventListenerList evtListenerList = new EventListenerList();

	/** 默认的模式 */
	protected EditMode<T> defaultMode;

	public EditModeManager(T component, EditMode<T> defaultMode) {
		modeStack = new Stack<EditMode<T>>();
		currentMode = null;
		this.component = null;
		this.defaultMode = defaultMode;

		// The component must be set before enterMode, because activate receives it.
		this.component = component;
		enterMode(defaultMode);
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
		component.setFocusable(true);
		// This binding fires while the component or any descendant has focus; setFocusable above
		// lets the component itself take focus.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"CancelCurrentMode");
		component.getActionMap().put("CancelCurrentMode",
				new AbstractAction() {
					@ImplementsInterface
					public void actionPerformed(ActionEvent e) {
						cancelCurrentMode();
					}
				});
	}

	/**
	 * 进入一个编辑模式，以当前的模式进行入栈操作，然后激活将要进入的模式。
	 * 
	 * @param mode
	 */
	public void enterMode(EditMode<T> mode) {
		// On the first call the null current mode is pushed too, leaving the stack as [null] with
		// the default mode current.
		modeStack.push(currentMode);
		if (currentMode != null) {
			currentMode.deactivate();
		}
		currentMode = mode;
		mode.activate(component);
		fireModeSelectionChanged();
	}

	/**
	 * 离开当前编辑模式，弹出以前的状态并恢复，以前编辑模式退出后，可自行重新进入原编辑模式来继续。
	 * 
	 * @see #enterMode(EditMode)
	 */
	public void exitCurrentMode() {
		if (null != currentMode) {
			currentMode.deactivate();
		}
		// Stack.pop throws EmptyStackException on an empty stack, so exits must not outnumber
		// enters; popping the bottom null leaves no current mode.
		EditMode<T> mode = modeStack.pop();
		currentMode = mode;
		if (null != mode) {
			mode.activate(component);
		}
		fireModeSelectionChanged();
	}

	/**
	 * 按照撤消模式的方式响应Escape键
	 * 
	 * @see CancelableEditMode
	 */
	public void cancelCurrentMode() {
		if (currentMode instanceof CancelableEditMode) {
			((CancelableEditMode) currentMode).cancel();
			exitCurrentMode();
		}
	}

	public EditMode<T> getCurrentMode() {
		return currentMode;
	}

	public EditMode<T> getDefaultMode() {
		return defaultMode;
	}

	/** 以退出当前模式的方式退回到默认模式 */
	public void exitToDefaultMode() {
		// Stops at size 1, where only the bottom null remains: entering D (default), then A, then
		// B gives the stack [null, D, A], and two exits make D current.
		while (modeStack.size() > 1) {
			exitCurrentMode();
		}
	}

	/**
	 * 添加一个模式选择变更(状态改变)的监听器
	 * 
	 * @param cl
	 */
	public void addModeSelectionListener(ChangeListener cl) {
		evtListenerList.add(ChangeListener.class, cl);
	}

	/**
	 * 移去一个模式选择变更的监听器
	 * 
	 * @param cl
	 */
	public void removeModeSelectionListener(ChangeListener cl) {
		evtListenerList.remove(ChangeListener.class, cl);
	}

	/**
	 * 当前模式选择已改变
	 */
	protected void fireModeSelectionChanged() {
		ChangeListener listeners[] = evtListenerList
				.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			ChangeListener listener = listeners[i];
			// Each listener gets its own ChangeEvent with this manager as the source.
			listener.stateChanged(new ChangeEvent(this));
		}

	}

	public void mouseClicked(MouseEvent e) {
		// currentMode is null after exiting past the default mode, and events are dropped then.
		if (currentMode != null) {
			currentMode.mouseClicked(e);
		}
	}

	public void mouseEntered(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mouseEntered(e);
		}
	}

	public void mouseExited(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mouseExited(e);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mousePressed(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mouseReleased(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mouseDragged(e);
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (currentMode != null) {
			currentMode.mouseMoved(e);
		}
	}
}
