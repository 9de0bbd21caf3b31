/*
 * Builds a Swing panel of RIP and image settings by having three factories create components,
 * fetching them back by string key from the shared BizhubFactoryManager, and arranging them into
 * an image box, a zoom-and-rotate box and an advanced box placed at fixed coordinates, wider when
 * the language is es_ES. Listeners tie the enabled state of dependent controls to checkboxes and
 * to the colour model combo, and refresh re-syncs those states from the current selections.
 * Ticking the thick-font or line-adjust box reads the saved value from the INI text of the
 * BizhubParamsData given to setBizhubData, so that object must be set before the user can toggle
 * them.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.RipFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RipPane extends JPanel
{
    private static final long serialVersionUID = 8095544455015341562L;

    /**
     * Used only for the resource strings of the border titles; systemParam below comes from the
     * same getInstance() call and is used for numbers and the language.
     */
    private SystemParam param = SystemParam.getInstance();

    private SystemParam systemParam = SystemParam.getInstance();

    private JtpParamView parent;// 父容器JtpParamView

    /**
     * Kept as a field, like rotePane and advancedPane, so that setEnabled can walk its direct
     * children.
     */
    private JPanel colorPane;

    private JPanel rotePane;

    private JPanel advancedPane;

    private ParamCombo colorListCombo;

    /**
     * Enabled only while the first entry of colorListCombo is selected; see the listener in
     * addListener.
     */
    private ParamCombo dotShapeCombo = null;// 点形状

    private ParamCombo deviceFrequencyCombo = null;// 网线数

    private JDoubleSpinner xSpinner;

    private JDoubleSpinner ySpinner;

    private JCheckBox overLineCheck;

    private JCheckBox lineWidthCheck;

    private JCheckBox thickFontCheck;

    private JIntSpinner glyphThickSpinner;

    private JCheckBox lineAdjustCheck;

    private JIntSpinner minDevLineWidthSpinner;

    /**
     * Registry that the factories fill and that this class reads back by key, so every key string
     * used here must match one registered by the matching creatComp call.
     */
    private BizhubFactoryManager factoryManager;

    /**
     * Stays null until setBizhubData is called; getThickValue and getAdjustValue read it each time
     * a box is toggled.
     */
    private BizhubParamsData jtpParamData;// JtpParamsData对象,用于获取和设置参数值

    public RipPane(BizhubFactoryManager factoryManager)
    {
        this.factoryManager = factoryManager;
        // Every component is built and laid out here, so the fields are ready once the constructor
        // returns.
        jbInit();
    }

    private void jbInit()
    {
        RipFactory ripFactory = new RipFactory(this.factoryManager);
        GraphicsFactory graphicFactory = new GraphicsFactory(this.parent,this.factoryManager);
        BasicSetFactory basicSetFactory = new BasicSetFactory(
                this.factoryManager);

        XYLayout layout = new XYLayout();
        this.setLayout(layout);

        // -------------基本设置----------
        graphicFactory.creatComp(406, false);

        JCheckBox mirrorCheck = (JCheckBox) factoryManager
                .getComponent("IMAGE_MirrorEnable");

        JCheckBox negativeCheck = (JCheckBox) factoryManager
                .getComponent("IMAGE_NegativeEnable");

        // Basic_Image_红绿蓝模型----------
        graphicFactory.creatComp(410, false);

        JLabel dotShapeLabel = (JLabel) factoryManager
                .getComponent("IMAGE_DotshapeLabel");

        dotShapeCombo = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape");

        // ----------Resolution分辨率

        ripFactory.creatSimpleComp(203);

        JLabel resLabel = (JLabel) factoryManager.getComponent("RIP_ResolutionLabel");

        ParamCombo resCurCombo = (ParamCombo) factoryManager.getComponent("RIP_Resolution");

        // -----------DeviceFrequency网线数----------
        basicSetFactory.creatComp(132, true);

        JLabel deviceFrequencyLabel = (JLabel) factoryManager
                .getComponent("BASIC_ScreenFrequencyLabel");

        deviceFrequencyCombo = (ParamCombo) factoryManager
                .getComponent("BASIC_ScreenFrequency");

        // Basic_Image_颜色模式----------
        graphicFactory.creatComp(401, false);

        JLabel colorListLabel = (JLabel) factoryManager
                .getComponent("IMAGE_ColorModelLabel");

        colorListCombo = (ParamCombo) factoryManager.getComponent("IMAGE_ColorModel");

        JPanel checkPane = (JPanel) factoryManager.getComponent("IMAGE_CheckPanel");

        // -----图像处理部分
        double[][] buttonSize = {
                {5, -2.0, 10, -2.0, 10,
                        -1.0, 5 },
                {-1.0, 20, -1.0 }};
        JPanel buttonPanel = new JPanel(new TableLayout(buttonSize));
        buttonPanel.add(mirrorCheck, "1,1,l,f");
        buttonPanel.add(negativeCheck, "3,1,l,f");

        double[][] size = {
                {5, -2.0, 10, -1.0, 5 },
                {-1.0, 30, -1.0, 20, -1.0, 20,
                        -1.0, 20, -1.0, 20, -1.0, 20,
                        -1.0 }};
        colorPane = new JPanel(new TableLayout(size));

        // The span from column 1 to column 3 on row 1 lets the checkbox row cover both the label
        // column and the combo column.
        colorPane.add(buttonPanel, "1,1,3,1,l,f");
        colorPane.add(dotShapeLabel, "1,3,l,f");
        colorPane.add(dotShapeCombo, "3,3,f,f");
        colorPane.add(resLabel, "1,5,l,f");
        colorPane.add(resCurCombo, "3,5,f,f");
        colorPane.add(deviceFrequencyLabel, "1,7,l,f");
        colorPane.add(deviceFrequencyCombo, "3,7,f,f");
        colorPane.add(colorListLabel, "1,9,l,f");
        colorPane.add(colorListCombo, "3,9,f,f");
        colorPane.add(checkPane, "1,11,3,11,f,f");
        colorPane.setBorder(BorderFactory.createTitledBorder(this.param
                .getResourceString("bizhub.rip.graphicTitle")));

        // --------Basic_Image_Resize 图像缩放----------
        JPanel zoomPane = (JPanel) graphicFactory.creatComp(
                402, false);

        this.xSpinner = (JDoubleSpinner) factoryManager.getComponent("IMAGE_ZoomX");

        this.ySpinner = (JDoubleSpinner) factoryManager.getComponent("IMAGE_ZoomY");

        // The zoom limits come from the printer section keys zoomMin and zoomMax, defaulting to 10
        // and 1000, and are set after creatComp(402) has made the X and Y spinners.
        graphicFactory.setZoomScope(this.systemParam.getInt("printer", "zoomMin", "10"),
                this.systemParam.getInt("printer", "zoomMax", "1000"));

        // 图像旋转----------
        this.rotePane = (JPanel) graphicFactory.creatComp(403,
                false);

        JLabel roteAngleLabel = (JLabel) factoryManager.getComponent("IMAGE_RoteAngleLabel");

        JComboBox roteAngleCombo = (JComboBox) factoryManager.getComponent("IMAGE_RoteAngle");

        double[][] size2 = {
                {5, -2.0, 5, -1.0, 5 },
                {5, 60, 3, 20, -1.0 }};
        JPanel roteAndZoomPane = new JPanel();
        roteAndZoomPane.setLayout(new TableLayout(size2));
        roteAndZoomPane.add(zoomPane, "1,0,3,1,l,f");
        roteAndZoomPane.add(roteAngleLabel, "1,3,l,f");
        roteAndZoomPane.add(roteAngleCombo, "3,3,f,f");
        roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(this.param
                .getResourceString("bizhub.rip.zoomAndRotate")));

        // --------RIP处理----------
        // Basic_RIP_OverProcess
        ripFactory.creatComp(201, false);

        JCheckBox overParamCheck = (JCheckBox) factoryManager.getComponent("RIP_OverParam");

        JPanel overPrintPanel = (JPanel) factoryManager.getComponent("RIP_OverPrint");

        // -----------LineSet----------
        ripFactory.creatComp(202, true);
        this.overLineCheck = (JCheckBox) factoryManager.getComponent("RIP_OverLineAjust");

        this.lineWidthCheck = (JCheckBox) factoryManager
                .getComponent("RIP_LineWidthAjust");

        JLabel shadowLabel = (JLabel) factoryManager
                .getComponent("RIP_ShadowQualityLabel");

        ParamCombo shadowCombo = (ParamCombo) factoryManager
                .getComponent("RIP_ShadowQuality");
        // Fixed preferred size so the shadow combo keeps its width in the advanced grid.
        shadowCombo.setPreferredSize(new Dimension(200, 25));

        // 设置加粗字体

        JPanel thickFontPanel = (JPanel) ripFactory.creatComp(
                212, false);

        this.thickFontCheck = (JCheckBox) factoryManager.getComponent("RIP_ThickFont");

        this.glyphThickSpinner = (JIntSpinner) factoryManager
                .getComponent("RIP_GlyphThickness");
        // Spanish gets a 450 pixel wide panel instead of 350, matching the wider outer boxes
        // chosen near the end of this method.
        if (this.systemParam.getLanguage().equals("es_ES")) {
            thickFontPanel.setPreferredSize(new Dimension(450, 25));
        } else {
            thickFontPanel.setPreferredSize(new Dimension(350, 25));
        }

        // ---高级选项
        this.advancedPane = new JPanel();

        this.advancedPane.setBorder(BorderFactory.createTitledBorder(this.param
                .getResourceString("bizhub.rip.advancedTitle")));

        // 线的调整
        JPanel lineAdjustPanel = (JPanel) ripFactory.creatComp(
                222, false);

        this.lineAdjustCheck = (JCheckBox) factoryManager.getComponent("RIP_LineAdjust");

        this.minDevLineWidthSpinner = (JIntSpinner) factoryManager
                .getComponent("RIP_MinDevLineWidth");
        // Made opaque so its background is painted rather than showing the panel behind it.
        this.minDevLineWidthSpinner.setOpaque(true);
        if (this.systemParam.getLanguage().equals("es_ES")) {
            lineAdjustPanel.setPreferredSize(new Dimension(450, 25));
        } else {
            lineAdjustPanel.setPreferredSize(new Dimension(350, 25));
        }

        double[][] size3 = {
                {5, -2.0, 10, -1.0, 20,
                        -2.0, 5 },
                {5, 20, -1.0, 20, -1.0, 20, -1.0, 20,
                        -1.0, 20, -1.0 }};
        this.advancedPane.setLayout(new TableLayout(size3));
        this.advancedPane.add(overParamCheck, "1,1,3,1,l,f");
        this.advancedPane.add(overPrintPanel, "1,3,3,3,f,f");
        this.advancedPane.add(this.overLineCheck, "1,5,3,5,l,f");
        this.advancedPane.add(this.lineWidthCheck, "1,7,3,7,l,f");
        this.advancedPane.add(shadowLabel, "1,9,l,f");
        this.advancedPane.add(shadowCombo, "3,9,l,f");

        // Both option panels sit in column 5, to the right of the checkboxes, each spanning two
        // content rows: rows 1 to 3 and rows 5 to 7.
        this.advancedPane.add(thickFontPanel, "5,1,5,3,l,f");
        this.advancedPane.add(lineAdjustPanel, "5,5,5,7,l,f");
        if (this.systemParam.getLanguage().equals("es_ES")) {
            // Spanish layout: two 405 wide boxes at x 10 and x 425 (10 + 405 plus a 10 gap), and
            // an advanced box 820 wide so its right edge meets the second box at 830; the other
            // layout uses 355 at x 10 and x 375 with 720 below.
            this.add(colorPane, new XYConstraints(10, 5, 405, 180));
            this.add(roteAndZoomPane, new XYConstraints(425, 5, 405, 180));
            this.add(this.advancedPane, new XYConstraints(10, 195, 820, 210));
        } else {
            this.add(colorPane, new XYConstraints(10, 5, 355, 180));
            this.add(roteAndZoomPane, new XYConstraints(375, 5, 355, 180));
            this.add(this.advancedPane, new XYConstraints(10, 195, 720, 210));

        }
        // Listeners are attached last because they refer to fields assigned above.
        addListener();
    }

    /**
     * Wires the thick-font and line-adjust boxes to their handlers and makes the dot shape and
     * screen frequency combos follow the colour model; the initial enabled state of those two
     * combos is not set here and changes only when the colour combo fires an action event.
     */
    private void addListener()
    {
        this.thickFontCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                thickFont_Action();
            }
        });

        this.lineAdjustCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                lineAdjust_Action();
            }
        });
        this.colorListCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // Index 0 enables both combos; any other colour model entry disables them.
                if (colorListCombo.getSelectedIndex() == 0) {// 红绿蓝设置
                    dotShapeCombo.setEnabled(true);
                    deviceFrequencyCombo.setEnabled(true);
                } else {// 颜色模式设置
                    dotShapeCombo.setEnabled(false);
                    deviceFrequencyCombo.setEnabled(false);
                }
            }
        });

    }

    /**
     * Re-syncs enabled states from the current selections: line width follows the over-line box,
     * glyph thickness follows thick font, minimum line width follows line adjust. Unlike the
     * action handlers, it leaves spinner values unchanged, so it is the call to make after values
     * are loaded into the components.
     */
    public void refresh()
    {
        // These locals shadow the fields of the same name but are fetched with the same keys used
        // in jbInit.
        JCheckBox overLineCheck = (JCheckBox) this.factoryManager
                .getComponent("RIP_OverLineAjust");
        JCheckBox lineWidthCheck = (JCheckBox) this.factoryManager
                .getComponent("RIP_LineWidthAjust");
        boolean isSel = overLineCheck.isSelected();
        lineWidthCheck.setEnabled(isSel);
        isSel = this.thickFontCheck.isSelected();
        this.glyphThickSpinner.setEnabled(isSel);
        isSel = this.lineAdjustCheck.isSelected();
        this.minDevLineWidthSpinner.setEnabled(isSel);
    }

    /**
     * Overrides JComponent.setEnabled without calling the superclass, so only the listed children
     * change. Swing does not pass setEnabled to a container's children, so components nested
     * inside child panels, such as the zoom spinners, are handled by name.
     */
    public void setEnabled(boolean enabled)
    {
        int count = this.rotePane.getComponentCount();
        for (int i = 0; i < count; i++) {
            this.rotePane.getComponent(i).setEnabled(enabled);
        }
        ((JLabel) this.factoryManager.getComponent("IMAGE_RoteAngleLabel")).setEnabled(enabled);
        ((JComboBox) this.factoryManager.getComponent("IMAGE_RoteAngle")).setEnabled(enabled);
        this.xSpinner.setEnabled(enabled);
        this.ySpinner.setEnabled(enabled);
        count = this.colorPane.getComponentCount();
        for (int i = 0; i < count; i++) {
            this.colorPane.getComponent(i).setEnabled(enabled);
        }
        count = this.advancedPane.getComponentCount();
        for (int i = 0; i < count; i++) {
            this.advancedPane.getComponent(i).setEnabled(enabled);
        }
    }

    private void thickFont_Action()
    {
        // Unticking sets glyph thickness to 0; ticking restores the saved value, raised to at
        // least 1: a saved 0 or -2 becomes 1, a saved 3 stays 3.
        boolean isSel = this.thickFontCheck.isSelected();
        this.glyphThickSpinner.setEnabled(isSel);
        if (!isSel)
            this.glyphThickSpinner.setValue(0);
        else {
            int thickValue = getThickValue();
            if (thickValue <= 0)
                thickValue = 1;
            this.glyphThickSpinner.setValue(thickValue);
        }

    }

    private void lineAdjust_Action()
    {
        boolean isSel = this.lineAdjustCheck.isSelected();
        this.minDevLineWidthSpinner.setEnabled(isSel);
        // Clearing the box sets the width spinner to 0 and ticking it restores the saved width;
        // its enabled state follows the box.
        if (!isSel)
            this.minDevLineWidthSpinner.setValue(0);
        else {
            // Unlike the thick-font handler, the saved width is used as it is, so a saved 0 leaves
            // the spinner at 0 while enabled.
            int adjustValue = getAdjustValue();
            this.minDevLineWidthSpinner.setValue(adjustValue);
        }

    }

    /**
     * 得到加粗字体值
     * @return
     */
    private int getThickValue()
    {
        // Parses the params text of jtpParamData as INI content and reads RIP_GlyphThickness from
        // section JTPParams_Rip; a failing reload is printed and reading goes on with whatever the
        // accessor holds.
        String value = "1";
        String dataParam = this.jtpParamData.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
        // Integer.parseInt throws NumberFormatException when the stored text is not a decimal
        // integer, and that exception reaches the checkbox listener.
        int thickValue = Integer.parseInt(value);
        return thickValue;
    }

    /**
     * 线调整值
     * @return
     */
    private int getAdjustValue()
    {
        // Same steps as getThickValue, reading RIP_MinDevLineWidth from section JTPParams_Rip
        // instead.
        String value = "1";
        String dataParam = this.jtpParamData.getParams();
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
     * 指定JtpParamsData对象
     * @param jtpParamData BizhubParamsData
     */
    public void setBizhubData(BizhubParamsData jtpParamData)
    {
        // Only the reference is kept; values are read from it when a box is toggled, so later
        // changes to its params text are seen then.
        this.jtpParamData = jtpParamData;
    }

    /**
     * 检测参数的合法性
     * @return
     */
    public boolean checkParam()
    {

        // Returns exactly what isParameterValid returns, including its side effect of requesting
        // focus.
        if (isParameterValid())// 检查合理性
            return true;
        else
            return false;
    }

    /**
     * 检查输入的数据的合理性
     */
    public boolean isParameterValid()
    {

        // Each spinner whose isShouldYieldFocus is false is asked to take focus before the overall
        // result is computed.
        if (!this.xSpinner.isShouldYieldFocus())
            this.xSpinner.requestFocus();

        if (!this.ySpinner.isShouldYieldFocus())
            this.ySpinner.requestFocus();

        if (!this.glyphThickSpinner.isShouldYieldFocus())
            this.glyphThickSpinner.requestFocus();

        // True only when all three spinners report isShouldYieldFocus true; minDevLineWidthSpinner
        // is not part of this check.
        if (this.xSpinner.isShouldYieldFocus() && this.ySpinner.isShouldYieldFocus()
                && this.glyphThickSpinner.isShouldYieldFocus())
            return true;
        else
            return false;
    }

    public static void main(String[] args)
    {
    }
}
