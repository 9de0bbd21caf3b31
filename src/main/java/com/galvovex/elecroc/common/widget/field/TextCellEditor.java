/*
 * Table cell editor around a JTextField that starts editing on a double click and runs an optional
 * IDataChecker before committing. A value the checker rejects cancels the edit instead of being
 * stored.
 */
package com.galvovex.elecroc.common.widget.field;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * 文本单元格编辑类
 * 
 * 
 */
public class TextCellEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 749196374587440272L;
    
    /**
     * 数据检查接口
     */
    private IDataChecker paramCheck;

    /**
     * 构造文本单元格编辑类
     * 
     * @param textField
     *            文本输入框
     * @param checker
     *            能较验数据合法性
     */
    public TextCellEditor(final JTextField textField, IDataChecker checker) {
        super(textField);
        paramCheck = checker;

        this.editorComponent = textField;
        this.clickCountToStart = 2;

        // DefaultCellEditor registered its own delegate on the field; it is removed so that
        // pressing Enter reaches only the checking delegate added below.
        textField.removeActionListener(delegate);
        // 代理结构
        delegate = new EditorDelegate() {
            private static final long serialVersionUID = -8925540382543701685L;

            public void setValue(Object value) {
                textField.setText((value != null) ? value.toString() : "");
            }

            public Object getCellEditorValue() {
                return textField.getText();
            }

            public boolean stopCellEditing() {
                Object newValue = getCellEditorValue();
                // A null checker accepts every value. A rejected value fires editing-canceled, so
                // the table keeps its previous cell value, and false is returned.
                if (paramCheck != null && !paramCheck.check(newValue)) {
                    super.cancelCellEditing();
                    return false;
                }
                return super.stopCellEditing();
            }
        };
        textField.addActionListener(delegate);
    }

    /**
     * 数据检查接口，此接口能够校验数据正确性
     */
    public interface IDataChecker {
        boolean check(Object value);
    }
}
