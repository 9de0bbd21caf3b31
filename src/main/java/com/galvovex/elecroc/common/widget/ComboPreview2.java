/*
 * Draws a set of icons, each at its own position, by painting them into an off-screen image filled
 * with the background color and then copying that image to the screen in one call.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * 效果预览控件，按给定的位置绘制一组图像
 */
public class ComboPreview2 extends JComponent {
	private static final long serialVersionUID = -4466264954281245977L;
	// 效果图像信息集合，每一个预览图像由图像、x坐标、y坐标三个元素组成
	private Vector imageVector = new Vector();

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Dimension d = getSize();

		// No image can be created with zero width or height, so nothing is drawn until the
		// component has a size.
		if ((d.width <= 0) || (d.height <= 0))
			return;

		BufferedImage bimg = this.getGraphicsConfiguration()
				.createCompatibleImage(d.width, d.height);

		Graphics2D g2 = bimg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setBackground(this.getBackground());
		g2.clearRect(0, 0, d.width, d.height);

		// 依次绘制每一组图像
		int size = imageVector.size() / 3;
		// Entries are read as flat triples of icon, x and y; a trailing incomplete triple is
		// ignored.
		for (int i = 0; i < size; i++) {
			ImageIcon img = (ImageIcon) imageVector.elementAt(3 * i);
			int x = ((Integer) imageVector.elementAt(3 * i + 1)).intValue();
			int y = ((Integer) imageVector.elementAt(3 * i + 2)).intValue();

			img.paintIcon(this, g2, x, y);
		}

		g2.dispose();

		g.drawImage(bimg, 0, 0, d.width, d.height, this);
	}

	/**
	 * 设置效果图像集合
	 * 
	 * @param v
	 *            Vector
	 */
	public void setImageVector(Vector v) {
		// The given vector itself is kept, and no repaint is requested here.
		imageVector = v;
	}
}
