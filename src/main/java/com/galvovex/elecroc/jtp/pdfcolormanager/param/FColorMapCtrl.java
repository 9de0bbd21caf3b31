/*
 * Provides a Swing panel for editing source-to-target color mapping pairs, a shared tolerance and
 * two enable checkboxes, and copies them to and from the advanced parameters of
 * PDFColorManagerParamData. setParamDataToUI copies the pair list into data, then filters it into
 * toModelData by the current target color model. The table, the source-key map datamap and the
 * Add/Update/Delete handlers all work on that filtered list while also updating data, and
 * getParamDataFromUI writes all of data back. Row selection drives button enabling and loads the
 * selected pair into the two color viewers. checkConsistency reports enabled pairs whose source
 * colors lie within twice the tolerance of each other, and showDialog edits a cloned copy in a
 * modal dialog and reloads this control on OK.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.painter.DialogHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 色彩映射控件对象
 * 
 */
public class FColorMapCtrl extends Control {
    
    private static final long serialVersionUID = -2021017118353667924L;
    
    /** 系统参数 */
    private static SystemParam param = SystemParam.getInstance();
    
    /** 色彩映射容器面板 */
    @ResAssociated
    private JPanel colorMapCtrlPane = new JPanel();
    
    /** 源色控件 */
    @ResAssociated
    private ColorViewerCtrl fromColorViewer;
    
    /** 目标色控件 */
    @ResAssociated
    private ColorViewerCtrl toColorViewer;
    
    /** 容差 */
    @ResAssociated
    private JLabel toleranceLabel = new JLabel();
    /**
     * Tolerance value; checkConsistency compares each source color component against twice this
     * value.
     */
    @ResAssociated
    private IntField toleranceField = new IntField(0, 100, 1);
    
    /** 图像复选框 */
    @ResAssociated
    private JCheckBox imageCheckBox = new JCheckBox();
    
    /** 矢量图复选框 */
    @ResAssociated
    private JCheckBox graphCheckBox = new JCheckBox();
    
    /** 表格所在容器 */
    @ResAssociated
    private JPanel tablePane;
    
    /** 色彩映射表格 */
    private FColorMapTable colorMapTable;
    
    /** 所有色彩映射方案 */
    private Vector<ColorPair> data = null;
    
    /** 与目标配色模式匹配的色彩映射方案 */
    private Vector<ColorPair> toModelData;
    
    /**
     * Maps a source color's toString() key to its pair, rebuilt only from toModelData, so
     * duplicate-source checks in add and edit cover just the pairs shown for the current target
     * model.
     */
    private HashMap<String, ColorPair> datamap = new HashMap<String, ColorPair>();
    
    /** 按钮所在容器 */
    @ResAssociated
    private JPanel btnPanel;
    
    /** 增加按钮 */
    private JButton btnAdd;
    
    /** 编辑按钮 */
    private JButton btnEdit;
    
    /** 删除按钮 */
    private JButton btnDelete;
    
    /** 目标配色模式 */
    private String toColorModel = "CMYK";
    
