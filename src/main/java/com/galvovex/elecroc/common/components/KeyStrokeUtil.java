package com.galvovex.elecroc.common.components;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.KeyStroke;

/**
 * Util class to create keyboard shortcuts
 *
 *
 */
public class KeyStrokeUtil {
    private KeyStrokeUtil() {
    }

    /**
     * This methods works just like KeyStroke.getKeyStroke. You have to be a bit
     * more abstract in the description of the characters to be matched, but
     * this function performs mapping to Ctrl, Meta and other keys in order to
     * match platform specific keys to each other. Ctrl on Windows and the Meta
     * key on Mac OS X in addition to basic modifiers like ALT or SHIFT are the
     * most important features here.
     *
     * @param keyStroke
     *            the string denoting the keystroke to get
     * @return the platform specific keystroke
     */
    public static KeyStroke getKeyStroke(String keyStroke) {
        return getKeyStroke(keyStroke, true);
    }

    /**
     * This methods works just like KeyStroke.getKeyStroke. You have to be a bit
     * more abstract in the description of the characters to be matched, but
     * this function performs mapping to Ctrl, Meta and other keys in order to
     * match platform specific keys to each other. Ctrl on Windows and the Meta
     * key on Mac OS X in addition to basic modifiers like ALT or SHIFT are the
     * most important features here.
     *
     * @param keyStroke
     *            the string denoting the keystroke to get
     * @param enablePlatformHandling
     *            whether or not to return a keystroke that is adjusted in
     *            respect to the platform
     * @return the platform specific keystroke
     */
    public static KeyStroke getKeyStroke(String keyStroke,
            boolean enablePlatformHandling) {
        // in most cases it is believed that Ctrl works as menu shortcut mask
        // use this as replacement for Ctrl+ shortcuts
        if (enablePlatformHandling && keyStroke != null) {
            final String key = getMenuShortcutString();
            if (!"ctrl".equals(key)) {
                // Every lowercase "ctrl" in the string is replaced, so "ctrl shift S" becomes
                // "meta shift S" when the menu mask is Meta. Other spellings of the modifier are
                // left unchanged.
                return KeyStroke.getKeyStroke(keyStroke.replace("ctrl", key));
            } else {
                return KeyStroke.getKeyStroke(keyStroke);
            }
        } else {
            // A null string, or disabled platform handling, goes to KeyStroke.getKeyStroke
            // unchanged. That method returns null for a null or malformed description.
            return KeyStroke.getKeyStroke(keyStroke);
        }
    }

    /**
     * Returns a string that indicates how to write a keystroke for the default
     * menu shortcut mask (e.g. like Meta or Crtl).
     *
     * @return a string for keystrokes for the default menu shortcut mask
     */
    private static String getMenuShortcutString() {
        // In a headless environment this call throws HeadlessException.
        final int keyMask = Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask();
        // Only a mask exactly equal to META_MASK maps to "meta". Every other mask maps to "ctrl".
        if (keyMask == InputEvent.META_MASK) {
            return "meta";
        }
        return "ctrl";
    }

    /**
     * Constructs a KeyStroke object with the given key code and modifiers,
     * using <code>KeyStroke.getKeyStroke</code>.
     */
    public static KeyStroke getKeyStroke(int keyCode, int modifiers) {
        // No platform mapping here; the caller supplies the final modifiers.
        return KeyStroke.getKeyStroke(keyCode, modifiers);
    }

}
