/*
 * A toggle that switches between showing resources stored by all users and those of the user
 * picked in the combo box. Its state is saved per user under "ShowAllUserRes" and restored in the
 * constructor. Each toggle saves the state, updates the icon and tooltip, enables or disables the
 * user box, and asks the view to reload. The filtering itself happens when the view reloads, not
 * in this class.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.store.ui.StoreResourceView;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComboBox;

/**
 * 切换是否显示所有用户入库的资源
 * 
 * @see StoredUserFilter
 * 
 */
public class ToggleShowAllUserResAction extends AbstractAction {
	private static final long serialVersionUID = 6312774845032655642L;
	/**
	 * When all users are shown the `hideIcon` is used, otherwise the `notHideIcon`.
	 */
	private Icon hideIcon = ResourceLoader.getImageIcon("/images/jtworkplace/user_online.png");
	private Icon notHideIcon = ResourceLoader.getImageIcon("/images/jtworkplace/user_offline.png");

	private boolean showRes;
	private StoreResourceView resourceView;
	private JComboBox userBox;

	public ToggleShowAllUserResAction(StoreResourceView resourceView, JComboBox userBox) {
		this.resourceView = resourceView;
		this.userBox = userBox;
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		showRes = pref.getBoolean("ShowAllUserRes", false);
		// "SwingSelectedKey" is the value of `Action.SELECTED_KEY`, so a toggle button bound to
		// this action starts with the saved state.
		putValue("SwingSelectedKey", showRes);
		putValue(SMALL_ICON, showRes ? hideIcon : notHideIcon);
		putValue(SHORT_DESCRIPTION, showRes ? "显示指定用户入库的资源":"显示所有用户入库的资源");
		// Picking one user only matters when not all users are shown, so the box is disabled while
		// all are shown.
		userBox.setEnabled(!showRes);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The new state is read back from the selected key, which the bound toggle button is
		// expected to have set before this call.
		showRes = Boolean.TRUE.equals(this.getValue("SwingSelectedKey"));
		
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		pref.putBoolean("ShowAllUserRes", showRes);
		
		putValue(SMALL_ICON, showRes ? hideIcon : notHideIcon);
		putValue(SHORT_DESCRIPTION, showRes ? "显示指定用户入库的资源":"显示所有用户入库的资源");
		userBox.setEnabled(!showRes);
		// The preference, icon and box are updated before the view reloads.
		resourceView.updateData();
	}
}
