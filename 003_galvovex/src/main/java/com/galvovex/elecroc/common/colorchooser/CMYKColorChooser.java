package com.galvovex.elecroc.common.colorchooser;

import com.galvovex.elecroc.model.spot.CustomSpotColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooses a color by its cyan, magenta, yellow and black percentages (0 to 100). Inside a
 * JColorChooser it sets the chooser's color; made for a spot color it writes the values into it.
 */
public class CMYKColorChooser extends AbstractColorChooserPanel {

	private static final long serialVersionUID = 1L;
	private static final String[] NAMES = {"C", "M", "Y", "K"};

	private final JColorChooser parent;
	private CustomSpotColor spotColor;
	private final JSlider[] sliders = new JSlider[4];
	private final JSpinner[] spinners = new JSpinner[4];
	private final JPanel swatch = new JPanel();
	private JComponent previewPane;
	private boolean updating;

	public CMYKColorChooser(JColorChooser parent) {
		this.parent = parent;
	}

	public CMYKColorChooser(CustomSpotColor spotColor) {
		this.parent = null;
		this.spotColor = spotColor;
	}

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
		for (int i = 0; i < 4; i++) {
			sliders[i] = new JSlider(0, 100, 0);
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
			sliders[i].addChangeListener(listener);
			spinners[i].addChangeListener(listener);
			Insets in = new Insets(2, 2, 2, 2);
			controls.add(new JLabel(NAMES[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			controls.add(sliders[i], new GridBagConstraints(1, i, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, in, 0, 0));
			controls.add(spinners[i], new GridBagConstraints(2, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
			controls.add(new JLabel("%"), new GridBagConstraints(3, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		}
		swatch.setPreferredSize(new Dimension(60, 60));
		swatch.setBorder(javax.swing.BorderFactory.createLineBorder(Color.GRAY));
		add(controls, BorderLayout.CENTER);
		add(swatch, BorderLayout.EAST);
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
		setValues(color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
	}

	public void setColor(CustomSpotColor color) {
		setValues(color.getCyan(), color.getMagenta(), color.getYellow(), color.getBlack());
	}

	public CMYKColor getColor() {
		return new CMYKColor(value(0), value(1), value(2), value(3));
	}

	private int value(int i) {
		return sliders[i] == null ? 0 : sliders[i].getValue();
	}

	private void setValues(float c, float m, float y, float k) {
		buildChooser();
		float[] v = {c, m, y, k};
		updating = true;
		for (int i = 0; i < 4; i++) {
			int p = Math.max(0, Math.min(100, Math.round(v[i])));
			sliders[i].setValue(p);
			spinners[i].setValue(Integer.valueOf(p));
		}
		updating = false;
		swatch.setBackground(CMYKColor.cmyk2rgb(getColor()));
	}

	private void valuesChanged(Object source) {
		if (updating) {
			return;
		}
		updating = true;
		for (int i = 0; i < 4; i++) {
			if (source == sliders[i]) {
				spinners[i].setValue(Integer.valueOf(sliders[i].getValue()));
			} else if (source == spinners[i]) {
				sliders[i].setValue(((Number) spinners[i].getValue()).intValue());
			}
		}
		updating = false;
		CMYKColor color = getColor();
		swatch.setBackground(CMYKColor.cmyk2rgb(color));
		if (spotColor != null) {
			spotColor.setCyan(color.getCyan());
			spotColor.setMagenta(color.getMagenta());
			spotColor.setYellow(color.getYellow());
			spotColor.setBlack(color.getBlack());
		}
		if (parent != null) {
			parent.setColor(CMYKColor.cmyk2rgb(color));
		}
	}

	@Override
	public void updateChooser() {
	}

	@Override
	public String getDisplayName() {
		return "CMYK";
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
