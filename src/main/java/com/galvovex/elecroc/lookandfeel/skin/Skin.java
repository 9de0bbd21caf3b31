package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * A nine-part image (corners kept, edges and centre stretched) or a plain colour fill.
 * Images given by name are read from the class path folder com/galvovex/elecroc/lookandfeel/images/;
 * a missing image paints nothing.
 */
public class Skin {

	public enum HorStretchMode {
		STRETCH, CENTER, WEST, EAST
	}

	public enum VerStretchMode {
		STRETCH, CENTER, NORTH, SOUTH
	}

	private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

	private Image image;
	private Color color;
	private int top, left, bottom, right;
	/** Size used when no image is loaded (0: none) */
	private int width, height;

	public Skin(String imageName, int top, int left, int bottom, int right) {
		this(loadImage(imageName), top, left, bottom, right, 0, 0);
	}

	public Skin(Image image, int top, int left, int bottom, int right) {
		this(image, top, left, bottom, right, 0, 0);
	}

	public Skin(Image image, int top, int left, int bottom, int right, int width) {
		this(image, top, left, bottom, right, width, 0);
	}

	public Skin(Image image, int top, int left, int bottom, int right, int width, int height) {
		this.image = image;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.width = width;
		this.height = height;
	}

	/** A skin that fills its area with one colour; width and height are its size when centred */
	public Skin(Color color, int width, int height) {
		this.color = color;
		this.width = width;
		this.height = height;
	}

	/** Loads an image of the look and feel by file name, or null when there is none. */
	public static synchronized Image loadImage(String fileName) {
		if (IMAGES.containsKey(fileName)) {
			return IMAGES.get(fileName);
		}
		Image img = null;
		URL url = Skin.class.getResource("/com/galvovex/elecroc/lookandfeel/images/" + fileName);
		if (url != null) {
			img = new ImageIcon(url).getImage();
		}
		IMAGES.put(fileName, img);
		return img;
	}

	public int getWidth() {
		return image != null ? image.getWidth(null) : width;
	}

	public int getHeight() {
		return image != null ? image.getHeight(null) : height;
	}

	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

	public void draw(Component c, Graphics g, boolean fillInsets) {
		draw(c, g, fillInsets, HorStretchMode.STRETCH, VerStretchMode.STRETCH);
	}

	/** Draws over the whole component, or only inside its insets when fillInsets is false. */
	public void draw(Component c, Graphics g, boolean fillInsets, HorStretchMode horMode, VerStretchMode verMode) {
		Insets insets = new Insets(0, 0, 0, 0);
		if (!fillInsets && c instanceof java.awt.Container) {
			insets = ((java.awt.Container) c).getInsets();
		}
		draw(c, g, insets.left, insets.top, c.getWidth() - insets.left - insets.right,
				c.getHeight() - insets.top - insets.bottom, horMode, verMode);
	}

	public void draw(Component c, Graphics g, int x, int y, int w, int h) {
		draw(c, g, x, y, w, h, HorStretchMode.STRETCH, VerStretchMode.STRETCH);
	}

	public void draw(Component c, Graphics g, int x, int y, int w, int h, HorStretchMode horMode, VerStretchMode verMode) {
		if (image == null && color == null) {
			return;
		}
		// place the skin in the area: stretched over it, or at its own size
		if (horMode != HorStretchMode.STRETCH && getWidth() > 0) {
			int sw = getWidth();
			x += horMode == HorStretchMode.CENTER ? (w - sw) / 2 : horMode == HorStretchMode.EAST ? w - sw : 0;
			w = sw;
		}
		if (verMode != VerStretchMode.STRETCH && getHeight() > 0) {
			int sh = getHeight();
			y += verMode == VerStretchMode.CENTER ? (h - sh) / 2 : verMode == VerStretchMode.SOUTH ? h - sh : 0;
			h = sh;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		if (image == null) {
			Color old = g.getColor();
			g.setColor(color);
			g.fillRect(x, y, w, h);
			g.setColor(old);
			return;
		}
		int iw = image.getWidth(null);
		int ih = image.getHeight(null);
		int[] sx = { 0, left, iw - right, iw };
		int[] sy = { 0, top, ih - bottom, ih };
		int[] dx = { x, x + left, x + w - right, x + w };
		int[] dy = { y, y + top, y + h - bottom, y + h };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (sx[col + 1] > sx[col] && sy[row + 1] > sy[row] && dx[col + 1] > dx[col] && dy[row + 1] > dy[row]) {
					g.drawImage(image, dx[col], dy[row], dx[col + 1], dy[row + 1], sx[col], sy[row], sx[col + 1],
							sy[row + 1], null);
				}
			}
		}
	}
}
