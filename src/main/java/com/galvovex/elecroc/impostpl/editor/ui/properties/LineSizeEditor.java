/*
 * Panel with line-width and line-length UnitValueFields under a titled border, used to show a
 * line's size. It installs the shared text-field handler but writes nothing to a model; subclasses
 * do that through the protected fields and the overridable initComponents and regListeners, which
 * the constructor calls.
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

public class LineSizeEditor extends JPanel implements R { 
	private static final long serialVersionUID = 6857810833852143628L;
	
	protected UnitValueField lineLenField;
	protected UnitValueField lineWidField;
	
	public LineSizeEditor() {
		initComponents();
		regListeners();
	}
	
	protected void initComponents() {
		JLabel lineLenLabel = new JLabel();
		lineLenField = new UnitValueField(8);
		JLabel lineWidLabel = new JLabel();
		lineWidField = new UnitValueField(8);
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));		
		lineWidLabel.setText(R.COMMON_LINEWIDTH);
		lineLenLabel.setText(R.COMMON_LINELENGTH);
		
		JPanel fieldPane = new JPanel();
		// The width row comes before the length row here, although the length field is created
		// first.
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, lineWidLabel, lineWidField, lineLenLabel, lineLenField);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));		
	}
	
	protected void regListeners() {
		InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
	}
	
	/**
	 * Takes point values and converts them to the system unit for display. A width of 1 pt is
	 * shown in whatever unit toSysUnitValue yields.
	 */
	public void updateProperties(float lineWidth, float lineLength) {
		lineWidField.setValue(UnitValue.ptValue(lineWidth).toSysUnitValue());
		lineLenField.setValue(UnitValue.ptValue(lineLength).toSysUnitValue());
	}
	
	/**
	 * Shows the given values as they are, with no conversion, so callers pass values already in
	 * the unit they want displayed.
	 */
	public void updateProperties(UnitValue lineWidth, UnitValue lineLength) {
		lineWidField.setValue(lineWidth);
		lineLenField.setValue(lineLength);
	}

}
