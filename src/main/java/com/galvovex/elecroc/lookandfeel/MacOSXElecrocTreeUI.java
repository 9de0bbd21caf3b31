/*
 * Swaps the tree's mouse listener for a Handler that drops press and release events matching
 * interceptMouseEvent. All other events are forwarded to BasicTreeUI's MouseHandler. getHandler
 * keeps one Handler per UI instance, created on the first call from createMouseListener.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * MacOSX-specified tree UI. on Mac OS this UI class ignores mouse press/release
 * events of the right mouse button, or any mouse button with control pressed.
 * 
 */
public class MacOSXElecrocTreeUI extends ElecrocTreeUI {

	public static ComponentUI createUI(JComponent c) {
		return new MacOSXElecrocTreeUI();
	}

	/**
	 * Called by BasicTreeUI while it installs listeners. Returning the cached handler means the
	 * same object is used for both adding and removing the listener.
	 */
	protected MouseListener createMouseListener() {
		return getHandler();
	}

	private Handler handler;

	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	private class Handler extends BasicTreeUI.MouseHandler {
		// ----------------------------------------------------------//
		// MouseListener //
		// ----------------------------------------------------------//
		public void mousePressed(MouseEvent e) {
			// Returning early means the event never reaches the inherited press handling of
			// BasicTreeUI.MouseHandler.
			if (interceptMouseEvent(e)) {
				return;
			}
			super.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
			if (interceptMouseEvent(e)) {
				return;
			}
			super.mouseReleased(e);
		}
	}

	private boolean interceptMouseEvent(MouseEvent e) {
		// For example, a left click with Control held returns true on Mac OS, and the same click
		// returns false on any other system.
		if (StyleManager.isMacOS() && (SwingUtilities.isRightMouseButton(e) || e.isControlDown())) {
			return true;
		}
		return false;
	}
}
