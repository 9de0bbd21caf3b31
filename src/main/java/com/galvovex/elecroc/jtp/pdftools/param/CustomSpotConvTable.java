/*
 * Sortable spot-color table that reuses ColorManageSpotTable and installs its own renderers and
 * editors. The constructor calls initialize, which sets the row height, enables sorting, builds
 * editors and then assigns them to columns by position counted from the last column. The last
 * column holds the spot name, edited through a filtered text field whose checker refuses a name
 * another row already uses. The column before it draws a color preview, and every earlier column
 * gets a plain renderer and a double-click editor built on the inherited colorEditor.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.TextCellEditor;
import com.galvovex.elecroc.manager.spotcolor.ColorManageSpotTable;
import com.galvovex.elecroc.manager.spotcolor.MyCustomSpotTableModel;
import com.galvovex.elecroc.manager.spotcolor.MySpotColorTable;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

class CustomSpotConvTable extends ColorManageSpotTable {
    private static final long serialVersionUID = 3797059339254995139L;

    public CustomSpotConvTable(MyCustomSpotTableModel dataModel) {
        super(dataModel);
        initialize();
    }

    @Override
    public void initialize() {
        setRowHeight(20);
        enableSort();

        createEditor();

        updateRenderEditor();
    }

    protected void updateRenderEditor() {
        TableCellEditor colorNameEditor = createNameCellEditor();
        TableCellEditor separationEditor = createSeparationCellEditor();

        TableColumnModel colModel = getColumnModel();
        int lastIndex = colModel.getColumnCount() - 1;
        SpotColorValue colorValue = new SpotColorValue();

        // Columns are picked by position: with six columns lastIndex is 5, so columns 0 to 3 get
        // this renderer and editor, column 4 gets the preview renderer and column 5 gets the name
        // editor.
        for (int i = 0; i < lastIndex - 1; i++) {
            colModel.getColumn(i).setCellRenderer(colorValue);
            colModel.getColumn(i).setCellEditor(separationEditor);
        }

        // 预览列与专色名列
        colModel.getColumn(lastIndex - 1).setCellRenderer(new MySpotColorTable.SpotColorRenderer(this));
        colModel.getColumn(lastIndex).setCellEditor(colorNameEditor);
    }

    class SpotColorValue extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 2607428912741234358L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            return component;
        }
    }

    protected TableCellEditor createSeparationCellEditor() {
        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
        // Editing starts only on a double click, so a single click just selects the cell.
        separationEditor.setClickCountToStart(2);
        return separationEditor;
    }

    @Override
    protected IntField createSeparationEditor() {
        return super.createSeparationEditor();
    }

    /**
     * 检查此名称是否被占用
     */
    private boolean isUsed(String spotName) {
        // Outside an edit there is no editing row to exclude, so no name counts as taken.
        if (!isEditing()) {
            return false;
        }

        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            if (i != getEditingRow()) {
                // The name is read from the last column of every other row and compared
                // case-sensitively, so "Red" and "red" do not clash.
                String currenName = getValueAt(i, getColumnCount() - 1).toString();
                if (currenName.equals(spotName))
                    return true;
            }
        }

        return false;
    }

    protected TableCellEditor createNameCellEditor() {
        TextCellEditor textCellEditor = new TextCellEditor(nameEditor, new TextCellEditor.IDataChecker() {
            public boolean check(Object newValue) {
                // Returning false tells TextCellEditor that the new name failed the check, after a
                // warning whose text is looked up in SpotColorControl.param with a built-in
                // fallback.
                if (isUsed(newValue.toString())) {
                    DialogUtil.showWarningDlg(SpotColorControl.param
                            .getString("output.p1.tip9", "此专色名已经被占用！"));
                    return false;
                }
                return true;
            }
        });
        return textCellEditor;
    }

    protected JTextField createNameEditor() {
        FilterField nameEditor = new FilterField();
        nameEditor.setIllegalChars(FilterField.FILE_NAME_INVALIDATE);
        nameEditor.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                JTextField field = (JTextField) e.getSource();
                // Selecting all on focus lets typing replace the old name instead of appending to
                // it.
                field.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {

            }
        });
        return nameEditor;
    }
}
