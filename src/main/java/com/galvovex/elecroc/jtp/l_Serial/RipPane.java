/*
 * Builds the rasterization settings panel from widgets that RipFactory and GraphicsFactory create
 * and register with the shared L_SerialFactoryManager. The constructor picks a language-specific
 * INI file of limits, and jbInit then fetches each widget by string key and arranges them into
 * three titled sub-panels: color, rotate plus zoom, and advanced. These are placed at fixed
 * coordinates. Two checkbox listeners enable their spinners and fill them from the INI text held
 * in p5200Data, so setP5200Data must be called before either checkbox is checked. refresh()
 * re-syncs enabled and visible states, and setEnabled pushes the flag down to the sub-panels'
 * children.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.factory.specialColor.CustomScreenLevelPanel;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

/**
 * 
 * 栅格化设置
 * 
 */
public class RipPane extends JPanel{
    
    private static final long serialVersionUID = -4746985217029928557L;
    
    // 国际化
    private SystemParam param = SystemParam.getInstance();
    
    // 参数
    private SystemParam systemParam = SystemParam.getInstance();
    
    /**
     * Owning parameter view; it is handed to GraphicsFactory so the widgets it builds can refer
     * back to it.
     */
    private JtpParamView parent;
    
    /** 颜色Panel */
    private JPanel colorPane;
    
    /** 旋转Panel */
    private JPanel rotePane;

    /** 高级Panel */
    private JPanel advancedPane;
    
    /** One bit单选按钮 */
    private JRadioButton oneBitCheck;

    /** Two bit单选按钮 */
    private JRadioButton twoBitCheck;

    /** 网点形状 Combo */
    private ParamCombo dotShapeCombo;

    /** 色彩列表combo框 */
    private ParamCombo colorListCombo;
    
    /** 超描线纠正check   */
    private JCheckBox overLineCheck;

    /** 线宽校正check   */
    private JCheckBox lineWidthCheck;
    
    /** 不进行0超印处理checkbox  */
    private JCheckBox notZeroBox; 
    
    /** 覆盖OverPrint模式  */
    private JCheckBox overrideModelBox;
    
    /**
     * Checking thickFontCheck enables glyphThickSpinner and loads its stored value; unchecking
     * disables it and sets it to zero.
     */
    private JCheckBox thickFontCheck;
    private JSpinner glyphThickSpinner;
    
    /**
     * Works like the thick-font pair, except the stored width is used as is, without a lower bound
     * of one.
     */
    private JCheckBox lineAdjustCheck;
    private JIntSpinner minDevLineWidthSpinner;
    
    // 栅格化管理工厂类
    private L_SerialFactoryManager factoryManager;
    
    // 记录参数
    private L_SerialParamsData p5200Data;
    
    // 记录不同参数的Combo值
    private INIFileAccessor limitInfo;
    /**
     * Preferred dot shapes for the OneBit and TwoBit keys; refreshDotShape picks them over the
     * current selection when they are non-null, and refresh() clears both to null.
     */
    private String oneBitItem;
    private String twoBitItem;
    /**
     * Dot shape that was selected just before refreshDotShape rebuilds the combo's items.
     */
    private String item;
    
    /**
     * 
     * 构造方法
     * 
     * @param parent
     * @param factoryManager
     */
    public RipPane(JtpParamView parent, L_SerialFactoryManager factoryManager) {
        // Both fields are set before jbInit runs, because jbInit passes parent to GraphicsFactory.
        this.parent = parent;
        this.factoryManager=factoryManager;
        // 根据语言类型从对应的INI文件读取控制网点数互斥的信息
        if (SystemParam.getInstance().isChineseLocale()) {
            // The relative path is resolved by java.io.File against the process working directory,
            // not against the class location.
            limitInfo = new INIFileAccessor(new File("../conf/L_Serial/Limit_zh.ini"));
        } else {
            limitInfo = new INIFileAccessor(new File("../conf/L_Serial/Limit_en.ini"));
        }
        // Builds the layout and attaches listeners; every widget field is assigned inside this
        // call.
        jbInit(factoryManager);
    }

