/*
 * Edits the starting sheet ID and barcode type of barcode marks. setSheetElements stores the
 * selected elements and fills the inherited fields from the primary view's mark. The inner handler
 * then writes user edits back to every element in the list and repaints the workspace. The
 * updating flag, shared by updateProperties and the handler, keeps values filled in by code from
 * being written back.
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

@SuppressWarnings("unchecked")
public class BarCodeSheetIDEditor extends BarSheetIDEditor implements
		SheetElementPropertyEditor {

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	private boolean updating;

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		this.updateProperties();

	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * Called from the BarSheetIDEditor constructor after initComponents, so the inherited fields
	 * already exist here. One handler serves both fields and tells them apart by event source.
	 */
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		this.startSheetIDField.addActionListener(updateEventHandler);
		typeList.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(this.startSheetIDField);
	}

	/**
	 * The try/finally resets updating even if the cast or the fill throws, so later user edits are
	 * not silently ignored. setSelectedItem in the fill fires the combo's action event, and the
	 * flag is what suppresses it.
	 */
	public void updateProperties() {
		BarCodeMark bar = (BarCodeMark) (primaryView.getSheetElement());
		updating = true;
		try {
			super.updateProperties(bar.getStartSheetID(), bar.getBarCodeType());
		} finally {
			updating = false;
		}
	}

	/**
	 * Events raised while updateProperties fills the fields are skipped, so only user edits
	 * are written to the elements in the list.
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (updating) {
				return;
			}
			String operName = "";
			for (SheetElement element : elementList) {
				// Each element is cast to BarCodeMark, so a list holding any other SheetElement
				// throws ClassCastException on the first event that gets past the updating check.
				BarCodeMark bar = (BarCodeMark) element;
				if (e.getSource() == startSheetIDField) {
					bar.setStartSheetID(startSheetIDField.getText());
					operName = "Start Change";
				}else if(e.getSource()==typeList){
					BarCodeTypeEnum type=(BarCodeTypeEnum)typeList.getSelectedItem();
					bar.setBarCodeType(type);
					operName = "Type Change";
				}
			}
			if (workspace != null) {
				workspace.repaintBothSides();
			}
		}
	}

}
