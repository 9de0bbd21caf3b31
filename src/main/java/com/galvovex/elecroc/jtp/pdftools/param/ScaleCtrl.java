/*
 * Builds a Swing panel that offers three zoom choices: no zoom, percentage scaling (one uniform
 * percentage or separate X and Y values), or sizing to a page chosen from a media combo with width
 * and height fields. The constructor lays out the widgets once. setParamDataToUI loads stored
 * strings and the media list into the widgets and sets which fields are enabled, and
 * getParamDataFromUI writes the widget state back as strings. regListeners wires radios, combo and
 * key handlers that keep the enable states and page dimensions in step, and removeListeners
 * detaches them. getParamDataFromUI reads the combo's selected item, so setParamDataToUI must have
 * installed a media model first.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Options panel for the three zoom modes ("Not", "Scale", "Page"). It copies values between the
 * widgets and PDFToolsParamData. The scale mode is stored as "Same" or "Free", and fit-page as the
 * strings "true" and "false".
 */
public class ScaleCtrl extends Control {

    // 控件声明等 BEGIN
    @ResAssociated
    private JRadioButton notScaleRa = new JRadioButton();       // 不缩放
    @ResAssociated
    private JRadioButton scaleRa = new JRadioButton();          // 按照比例缩放
    @ResAssociated
    private JPanel scalePan = new JPanel();
    @ResAssociated(topContainer = "scalePan")
    private JRadioButton sameRa = new JRadioButton();           // 相同比例
    @ResAssociated(topContainer = "scalePan")
    private JRadioButton freeRa = new JRadioButton();          // 自由比例
    @ResAssociated(topContainer = "scalePan")
    private JLabel scaleLab = new JLabel();                     // 比例设定
    @ResAssociated(topContainer = "scalePan")
    private FloatField scale = new FloatField(0.1f, 1000f, 100f); // 缩放比例
    @ResAssociated(topContainer = "scalePan")
    private JLabel perSymbol1 = new JLabel();                   // 百分号
    @ResAssociated(topContainer = "scalePan")
    private JLabel perSymbol2 = new JLabel();
    @ResAssociated(topContainer = "scalePan")
    private JLabel perSymbol3 = new JLabel();
    @ResAssociated(topContainer = "scalePan")
    private JLabel xLab = new JLabel();                         // 自由比例X
    @ResAssociated(topContainer = "scalePan")
    private JLabel yLab = new JLabel();                         // 自由比例Y
    @ResAssociated(topContainer = "scalePan")
    private FloatField scaleX = new FloatField(0.1f, 1000f, 100f); // 缩放比例X
    @ResAssociated(topContainer = "scalePan")
    private FloatField scaleY = new FloatField(0.1f, 1000f, 100f); // 缩放比例Y
    @ResAssociated
    private JRadioButton pageSizeRa = new JRadioButton();       // 按页缩放
    @ResAssociated
    private JPanel pageSizePan = new JPanel();
    @ResAssociated(topContainer = "pageSizePan")
    private JLabel pageSizeLab = new JLabel();                  // 页面规格
    @ResAssociated(topContainer = "pageSizePan")
    private JComboBox pageSizeBox = new JComboBox();
    /**
     * Created at most once in regListeners and kept, so removeListeners can detach this exact
     * instance by reference.
     */
    private ActionListener sizeAction;
    @ResAssociated(topContainer = "pageSizePan")
    private JLabel widLab = new JLabel();                       // 宽
    @ResAssociated(topContainer = "pageSizePan")
    private JLabel heiLab = new JLabel();                       // 高
    @ResAssociated(topContainer = "pageSizePan")
    private FloatField width = new FloatField(0.36f, 9999.0f, 210.0f);
    @ResAssociated(topContainer = "pageSizePan")
    private FloatField height = new FloatField(0.36f, 9999.0f, 297.0f);
    @ResAssociated(topContainer = "pageSizePan")
    private JLabel mmLab1 = new JLabel();                       // 毫米1
    @ResAssociated(topContainer = "pageSizePan")
    private JLabel mmLab2 = new JLabel();                       // 毫米2
    @ResAssociated(topContainer = "pageSizePan")
    private JCheckBox fitPageBox = new JCheckBox();             // 适合页面大小
    /**
     * Kept like sizeAction so a later regListeners reuses the same instance instead of building a
     * new one.
     */
    private ActionListener statusAction;
    private ActionListener scaleAction;                         // 比例/自由
    // 控件声明等 END
    
