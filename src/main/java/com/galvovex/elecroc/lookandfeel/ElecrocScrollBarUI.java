/*
 * Skins scroll bars with a ScrollBarStyle from StyleManager. installStyle is called back after
 * install and copies the bar width and the thumb size limits into the MetalScrollBarUI fields that
 * its layout reads. The arrow buttons are plain JButtons with a style for each direction. The
 * track and the thumb are drawn from orientation-specific skin sets, in a state taken from the
 * thumb interaction.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ScrollBarStyle;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class ElecrocScrollBarUI extends MetalScrollBarUI
		implements UIWithStyle<ScrollBarStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocScrollBarUI();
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
		// Dragging outranks rollover, so a held thumb stays pressed when the pointer leaves it;
		// the same state is also used to paint the track.
		if (isDragging) {
			return State.PRESSED;
		} else {
			return isThumbRollover() ? State.ROLLOVER : State.NORMAL;
		}
	}

	@Override
	public void installStyle(JComponent c) {
		ScrollBarStyle style = getStyle(c);

		scrollBarWidth = style.getScrollBarWidth();

		minimumThumbSize = style.getMinThumbSize();
		maximumThumbSize = style.getMaxThumbSize();
	}

	@Override
	protected Dimension getMinimumThumbSize() {
		// Returns the value installStyle took from the style.
		return minimumThumbSize;
	}

	public ScrollBarStyle getStyle(JComponent c) {
		return (ScrollBarStyle) StyleManager.getStyle(c, "DefaultScrollBarStyle");
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		JButton btn = new JButton();
		setArrowButtonStyle(orientation, btn);
		// The arrow buttons never take focus, so clicking one leaves keyboard focus where it was.
		btn.setRequestFocusEnabled(false);
		btn.setFocusable(false);
		return btn;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		JButton btn = new JButton();
		setArrowButtonStyle(orientation, btn);
		btn.setRequestFocusEnabled(false);
		btn.setFocusable(false);
		return btn;
	}

	private void setArrowButtonStyle(int orientation, JButton btn) {
		ScrollBarStyle style = getStyle(scrollbar);

		Style btnStyle = null;
		// SOUTH and EAST are the increase directions and NORTH and WEST the decrease ones; any
		// other orientation leaves btnStyle null, and that null is passed to setStyle.
		if (orientation == SwingConstants.SOUTH) {
			btnStyle = style.getVerIncreaseBtnStyle();
		} else if (orientation == SwingConstants.NORTH) {
			btnStyle = style.getVerDecreaseBtnStyle();
		} else if (orientation == SwingConstants.WEST) {
			btnStyle = style.getHorDecreaseBtnStyle();
		} else if (orientation == SwingConstants.EAST) {
			btnStyle = style.getHorIncreaseBtnStyle();
		}

		StyleManager.setStyle(btn, btnStyle);
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		ScrollBarStyle style = getStyle(scrollbar);
		State state = getComponentState(c);

		SkinSet skinSet;
		if (scrollbar.getOrientation() == SwingConstants.HORIZONTAL) {
			skinSet = style.getHorTrackSkinSet();
		} else {
			skinSet = style.getVerTrackSkinSet();
		}

		skinSet.draw(state, c, g, false);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		ScrollBarStyle style = getStyle(scrollbar);
		State state = getComponentState(c);

		if (scrollbar.getOrientation() == SwingConstants.HORIZONTAL) {
			SkinSet skinSet = style.getHorThumbSkinSet();
			// The thumb stretches along the scroll axis and is centered across it, so its skin
			// keeps its cross-axis size whatever the bar width is; the vertical case swaps the two
			// modes.
			skinSet.draw(state, c, g, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height,
					Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.CENTER);
		} else {
			SkinSet skinSet = style.getVerThumbSkinSet();
			skinSet.draw(state, c, g, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height,
					Skin.HorStretchMode.CENTER, Skin.VerStretchMode.STRETCH);
		}
	}
}
