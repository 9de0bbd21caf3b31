package com.galvovex.common.util;

import java.lang.ref.WeakReference;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

/**
 * Passes preference changes to a listener held only weakly; removes itself from the node once the
 * listener is gone.
 */
public class WeakPreferenceChangeListener implements PreferenceChangeListener {
	private WeakReference<PreferenceChangeListener> ref;

	public WeakPreferenceChangeListener(PreferenceChangeListener listener) {
		this.ref = new WeakReference<PreferenceChangeListener>(listener);
	}

	public void preferenceChange(PreferenceChangeEvent evt) {
		PreferenceChangeListener l = ref.get();
		if (l != null) {
			l.preferenceChange(evt);
		} else {
			evt.getNode().removePreferenceChangeListener(this);
		}
	}
}
