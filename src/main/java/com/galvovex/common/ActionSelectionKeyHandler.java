/*
 * Keeps a button's selected state and its Action's SELECTED_KEY value in step, in both directions.
 * The handler listens to the button for item changes and for a replaced action, and to the current
 * action for SELECTED_KEY changes; install keeps no reference, so these listener registrations are
 * what keep it reachable.
 */
package com.galvovex.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * 此类用于统一管理一个Action和一个JToggleButton/JCheckBox的选中状态， 不管改动的是Action对象还是JToggleButton/JCheckBox对象。
 * 语法：ActionSelectionKeyHandler.install(JToggleButton/JCheckBox);
 * 
 * 1：改动 JToggleButton/JCheckBox 或者 Action 的选中属性,
 * JToggleButton/JCheckBox和Action的状态就会同步
 */
public class ActionSelectionKeyHandler implements PropertyChangeListener, ItemListener {
	public static final String SELECTED_KEY = "SwingSelectedKey";

	public static void install(AbstractButton button) {
		new ActionSelectionKeyHandler(button);
	}

	private boolean skipEvent = false;

	private AbstractButton button;

	public ActionSelectionKeyHandler(AbstractButton button) {
		super();
		this.button = button;
		this.button.addPropertyChangeListener(this);
		this.button.addItemListener(this);

		Action action = button.getAction();
		if (action != null) {
			action.addPropertyChangeListener(this);
			// The action's value wins at install time; anything but Boolean.TRUE, including a
			// missing value, deselects the button.
			this.button.setSelected(Boolean.TRUE.equals(action.getValue(SELECTED_KEY)));

		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (this.button == evt.getSource() && "action".equals(evt.getPropertyName())) {
			Action oldAction = (Action) evt.getOldValue();
			Action newAction = (Action) evt.getNewValue();
			// Moves the listener from the old action to the new one, so only the current action
			// drives the button.
			if (oldAction != null)
				oldAction.removePropertyChangeListener(this);
			if (newAction != null) {
				newAction.addPropertyChangeListener(this);
				this.button.setSelected(Boolean.TRUE.equals(newAction.getValue(SELECTED_KEY)));
			}
		} else if (SELECTED_KEY.equals(evt.getPropertyName()) && !this.skipEvent) {
			Boolean newValue = (Boolean) evt.getNewValue();
			this.button.setSelected(Boolean.TRUE.equals(newValue));
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reads the button's state rather than the event's, so the value pushed to the action
		// matches what the button shows now.
		boolean selected = this.button.isSelected();
		Action action = button.getAction();
		if (action != null) {
			// Suppress the echo from the action's own property change
			this.skipEvent = true;
			action.putValue(SELECTED_KEY, Boolean.valueOf(selected));
			this.skipEvent = false;

		}
	}
}
