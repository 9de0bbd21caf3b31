/*
 * Paints a light title-bar background from a skin image that is built on the first paint and
 * cached in bgSkin.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * 浅色的窗体标题栏的样式
 * 
 */
public class ViewTitleBarLightStyle extends ToolBarStyle {
	private Skin bgSkin;
	
	/**
	 * 构造工具条样式
	 */
	public ViewTitleBarLightStyle() {
		// Only styleName is set here, so the 2-pixel empty border from ToolBarStyle is kept.
		styleName = "ViewTitleBarLightStyle";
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
		// Unlike the background styles, this reuses the table header image.
		if(bgSkin == null)
			bgSkin = new Skin("table_header_bg.png",0,1,4,1);
		bgSkin.draw(toolBar, g, true);
	}

}
