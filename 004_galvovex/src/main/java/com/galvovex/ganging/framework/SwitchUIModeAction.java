/*
 * Builds one menu action per UIMode value, each shown as selected while its mode is the current
 * global mode. Firing any of them moves the global mode one step along a fixed cycle, stores it
 * under the user preferences root, applies the new mode's switches to the frame's controls and
 * repaints. updateState re-syncs each action's selection when a state-change event arrives.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.UIMode;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;

/**
 * 界面模式切换组或按钮
 */
public class SwitchUIModeAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 7616765839587440178L;

	private UIMode uiMode = null;
	private GangingFrame gangingFrame = null;

	private SwitchUIModeAction(UIMode uiMode, GangingFrame gangingFrame) {
		super(uiMode.toString());

		this.uiMode = uiMode;
		this.gangingFrame = gangingFrame;

		// 设置菜单是否选中
		setSelected(this.uiMode == UIMode.getUIMode());

		putValue("ComponentType", JMenuItem.class);
		putValue(ACTION_COMMAND_KEY, "ganging.switch_ui_mode");
		UIUtil.installAccelerator(this);
	}
	
	@Override
	public void updateState(StateChangeEvent event) {
		setSelected(uiMode == UIMode.getUIMode());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The action's own mode is only the fallback when the current mode is none of the three
		// cycled ones; otherwise the target comes from the current mode, so with SIMPLE active any
		// of these actions switches to OPERATOR.
		UIMode mode = uiMode;

		// 高级 -> 一般按钮 -> 机操界面按钮 -> 高级
		if (UIMode.getUIMode() == UIMode.FULL) {
			mode = UIMode.SIMPLE;
		} else if (UIMode.getUIMode() == UIMode.SIMPLE) {
			mode = UIMode.OPERATOR;
		}  else if (UIMode.getUIMode() == UIMode.OPERATOR) {
			mode = UIMode.FULL;
		}

		// 保存到用户的系统配置文件中
		Preferences pref = this.gangingFrame.getServiceFactory().getPreferencesService().userRootNode();
		UIMode.setUIMode(mode, pref);

		// 用mode中开关控制界面控件的开和关
		mode.updateControls(this.gangingFrame);
		// Only this action's check state is set here; the sibling actions pick up the change
		// through updateState.
		setSelected(uiMode == mode);
		gangingFrame.repaint();
	}

	public static SwitchUIModeAction[] createActions(GangingFrame gangingFrame) {
		SwitchUIModeAction[] actions = new SwitchUIModeAction[UIMode.values().length];
		UIMode[] uiModes = UIMode.values();
		for (int i = 0; i < uiModes.length; i++) {
			actions[i] = new SwitchUIModeAction(uiModes[i], gangingFrame);
		}
		return actions;
	}

	public static PopupMenuAction createActionGroup(GangingFrame gangingFrame) {
		return new SwitchUIModeActionGroup(gangingFrame);
	}
}