    /**
     * 构造函数。
     */
    public FColorMapCtrl() {
        Locale locale = param.getLocale();
        // The locale comes from the shared system parameters, the same source createContent uses
        // for its labels.
        initialize(locale);
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // 用户界面初始化
    // ////////////////////////////////////////////////////////////////////////
    /**
     * 初始化。
     *
     * @param locale 区域设置
     */
    private void initialize(Locale locale) {
        // createContent must run first: assemble, attachListeners and initUI all use the table,
        // buttons and viewers it builds.
        createContent();
        assemble(locale);
        colorMapCtrlPane.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString(
                "PDFColorManagerJTP.ColorMap")));
        attachListeners();
        initUI();
    }
    
    private void initUI() {
        // With no row selected, updateBtnUI disables Update and Delete and leaves Add unchanged.
        colorMapTable.clearSelection();
        toleranceField.setTooltipEnable(true);
        updateBtnUI();
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // 组装控件
    // ////////////////////////////////////////////////////////////////////////
    /**
     * 获取控件ID-控件映射图。
     *
     * @return 控件ID-控件映射图
     */
    protected HashMap<String, Component> getResComponentMap() {
        // Keys are the resource IDs of the @ResAssociated fields; the table and the individual
        // buttons are reached only through tablePane and btnPanel.
        HashMap<String, Component> map = new HashMap<String, Component>();
        
        // 色彩映射控件
        map.put("colorMapCtrlPane", colorMapCtrlPane);
        map.put("fromColorViewer", fromColorViewer);
        map.put("toColorViewer", toColorViewer);
        map.put("toleranceLabel", toleranceLabel);
        map.put("toleranceField", toleranceField);
        map.put("imageCheckBox", imageCheckBox);
        map.put("graphCheckBox", graphCheckBox);
        map.put("tablePane", tablePane);
        map.put("btnPanel", btnPanel);
        
        return map;
    }
    
    public void attachListeners() {
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addNewColorPair(); // 添加
            }
        });
        
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteColorPair(); // 删除
            }
        });
        
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editColorPair(); // 修改
            }
        });
        
        // Selection changes keep the buttons and the two color viewers in step with the chosen
        // row.
        colorMapTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skipping intermediate events means a drag selection is handled once, after the
                // selection settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                updateBtnUI();
                refreshColorViewer();
            }
        });
    }
    
    /**
     * 更新界面
     */
    private void updateBtnUI() {
        // Example: three selected rows enable Delete but not Update, one row enables both, and
        // none disables both.
        int selCount = colorMapTable.getSelectedRowCount();
        boolean bDelFlag = (selCount > 0); // 是否有选中色彩映射设置
        boolean bEditFlag = (selCount == 1); // 是否有选中一条色彩映射设置
        btnDelete.setEnabled(bDelFlag);
        btnEdit.setEnabled(bEditFlag);
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // 参数转换：参数实体－界面数据
    // ////////////////////////////////////////////////////////////////////////
    public void getParamDataFromUI(IParamData paramData) {
        // Precondition: setParamDataToUI must have run first so that data is non-null.
        AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
        pd.getColorPairs().clear();
        // All of data is written, not just toModelData, so pairs whose target belongs to another
        // color model are kept.
        pd.getColorPairs().addAll(data);
        pd.setToleranceValColorMap(toleranceField.getIntValue());
        pd.setImgEnabledColorMapEnabled(imageCheckBox.isSelected());
        pd.setGrfEnabledColorMapEnabled(graphCheckBox.isSelected());
    }
    
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        fromColorViewer.setParamDataToUI(paramData, properties);
        toColorViewer.setParamDataToUI(paramData, properties);
        AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
        // The target color model is the enum name of the process color model, and it decides which
        // pairs the table shows.
        toColorModel = ((PDFColorManagerParamData) paramData).getCSCParamData().processColorModel.name();
        // The new Vector is a separate list holding the same ColorPair objects, so editColorPair's
        // changes to a pair's from or to also appear in the param data's list.
        data = new Vector<ColorPair>(pd.getColorPairs());
        refreshToModelColorData();
        toleranceField.setIntValue(pd.getToleranceValColorMap());
        imageCheckBox.setSelected(pd.isImgEnabledColorMap());
        graphCheckBox.setSelected(pd.isGrfEnabledColorMap());
        // initUI runs last because refreshToModelColorData calls setEnabled, which enables Update
        // and Delete regardless of selection; initUI clears the selection and disables them again.
        initUI();
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // 注册/解除监听器
    // ////////////////////////////////////////////////////////////////////////
    public void regListeners() {
    }
    
    public void removeListeners() {
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // 内部实现
    // ////////////////////////////////////////////////////////////////////////
    /**
     * 色彩模式变换监听器
     */
    protected IProcessColorModelChange cmListener = new IProcessColorModelChange() {
        // Notifies this control when the process color model changes elsewhere.
        public void colorModelChanged(String model) {
            updateToColorModel(model);
        }
    };
    
    public void updateToColorModel(String model) {
        toColorModel = model;
        // The table is refiltered for the new model, and the button state is recomputed because
        // the refilter re-enables every button.
        refreshToModelColorData(); // 更新可用配色方案
        updateBtnUI();
    }
    
    /**
     * 创建控件。
     */
    private void createContent() {
        // 源色控件
        fromColorViewer = new ColorViewerCtrl(param.getLocale(), param.getString(
                "PDFColorManagerJTP.ColorMap.From", "From"));
        
        // 目标色控件
        toColorViewer = new ColorViewerCtrl(param.getLocale(), param.getString(
                "PDFColorManagerJTP.ColorMap.To", "To"));
        
        // 移除颜色模型
        toColorViewer.removeColorModel("LAB");
        fromColorViewer.removeColorModel("SpotColor");
        // The source viewer keeps LAB but cannot pick SpotColor, and the target viewer keeps
        // SpotColor but cannot pick LAB.
        toColorViewer.freezeColorModel();
        
        // 创建色彩映射表格
        toModelData = new Vector<ColorPair>();
        // The table model is built on toModelData, so table row i corresponds to toModelData
        // element i throughout this class.
        final FColorMapTableModel tableModel = new FColorMapTableModel(toModelData);
        colorMapTable = new FColorMapTable(tableModel) {
            // The select-all request for a column is passed on to the table model.
            public void selectAll(boolean isSelected, int col) {
                tableModel.selectAll(isSelected, col);
            }
        };
        tablePane = ECTablePane.createTablePane(colorMapTable);
        
        // 设置表头renderer
        JTableHeader head = colorMapTable.getTableHeader();
        // Model column 0 holds the per-row Boolean flags, and its header gets a select-all
        // renderer that updateHead later refreshes.
        int viewColumn = colorMapTable.convertColumnIndexToView(0);
        TableColumnModel chm = head.getColumnModel();
        SelectAllTableRenderer selectHeadRender = new SelectAllTableRenderer(false);
        chm.getColumn(viewColumn).setHeaderRenderer(selectHeadRender);
        
        // 注册监听器
        colorMapTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int type = e.getType();
                // Any update, whether of one column or of whole rows (column -1), and any insert
                // or delete refreshes the header state of column 0.
                switch (type) {
                case TableModelEvent.UPDATE:
                    int column = e.getColumn();
                    if (column != -1) {
                        updateHead(0);
                    } else {
                        updateHead(0);
                    }
                    break;
                case TableModelEvent.DELETE:
                case TableModelEvent.INSERT:
                    updateHead(0);
                    break;
                
                default:
                    break;
                }
            }
        });
        
        // 按钮
        btnAdd = new JButton(param.getString("command.add", "Add"));
        btnEdit = new JButton(param.getString("command.update", "Update"));
        btnDelete = new JButton(param.getString("command.delete", "Delete"));
        JButton[] btns = new JButton[] { btnAdd, btnEdit, btnDelete };
        // All three buttons share an 80x22 size in a grid with 5-pixel gaps.
        Dimension d = new Dimension(80, 22);
        btnPanel = ECGridPanel.createCtrlPane(btns, d, 5, 5);
    }
    
    /**
     * @see javax.swing.JComponent.setEnabled(boolean enabled)
     */
    public void setEnabled(boolean enabled) {
        // Enabling turns on Update and Delete regardless of selection; callers that need
        // selection-based state call updateBtnUI afterwards.
        super.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
        colorMapTable.setEnabled(enabled);
        toleranceLabel.setEnabled(enabled);
        toleranceField.setEnabled(enabled);
        imageCheckBox.setEnabled(enabled);
        graphCheckBox.setEnabled(enabled);
        fromColorViewer.setEnabled(enabled);
        toColorViewer.setEnabled(enabled);
    }
    
    /**
     * 一致性验证：检查启用的色彩对的源色在容差范围内是否重叠
     */
    public boolean checkConsistency() {
        // Example: a tolerance of 5 gives 10, so sources [100,50,0,0] and [108,55,0,0] differ by
        // at most 8 in every component and count as overlapping.
        int doubleTolerance = toleranceField.getIntValue() * 2;
        boolean bConsistency = false;
        for (int cpIndex = 0; cpIndex < toModelData.size(); cpIndex++) { // ColorPair
            // Only pairs whose IsUsing() is true take part; a disabled pair never conflicts.
            if (!toModelData.get(cpIndex).IsUsing()) {
                continue;
            }
            for (int acpIndex = 0; acpIndex < toModelData.size(); acpIndex++) { // All ColorPair
                if (cpIndex == acpIndex || !toModelData.get(acpIndex).IsUsing()) {
                    continue;
                }
                // Only sources in the same color model are compared, component by component over
                // the first pair's value array.
                if (toModelData.get(cpIndex).from.getColorModel().equals(
                        toModelData.get(acpIndex).from.getColorModel())) {
                    int[] cpVals = toModelData.get(cpIndex).from.getColorValue();
                    int[] acpVals = toModelData.get(acpIndex).from.getColorValue();
                    for (int i = 0; i < cpVals.length; i++) { // Value
                        // A single component differing by more than twice the tolerance is enough
                        // to separate the two colors.
                        if (Math.abs(cpVals[i] - acpVals[i]) > doubleTolerance) {
                            bConsistency = true;
                        }
                    }
                    // No component was far enough apart, so both rows are selected and the 1-based
                    // row numbers are shown in the warning.
                    if (!bConsistency) {
                        colorMapTable.clearSelection();
                        colorMapTable.getSelectionModel().addSelectionInterval(cpIndex, cpIndex);
                        colorMapTable.getSelectionModel().addSelectionInterval(acpIndex, acpIndex);
                        JOptionPane
                                .showMessageDialog(
                                        this,
                                        String.format(
                                                param
                                                        .getString("PDFColorManagerJTP.Message.ColorPairOverlap",
                                                                "Color pairs %1$d and %2$d Overlapped with tolerance."),
                                                cpIndex + 1, acpIndex + 1), param
                                                .getResourceString("message.warn"),
                                        JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                    // The flag is reset before the next comparison so one pair's separation does
                    // not carry over to the next.
                    bConsistency = false;
                }
            }
        }
        // True means no two enabled pairs with the same source model overlap, which includes the
        // case of an empty list.
        return true;
    }
    
    /**
     * 添加色彩颜色对
     */
    private void addNewColorPair() {
        FColor colorFrom = fromColorViewer.getFColor();
        FColor colorTo = toColorViewer.getFColor();
        // If either viewer returns null, nothing is added and the table is left as it is.
        if (colorFrom == null || colorTo == null) {
            return;
        }
        
        // A source already present among the shown pairs is not added again; the existing row with
        // an equal source (compareTo of 0) is selected and a warning is shown instead.
        if (datamap.get(colorFrom.toString()) != null) {
            int selIndex = 0;
            for (selIndex = 0; selIndex < toModelData.size(); selIndex++) {
                if (toModelData.elementAt(selIndex).from.compareTo(colorFrom) == 0) {
                    break;
                }
            }
            colorMapTable.setRowSelectionInterval(selIndex, selIndex);
            JOptionPane.showMessageDialog(this, param
                    .getString("PDFColorManagerJTP.Message.ColorPairExist",
                            "Color pair with same source exist."), param
                    .getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        } else {
            // The new pair goes into both lists so the table shows it and getParamDataFromUI saves
            // it, and into datamap so later duplicate checks find it.
            ColorPair pair = new ColorPair(colorFrom, colorTo);
            toModelData.add(pair);
            data.add(pair);
            datamap.put(colorFrom.toString(), pair);
            
            // The pair was appended last to toModelData, so its row is the table's row count minus
            // one, and the insert event and selection use that row.
            int addIndex = colorMapTable.getRowCount() - 1;
            AbstractTableModel model = (AbstractTableModel) colorMapTable.getModel();
            model.fireTableRowsInserted(addIndex, addIndex);
            colorMapTable.setRowSelectionInterval(addIndex, addIndex);
        }
        tablePane.doLayout();
    }
    
    /**
     * 删除色彩颜色对
     */
    private void deleteColorPair() {
        int result = JOptionPane.showConfirmDialog(this, param
                .getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.DeleteAlert"),
                param.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.DeleteColorPairTitle"),
                JOptionPane.OK_CANCEL_OPTION);
        // Any answer other than OK (0), including closing the dialog, cancels the delete.
        if (result != 0) {
            return;
        }
        // The pair objects are collected before any removal, because removing by index would shift
        // the positions of the rows selected after it.
        int[] selRows = colorMapTable.getSelectedRows();
        ColorPair[] selCPairs = new ColorPair[selRows.length];
        for (int r = 0; r < selRows.length; r++) {
            selCPairs[r] = toModelData.get(selRows[r]);
        }
        // Each pair is removed by identity from the key map and from both lists, so it neither
        // shows in the table nor is saved.
        for (ColorPair cp : selCPairs) {
            datamap.remove(cp.from.toString());
            data.remove(cp);
            toModelData.remove(cp);
        }
        AbstractTableModel model = (AbstractTableModel) colorMapTable.getModel();
        model.fireTableDataChanged();
        btnAdd.requestFocusInWindow();
    }
    
    /**
     * 编辑色彩颜色对
     */
    private void editColorPair() {
        // The Update button is enabled only for a single selected row, so r is that row; -1 means
        // no selection.
        int r = colorMapTable.getSelectedRow();
        if (r == -1) {
            return;
        }
        
        // The old key is captured before the source may be replaced so that its stale datamap
        // entry can be removed.
        String colorOrigenKey = toModelData.get(r).from.toString();
        FColor colorFrom = fromColorViewer.getFColor();
        FColor colorTo = toColorViewer.getFColor();
        if (colorFrom == null || colorTo == null) {
            return;
        }
        
        // The source is replaced only when the new key is absent from datamap; if it matches this
        // or another shown pair, the old source stays and no warning is shown.
        if (datamap.get(colorFrom.toString()) == null) {
            toModelData.get(r).from = colorFrom;
            datamap.remove(colorOrigenKey);
            datamap.put(colorFrom.toString(), toModelData.get(r));
        }
        // The target is replaced independently whenever it differs, so a single Update can change
        // the target even when the source change was refused.
        if (colorTo.compareTo(toModelData.get(r).to) != 0) {
            toModelData.get(r).to = colorTo;
        }
        
        AbstractTableModel model = (AbstractTableModel) colorMapTable.getModel();
        // Because the pair object is shared with data, the change is already in the list that
        // getParamDataFromUI saves.
        model.fireTableRowsUpdated(r, r);
    }
    
    /**
     * 根据选中行刷新源色/目标色控件
     */
    private void refreshColorViewer() {
        // With no row selected the viewers keep their current colors; with several, the lowest
        // selected row is used.
        int r = colorMapTable.getSelectedRow();
        if (r == -1) {
            return;
        }
        fromColorViewer.setFColor(toModelData.get(r).from);
        toColorViewer.setFColor(toModelData.get(r).to);
    }
    
    /**
     * 刷新适用到的色彩数据
     */
    private void refreshToModelColorData() {
        // A DeviceN target model disables the whole control; any other model enables it.
        if (toColorModel.equalsIgnoreCase("DeviceN")) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
        
        toColorViewer.updateColorModel(toColorModel);
        toModelData.clear();
        // With no pairs, the table and the datamap are still reset before returning.
        if (data == null || data.size() < 1) {
            ((FColorMapTableModel) colorMapTable.getModel()).setData(toModelData);
            refreshColorDataMap();
            return;
        }
        for (ColorPair pair : data) {
            // Pairs whose target is in the current model are kept, compared case-insensitively;
            // for CMYK, pairs with spot-color targets are kept too. The two conditions never both
            // match one pair, so no pair is added twice.
            if (pair.to.getColorModel().equalsIgnoreCase(toColorModel)) {
                toModelData.add(pair);
            }
            if (toColorModel.equalsIgnoreCase("CMYK")
                    && pair.to.getColorModel().equalsIgnoreCase("spotcolor")) {
                toModelData.add(pair);
            }
        }
        ((FColorMapTableModel) colorMapTable.getModel()).setData(toModelData);
        refreshColorDataMap();
        tablePane.doLayout();
    }
    
    /**
     * If two shown pairs have sources with the same toString() key, the later pair in toModelData
     * wins.
     */
    private void refreshColorDataMap() {
        datamap.clear();
        for (ColorPair pair : toModelData) {
            datamap.put(pair.from.toString(), pair);
        }
    }
    
    /**
     * 更新表头，根据指定列部分选择状态更新表头
     */
    private void updateHead(int modelColumnIndex) {
        FColorMapTableModel colorTableModel = (FColorMapTableModel) colorMapTable.getModel();
        int viewIndex = colorMapTable.convertColumnIndexToView(modelColumnIndex);
        TableColumn column = colorMapTable.getColumnModel().getColumn(viewIndex);
        TableCellRenderer render = column.getHeaderRenderer();
        // Only a column whose header uses the select-all renderer has a group state to update.
        if (!(render instanceof SelectAllTableRenderer)) {
            return;
        }
        
        SelectAllTableRenderer selectRender = (SelectAllTableRenderer) render;
        int rowcount = colorTableModel.getRowCount();
        int i = 0;
        boolean globalSelect = false;
        // Example: flags [true, true, false] differ at row 2, giving PART_SELECTED; [true, true]
        // gives ALL_SELECTED; an empty table skips the loop and gives NONE_SELECTED.
        for (i = 0; i < rowcount; i++) {
            Boolean select = (Boolean) colorTableModel.getValueAt(i, modelColumnIndex);
            if (i != 0) {
                if (select.booleanValue() != globalSelect) {
                    selectRender.setSelectStatus(GroupCheckBox.GroupSelectStatus.PART_SELECTED);
                    colorMapTable.getTableHeader().updateUI();
                    return;
                }
            }
            globalSelect = select;
        }
        colorMapTable.getTableHeader().updateUI();
        selectRender
                .setSelectStatus(globalSelect ? GroupCheckBox.GroupSelectStatus.ALL_SELECTED
                        : GroupCheckBox.GroupSelectStatus.NONE_SELECTED);
    }
    
    /**
     * 显示对话框
     * 
     * @param parentComp
     * @param paramData
     */
    public void showDialog(Component parentComp, IParamData paramData) {
        // A separate control edits a clone of the parameters, so nothing changes for the caller
        // until OK is pressed.
        final FColorMapCtrl colorMapCtrl = new FColorMapCtrl();
        IParamData datas = (PDFColorManagerParamData) ((PDFColorManagerParamData) paramData)
                .clone();
        
        JDialog owner = UIUtil.getTopDialog(parentComp);
        final JDialog dialog = new JDialog(owner, param.getString(
                "PDFColorManagerJTP.ColorMapPanel.Title", "ColorMap"), true);
        
        // A one-element array lets the OK listener record the result from inside the anonymous
        // class.
        final boolean[] r = new boolean[1];
        JButton okButton = new JButton(SystemParam.getInstance().getString("word.ok", "确定"));
        JButton cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel",
                "取消"));
        JPanel buttonCtrlPane = ControlUtil.createButtonPane(new JButton[] { okButton,
                cancelButton });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                r[0] = true;
                dialog.dispose();
            }
        });
        
        //设置色彩映射面板大小
        colorMapCtrl.colorMapCtrlPane.setSize(param.isChineseLocale() ? new Dimension(650, 350)
                : new Dimension(520, 350));
        
        colorMapCtrl.setParamDataToUI(datas, null);
        
        DialogHeaderPane pane = new DialogHeaderPane(param.getString(
                "PDFColorManagerJTP.ColorMapPanel.Title", "ColorMap"), null);
        
        JPanel contentPane = new ECGridPanel(new BorderLayout(0, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        contentPane.add(colorMapCtrl, BorderLayout.CENTER);
        contentPane.add(buttonCtrlPane, BorderLayout.SOUTH);
        
        JPanel packPane = new JPanel(new BorderLayout());
        packPane.add(pane, BorderLayout.NORTH);
        packPane.add(contentPane, BorderLayout.CENTER);
        dialog.setContentPane(packPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setAllTransparent(dialog.getContentPane(), false);
        //配置dialog大小
        dialog.setSize(param.isChineseLocale() ? new Dimension(680, 500) : new Dimension(545,
                500));
        dialog.setLocationRelativeTo(owner);
        dialog.setResizable(false);
        // The dialog is modal, so this call blocks until OK disposes it or the dialog is otherwise
        // closed; r[0] stays false unless OK was pressed.
        dialog.setVisible(true);
        dialog.dispose();
        if (r[0]) {
            // On OK the dialog's edits are written into the clone, and this control is then
            // reloaded from it; the paramData passed in is not written here.
            colorMapCtrl.getParamDataFromUI(datas);
            setParamDataToUI(datas, null);
        }
    }
    
}
