/*
 * Three-slider chooser for L, a and b that takes its start values from the given spot color and,
 * in valuesChanged, writes the slider values back into that same object, so the color is edited in
 * place. The swatch shows the Lab values converted to RGB. With a null spot color, nothing is
 * loaded or written.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.colorchooser.SliderColorChooser;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.awt.Color;

/** Chooses a Lab spot color (L 0..100, a and b -128..127) and writes the values into the spot color. */
public class LABColorChooser extends SliderColorChooser {
	private static final long serialVersionUID = 1L;
	private PantoneSpotColor spotColor;

	public LABColorChooser(PantoneSpotColor spotColor) {
		super(new String[] { "L", "a", "b" }, new int[] { 0, -128, -128 }, new int[] { 100, 127, 127 }, null);
		this.spotColor = spotColor;
	}

	@Override
	protected void showInitialValues() {
		if (spotColor != null)
			setColor(spotColor);
	}

	public void setColor(PantoneSpotColor color) {
		setValues(color.getLVal(), color.getAVal(), color.getBVal());
	}

	private float[] lab() {
		// Slider indices 0, 1 and 2 follow the L, a, b order passed to the superclass.
		return new float[] { value(0), value(1), value(2) };
	}

	@Override
	protected Color getSwatchColor() {
		return ColorMode.labToRGB(lab());
	}

	@Override
	protected void valuesChanged() {
		if (spotColor != null) {
			float[] lab = lab();
			spotColor.setLVal(lab[0]);
			spotColor.setAVal(lab[1]);
			spotColor.setBVal(lab[2]);
		}
	}

	@Override
	public String getDisplayName() {
		return "Lab";
	}
}
