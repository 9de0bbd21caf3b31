/*
 * Runs one shared borderless window that floats a drag icon beside the mouse pointer. showDragIcon
 * puts the icon in a bordered label, packs the window and starts a Swing timer that moves the
 * window to the pointer every 50 ms and makes it visible. hideDragIcon stops the timer and hides
 * the window. Each show must be paired with a hide, because only the hide stops the timer.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.RoundRectBorder;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class DragIconWindow extends JWindow{

	private static DragIconWindow instance = null;
	/**
	 * The window is created on the first call and reused by every later drag.
	 */
	public static DragIconWindow getSharedInstance(){
		if(instance == null){
			instance = new DragIconWindow();
		}
		return instance;
	}

	private JLabel iconLabel = new JLabel();
	private Timer timer = null;

	private DragIconWindow(){
		super();
		getContentPane().add(this.iconLabel, BorderLayout.CENTER);
		iconLabel.setOpaque(true);
		iconLabel.setBorder(BorderFactory.createCompoundBorder(new RoundRectBorder(6, Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(3, 3, 3, 3))); //边框颜色为浅灰色
	}

	/**
	 * 设置拖动图标
	 * @param dragIcon
	 */
	public void showDragIcon(Icon dragIcon){
		iconLabel.setIcon(dragIcon);
		// Packing resizes the window to fit the new icon plus its border.
		this.pack();
		Point loc = MouseInfo.getPointerInfo().getLocation();
		loc.translate(15, 15);
		this.starTimer();
	}

	private synchronized void stopTimer(){
		if(timer != null){
			timer.stop();
			timer = null;
		}
	}
	private synchronized void starTimer(){
		// A timer that is already running is stopped first, so only one timer drives the window.
		if(timer != null)
			stopTimer();

		// The window first appears on the first tick, 50 ms after start, offset 20 px right of and
		// 10 px below the pointer.
		timer = new Timer(50, new ActionListener(){
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				Point loc = MouseInfo.getPointerInfo().getLocation();
				loc.translate(20, 10);
				DragIconWindow.this.setLocation(loc);
				DragIconWindow.this.setVisible(true);
				DragIconWindow.this.repaint();
			}
		});
		timer.start();
	}

	/**
	 * 取消拖动图标
	 */
	public void hideDragIcon(){
		stopTimer();
		// Clearing the icon drops the reference to the last drag image.
		iconLabel.setIcon(null);
		this.setVisible(false);
	}
}
