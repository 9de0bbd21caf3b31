/*
 * Editor for fold-three marks: four unit fields for line width, length, left gap and right gap,
 * plus a checkbox for drawing the mark as a single fold. updateProperties fills the fields from
 * the primary view's element, converting stored point values to the system unit. A field action or
 * a checkbox click applies that one property to every edited element within a single undoable
 * operation. Field values are converted back to points and wrapped in a FixedValue.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * 不在拼版中的三折标记的编辑器：线宽、线长、左右间隔，以及是否按单折样式绘制
 */
public class FoldThreeMarkEditor extends AbstractPropertyEditor {
	private static final long serialVersionUID = 1L;


	private UnitValueField lineWidthField = new UnitValueField(8);
	private UnitValueField lengthField = new UnitValueField(8);
	private UnitValueField leftGapField = new UnitValueField(8);
	private UnitValueField rightGapField = new UnitValueField(8);
	private JCheckBox foldSingleBox = new JCheckBox(R.GANGING_FOLD_SINGLE);

	public FoldThreeMarkEditor() {
		super(R.GANGING_FOLD_THREE);
		addRow(0, R.COMMON_LINEWIDTH, lineWidthField);
		addRow(1, R.COMMON_LINELENGTH, lengthField);
		addRow(2, R.COMMAND_ALIGNMENT_LEFT, leftGapField);
		addRow(3, R.COMMAND_ALIGNMENT_RIGHT, rightGapField);
		add(foldSingleBox, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		UIUtil.setAllTransparent(this, true);

		UpdateEventHandler handler = new UpdateEventHandler();
		lineWidthField.addActionListener(handler);
		lengthField.addActionListener(handler);
		leftGapField.addActionListener(handler);
		rightGapField.addActionListener(handler);
		foldSingleBox.addActionListener(handler);
		InputFieldEventHandler.installOnTextFields(lineWidthField, lengthField, leftGapField, rightGapField);
	}

	public void updateProperties() {
		FoldThree mark = (FoldThree) primaryView.getSheetElement();
		// Model values are in points; each is converted to the system unit for display and
		// converted back to points when edited.
		lineWidthField.setValue(UnitValue.ptValue(mark.getLineWidth().getValue()).toSysUnitValue());
		lengthField.setValue(UnitValue.ptValue(mark.getLength().getValue()).toSysUnitValue());
		leftGapField.setValue(UnitValue.ptValue(mark.getLeftGap().getValue()).toSysUnitValue());
		rightGapField.setValue(UnitValue.ptValue(mark.getRightGap().getValue()).toSysUnitValue());
		foldSingleBox.setSelected(mark.isDrawAsFoldSingle());
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			// An invalid field beeps and changes nothing; the checkbox is not a UnitValueField, so
			// it always passes this check.
			if (src instanceof UnitValueField && !((UnitValueField) src).isValueValid()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// The operation is opened on the whole list before any change and finished after the
			// last one, so one undo reverts every element.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				// Each element is cast to FoldThree, so the list must hold only such marks.
				FoldThree mark = (FoldThree) element;
				if (src == foldSingleBox) {
					mark.setDrawAsFoldSingle(foldSingleBox.isSelected());
				} else {
					// Built anew for each element from the same field value, so every mark gets
					// its own FixedValue.
					FixedValue value = new FixedValue(((UnitValueField) src).getValue().toPtValue());
					if (src == lineWidthField) {
						mark.setLineWidth(value);
					} else if (src == lengthField) {
						mark.setLength(value);
					} else if (src == leftGapField) {
						mark.setLeftGap(value);
					} else {
						mark.setRightGap(value);
					}
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_FOLD);
			workspace.repaintBothSides();
		}
	}
}
