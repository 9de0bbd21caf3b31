/*
 * Paints a Swing progress bar from skins supplied by a ProgressBarStyle looked up through
 * StyleManager. Installing the UI registers it with StyleManager, whose callback installStyle
 * applies the style to the component. paint draws the background skin for the bar's orientation
 * and then hands off to paintIndeterminate or paintDeterminate. Both of those add the style's
 * track insets to the border insets before drawing the fill skin and the optional string.
 * getPreferredSize enlarges the cross axis so the skinned track always fits.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ProgressBarStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class ElecrocProgressBarUI extends BasicProgressBarUI
		implements UIWithStyle<ProgressBarStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocProgressBarUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	@Override
	public State getComponentState(JComponent c) {
		// Only enabled versus disabled matters here, and the returned state picks which skin in
		// each SkinSet is drawn.
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	public ProgressBarStyle getStyle(JComponent c) {
		return (ProgressBarStyle) StyleManager.getStyle(c, "DefaultProgressBarStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		ProgressBarStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	@Override
	protected Color getSelectionForeground() {
		// The inherited string painting reads both selection colors, so text over and beside the
		// fill follows the style rather than the defaults.
		ProgressBarStyle style = getStyle(progressBar);
		return style.getSelectionForeground();
	}

	@Override
	protected Color getSelectionBackground() {
		ProgressBarStyle style = getStyle(progressBar);
		return style.getSelectionBackground();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);
		ProgressBarStyle style = getStyle(c);
		boolean hor = (progressBar.getOrientation() == SwingConstants.HORIZONTAL);
		Insets insets = progressBar.getInsets(); // area for border
		int wid = progressBar.getWidth() - insets.left - insets.right;
		int hei = progressBar.getHeight() - insets.top - insets.bottom;

		SkinSet bgSkinSet;
		if (hor) {
			bgSkinSet = style.getHorBackgroundSkinSet();
		} else {
			bgSkinSet = style.getVerBackgroundSkinSet();
		}
		// The background is drawn first so that the fill and the string paint on top of it.
		bgSkinSet.draw(getComponentState(c), c, g);

		if (progressBar.isIndeterminate()) {
			paintIndeterminate(g, c);
		} else {
			paintDeterminate(g, c);
		}
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		ProgressBarStyle style = getStyle(progressBar);
		Insets insets = progressBar.getInsets(); // area for border
		Insets trackInsets = style.getTrackInsets();
		// Track insets are added to the border insets so the usable bar excludes both; a 2px
		// border plus a 3px track inset starts the fill 5px in.
		insets.top += trackInsets.top;
		insets.left += trackInsets.left;
		insets.bottom += trackInsets.bottom;
		insets.right += trackInsets.right;

		int barRectWidth = progressBar.getWidth() - (insets.right + insets.left);
		int barRectHeight = progressBar.getHeight() - (insets.top + insets.bottom);

		// A bar no larger than its combined insets has nothing to fill, so painting stops before
		// the box and the string.
		if (barRectWidth <= 0 || barRectHeight <= 0) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		// getBox from BasicProgressBarUI fills and returns the current position of the moving box,
		// or null when there is none; the box is then shrunk by the track insets on every side
		// before the fill skin is drawn.
		boxRect = getBox(boxRect);
		if (boxRect != null) {
			boolean hor = (progressBar.getOrientation() == SwingConstants.HORIZONTAL);

			SkinSet fillSkinSet;
			if (hor) {
				fillSkinSet = style.getHorFillSkinSet();
			} else {
				fillSkinSet = style.getVerFillSkinSet();
			}

			fillSkinSet.draw(getComponentState(c), c, g, boxRect.x + trackInsets.left, boxRect.y + trackInsets.top,
					boxRect.width - trackInsets.left - trackInsets.right,
					boxRect.height - trackInsets.top - trackInsets.bottom);
		}

		if (progressBar.isStringPainted()) {
			if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
				paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, boxRect.width, insets);
			} else {
				paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, boxRect.width, insets);
			}
		}
	}

	@Override
	protected void paintDeterminate(Graphics g, JComponent c) {
		ProgressBarStyle style = getStyle(c);

		Insets insets = progressBar.getInsets(); // area for border
		Insets trackInsets = style.getTrackInsets();
		insets.top += trackInsets.top;
		insets.left += trackInsets.left;
		insets.bottom += trackInsets.bottom;
		insets.right += trackInsets.right;

		int barRectWidth = progressBar.getWidth() - (insets.right + insets.left);
		int barRectHeight = progressBar.getHeight() - (insets.top + insets.bottom);

		if (barRectWidth <= 0 || barRectHeight <= 0) {
			return;
		}

		// getAmountFull scales the percent complete to the bar length along the orientation; a
		// horizontal bar 200px wide at 30% gives 60.
		int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

		// With an empty fill the method returns early, so no fill is painted; only the string is
		// drawn when enabled.
		if (amountFull == 0) {
			if (progressBar.isStringPainted()) {
				paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, amountFull, insets);
			}
			return;
		}

		boolean hor = (progressBar.getOrientation() == SwingConstants.HORIZONTAL);

		SkinSet fillSkinSet;
		if (hor) {
			fillSkinSet = style.getHorFillSkinSet();
		} else {
			fillSkinSet = style.getVerFillSkinSet();
		}
		if (hor) {
			fillSkinSet.draw(getComponentState(c), c, g, insets.left, insets.top, amountFull, barRectHeight);
			g.setColor(Color.BLUE);
		} else {
			// Vertical bars fill upward from the bottom: with height 120, bottom inset 10 and
			// amountFull 40, the fill spans y 70 to 110.
			fillSkinSet.draw(getComponentState(c), c, g, insets.left, progressBar.getHeight() - insets.bottom - amountFull,
					barRectWidth, amountFull);
		}

		if (progressBar.isStringPainted()) {
			paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, amountFull, insets);
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		ProgressBarStyle style = getStyle(c);
		Insets insets = progressBar.getInsets(); // area for border
		Dimension d = super.getPreferredSize(c);
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
			// Only the cross axis is enforced, at the style's track size plus the border insets;
			// track 12 with 2px insets gives at least 16, while the length keeps the superclass
			// value.
			d.height = Math.max(style.getTrackSize() + insets.top + insets.bottom, d.height);
		} else {
			d.width = Math.max(style.getTrackSize() + insets.left + insets.right, d.width);
		}
		return d;
	}
}
