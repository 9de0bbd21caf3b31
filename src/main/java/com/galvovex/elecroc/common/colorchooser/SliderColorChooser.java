package com.galvovex.elecroc.common.colorchooser;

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

/**
 * Chooses a color by the whole values of its channels (CMYK, Lab): a slider and a spinner for each
 * channel, kept alike, and a swatch of the color beside them.
 */
public abstract class SliderColorChooser extends AbstractColorChooserPanel {

	private static final long serialVersionUID = 1L;

	private final String[] names;
	private final int[] min;
	private final int[] max;
	/** shown after each spinner; null for none */
	private final String unit;
	private final JSlider[] sliders;
	private final JSpinner[] spinners;
	private final JPanel swatch = new JPanel();
	private boolean updating;

	protected SliderColorChooser(String[] names, int[] min, int[] max, String unit) {
		this.names = names;
		this.min = min;
		this.max = max;
		this.unit = unit;
		sliders = new JSlider[names.length];
		spinners = new JSpinner[names.length];
	}

	/** The color of the swatch for the values shown. */
	protected abstract Color getSwatchColor();

	/** Shows the first values once the controls are built. */
	protected abstract void showInitialValues();

	/** Takes the values the user has set (the swatch already shows them). */
	protected abstract void valuesChanged();

	@Override
	public void buildChooser() {
		if (sliders[0] != null) {
			return;
		}
		setLayout(new BorderLayout(8, 0));
		JPanel controls = new JPanel(new GridBagLayout());
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				valuesChanged(e.getSource());
			}
		};
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new JSlider(min[i], max[i], 0);
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, min[i], max[i], 1));
			sliders[i].addChangeListener(listener);
			spinners[i].addChangeListener(listener);
			Insets in = new Insets(2, 2, 2, 2);
			controls.add(new JLabel(names[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			controls.add(sliders[i], new GridBagConstraints(1, i, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
			controls.add(spinners[i], new GridBagConstraints(2, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			if (unit != null) {
				controls.add(new JLabel(unit), new GridBagConstraints(3, i, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			}
		}
		swatch.setPreferredSize(new Dimension(60, 60));
		swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		add(controls, BorderLayout.CENTER);
		add(swatch, BorderLayout.EAST);
		showInitialValues();
	}

	/** The value of channel i, 0 before the controls are built. */
	protected int value(int i) {
		return sliders[i] == null ? 0 : sliders[i].getValue();
	}

	/** Shows the values, each rounded and kept within its channel's range. */
	protected void setValues(float... v) {
		buildChooser();
		updating = true;
		for (int i = 0; i < sliders.length; i++) {
			int p = Math.max(min[i], Math.min(max[i], Math.round(v[i])));
			sliders[i].setValue(p);
			spinners[i].setValue(Integer.valueOf(p));
		}
		updating = false;
		swatch.setBackground(getSwatchColor());
	}

	private void valuesChanged(Object source) {
		if (updating) {
			return;
		}
		updating = true;
		for (int i = 0; i < sliders.length; i++) {
			if (source == sliders[i]) {
				spinners[i].setValue(Integer.valueOf(sliders[i].getValue()));
			} else if (source == spinners[i]) {
				sliders[i].setValue(((Number) spinners[i].getValue()).intValue());
			}
		}
		updating = false;
		swatch.setBackground(getSwatchColor());
		valuesChanged();
	}

	@Override
	public void updateChooser() {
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
