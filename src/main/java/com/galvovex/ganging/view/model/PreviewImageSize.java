/*
 * Three preview image sizes whose width and height grow with the constant's position, plus a
 * lookup of the user's saved choice in preferences. An unknown saved value falls back to NORMAL.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.prefs.Preferences;

public enum PreviewImageSize {
	MIN(R.WORD_MIN), NORMAL(R.WORD_NORMAL), MAX(R.WORD_MAX);

	private String name;

	public static final float DEFAULT_SCALE = 1.4642856F;
	public static final int DEFAULT_WIDTH = 50;
	public static final int DEFAULT_HEIGHT = 73;

	private PreviewImageSize(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public int getWidth() {
		// 50, 100, 150
		return (this.ordinal() + 1) * DEFAULT_WIDTH;
	}
	
	public int getHeight() {
		// Width times DEFAULT_SCALE, truncated: NORMAL gives 2 * 50 * 1.4642856 = 146.43, so 146;
		// MIN gives 73 and MAX 219.
		return (int) (((this.ordinal()) + 1) * DEFAULT_WIDTH * DEFAULT_SCALE);
	}
	
	public static final PreviewImageSize parse(int ordinal) {
		for (PreviewImageSize imageSize : PreviewImageSize.values()) {
			if (imageSize.ordinal() == ordinal)
				return imageSize;
		}
		// Any other ordinal, such as -1 or 3, maps to NORMAL.
		return NORMAL;
	}
	
	public static final PreviewImageSize getCurrentSize(GangingContext gangingContext) {
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		PreferencesService preferenceService = serviceFactory.getPreferencesService();
		Preferences pref = preferenceService.userRootNode();
		
		// The stored value must be a non-null Integer, because it is unboxed when passed to parse.
		Integer size = (Integer) RSKey.RESOURCE_IMAGE_SIZE.load(pref);
		PreviewImageSize imageSize = PreviewImageSize.parse(size);
		return imageSize;
	}
	
}
