/*
 * Draws a centered message with an indeterminate progress bar beneath it, in which a green block
 * slides back and forth. A Swing timer started by animate fires every 300 ms and only requests a
 * repaint. Each paintComponent call moves the block one step, so the animation advances with every
 * repaint, whatever triggers it.
 */
package com.galvovex.elecroc.module.monitor.process;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 实时窗口面板类
 * 
 */
public class AnimatedPane extends JPanel implements ActionListener {
	private Timer swingTimer = new Timer(300, this);

	private String message;
	private int blockWidth = 15; // 矩形长度
	private int step = 20; 
	private int pX; 

	private int progrecessBarLenth;

	public AnimatedPane(String message) {
		this.message = message;
		setOpaque(false);
	}

	public void animate() {
		swingTimer.start();
	}

	public void stopAnimate() {
		swingTimer.stop();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g; 
		g2d.setPaintMode();
		g2d.setColor(Color.BLACK);
		FontMetrics fs = g2d.getFontMetrics(g2d.getFont());
		int strWidth = fs.stringWidth(message); 
		int stringHeight = fs.getHeight(); 
		int x1 = ((int) getPreferredSize().getWidth() - strWidth) / 2; 
		int y1 = ((int) getPreferredSize().getHeight() - stringHeight) / 2 - 10; 
		g2d.drawString(message, x1, y1); 

		// 画进度条
		progrecessBarLenth = progrecessBarLenth == 0 ? (int) (getSize()
				.getWidth() / 3)
				: progrecessBarLenth;
		x1 = ((int) getPreferredSize().getWidth() - progrecessBarLenth) / 2;
		g2d.setColor(Color.BLACK);
		g2d.drawRect(x1, y1 + stringHeight, progrecessBarLenth, 10); 
		g2d.setColor(Color.GREEN);
		g2d.clearRect(x1 + 1, y1 + stringHeight + 1, progrecessBarLenth - 2, 9); 
		// pX of 0 marks the first frame. Example with x1 = 100 and length 150: the block starts at
		// 101 and moves by 20 up to 221. The next value, 241, passes the right limit 235, so step
		// flips and pX is clamped to 235. On the way back, 95 falls below 101 and is clamped
		// there.
		pX = pX == 0 ? x1 + 1 : pX + step; 
		if (pX > x1 + progrecessBarLenth - blockWidth || pX < x1 + 1)
			step = -step; 
		if (pX < x1 + 1)
			pX = x1 + 1; // 校正坐标
		if (pX > x1 + progrecessBarLenth - blockWidth)
			pX = x1 + progrecessBarLenth - blockWidth;
		g2d.fillRect(pX, y1 + stringHeight + 1, blockWidth, 9); 
	}

	public void actionPerformed(ActionEvent e) {
		repaint(); // 发起一个绘制消息
	}

	public int getProgrecessBarLenth() {
		return progrecessBarLenth;
	}

	public void setProgrecessBarLenth(int progrecessBarLenth) {
		this.progrecessBarLenth = progrecessBarLenth;
	}

}
