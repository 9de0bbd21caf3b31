/*
 * A single text field shows the primary element's name. If that name is null or empty, a usable
 * name is first fetched from the name service and assigned. When the field fires, the trimmed text
 * is compared with the current name, and an unchanged name ends there. checkName rejects empty or
 * duplicate names with an error dialog and resets the field to a usable name. A valid name is set
 * on the primary element alone, inside one undo step. updateProperties points the name service at
 * the current sheet and element, so it must run (through setSheetElements) before checkName can
 * give a meaningful answer.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import static com.galvovex.common.R.*;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 图元名称属性。
 */
public class ElementNameEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -8678997917423299047L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	/** 标记编辑区 */
	private WorkSpacePane workspace;

	/** 查重和取可用名。 */
	private SheetElementNameService nameService = new SheetElementNameService(null, null);

	private FilterField nameTextField;

	public ElementNameEditor() {
		initComponents();
		regListeners();
	}

	/**
	 * 有点多余。
	 */
	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * 内部使用。初始化组件。
	 */
	private void initComponents() {
		// The field is 10 columns wide and accepts at most 20 characters.
		nameTextField = new FilterField(true);
		nameTextField.setColumns(10);
		nameTextField.setMaxLength(20);
		nameTextField.setCaretPosition(0);

		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(WORD_NAME));

		add(nameTextField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	}

	/**
	 * 内部使用。注册事件监听器。
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		nameTextField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(nameTextField);
	}

	/**
	 * A missing name is filled in here directly on the element, not through the undo manager.
	 */
	public void updateProperties() {
		SheetElement element = this.primaryView.getSheetElement();

		// 查重和取可用名。
		nameService.setSheet(element.getSheet());
		nameService.setTargetElement(element);

		String name = element.getName();

		if (name == null || name.equals("")) {
			name = nameService.getUsableName();
			element.setName(name);
		}

		nameTextField.setText(name);
		nameTextField.setToolTipText(name);
	}

	/**
	 * 检查图元名称。
	 */
	private boolean checkName() {
		// Empty text yields the "name must not be empty" message. A true result from
		// nameService.checkName means another element already has the name. In both cases focus
		// returns to the field.
		boolean bRet = false;

		String title = GANGING_PARAMETER_ERROR;
		String msg = "";

		String newName = nameTextField.getText().trim();

		if ("".equals(newName)) {
			// 名称不能为空
			msg = GANGING_NAME_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (nameService.checkName(newName)) {
			// 已经存在同名图元
			msg = GANGING_ELEMENT_EXISTTIP;
			nameTextField.requestFocusInWindow();
		} else {
			bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			// After the dialog the field shows a usable name, but the element is not renamed until
			// the field fires again.
			nameTextField.setText(nameService.getUsableName());
		}

		return bRet;
	}

	/**
	 * 事件处理。
	 */
	class UpdateEventHandler implements ActionListener {

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			String newName = nameTextField.getText().trim();
			String name = primaryView.getSheetElement().getName();

			// 名称没改变。
			if (newName != null && !"".equals(newName) && newName.equals(name)) {
				return;
			}

			if (checkName()) {
				nameTextField.setToolTipText(newName);

				// 开始“撤消”操作。
				workspace.getUndoManager().beginUndoableOperation(elementList);

				// Only the primary element receives the name, so names stay unique.
				primaryView.getSheetElement().setName(newName);

				// 结束“撤消”操作。
				workspace.getUndoManager().finishUndoableOperation(R.GANGING_NAME_PROPERTIES_MODIFY);

				workspace.repaintBothSides();
			}
		}

	}

}
