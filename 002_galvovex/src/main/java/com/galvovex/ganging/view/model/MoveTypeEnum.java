/*
 * Defines the five ways an item can be moved in a list, each pairing a short type key with display
 * text and a tooltip taken from R constants. Only the step-wise up and down moves carry an arrow
 * icon.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum MoveTypeEnum {
	Move_To_Top("top", R.GANGING_TOP, R.WORD_MOVETOTOP),//移到最上方 
	Move_To_Bottom("bottom", R.GANGING_BOTTOM, R.WORD_MOVETOBOTTOM),//移到最下方
	Move_To_Up("up", R.WORD_UP, R.WORD_UPTIP),//上移
	Move_To_Down("down", R.WORD_DOWN, R.WORD_DOWNTIP),//下移
	Move_To_No("no", R.WORD_MOVETO, R.WORD_MOVETOLINE); //移到线上

	private String type;
	private String name;
	private String description;
	
	public static final ImageIcon ICON_ARROW_UP = ResourceLoader.getImageIcon("/images/common/arrow_up.png");
	public static final ImageIcon ICON_ARROW_DOWN = ResourceLoader.getImageIcon("/images/common/arrow_down.png");
	
	private MoveTypeEnum(String type, String name, String description) {
		this.type = type;
		this.name = name;
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * Returns the shared arrow icon for Move_To_Up and Move_To_Down. Every other constant, such as
	 * Move_To_Top, falls through to null, so callers must allow for a missing icon.
	 */
	public ImageIcon getImageIcon() {
		switch (this) {
		case Move_To_Up:
			return ICON_ARROW_UP;
		case Move_To_Down:
			return ICON_ARROW_DOWN;
		}
		return null;
	}
	
}
