/*
 * Draws a black message centred on the preferred size, with a bordered bar below it in which a
 * green block bounces from end to end. A 600 ms Swing timer started by animate() and stopped by
 * stopAnimate() repaints the panel, and each repaint moves the block one step, so the block only
 * moves between those two calls.
 */
package com.galvovex.elecroc.manager.backup.down;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class AnimatedPane extends JPanel implements ActionListener {
	private Timer swingTimer = new Timer(600, this);

	private String message;

	private int blockWidth = 30;

	private int step = 30;

	/**
	 * Left edge of the moving block; 0 means not yet placed, and the next paint puts it just
	 * inside the bar's left border.
	 */
	private int pX;

	public AnimatedPane(String message) {
		this.message = message;
		this.setOpaque(false); // 设置为透明
	}

	public void animate() {
		swingTimer.start();
	}

	public void stopAnimate() {
		swingTimer.stop();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaintMode();
		g2d.setColor(Color.BLACK);
		FontMetrics fs = g2d.getFontMetrics(g2d.getFont());
		int strWidth = fs.stringWidth(message);
		int stringHeight = fs.getHeight();
		int x = (this.getPreferredSize().width - strWidth) / 2; // 计算字符串居中时的横坐标
		int y = (this.getPreferredSize().height - stringHeight) / 2 - 10; // 计算字符串居中时的纵坐标
		g2d.drawString(message, x, y);
		g2d.setColor(Color.BLACK);
		g2d.drawRect(x, y + stringHeight, strWidth + 2, 10); // 画边框
		g2d.setColor(Color.GREEN);
		g2d.clearRect(x + 1, y + stringHeight + 1, strWidth, 9);

		// re-compute block position:
		pX = pX == 0 ? x + 1 : pX + step;
		// On overshoot the step reverses and pX moves back two steps, one step short of its last
		// spot. With x=10 and strWidth=100, pX goes 11, 41, 71, then 101 (101+30 > 110), which
		// turns into 41.
		if (((pX + blockWidth) > (x + strWidth)) || (pX < x)) {
			step = -step;
			pX += (2 * step);
		}
		// 画进度条
		g2d.fillRect(pX, y + stringHeight + 1, blockWidth, 9);
	}

	public void actionPerformed(ActionEvent e) {
		this.repaint();
	}
}
