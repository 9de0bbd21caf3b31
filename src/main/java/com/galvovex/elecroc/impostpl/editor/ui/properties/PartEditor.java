/*
 * Assigns a product part to the selected page and impose elements through an editable combo box
 * filled from the part service. updateProperties refills the list and selects the primary
 * element's part while skipEvent mutes the combo listener. A combo action collects the page
 * contents of every selected element as undo targets, builds one Part from the selection via
 * getPart and gives each element its own copy. Text typed into the combo that is not a Part object
 * becomes a new Part built from the trimmed text.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.PartService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 安排模板中页组件产品属性编辑面板类
 */
public class PartEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 3989093940289470849L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	private ServiceFactory serviceFactory;

	private JComboBox partComboBox;

	private FilterComboBoxEditor partEditor;

	/**
	 * Raised while the combo is filled programmatically, so the resulting ActionEvents do not
	 * reassign parts.
	 */
	private boolean skipEvent = false;

	/**
	 * 详细说明：构造函数
	 * 
	 * @param serviceFactory
	 */
	public PartEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		this.initComponents();
		this.regListeners();
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#getComponent()
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setSheetElements(java.util.List,
	 *      com.galvovex.elecroc.impostpl.template.elements.ElementView)
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		this.updateProperties();
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setWorkSpacePane(com.galvovex.elecroc.impostpl.editor.WorkSpacePane)
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * 详细说明：初始化组件
	 */
	private void initComponents() {
		this.partComboBox = new JComboBox();
		this.partEditor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 8);
		FilterField frontField = (FilterField) this.partEditor
				.getEditorComponent();
		frontField.setColumns(8);
		// The filtering editor makes the combo accept typed input, so a part name not in the list
		// can be entered.
		this.partComboBox.setEditor(this.partEditor);

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory
				.createTitledBorder(R.GANGING_TPL_PART));
		this.add(this.partComboBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
	}

	private void regListeners() {
		this.skipEvent = true;
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		this.partComboBox.addActionListener(updateEventHandler);
		FilterField frontField = (FilterField) this.partEditor
				.getEditorComponent();
		InputFieldEventHandler.installOnTextFields(frontField);
		this.skipEvent = false;
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#updateProperties()
	 */
	public void updateProperties() {
		this.skipEvent = true;
		// The primary element must be an Impose or a Page; anything else fails the Page cast. Its
		// part is the one shown even when several elements are selected.
		SheetElement element = this.primaryView.getSheetElement();
		PartService partService = this.serviceFactory.getPartService();
		List<Part> parts = partService.getPartList();
		this.partComboBox.setModel(new DefaultComboBoxModel(parts.toArray()));
		if (element instanceof Impose) {
			this.partComboBox.setSelectedItem(((Impose) element).getPart());
		} else {
			this.partComboBox.setSelectedItem(((Page) element).getPart());
		}
		this.skipEvent = false;
	}

	/**
	 * 详细说明：获取当前面板编辑后的产品
	 * 
	 * @return 当前面板编辑后的产品
	 */
	public Part getPart() {
		// A selected Part is copied through CopyHelper rather than handed out directly. Any other
		// selection, such as typed text, becomes a new Part whose first two arguments are both the
		// trimmed text. The handler calls this only after rejecting null and blank selections.
		Part part = null;
		Object selected = this.partComboBox.getSelectedItem();
        if(selected instanceof Part){
            part = (Part)new CopyHelper(true).copy((Part)selected);
        }else{
            part = new Part(selected.toString().trim(),selected.toString().trim(), true);
        }
		return part;
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Skips events raised during refresh and any not coming from the combo itself.
			if (skipEvent || e.getSource() != partComboBox) {
				return;
			}
			Object part = partComboBox.getSelectedItem();
			// A null or blank entry gets a beep and leaves every element unchanged.
			if (part == null || "".equals(part.toString().trim())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Page elements contribute their front and back contents, and impose elements
			// contribute the contents gathered by ImposePropEditor. All of them are registered
			// with the undo manager before any part is set, so a single undo restores every
			// element.
			List<PageContent> pageContentList = new LinkedList<PageContent>();
			List<PageContent> imposePageContentList = new LinkedList<PageContent>();
			for (SheetElement element : elementList) {
				if (element instanceof Impose) {
					imposePageContentList.addAll(ImposePropEditor
							.getImposePageContents((Impose) element));
				} else if (element instanceof Page) {
					Page page = (Page) element;
					pageContentList.add(page.getFrontPageContent());
					pageContentList.add(page.getBackPageContent());
				}
			}
			workspace.getUndoManager().beginUndoableOperation(pageContentList);
			workspace.getUndoManager()
					.addOperationTargets(imposePageContentList);
			// One Part is built, then copied per element, so no two elements share the same Part
			// instance.
			Part newPart = getPart();
			CopyHelper copyHelper = new CopyHelper(true);
			for (SheetElement element : elementList) {
				if (element instanceof Impose) {
					((Impose) element).setPart((Part) copyHelper.copy(newPart));
				} else if (element instanceof Page) {
					Page page = (Page) element;
					page.setPart((Part) copyHelper.copy(newPart));
				}
			}
			workspace.getUndoManager().finishUndoableOperation(
					R.GANGING_TPL_PART_PROPERTIES_MODIFY);
			workspace.repaintBothSides();
		}

	}
}
