/*
 * Enumerates the smart mark kinds and pairs each with a display-name constant, an action command
 * key and an icon. All icons are loaded once into a static map during enum initialisation.
 * parseFromString maps a stored constant name back to its value.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.util.HashMap;

import javax.swing.ImageIcon;

public enum SmartMarkType {
	
	GuideLineSmartMark(R.GANGING_MARK_SIDEGUIDE),
	PunchSmartMark(R.GANGING_MARK_PUNCH),
	CentralSmartMark(R.GANGING_MARK_CENTRAL),
	SignatureSmartMark(R.GANGING_SMARTMARK_SIGNATURE),
	FoldSmartMark(R.GANGING_SMARTMARK_FOLD),
	CropSmartMark(R.GANGING_SMARTMARK_CROP),
	LineSmartMark(R.GANGING_SMARTMARK_LINE),
	RectangleSmartMark(R.GANGING_SMARTMARK_RECTANGLE),
	RegSmartMark(R.GANGING_SMARTMARK_REGISTRATION),
	TextSmartMark(R.GANGING_SMARTMARK_TEXT),
	BarSmartMark(R.GANGING_SMARTMARK_BAR),
	CustomSmartMark(R.GANGING_SMARTMARK_CUSTOM);

	
	private SmartMarkType(String name) {
		this.name = name;
	}
	
	private String name;
	public String getName() {
		return name;
	}
	
	public ImageIcon getImageIcon() {
		return ICON_MAP.get(this);
	}
	
	public String getActionCommandKey() {
		// For example, TextSmartMark gives "create.smartmark.textsmartmark".
		return "create.smartmark." + this.name().toLowerCase();
	}
	
	private ImageIcon getIcon() {
		// Drops the SmartMark suffix, so TextSmartMark loads /images/smartmark/TextMark24.png.
		// Every constant name contains SmartMark, so lastIndexOf never returns -1 here.
		String iconName = this.name().substring(0, this.name().lastIndexOf("SmartMark")) + "Mark24.png";
		return ResourceLoader.getImageIcon("/images/smartmark/" + iconName);
	}
	
	/**
	 * This is declared before the static block, so the map exists when the block fills it.
	 */
	private static HashMap<SmartMarkType, ImageIcon> ICON_MAP = new HashMap<SmartMarkType, ImageIcon>();
	static {
		for (SmartMarkType type : SmartMarkType.values()) {
			ICON_MAP.put(type, type.getIcon());
		}
	}
	
	/**
	 * Matches the exact, case-sensitive constant name; null, blank or unknown input returns null.
	 * The trim only applies to the blank check, so " TextSmartMark" with a leading space also
	 * returns null.
	 */
	public static final SmartMarkType parseFromString(String name) {
		if (name == null || "".equals(name.trim())) {
			return null;
		}
		
		SmartMarkType key = null;
		try {
			key = SmartMarkType.valueOf(name);
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return key;
	}
	
}
