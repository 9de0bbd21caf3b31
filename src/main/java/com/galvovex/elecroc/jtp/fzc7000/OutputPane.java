/*
 * Builds a Swing panel of print settings whose controls are produced by BasicSetFactory and
 * GraphicsFactory from numeric ids and then fetched by name from the shared C7000FactoryManager,
 * so each group's creatComp call has to run before that group's getComponent lookups. jbInit
 * arranges a paper group, an offset group, a copy and output group and a split/range group on an
 * absolute XYLayout whose coordinates depend on the display language, then calls addAction. The
 * listeners enable the paper attribute controls only for the first tray entry, and they keep the
 * duplex, print order and staple combos out of conflicting combinations by warning and restoring
 * the last accepted index. isParameterValid, reached through checkParam, checks seven numeric
 * inputs and sends focus to any that will not yield it.
 */
package com.galvovex.elecroc.jtp.fzc7000;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.ParamShowList;
import com.galvovex.elecroc.jtp.factory.combincomponets.EditParamButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class OutputPane extends JPanel{
    private static final long serialVersionUID = 6290990635283814756L;
    /**
     * Both fields are filled by the same SystemParam.getInstance() call. The code uses param for
     * resource strings and the language, and systemParam for unit types and printer limits.
     */
    private SystemParam param = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    private ParamCombo paperSizeCombo;
    private FloatField widthField;
    private FloatField heightField;
    private ParamCombo inPaperCombo;
    private JPanel inxPane;
    private ParamCombo paperWeightCombo;
    private ParamCombo paperMediumTypeCombo;
    private JCheckBox coloredPaperCombo;
    private JCheckBox punchedPaperCombo;
    private JIntSpinner amountSpinner;
    private FloatField horField;
    private FloatField verField;
    private FloatField verField1;
    private FloatField horField1;
    private ParamCombo stapleCombo;
    public ParamCombo doubleCombo;
    private ParamCombo printOrderCombo;
    private IntField splitField;
    private IntField from;
    private IntField to;
    
    /**
     * All building and listener wiring happens in the constructor, so the manager must be able to
     * create and return every component named in jbInit by the time this runs.
     */
    public OutputPane(C7000FactoryManager factoryManager) {
        jbInit(factoryManager);
    }
    
    private void jbInit(C7000FactoryManager factoryManager) {
        Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        XYLayout xyLayout = new XYLayout();
        this.setLayout(xyLayout);
        
        // Both factories are built over the same manager, and the getComponent lookups below read
        // from that manager too. That is why each creatComp call comes first and the casts to
        // JLabel, ParamCombo, FloatField and the other types follow it.
        BasicSetFactory factory = new BasicSetFactory(factoryManager);
        GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
        
        // ------------输入纸------------//
        factory.creatComp(101, false); // 纸张
        // The label and combo fetched here belong to the component group that the creatComp(101)
        // call just above asked the factory to build.
        JLabel paperSizeLabel = (JLabel) factoryManager
                .getComponent("BASIC_PaperSizeLabel");
        paperSizeCombo = (ParamCombo) factoryManager
                .getComponent("BASIC_PaperSize");
        // 注册自定义纸张名称编辑框按钮
        EditParamButton paperSizeButton = new EditParamButton(factoryManager, 2, null);
        // The edit button is tied to paperSizeCombo and is placed next to it in paperPane,
        // spanning rows 0 to 1.
        paperSizeButton.setParamCombo(paperSizeCombo);
        
        // Limits are stored in millimetres under the "printer" section, with fallbacks of 1 and
        // 1000. Unit.mmToDisplayValue converts them using the current unit type, so the bounds
        // match the units the field displays.
        widthField = (FloatField) factoryManager.getComponent("BASIC_PaperWidth");
        widthField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "pageWidthMin", "1")));
        widthField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "pageWidthMax", "1000")));
        // The height bounds follow the same conversion as the width bounds, with fallbacks of 1
        // and 1200 mm, which allows a longer sheet than the width maximum.
        heightField = (FloatField) factoryManager.getComponent("BASIC_PaperHeight");
        heightField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "pageHeightMin", "1")));
        heightField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "pageHeightMax", "1200")));
        
        JLabel widthLabel = (JLabel) factoryManager.getComponent("BASIC_PaperWidthLabel");
        JLabel heightLabel = (JLabel) factoryManager.getComponent("BASIC_PaperHeightLabel");
        
        JLabel widthUnitLabel = (JLabel) factoryManager.getComponent("BASIC_PaperWidthUnitLabel");
        JLabel heightUnitLabel = (JLabel) factoryManager.getComponent("BASIC_PaperHeightUnitLabel");
        
        JPanel paperSizeWidthAndHeightPanel = new JPanel();
        // The first array sizes the columns and the second sizes the rows. The constraint strings
        // below only use odd indices (1, 3, 5, 7, 9, 11 across, 1 down), so the fixed-width even
        // entries only separate label, field and unit label.
        double[][] paperSizeWidthAndHeightSize = { //
        { 10, -2, 10, -1, 3, -2, 20
        , -2, 10, -1, 3, -2, 5 }, //
        { -1, 20, -1 } };
        paperSizeWidthAndHeightPanel.setLayout(new TableLayout(paperSizeWidthAndHeightSize));
        paperSizeWidthAndHeightPanel.add(widthLabel, "1,1,l,f");
        paperSizeWidthAndHeightPanel.add(widthField, "3,1,f,f");
        paperSizeWidthAndHeightPanel.add(widthUnitLabel, "5,1,l,f");
        paperSizeWidthAndHeightPanel.add(heightLabel, "7,1,l,f");
        paperSizeWidthAndHeightPanel.add(heightField, "9,1,f,f");
        paperSizeWidthAndHeightPanel.add(heightUnitLabel, "11,1,l,f");

        factory.creatComp(137, false); // 适应其它纸张
        ParamShowList.getInstance().removeListener("BASIC_FitPaperSize"); // 去除监听
        factory.creatComp(136, false);
        JLabel printSizeLabel = (JLabel) factoryManager.getComponent("BASIC_PrintSizeLabel");
        ParamCombo printSizeCombo = (ParamCombo) factoryManager.getComponent("BASIC_PrintSize");
        
        factory.creatComp(103, false); // 纸盒
        JLabel inPaperLabel = (JLabel) factoryManager.getComponent("BASIC_InPaperLabel");
        inPaperCombo = (ParamCombo) factoryManager.getComponent("BASIC_InPaper");
        
        // These four creatComp calls return whole wrapper panels that go straight into
        // paperBottomPane. Their inner controls are fetched again by name below so the tray
        // listener can enable or disable them.
        JPanel paperWeightPane = (JPanel) factory.creatComp(129,false); // 纸张磅数
        JPanel paperMediumTypePane = (JPanel) factory.creatComp(122, false);
        JPanel coloredPaperPane = (JPanel) factory.creatComp(124, false);
        JPanel punchedPaperPane = (JPanel) factory.creatComp(125, false);
        
        // These four fields are the only controls the inPaperCombo listener in addAction toggles.
        paperWeightCombo = (ParamCombo) factoryManager.getComponent("BASIC_PaperWeight");
        paperMediumTypeCombo = (ParamCombo) factoryManager.getComponent("BASIC_PaperMediumType");
        coloredPaperCombo = (JCheckBox) factoryManager.getComponent("BASIC_ColoredPaper");
        punchedPaperCombo = (JCheckBox) factoryManager.getComponent("BASIC_PunchedPaper");
        
        JPanel paperBottomPane = new JPanel();
        double[][] paperBottomSize = { //
        { 0, -1, 5, -2, 0 }, //
        { 0, 25, 8, 25, 0 } };
        paperBottomPane.setLayout(new TableLayout(paperBottomSize));
        paperBottomPane.add(paperWeightPane, "1,1,f,f");
        paperBottomPane.add(paperMediumTypePane, "1,3,f,f");
        paperBottomPane.add(coloredPaperPane, "3,1,f,f");
        paperBottomPane.add(punchedPaperPane, "3,3,f,f");
        
        //纸张面板 
        JPanel paperPane = new JPanel();
        paperPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("indigo.basic.paperTitle")));
        // Content sits in rows 1, 3, 5, 7 and 9, which hold size, custom width/height, print size,
        // tray and the bottom attribute block. The last row takes up the remaining height.
        double[][] paperSize = { //
        { 10, -2, 10, -1, 0,
                -2, 5 }, //
                { 5, 24, 8, 20, 8, 20, 8,
                    20, 15, -2, 8, -1 } };
        paperPane.setLayout(new TableLayout(paperSize));
        paperPane.add(paperSizeLabel, "1,1,l,f");
        paperPane.add(paperSizeCombo, "3,1,f,f");
        // The "5,0,5,1" form spans column 5 from row 0 to row 1, so the button can use the top
        // margin row as well as the paper size row.
        paperPane.add(paperSizeButton, "5,0,5,1,l,f");
        paperPane.add(paperSizeWidthAndHeightPanel, "1,3,5,3,l,f");
        paperPane.add(printSizeLabel, "1,5,l,f");
        paperPane.add(printSizeCombo, "3,5,f,f");
        paperPane.add(inPaperLabel, "1,7,l,f");
        paperPane.add(inPaperCombo, "3,7,f,f");
        paperPane.add(paperBottomPane, "1,9,5,9,l,f");
        
        // 错位套印
        JPanel outPutPane = (JPanel) graphicFactory.creatComp(404, false);
        // All four offset fields share one range, read from offsetMin and offsetMax with fallbacks
        // of -500 and 500 mm and converted to display units in the same way as the paper size.
        // Changing one key therefore changes all four.
        horField = (FloatField) factoryManager
                .getComponent("IMAGE_InverseHorizontal"); // 水平
        horField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMin", "-500")));
        horField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMax", "500")));
        verField = (FloatField) factoryManager
                .getComponent("IMAGE_InverseVertical");
        verField.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMin", "-500")));
        verField.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMax", "500")));
        verField1 = (FloatField) factoryManager
                .getComponent("IMAGE_ObverseVertical");
        verField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMin", "-500")));
        verField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMax", "500")));
        horField1 = (FloatField) factoryManager
                .getComponent("IMAGE_ObverseHorizontal");
        horField1.setMin(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMin", "-500")));
        horField1.setMax(Unit.mmToDisplayValue(systemParam.getUnitType(), 
                systemParam.getInt("printer", "offsetMax", "500")));
        // 错位套印
        JPanel offsetModePane = new JPanel(xyLayout);
        offsetModePane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("graphic.outPutBorderTitle")));
        // The offset component from graphicFactory is placed in a fixed 320 by 180 box at the
        // top-left of its titled panel.
        offsetModePane.add(outPutPane, new XYConstraints(0, 0, 320, 180));
        
        // ------------输出纸------------//
        JPanel copyAmountPane = (JPanel) factory.creatComp(102, false);
        amountSpinner = (JIntSpinner) factoryManager
                .getComponent("BASIC_CopyAmount");
        // The copy count is a plain count and is not passed through Unit conversion. Its bounds
        // come straight from amountMin and amountMax, with fallbacks of 1 and 9999.
        amountSpinner.setMin(systemParam.getInt("printer", "amountMin", "1"));
        amountSpinner.setMax(systemParam.getInt("printer", "amountMax", "9999"));
        amountSpinner.setOpaque(true);
        
        JPanel collatePane = (JPanel) factory.creatComp(106, false);
        JPanel offsetPane = (JPanel) factory.creatComp(112, false);

        JPanel copyPane = new JPanel();
        double[][] copySize = { //
        { 0, -2, 5, -2, 0,
                -2 }, //
                { 0, -2, 5, -2, -1 } };
        copyPane.setLayout(new TableLayout(copySize));
        // The copy amount panel spans columns 1 to 3, so it sits above the collate and offset
        // panels, which share row 3.
        copyPane.add(copyAmountPane, "1,1,3,1,f,f");
        copyPane.add(collatePane, "1,3,l,f");
        copyPane.add(offsetPane, "3,3,l,f");

        // The out-tray, name-policy, staple, duplex, print-order and fold groups all follow the
        // same pattern: create by id, then fetch the label and combo by name. Only the staple,
        // duplex and print-order combos are kept in fields, because the listeners need them.
        factory.creatComp(104, false);
        JLabel outPaperLabel = (JLabel) factoryManager.getComponent("BASIC_OutPaperLabel");
        ParamCombo outPaperCombo = (ParamCombo) factoryManager.getComponent("BASIC_OutPaper");

        factory.creatComp(134, false);
        JLabel namePolicyLabel = (JLabel) factoryManager.getComponent("BASIC_NamePolicyLabel");
        ParamCombo namePolicyCombo = (ParamCombo) factoryManager.getComponent("BASIC_NamePolicy");
        
        factory.creatComp(110, false);
        JLabel stapleLabel = (JLabel) factoryManager.getComponent("BASIC_StapleLabel");
        stapleCombo = (ParamCombo) factoryManager
                .getComponent("BASIC_Staple");
        
        factory.creatComp(105, false);
        JLabel doubleLabel = (JLabel) factoryManager.getComponent("BASIC_DoubleFaceLabel");
        doubleCombo = (ParamCombo) factoryManager
                .getComponent("BASIC_DoubleFace");
        
        factory.creatComp(115, false);
        JLabel printOrderLabel = (JLabel) factoryManager.getComponent("BASIC_PrintOrderLabel");
        printOrderCombo = (ParamCombo) factoryManager
                .getComponent("BASIC_PrintOrder");
        
        factory.creatComp(117, false);
        JLabel foldTypeLabel = (JLabel) factoryManager.getComponent("BASIC_FoldTypeLabel");
        ParamCombo foldTypeCombo = (ParamCombo) factoryManager.getComponent("BASIC_FoldType");
        
        new JSeparator(JSeparator.VERTICAL);
        JPanel outPane = new JPanel();
        JPanel leftPane = new JPanel();
        double[][] leftSize = { //
        { 0, -2, 10, -1, 0 }, //
                { 0, -1, 5, 20, 5, 20, 0 } };
        leftPane.setLayout(new TableLayout(leftSize));
        // copyPane spans both columns of row 1, which takes the remaining height. The out-tray and
        // name-policy rows below it are fixed at 20 pixels.
        leftPane.add(copyPane, "1,1,3,1,f,f");
        leftPane.add(outPaperLabel, "1,3,l,f");
        leftPane.add(outPaperCombo, "3,3,f,f");
        leftPane.add(namePolicyLabel, "1,5,l,f");
        leftPane.add(namePolicyCombo, "3,5,f,f");
        
        JPanel rightPane = new JPanel();
        double[][] rightSize = { //
        { 24, -2, 10, -1, 0 }, //
                { -1, 20, -1, 20, -1, 20, -1, 20,
                    -1 } };
        rightPane.setLayout(new TableLayout(rightSize));
        
        rightPane.add(stapleLabel, "1,1,l,f");
        rightPane.add(stapleCombo, "3,1,f,f");
        rightPane.add(doubleLabel, "1,3,l,f");
        rightPane.add(doubleCombo, "3,3,f,f");
        rightPane.add(printOrderLabel, "1,5,l,f");
        rightPane.add(printOrderCombo, "3,5,f,f");
        rightPane.add(foldTypeLabel, "1,7,l,f");
        rightPane.add(foldTypeCombo, "3,7,f,f");
        

        // Column 3, 2 pixels wide with 5-pixel gaps on both sides, is the only separation between
        // leftPane in column 1 and rightPane in column 5.
        double size[][] = { { 10, -2, 5, 2, 5, -1, 5 }, //
        { 5, -1, 5 } };
        outPane.setLayout(new TableLayout(size));
        outPane.add(leftPane, "1,1,f,f");
        outPane.add(rightPane, "5,1,f,f");
        outPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("indigo.basic.outputTitle")));
        
        // 分割/续印
        inxPane = new JPanel();
        inxPane.setBorder(BorderFactory.createTitledBorder(etchedBorder, param
                .getResourceString("inx.submit")));
        factory.creatComp(142, false);
        JLabel splitLabel = (JLabel) factoryManager.getComponent("BASIC_SplitLabel");
        splitField = (IntField) factoryManager.getComponent("BASIC_SplitCount");
        JLabel fromLabel = (JLabel) factoryManager.getComponent("BASIC_RangeFromLabel");
        JLabel toLabel = (JLabel) factoryManager.getComponent("BASIC_RangeToLabel");
        from = (IntField) factoryManager.getComponent("BASIC_RangeFrom");
        to = (IntField) factoryManager.getComponent("BASIC_RangeTo");
        JRadioButton all = (JRadioButton) factoryManager.getComponent("BASIC_RangeAll");
        JRadioButton select = (JRadioButton) factoryManager.getComponent("BASIC_RangeCustom");
        
        
        inxPane.setLayout(new GridBagLayout());
        inxPane.add(splitLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
        		GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        inxPane.add(splitField, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
        		GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        JPanel submitPane = new JPanel(new GridBagLayout());
        submitPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("inx.range")));
        // Grouping the two radio buttons lets only one of "all" and "custom range" be selected at
        // a time.
        ButtonGroup bGroup = new ButtonGroup();
        bGroup.add(all);
        bGroup.add(select);
        // The custom radio button and its from and to fields sit on one horizontal row, separated
        // by 10-pixel struts, so the range inputs appear next to the option that uses them.
        JPanel pane2 = new JPanel();
        pane2.setLayout(new BoxLayout(pane2, BoxLayout.X_AXIS));
        pane2.add(select);
        pane2.add(Box.createHorizontalStrut(10));
        pane2.add(fromLabel);
        pane2.add(Box.createHorizontalStrut(10));
        pane2.add(from);
        pane2.add(Box.createHorizontalStrut(10));
        pane2.add(toLabel);
        pane2.add(Box.createHorizontalStrut(10));
        pane2.add(to);
        submitPane.add(all, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
        		GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        submitPane.add(pane2, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
        		GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        inxPane.add(submitPane, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.WEST,
        		GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

        // This is the only creatComp call here that passes true as its second argument. The panel
        // it returns is placed above the offset group in the right-hand column.
        JPanel pane = (JPanel) graphicFactory.creatComp(417, true);
        // Spanish gets wider columns. paperPane runs from x=10 to 410 and the right column starts
        // at 410. Any other language gives 10 + 330 = 340 for the right column, and outPane's
        // width is the sum of the two columns (810 or 660).
        String locale = param.getLanguage();
        if (locale.equals("es_ES")) {
            this.add(paperPane, new XYConstraints(10, 5, 400, 255));
            this.add(pane, new XYConstraints(410, 5, 410, 55));
            this.add(offsetModePane, new XYConstraints(410, 55, 410, 200));
            this.add(outPane, new XYConstraints(10, 255, 810, 150));
            this.add(inxPane, new XYConstraints(10, 410, 400, 132));
        } else {
            this.add(paperPane, new XYConstraints(10, 5, 330, 255));
            this.add(pane, new XYConstraints(340, 5, 330, 55));
            this.add(offsetModePane, new XYConstraints(340, 55, 330, 200));
            this.add(outPane, new XYConstraints(10, 255, 660, 150));
            this.add(inxPane, new XYConstraints(10, 410, 330, 132));
        }
        
        // Listeners are attached last, because they use inPaperCombo, doubleCombo, printOrderCombo
        // and stapleCombo, which are only assigned above.
        addAction(factoryManager);
    }
    
    /**
     * Each index holds the last selection of its combo that passed the conflict check, or the
     * selection it had when it gained focus. A rejected change is restored to this value.
     */
    private int doubleIndex = 0;
    private int printOrderIndex = 0;
    private int stapleIndex = 0;
    /**
     * These flags are true only while their combo has focus after initialisation. The item
     * listeners check only changes made while the user is on that combo.
     */
    private boolean doubleFocus = false;
    private boolean printOrderFocus = false;
    private boolean stapleFocus = false;
    private void addAction(final C7000FactoryManager factoryManager) {
        // The listener runs on every selection change, both deselect and select. It does not run
        // at construction, so it only takes effect once the tray selection changes.
        inPaperCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                int selIndex = inPaperCombo.getSelectedIndex();
                // Only index 0 enables weight, media type, colored and punched. Any other tray
                // index disables all four.
                boolean isAuto = selIndex == 0;
                paperWeightCombo.setEnabled(isAuto);
                paperMediumTypeCombo.setEnabled(isAuto);
                coloredPaperCombo.setEnabled(isAuto);
                punchedPaperCombo.setEnabled(isAuto);
            }
        });
        // Focus tracking for doubleCombo is skipped until factoryManager.isInitEnd() is true.
        // Focus moves during setup therefore neither set the flag nor overwrite doubleIndex.
        doubleCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    doubleFocus = true;
                    doubleIndex = doubleCombo.getSelectedIndex();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    doubleFocus = false;
                }
            }
        });
        // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
        // one. Reacting only to SELECTED runs the check once per change, on the new value.
        doubleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    if (factoryManager.isInitEnd() && doubleFocus) {
                        String duplex = doubleCombo.getSelectedValue();
                        String printOrder = printOrderCombo.getSelectedValue();
                        // If either combo has no selected value, the check stops here and
                        // doubleIndex is left as it was.
                        if (duplex == null || printOrder == null) {
                            return ;
                        }
                        // The duplex value must parse as an integer, or Integer.parseInt throws
                        // NumberFormatException out of the listener. For example, print order "1"
                        // with duplex "2" fails this test and shows the warning, while duplex "0"
                        // passes.
                        if (printOrder.equalsIgnoreCase("1") && Integer.parseInt(duplex) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this, param
                                    .getResourceString("c650.msg.duplexWithPrintOrder"), param
                                    .getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            // The stored index is restored after the modal warning is dismissed.
                            // Restoring it fires another item event, and if that event is checked
                            // again, the restored value is judged against the same print order.
                            doubleCombo.setSelectedIndex(doubleIndex);
                        } else {
                            // A passing change becomes the new fallback index for the next
                            // rejected change.
                            doubleIndex = doubleCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });
        // Print order uses the same focus capture as duplex, storing the index the combo had when
        // the user entered it.
        printOrderCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    printOrderFocus = true;
                    printOrderIndex = printOrderCombo.getSelectedIndex();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    printOrderFocus = false;
                }
            }
        });
        printOrderCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    if (factoryManager.isInitEnd() && printOrderFocus) {
                        String duplex = doubleCombo.getSelectedValue();
                        String printOrder = printOrderCombo.getSelectedValue();
                        String staple = stapleCombo.getSelectedValue();
                        // A null staple value ends the check before the duplex rule is tested as
                        // well, so with no staple selection, any print order change is accepted
                        // without a check.
                        if (duplex == null || printOrder == null || staple == null) {
                            return ;
                        }
                        // The duplex conflict is tested before the staple conflict. With print
                        // order "1", duplex "1" and staple "1", only the duplex warning appears,
                        // and the print order is restored once.
                        if (printOrder.equalsIgnoreCase("1") && Integer.parseInt(duplex) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this, param
                                    .getResourceString("c650.msg.duplexWithPrintOrder"), param
                                    .getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            printOrderCombo.setSelectedIndex(printOrderIndex);
                        }  else if (printOrder.equalsIgnoreCase("1") && Integer.parseInt(staple) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this, param
                                    .getResourceString("c650.msg.stapleWithPrintOrder"), param
                                    .getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            printOrderCombo.setSelectedIndex(printOrderIndex);
                        } else {
                            printOrderIndex = printOrderCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });
        // Staple focus tracking follows the same rule as duplex and print order, capturing
        // stapleIndex only after initialisation.
        stapleCombo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    stapleFocus = true;
                    stapleIndex = stapleCombo.getSelectedIndex();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (factoryManager.isInitEnd()) {
                    stapleFocus = false;
                }
            }
        });
        // Unlike the print order listener, this one reads only print order and staple. Duplex
        // plays no part in accepting or rejecting a staple change.
        stapleCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (ie.getStateChange() == ItemEvent.SELECTED) {
                    if (factoryManager.isInitEnd() && stapleFocus) {
                        String printOrder = printOrderCombo.getSelectedValue();
                        String staple = stapleCombo.getSelectedValue();
                        if (printOrder == null || staple == null) {
                            return ;
                        }
                        // Staple must parse as an integer. With print order "1", any staple value
                        // above 0 is rejected, while staple "0" is accepted and stored.
                        if (printOrder.equalsIgnoreCase("1") && Integer.parseInt(staple) > 0) {
                            JOptionPane.showConfirmDialog(OutputPane.this, param
                                    .getResourceString("c650.msg.stapleWithPrintOrder"), param
                                    .getResourceString("message.warn"), JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                            stapleCombo.setSelectedIndex(stapleIndex);
                        } else {
                            stapleIndex = stapleCombo.getSelectedIndex();
                        }
                    }
                }
            }
        });
    }
    
	public static void main(String[] args) {
	}
    
    /**
     * Returns exactly what isParameterValid returns, including its side effect of moving focus to
     * invalid fields.
     */
    public boolean checkParam(){
        if (isParameterValid())
            return true;
        else
            return false;
    }
    public boolean isParameterValid() {
        // Each field that will not yield focus gets a focus request, in this order: amount, the
        // four offsets, width, height. With several invalid fields, the later requests follow the
        // earlier ones.
        if (!amountSpinner.isShouldYieldFocus()) {
            amountSpinner.requestFocus();
        }
        if (!horField.isShouldYieldFocus()) {
            horField.requestFocus();
        }
        if (!verField.isShouldYieldFocus()) {
            verField.requestFocus();
        }
        if (!verField1.isShouldYieldFocus()) {
            verField1.requestFocus();
        }
        if (!horField1.isShouldYieldFocus()) {
            horField1.requestFocus();
        }
        if (!widthField.isShouldYieldFocus()) {
            widthField.requestFocus();
        }
        if (!heightField.isShouldYieldFocus()) {
            heightField.requestFocus();
        }
        // The method returns true only when all seven inputs yield focus. Each one is asked again
        // here, so the result reflects their state after the focus requests above.
        if (amountSpinner.isShouldYieldFocus() && horField.isShouldYieldFocus()
                && verField.isShouldYieldFocus() && verField1.isShouldYieldFocus()
                && horField1.isShouldYieldFocus() && widthField.isShouldYieldFocus()
                && heightField.isShouldYieldFocus()) {
            return true;
        } else {
            return false;
        }
    }
}
