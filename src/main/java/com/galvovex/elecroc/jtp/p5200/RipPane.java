/*
 * Builds the RIP settings panel of the P5200 parameter view: the color, zoom and rotate, and
 * advanced sections, each filled with widgets that the graphics and RIP factories create and that
 * are then fetched from the factory manager by name. The dot shape combo is rebuilt from a
 * per-locale limit INI file whenever the bit-width radio buttons change, and the choice made under
 * each bit mode is remembered so that switching back can restore it. The glyph-thickness and
 * minimum line-width spinners follow their check boxes, and when enabled they take their starting
 * values from the INI text held in the attached params data. setP5200Data must be called before
 * either check box is toggled.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

/**
 * RIP页面
 */
public class RipPane extends JPanel {
    private static final long serialVersionUID = -4746985217029928557L;

    /**
     * param and systemParam both hold SystemParam.getInstance(); param supplies border titles and
     * systemParam supplies printer zoom limits and the language code.
     */
    private SystemParam param = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();

    private JtpParamView parent;
    private JPanel colorPane;
    /**
     * Assigned twice in jbInit; it ends up referring to roteAndZoomPane, which is the pane
     * setEnabled walks.
     */
    private JPanel rotePane;
    private JPanel advancedPane;

    private JRadioButton oneBitCheck;
    private JRadioButton twoBitCheck;
    private ParamCombo dotShapeCombo;
    private ParamCombo colorListCombo;

    private JCheckBox overLineCheck;
    private JCheckBox lineWidthCheck;
    private JCheckBox thickFontCheck;
    private JSpinner glyphThickSpinner;
    private JCheckBox lineAdjustCheck;
    private JIntSpinner minDevLineWidthSpinner;

    private P5200FactoryManager factoryManager;
    /**
     * Stays null until setP5200Data is called, and is read only when the thick-font or line-adjust
     * check box is toggled.
     */
    private P5200ParamsData p5200Data;
    /**
     * Holds the locale-specific limit file; its DotShape section gives a comma-separated list of
     * shapes under the keys OneBit and TwoBit.
     */
    private INIFileAccessor limitInfo;

    /**
     * oneBitItem and twoBitItem remember the dot shape last chosen under each bit mode, and
     * refresh clears both; item is scratch space for refreshDotShape.
     */
    private String oneBitItem;
    private String twoBitItem;
    private String item;

    /**
     * 构造函数
     * 
     * @param parent
     */
    public RipPane(JtpParamView parent, P5200FactoryManager factoryManager) {
        this.parent = parent;
        this.factoryManager = factoryManager;
        // The relative paths resolve against the process working directory, so the program must be
        // started from a folder that is a sibling of conf.
        if(SystemParam.getInstance().isChineseLocale()) {
            limitInfo = new INIFileAccessor(new File("../conf/p5200/Limit_zh.ini"));
        } else {
            limitInfo = new INIFileAccessor(new File("../conf/p5200/Limit_en.ini"));
        }
        // Listeners are registered at the end of jbInit, so limitInfo is already set before any
        // dot-shape refresh can run.
        jbInit(factoryManager);
    }

