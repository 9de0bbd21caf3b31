/*
 * Shows width and height as unit-bearing values in a titled panel, filled from outside through
 * updateProperties. It writes nothing back itself: the only listener setup is the shared
 * input-field behaviour. The protected fields and methods let a subclass add its own layout or
 * listeners. Width appears before height in the layout, although the height components are created
 * first.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 大小编辑器
 */
public class SizeEditor extends JPanel implements R {
	private static final long serialVersionUID = -668280494041998570L;

	protected JLabel heightLabel;
	protected UnitValueField heightField;
	protected JLabel widthLabel;
	protected UnitValueField widthField;

	public SizeEditor() {
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		heightLabel = new JLabel();
		heightField = new UnitValueField(8);
		widthLabel = new JLabel();
		widthField = new UnitValueField(8);
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(WORD_SIZE));
		widthLabel.setText(COMMON_WIDTH);
		heightLabel.setText(COMMON_HEIGHT);

		JPanel fieldPane = new JPanel();
		// The label/field pairs are passed as alternating label and component, in
		// width-then-height order.
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, widthLabel, widthField, heightLabel,
				heightField);

		this.add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	protected void regListeners() {
		InputFieldEventHandler.installOnTextFields(widthField, heightField);
	}

	/**
	 * Values are shown as given; nothing here converts units or checks that width and height
	 * agree.
	 */
	public void updateProperties(UnitValue width, UnitValue height) {
		widthField.setValue(width);
		heightField.setValue(height);
	}
}
