/*
 * Edits a color as four whole CMYK percentages, using the slider, spinner and swatch panel of
 * SliderColorChooser. When built for a JColorChooser, it starts from the chooser's RGB color
 * converted to CMYK and sends every change back as RGB. When built for a spot color, it starts
 * from that color's four values and writes each change into them.
 */
package com.galvovex.elecroc.common.colorchooser;

import com.galvovex.elecroc.model.spot.CustomSpotColor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Chooses a color by its cyan, magenta, yellow and black percentages (0 to 100). Inside a
 * JColorChooser it sets the chooser's color; made for a spot color it writes the values into it.
 */
public class CMYKColorChooser extends SliderColorChooser {

	private static final long serialVersionUID = 1L;

	private final JColorChooser parent;
	private CustomSpotColor spotColor;
	private JComponent previewPane;

	public CMYKColorChooser(JColorChooser parent) {
		// Each channel runs from 0 (a new int[4] is all zeros) to 100, with a percent sign after
		// its spinner.
		super(new String[] {"C", "M", "Y", "K"}, new int[4], new int[] {100, 100, 100, 100}, "%");
		this.parent = parent;
	}

	public CMYKColorChooser(CustomSpotColor spotColor) {
		// The cast picks the JColorChooser constructor with a null parent, so valuesChanged writes
		// only into the spot color.
		this((JColorChooser) null);
		this.spotColor = spotColor;
	}

	@Override
	protected void showInitialValues() {
		if (spotColor != null) {
			setColor(spotColor);
		} else if (parent != null) {
			setColor(CMYKColor.rgb2cmyk(parent.getColor()));
		}
	}

	/** Shows the chooser's preview pane under the sliders. */
	public void setPreviewPane(JComponent previewPane) {
		if (this.previewPane != null) {
			remove(this.previewPane);
		}
		this.previewPane = previewPane;
		if (previewPane != null) {
			add(previewPane, BorderLayout.SOUTH);
		}
		revalidate();
	}

	public void setColor(CMYKColor color) {
		// setValues rounds each value, clamps it to 0..100 and refreshes the swatch without
		// calling valuesChanged, so showing a color never writes it back.
		setValues(color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
	}

	public void setColor(CustomSpotColor color) {
		setValues(color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
	}

	public CMYKColor getColor() {
		return new CMYKColor(value(0), value(1), value(2), value(3));
	}

	@Override
	protected Color getSwatchColor() {
		return CMYKColor.cmyk2rgb(getColor());
	}

	@Override
	protected void valuesChanged() {
		CMYKColor color = getColor();
		if (spotColor != null) {
			spotColor.setCyan(color.getCyan());
			spotColor.setMagenta(color.getMagenta());
			spotColor.setYellow(color.getYellow());
			spotColor.setBlack(color.getBlack());
		}
		if (parent != null) {
			// updateChooser does nothing, so the chooser's resulting change does not flow back
			// into these sliders.
			parent.setColor(CMYKColor.cmyk2rgb(color));
		}
	}

	@Override
	public String getDisplayName() {
		return "CMYK";
	}
}