    private ButtonGroup bg1 = new ButtonGroup();  // 不缩放/比例/页大小
    private ButtonGroup bg2 = new ButtonGroup();  // 相同/自由
    
    /**
     * Shared static singleton, read for the unit type in the constructor and again on every load
     * and save, so a unit change takes effect on the next load.
     */
    private static SystemParam param = SystemParam.getInstance();
    
    /**
     * 配置.
     */
    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // Keys repeat the field names of the annotated components, and topContainer values such as
        // "scalePan" are keys here too, so renaming a field means changing its key in both places.
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("notScaleRa", notScaleRa);
        map.put("scaleRa", scaleRa);
        map.put("scalePan", scalePan);
        map.put("sameRa", sameRa);
        map.put("freeRa", freeRa);
        map.put("scaleLab", scaleLab);
        map.put("scale", scale);
        map.put("perSymbol1", perSymbol1);
        map.put("perSymbol2", perSymbol2);
        map.put("perSymbol3", perSymbol3);
        map.put("xLab", xLab);
        map.put("yLab", yLab);
        map.put("scaleX", scaleX);
        map.put("scaleY", scaleY);
        map.put("pageSizeRa", pageSizeRa);
        map.put("pageSizePan", pageSizePan);
        map.put("pageSizeLab", pageSizeLab);
        map.put("pageSizeBox", pageSizeBox);
        map.put("widLab", widLab);
        map.put("heiLab", heiLab);
        map.put("width", width);
        map.put("height", height);
        map.put("mmLab1", mmLab1);
        map.put("mmLab2", mmLab2);
        map.put("fitPageBox", fitPageBox);
        return map;
    }
    
    /**
     * コンストラクタ.
     */
    public ScaleCtrl(Locale locale) {
        initialize(locale);
    }
    
    private void initialize(Locale locale) {
        // assemble comes from Control and runs before any border, group or layout work below.
        assemble(locale);
        // Empty titles give both sub-panels an outlined frame; no title text is set here.
        scalePan.setBorder(new TitledBorder(""));
        pageSizePan.setBorder(new TitledBorder(""));
        // The three zoom radios form one exclusive group. Same/free is a separate group, so its
        // choice survives switching the zoom mode.
        bg1.add(notScaleRa);
        bg1.add(scaleRa);
        bg1.add(pageSizeRa);
        bg2.add(sameRa);
        bg2.add(freeRa);
        
        // 默认缩放比例
        scale.setMaximumFractionDigits(1);
        // The field accepts 0.1 to 1000 percent and starts at 100, as set by the constructor.
        scale.setMin(0.1F);
        scale.setTooltipEnable(true);
        // 默认X缩放比例
        scaleX.setMaximumFractionDigits(1);
        // 默认Y缩放比例
        scaleY.setMaximumFractionDigits(1);
        // 默认页面宽度
        width.setMaximumFractionDigits(3);
        // 默认页面高度
        height.setMaximumFractionDigits(3);
        // This runs after the defaults above and overrides them: unit type 1 gets 5 fraction
        // digits on all five fields. It matches the parseToDisplayData4 branch in
        // setParamDataToUI.
        if (param.getUnitType() == 1){
            scale.setMaximumFractionDigits(5);
            scaleX.setMaximumFractionDigits(5);
            scaleY.setMaximumFractionDigits(5);
            width.setMaximumFractionDigits(5);
            height.setMaximumFractionDigits(5);
        }
        
        scale.setColumns(5); // 输入框5列
        scaleX.setColumns(5); // 输入框5列
        scaleY.setColumns(5); // 输入框5列
        scaleX.setTooltipEnable(true);
        scaleY.setTooltipEnable(true);
        scalePan.setLayout(new GridBagLayout());
        // Column 0 holds the two radios and scaleLab. scaleLab's 120-pixel left inset makes that
        // column wide, so the scale field in row 1 sits to the right of the radio text.
        scalePan.add(sameRa, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        scalePan.add(scaleLab, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 120, 5, 5), 0, 0));
        scalePan.add(scale, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        scalePan.add(perSymbol1, new GridBagConstraints(2, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        scalePan.add(freeRa, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        // Rows 2 and 3 reuse columns 1 to 3 but hold different widgets, so negative left insets
        // pull each one left into the neighbouring column: xLab by 16 pixels, scaleX by 68 and the
        // percent label by 15.
        scalePan.add(xLab, new GridBagConstraints(1, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -16, 5, 5), 0, 0));
        scalePan.add(scaleX, new GridBagConstraints(2, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -68, 5, 5), 0, 0));
        scalePan.add(perSymbol2, new GridBagConstraints(3, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -15, 5, 5), 0, 0));
        scalePan.add(yLab, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -16, 5, 5), 0, 0));
        scalePan.add(scaleY, new GridBagConstraints(2, 3, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -68, 5, 5), 0, 0));
        scalePan.add(perSymbol3, new GridBagConstraints(3, 3, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -15, 5, 5), 0, 0));
        // The glue has weightx 1 and absorbs spare width, so the fields keep their preferred size
        // on the left.
        scalePan.add(Box.createGlue(), 
                new GridBagConstraints(3, 1, 1, 1, 1, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
        width.setColumns(5);  // 输入框5列
        height.setColumns(5); // 输入框5列
        pageSizePan.setLayout(new GridBagLayout());
        // Labels sit right-aligned in column 0, the combo and size fields fill column 1, unit
        // labels are in column 2, and the glue in column 3 takes the spare width.
        pageSizePan.add(pageSizeLab, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pageSizePan.add(pageSizeBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        pageSizePan.add(widLab, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        pageSizePan.add(width, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageSizePan.add(mmLab1, new GridBagConstraints(2, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pageSizePan.add(Box.createGlue(), 
                new GridBagConstraints(3, 1, 1, 1, 1, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageSizePan.add(heiLab, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        pageSizePan.add(height, new GridBagConstraints(1, 2, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        pageSizePan.add(mmLab2, new GridBagConstraints(2, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // fitPageBox spans the first three columns so its text is not squeezed into the label
        // column.
        pageSizePan.add(fitPageBox, new GridBagConstraints(0, 3, 3, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        // Each radio sits in column 0 with its sub-panel beside it in column 1. notScaleRa has no
        // panel, so it spans both columns.
        setLayout(new GridBagLayout());
        add(notScaleRa, new GridBagConstraints(0, 0, 2, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        add(scaleRa, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        add(scalePan, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        add(pageSizeRa, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        add(pageSizePan, new GridBagConstraints(1, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        // The bottom glue has weighty 1 and takes spare height, keeping the content at the top.
        add(Box.createGlue(), 
                new GridBagConstraints(0, 3, 2, 1, 1, 1, 
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
    }
    
    /**
     * 从UI到参数保存类.
     * @param paramData 将值保存入paramData
     */
    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // paramData must be a PDFToolsParamData, or the cast throws ClassCastException.
        PDFToolsParamData pd = (PDFToolsParamData) paramData;
        // 缩放模式
        String value = getZoomMode();
        // No zoom radio selected means the empty string from getZoomMode is stored.
        pd.fz_zoomMode = value;
        
        // 设定比例
        if (sameRa.isSelected()) {
            // If neither same nor free is selected, fz_scaleMode keeps its previous value.
            pd.fz_scaleMode = "Same";
        } else if (freeRa.isSelected()) {
            pd.fz_scaleMode = "Free";
        }
        
        // 缩放比例
        String scaleStr = scale.getText();
        // All three scale texts are read regardless of mode, so a disabled field's text is still
        // saved.
        String scaleXStr = scaleX.getText();
        String scaleYStr = scaleY.getText();
        // In es_ES the fields show a comma as the decimal separator, but Float.valueOf accepts
        // only '.', so commas become dots first. For example, "12,5" becomes "12.5".
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            if (scaleStr.indexOf(",") != -1) {
                scaleStr = scaleStr.replace(",", ".");
            }
            if (scaleXStr.indexOf(",") != -1) {
                scaleXStr = scaleXStr.replace(",", ".");
            }
            if (scaleYStr.indexOf(",") != -1) {
                scaleYStr = scaleYStr.replace(",", ".");
            }
        }
        // Float.valueOf(...).toString() normalises the text, for example "100" to "100.0". Empty
        // or non-numeric text throws NumberFormatException.
        pd.fz_scale = Float.valueOf(scaleStr).toString();
        pd.fz_scaleX = Float.valueOf(scaleXStr).toString();
        pd.fz_scaleY = Float.valueOf(scaleYStr).toString();
        // 页面规格
        pd.fz_pageSize = pageSizeBox.getSelectedItem().toString();
        // 自定义页面宽高
        int unitType = param.getUnitType();
        // Width and height get no comma replacement. They are passed as typed to
        // Unit.parseToSaveData together with the unit type.
        pd.fz_width = Unit.parseToSaveData(unitType, width.getText());
        pd.fz_height = Unit.parseToSaveData(unitType, height.getText());
        // 适合页面大小
        pd.fz_fitPage = fitPageBox.isSelected() ? "true" : "false";
    }
    
    /**
     * 从参数保存类到UI.
     * @param paramData 将paramData保存到UI
     */
    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Both casts require the concrete PDF tool types; any other implementation throws
        // ClassCastException.
        PDFToolsParamData pd  = (PDFToolsParamData) paramData;
        PDFToolsProperties prop = (PDFToolsProperties) properties;
        // fz_zoomMode, fz_scaleMode and fz_fitPage must all be non-null, since each is used as an
        // equals receiver.
        setZoomMode(pd.fz_zoomMode);
        
        // This must run after setZoomMode. setScaleStatus there read the same/free radios before
        // they were set from pd, so these branches correct the enable state for the stored choice.
        // They only enable fields in "Scale" mode.
        if (pd.fz_scaleMode.equals("Same")) {
            sameRa.setSelected(true);
            if (pd.fz_zoomMode.equals("Scale")) {
                scale.setEnabled(true);
            }
            scaleX.setEnabled(false);
            scaleY.setEnabled(false);
        } else if (pd.fz_scaleMode.equals("Free")) {
            freeRa.setSelected(true);
            scale.setEnabled(false);
            if (pd.fz_zoomMode.equals("Scale")) {
                scaleX.setEnabled(true);
                scaleY.setEnabled(true);
            }
        }
        
        // 缩放比例
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            // The replacement writes back into pd itself, so in es_ES the pd fields hold the comma
            // form after loading, for example "12.5" becomes "12,5". getParamDataFromUI later
            // stores them with dots again.
            if (pd.fz_scale.indexOf(".") != -1) {
                pd.fz_scale = pd.fz_scale.replace(".", ",");
            }
            if (pd.fz_scaleX.indexOf(".") != -1) {
                pd.fz_scaleX = pd.fz_scaleX.replace(".", ",");
            }
            if (pd.fz_scaleY.indexOf(".") != -1) {
                pd.fz_scaleY = pd.fz_scaleY.replace(".", ",");
            }
        
        }
        scale.setText(pd.fz_scale);
        scaleX.setText(pd.fz_scaleX);
        scaleY.setText(pd.fz_scaleY);
        // 页面规格
        if (pageSizeBox.getItemCount() > 0) {
            // Skipped on first load, when the initial combo is still empty.
            pageSizeBox.removeAllItems();
        }
        // A fresh model is built from the properties' media list on every load, so the list can
        // change between loads.
        pageSizeBox.setModel(new MediaComboBoxModel(prop.getMediaList()));
        // A null page size keeps whatever selection the new model starts with.
        if (pd.fz_pageSize != null) {
            pageSizeBox.setSelectedItem(pd.fz_pageSize);
        }
        
        int unitType = param.getUnitType();
        // Unit type 1 uses its own formatter; other units show 2 decimals.
        if (unitType == 1) {
            // 默认页面宽度
            width.setText(Unit.parseToDisplayData4(unitType, pd.fz_width));
            // 默认页面高度
            height.setText(Unit.parseToDisplayData4(unitType, pd.fz_height));
        } else {
            // 默认页面宽度
            width.setText(Unit.parseToDisplayData(unitType, pd.fz_width, 2));
            // 默认页面高度
            height.setText(Unit.parseToDisplayData(unitType, pd.fz_height, 2));
        }
        
        // 获取页面规格对象
        MediaDimension media = ((MediaComboBoxModel) pageSizeBox.getModel()).getSelectedMedia();
        // With no selected media, width and height keep the text loaded from pd and the enable
        // state from setZoomMode. In page mode the size fields are editable for custom media or
        // when the stored page size is "Custom".
        if (media != null) {
            // In "Page" mode with a non-custom media and a stored page size other than "Custom", b
            // is false and the name test fails, so both fields are disabled and then show the
            // media's own size.
            boolean b = media.isCustomMedia();
            // 非按页缩放时置灰
            if ("Page".equals(pd.fz_zoomMode)) {
                // This enable rule uses isCustomMedia and the "Custom" name, not index 5 as
                // setPageStatus does, so the two can disagree.
                width.setEnabled(b || "Custom".equals(pd.fz_pageSize));
                height.setEnabled(b || "Custom".equals(pd.fz_pageSize));
            } else {
                width.setEnabled(false);
                height.setEnabled(false);
            }
            // 非自定义尺寸显示页面规格默认长宽值
            if (!b) {
                // parseToDisplayData2 with 2 decimals is used here even for unit type 1, replacing
                // the parseToDisplayData4 text set above.
                width.setText(Unit.parseToDisplayData2(unitType, media.getWidth(), 2));
                height.setText(Unit.parseToDisplayData2(unitType, media.getHeight(), 2));
            }
        }
        
        // Both unit labels take the locale's unit label from Unit, so they need not read
        // millimetres.
        mmLab1.setText(Unit.getLocaleUnitLabel());
        mmLab2.setText(Unit.getLocaleUnitLabel());
        // 适合页面大小
        fitPageBox.setSelected(pd.fz_fitPage.equals("true"));
    }
    
    /**
     * 注册监听.
     */
    @Override
    @ImplementsInterface
    public void regListeners() {
        // 页面规格
        if (sizeAction == null) sizeAction = new ActionListener(){
            // Runs on every combo action, including each user selection, and refreshes the enable
            // state and dimensions.
            @Override
            public void actionPerformed(ActionEvent evt) {
                pageSizeChange();
            }
        };
        // Calling regListeners twice without removeListeners in between adds the same listener
        // twice, and pageSizeChange then runs twice per selection.
        pageSizeBox.addActionListener(sizeAction);
        
        // 状态切换
        if (statusAction == null) statusAction = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Both groups are recomputed from the current radio state, so one listener serves
                // all three zoom radios.
                setScaleStatus(scaleRa.isSelected());
                setPageStatus(pageSizeRa.isSelected());
            }
        };
        notScaleRa.addActionListener(statusAction);
        scaleRa.addActionListener(statusAction);
        pageSizeRa.addActionListener(statusAction);
        
        // 比例/自由
        if (scaleAction == null) scaleAction = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Needs no zoom-mode check: setScaleStatus disables sameRa and freeRa outside
                // scale mode, so user clicks arrive only while scale mode is on.
                scale.setEnabled(sameRa.isSelected());
                scaleX.setEnabled(freeRa.isSelected());
                scaleY.setEnabled(freeRa.isSelected());
            }
        };
        sameRa.addActionListener(scaleAction);
        freeRa.addActionListener(scaleAction);

        // 数字输入框键盘响应
        class customFloatFieldKeyListener implements KeyListener{

			/**
			 * Defined locally so it can reach the enclosing fields; each field gets its own
			 * instance below.
			 */
			@Override
			public void keyPressed(KeyEvent e) {}

			@Override
			public void keyTyped(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {
				// Works on key release, when the field text already includes the typed or deleted
				// character.
				customFloatField_Action(e);			
			}
        	
        	/**
        	 * Runs after each key release. Blank text, or text whose trimmed form starts with
        	 * "00", is replaced by "0" and selected, so the next digit overwrites it. For example,
        	 * "" becomes "0" and "005" becomes "0", while "0.5" is left alone.
        	 */
        	private void customFloatField_Action(KeyEvent e){
        		// The cast holds because this listener is only added to the five FloatField
        		// instances.
        		FloatField customFloatField = (FloatField)e.getSource();
        		String str = customFloatField.getText();
        		// The "00" test uses the trimmed text, so " 007" also becomes "0", while a single
        		// "0" or "0.5" is left alone.
        		if((str == null) || "".equals(str.trim()) || (str.trim().indexOf("00") == 0)){
        			customFloatField.setText("0");
        			customFloatField.selectAll();
        		}
        	}
        }
        // Key listeners are added on every regListeners call, so repeated registration stacks them
        // unless removeListeners runs in between.
        scale.addKeyListener(new customFloatFieldKeyListener());
		scaleX.addKeyListener(new customFloatFieldKeyListener());
		scaleY.addKeyListener(new customFloatFieldKeyListener());
		width.addKeyListener(new customFloatFieldKeyListener());
		height.addKeyListener(new customFloatFieldKeyListener());
    }
    
    /**
     * 释放监听器.
     */
    @Override
    @ImplementsInterface
    public void removeListeners() {
        // Only sizeAction is removed by reference. The radio and text listeners are handed to
        // UIUtil helpers as arrays of components.
        pageSizeBox.removeActionListener(sizeAction);
        UIUtil.removeAllActionListeners(new JRadioButton[] { notScaleRa, scaleRa, pageSizeRa });
        UIUtil.removeAllActionListeners(new JRadioButton[] { sameRa, freeRa });
        UIUtil.removeAllKeyListeners(new JTextField[] { scale, scale, scaleX, scaleY, width, height });
    }
    
    /**
     * mode must be non-null. Values other than "Not", "Scale" and "Page" leave the radios and
     * enable states untouched.
     */
    private void setZoomMode(String mode) {
        if (mode.equals("Not")) {
            notScaleRa.setSelected(true);
            // setSelected fires no ActionEvent, so statusAction does not run here; the status
            // calls do its work directly.
            setScaleStatus(false);
            setPageStatus(false);
        } else if (mode.equals("Scale")) {
            scaleRa.setSelected(true);
            setScaleStatus(true);
            setPageStatus(false);
        } else if (mode.equals("Page")) {
            pageSizeRa.setSelected(true);
            setScaleStatus(false);
            setPageStatus(true);
        }
    }
    
    /**
     * Returns "" when no zoom radio is selected, and that empty string is what gets stored.
     */
    private String getZoomMode() {
        // Starts as "" so the result is never null, even with no radio selected.
        String value = "";
        if (notScaleRa.isSelected()) {
            value = "Not";
        } else if (scaleRa.isSelected()) {
            value = "Scale";
        } else if (pageSizeRa.isSelected()) {
            value = "Page";
        }
        return value;
    }
    
    /**
     * Each scale field is enabled only when scale mode is on and its own same/free radio is
     * selected.
     */
    private void setScaleStatus(boolean b) {
        // For example, with b true and freeRa selected, scale is disabled and scaleX and scaleY
        // are enabled. With b false, all three fields and both radios are disabled.
        sameRa.setEnabled(b);
        freeRa.setEnabled(b);
        scale.setEnabled(b && sameRa.isSelected());
        scaleX.setEnabled(b && freeRa.isSelected());
        scaleY.setEnabled(b && freeRa.isSelected());
    }
    
    /**
     * Width and height become editable only in page mode with combo index 5 selected. This check
     * is by position, not by isCustomMedia.
     */
    private void setPageStatus(boolean b) {
        // With an empty combo getSelectedIndex returns -1, so custom is false and width and height
        // stay disabled.
        boolean custom = (pageSizeBox.getSelectedIndex() == 5);
        pageSizeBox.setEnabled(b);
        width.setEnabled(b && custom);
        height.setEnabled(b && custom);
        fitPageBox.setEnabled(b);
    }
    
    /**
     * Called on combo selection changes. Enablement here follows isCustomMedia alone. Non-custom
     * media overwrite width and height with the media dimensions at 2 decimals in the current
     * unit.
     */
    private void pageSizeChange() {
        // A null selected media leaves the fields and their enable states as they were.
        MediaDimension media = ((MediaComboBoxModel) pageSizeBox.getModel()).getSelectedMedia();
        if (media != null) {
            // Unlike setPageStatus, this ignores the zoom mode, so choosing a custom media enables
            // width and height at once.
            boolean b = media.isCustomMedia();
            width.setEnabled(b);
            width.setToolTipText("0.36~9999.0mm");
            height.setEnabled(b);
            height.setToolTipText("0.36~9999.0mm");
            if (!b) {
                width.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getWidth(), 2));
                height.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getHeight(), 2));
            }
        }
    }

	public static void main(String[] args) {

	}

	// 参数check
    public boolean checkParam() {
    	// Only the first failing field in the order scale, scaleX, scaleY, width, height produces
    	// a message. All five are checked whatever the zoom mode, including fields that are
    	// currently disabled.
    	String message = "";
    	if (!scale.doValidate()){	    	
	    	// %1 becomes the minimum and %2 the maximum cut to an int. For scale that gives "0.1"
	    	// and "1000".
	    	message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
	        message = message.replaceFirst("%1", String.valueOf(scale.getMin()));
	        message = message.replaceFirst("%2", String.valueOf((int)scale.getMax()));		    	
    	} else if (!scaleX.doValidate()){
	    	message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
	        message = message.replaceFirst("%1", String.valueOf(scaleX.getMin()));
	        message = message.replaceFirst("%2", String.valueOf((int)scaleX.getMax()));		    		
    	} else if (!scaleY.doValidate()){
	    	message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
	        message = message.replaceFirst("%1", String.valueOf(scaleY.getMin()));
	        message = message.replaceFirst("%2", String.valueOf((int)scaleY.getMax()));		    		
    	} else if (!width.doValidate()){
        	// With width's bounds the placeholders become "0.36" and "9999".
        	message = param.getString("jtp.scale.invalidPageSize", "The page size is invalid!");
            message = message.replaceFirst("%1", String.valueOf(width.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int)width.getMax()));
    	} else if (!height.doValidate()){
        	message = param.getString("jtp.scale.invalidPageSize", "The page size is invalid!");
            message = message.replaceFirst("%1", String.valueOf(height.getMin()));
            message = message.replaceFirst("%2", String.valueOf((int)height.getMax()));
    	}
    	// An empty message means every field passed validation.
    	if ("".equals(message)) {
    		return true;
    	}
    	// The dialog is modal with no parent component, so false is returned only after the user
    	// closes it.
    	JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
    	return false;
    }
}
