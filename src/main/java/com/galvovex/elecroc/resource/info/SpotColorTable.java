/*
 * A JTable that edits SpotColor rows through SpotColorModel: the four ink columns share one editor
 * built on a FloatField, and the last column is drawn by SpotColorRenderer as a color swatch. The
 * model asks this table for its type while it is being built, so the constructor assigns modelType
 * before calling initTable. A mouse listener owns a popup menu built by createPopMenu.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class SpotColorTable extends JTable {

    private FloatField colorEditor;

    private int modelType = 1;

    PDFPageInfoDlg pdfpage;

    public SpotColorTable(PDFPageInfoDlg page, int type) {
        pdfpage = page;
        modelType = type;
        initTable();
    }

    private void initTable() {
        this.setModel(new SpotColorModel(this));

        // 创建颜色值编辑器。
        createColorEditor();
        this.setDefaultEditor(String.class, new DefaultCellEditor(colorEditor));

        this.getColumnModel().getColumn(4).setCellRenderer(new SpotColorRenderer());
        // A single DefaultCellEditor, wrapping the same FloatField as the String default editor,
        // serves columns 0 to 3.
        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
        getColumnModel().getColumn(0).setCellEditor(separationEditor);
        getColumnModel().getColumn(1).setCellEditor(separationEditor);
        getColumnModel().getColumn(2).setCellEditor(separationEditor);
        getColumnModel().getColumn(3).setCellEditor(separationEditor);

        // 将特殊颜色值编辑表格的鼠标事件特殊化。
        this.addMouseListener(new ColorTableMouseListener());
    }

    /**
     * Builds the context menu with localized labels in the order new, edit, refresh, delete.
     */
    private JPopupMenu createPopMenu() {
        JPopupMenu popMenu = new JPopupMenu();

        SystemParam sysParam = SystemParam.getInstance();

        String strNew = sysParam.getResourceString("command.new");
        String strEdit = sysParam.getResourceString("command.edit");
        String strDel = sysParam.getResourceString("command.delete");
        String strRefresh = sysParam.getResourceString("command.refresh");

        JMenuItem item = new JMenuItem(strNew);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        popMenu.add(item);

        item = new JMenuItem(strEdit);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        popMenu.add(item);

        item = new JMenuItem(strRefresh);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        popMenu.add(item);

        item = new JMenuItem(strDel);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        popMenu.add(item);
        return popMenu;
    }

    private void createColorEditor() {

        colorEditor = new FloatField(0f, 100f, 0f);

        // 启用浮点域工具提示。
        colorEditor.setTooltipEnable(true);
    }

    /**
     * Renders column 4: a SpotColor fills the cell with its RGB color inside a 2-pixel white
     * border, and any other value restores the default background and is shown as text.
     */
    public class SpotColorRenderer extends DefaultTableCellRenderer {

        /**
         * Captured once, when the renderer is created, so cells without a color return to the look
         * and feel's background.
         */
        Color defaultBGColor = getBackground();

        public void setValue(Object value) {
            // A null value clears the icon and text, then still falls through to the else branch,
            // which resets the background.
            if (value == null) {
                this.setIcon(null);
                this.setText(null);
            }

            if (value instanceof SpotColor) {
                SpotColor color = (SpotColor) value;
                setBackground(color.getRGBColor());

                this.setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
            } else {
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }

    /**
     * Each listener instance builds its own popup once, at construction.
     */
    private class ColorTableMouseListener extends MouseAdapter {

        JPopupMenu popMenu;

        public ColorTableMouseListener() {
            popMenu = createPopMenu();
        }

        public void mouseReleased(MouseEvent e) {

        }
    }

    /**
     * Read by the SpotColorModel constructor to decide which cells are editable.
     */
    public int getModelType() {
        return modelType;
    }

}
