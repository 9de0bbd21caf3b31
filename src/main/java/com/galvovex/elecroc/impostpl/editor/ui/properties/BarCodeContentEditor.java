/*
 * Binds the barcode text panel to barcode marks. setSheetElements stores the selection and fills
 * the controls from the primary view's mark. The inner handler writes each user change to every
 * mark in the list, then repaints the workspace. The constructor builds the components before
 * registering listeners, so the default selections from initComponents are never written to a
 * mark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.TextPositionEnum;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

@SuppressWarnings({"unchecked"})
public class BarCodeContentEditor extends BarCodeTextContentEditor implements SheetElementPropertyEditor {

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	private UpdateEventHandler updateEvtHandler;

	private SheetElementNameService nameService;

	public BarCodeContentEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
		initComponents();
		regListeners();
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		// Requires a primaryView whose sheet element is a BarCodeMark; the cast in
		// updateProperties throws otherwise.
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {
		BarCodeMark bar = (BarCodeMark) primaryView.getSheetElement();
		// The inherited updateProperties raises skipEvent around its setters, which keeps the
		// resulting combo and checkbox events from being written back.
		super.updateProperties(bar.isShowBarCodeText(), bar.getShowTextPosition(), bar.getFont(), bar.getFontSize());
	}

	@Override
	protected void regListeners() {
		this.updateEvtHandler = new UpdateEventHandler();
		this.fontSizeList.addActionListener(updateEvtHandler);
		this.fontList.addActionListener(updateEvtHandler);
		this.isShowTextBox.addActionListener(updateEvtHandler);
		this.posList.addActionListener(updateEvtHandler);
	}

	private SheetElementNameService getNameService() {
		if (nameService == null) {
			nameService = new SheetElementNameService(null, null);
		}
		return nameService;
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Events raised by updateProperties are dropped here. Each remaining event changes one
			// property on every element, chosen by the control that raised it.
			if (skipEvent) {
				return;
			}
			String operName = "";
			for (SheetElement element : elementList) {
				BarCodeMark bar=(BarCodeMark)element;
				if (e.getSource() == fontList) {
					FONT font = (FONT) fontList.getSelectedItem();
					// Stores the font's name string taken from the FONT constant, not the constant
					// itself.
					bar.setFont(font.getFontName());
					operName = "Font Change";
				}
				if (e.getSource() == fontSizeList) {
					String size = fontSizeList.getSelectedItem().toString();
					bar.setFontSize(size);
					operName = "Font Size Changed";
				}else if(e.getSource()==posList){
					TextPositionEnum position=(TextPositionEnum)posList.getSelectedItem();
					bar.setShowTextPosition(position);
					operName = "Position Change";
				}else if(e.getSource()==isShowTextBox){
					boolean show=isShowTextBox.isSelected();
					bar.setShowBarCodeText(show);
					operName = "ShowText Change";
				}
				
			}
			// workspace must be set through setWorkSpacePane before the first user edit reaches
			// this line.
			workspace.repaintBothSides();
		}
	}
}
