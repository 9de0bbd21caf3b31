/*
 * Property panel for custom marks, built on CrossSurfaceEditor, whose cross-surface check box,
 * length field and knockout box it uses. updateProperties loads the primary view's mark, limits
 * its cross length to the sheet's longer side and shows the length in system units. The handler
 * attached in regListeners writes the changed setting into every selected element as one undoable
 * operation and repaints both sides. Both updateProperties and the handler go through the
 * workspace, so setWorkSpacePane must be called before setSheetElements.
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
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OtherCustomMarkEditor extends CrossSurfaceEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 6113483834358644834L;
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	public OtherCustomMarkEditor() {
		super();
	}
	
	public OtherCustomMarkEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}
	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	public void updateProperties() {
		// Each element is cast to CustomMark here and in the handler, so the selection must hold
		// only custom marks.
		CustomMark mark = (CustomMark)primaryView.getSheetElement();
		boolean isCrossSurface = mark.isCrossSurface();
		crossSurfaceCheckBox.setSelected(isCrossSurface);
		// The length can be typed only while crossing the surface is on.
		crossSurfaceLengthField.setEditable(isCrossSurface);
		
		//the maximum cross length is the larger side of the sheet
		Sheet sheet = workspace.getSheet();
		// Without a sheet, max stays 0. The field's maximum is then left as it was, and the
		// length below is not clamped.
		float max = 0;
		if(sheet != null) {
			// Example: a 595 by 842 pt sheet gives max 842, which becomes the field's upper bound
			// after conversion to system units.
			max = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet.getRootSheetElement().getLocalHeight());
			crossSurfaceLengthField.setMaxValue(new UnitValue(max, UnitEnum.PT).toSysUnitValue());
		}
		//clamp the cross length to the maximum
		float len = mark.getCrossLength().getValue();
		// Example: a stored length of 900 pt on that sheet is cut to 842 and written back to the
		// mark itself, not only to the field.
		if(sheet != null && len > max) {
			len = max;
			mark.setCrossLength(len);
		}
		crossSurfaceLengthField.setValue(new UnitValue(len, UnitEnum.PT).toSysUnitValue());

		SheetElement element = primaryView.getSheetElement();
		// A checked knockout box means not white substrate, the same inversion the handler uses.
		whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
		element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
	}
	
	@Override
	protected void regListeners() {
		// A new handler is made on each call and attached to all three inherited inputs.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);
		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
		
		InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
	}
	
	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == whiteSubstrateCheckBox){
				// The warning appears only when knockout is switched on; the modal dialog comes
				// before the undoable operation begins, and the change is applied after it is
				// closed.
				if(whiteSubstrateCheckBox.isSelected()){
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(workspace),
							GANGING_KNOCKOUT_JUDGE+"!", MESSAGE_TIP,
							JOptionPane.WARNING_MESSAGE);
				}
			}
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for(SheetElement element: elementList) {
				CustomMark mark = (CustomMark)element;
				if(e.getSource() == crossSurfaceCheckBox) {
					mark.setCrossSurface(crossSurfaceCheckBox.isSelected());
					crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
					if(crossSurfaceCheckBox.isSelected()) {
						// Util.autoSetCrossLength runs only when crossing is turned on; turning it
						// off keeps the stored length.
						Util.autoSetCrossLength(element);
					}
					operName = R.GANGING_LAYOUT_MODIFY;
				} else if(e.getSource() == crossSurfaceLengthField) {
					// The field holds system units; toPtValue converts back to points, the unit
					// the mark stores.
					mark.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
					operName = R.GANGING_LAYOUT_LENGTH_MODIFY;
				} else if(e.getSource() == whiteSubstrateCheckBox){
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName = GANGING_KNOCKOUT_SETTING;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
