/*
 * Fits the position panel into the element property editor as the variant for selected objects,
 * supplying its border title and receiving the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.List;

import javax.swing.JComponent;

public class SelectedObjectsPositionEditor extends PositionShowEditor implements SheetElementPropertyEditor {

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	public SelectedObjectsPositionEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	public JComponent getComponent() {
		return this;
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * The list and view are kept, but updateProperties reads the selection from the workspace, so
	 * setWorkSpacePane must be called first.
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		this.updateProperties();

	}
  
	protected String getBorderTitle(){
		 return GANGING_SELECTEDOBJECTS_POSITION;
	}

}
