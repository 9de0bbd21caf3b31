/*
 * Tool bar style that paints its background from "toolbar_bg2.png"; the Skin is created on the
 * first paint and kept in bgSkin for every later paint through this instance.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * 具有背景样式的工具条
 * 
 */
public class ToolBarWithBackgroundStyle2 extends ToolBarStyle
{
	protected Skin bgSkin;

	/**
	 * 构造工具条样式
	 */
	public ToolBarWithBackgroundStyle2() {
		styleName = "ToolBarWithBackgroundStyle2";
	}

	/**
	 * 绘制工具栏背景
	 */
	public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
		if (bgSkin == null)
			bgSkin = new Skin("toolbar_bg2.png", 2, 2, 2, 2);
		bgSkin.draw(toolBar, g, true);
	}

}
