/*
 * Lets the user pick or type the part assigned to selected pages and imposes. updateProperties
 * fills the combo from the part service and selects the primary view's part while skipEvent is
 * raised. A later combo action checks the input and opens one undo operation over the page content
 * layers of every selected Page and Impose. Each element is then given its own copy of the chosen
 * or typed part. getPart turns the combo's item into a Part, building a new one from the typed
 * text when the item is not a Part.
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
 * 版胚属性编辑器
 *
 */
public class PartEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 3989093940289470849L;

	/**
	 * 当前正在编辑的页对象列表
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * 当前视图
	 */
	private ElementView primaryView;

	/**
	 * 工作区
	 */
	private WorkSpacePane workspace;

	/** 服务工厂 */
	private ServiceFactory serviceFactory;

	/** 版胚复合选择框 */
	private JComboBox partComboBox;
	/** 支持过滤的编辑器，用于版胚复合选择框 */
	private FilterComboBoxEditor partEditor;

	/** 内部忽略事件状态 */
	private boolean skipEvent = false;

	public PartEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		partComboBox = new JComboBox<Object>();
		partEditor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS,
				8);
		FilterField frontField = (FilterField)partEditor.getEditorComponent();
		frontField.setColumns(8);
		partComboBox.setEditor(partEditor);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_TPL_PART));
		add(partComboBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
	}

	private void regListeners() {
		// The flag is cleared again before the method returns, so later combo actions are handled.
		skipEvent = true;
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		partComboBox.addActionListener(updateEventHandler);
		FilterField frontField = (FilterField)partEditor.getEditorComponent();
		InputFieldEventHandler.installOnTextFields(frontField);
		skipEvent = false;
	}

	public void updateProperties() {
		skipEvent = true;

		SheetElement element = primaryView.getSheetElement();
		PartService partService = serviceFactory.getPartService();
		List<Part> parts = partService.getPartList();
		// The part list is fetched from the service again on every call.
		partComboBox.setModel(new DefaultComboBoxModel(parts.toArray()));

		// Any element that is not an Impose is cast to Page, so the primary view must show one of
		// these two types.
		if (element instanceof Impose) {
			partComboBox.setSelectedItem(((Impose) element).getPart());
		} else {
			partComboBox.setSelectedItem(((Page) element).getPart());
		}

		skipEvent = false;
	}

	/**
	 * 获取用户输入Part信息
	 */
	public Part getPart() {
		Part part = null;
		Object p = partComboBox.getSelectedItem();
		// A Part from the list goes through CopyHelper; anything else is typed text, trimmed and
		// used as both of the first two constructor arguments of a new Part.
		if (p instanceof Part) {
			part = (Part) new CopyHelper(true).copy((Part) p);
		} else {
			part = new Part(p.toString().trim(), p.toString().trim(), true);
		}
		return part;
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (skipEvent)
				return;

			if (e.getSource() == partComboBox) {
				// 检查输入
				Object part = partComboBox.getSelectedItem();
				// Empty or whitespace-only input beeps and changes nothing, before any undo
				// operation is opened.
				if (part == null || "".equals(part.toString().trim())) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				List<PageContent> pageContentList = new LinkedList<PageContent>();
				List<PageContent> imposePageContentList = new LinkedList<PageContent>();
				// Undo targets: a page contributes its front and back content layers, an impose
				// the layers ImposePropEditor collects for it; elements of other types are neither
				// recorded nor changed.
				for (SheetElement element : elementList) {
					if (element instanceof Impose) {
						imposePageContentList.addAll(ImposePropEditor
								.getImposePageContents((Impose) element));
					} else if (element instanceof Page) {
						Page page = (Page) element;
						// 撤销操作仅记录页的正反面内容层
						pageContentList.add(page.getFrontPageContent());
						pageContentList.add(page.getBackPageContent());
					}
				}
				workspace.getUndoManager().beginUndoableOperation(
						pageContentList);
				// Impose layers are added to the operation opened for the page layers, so one undo
				// covers both kinds.
				workspace.getUndoManager().addOperationTargets(
						imposePageContentList);

				// The part is resolved once, then copyHelper.copy is called separately for each
				// element.
				Part p = getPart();
				CopyHelper copyHelper = new CopyHelper(true);
				for (SheetElement element : elementList) {
					if (element instanceof Impose) {
						((Impose) element).setPart((Part) copyHelper.copy(p));
					} else if (element instanceof Page) {
						Page page = (Page) element;
						page.setPart((Part) copyHelper.copy(p));
					}
				}

				workspace.getUndoManager().finishUndoableOperation(
						R.GANGING_TPL_PART_PROPERTIES_MODIFY);
				workspace.repaintBothSides();
			}
		}
	}
}
