/*
 * Extends the list UI so that, when StyleManager reports Mac OS, mouse presses and releases made
 * with the right button or with Control held are dropped before the list's selection handling sees
 * them. createMouseInputListener hands Swing a lazily created Handler. The Handler filters those
 * two events and passes every other event to BasicListUI's handler.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * MacOSX-specified list UI.
 * 
 */
public class MacOSXElecrocListUI extends ElecrocListUI {

	public static ComponentUI createUI(JComponent list) {
		return new MacOSXElecrocListUI();
	}

	protected MouseInputListener createMouseInputListener() {
		return getHandler();
	}

	/**
	 * One Handler per UI instance, created on first request and reused afterwards.
	 */
	private Handler handler;

	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	private class Handler extends BasicListUI.MouseInputHandler {
		// ----------------------------------------------------------//
		// MouseListener //
		// ----------------------------------------------------------//
		public void mousePressed(MouseEvent e) {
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
		// On Mac OS a Control-click with any button counts, as well as a right click. On other
		// systems nothing is intercepted.
		if (StyleManager.isMacOS() && (SwingUtilities.isRightMouseButton(e) || e.isControlDown())) {
			return true;
		}
		return false;
	}

}
