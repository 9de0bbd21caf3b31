/*
 * Supplies scroll bar paint settings: a bar width, thumb size limits, colour skins for track and
 * thumb shared by both orientations, and one button style per arrow direction. Each arrow style
 * has no margins and an ArrowIcon that draws a 7 by 7 triangle line by line, darker while the
 * component is enabled.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * Style of scroll bars: sizes, colour skins for track and thumb, and arrow button styles.
 */
public class ScrollBarStyle extends Style {

	protected int scrollBarWidth = 15;

	protected Dimension minThumbSize = new Dimension(10, 10);

	protected Dimension maxThumbSize = new Dimension(4096, 4096);

	/**
	 * A single NORMAL skin, so any state the track is asked for falls back to it.
	 */
	protected SkinSet trackSkinSet = new SkinSet(0, 0, new State[] { State.NORMAL }, new Color[] { new Color(0xf0f0f0) });

	/**
	 * Thumb shades darken from normal to rollover to pressed; any other state, such as DISABLED,
	 * falls back to the normal shade.
	 */
	protected SkinSet thumbSkinSet = new SkinSet(0, 0, new State[] { State.NORMAL, State.ROLLOVER, State.PRESSED },
			new Color[] { new Color(0xc2c2c6), new Color(0xa8a8ae), new Color(0x8e8e94) });

	private ButtonStyle northBtnStyle = new ArrowButtonStyle(SwingConstants.NORTH);
	private ButtonStyle southBtnStyle = new ArrowButtonStyle(SwingConstants.SOUTH);
	private ButtonStyle westBtnStyle = new ArrowButtonStyle(SwingConstants.WEST);
	private ButtonStyle eastBtnStyle = new ArrowButtonStyle(SwingConstants.EAST);

	public ScrollBarStyle() {
		styleName = "DefaultScrollBarStyle";
	}

	public int getScrollBarWidth() {
		return scrollBarWidth;
	}

	/**
	 * A new Dimension on each call, so callers cannot alter the stored limits.
	 */
	public Dimension getMinThumbSize() {
		return new Dimension(minThumbSize);
	}

	public Dimension getMaxThumbSize() {
		return new Dimension(maxThumbSize);
	}

	/**
	 * Vertical bars decrease toward north and increase toward south; horizontal bars decrease
	 * toward west and increase toward east.
	 */
	public Style getVerDecreaseBtnStyle() {
		return northBtnStyle;
	}

	public Style getVerIncreaseBtnStyle() {
		return southBtnStyle;
	}

	public Style getHorDecreaseBtnStyle() {
		return westBtnStyle;
	}

	public Style getHorIncreaseBtnStyle() {
		return eastBtnStyle;
	}

	public SkinSet getHorTrackSkinSet() {
		return trackSkinSet;
	}

	public SkinSet getVerTrackSkinSet() {
		return trackSkinSet;
	}

	public SkinSet getHorThumbSkinSet() {
		return thumbSkinSet;
	}

	public SkinSet getVerThumbSkinSet() {
		return thumbSkinSet;
	}

	/** Style of the arrow buttons: no margins, an arrow icon pointing the given way. */
	static class ArrowButtonStyle extends ButtonStyle {
		ArrowButtonStyle(int direction) {
			styleName = "ScrollBarArrowButtonStyle";
			margin = new InsetsUIResource(0, 0, 0, 0);
			skinMargin = new Insets(0, 0, 0, 0);
			defaultIcon = new ArrowIcon(direction);
		}
	}

	/** A small filled triangle. */
	static class ArrowIcon implements Icon, UIResource {
		private int direction;

		ArrowIcon(int direction) {
			this.direction = direction;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.isEnabled() ? new Color(0x505050) : new Color(0xa0a0a0));
			// Four rows, each one pixel wider on each side than the last, starting at the tip: for
			// NORTH the tip row is the single pixel (x+3, y+2) and the last row runs from x to x+6
			// at y+5.
			for (int i = 0; i < 4; i++) {
				switch (direction) {
				case SwingConstants.NORTH:
					g.drawLine(x + 3 - i, y + 2 + i, x + 3 + i, y + 2 + i);
					break;
				case SwingConstants.SOUTH:
					g.drawLine(x + 3 - i, y + 5 - i, x + 3 + i, y + 5 - i);
					break;
				case SwingConstants.WEST:
					g.drawLine(x + 2 + i, y + 3 - i, x + 2 + i, y + 3 + i);
					break;
				// EAST, and any direction not listed above, draws the right-pointing arrow.
				default:
					g.drawLine(x + 5 - i, y + 3 - i, x + 5 - i, y + 3 + i);
					break;
				}
			}
		}

		/**
		 * The drawing never reaches more than 6 pixels past x or y, so it fits this fixed size.
		 */
		public int getIconWidth() {
			return 7;
		}

		public int getIconHeight() {
			return 7;
		}
	}
}
