/*
 * Toggles whether the toolbars in a container can be dragged off. The choice is kept under a user
 * preference key and restored at construction.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.R;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;

/**
 * 锁定（或解锁）工具栏位置，状态保存在用户参数中
 */
public class LockToolbarsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static final String PREF_KEY = "LockToolbars";

	private Container toolbarContainer;

	private Preferences pref;

	public LockToolbarsAction(Container toolbarContainer, PreferencesService prefService) {
		super(R.COMMAND_TOOLBARS_LOCK);
		this.toolbarContainer = toolbarContainer;
		this.pref = prefService.userRootNode();
		boolean locked = pref.getBoolean(PREF_KEY, false);
		// Seeds the toggle's selected state from the saved value, which is unlocked on first use.
		putValue(SELECTED_KEY, Boolean.valueOf(locked));
		setLocked(locked);
	}

	public void actionPerformed(ActionEvent e) {
		// A selectable button bound to this action flips SELECTED_KEY before calling here, so this
		// value is the new state.
		boolean locked = Boolean.TRUE.equals(getValue(SELECTED_KEY));
		pref.putBoolean(PREF_KEY, locked);
		setLocked(locked);
	}

	private void setLocked(boolean locked) {
		// Only direct children of the container are touched.
		for (Component c : toolbarContainer.getComponents()) {
			if (c instanceof JToolBar) {
				((JToolBar) c).setFloatable(!locked);
			}
		}
	}
}
