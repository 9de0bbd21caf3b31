/*
 * Edits a page gap as a type plus horizontal and vertical distances, shown as two exclusive radio
 * buttons and two unit fields. setGap loads a Gap into the controls in pt, and getGap builds a new
 * Gap from them. setGapLimit bounds the two fields, and doValidate checks them and reports the
 * first bad one.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 页面间距参数：按成品线或出血线计算的水平、垂直间距
 */
public class GapParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 间距从出血线算起 */
	private static final int TYPE_BLEED = 1;

	private JRadioButton trimButton = new JRadioButton(R.GANGING_TO_TRIM);

	private JRadioButton bleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);

	private UnitValueField horGapField = new UnitValueField();

	private UnitValueField verGapField = new UnitValueField();

	public GapParamPane() {
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_PAGE_SPACE));
		// The ButtonGroup lets only one of the two buttons be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(trimButton);
		group.add(bleedButton);
		Insets insets = new Insets(2, 2, 2, 2);
		// Row 0 holds the two buttons, and rows 1 and 2 hold a label and a field each. The fields
		// get weightx 1 and horizontal fill, so they take any extra width.
		add(trimButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(bleedButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(new JLabel(R.GANGING_SPACE_HORIZONTAL), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(horGapField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(new JLabel(R.GANGING_SPACE_VERTICAL), new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(verGapField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		// The pane starts as bleed with both gaps at 0 pt, so the controls show a gap before any
		// setGap call.
		setGap(new Gap(TYPE_BLEED, 0f, 0f));
	}

	public void setGap(Gap gap) {
		// Any type other than TYPE_BLEED selects trim, and getGap writes trim back as 0. For
		// example, setting type 2 and reading it back returns type 0.
		bleedButton.setSelected(gap.getType() == TYPE_BLEED);
		trimButton.setSelected(gap.getType() != TYPE_BLEED);
		// Gap distances are read as pt. getGap converts whatever unit the fields hold back to pt
		// with toPtValue.
		horGapField.setValue(new UnitValue(gap.getHorGap(), UnitEnum.PT));
		verGapField.setValue(new UnitValue(gap.getVerGap(), UnitEnum.PT));
	}

	public Gap getGap() {
		return new Gap(bleedButton.isSelected() ? TYPE_BLEED : 0,
				horGapField.getValue().toPtValue(), verGapField.getValue().toPtValue());
	}

	/**
	 * 间距不能超过纸张的宽、高
	 */
	public void setGapLimit(float hor, float ver) {
		// The horizontal gap is bounded by hor and the vertical gap by ver, each starting at 0 pt.
		horGapField.setMinValue(new UnitValue(0, UnitEnum.PT));
		horGapField.setMaxValue(new UnitValue(hor, UnitEnum.PT));
		verGapField.setMinValue(new UnitValue(0, UnitEnum.PT));
		verGapField.setMaxValue(new UnitValue(ver, UnitEnum.PT));
	}

	/**
	 * 校验输入，不合法时提示（parent为空时以本面板为父组件）
	 */
	public boolean doValidate(Component parent) {
		// When no parent is given, the warning dialog is parented to this pane.
		Component c = parent == null ? this : parent;
		// Checking stops at the first invalid field, horizontal before vertical. That field
		// receives focus and false is returned.
		if (!horGapField.isValueValid()) {
			JOptionPane.showMessageDialog(c, R.GANGING_HORPAGEGAP_ALERT, R.GANGING_PAGE_SPACE,
					JOptionPane.WARNING_MESSAGE);
			horGapField.requestFocusInWindow();
			return false;
		}
		if (!verGapField.isValueValid()) {
			JOptionPane.showMessageDialog(c, R.GANGING_VERPAGEGAP_ALERT, R.GANGING_PAGE_SPACE,
					JOptionPane.WARNING_MESSAGE);
			verGapField.requestFocusInWindow();
			return false;
		}
		return true;
	}
}
