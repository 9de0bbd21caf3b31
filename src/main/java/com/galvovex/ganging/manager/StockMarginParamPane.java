/*
 * Edits where the paper sits on the plate: either centred, or placed by left and bottom margins in
 * points. setMargins keeps a clone of the four-value margin array. getMargins returns a new clone
 * with only the left and bottom slots replaced by the inputs, so the top and right values pass
 * through unchanged.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * 纸张在印版上的位置：居中，或左边距、下边距
 */
public class StockMarginParamPane extends AbstractParamPane {

	private static final long serialVersionUID = 1L;

	private JCheckBox centerBox = new JCheckBox(R.GANGING_CENTER);

	private UnitValueField leftField = new UnitValueField();

	private UnitValueField bottomField = new UnitValueField();

	/** 上、左、下、右边距（pt） */
	private float[] margins = new float[] { 0, 0, 0, 0 };

	public StockMarginParamPane() {
		Insets insets = new Insets(2, 2, 2, 2);
		add(centerBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		addRow(1, new JLabel(R.GANGING_MARGIN_LEFT), leftField);
		addRow(2, new JLabel(R.GANGING_MARGIN_BOTTOM), bottomField);
		centerBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateStates();
				fireParamChanged();
			}
		});
		listen(leftField);
		listen(bottomField);
		updateStates();
	}

	private void updateStates() {
		// The margin fields are enabled only when centring is off and the checkbox itself is
		// enabled, so setEditable(false) disables them too.
		leftField.setEnabled(!centerBox.isSelected() && centerBox.isEnabled());
		bottomField.setEnabled(!centerBox.isSelected() && centerBox.isEnabled());
	}

	public void setEditable(boolean b) {
		centerBox.setEnabled(b);
		leftField.setEditable(b);
		bottomField.setEditable(b);
		updateStates();
	}

	public void setMargins(boolean center, float[] margins) {
		skipEvent = true;
		// Cloning keeps later changes to the caller's array out of this panel. The array needs at
		// least three entries, because indexes 1 and 2 are read.
		this.margins = margins.clone();
		centerBox.setSelected(center);
		leftField.setValue(new UnitValue(margins[1], UnitEnum.PT));
		bottomField.setValue(new UnitValue(margins[2], UnitEnum.PT));
		updateStates();
		skipEvent = false;
	}

	public boolean isCenter() {
		return centerBox.isSelected();
	}

	/**
	 * 返回上、左、下、右边距；输入无效时返回null
	 */
	public float[] getMargins() {
		if (!leftField.isValueValid() || !bottomField.isValueValid()) {
			return null;
		}
		float[] result = margins.clone();
		// For example, a stored {5, 10, 15, 20} with inputs 30 and 40 gives {5, 30, 40, 20}.
		result[1] = leftField.getValue().toPtValue();
		result[2] = bottomField.getValue().toPtValue();
		return result;
	}
}
