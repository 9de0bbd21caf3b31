/*
 * Title bar style of a view that paints its background from "view_titlebar_bg.png", creating its
 * private Skin with the arguments 0,1,4,1 on the first paint and reusing it afterwards.
 */
package com.galvovex.elecroc.lookandfeel.style.toolbar;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * 窗体标题栏的样式
 * 
 */
public class ViewTitleBarStyle extends ToolBarStyle {
	private Skin bgSkin;

	/**
	 * 构造工具条样式
	 */
	public ViewTitleBarStyle() {
		styleName = "ViewTitleBarStyle";
	}

	/**
	 * 绘制工具栏背景
	 */
	public void paintToolBarBackground(Graphics g, JToolBar toolBar) {
		if(bgSkin == null)
			bgSkin = new Skin("view_titlebar_bg.png",0,1,4,1);
		bgSkin.draw(toolBar, g, true);
	}

}
