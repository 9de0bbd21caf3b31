package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 纸张在印版上的位置：居中，或左边距、下边距
 */
public class StockMarginParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox centerBox = new JCheckBox(R.GANGING_CENTER);

	private UnitValueField leftField = new UnitValueField();

	private UnitValueField bottomField = new UnitValueField();

	/** 上、左、下、右边距（pt） */
	private float[] margins = new float[] { 0, 0, 0, 0 };

	private boolean paramChangeGranularity = false;

	private boolean skipEvent = false;

	public StockMarginParamPane() {
		super(new GridBagLayout());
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

	private void addRow(int row, JComponent label, JComponent field) {
		Insets insets = new Insets(2, 2, 2, 2);
		add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	private void listen(JTextField field) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					fireParamChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					fireParamChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
	}

	private void updateStates() {
		leftField.setEnabled(!centerBox.isSelected() && centerBox.isEnabled());
		bottomField.setEnabled(!centerBox.isSelected() && centerBox.isEnabled());
	}

	public void setParamChangeGranularity(boolean b) {
		this.paramChangeGranularity = b;
	}

	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireParamChanged() {
		if (skipEvent)
			return;
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	public void setEditable(boolean b) {
		centerBox.setEnabled(b);
		leftField.setEditable(b);
		bottomField.setEditable(b);
		updateStates();
	}

	public void setMargins(boolean center, float[] margins) {
		skipEvent = true;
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
		result[1] = leftField.getValue().toPtValue();
		result[2] = bottomField.getValue().toPtValue();
		return result;
	}
}