    /**
     * 界面组件布局
     */
    private void jbInit(P5200FactoryManager factoryManager) {

        XYLayout layout = new XYLayout();
        this.setLayout(layout);
        // Each creatComp call must come before the getComponent lookups that follow it, because
        // those lookups fetch the widgets built by that call.
        RipFactory ripFactory = new RipFactory(factoryManager);
        GraphicsFactory graphicFactory = new GraphicsFactory(parent, factoryManager);
        //---------------------------
        graphicFactory.creatComp(406, false);
        graphicFactory.creatComp(412, false);

        JLabel latticeBitWidthLabel = (JLabel)factoryManager.getComponent("IMAGE_BitEnableLabel");
        oneBitCheck = (JRadioButton)factoryManager.getComponent("IMAGE_BitEnableOne");
        twoBitCheck = (JRadioButton)factoryManager.getComponent("IMAGE_BitEnableTwo");
        //---------------------------
        graphicFactory.creatComp(410, false);
        JLabel dotShapeLabel = (JLabel)factoryManager.getComponent("IMAGE_DotshapeLabel");
        dotShapeCombo = (ParamCombo)factoryManager.getComponent("IMAGE_Dotshape");
        //---------------------------
        ripFactory.creatSimpleComp(203);
        JLabel resLabel = (JLabel)factoryManager.getComponent("RIP_ResolutionLabel");

        ParamCombo resCurCombo = (ParamCombo)factoryManager.getComponent("RIP_Resolution");
        //---------------------------
        graphicFactory.creatComp(401, false);
        JLabel colorListLabel = (JLabel)factoryManager.getComponent("IMAGE_ColorModelLabel");
        colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");

        JPanel checkPane = (JPanel)factoryManager.getComponent("IMAGE_CheckPanel");

        // Only the odd rows and columns receive components, such as "1,1" and "3,5"; the even
        // entries act as spacing between them.
        double[][] size = {
                {10, -2, 10, -2, 10, -2, -1, 5}, //Columns
                {-1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1}}; //Rows
        colorPane = new JPanel(new TableLayout(size));
        colorPane.add(latticeBitWidthLabel, "1,1,l,f");
        colorPane.add(oneBitCheck, "3,1,l,f");
        colorPane.add(twoBitCheck, "5,1,l,f");
        colorPane.add(dotShapeLabel, "1,3,l,f");
        // A constraint of the form "3,3,6,3" spans columns 3 to 6 of row 3, so the combo stretches
        // to the right edge.
        colorPane.add(dotShapeCombo, "3,3,6,3,f,f");
        colorPane.add(resLabel, "1,5,l,f");
        colorPane.add(resCurCombo, "3,5,6,5,f,f");
        colorPane.add(colorListLabel, "1,7,l,f");
        colorPane.add(colorListCombo, "3,7,6,7,f,f");
        colorPane.add(checkPane, "1,9,6,9,f,f");

        colorPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("bizhub.rip.graphicTitle")));

        //---------------------------------------
        JPanel zoomPane = (JPanel)graphicFactory.creatComp(419, false);
        // Missing printer settings fall back to a zoom range of 10 to 1000.
        graphicFactory.setZoomScope(systemParam.getInt("printer", "zoomMin", "10"), systemParam.getInt(
                "printer", "zoomMax", "1000"));

        rotePane = (JPanel)graphicFactory.creatComp(403, false);
        JLabel roteAngleLabel = (JLabel)factoryManager.getComponent("IMAGE_RoteAngleLabel");
        JComboBox roteAngleCombo = (JComboBox)factoryManager.getComponent("IMAGE_RoteAngle");

        double[][] roteAndZoomSize = {
                {10, 5, -2, 10, -1, 5, -2, 5}, //Columns
                {10, 140, 15, 20, -1}}; //Rows
        JPanel roteAndZoomPane = new JPanel();
        roteAndZoomPane.setLayout(new TableLayout(roteAndZoomSize));

        roteAndZoomPane.add(zoomPane, "1,0,6,1,l,f");
        roteAndZoomPane.add(roteAngleLabel, "2,3,l,f");
        roteAndZoomPane.add(roteAngleCombo, "4,3,f,f");

        roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("bizhub.rip.zoomAndRotate")));
        rotePane = roteAndZoomPane;
        //----------------------------  

        ripFactory.creatComp(201, false);
        JCheckBox overParamCheck = (JCheckBox)factoryManager.getComponent("RIP_OverParam");
        JPanel overPrintPanel = (JPanel)factoryManager.getComponent("RIP_OverPrint");

        ripFactory.creatComp(217, false);
        JPanel formPanel = (JPanel)factoryManager.getComponent("RIP_Form");
        ParamCombo formCombo = (ParamCombo)factoryManager.getComponent("RIP_FormOptimizedLevel");
        // formPanel is fetched before creatComp(202, true) is called, so the combo keeps this 140
        // by 25 preferred size inside that panel.
        formCombo.setPreferredSize(new Dimension(140, 25));
        ripFactory.creatComp(202, true);

        overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
        lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
        JLabel shadowLabel = (JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
        ParamCombo shadowCombo = (ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");
        JPanel thickFontPanel = (JPanel)ripFactory.creatComp(212, false);
        thickFontCheck = (JCheckBox)factoryManager.getComponent("RIP_ThickFont");
        glyphThickSpinner = (JSpinner)factoryManager.getComponent("RIP_GlyphThickness");

        JPanel lineAdjustPanel = (JPanel)ripFactory.creatComp(222, false);
        lineAdjustCheck = (JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
        minDevLineWidthSpinner = (JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");
        minDevLineWidthSpinner.setOpaque(true);
        // 根据语言生成大小
        if(systemParam.getLanguage().equals("es_ES")) {
            // In Spanish this panel's preferred width is 445 instead of 255.
            lineAdjustPanel.setPreferredSize(new Dimension(445, 25));
        } else {
            lineAdjustPanel.setPreferredSize(new Dimension(255, 25));
        }

        advancedPane = new JPanel();
        advancedPane.setBorder(BorderFactory.createTitledBorder(param
                .getResourceString("bizhub.rip.advancedTitle")));

        double[][] advancedSize = {
                {10, -2, 10, -1, 20, -2, 5}, //Columns
                {10, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1}}; //Rows

        // 根据语言生成大小
        shadowCombo.setPreferredSize(new Dimension(200, 25));
        if(systemParam.getLanguage().equals("es_ES")) {
            thickFontPanel.setPreferredSize(new Dimension(445, 25));
        } else {
            thickFontPanel.setPreferredSize(new Dimension(255, 25));
        }

        // With a null layout, the label and combo appear only through the setBounds calls that
        // follow.
        JPanel shadowPanel = new JPanel(null);
        shadowLabel.setBounds(25, 0, 200, 20);
        shadowCombo.setBounds(121, 0, 140, 20);
        shadowPanel.add(shadowLabel);
        shadowPanel.add(shadowCombo);

        JPanel overprintPanel = (JPanel)ripFactory.creatComp(220, false);
        JPanel printTracePanel = (JPanel)ripFactory.creatComp(221, false);

        advancedPane.setLayout(new TableLayout(advancedSize));
        advancedPane.add(overParamCheck, "1,1,3,1,l,f");
        advancedPane.add(overPrintPanel, "1,3,3,3,f,f");
        advancedPane.add(overLineCheck, "1,5,3,5,l,f");
        advancedPane.add(lineWidthCheck, "1,7,3,7,l,f");
        advancedPane.add(shadowPanel, "1,9,3,7,l,f");
        advancedPane.add(lineAdjustPanel, "1,11,1,13,l,l");
        advancedPane.add(formPanel, "5,9,5,7,l,f");
        advancedPane.add(thickFontPanel, "5,1,5,3,l,f");
        advancedPane.add(overprintPanel, "5,5,5,7,l,f");
        advancedPane.add(printTracePanel, "5,7,5,1,f,f");

        //----------------------------

        // 根据语言生成大小
        if(systemParam.getLanguage().equals("es_ES")) {
            this.add(colorPane, new XYConstraints(10, 5, 400, 180));
            this.add(roteAndZoomPane, new XYConstraints(415, 5, 387, 180));
            this.add(advancedPane, new XYConstraints(10, 190, 792, 180));
        } else {
            this.add(colorPane, new XYConstraints(10, 5, 285, 220));
            this.add(roteAndZoomPane, new XYConstraints(300, 5, 322, 220));
            this.add(advancedPane, new XYConstraints(10, 230, 612, 220));
        }
        // 生成监听器
        addListener();
    }

    private void addListener() {
        oneBitCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Before the list is rebuilt for one-bit, the shape currently shown is saved as
                // the two-bit choice, so that a later switch to two-bit can restore it.
                twoBitItem = (String)dotShapeCombo.getSelectedItem();
                refreshDotShape("OneBit");
            }
        });

        twoBitCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // This mirrors the one-bit handler: the current shape is stored as the one-bit
                // choice before the two-bit list is loaded.
                oneBitItem = (String)dotShapeCombo.getSelectedItem();
                refreshDotShape("TwoBit");
            }
        });

        thickFontCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                thickFont_Action();
            }
        });

        lineAdjustCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                lineAdjust_Action();
            }
        });

    }

    /**
     * Rebuilds the combo from limitInfo's DotShape entry for key. While the shapes are added, it
     * selects a shape that matches, ignoring case, the saved choice for that mode, or else the
     * shape shown before the rebuild. Selection happens as each shape is added, so the last match
     * in list order decides: with the list "A,B", a saved choice B and a prior shape A, A is
     * selected first and B replaces it.
     */
    private void refreshDotShape(String key) {
        // This must be read before removeAllItems, which discards the current selection.
        item = (String)dotShapeCombo.getSelectedItem();
        String dotshape = limitInfo.get("DotShape", key);
        dotShapeCombo.removeAllItems();
        String[] shapes = dotshape.split(",");
        for(String shape : shapes) {
            dotShapeCombo.addItem(shape);
            if(key.equalsIgnoreCase("OneBit")) {
                if(null != oneBitItem && shape.equalsIgnoreCase(oneBitItem)) {
                    dotShapeCombo.setSelectedItem(oneBitItem);
                } else if(shape.equalsIgnoreCase(item)) {
                    dotShapeCombo.setSelectedItem(item);
                }
            } else if(key.equalsIgnoreCase("TwoBit")) {
                if(null != twoBitItem && shape.equalsIgnoreCase(twoBitItem)) {
                    dotShapeCombo.setSelectedItem(twoBitItem);
                } else if(shape.equalsIgnoreCase(item)) {
                    dotShapeCombo.setSelectedItem(item);
                }
            }
        }
    }

    /**
     * Clears both remembered shapes, so the combo keeps only the current shape if it is valid for
     * the selected bit mode. It then brings the enabled state of each dependent control in line
     * with its check box.
     */
    public void refresh() {
        oneBitItem = null;
        twoBitItem = null;
        if(oneBitCheck.isSelected()) {
            refreshDotShape("OneBit");
        } else {
            refreshDotShape("TwoBit");
        }
        // These locals are fetched again by name and hide the fields of the same names; the
        // components they return are the ones registered under those names.
        JCheckBox overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
        JCheckBox lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
        boolean isSel = overLineCheck.isSelected();
        lineWidthCheck.setEnabled(isSel);

        boolean isThickSel = thickFontCheck.isSelected();
        glyphThickSpinner.setEnabled(isThickSel);

        isSel = lineAdjustCheck.isSelected();
        minDevLineWidthSpinner.setEnabled(isSel);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the direct children of the three panes (and of panels inside the rotate and zoom
        // pane) are toggled, and super.setEnabled is not
        // called, so the panel's own enabled flag stays as it is.
        int count = 0;
        // Because rotePane was reassigned, this loop walks roteAndZoomPane and also reaches the
        // widgets inside zoomPane. Nested panels in colorPane and advancedPane, such as checkPane,
        // are toggled only at their top level.
        count = rotePane.getComponentCount();
        for(int i = 0; i < count; i++) {
            Component comp = rotePane.getComponent(i);
            comp.setEnabled(enabled);
            if(comp instanceof JPanel) {
                for(Component child : ((JPanel)comp).getComponents()) {
                    child.setEnabled(enabled);
                }
            }
        }
        count = colorPane.getComponentCount();
        for(int i = 0; i < count; i++) {
            colorPane.getComponent(i).setEnabled(enabled);
        }
        count = advancedPane.getComponentCount();
        for(int i = 0; i < count; i++) {
            advancedPane.getComponent(i).setEnabled(enabled);
        }
    }

    /**
     * Unchecking disables the spinner and sets it to 0. Checking enables it and loads the stored
     * thickness, raised to at least 1, so a stored 0 becomes 1 and a stored 3 stays 3.
     */
    private void thickFont_Action() {
        boolean isSel = thickFontCheck.isSelected();
        glyphThickSpinner.setEnabled(isSel);
        if(isSel == false) {
            glyphThickSpinner.setValue(0);
        } else {
            int thickValue = getThickValue();
            if(thickValue <= 0) {
                thickValue = 1;
            }
            glyphThickSpinner.setValue(thickValue);
        }
    }

    /**
     * This works like thickFont_Action, but without the minimum: a stored 0 leaves the enabled
     * spinner at 0.
     */
    private void lineAdjust_Action() {
        boolean isSel = lineAdjustCheck.isSelected();
        minDevLineWidthSpinner.setEnabled(isSel);
        if(isSel == false) {
            minDevLineWidthSpinner.setValue(0);
        } else {
            int adjustValue = getAdjustValue();
            minDevLineWidthSpinner.setValue(adjustValue);
        }
    }

    /**
     * Parses the params text of p5200Data as INI content and returns
     * JTPParams_Rip/RIP_GlyphThickness as an int; the initial "1" is always overwritten by the
     * lookup.
     */
    private int getThickValue() {
        String value = "1";
        String dataParam = p5200Data.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch(Exception e) {
            // A read failure is only printed, and the lookup below still runs against whatever the
            // accessor holds.
            e.printStackTrace();
        }
        value = iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
        // A value that is not an integer makes Integer.parseInt throw NumberFormatException, and
        // nothing here catches it.
        int thickValue = Integer.parseInt(value);
        return thickValue;
    }

    /**
     * Works the same way as getThickValue but reads RIP_MinDevLineWidth.
     */
    private int getAdjustValue() {
        String value = "1";
        String dataParam = p5200Data.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch(Exception e) {
            e.printStackTrace();
        }

        value = iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
        int thickValue = Integer.parseInt(value);
        return thickValue;
    }

    /**
     * Must be called before the thick-font or line-adjust check box is toggled, since both
     * handlers read the params through this field.
     */
    public void setP5200Data(P5200ParamsData p5200Data) {
        this.p5200Data = p5200Data;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
    }

}
