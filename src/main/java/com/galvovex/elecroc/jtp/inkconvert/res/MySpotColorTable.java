/*
 * A sortable table of spot colors that runs in one of two modes. Custom mode gives the first
 * column a text editor, the middle columns a shared numeric editor and the last column a color
 * swatch renderer, and it adds a popup-building mouse listener. Pantone mode only installs a
 * swatch renderer, in column 6 for CMYK or column 5 otherwise. Constructors and replace set
 * spotType, colorMode and isPantoneModel, swap in a new MyPantoneSpotTableModel, then call
 * initialize, which builds the editor components and installs them. A listener on the model
 * property reinstalls renderers and editors whenever the model changes.
 */
package com.galvovex.elecroc.jtp.inkconvert.res;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.spotcolor.MyPantoneSpotTableModel;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class MySpotColorTable extends SortableTable {
    private SystemParam sysParam = SystemParam.getInstance();
    protected FloatField colorEditor; //数值编辑器
    protected JTextField nameEditor;//名称编辑器
    protected SpotTypeEnum spotType;

    protected int colorMode; //1 CMYK模式，其他为Lab
    protected boolean isPantoneModel; //是否为潘通色模式
    /**
     * Registered at most once by initialize. It reruns updateRenderEditor on every model change so
     * the new columns get renderers and editors.
     */
    private PropertyChangeListener modelListener;
    /**
     * Created only in custom mode, by the model constructor or replace. It is not removed when
     * replace switches to Pantone mode.
     */
    private ColorTableMouseListener mouseListener;

    /**
     * Wraps the rows in a custom-mode model with color mode 1.
     */
    public MySpotColorTable(Vector<IOutSpotColor> data) {
        this(new MyPantoneSpotTableModel(data, 1));
    }

    /**
     * Sets no mode state: spotType stays null, colorMode 0 and isPantoneModel false, and no
     * listeners or editors are installed until replace is called.
     */
    public MySpotColorTable() {
        super();
    }

    public MySpotColorTable(MyPantoneSpotTableModel model) {
        super();
        spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR; //默认是自定义颜色
        colorMode = 1;
        isPantoneModel = false;
        // setModel runs before initialize, so updateRenderEditor sees the new model's columns; the
        // model listener does not exist yet on this first call.
        this.setModel(model);
        initialize();
        mouseListener = new ColorTableMouseListener();
        addMouseListener(mouseListener);
    }

    public MySpotColorTable(Vector<PantoneSpotColor> data, int colorMode) {
        super();
        spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
        this.colorMode = colorMode;
        isPantoneModel = true;
        // No mouse listener is added in Pantone mode.
        this.setModel(new MyPantoneSpotTableModel(data, colorMode));
        initialize();
    }

    /**
     * Only colorMode 3 selects Pantone mode, and any other value falls back to custom mode with
     * mode 1. The flags are set before setModel because the model listener reads them. The model
     * listener, and in custom mode the mouse listener, is registered only once.
     */
    public void replace(Vector<PantoneSpotColor> data, int colorMode) {
        if (colorMode == 3) {
            spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
            this.colorMode = colorMode;
            isPantoneModel = true;
            this.setModel(new MyPantoneSpotTableModel(data, colorMode));
            initialize();
        } else {
            spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
            this.colorMode = 1; //isPantoneModel 为false时, colorMode = 1只起到辅助作用
            isPantoneModel = false;
            this.setModel(new MyPantoneSpotTableModel(data, 1));
            initialize();
            if (mouseListener == null) {
                mouseListener = new ColorTableMouseListener();
                addMouseListener(mouseListener);
            }
        }
    }


    private void initialize() {
        this.setRowHeight(20);
        this.enableSort();
        // The editors must exist before updateRenderEditor wraps colorEditor and nameEditor in
        // DefaultCellEditor, whose constructor fails on a null text field.
        createEditor();

        updateRenderEditor();

        // The null check keeps repeated replace calls from stacking listeners. The listener reads
        // the fields only when it fires, so it always uses the current flags and editors.
        if (modelListener == null) {
            modelListener = new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {
                    updateRenderEditor();
                }
            };
            this.addPropertyChangeListener("model", modelListener);
        }
    }

    protected void updateRenderEditor() {
        // Each call makes new DefaultCellEditor wrappers, but every separation column shares the
        // one colorEditor field.
        TableCellEditor separationEditor = createSeparationCellEditor();
        TableCellEditor colorNameEditor = createNameCellEditor();

        TableColumnModel cm = this.getColumnModel();
        if (!isPantoneModel) { //非潘通色模式
            cm.getColumn(0).setCellEditor(colorNameEditor);
            // Example: with six columns, column 0 gets the name editor, columns 1 to 4 the numeric
            // editor and column 5 the swatch renderer. With a single column, column 0 gets both
            // the name editor and the renderer.
            int lastIndex = cm.getColumnCount() - 1;
            for (int i = 1; i < lastIndex; i++) {
                cm.getColumn(i).setCellEditor(separationEditor);
            }
            cm.getColumn(lastIndex).setCellRenderer(new SpotColorRenderer());
        } else {
            // The swatch column index is fixed, so a Pantone model needs at least seven columns in
            // CMYK mode and six otherwise.
            if (colorMode == 1) { // isPantoneModel == true
                //CMYK模式下色块显示在序号为6的列
                cm.getColumn(6).setCellRenderer(new SpotColorRenderer());
            } else {
                cm.getColumn(5).setCellRenderer(new SpotColorRenderer());
            }
        }
    }

    private void createEditor() {
        colorEditor = createSeparationEditor();
        nameEditor = createNameEditor();
    }

    protected TableCellEditor createSeparationCellEditor() {
        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
        separationEditor.setClickCountToStart(1);
        return separationEditor;
    }

    protected FloatField createSeparationEditor() {
        FloatField colorEditor = new FloatField(0.0f, 100.0f, 0.0f);
        colorEditor.setTooltipEnable(true);
        colorEditor.setMaximumFractionDigits(2);
        colorEditor.setHorizontalAlignment(JTextField.RIGHT);
        return colorEditor;
    }

    protected TableCellEditor createNameCellEditor() {
        DefaultCellEditor colorNameEditor = new DefaultCellEditor(nameEditor);
        colorNameEditor.setClickCountToStart(1);
        return colorNameEditor;
    }

    protected JTextField createNameEditor() {
        // The name can be edited only for custom spot colors; with Pantone or a null spotType the
        // field is disabled.
        boolean b = spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR ? true : false;
        JTextField nameEditor = new JTextField();
        nameEditor.setEnabled(b);
        nameEditor.setHorizontalAlignment(JTextField.RIGHT);
        nameEditor.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                JTextField field = (JTextField) e.getSource();
                // Selecting all on focus lets typing replace the whole name.
                field.selectAll();
            }

            public void focusLost(FocusEvent e) {
            }
        });
        return nameEditor;
    }

    public class IdCellRenderer extends DefaultTableCellRenderer {
        public IdCellRenderer() {
            super();
        }

        /**
         * -1 shows the localized word for unassigned, other Integers use the default text, and
         * null clears the text.
         */
        public void setValue(Object value) {
            if (value == null) {
                setText(null);
            }
            if (value instanceof Integer) {
                int i = Integer.parseInt(value.toString());
                if (i == -1) {
                    setText(sysParam.getString("word.unassigned", "Unassigned"));
                } else {
                    super.setValue(value);
                }
            }
        }
    }

    public class SpotColorRenderer extends DefaultTableCellRenderer {
        /**
         * Captured at construction so that cells holding a plain value can restore a background
         * that a swatch cell changed on this reused renderer instance.
         */
        private Color defaultBGColor = this.getBackground();

        public SpotColorRenderer() {
            super();
        }

        @Override
        public void setValue(Object value) {
            if (value == null) {
                setIcon(null);
                setText(null);
            }
            if (value instanceof IOutSpotColor) {  //過程色
                IOutSpotColor color = (IOutSpotColor) value;
                float c = color.getCyan();
                float m = color.getMagenta();
                float y = color.getYellow();
                float k = color.getBlack();
                setBackground(ColorMode.cmykToRGB(c, m, y, k));
                setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
            } else if (value instanceof PantoneSpotColor) { //潘通色
                PantoneSpotColor pc = (PantoneSpotColor) value;
                Color bgColor;
                // Reads the outer table's colorMode each time a cell is drawn, so a mode switch
                // through replace changes how Pantone rows are converted. Mode 1 uses the CMYK
                // values; any other mode uses Lab.
                if (colorMode == 1) { //按颜色模式选择CMYK或Lab
                    float c = pc.getCVal();
                    float m = pc.getMVal();
                    float y = pc.getYVal();
                    float k = pc.getKVal();
                    bgColor = ColorMode.cmykToRGB(c, m, y, k);
                } else {
                    float l = pc.getLVal();
                    float a = pc.getAVal();
                    float b = pc.getBVal();
                    bgColor = ColorMode.labToRGB(l, a, b);
                }
                setBackground(bgColor);
                setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
            } else {
                // null and every other value reach this branch: the background is reset, then the
                // default text is set, which is empty for null.
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }

    private class ColorTableMouseListener extends MouseAdapter {
        JPopupMenu popMenu = null;

        public ColorTableMouseListener() {
            // The popup is built once per listener, with New, Edit, Refresh and Delete items in
            // that order.
            popMenu = createPopMenu();
        }

        public void mouseReleased(MouseEvent e) {
        }

        private JPopupMenu createPopMenu() {
            JPopupMenu popMenu = new JPopupMenu();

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
    }

    /**
     * Returns 1 in custom mode whatever value replace was given, the Pantone mode value otherwise,
     * and 0 after the no-argument constructor.
     */
    public int getColorMode() {
        return colorMode;
    }


}
