/*
 * A toggle that is also a resource-list filter: when it is on, only resources stored by the
 * current user pass. The state is saved per user under "ShowCurrentUserRes" and restored in the
 * constructor. A click saves the new state, updates the icon and tooltip, and asks the view to
 * reload. The view then applies this same object's `filter`, so the field set in `actionPerformed`
 * is what filtering reads.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.ui.StoreResourceView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * 切换是否显示当前用户入库的资源.
 * 
 * @see StoredUserFilter
 * 
 *
 */
public class ToggleShowCurrentUserResAction extends AbstractAction implements JobResourceListFilter {
	private static final long serialVersionUID = -369864560883788127L;
	
	private Icon hideIcon = ResourceLoader.getImageIcon("/images/jtworkplace/user_online.png");
	private Icon notHideIcon = ResourceLoader.getImageIcon("/images/jtworkplace/user_offline.png");

	/**
	 * Shared between the toggle and the filter; the filter reads it on each call, so it uses
	 * whatever the latest toggle set.
	 */
	private boolean showCurrentUserRes;
	private StoreResourceView resourceView;
	
	public ToggleShowCurrentUserResAction(StoreResourceView resourceView) {
		this.resourceView = resourceView;
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		showCurrentUserRes = pref.getBoolean("ShowCurrentUserRes", false);
		// "SwingSelectedKey" is the value of `Action.SELECTED_KEY`, so a bound toggle button shows
		// the restored state.
		putValue("SwingSelectedKey", showCurrentUserRes);
		putValue(SMALL_ICON, showCurrentUserRes ? hideIcon : notHideIcon);
		putValue(SHORT_DESCRIPTION, showCurrentUserRes ? "只显示当前用户入库的资源" : "显示所有用户入库的资源");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the selected key that the bound toggle button set, not by inverting the old field.
		showCurrentUserRes = Boolean.TRUE.equals(this.getValue("SwingSelectedKey"));
		
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		pref.putBoolean("ShowCurrentUserRes", showCurrentUserRes);
		putValue(SMALL_ICON, showCurrentUserRes ? hideIcon : notHideIcon);
		putValue(SHORT_DESCRIPTION, showCurrentUserRes ? "只显示当前用户入库的资源" : "显示所有用户入库的资源");
		// Reloading after the field has changed makes the view run `filter` with the new state.
		resourceView.updateData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends JobResource> List<T> filter(List<T> resList) {
		// When the toggle is off, or the list is null, the input list is returned unchanged.
		if (showCurrentUserRes && resList != null) {
			// The current user is looked up on each filter call, not cached.
			String currentUser = SystemParam.getInstance().getCurrentUser();
			ArrayList<T> newList = new ArrayList<T>(resList.size());
			for (T jr : resList) {
				StoreResource res = (StoreResource) jr;
				// Names are compared without regard to case, and resources with a null stored user
				// are dropped.
				if (currentUser.equalsIgnoreCase(res.getStoredUser()))
					newList.add(jr);
			}
			return newList;
		}

		return resList;
	}
}
