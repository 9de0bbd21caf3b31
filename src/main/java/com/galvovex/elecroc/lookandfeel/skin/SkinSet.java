package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.EnumMap;
import java.util.Map;

/**
 * One skin per component state; a state without its own skin is drawn with the NORMAL one.
 * Images are named &lt;name&gt;_&lt;state&gt;.&lt;ext&gt;, e.g. button_rollover.png.
 */
public class SkinSet {

	private Map<State, Skin> skins = new EnumMap<State, Skin>(State.class);

	public SkinSet(String name, String ext, int top, int left, int bottom, int right, State[] states) {
		this(name, ext, 0, 0, top, left, bottom, right, states);
	}

	/** width and height are the size used while the images are missing (0: none). */
	public SkinSet(String name, String ext, int width, int height, int top, int left, int bottom, int right,
			State[] states) {
		for (State state : states) {
			String fileName = name + "_" + state.name().toLowerCase() + "." + ext;
			skins.put(state, new Skin(Skin.loadImage(fileName), top, left, bottom, right, width, height));
		}
	}

	/** A set of plain colour fills, colors[i] for states[i]. */
	public SkinSet(int width, int height, State[] states, Color[] colors) {
		for (int i = 0; i < states.length; i++) {
			skins.put(states[i], new Skin(colors[i], width, height));
		}
	}

	public Skin getSkin(State state) {
		Skin skin = skins.get(state);
		if (skin == null) {
			skin = skins.get(State.NORMAL);
		}
		return skin;
	}

	public int getWidth() {
		Skin skin = getSkin(State.NORMAL);
		return skin == null ? 0 : skin.getWidth();
	}

	public int getHeight() {
		Skin skin = getSkin(State.NORMAL);
		return skin == null ? 0 : skin.getHeight();
	}

	/** Draws over the whole component. */
	public void draw(State state, Component c, Graphics g) {
		draw(state, c, g, true);
	}

	public void draw(State state, Component c, Graphics g, boolean fillInsets) {
		draw(state, c, g, fillInsets, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.STRETCH);
	}

	public void draw(State state, Component c, Graphics g, boolean fillInsets, Skin.HorStretchMode horMode,
			Skin.VerStretchMode verMode) {
		Skin skin = getSkin(state);
		if (skin != null) {
			skin.draw(c, g, fillInsets, horMode, verMode);
		}
	}

	public void draw(State state, Component c, Graphics g, int x, int y, int w, int h) {
		draw(state, c, g, x, y, w, h, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.STRETCH);
	}

	public void draw(State state, Component c, Graphics g, int x, int y, int w, int h, Skin.HorStretchMode horMode,
			Skin.VerStretchMode verMode) {
		Skin skin = getSkin(state);
		if (skin != null) {
			skin.draw(c, g, x, y, w, h, horMode, verMode);
		}
	}
}
