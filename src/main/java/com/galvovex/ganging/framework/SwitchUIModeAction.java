/*
 * Builds one menu action per UIMode and marks an action selected when its mode is the current one.
 * Triggering any of these actions moves the current mode one step around FULL, SIMPLE, OPERATOR
 * and back to FULL, not to the clicked item's own mode. The new mode is stored in the user
 * preferences root node and applied to the frame's controls, and then the frame is repainted. The
 * other actions update their selection marks through updateState.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.UIMode;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * 切换用户模式的动作
 * 
 *  
 */
public class SwitchUIModeAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 7616765839587440178L;

	private UIMode uiMode = null;

	private GangingFrame gangingFrame = null;

	/**
	 * Private, so instances come only from createActions, one per enum value.
	 */
	private SwitchUIModeAction(UIMode uiMode, GangingFrame gangingFrame) {
		super(uiMode.toString());
		this.uiMode = uiMode;
		this.gangingFrame = gangingFrame;

		setSelected(this.uiMode == UIMode.getUIMode());
		putValue("ComponentType", JMenuItem.class);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.switch_ui_mode");

		UIUtil.installAccelerator(this);
	}

	/**
	 * 更新该对象的状态，如果是相同模式就选中， 否则不选中
	 * 
	 * @param event
	 */
	@Override
	public void updateState(StateChangeEvent event) {
		setSelected(uiMode == UIMode.getUIMode());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// If the current mode is none of the three cycled values, the action falls back to its own
		// mode.
		UIMode mode = uiMode;
		if (UIMode.getUIMode() == UIMode.FULL) {
			mode = UIMode.SIMPLE;
		} else if (UIMode.getUIMode() == UIMode.SIMPLE) {
			mode = UIMode.OPERATOR;
		} else if (UIMode.getUIMode() == UIMode.OPERATOR) {
			mode = UIMode.FULL;
		}
		Preferences pref = gangingFrame.getServiceFactory()
					.getPreferencesService().userRootNode();
		UIMode.setUIMode(mode, pref);
		mode.updateControls(gangingFrame);
		// Only this action's selection is set here; the sibling actions are synced when
		// updateState runs.
		setSelected(uiMode == mode);
		gangingFrame.repaint();
	}

	public static SwitchUIModeAction[] createActions(GangingFrame gangingFrame) {
		// The array has one slot per UIMode value, filled in declaration order; counter always
		// equals i.
		SwitchUIModeAction[] actions = new SwitchUIModeAction[UIMode.values().length];
		int counter = 0;
		UIMode[] uiModes = UIMode.values();

		for (int i = 0; i < uiModes.length; i++) {
			actions[counter++] = new SwitchUIModeAction(uiModes[i], gangingFrame);
		}

		return actions;
	}

	public static PopupMenuAction createActionGroup(GangingFrame gangingFrame) {
		return new SwitchUIModeActionGroup(gangingFrame);
	}

}
