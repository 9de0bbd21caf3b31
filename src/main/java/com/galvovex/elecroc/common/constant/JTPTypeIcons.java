/*
 * Builds and caches the icons of processor types by size and enabled state, and lays a shared or
 * referenced mark over them. getIcon is the single loader that the other methods go through: it
 * tries the type's own image, then the size's default.png, then a blank transparent square.
 * Disabled icons are grayed, and every result is kept in a map shared by all callers.
 */
package com.galvovex.elecroc.common.constant;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the processor (JTP) types, loaded from /images/jtp/&lt;size&gt;/&lt;type&gt;.png on the class
 * path (default.png when a type has none); disabled icons are the grayed ones.
 */
public final class JTPTypeIcons {

	public enum IconType {
		/**
		 * Each constant gives the folder under /images/jtp/ and the edge in pixels of the blank
		 * fallback image; its name is part of the cache key.
		 */
		SMALL("small", 16), MIDDLE("middle", 32);

		private final String folder;
		private final int size;

		IconType(String folder, int size) {
			this.folder = folder;
			this.size = size;
		}
	}

	/**
	 * Keyed by type, size and enabled state, e.g. "12/MIDDLE/false"; only touched inside the
	 * synchronized getIcon and never emptied.
	 */
	private static final Map<String, Icon> CACHE = new HashMap<String, Icon>();

	private JTPTypeIcons() {
	}

	public static Icon getSmallIcon(int type, boolean enabled) {
		return getIcon(type, IconType.SMALL, enabled);
	}

	public static Icon getMiddleIcon(int type, boolean enabled) {
		return getIcon(type, IconType.MIDDLE, enabled);
	}

	/**
	 * Synchronized so the lookup and the put on the shared map cannot interleave between threads;
	 * the blank fallback means the result is never null.
	 */
	public static synchronized Icon getIcon(int type, IconType iconType, boolean enabled) {
		String key = type + "/" + iconType + "/" + enabled;
		Icon icon = CACHE.get(key);
		if (icon == null) {
			Image image = load("/images/jtp/" + iconType.folder + "/" + type + ".png");
			if (image == null) {
				image = load("/images/jtp/" + iconType.folder + "/default.png");
			}
			if (image == null) {
				image = new BufferedImage(iconType.size, iconType.size, BufferedImage.TYPE_INT_ARGB);
			}
			// The grayed image is made from the same source, so the enabled and the disabled icon
			// are cached under separate keys.
			icon = new ImageIcon(enabled ? image : GrayFilter.createDisabledImage(image));
			CACHE.put(key, icon);
		}
		return icon;
	}

	/** The type's icon with the shared-node mark (/images/jtp/shared.png) on its lower left. */
	public static Icon getIconOfSharedNode(int type, IconType iconType, boolean enabled) {
		return overlay(getIcon(type, iconType, enabled), "/images/jtp/shared.png");
	}

	/** The type's icon with the referenced-node mark (/images/jtp/referenced.png) on its lower left. */
	public static Icon getIconOfReferencedNode(int type, IconType iconType, boolean enabled) {
		return overlay(getIcon(type, iconType, enabled), "/images/jtp/referenced.png");
	}

	/**
	 * Without the mark image the base icon is returned as it is; otherwise the mark sits at the
	 * base's left edge, bottom to bottom, and the size stays the base's.
	 */
	private static Icon overlay(final Icon base, String markPath) {
		Image mark = load(markPath);
		if (mark == null) {
			return base;
		}
		final Icon markIcon = new ImageIcon(mark);
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				base.paintIcon(c, g, x, y);
				markIcon.paintIcon(c, g, x, y + base.getIconHeight() - markIcon.getIconHeight());
			}

			public int getIconWidth() {
				return base.getIconWidth();
			}

			public int getIconHeight() {
				return base.getIconHeight();
			}
		};
	}

	/**
	 * Null for a missing resource, which is what lets getIcon and overlay fall back.
	 */
	private static Image load(String path) {
		URL url = JTPTypeIcons.class.getResource(path);
		return url == null ? null : new ImageIcon(url).getImage();
	}
}
