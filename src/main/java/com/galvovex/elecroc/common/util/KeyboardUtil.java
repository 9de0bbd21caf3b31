package com.galvovex.elecroc.common.util;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.KeyStroke;

/**
 * Maps modifier checks to the platform: on Mac OS, detected from the os.name system property, Meta
 * stands in for Control.
 */
public final class KeyboardUtil {

	private KeyboardUtil() {
	}

	/**
	 * Check whether OS is Mac OS
	 * 
	 * @return true if it's Mac OS family
	 */
	public final static boolean isMacOS() {
		// The prefix match covers every os.name value starting with "Mac", such as "Mac OS X".
		return System.getProperty("os.name").startsWith("Mac");
	}

	public static boolean isSelectedResource(MouseEvent e) {
		if (isMacOS()) {
			return e.isMetaDown();
		} else
			return e.isControlDown();
	}

	public static boolean isShowPopup(MouseEvent e) {
		boolean isRight = e.getButton() == MouseEvent.BUTTON3;

		if (isMacOS()) {
			// On Mac a Control-click counts as a right-click, so it opens the popup too.
			if (isRight || e.isControlDown())
				return true;
			else
				return false;
		} else {
			// Some platforms set isPopupTrigger on press and others on release, so the BUTTON3
			// check covers either event.
			if (isRight || e.isPopupTrigger())
				return true;
			else
				return false;
		}
	}

	/**
	 * Check whether the single multiselection is used on specific platform.
	 * 
	 * <p>
	 * Usually, Control key is used on Windows/Linux platform, on OSX, Meta key
	 * is used.
	 * 
	 * @param e
	 *            the evnet
	 * @return true if single multiselection is specified
	 */
	public static boolean isSingleMultiSelect(InputEvent e) {
		if (isMacOS()) {
			return e.isMetaDown();
		} else
			return e.isControlDown();
	}

	/**
	 * Check whether the block multi selection is specified.
	 * 
	 * <p>
	 * This is platform independent.
	 * 
	 * @param e
	 *            the event
	 * @return true if block multi selection is used
	 */
	public static boolean isBlockMultiSelect(InputEvent e) {
		return e.isShiftDown();
	}

	/**
	 * Check whether the given KeyEvent used control or command key
	 * 
	 * @param e
	 *            the event to check
	 * @return true if Control(Meta on Mac) key is down
	 */
	public static boolean isControlDown(InputEvent e) {
		if (isMacOS()) {
			return e.isMetaDown();
		} else
			return e.isControlDown();
	}

	/**
	 * Get menu shortcut key mask, Control key mask is retuned on Win/Linux, and
	 * Meta key mask is returned on Mac OS
	 * 
	 * @return the menu shortcut key mask
	 */
	public static int getControlMask() {
		if (isMacOS()) {
			// These are the extended *_DOWN_MASK values, and the choice follows os.name rather
			// than the toolkit.
			return InputEvent.META_DOWN_MASK;
		}
		return InputEvent.CTRL_DOWN_MASK;
	}

	/**
	 * Create KeyStroke object from the given String definition, the platform
	 * menu shortcut is considered.
	 * 
	 * @see getKeyStroke(String keyStroke, boolean enablePlatformHandling)
	 */
	public static KeyStroke getKeyStroke(String keyStroke) {
		return getKeyStroke(keyStroke, true);
	}

	/**
	 * Create KeyStroke object from the give String definition
	 * 
	 * @param keyStroke
	 *            a String like "ctrl N"
	 * @param enablePlatformHandling
	 *            if it's true, the platform menu shortcut key is used, in other
	 *            word, if it's a menu shortcut, then Meta key is used on mac,
	 *            and on other platform, ctrl key is used.
	 * 
	 * @return an instance of KeyStroke
	 */
	public static KeyStroke getKeyStroke(String keyStroke,
			boolean enablePlatformHandling) {
		if (!enablePlatformHandling || keyStroke == null) {
			// For null or unparsable text, KeyStroke.getKeyStroke returns null.
			return KeyStroke.getKeyStroke(keyStroke);
		}

		String key = getMenuShortcutString();

		if (!"ctrl".equals(key)) {
			// Replaces every "ctrl" in the text, e.g. "ctrl shift S" becomes "meta shift S".
			return KeyStroke.getKeyStroke(keyStroke.replace("ctrl", key));
		} else
			return KeyStroke.getKeyStroke(keyStroke);
	}

	@SuppressWarnings("deprecation")
	private static String getMenuShortcutString() {
		int keyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// The deprecated call returns the older mask constants, so the result is compared with
		// META_MASK, not META_DOWN_MASK.
		if (keyMask == InputEvent.META_MASK) {
			return "meta";
		}
		return "ctrl";
	}

}
