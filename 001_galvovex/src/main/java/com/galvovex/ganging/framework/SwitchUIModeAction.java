/*
 * Menu action that advances the application-wide UI mode one step around a fixed cycle and stores
 * the choice. The selected state is set when the action's own mode is current, both at
 * construction and on each state change event. actionPerformed picks the next mode, saves it to
 * the user preference root, reapplies the controls to the frame and repaints it.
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

public class SwitchUIModeAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 7616765839587440178L;
	private UIMode uiMode = null;
	private GangingFrame gangingFrame = null;

	private SwitchUIModeAction(UIMode uiMode, GangingFrame gangingFrame) {
		super(uiMode.toString());
		this.uiMode = uiMode;
		this.gangingFrame = gangingFrame;
		setSelected(this.uiMode == UIMode.getUIMode());
		putValue("ComponentType", JMenuItem.class);
		putValue("ActionCommandKey", "ganging.switch_ui_mode");
		UIUtil.installAccelerator(this);
	}

	public void updateState(StateChangeEvent event) {
		setSelected(uiMode == UIMode.getUIMode());
	}

	public void actionPerformed(ActionEvent e) {
		// The cycle is FULL → SIMPLE → OPERATOR → FULL, so from SIMPLE the next mode is OPERATOR;
		// any other current mode falls back to this action's own mode.
		UIMode mode = uiMode;
		if(UIMode.getUIMode() == UIMode.FULL){
			mode = UIMode.SIMPLE;
		}else if(UIMode.getUIMode() == UIMode.SIMPLE){
			mode = UIMode.OPERATOR;
		}else if(UIMode.getUIMode() == UIMode.OPERATOR){
			mode = UIMode.FULL;
		}
		Preferences pref = gangingFrame.getServiceFactory()
				.getPreferencesService().userRootNode();
		UIMode.setUIMode(mode, pref);
		mode.updateControls(gangingFrame);
		setSelected(true);
		gangingFrame.repaint();
	}

	/**
	 * The array has length 1, so only one action is built, and it uses the first constant of
	 * UIMode.values().
	 */
	public static SwitchUIModeAction[] createActions(GangingFrame gangingFrame) {
		SwitchUIModeAction[] actions = new SwitchUIModeAction[1];
		UIMode[] uiModes = UIMode.values();
		for (int i = 0; i < actions.length; i++) {
			actions[i] = new SwitchUIModeAction(uiModes[i], gangingFrame);
		}

		return actions;
	}

	public static PopupMenuAction createActionGroup(GangingFrame gangingFrame) {
		return new SwitchUIModeActionGroup(gangingFrame);
	}
}
