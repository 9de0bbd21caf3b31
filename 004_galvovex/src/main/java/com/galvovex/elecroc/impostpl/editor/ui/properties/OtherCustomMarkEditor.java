/*
 * Property panel for custom marks that edits the cross-surface flag and cross length, using the
 * check box and length field from CrossSurfaceEditor. setSheetElements stores the selection and
 * the primary view, then updateProperties copies the primary mark's state into the controls and
 * clamps the length to the sheet's larger side. User edits go through UpdateEventHandler, which
 * changes every selected mark inside one undoable operation and then repaints both sides.
 * setWorkSpacePane must be called before setSheetElements, because updateProperties reads the
 * workspace's sheet.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

public class OtherCustomMarkEditor extends CrossSurfaceEditor implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 6113483834358644834L;
	
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	
	private WorkSpacePane workspace;

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;

		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {
		// Only the primary view's mark feeds the displayed values, and it must be a CustomMark;
		// the handler casts every selected element the same way.
		CustomMark mark = (CustomMark) primaryView.getSheetElement();

		boolean crossSurface = mark.isCrossSurface();
		crossSurfaceCheckBox.setSelected(crossSurface);
		// The length can only be typed in while cross-surface is on.
		crossSurfaceLengthField.setEditable(crossSurface);

		Sheet sheet = workspace.getSheet();
		float maxLen = 0;
		if (sheet != null) {
			// The limit is the larger root dimension in points, so a 600 x 800 pt root gives a
			// maxLen of 800.
			maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet
        					.getRootSheetElement().getLocalHeight());
			crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen,
						UnitEnum.PT).toSysUnitValue());
		}

		float crossLength = mark.getCrossLength().getValue();
		// Clamping writes back to the mark, so with that 800 pt root a stored length of 900
		// becomes 800 in the model, not just in the field.
		if (crossLength > maxLen) {
			crossLength = maxLen;
			mark.setCrossLength(crossLength);
		}

		// The mark holds lengths in points, which are converted to the system unit for display;
		// the handler converts them back with toPtValue.
		crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT)
				.toSysUnitValue());
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);

		InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
	}

	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			String operName = "";
			// All marks change inside a single undo step, named by operName once the loop ends.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				CustomMark mark = (CustomMark) element;

				if (e.getSource() == crossSurfaceCheckBox) {
					mark.setCrossSurface(crossSurfaceCheckBox.isSelected());
					crossSurfaceLengthField.setEditable(crossSurfaceCheckBox
							.isSelected());

					if(crossSurfaceCheckBox.isSelected())
					{
						// Turning cross-surface on lets Util recompute each element's length,
						// while turning it off leaves the stored length as it is.
						Util.autoSetCrossLength(element);
					}

					operName = R.GANGING_LAYOUT_MODIFY;
				}

				else if (e.getSource() == crossSurfaceLengthField) {
					mark.setCrossLength(crossSurfaceLengthField.getValue()
							.toPtValue());

					operName = R.GANGING_LAYOUT_LENGTH_MODIFY;
				}

			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
