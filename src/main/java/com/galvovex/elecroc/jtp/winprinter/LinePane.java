/*
 * Paints a stretched image as a ruler line. The constructor loads one image through ResourceLoader
 * and stores the orientation. paintComponent then scales that image to the panel's full current
 * width and height.
 */
package com.galvovex.elecroc.jtp.winprinter;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 输出设置 - 输出选项标尺面板
 */

@SuppressWarnings("serial")
public class LinePane extends JPanel{
	
	/** 水平标尺面板 */
	public static final int HORIZONTAL = 1; 
	/** 垂直标尺面板 */
	public static final int VERTICAL = 2;
	
	/** 类型：水平或垂直 */
	private int type = 0;
	/** 显示的图片 */
	private Image lineImage;

	/**
	 * 构造方法
	 * 
	 * @param type
	 *            类型：水平或垂直
	 */
	public LinePane(int type) {
		lineImage = ResourceLoader.getImage("../images/system/calibration2/line_blue.jpg");
		
		this.type = type;
	}

	/**
	 * 构造方法
	 * 
	 * @param type
	 *            类型：水平或垂直
	 * @param isVisible
	 *            是否可见：是否显示
	 */
	public LinePane(int type, boolean isVisible) {
		this(type);
		// Visibility is applied only after this(type) has loaded the image and stored the type.
		setVisible(isVisible);
	}
	
	/**
	 * 重写父类的paintComponent方法, 绘制直线
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Only HORIZONTAL (1) or VERTICAL (2) draws the image; any other type, including 0, leaves
		// just the background painted by super.
		if (type == HORIZONTAL) {
			g.drawImage(lineImage, 0, 0, this.getSize().width, this.getSize().height, this);
		}else if (type == VERTICAL) {
			g.drawImage(lineImage, 0, 0, this.getSize().width, this.getSize().height, this);
		}
	}
}
