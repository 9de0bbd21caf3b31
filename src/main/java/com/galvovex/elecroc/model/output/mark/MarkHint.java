/*
 * Paints a fixed-size panel showing which info items are enabled and where they sit for the chosen
 * position. Each paint draws a dashed rectangle, then reads the position and five on/off flags
 * from the InfoParam object and stamps one PNG per enabled item: file info, time, ruler, rip info
 * and comment. paintComponent picks one of five layout methods by position. Each layout method
 * picks pixel offsets by locale and hands an image name and offset to drawFileInfo, which loads
 * the image through getImage from a locale-named folder. Because the flags are read at paint time,
 * changes made through getParam show on the next paint.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.JPanel;

public class MarkHint extends JPanel {

	/**
	 * Provides the locale for both the offset tables and the image folder. It is static, so every
	 * MarkHint shares it.
	 */
	private static SystemParam systemParam = SystemParam.getInstance();
	/**
	 * Read on each paint; getParam returns this same object.
	 */
	private InfoParam param = InfoParam.getInstance();

	/**
	 * Static and overwritten by every drawFileInfo call, so it holds only the last image drawn,
	 * shared across instances.
	 */
	private static Image image;

	private int[] pos = new int[2];

	/**
	 * Preferred and minimum size are both fixed at 250 x 164.
	 */
	public MarkHint() {
		this.setPreferredSize(new Dimension(250, 164));
		this.setMinimumSize(new Dimension(250, 164));
		this.setVisible(true);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// The dashed rectangle is drawn behind every layout: the pattern {3, 3} gives 3-pixel
		// dashes with 3-pixel gaps. It is drawn before any image, so images can cover it.
		Shape adjRect = new Rectangle(40, 47, 240, 76);
		float[] pattern = { 3.0f, 3.0f };
		Stroke oldStroke = g2d.getStroke();
		BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL, 10.0f, pattern, 0.0f);
		g2d.setStroke(stroke);
		g2d.setColor(Color.black);
		g2d.draw(adjRect);
		// The values 0 to 4 line up with MarkConstants.MarkInfoPos_Default through
		// MarkInfoPos_Right. Any other value draws only the rectangle.
		if (param.getPos() == 0) {// 默认
			drawDefault(g2d);
		} else if (param.getPos() == 1) {// 天头
			drawUp(g2d);
		} else if (param.getPos() == 2) {// 地脚
			drawBottom(g2d);
		} else if (param.getPos() == 3) {// 版左
			drawLeft(g2d);
		} else if (param.getPos() == 4) {// 版右
			drawRight(g2d);
		}
		// Restores the caller's stroke, because Swing goes on to paint borders and children with
		// the same Graphics.
		g2d.setStroke(oldStroke);
	}

	/**
	 * 
	 * @Title: drawDefault
	 * @Description: 绘制默认套印和标记信息的提示图样
	 * @param g2d
	 */
	public void drawDefault(Graphics2D g2d) {

		// Every layout method follows this pattern: two coordinate sets, one per locale, because
		// getImage loads from a folder named after the locale. Each item is drawn only if its flag
		// is set, and later items paint over earlier ones where they overlap.
		if (systemParam.isChineseLocale()) {

			/********************* 套印信息 **********************/
			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 42, 36 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 80, 36 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 33 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 24 });
			}
			if (param.isComment()) {
				// In the default layout, only the comment goes below the rectangle, whose bottom
				// edge is at y = 47 + 76 = 123.
				drawFileInfo(g2d, "comment", new int[] { 42, 130 });
			}

		} else {
			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 42, 37 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 88, 38 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 33 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 24 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "comment", new int[] { 40, 126 });
			}

		}

	}

	/** 绘制天头 */
	private void drawUp(Graphics2D g2d) {

		// The top layout places image top-left corners at y 24 to 41, above the rectangle's top
		// edge at y = 47.
		if (systemParam.isChineseLocale()) {
			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 42, 36 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 80, 37 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 32 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 24 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "comment", new int[] { 122, 37 });
			}

		} else {

			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 42, 40 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 88, 41 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 38 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 24 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "comment", new int[] { 122, 41 });
			}
		}

	}

	/** 绘制地脚 */
	private void drawBottom(Graphics2D g2d) {
		// The bottom layout puts each image's top-left corner at y 124 to 137, below the
		// rectangle's bottom edge at y = 123.
		if (systemParam.isChineseLocale()) {
			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 42, 127 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 80, 127 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 130 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 137 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "comment", new int[] { 123, 126 });
			}

		} else {

			if (param.isFileInfo()) {
				drawFileInfo(g2d, "fileinfo", new int[] { 41, 124 });
			}

			if (param.isTime()) {
				drawFileInfo(g2d, "time", new int[] { 89, 126 });
			}

			if (param.isRuler()) {
				drawFileInfo(g2d, "rulerbig", new int[] { 210, 130 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "ripinfo", new int[] { 42, 137 });
			}

			if (param.isComment()) {
				drawFileInfo(g2d, "comment", new int[] { 123, 126 });
			}
		}
	}

	/**
	 * 
	 * @Title: drawLeft
	 * @Description: 绘制版左的提示图样
	 * @param g2d
	 */
	public void drawLeft(Graphics2D g2d) {

		// The left layout uses the "small" images and "ruler2", placed at x 16 to 28, left of the
		// rectangle's edge at x = 40.
		if (systemParam.isChineseLocale()) {
			// 文件信息
			if (param.isFileInfo()) {
				drawFileInfo(g2d, "smallfileinfo", new int[] { 28, 85 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "smalltime", new int[] { 28, 64 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "ruler2", new int[] { 20, 42 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "smallripinfo", new int[] { 16, 89 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "smallcomment", new int[] { 28, 43 });
			}

		} else {

			if (param.isFileInfo()) {
				drawFileInfo(g2d, "smallfileinfo", new int[] { 25, 98 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "smalltime", new int[] { 25, 75 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "ruler2", new int[] { 20, 42 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "smallripinfo", new int[] { 16, 98 });

			}

			if (param.isComment()) {
				drawFileInfo(g2d, "smallcomment", new int[] { 25, 30 });
			}

		}
	}

	/**
	 * 
	 * @Title: drawRight
	 * @Description: 绘制版右
	 * @param g2d
	 */
	private void drawRight(Graphics2D g2d) {

		// Mirrors drawLeft using x 283 to 297, to the right of the rectangle's right edge at x =
		// 40 + 240 = 280.
		if (systemParam.isChineseLocale()) {

			if (param.isFileInfo()) {
				drawFileInfo(g2d, "smallfileinfo", new int[] { 285, 85 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "smalltime", new int[] { 285, 64 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "ruler2", new int[] { 297, 42 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "smallripinfo", new int[] { 293, 89 });
			}
			if (param.isComment()) {
				drawFileInfo(g2d, "smallcomment", new int[] { 285, 43 });
			}

		} else {

			if (param.isFileInfo()) {
				drawFileInfo(g2d, "smallfileinfo", new int[] { 283, 98 });
			}
			if (param.isTime()) {
				drawFileInfo(g2d, "smalltime", new int[] { 283, 74 });
			}
			if (param.isRuler()) {
				drawFileInfo(g2d, "ruler2", new int[] { 296, 42 });
			}
			if (param.isRipInfo()) {
				drawFileInfo(g2d, "smallripinfo", new int[] { 292, 98 });
			}

			if (param.isComment()) {
				drawFileInfo(g2d, "smallcomment", new int[] { 283, 30 });
			}

		}
	}

	/**
	 * 
	 * @Title: drawFileInfo
	 * @Description: 绘制具体的提示图样
	 * @param g2d
	 * @param name
	 * @param pos
	 */
	public void drawFileInfo(Graphics2D g2d, String name, int[] pos) {
		// pos gives the image's top-left corner. Passing a null observer means no repaint is
		// requested if the image is still loading.
		image = getImage(name);
		g2d.drawImage(image, pos[0], pos[1], null);
	}

	public InfoParam getParam() {
		return param;
	}

	/**
	 * Builds a path such as "/images/markhint/<locale>/time.PNG", keeping the upper-case extension
	 * as written. It runs once for each drawn item on every paint.
	 */
	public Image getImage(String name) {
		return ResourceLoader.getImageIcon(
				"/images/markhint/" + systemParam.getLocale() + "/" + name
						+ ".PNG").getImage();
	}

}