    /**
     * 
     * 布局
     * 
     * @param factoryManager
     */
    private void jbInit(L_SerialFactoryManager factoryManager) {
        // 布局
        XYLayout layout=new XYLayout();
        // XYLayout positions the three sub-panels at the absolute coordinates given at the end of
        // this method.
        setLayout(layout);
        
        // 图像处理
        RipFactory ripFactory=new RipFactory(factoryManager); 
        GraphicsFactory graphicFactory=new GraphicsFactory(parent, factoryManager);
        
        // 比特数
        graphicFactory.creatComp(406, false);
        // Widgets are looked up by key after their factory call; each cast assumes the key maps to
        // that Swing type, otherwise a ClassCastException is thrown here.
        JLabel latticeBitWidthLabel = (JLabel) factoryManager.getComponent("IMAGE_BitEnableLabel");
        oneBitCheck=(JRadioButton)factoryManager.getComponent("IMAGE_BitEnableOne");
        twoBitCheck=(JRadioButton)factoryManager.getComponent("IMAGE_BitEnableTwo");
        
        // 网点形状
        graphicFactory.creatComp(410, false);
        JLabel dotShapeLabel=(JLabel)factoryManager.getComponent("IMAGE_DotshapeLabel");
        dotShapeCombo = (ParamCombo)factoryManager.getComponent("IMAGE_Dotshape");
        
        // 分辨率
        ripFactory.creatSimpleComp(203);
        JLabel resLabel=(JLabel)factoryManager.getComponent("RIP_ResolutionLabel");
        ParamCombo resCurCombo=(ParamCombo)factoryManager.getComponent("RIP_Resolution");
        
        // 色彩列表
        graphicFactory.creatComp(401, false);
        JLabel colorListLabel=(JLabel)factoryManager.getComponent("IMAGE_ColorModelLabel");
        colorListCombo=(ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
        colorListCombo.setIndex(false);
        
        // 彩色处理
        JPanel checkPane = (JPanel)factoryManager.getComponent("IMAGE_CheckPanel");
        
        // 自定义网点信息
        final JButton screenLevelBtn = (JButton)ripFactory.creatComp(219,false);
        // Fetched once and captured by the listener, so every click reuses the same dialog panel.
        final CustomScreenLevelPanel panel = (CustomScreenLevelPanel)factoryManager.getComponent(
                "RIP_CustomScreenLevel");
        screenLevelBtn.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The color mode is read at click time, so the dialog always reflects the current
                // color-list selection.
                String name = colorListCombo.getSelectedValue();
                panel.setColorMode(name);
                panel.showDialog();    
            }
        });
        // 颜色Panel
        final double[][] size ={{10, TableLayout.PREFERRED,5, TableLayout.PREFERRED, 
            10, 
            TableLayout.FILL,TableLayout.PREFERRED,5}, 
            {TableLayout.FILL,
            20,TableLayout.FILL, 
            20,TableLayout.FILL,
            20,TableLayout.FILL,
            25,TableLayout.FILL, 
            25,TableLayout.FILL}};
        // TableLayout constraints read "col,row" or "col1,row1,col2,row2" plus alignment; for
        // example "3,1,6,1,f,f" fills columns 3 to 6 of row 1, the 20 px row under the first FILL
        // gap.
        colorPane = new JPanel(new TableLayout(size));
        colorPane.add(dotShapeLabel,"1,1,l,f");
        colorPane.add(dotShapeCombo,"3,1,6,1,f,f");
        colorPane.add(resLabel,"1,3,l,f");
        colorPane.add(resCurCombo,"3,3,6,3,f,f");
        colorPane.add(colorListLabel,"1,5,l,f");
        colorPane.add(colorListCombo,"3,5,6,5,f,f");
        colorPane.add(checkPane,"1,7,6,7,l,f");        
        // In the Chinese locale the button shares row 7 with checkPane, starting at column 1;
        // otherwise it sits alone in column 6 of the last 25 px row, row 9.
        if (param.isChineseLocale()) {
            colorPane.add(screenLevelBtn,"1,7,1,7,f,f");
        } else {        
            colorPane.add(screenLevelBtn,"6,9,6,9,f,f");     
        }
        colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.graphicTitle")));

        // 缩放Panel
        JPanel zoomPane=(JPanel)graphicFactory.creatComp(402,false);
        // The zoom range comes from the "printer" section keys zoomMin and zoomMax, defaulting to
        // 10 and 1000.
        graphicFactory.setZoomScope(systemParam.getInt("printer", "zoomMin", "10"), systemParam.getInt(
            "printer", "zoomMax", "1000"));
        
        // 旋转+缩放
        rotePane=(JPanel)graphicFactory.creatComp(403,false);
        JLabel roteAngleLabel=(JLabel)factoryManager.getComponent("IMAGE_RoteAngleLabel");
        JComboBox roteAngleCombo=(JComboBox)factoryManager.getComponent("IMAGE_RoteAngle");
        final double[][] size2 ={{10, 5, 
            TableLayout.PREFERRED, 10, TableLayout.FILL, 5},
            {10, 70, 15, 20, TableLayout.FILL}};
        final JPanel roteAndZoomPane = new JPanel();
        // After this reassignment, setEnabled walks the combined panel's children: the zoom panel,
        // the angle label and the angle combo.
        rotePane = roteAndZoomPane;
        roteAndZoomPane.setLayout(new TableLayout(size2));
        // The zoom panel spans columns 1 to 4 and rows 0 to 1, so it gets a height of 10 + 70 = 80
        // px.
        roteAndZoomPane.add(zoomPane,"1,0,4,1,l,f");
        roteAndZoomPane.add(roteAngleLabel,"2,3,l,f");
        roteAndZoomPane.add(roteAngleCombo,"4,3,f,f");
        
        roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.zoomAndRotate")));
        
        // 高级Panel
        // 覆盖OverParam
        ripFactory.creatComp(201, false);
        JCheckBox overParamCheck=(JCheckBox)factoryManager.getComponent("RIP_OverParam");
        
        // 超印Panel
        JPanel overPrintPanel = (JPanel)factoryManager.getComponent("RIP_OverPrint");
        
        // 窗体Panel
        ripFactory.creatComp(217, false);
        JPanel formPanel=(JPanel)factoryManager.getComponent("RIP_Form");
        ParamCombo formCombo = (ParamCombo)factoryManager.getComponent("RIP_FormOptimizedLevel");
        formCombo.setPreferredSize(new Dimension(140, 25));

        // 高级选项
        // 超描线纠正
        ripFactory.creatComp(202, true);
        overLineCheck=(JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
        lineWidthCheck=(JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
        
        // 渐变品质
        JLabel shadowLabel=(JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
        ParamCombo shadowCombo=(ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");
        
        // 超印策略
        ripFactory.creatComp(218, false);
        notZeroBox=(JCheckBox)factoryManager.getComponent("RIP_NotZeroOverPrint");
        overrideModelBox=(JCheckBox)factoryManager.getComponent("RIP_OverRideOverPrintModel");
        
        // 粗字
        JPanel thickFontPanel=(JPanel)ripFactory.creatComp(212, false);
        thickFontCheck=(JCheckBox)factoryManager.getComponent("RIP_ThickFont");
        glyphThickSpinner = (JSpinner)factoryManager.getComponent("RIP_GlyphThickness");
        
        // 高级Panel
        advancedPane = new JPanel();
        advancedPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.advancedTitle")));
        
        // 标准线宽
        JPanel lineAdjustPanel=(JPanel)ripFactory.creatComp(222,false);
        lineAdjustCheck=(JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
        minDevLineWidthSpinner=(JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");
        minDevLineWidthSpinner.setOpaque(true);
        
        // 西文的标准线宽组件的宽度比较长, 故设置为450
        if(systemParam.getLanguage().equals("es_ES")){
        	lineAdjustPanel.setPreferredSize(new Dimension(450,25));
        }else{
        	lineAdjustPanel.setPreferredSize(new Dimension(350,25));
        }
        
        // 高级Panel布局
        final double[][] size3 ={{10,TableLayout.PREFERRED,10,TableLayout.FILL,20,TableLayout.FILL,5},
            {10,20,TableLayout.FILL,20,TableLayout.FILL,20,TableLayout.FILL,
            20,TableLayout.FILL,20,TableLayout.FILL}}; 
        
        // 渐变品质
        shadowCombo.setPreferredSize(new Dimension(200, 25));
        
        thickFontPanel.setPreferredSize(new Dimension(255, 25));
        // A null layout makes the setBounds calls below decide the positions inside shadowPanel.
        final JPanel shadowPanel = new JPanel(null);           
        shadowLabel.setBounds(25, 0, 200, 20);
        shadowCombo.setBounds(121, 0, 140, 20);
        shadowPanel.add(shadowLabel);
        shadowPanel.add(shadowCombo);
        
        // size3 has seven columns: two FILL areas, 3 and 5, split the width, and the right-hand
        // column 5 holds the thick-font, line-adjust and form panels.
        advancedPane.setLayout(new TableLayout(size3));
        advancedPane.add(overParamCheck,"1,1,3,1,l,f");
        advancedPane.add(overPrintPanel,"1,3,4,3,f,f");
        advancedPane.add(overLineCheck,"1,5,3,5,l,f");
        advancedPane.add(lineWidthCheck,"1,7,3,7,l,f");
        advancedPane.add(shadowPanel,"1,9,3,7,l,f");
        advancedPane.add(formPanel,"5,9,5,7,l,f");
        advancedPane.add(thickFontPanel,"5,1,5,3,l,f");
        advancedPane.add(lineAdjustPanel,"5,5,5,7,l,f");
       
        // 所有Panel布局
        add(colorPane,new XYConstraints(10, 5, 324, 180));
        add(roteAndZoomPane,new XYConstraints(339, 5, 311, 180));

        add(advancedPane, new XYConstraints(10, 190, 640, 180));
        
        // Listeners are attached last, because they read thickFontCheck and lineAdjustCheck, which
        // are assigned above.
        addListener();
    }
    
    /**
     * 
     * 监听器
     * 
     */
    private void addListener() {
        
        thickFontCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thickFont_Action();   
            }
        });
        
        lineAdjustCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lineAdjust_Action();    
            }
        });
    }

    /**
     * 
     * 根据比特数, 添加dotShapeCombo的item
     * 
     * @param key 比特数
     */
    private void refreshDotShape(String key) {
        // The selection is captured before removeAllItems, which clears it.
        item=(String)dotShapeCombo.getSelectedItem();
        // The INI value for the key is a comma-separated list of shape names, read from the
        // "DotShape" section.
        String dotshape = limitInfo.get("DotShape", key);
        dotShapeCombo.removeAllItems();
        String[] shape = dotshape.split(",");
        for(String sca:shape){
            // On a JComboBox with no selection, the first added item becomes selected, so that
            // shape stays selected when no later item matches.
            dotShapeCombo.addItem(sca);
            // Keys and names compare case-insensitively. For example, with list "A,B,C", item "b"
            // and oneBitItem null, B is selected; any key other than OneBit or TwoBit only adds
            // items.
            if((key).equalsIgnoreCase("OneBit")){             
                if((oneBitItem!=null)&&sca.equalsIgnoreCase(oneBitItem)){
                    dotShapeCombo.setSelectedItem(oneBitItem);
                }else if(sca.equalsIgnoreCase(item)){
                    dotShapeCombo.setSelectedItem(item);
                }
               
            }else if((key).equalsIgnoreCase("TwoBit")){
                if((twoBitItem!=null)&&sca.equalsIgnoreCase(twoBitItem)){
                    dotShapeCombo.setSelectedItem(twoBitItem);
                }else if(sca.equalsIgnoreCase(item)){
                    dotShapeCombo.setSelectedItem(item);
                }
            }
        }
    }

    
    /**
     * 
     * 刷新页面显示
     * 
     */
    public void refresh() {
        
        // Clearing these makes the next refreshDotShape fall back to the currently selected shape.
        oneBitItem=null;
        twoBitItem=null;
        
        // These locals shadow the fields of the same name and fetch the same keys again from the
        // factory manager.
        JCheckBox overLineCheck=(JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
        JCheckBox lineWidthCheck=(JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
        boolean isSel=overLineCheck.isSelected();
        // Line-width correction can only be changed while over-line correction is checked.
        lineWidthCheck.setEnabled(isSel);
        
        boolean isSel2 = thickFontCheck.isSelected();
        glyphThickSpinner.setEnabled(isSel2);
        
        isSel = lineAdjustCheck.isSelected();
        minDevLineWidthSpinner.setEnabled(isSel);

        // 选择第一项时取消并隐藏特殊色处理
        if (colorListCombo.getSelectedIndex() == 0) {
            ((JCheckBox) factoryManager.getComponent("IMAGE_SpecialColorProcessing")).setSelected(false);
            factoryManager.getComponent("IMAGE_SpecialColorProcessing").setVisible(false);
            factoryManager.getComponent("IMAGE_SpecialColorSetting").setVisible(false);
        } else {
            factoryManager.getComponent("IMAGE_SpecialColorProcessing").setVisible(true);
            factoryManager.getComponent("IMAGE_SpecialColorSetting").setVisible(true);
        }
    }

    /**
     * The panel's own enabled flag is not changed; only direct children of the three sub-panels
     * are toggled, and a nested container such as checkPane gets the call only on itself.
     */
    @Override
    public void setEnabled (boolean enabled) {
        int countRote = rotePane.getComponentCount();
        for (int i = 0; i < countRote; i++) {
            rotePane.getComponent(i).setEnabled(enabled);
        }
        
        int countCol = colorPane.getComponentCount();
        for (int i = 0; i < countCol; i++) {
            colorPane.getComponent(i).setEnabled(enabled);
        }

        int countAd = advancedPane.getComponentCount();
        for (int i = 0; i < countAd; i++) {
            advancedPane.getComponent(i).setEnabled(enabled);
        }
    }
    
    
    /**
     * Checked: the spinner loads RIP_GlyphThickness from the stored parameters, raised to at least
     * 1, so a stored 0 becomes 1. Unchecked: the spinner is disabled and reset to 0.
     */
    private void thickFont_Action() {
        
        boolean isSel = thickFontCheck.isSelected();
        
        glyphThickSpinner.setEnabled(isSel);
        if(!isSel) {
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
     * Checked: the spinner loads RIP_MinDevLineWidth unchanged, so a stored 0 stays 0. Unchecked:
     * the spinner is disabled and set to 0.
     */
    private void lineAdjust_Action() {
        
        boolean isSel = lineAdjustCheck.isSelected();
        
        minDevLineWidthSpinner.setEnabled(isSel);
        if(!isSel) {
            minDevLineWidthSpinner.setValue(0);
        } else {
            int adjustValue = getAdjustValue();
            minDevLineWidthSpinner.setValue(adjustValue);
        }
    }
    
    
    /**
     * Parses p5200Data's parameter text as INI and reads section JTPParams_Rip; a reload failure
     * is only printed, and a missing or non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private int getThickValue() {
        String value = "1";
        String dataParam = p5200Data.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
        int thickValue = Integer.parseInt(value);
        return thickValue;      
    }
    
    /**
     * Same parsing as getThickValue, but it reads the RIP_MinDevLineWidth key; p5200Data must be
     * non-null.
     */
    private int getAdjustValue() {
        String value = "1";
        String dataParam = p5200Data.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
        int thickValue = Integer.parseInt(value);
        return thickValue;      
    }
    
    
    /**
     * Supplies the parameter data that both checkbox actions read; without it, checking either
     * checkbox throws a NullPointerException.
     */
    public void setP5200Data(L_SerialParamsData p5200Data) {
        this.p5200Data = p5200Data;
    }

    public static void main(String args[]) {
    }
}
