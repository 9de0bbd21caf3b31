/*
 * A navigation toggle button with rollover, a hand cursor and a named style. The path-based
 * constructor loads "<prefix>.png" and pins the preferred, minimum and maximum size to one width.
 */
package com.galvovex.elecroc.common.widget.button;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class NavButton extends JToggleButton {
	public NavButton(Icon icon_nor) {
		super();
		setRolloverEnabled(true);
		setIcon(icon_nor);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		ControlUtil.setStyle(this, "ToolBoxToggleButtonStyle");
	}
	
	public NavButton(String iconPathPrefix) {
		this(ResourceLoader.getImageIcon(iconPathPrefix + ".png"));
		setHorizontalAlignment(JToggleButton.LEFT);
		// The width is 150, or 140 under a Chinese locale. The height keeps the preferred height
		// already computed from the icon and style.
		int w = 150;
		if (SystemParam.getInstance().isChineseLocale()) {
			w = 140;
		}
		int h = getPreferredSize().height;
		setPreferredSize(new Dimension(w, h));
		setMaximumSize(new Dimension(w, h));
		setMinimumSize(new Dimension(w, h));
	}
}
