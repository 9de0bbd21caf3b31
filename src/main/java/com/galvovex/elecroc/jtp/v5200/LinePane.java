/*
 * A panel that paints a single line image, stretched to fill its current size, whenever it is
 * painted.
 */
package com.galvovex.elecroc.jtp.v5200;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class LinePane extends JPanel {
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;

	/**
	 * With any value other than HORIZONTAL or VERTICAL, only the background from
	 * super.paintComponent is painted.
	 */
	private int type = 0;
	private Image lineImage = ResourceLoader
			.getImage("/images/system/calibration2/line_blue.jpg");

	public LinePane(int type) {
		this.type = type;
	}

	public LinePane(int type, boolean isVisible) {
		this.type = type;
		this.setVisible(isVisible);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (type == HORIZONTAL) {
			// The image is stretched to the panel's full width and height on every repaint, so
			// resizing the panel rescales the line.
			g.drawImage(lineImage, 0, 0, this.getSize().width, this.getSize().height, this);
		} else if (type == VERTICAL) {
			g.drawImage(lineImage, 0, 0, this.getSize().width, this.getSize().height, this);
		}
	}

}
