/*
 * Shows and edits the name of the primary selected sheet element in a titled panel with one
 * length-limited text field. setSheetElements stores the selection and calls updateProperties,
 * which points the shared name service at the primary element and its sheet, and gives the element
 * a generated name when it has none. Pressing Enter in the field runs UpdateEventHandler, which
 * skips unchanged names, validates through checkName, and renames the primary element inside one
 * undoable operation. setWorkSpacePane must be called before the first edit, because the handler
 * uses the workspace's undo manager and repaint.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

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
 * java类名称：元素名称编辑器类
 */
public class ElementNameEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = -8678997917423299047L;

    private List<? extends SheetElement> elementList;

    private ElementView primaryView;

    private WorkSpacePane workspace;

    /**
     * Shared by updateProperties and checkName. Its sheet and target element are set only in
     * updateProperties, so a name check is meaningful only after setSheetElements has run.
     */
    private SheetElementNameService nameService = new SheetElementNameService(null, null);

    // VARIABLES
    protected FilterField nameTextField;

    public ElementNameEditor() {
        initComponents();// 初始化各组件
        regListeners();// 注册各种监听器
    }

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
     * java类简单作用描述：用于初始化各种控件组件
     */
    private void initComponents() {
        // The field keeps at most 20 characters and is sized for 10 columns.
        nameTextField = new FilterField(true);
        nameTextField.setColumns(10);
        nameTextField.setMaxLength(20);
        nameTextField.setCaretPosition(0);

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(WORD_NAME));

        add(nameTextField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, //
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,//
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * One handler instance serves the field's action events, which Enter in the text field fires.
     */
    protected void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        nameTextField.addActionListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(nameTextField);
    }

    /**
     * Needs primaryView, so it runs only after setSheetElements has stored it. It reconfigures the
     * name service before reading the name, so a later checkName and getUsableName work against
     * this element's sheet.
     */
    public void updateProperties() {
        SheetElement element = primaryView.getSheetElement();
        nameService.setSheet(element.getSheet());
        nameService.setTargetElement(element);
        String name = element.getName();
        // A null or "" name is replaced by the service's usable name and written straight onto the
        // element, outside any undoable operation, before the field shows it.
        if (name == null || name.equals("")) {
            name = nameService.getUsableName();
            element.setName(name);
        }
        nameTextField.setText(name);
        nameTextField.setToolTipText(name);
    }

    /**
     * Sets only the field text and tooltip, and leaves the element and the name service untouched.
     */
    protected void updateProperties(String name) {
        nameTextField.setText(name);
        nameTextField.setToolTipText(name);
    }

    /**
     * A true result from nameService.checkName is treated as a clash with an existing name. Either
     * failure focuses the field, shows an error dialog, and replaces the field text with the
     * service's usable name. The element itself keeps its old name.
     */
    private boolean checkName() {// 输入符合要求返回true,否则返回false
        boolean bRet = false;

        String title = GANGING_PARAMETER_ERROR;
        String msg = "";

        // Trimming makes input such as "   " count as empty, so it fails with the empty-name tip.
        String newName = nameTextField.getText().trim();

        if ("".equals(newName)) {// 名称为空
            msg = GANGING_NAME_NULLTIP;
            nameTextField.requestFocusInWindow();
        } else if (nameService.checkName(newName)) {// 名称重复
            msg = GANGING_ELEMENT_EXISTTIP;
            nameTextField.requestFocusInWindow();
        } else {
            bRet = true;
        }

        if (!bRet) {// 名称错
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
            nameTextField.setText(nameService.getUsableName());
        }

        return bRet;
    }

    //更新元素的名称属性
    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Compares against the primary element's current model name, not against the last text
            // shown.
            String newName = nameTextField.getText().trim();
            String name = primaryView.getSheetElement().getName();

            // Retyping the current name returns here, so no dialog appears and no empty undo step
            // is recorded.
            if (newName != null && !"".equals(newName) && newName.equals(name)) {// 名称相同
                return;
            }

            if (checkName()) {
                // The tooltip is updated only after validation passes, so a rejected name never
                // appears in it.
                nameTextField.setToolTipText(newName);

                // The name was checked once, against the service set up for the primary element.
                // It is then given to the primary element only, in one undo step, so names stay unique.
                workspace.getUndoManager().beginUndoableOperation(elementList);
                for (SheetElement element : elementList) {
                    if (element == primaryView.getSheetElement()) {
                        element.setName(newName);
                    }
                }
                // Closing the operation under the name-modify label turns the rename into a single
                // undo entry.
                workspace.getUndoManager().finishUndoableOperation(GANGING_NAME_PROPERTIES_MODIFY);
                workspace.repaintBothSides();
            }
        }
    }
}
