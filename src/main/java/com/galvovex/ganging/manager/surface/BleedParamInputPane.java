/*
 * Swing panel with two labelled measurement fields that share one default, minimum and maximum,
 * under a borderless titled border. getValue1 and getValue2 return whatever the fields hold, valid
 * or not, so doValidate is the check before use. doValidate tests the fields in order, reports the
 * first invalid one with that field's own error message and moves focus to it. Listener, editable
 * and enabled settings are applied to both fields together.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// 门表出血输入面板
public class BleedParamInputPane extends JPanel {

	private static final long serialVersionUID = 1727304868528995513L;

	private JLabel bleedLabel1;
	private UnitValueField bleedTextField1;
	private JLabel bleedLabel2;
	private UnitValueField bleedTextField2;
	/**
	 * Held as Object and passed to JOptionPane as the dialog message; a String is shown as plain
	 * text.
	 */
	private Object errorMsg1;
	private Object errorMsg2;

	public BleedParamInputPane(String title, UnitValue defaultBleed,
			UnitValue maxValue, UnitValue minValue, String bleedField1Title,
			String bleedField2Title, String errorMsg1, String errorMsg2) {
		this.errorMsg1 = errorMsg1;
		this.errorMsg2 = errorMsg2;

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(), title));

		bleedLabel1 = new JLabel();
		bleedTextField1 = new UnitValueField();
		bleedLabel2 = new JLabel();
		bleedTextField2 = new UnitValueField();

		bleedLabel1.setText(bleedField1Title);
		bleedTextField1.setColumns(8);
		bleedTextField1.setHorizontalAlignment(JTextField.CENTER);
		bleedTextField1.setValue(defaultBleed);
		bleedTextField1.setMaxValue(maxValue);
		bleedTextField1.setMinValue(minValue);
		bleedTextField1.setConvertToSystemUnitOnFocusLost(true);

		bleedLabel2.setText(bleedField2Title);
		bleedTextField2.setColumns(8);
		bleedTextField2.setHorizontalAlignment(JTextField.CENTER);
		bleedTextField2.setValue(defaultBleed);
		bleedTextField2.setMaxValue(maxValue);
		bleedTextField2.setMinValue(minValue);
		bleedTextField2.setConvertToSystemUnitOnFocusLost(true);

		// Two-column grid: labels sit right-aligned in column 0 with no stretch, and fields sit in
		// column 1, taking all extra width (weightx 1.0) and filling horizontally. Only the second
		// row has a 5-pixel bottom inset, which closes the panel.
		add(bleedLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						15, 0, 0), 0, 0));
		add(bleedTextField1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		add(bleedLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						15, 5, 0), 0, 0));
		add(bleedTextField2, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		InputFieldEventHandler.installOnTextFields(bleedTextField1,
				bleedTextField2);
	}

	public boolean doValidate() {
		// This is null while the panel is not inside a window, in which case JOptionPane falls
		// back to its default frame as the parent.
		Window win = SwingUtilities.getWindowAncestor(this);
		// Field 1 is checked first, so when both fields are invalid only errorMsg1 is shown and
		// focus goes to field 1. The method returns false at the first failure.
		if (!bleedTextField1.isValueValid()) {
			JOptionPane.showMessageDialog(win, errorMsg1,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			bleedTextField1.requestFocusInWindow();
			return false;
		}
		if (!bleedTextField2.isValueValid()) {
			JOptionPane.showMessageDialog(win, errorMsg2,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			bleedTextField2.requestFocusInWindow();
			return false;
		}
		return true;
	}

	public UnitValue getValue1() {
		return bleedTextField1.getValue();
	}
	
	public UnitValue getValue2() {
		return bleedTextField2.getValue();
	}
	
	/**
	 * The same listener is added to both fields, so it fires for an action in either one and must
	 * check the event source to tell which.
	 */
	public void addActionListener(ActionListener l){
		bleedTextField1.addActionListener(l);
		bleedTextField2.addActionListener(l);
	}
	
	public void setEditable(boolean editable){
		bleedTextField1.setEditable(editable);
		bleedTextField2.setEditable(editable);
	}
	
	@Override
	public void setEnabled(boolean enabled){
		// JPanel.setEnabled does not propagate to child components, so both fields are switched
		// explicitly; the labels keep their own state.
		super.setEnabled(enabled);
		bleedTextField1.setEnabled(enabled);
		bleedTextField2.setEnabled(enabled);
	}
}
