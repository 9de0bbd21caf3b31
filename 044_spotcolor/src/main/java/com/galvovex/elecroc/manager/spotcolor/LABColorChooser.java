package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Chooses a Lab spot color (L 0..100, a and b -128..127) and writes the values into the spot color. */
public class LABColorChooser extends AbstractColorChooserPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] NAMES = { "L", "a", "b" };
	private static final int[] MIN = { 0, -128, -128 };
	private static final int[] MAX = { 100, 127, 127 };
	private PantoneSpotColor spotColor;
	private final JSlider[] sliders = new JSlider[3];
	private final JSpinner[] spinners = new JSpinner[3];
	private final JPanel swatch = new JPanel();
	private boolean updating;

	public LABColorChooser(PantoneSpotColor spotColor) {
		this.spotColor = spotColor;
	}

	@Override
	public void buildChooser() {
		if (sliders[0] != null)
			return;
		setLayout(new BorderLayout(8, 0));
		JPanel controls = new JPanel(new GridBagLayout());
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				valuesChanged(e.getSource());
			}
		};
		for (int i = 0; i < 3; i++) {
			sliders[i] = new JSlider(MIN[i], MAX[i], 0);
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, MIN[i], MAX[i], 1));
			sliders[i].addChangeListener(listener);
			spinners[i].addChangeListener(listener);
			Insets in = new Insets(2, 2, 2, 2);
			controls.add(new JLabel(NAMES[i]), new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			controls.add(sliders[i], new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
			controls.add(spinners[i], new GridBagConstraints(2, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		}
		swatch.setPreferredSize(new Dimension(60, 60));
		swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		add(controls, BorderLayout.CENTER);
		add(swatch, BorderLayout.EAST);
		if (spotColor != null)
			setColor(spotColor);
	}

	public void setColor(PantoneSpotColor color) {
		setValues(new float[] { color.getLVal(), color.getAVal(), color.getBVal() });
	}

	private void setValues(float[] v) {
		buildChooser();
		updating = true;
		for (int i = 0; i < 3; i++) {
			int p = Math.max(MIN[i], Math.min(MAX[i], Math.round(v[i])));
			sliders[i].setValue(p);
			spinners[i].setValue(Integer.valueOf(p));
		}
		updating = false;
		swatch.setBackground(ColorMode.labToRGB(lab()));
	}

	private float[] lab() {
		return new float[] { sliders[0].getValue(), sliders[1].getValue(), sliders[2].getValue() };
	}

	private void valuesChanged(Object source) {
		if (updating)
			return;
		updating = true;
		for (int i = 0; i < 3; i++) {
			if (source == sliders[i])
				spinners[i].setValue(Integer.valueOf(sliders[i].getValue()));
			else if (source == spinners[i])
				sliders[i].setValue(((Number) spinners[i].getValue()).intValue());
		}
		updating = false;
		float[] lab = lab();
		swatch.setBackground(ColorMode.labToRGB(lab));
		if (spotColor != null) {
			spotColor.setLVal(lab[0]);
			spotColor.setAVal(lab[1]);
			spotColor.setBVal(lab[2]);
		}
	}

	@Override
	public void updateChooser() {
	}

	@Override
	public String getDisplayName() {
		return "Lab";
	}

	@Override
	public Icon getSmallDisplayIcon() {
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon() {
		return null;
	}
}
