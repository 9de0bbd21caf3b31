/*
 * A Swing panel for the separation settings that do not depend on ICC copies them between its
 * controls and the string fields of a ScreenParamData. Check boxes are stored as "true" or
 * "false", and the ink limits are stored as trimmed text. updateControlStates decides which
 * controls are editable from the default-method box, the black-generation box and the ink-save box
 * of the linked InkSaveCtrl. regListeners ties that refresh to clicks on the first two boxes.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 与 ICC 无关的分色设置：保留黑色、黑版生成、转黑及总墨量/黑墨量限制；
 * 使用默认方法时不可自定义，使用节墨时墨量限制由节墨方案决定
 */
public class IsNotIccCtrl extends JPanel implements IParamUI {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	private JCheckBox reserveBlackBox = new JCheckBox();
	private JCheckBox useDefaultMethodBox = new JCheckBox();
	private JCheckBox coverBlackBox = new JCheckBox();
	private JComboBox blackCreateBox = new JComboBox();
	private JCheckBox convert2BlackBox = new JCheckBox();
	private JLabel maxInkLabel = new JLabel();
	private IntField maxInkField = new IntField(0, 400, 320);
	private JLabel maxBlackInkLabel = new JLabel();
	private IntField maxBlackInkField = new IntField(0, 100, 95);

	private InkSaveCtrl inkSaveCtrl;

	public IsNotIccCtrl() {
		setBorder(BorderFactory.createTitledBorder(param.getString("output.icc.separation", "Separation")));
		setLayout(new GridBagLayout());
		reserveBlackBox.setText(param.getString("output.icc.reserveBlack", "Preserve black"));
		useDefaultMethodBox.setText(param.getString("output.icc.useDefaultMethod", "Use default method"));
		coverBlackBox.setText(param.getString("output.icc.coverBlack", "Black generation"));
		convert2BlackBox.setText(param.getString("output.icc.convert2Black", "Convert gray to black"));
		maxInkLabel.setText(param.getString("output.icc.maxInk", "Total ink limit (%):"));
		maxBlackInkLabel.setText(param.getString("output.icc.maxBlackInk", "Black ink limit (%):"));

		int row = 0;
		addRow(row++, reserveBlackBox, null);
		addRow(row++, useDefaultMethodBox, null);
		addRow(row++, coverBlackBox, blackCreateBox);
		addRow(row++, convert2BlackBox, null);
		addRow(row++, maxInkLabel, maxInkField);
		addRow(row++, maxBlackInkLabel, maxBlackInkField);
	}

	/**
	 * When second is null, first spans both columns; otherwise second takes column 1 with weight 1
	 * and horizontal fill, so only it stretches with the panel.
	 */
	private void addRow(int row, JComponent first, JComponent second) {
		add(first, new GridBagConstraints(0, row, second == null ? 2 : 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		if (second != null)
			add(second, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
	}

	void setInkSaveCtrl(InkSaveCtrl inkSaveCtrl) {
		this.inkSaveCtrl = inkSaveCtrl;
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// equalsIgnoreCase on the literal means null or any text other than "true" (in any case)
		// leaves the box unselected.
		reserveBlackBox.setSelected("true".equalsIgnoreCase(pd.fz_reserveBlack));
		useDefaultMethodBox.setSelected("true".equalsIgnoreCase(pd.fz_useDefaultMethod));
		coverBlackBox.setSelected("true".equalsIgnoreCase(pd.fz_coverBlack));
		// Without ScreenProperties, a null list is handed to fillCombo along with the saved value.
		IccCtrl.fillCombo(blackCreateBox, properties instanceof ScreenProperties ? ((ScreenProperties) properties)
				.getBlackCreateList() : null, pd.fz_blackCreateVal);
		convert2BlackBox.setSelected("true".equalsIgnoreCase(pd.fz_convert2Black));
		maxInkField.setText(pd.fz_maxInkVal);
		maxBlackInkField.setText(pd.fz_maxBlackInkVal);
	}

	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// String.valueOf writes "true" or "false", which setParamDataToUI reads back, so the flags
		// round-trip.
		pd.fz_reserveBlack = String.valueOf(reserveBlackBox.isSelected());
		pd.fz_useDefaultMethod = String.valueOf(useDefaultMethodBox.isSelected());
		pd.fz_coverBlack = String.valueOf(coverBlackBox.isSelected());
		pd.fz_blackCreateVal = IccCtrl.getValue(blackCreateBox);
		pd.fz_convert2Black = String.valueOf(convert2BlackBox.isSelected());
		pd.fz_maxInkVal = maxInkField.getText().trim();
		pd.fz_maxBlackInkVal = maxBlackInkField.getText().trim();
	}

	public boolean checkParam() {
		// Both limit fields share one enabled state in updateControlStates, so testing one
		// suffices; disabled limits, under the default method or ink saving, skip validation.
		if (!maxInkField.isEnabled())
			return true;
		// The total limit is checked first, and focus moves to the first field that fails.
		if (!maxInkField.doValidate()) {
			maxInkField.requestFocus();
			return false;
		}
		if (!maxBlackInkField.doValidate()) {
			maxBlackInkField.requestFocus();
			return false;
		}
		return true;
	}

	public void updateControlStates() {
		boolean custom = !useDefaultMethodBox.isSelected();
		// With no InkSaveCtrl set, ink saving counts as off.
		boolean inkSave = inkSaveCtrl != null && inkSaveCtrl.inkSaveCheckBox.isSelected();
		coverBlackBox.setEnabled(custom);
		// The black-generation combo needs both custom mode and its box checked; for example,
		// custom with the box unchecked disables it.
		blackCreateBox.setEnabled(custom && coverBlackBox.isSelected());
		convert2BlackBox.setEnabled(custom);
		// For example, custom mode with ink saving on disables both limit rows, because the
		// ink-save scheme sets them.
		maxInkLabel.setEnabled(custom && !inkSave);
		maxInkField.setEnabled(custom && !inkSave);
		maxBlackInkLabel.setEnabled(custom && !inkSave);
		maxBlackInkField.setEnabled(custom && !inkSave);
	}

	/**
	 * One shared instance lets removeListeners detach exactly the object regListeners added.
	 */
	private ActionListener stateListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			updateControlStates();
		}
	};

	/**
	 * Only these two boxes trigger a refresh; a change to the ink-save box does not update this
	 * panel through them.
	 */
	public void regListeners() {
		useDefaultMethodBox.addActionListener(stateListener);
		coverBlackBox.addActionListener(stateListener);
	}

	public void removeListeners() {
		useDefaultMethodBox.removeActionListener(stateListener);
		coverBlackBox.removeActionListener(stateListener);
	}
}
