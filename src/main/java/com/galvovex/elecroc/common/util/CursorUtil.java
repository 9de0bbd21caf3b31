/*
 * Holds shared AWT cursors for the busy, default, hand, move, line-drawing and crosshair states,
 * plus a line-drawing cursor built from a bundled image.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

public class CursorUtil {
	/**
	 * 忙碌（等待）光标
	 */
	public static final Cursor CURSOR_BUSY = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * 默认光标
	 */
	public static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * 查看手型光标
	 */
	public static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * 移动光标,四个方向的箭头
	 */
	public static final Cursor CURSOR_MOVE = new Cursor(Cursor.MOVE_CURSOR);
	/**
	 * 画线光标
	 */
	public static final Cursor CURSOR_LINE = new Cursor(Cursor.SE_RESIZE_CURSOR);
	/**
	 * 十字型光标
	 */
	public static final Cursor CURSOR_CROSSHAIR = new Cursor(Cursor.CROSSHAIR_CURSOR);

	private static Cursor cursor = null;

	/**
	 * Returns the static cursor field when it is set; otherwise builds a custom cursor from the
	 * drag-cursor image, with its hotspot 5 pixels right of and below the image's top-left corner.
	 */
	public static Cursor getLineCursor() {
		if (cursor != null)
			return cursor;
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image img = ResourceLoader.getImage("/images/public/dragcursor24.gif"); //$NON-NLS-1$
		return tk.createCustomCursor(img, new Point(5, 5),
				"draw line");
	}

}
