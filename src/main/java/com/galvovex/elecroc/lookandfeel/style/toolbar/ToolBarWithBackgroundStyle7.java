/*
 * Paints toolbars with a skin image that is created on the first paint and cached in bgSkin, and
 * drops the inherited 2-pixel border.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

/**
 * 具有背景样式的工具条
 * 
 */
public class ToolBarWithBackgroundStyle7 extends ToolBarStyle
{
	/**
	 * Stays null until the first paintToolBarBackground call, then is reused for every later
	 * paint.
	 */
	protected Skin bgSkin;

	/**
	 * 构造工具条样式
	 */
	public ToolBarWithBackgroundStyle7() {
		styleName = "ToolBarWithBackgroundStyle7";
		// Zero insets replace the 2-pixel empty border that the ToolBarStyle constructor has just
		// set.
		border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 0, 0, 0));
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
		if (bgSkin == null)
			bgSkin = new Skin("toolbar_bg7.png", 2, 2, 2, 2);
		bgSkin.draw(toolBar, g, true);
	}

}
