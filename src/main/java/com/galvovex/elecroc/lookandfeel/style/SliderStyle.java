/*
 * Holds the slider's look: colour skin sets for the horizontal and vertical track and for its
 * filled part, focus insets, minimum and preferred sizes, and the thumb icon taken from the base
 * look and feel. The inset and size getters return copies, but the skin sets are returned as
 * shared objects.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Style of sliders: a thin colour track and the thumb icon of the base look and feel.
 */
public class SliderStyle extends Style {

	/**
	 * All four skin sets below share this array, and each also gets a two-entry colour array.
	 */
	private static final State[] STATES = { State.NORMAL, State.DISABLED };

	protected SkinSet horTrackSkinSet = new SkinSet(0, 4, STATES, new Color[] { new Color(0xb8b8b8), new Color(0xdddddd) });

	/**
	 * The vertical sets swap the first two size arguments of the horizontal ones: (4, 0) against
	 * (0, 4).
	 */
	protected SkinSet verTrackSkinSet = new SkinSet(4, 0, STATES, new Color[] { new Color(0xb8b8b8), new Color(0xdddddd) });

	protected SkinSet horTrackFillSkinSet = new SkinSet(0, 4, STATES, new Color[] { new Color(0x4a86d8), new Color(0xb0b0b0) });

	protected SkinSet verTrackFillSkinSet = new SkinSet(4, 0, STATES, new Color[] { new Color(0x4a86d8), new Color(0xb0b0b0) });

	protected Insets focusInsets = new Insets(2, 2, 2, 2);

	protected Insets insetCache = new Insets(0, 0, 0, 0);

	protected Dimension minimumSize = new Dimension(36, 21);

	protected Dimension preferredSize = new Dimension(200, 21);

	public SliderStyle() {
		styleName = "DefaultSliderStyle";
	}

	public Insets getFocusInsets() {
		// Cloned so that a caller who edits the result leaves the style's own insets unchanged.
		// The other inset and size getters copy for the same reason.
		return (Insets) focusInsets.clone();
	}

	public Insets getInsetCache() {
		return (Insets) insetCache.clone();
	}

	public Dimension getMinimumSize() {
		return new Dimension(minimumSize);
	}

	public Dimension getPreferredSize() {
		return new Dimension(preferredSize);
	}

	public Icon getThumbIcon() {
		return UIManager.getIcon("Slider.horizontalThumbIcon");
	}

	public Dimension getThumbSize() {
		Icon icon = getThumbIcon();
		// Takes the icon's own width and height. When the UIManager has no thumb icon, it falls
		// back to 11 by 11.
		return icon == null ? new Dimension(11, 11) : new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}

	public SkinSet getHorTrackSkinSet() {
		return horTrackSkinSet;
	}

	public SkinSet getVerTrackSkinSet() {
		return verTrackSkinSet;
	}

	public SkinSet getHorTrackFillSkinSet() {
		return horTrackFillSkinSet;
	}

	public SkinSet getVerTrackFillSkinSet() {
		return verTrackFillSkinSet;
	}
}
