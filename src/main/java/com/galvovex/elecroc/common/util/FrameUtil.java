/*
 * Positions windows and components relative to another component, or to the screen.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>
 * Description:Frame操作相关工具类，如居中显示
 * 
 */
public class FrameUtil {
	public static void centerWindow(Component frame, JFrame c) {
		// setLocationRelativeTo centres c on frame, or on the screen when frame is null.
		c.setLocationRelativeTo(frame);
	}

	public static void centerWindow(Component frame, JDialog c) {
		c.setLocationRelativeTo(frame);
	}

	public static void centerWindow(Component frame, JComponent c) {
		Dimension d;
		if (frame == null) {
			d = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			d = new Dimension(frame.getWidth(), frame.getHeight());
		}
		int width = c.getWidth();
		int height = c.getHeight();
		// Centres c within frame's width and height, in frame's own coordinates. For example, an
		// 800x600 frame and a 200x100 component give bounds (300, 250, 200, 100).
		c.setBounds((d.width - width) / 2, (d.height - height) / 2, width,
				height);
	}
}
