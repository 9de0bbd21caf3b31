/*
 * Property panel for barcode marks that adds live editing to the fields laid out by
 * BarSheetIDEditor. setSheetElements keeps the selection and the primary view, then fills the
 * fields from the primary view's BarCodeMark. The superclass constructor calls the overridden
 * regListeners, which wires one UpdateEventHandler to all four controls. On an edit the handler
 * writes the firing control's value into each selected mark and repaints both sides of the
 * workspace, so setWorkSpacePane must have been called before the first edit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.BarCodeTypeEnum;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

/**
 * 条码编辑框
 */
public class BarCodeSheetIDEditor extends BarSheetIDEditor implements SheetElementPropertyEditor {
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	/**
	 * True only while updateProperties pushes model values into the controls, so the listeners do
	 * not write those same values back into the marks.
	 */
	private boolean updating;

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

	/**
	 * Runs inside the BarSheetIDEditor constructor, after the controls exist; the handler reads
	 * elementList and workspace only when an event fires, so they may still be null here.
	 */
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSheetIDField.addActionListener(updateEventHandler);
		typeList.addActionListener(updateEventHandler);
		onlyBlack.addActionListener(updateEventHandler);
		stepField.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(startSheetIDField,stepField);
	}

	public void updateProperties() {
		// Only the primary view's element fills the fields, even when several marks are selected;
		// that element must be a BarCodeMark.
		BarCodeMark bar = (BarCodeMark) this.primaryView.getSheetElement();
		updating = true;
		try {
			updateProperties(bar.getStartSheetID(), bar.getBarCodeType());
			updateProperties(bar.getBarCodeStep(), bar.isBarCodePureBlack());
		} finally {
			updating = false;
		}
	}

	/**
	 * Applies only the control that fired to every selected element. Each element must be a
	 * BarCodeMark or the cast throws. With an empty list nothing changes, but both sides are still
	 * repainted. Events raised while updateProperties fills the fields are skipped.
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (updating) {
				return;
			}
			String operName = "";
			for (SheetElement element : elementList) {
				BarCodeMark bar = (BarCodeMark) element;
				if (e.getSource() == startSheetIDField) {
					bar.setStartSheetID(startSheetIDField.getText());
					operName = "Start Change";
				} else if (e.getSource() == typeList) {
					BarCodeTypeEnum type = (BarCodeTypeEnum) typeList.getSelectedItem();
					bar.setBarCodeType(type);
					operName = "Type Change";
				}else if(e.getSource()==onlyBlack){
					bar.setBarCodePureBlack(onlyBlack.isSelected());
				}else if(e.getSource()==stepField){
					bar.setBarCodeStep(stepField.getText());
				}
			}
			workspace.repaintBothSides();
		}
	}
}
