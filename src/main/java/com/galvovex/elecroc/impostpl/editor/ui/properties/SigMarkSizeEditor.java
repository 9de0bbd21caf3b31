/*
 * Edits width, height and range of the selected signature marks. The model holds these sizes in
 * points while the fields show the system unit. updateProperties converts the primary mark's
 * values from points for display, and the shared handler converts an entered value back to points
 * before writing it to every selected mark inside one undoable operation.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;


/**
 * 折手标记的尺寸编辑器：宽度、高度和范围
 */
public class SigMarkSizeEditor extends AbstractPropertyEditor {
	private static final long serialVersionUID = 1L;


	private UnitValueField widthField = new UnitValueField(8);
	private UnitValueField heightField = new UnitValueField(8);
	private UnitValueField rangeField = new UnitValueField(8);

	public SigMarkSizeEditor() {
		super(R.WORD_SIZE);
		addRow(0, R.COMMON_WIDTH, widthField);
		addRow(1, R.COMMON_HEIGHT, heightField);
		addRow(2, R.GANGING_RANGE, rangeField);
		UIUtil.setAllTransparent(this, true);

		UpdateEventHandler handler = new UpdateEventHandler();
		widthField.addActionListener(handler);
		heightField.addActionListener(handler);
		rangeField.addActionListener(handler);
		InputFieldEventHandler.installOnTextFields(widthField, heightField, rangeField);
	}

	public void updateProperties() {
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		widthField.setValue(UnitValue.ptValue(mark.getSigWidth().getValue()).toSysUnitValue());
		heightField.setValue(UnitValue.ptValue(mark.getSigHeight().getValue()).toSysUnitValue());
		rangeField.setValue(UnitValue.ptValue(mark.getRange().getValue()).toSysUnitValue());
	}

	class UpdateEventHandler implements ActionListener {
		/**
		 * Only the field that fired is read and applied, and an invalid value beeps and changes
		 * nothing. Width and height are stored as FixedValue and range as a plain float. Any
		 * source other than the width or height field is taken as the range field. Example: with
		 * millimetres as the system unit, entering 25.4 in the width field stores FixedValue 72 on
		 * each mark.
		 */
		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			if (!((UnitValueField) src).isValueValid()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			float value = ((UnitValueField) src).getValue().toPtValue();
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				if (src == widthField) {
					mark.setWidth(new FixedValue(value));
				} else if (src == heightField) {
					mark.setHeight(new FixedValue(value));
				} else {
					mark.setRange(value);
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTSIZE_CHANGE);
			workspace.repaintBothSides();
		}
	}
}
