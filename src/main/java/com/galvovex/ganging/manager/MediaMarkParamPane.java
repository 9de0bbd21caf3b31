/*
 * Edits three plate marks: a guide line (side, length, width), a central line (length, line width)
 * and a punch flag. setGuideLineMark and setCentralMark store the result of CopyHelper.copy on the
 * given mark, or a default mark when given null, then fill the fields with events suppressed. The
 * getters pass the stored mark through CopyHelper.copy again and apply the current inputs to the
 * result. The editable flag and the two section checkboxes decide which inputs are enabled, and
 * every checkbox change, side choice or committed text change fires a parameter change.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 印版标记参数：拉规线、中心线、冲孔
 */
public class MediaMarkParamPane extends AbstractParamPane {

	private static final long serialVersionUID = 1L;

	private JCheckBox guideLineBox = new JCheckBox(R.GANGING_GUIDE);

	private JComboBox guideLineSideBox = new JComboBox(GuideLineSide.values());

	private UnitValueField guideLineLengthField = new UnitValueField();

	private UnitValueField guideLineWidthField = new UnitValueField();

	private JCheckBox centralBox = new JCheckBox(R.GANGING_MARK_CENTRAL);

	private UnitValueField centralLengthField = new UnitValueField();

	private UnitValueField centralLineWidthField = new UnitValueField();

	private JCheckBox punchBox = new JCheckBox(R.GANGING_MARK_PUNCH);

	private GuideLineSmartMark guideLineMark = null;

	private CentralSmartMark centralMark = null;

	private boolean editable = true;

	public MediaMarkParamPane() {
		Insets insets = new Insets(2, 2, 2, 2);
		int row = 0;
		// Checkbox rows span both columns, so each one sits above the label and field rows it
		// controls.
		add(guideLineBox, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		addRow(row++, new JLabel(R.WORD_DIRECTION), guideLineSideBox);
		addRow(row++, new JLabel(R.COMMON_LENGTH), guideLineLengthField);
		addRow(row++, new JLabel(R.COMMON_LINEWIDTH), guideLineWidthField);
		add(centralBox, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		addRow(row++, new JLabel(R.COMMON_LENGTH), centralLengthField);
		addRow(row++, new JLabel(R.COMMON_LINEWIDTH), centralLineWidthField);
		add(punchBox, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		// The shared listener recomputes enabled states before firing, so listeners see the panel
		// already matching the new selection.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateStates();
				fireParamChanged();
			}
		};
		guideLineBox.addActionListener(l);
		guideLineSideBox.addActionListener(l);
		centralBox.addActionListener(l);
		punchBox.addActionListener(l);
		for (JTextField field : new JTextField[] { guideLineLengthField, guideLineWidthField,
				centralLengthField, centralLineWidthField }) {
			listen(field);
		}
		// Runs once so the fields start out matching the initial unticked boxes: while editable,
		// with nothing ticked, only the three checkboxes are enabled.
		updateStates();
	}

	private void updateStates() {
		guideLineBox.setEnabled(editable);
		centralBox.setEnabled(editable);
		punchBox.setEnabled(editable);
		// A section's inputs are enabled only when the panel is editable and that section's box is
		// ticked. For example, editable with the guide box cleared disables the side, length and
		// width inputs.
		boolean b = editable && guideLineBox.isSelected();
		guideLineSideBox.setEnabled(b);
		guideLineLengthField.setEnabled(b);
		guideLineWidthField.setEnabled(b);
		b = editable && centralBox.isSelected();
		centralLengthField.setEnabled(b);
		centralLineWidthField.setEnabled(b);
	}

	public void setEditable(boolean b) {
		this.editable = b;
		updateStates();
	}

	public void setGuideLineMark(GuideLineSmartMark mark) {
		// A null argument yields the default mark, so after this call the getter always has a base
		// mark to start from.
		guideLineMark = mark == null ? GuideLineSmartMark.createDefault()
				: (GuideLineSmartMark) new CopyHelper().copy(mark);
		// skipEvent stays true until the end, so filling the checkbox, side and fields reports no
		// parameter change.
		skipEvent = true;
		guideLineBox.setSelected(guideLineMark.isEnabled());
		guideLineSideBox.setSelectedItem(guideLineMark.getGuideLineSide());
		guideLineLengthField.setValue(new UnitValue(guideLineMark.getLength(), UnitEnum.PT));
		guideLineWidthField.setValue(new UnitValue(guideLineMark.getWidth(), UnitEnum.PT));
		updateStates();
		skipEvent = false;
	}

	/**
	 * 返回按输入修改后的拉规线副本
	 */
	public GuideLineSmartMark getGuideLineMark() {
		GuideLineSmartMark mark = (GuideLineSmartMark) new CopyHelper().copy(guideLineMark);
		mark.setEnabled(guideLineBox.isSelected());
		mark.setGuideLineSide((GuideLineSide) guideLineSideBox.getSelectedItem());
		// An invalid length or width input keeps the stored mark's value instead of failing the
		// whole result.
		if (guideLineLengthField.isValueValid()) {
			mark.setLength(guideLineLengthField.getValue().toPtValue());
		}
		if (guideLineWidthField.isValueValid()) {
			mark.setWidth(guideLineWidthField.getValue().toPtValue());
		}
		return mark;
	}

	public void setCentralMark(CentralSmartMark mark) {
		centralMark = mark == null ? CentralSmartMark.createDefault()
				: (CentralSmartMark) new CopyHelper().copy(mark);
		skipEvent = true;
		centralBox.setSelected(centralMark.isEnabled());
		centralLengthField.setValue(new UnitValue(centralMark.getLength(), UnitEnum.PT));
		centralLineWidthField.setValue(new UnitValue(centralMark.getLineWidth(), UnitEnum.PT));
		updateStates();
		skipEvent = false;
	}

	/**
	 * 返回按输入修改后的中心线副本
	 */
	public CentralSmartMark getCentralMark() {
		CentralSmartMark mark = (CentralSmartMark) new CopyHelper().copy(centralMark);
		mark.setEnabled(centralBox.isSelected());
		if (centralLengthField.isValueValid()) {
			mark.setLength(centralLengthField.getValue().toPtValue());
		}
		if (centralLineWidthField.isValueValid()) {
			mark.setLineWidth(centralLineWidthField.getValue().toPtValue());
		}
		return mark;
	}

	public void setPunchMarkEnabled(boolean b) {
		// Only the checkbox selection is guarded here, and enabled states are not recomputed,
		// since the punch box has no dependent fields.
		skipEvent = true;
		punchBox.setSelected(b);
		skipEvent = false;
	}

	public boolean isPunchMarkEnabled() {
		return punchBox.isSelected();
	}

	/**
	 * 拉规线、中心线的长度不能超过印版的长边
	 */
	public void updateMediaSize(float width, float height) {
		// Both length fields share the plate's longer side as their maximum; for example, a 1000
		// by 700 pt plate allows up to 1000 pt. Line widths get no limit here.
		UnitValue max = new UnitValue(Math.max(width, height), UnitEnum.PT);
		guideLineLengthField.setMaxValue(max);
		centralLengthField.setMaxValue(max);
	}
}
