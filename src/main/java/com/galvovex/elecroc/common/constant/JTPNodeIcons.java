package com.galvovex.elecroc.common.constant;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icons of processor nodes in a job ticket: the type icon over a background that shows the node's
 * status, with a frame when selected and a bar for the progress of a running node.
 */
public final class JTPNodeIcons {

	private static final int SIZE = 40;
	private static final Color SELECTED_FRAME = new Color(0xE7, 0x61, 0x09);

	/** Status backgrounds; NONE has no icon. */
	public enum BgIconType {
		NONE(null),
		NORMAL(new Color(0xE4, 0xE8, 0xEE)),
		WAITTING(new Color(0xFC, 0xE9, 0x4F)),
		RUNNING(new Color(0x8A, 0xE2, 0x34)),
		FINISHED(new Color(0xD3, 0xD7, 0xCF)),
		CANCELED(new Color(0xB2, 0x22, 0x22)),
		ERROR(new Color(0xEF, 0x29, 0x29));

		private final Icon icon;

		private BgIconType(Color color) {
			this.icon = color == null ? null : new BackgroundIcon(color);
		}

		public Icon getIcon() {
			return icon;
		}
	}

	private JTPNodeIcons() {
	}

	public static Icon getCompoundIcon(int type, boolean enabled, BgIconType bgType, boolean selected) {
		return getCompoundIcon(type, enabled, bgType, selected, 1f);
	}

	/** As getCompoundIcon, drawn with the given opacity (0 to 1). */
	public static Icon getCompoundIcon(int type, boolean enabled, BgIconType bgType, boolean selected,
			float alpha) {
		return new LayeredIcon(alpha, selected, -1, bgType.getIcon(),
				JTPTypeIcons.getMiddleIcon(type, enabled));
	}

	/** The icon of a running node with a bar for its progress in percent. */
	public static Icon getProgressCompoundIcon(int type, int progress, boolean enabled) {
		return new LayeredIcon(1f, false, progress, BgIconType.RUNNING.getIcon(),
				JTPTypeIcons.getMiddleIcon(type, enabled));
	}

	/** A referencing node's icon under the mouse, drawn with the given opacity. */
	public static Icon getRefrenceMouseEnteredIcon(Icon icon, BgIconType bgType, boolean selected, float alpha) {
		return new LayeredIcon(alpha, selected, -1, bgType.getIcon(), icon);
	}

	/** A referencing node's icon; with a background when frame is not 0. */
	public static Icon getRefrenceCompoundIcon(Icon icon, boolean selected, int frame) {
		return new LayeredIcon(1f, selected, -1, frame != 0 ? BgIconType.NORMAL.getIcon() : null, icon);
	}

	/** A referencing node's icon over the type's icon (grayed when not enabled). */
	public static Icon getRefrenceCompoundIcon(int type, Icon icon, boolean selected, int frame, boolean enabled) {
		return new LayeredIcon(1f, selected, -1, frame != 0 ? BgIconType.NORMAL.getIcon() : null, icon,
				JTPTypeIcons.getIconOfReferencedNode(type, JTPTypeIcons.IconType.MIDDLE, enabled));
	}

	/** A shared node's icon (grayed when not enabled) over the given icon. */
	public static Icon getShareCompoundIcon(int type, Icon icon, boolean selected, int frame, boolean enabled) {
		return new LayeredIcon(1f, selected, -1, frame != 0 ? BgIconType.NORMAL.getIcon() : null, icon,
				JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.MIDDLE, enabled));
	}

	/** Rounded square in one color. */
	private static class BackgroundIcon implements Icon {
		private final Color color;

		BackgroundIcon(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			g2.fillRoundRect(x, y, SIZE - 1, SIZE - 1, 8, 8);
			g2.setColor(color.darker());
			g2.drawRoundRect(x, y, SIZE - 1, SIZE - 1, 8, 8);
			g2.dispose();
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	}

	/** Layers centered over each other (null layers skipped), a selection frame and a progress bar. */
	private static class LayeredIcon implements Icon {
		private final float alpha;
		private final boolean selected;
		private final int progress;
		private final Icon[] layers;

		LayeredIcon(float alpha, boolean selected, int progress, Icon... layers) {
			this.alpha = Math.max(0f, Math.min(1f, alpha));
			this.selected = selected;
			this.progress = progress;
			this.layers = layers;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			int w = getIconWidth(), h = getIconHeight();
			for (Icon layer : layers) {
				if (layer != null) {
					layer.paintIcon(c, g2, x + (w - layer.getIconWidth()) / 2, y + (h - layer.getIconHeight()) / 2);
				}
			}
			if (progress >= 0) {
				int p = Math.min(100, progress);
				g2.setColor(Color.WHITE);
				g2.fillRect(x + 3, y + h - 7, w - 6, 4);
				g2.setColor(new Color(0x34, 0x65, 0xA4));
				g2.fillRect(x + 3, y + h - 7, (w - 6) * p / 100, 4);
			}
			if (selected) {
				g2.setColor(SELECTED_FRAME);
				g2.setStroke(new BasicStroke(2f));
				g2.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 8, 8);
			}
			g2.dispose();
		}

		public int getIconWidth() {
			int w = SIZE;
			for (Icon layer : layers) {
				if (layer != null) {
					w = Math.max(w, layer.getIconWidth());
				}
			}
			return w;
		}

		public int getIconHeight() {
			int h = SIZE;
			for (Icon layer : layers) {
				if (layer != null) {
					h = Math.max(h, layer.getIconHeight());
				}
			}
			return h;
		}
	}
}
