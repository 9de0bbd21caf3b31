/*
 * Draws JSeparator components from skin images and reports their preferred size. registerStyles
 * binds each separator style name to its class in StyleManager. The horizontal and vertical image
 * sets are created lazily through overridable factories, so a subclass such as ListSeparatorStyle
 * replaces one orientation by overriding one method. Painting and sizing both branch on the
 * separator's orientation and use the matching set.
 */
package com.galvovex.elecroc.lookandfeel.style.separator;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;

/**
 * <code>SeparatorStyle</code>定义分隔线样式。
 * 
 */
public class SeparatorStyle extends Style {
	/** 默认的分隔线样式 */
	public static final String DEFAULT_SEPARATOR_STYLE = "DefaultSeparatorStyle";

	/** 网格特殊显示样式 */
	public static final String GRID_SEPARATOR_STYLE = "GridSeparatorStyle";

	/** ToolBar上的分隔线样式 */
	public static final String TOOLBAR_SEPARATOR_STYLE = "ToolBarSeparatorStyle";

	/** 菜单中分隔线样式 */
	public static final String MENU_SEPARATOR_STYLE = "MenuSeparatorStyle";

	/** ToolBox中使用的分隔栏样式 */
	public static final String TOOLBOX_SEPARATOR_STYLE = "ToolBoxSeparatorStyle";

	/** 常用的分隔栏样式 */
	public static final String LIST_SEPARATOR_STYLE = "ListSeparatorStyle";

	/** 注册样式类到StyleManager */
	public static final void registerStyles() {
		// Each name maps to a class, and the default name maps to this base class itself.
		StyleManager.registerStyle(DEFAULT_SEPARATOR_STYLE, SeparatorStyle.class);
		StyleManager.registerStyle(MENU_SEPARATOR_STYLE, MenuSeparatorStyle.class);
		StyleManager.registerStyle(GRID_SEPARATOR_STYLE, GridSeparatorStyle.class);
		StyleManager.registerStyle(TOOLBAR_SEPARATOR_STYLE, ToolBarSeparatorStyle.class);
		StyleManager.registerStyle(TOOLBOX_SEPARATOR_STYLE, ToolBoxSeparatorStyle.class);
		StyleManager.registerStyle(LIST_SEPARATOR_STYLE, ListSeparatorStyle.class);
	}

	protected SkinSet horSkinSet;
	protected SkinSet verSkinSet;

	public SeparatorStyle() {
		styleName = DEFAULT_SEPARATOR_STYLE;
	}

	/** 返回水平SkinSet */
	public SkinSet getHorSkinSet() {
		// Created on first request, so a subclass factory override is used in place of the default
		// images. The vertical getter below works the same way.
		if (horSkinSet == null) {
			horSkinSet = createHorSkinSet();
		}
		return horSkinSet;
	}

	/** 返回垂直SkinSet */
	public SkinSet getVerSkinSet() {
		if (verSkinSet == null) {
			verSkinSet = createVerSkinSet();
		}
		return verSkinSet;
	}

	/** 绘制分隔线 */
	public void paintSeparator(Graphics g, JSeparator separator, State state) {
		// Horizontal lines stretch across the width and are centred vertically, and vertical lines
		// do the reverse, so one image fills a separator of any length.
		if (separator.getOrientation() == JSeparator.HORIZONTAL) {
			SkinSet skinSet = getHorSkinSet();
			skinSet.draw(state, separator, g, false, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
		}
		else {
			SkinSet skinSet = getVerSkinSet();
			skinSet.draw(state, separator, g, false, Skin.HorStretchMode.CENTER, Skin.VerStretchMode.STRETCH);
		}
	}

	/** 返回水平SkinSet */
	protected SkinSet createHorSkinSet() {
		return new SkinSet("separator_hor", "png", 56, 0, 0, 44, 0, 60, new State[] { State.NORMAL });
	}

	/** 返回垂直SkinSet */
	protected SkinSet createVerSkinSet() {
		return new SkinSet("separator_ver", "png", 146, 0, 44, 0, 60, 0, new State[] { State.NORMAL });
	}

	/**
	 * Only the thickness comes from the image. A horizontal separator asks for zero width and the
	 * image height, leaving its length to the layout, and a vertical one asks for the image width
	 * and zero height.
	 */
	public Dimension getPreferredSize(JSeparator separator) {
		if (separator.getOrientation() == JSeparator.HORIZONTAL) {
			SkinSet skinSet = getHorSkinSet();
			return new Dimension(0, skinSet.getHeight());
		}
		else {
			SkinSet skinSet = getVerSkinSet();
			return new Dimension(skinSet.getWidth(), 0);
		}
	}
}
