/*
 * Defines the default toolbar style and the names under which it and its background-painting
 * subclasses are registered with StyleManager. registerStyles pairs each name constant with a
 * class, so callers can pick a style by its string name. Subclasses override
 * paintToolBarBackground and set their own styleName, and sometimes border, in their constructors.
 * The default paints no background, reports the toolbar as not floatable and gives it a 2-pixel
 * empty border.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

/**
 * 工具条样式
 * 
 */
public class ToolBarStyle extends Style // ---------- 默认工具栏样式
{
	/**
	 * 工具条默认样式名
	 */
	public final static String DEFAULT_TOOLBAR_STYLE = "DefaultToolBarStyle";

	/**
	 * Names for the background variants; the seventh string matches the styleName that
	 * ToolBarWithBackgroundStyle7 sets in its constructor.
	 */
	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_1 = "ToolBarWithBackgroundStyle1";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_2 = "ToolBarWithBackgroundStyle2";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_3 = "ToolBarWithBackgroundStyle3";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_4 = "ToolBarWithBackgroundStyle4";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_5 = "ToolBarWithBackgroundStyle5";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_6 = "ToolBarWithBackgroundStyle6";

	public final static String TOOLBAR_WITH_BACKGROUND_STYLE_7 = "ToolBarWithBackgroundStyle7";

	/**
	 * 窗体标题工具条样式
	 */
	public final static String VIEW_TITLE_BAR_STYLE = "ViewTitleBarStyle";

	/**
	 * 轻量级窗体标题工具条样式
	 */
	public final static String VIEW_TITLE_BAR_LIGHT_STYLE = "ViewTitleBarLightStyle";

	/**
	 * 向StyleManager注册工具条各种样式
	 */
	public static void registerStyles() {
		// Each call binds one name constant to one class, ten pairs in all, so a style left out
		// here is not registered by this method.
		StyleManager.registerStyle(DEFAULT_TOOLBAR_STYLE, ToolBarStyle.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_1, ToolBarWithBackgroundStyle1.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_2, ToolBarWithBackgroundStyle2.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_3, ToolBarWithBackgroundStyle3.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_4, ToolBarWithBackgroundStyle4.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_5, ToolBarWithBackgroundStyle5.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_6, ToolBarWithBackgroundStyle6.class);
		StyleManager.registerStyle(TOOLBAR_WITH_BACKGROUND_STYLE_7, ToolBarWithBackgroundStyle7.class);
		StyleManager.registerStyle(VIEW_TITLE_BAR_STYLE, ViewTitleBarStyle.class);
		StyleManager.registerStyle(VIEW_TITLE_BAR_LIGHT_STYLE, ViewTitleBarLightStyle.class);
	}

	/**
	 * 工具条是否可以拖动，默认为不可以
	 * 
	 * @return false
	 */
	public boolean isToolBarFloatable() {
		// The subclasses shown here do not override this, so they also report false.
		return false;
	}

	/**
	 * 绘制工具栏背景
	 * 
	 * @param g
	 *            实际画笔
	 * @param toolBar
	 *            工具栏
	 */
	public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
	}

	/**
	 * 构造默认的工具条样式
	 */
	public ToolBarStyle() {
		// This literal equals DEFAULT_TOOLBAR_STYLE; subclass constructors run after this one and
		// overwrite styleName and, in some, border.
		styleName = "DefaultToolBarStyle";
		border = new BorderUIResource(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
