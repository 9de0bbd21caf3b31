/*
 * Shows a dragged icon in an undecorated window that follows the mouse pointer, with one such
 * window per owner window held in a static map. getInstance finds or creates the window for a
 * component's owner and arranges for it to be stopped, unmapped and disposed when that owner is
 * closed. showDragIcon starts a 50 ms Swing timer that moves the window near the pointer and shows
 * it, and hideDragIcon stops the timer and hides the window.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 用于显示拖拽的图标的没有标题栏的窗口 <br>
 * 每个所属窗口对应一个实例 <br>
 * 
 */
public class DragIconWindow extends Window {
	
	private static Map<Window,DragIconWindow> ownerIconWindowMap = new HashMap<Window,DragIconWindow>();
	
	public static DragIconWindow getInstance(Component c) {
		// A component with no window ancestor gets null.
		Window win = (c instanceof Window) ? (Window)c : SwingUtilities.getWindowAncestor(c);
		if(win == null) {
			return null;
		}
		
		DragIconWindow iconWindow = ownerIconWindowMap.get(win);
		if(iconWindow == null) {
			iconWindow = new DragIconWindow(win);
			ownerIconWindowMap.put(win, iconWindow);
			final Window owner = win;
			final DragIconWindow created = iconWindow;
			owner.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					owner.removeWindowListener(this);
					// The map entry is removed only if it still holds this instance.
					if (ownerIconWindowMap.get(owner) == created) {
						ownerIconWindowMap.remove(owner);
					}
					created.stopTimer();
					created.dispose();
				}
			});
		}
		
		return iconWindow;
	}

	private JLabel iconLabel = new JLabel();

	private Timer timer = null;

	private DragIconWindow(Window win) {
		super(win);

		this.setLayout(new BorderLayout());
		this.add(iconLabel, BorderLayout.CENTER);
		iconLabel.setOpaque(false);
		UIUtil.setWindowOpaque(this, false);
	}

	/**
	 * 显示拖拽的图标
	 * 
	 * @param dragIcon
	 */
	public void showDragIcon(Icon dragIcon) {
		iconLabel.setIcon(dragIcon);
		this.pack();
		Point loc = MouseInfo.getPointerInfo().getLocation();
		loc.translate(15, 15);
		starTimer();
	}

	private synchronized void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	// 定时让窗口跟随鼠标位置
	private synchronized void starTimer() {
		// Stopping any running timer first keeps a single timer per window even when showDragIcon
		// is called again during a drag.
		if (timer != null) {
			stopTimer();
		}
		// The first tick comes after 50 ms, so the window appears then, 20 pixels right of and 10
		// pixels below the pointer.
		timer = new Timer(50, new ActionListener() {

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
	 * 隐藏拖拽的图标
	 */
	public void hideDragIcon() {
		stopTimer();
		iconLabel.setIcon(null);
		this.setVisible(false);
	}
}
