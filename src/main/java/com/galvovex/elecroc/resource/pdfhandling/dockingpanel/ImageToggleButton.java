/*
 * A toggle button whose label is drawn into its icon: the text becomes an image, possibly rotated,
 * combined with the given image to suit the side it docks on. The icon is rebuilt on position or
 * UI changes, picking up the current font and foreground.
 */
package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import com.galvovex.elecroc.common.util.IconCreator;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

/**
 * 图片切换按钮
 */
public class ImageToggleButton extends JToggleButton {
	
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -2805729111632719158L;

	/**
	 * 图标
	 */
	private ImageIcon imageIcon;

	/**
	 * 文本
	 */
	private String text;

	/**
	 * 位置
	 */
	private Position position = Position.LEFT;

	/**
	 * 构造方法
	 * 
	 * @param icon
	 *            图标
	 * @param text
	 *            文本
	 */
	public ImageToggleButton(final ImageIcon icon, final String text) {
		this.imageIcon = icon;
		this.text = text;
		this.setMargin(new Insets(3, 3, 3, 3));
		this.setFocusable(false);
		// Builds the initial icon for the default LEFT position; the text never goes to setText,
		// so the icon alone shows it.
		this.setAlignmentX(this.position);
		return;
	}

	/**
	 * 设置方向
	 * 
	 * @param position
	 *            位置
	 */
	public void setAlignmentX(final Position position) {
		this.position = position;
		// TOP and BOTTOM share unrotated text with the image on its left; LEFT and RIGHT pass
		// different rotation arguments and put the image below or above the text.
		switch (position) {
		case TOP: {
			ImageIcon icon = IconCreator.createRotatedTextIcon(this.getForeground(), 0, this.getFont(), this.text);
			icon = IconCreator.createComposedImageIcon(this.imageIcon, icon, IconCreator.FirstIconAlignment.LEFT);
			this.setIcon(icon);
			break;
		}
		case BOTTOM: {
			ImageIcon icon = IconCreator.createRotatedTextIcon(this.getForeground(), 0, this.getFont(), this.text);
			icon = IconCreator.createComposedImageIcon(this.imageIcon, icon, IconCreator.FirstIconAlignment.LEFT);
			this.setIcon(icon);
			break;
		}
		case LEFT: {
			ImageIcon icon = IconCreator.createRotatedTextIcon(this.getForeground(), 2, this.getFont(), this.text);
			icon = IconCreator.createComposedImageIcon(this.imageIcon, icon, IconCreator.FirstIconAlignment.BOTTOM);
			this.setIcon(icon);
			break;
		}
		case RIGHT: {
			ImageIcon icon = IconCreator.createRotatedTextIcon(this.getForeground(), 1, this.getFont(), this.text);
			icon = IconCreator.createComposedImageIcon(this.imageIcon, icon, IconCreator.FirstIconAlignment.TOP);
			this.setIcon(icon);
			break;
		}
		}
		return;
	}
	
	/**
	 * set ui，并按当前位置重新生成图标
	 */
	public void setUI(final ButtonUI ui) {
		super.setUI(ui);
		// Swing calls setUI from the superclass constructor before this class's field initializers
		// run, so position is still null then and the constructor builds the icon later.
		if (this.position != null) {
			this.setAlignmentX(this.position);
		}
		return;
	}
}
