/*
 * Supplies progress bar paint settings as plain colour skins: a track and a fill, each with a
 * normal and a disabled colour, shared by horizontal and vertical bars.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Insets;

/**
 * Style of progress bars: a light track with a blue fill, drawn as colour skins.
 */
public class ProgressBarStyle extends Style {

	protected static final State[] STATES = { State.NORMAL, State.DISABLED };

	/**
	 * Colour i goes to STATES[i], so both arrays must keep the same order and length; a size of 0
	 * makes the colour fill whatever area it is given.
	 */
	protected SkinSet bgSkinSet = new SkinSet(0, 0, STATES, new Color[] { new Color(0xf4f4f4), new Color(0xe8e8e8) });

	protected SkinSet fillSkinSet = new SkinSet(0, 0, STATES, new Color[] { new Color(0x4a86d8), new Color(0xb0b0b0) });

	protected Insets trackInsets = new Insets(1, 1, 1, 1);

	protected int trackSize = 14;

	public ProgressBarStyle() {
		styleName = "DefaultProgressBarStyle";
	}

	public Color getSelectionForeground() {
		return Color.WHITE;
	}

	public Color getSelectionBackground() {
		return Color.BLACK;
	}

	public SkinSet getHorBackgroundSkinSet() {
		return bgSkinSet;
	}

	public SkinSet getVerBackgroundSkinSet() {
		return bgSkinSet;
	}

	public SkinSet getHorFillSkinSet() {
		return fillSkinSet;
	}

	public SkinSet getVerFillSkinSet() {
		return fillSkinSet;
	}

	public Insets getTrackInsets() {
		// Returns a copy, so a caller that shrinks the insets cannot change the style.
		return (Insets) trackInsets.clone();
	}

	public int getTrackSize() {
		return trackSize;
	}
}
