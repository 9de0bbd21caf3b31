/*
 * Edits four margins in pt, with one labelled unit field per row in the order top, left, bottom,
 * right. setMargins first bounds the fields and then fills them. getMargins reads them back in the
 * same order, and doValidate reports the first invalid one.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 拼版边距参数：上、左、下、右
 */
public class MarginParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The index order here fixes the meaning of every margins array this pane reads or writes.
	 */
	private static final String[] LABELS = { R.GANGING_MARGIN_TOP, R.GANGING_MARGIN_LEFT,
			R.GANGING_MARGIN_BOTTOM, R.GANGING_MARGIN_RIGHT };

	private UnitValueField[] fields = new UnitValueField[4];

	public MarginParamPane() {
		super(new GridBagLayout());
		Insets insets = new Insets(2, 2, 2, 2);
		// Each row puts a label in column 0 and a field that stretches horizontally in column 1.
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new UnitValueField();
			add(new JLabel(LABELS[i]), new GridBagConstraints(0, i, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
			add(fields[i], new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/**
	 * 上下边距不超过高度，左右边距不超过宽度
	 */
	public void setMarginLimit(float hor, float ver) {
		for (int i = 0; i < fields.length; i++) {
			fields[i].setMinValue(new UnitValue(0, UnitEnum.PT));
			// Even indexes 0 and 2 (top, bottom) are bounded by ver, and odd indexes 1 and 3
			// (left, right) by hor, each starting at 0 pt.
			fields[i].setMaxValue(new UnitValue(i % 2 == 0 ? ver : hor, UnitEnum.PT));
		}
	}

	public void setMargins(float[] margins, float hor, float ver) {
		setMarginLimit(hor, ver);
		for (int i = 0; i < fields.length; i++) {
			// The limits are applied first, then the values. margins needs at least four entries
			// in field order, or an ArrayIndexOutOfBoundsException is thrown.
			fields[i].setValue(new UnitValue(margins[i], UnitEnum.PT));
		}
	}

	public float[] getMargins() {
		float[] margins = new float[fields.length];
		for (int i = 0; i < fields.length; i++) {
			margins[i] = fields[i].getValue().toPtValue();
		}
		return margins;
	}

	public boolean doValidate(Component parent) {
		for (int i = 0; i < fields.length; i++) {
			if (!fields[i].isValueValid()) {
				// The warning text is the label of the first invalid field, and that field gets
				// focus.
				JOptionPane.showMessageDialog(parent == null ? this : parent, LABELS[i],
						R.GANGING_AUTOGANGING, JOptionPane.WARNING_MESSAGE);
				fields[i].requestFocusInWindow();
				return false;
			}
		}
		return true;
	}
}
