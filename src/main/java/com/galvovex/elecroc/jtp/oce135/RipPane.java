/*
 * Builds a settings panel for render options by having three factories create widgets, fetching
 * them from the factory manager by string key, and placing them in three titled sections
 * positioned with absolute coordinates. The sections cover dot shape, resolution, screen frequency
 * and colour model; zoom and rotation; and advanced line, shadow and glyph options. After
 * construction, refresh(dev) stores the device name and sets dot-shape visibility, and the
 * colour-model listener reads that stored name. setOceData must supply the parameter text before
 * either the thick-font or line-adjust box is ticked, because both handlers parse their defaults
 * from it in INI form.
 */
package com.galvovex.elecroc.jtp.oce135;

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

/**
 * <p>Title: 默认参数设置</p>
 * <p>Description:负责处理屏幕频率、色彩和缩放功能 </p>
 */

public class RipPane extends JPanel {
	private static final long serialVersionUID = 5260835756162039445L;
	/**
	 * param and systemParam hold the same singleton; param is used for resource strings and
	 * systemParam for settings and the language check.
	 */
	private SystemParam param = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    /**
     * Passed on to GraphicsFactory when the widgets are built.
     */
    private JtpParamView parent;
    private JPanel colorPane;
    private JPanel rotePane;
    private JPanel advancedPane;

    private ParamCombo colorListCombo;
    private JDoubleSpinner xSpinner;
    private JDoubleSpinner ySpinner;

    private JCheckBox overLineCheck;
    private JCheckBox lineWidthCheck;
    private JCheckBox thickFontCheck;
    private JIntSpinner glyphThickSpinner;
    private JCheckBox lineAdjustCheck;
    private JIntSpinner minDevLineWidthSpinner;
    
    //点类型
    ParamCombo dotShapeCombo = null;
    JLabel dotShapeLabel = null;

    /**
     * Holds the INI-style text that getThickValue and getAdjustValue parse; it stays null until
     * setOceData is called.
     */
    private OceParamsData oceData;

    //刷新时的设备名
    private String devName;

    public RipPane(JtpParamView parent,OceFactoryManager factoryManager) {
        this.parent = parent;
        jbInit(factoryManager);
    }

    /**
     * Each creatComp or creatSimpleComp call registers widgets in factoryManager under string
     * keys, so every getComponent must come after the call that creates that key, and the returned
     * widgets are cast to the expected Swing types.
     */
    private void jbInit(OceFactoryManager factoryManager) {
        RipFactory ripFactory = new RipFactory(factoryManager);
        GraphicsFactory graphicFactory=new GraphicsFactory(parent,factoryManager);
        BasicSetFactory basicSetFactory=new BasicSetFactory(factoryManager);
        XYLayout layout = new XYLayout();
        this.setLayout(layout);
        //颜色设置
        graphicFactory.creatComp(406,false);        
        //左右镜像       
        JCheckBox mirrorCheck=(JCheckBox)factoryManager.getComponent("IMAGE_MirrorEnable");
        //阴阳反向      
        JCheckBox negativeCheck=(JCheckBox)factoryManager.getComponent("IMAGE_NegativeEnable");      
        
        // 点类型
        graphicFactory.creatComp(410,false);
        // 点类型
        dotShapeLabel = (JLabel) factoryManager.getComponent("IMAGE_DotshapeLabel");
	 		        
	      // 点类型
        dotShapeCombo = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape");
     
 	      
        //分辨率
        ripFactory.creatSimpleComp(203);    
        JLabel resLabel = (JLabel) factoryManager.getComponent("RIP_ResolutionLabel");
        ParamCombo resCurCombo = (ParamCombo) factoryManager.getComponent("RIP_Resolution");
    
        //屏幕频率         
        basicSetFactory.creatComp(132,true);
        JLabel deviceFrequencyLabel=(JLabel)factoryManager.getComponent("BASIC_ScreenFrequencyLabel");
        ParamCombo deviceFrequencyCombo=(ParamCombo)factoryManager.getComponent("BASIC_ScreenFrequency");

        //色彩模式
        graphicFactory.creatComp(401,false);    
          
        JLabel colorListLabel = (JLabel) factoryManager.getComponent("IMAGE_ColorModelLabel");
        colorListCombo=(ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
        JPanel checkPane=(JPanel)factoryManager.getComponent("IMAGE_CheckPanel");

        // Columns are a 0 pad, the mirror box (column 1), a 10 gap, the negative box (column 3),
        // then filler; the single 20-pixel row 1 sits between 5-pixel pads.
        double[][] buttonSize = {{0,TableLayout.PREFERRED,10,TableLayout.PREFERRED,10,TableLayout.PREFERRED,10,TableLayout.FILL,5} //列
                                 ,{5,20,5}};
        JPanel buttonPanel = new JPanel(new TableLayout(buttonSize));  //小按钮面板
                
        buttonPanel.add(mirrorCheck, "1,1,l,f");//左右镜像
        buttonPanel.add(negativeCheck, "3,1,l,f");    //阴阳反向

        // Rows alternate FILL spacers with 20-pixel rows at 1, 3, 5 and 7 for the four label/combo
        // pairs; row 9 is 25 pixels for the button panel. Labels go in column 1 and combos stretch
        // in column 3.
        double[][] size = {{10,TableLayout.PREFERRED,10,TableLayout.FILL,10}, //列
                           {TableLayout.FILL,20,TableLayout.FILL,20,TableLayout.FILL,20,TableLayout.FILL,20,5,25,5}}; //行
        //该分区的总面板
        colorPane = new JPanel(new TableLayout(size));
        //將點類型放至第一行
        colorPane.add(dotShapeLabel, "1,1,l,f");//点类型
        colorPane.add(dotShapeCombo, "3,1,f,f");//点类型
        
        colorPane.add(resLabel, "1,3,l,f");//分辨率
        colorPane.add(resCurCombo, "3,3,f,f");//分辨率
        colorPane.add(deviceFrequencyLabel, "1,5,l,f");//滤网频率
        colorPane.add(deviceFrequencyCombo, "3,5,f,f");//滤网频率
        colorPane.add(colorListLabel, "1,7,l,f");//色彩形式(色或黑白)
        colorPane.add(colorListCombo, "3,7,f,f");//色彩形式(色或黑白)
        // Spans columns 1 to 3 in row 9, aligned left and top.
        colorPane.add(buttonPanel,"1,9,3,9,l,t"); //小按钮面板

        colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.graphicTitle"))); //分区的边框及标题

        //缩放
        JPanel zoomPane = (JPanel)graphicFactory.creatComp(402,false);
        xSpinner = (JDoubleSpinner) factoryManager.getComponent("IMAGE_ZoomX");
        ySpinner = (JDoubleSpinner) factoryManager.getComponent("IMAGE_ZoomY");
        // Zoom limits come from keys zoomMin and zoomMax in the printer section, defaulting to 10
        // and 1000; they are applied after the zoom widgets exist.
        graphicFactory.setZoomScope(systemParam.getInt("printer","zoomMin","10"),systemParam.getInt("printer","zoomMax","1000"));

        //旋转
        rotePane=(JPanel)graphicFactory.creatComp(403,false);
        JLabel roteAngleLabel = (JLabel) factoryManager.getComponent("IMAGE_RoteAngleLabel");
        JComboBox roteAngleCombo = (JComboBox) factoryManager.getComponent("IMAGE_RoteAngle");

        double[][] size2 = {{5,TableLayout.PREFERRED,5,TableLayout.FILL,5,},//列
                                {5,60,3,20,TableLayout.FILL}}; //行
        JPanel roteAndZoomPane = new JPanel();

        roteAndZoomPane.setLayout(new TableLayout(size2));
        // The zoom panel spans columns 1-3 and rows 0-1, which are 5 and 60 pixels tall.
        roteAndZoomPane.add(zoomPane, "1,0,3,1,l,f");        
        roteAndZoomPane.add(roteAngleLabel, "1,3,l,f");
        roteAndZoomPane.add(roteAngleCombo, "3,3,f,f");      
        roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.zoomAndRotate")));
        // From here on rotePane refers to the combined zoom-and-rotate panel, so setEnabled
        // iterates its direct children: the zoom panel, the angle label and the angle combo.
        rotePane = roteAndZoomPane;
        //高级
        ripFactory.creatComp(201,false);
        JCheckBox overParamCheck=(JCheckBox)factoryManager.getComponent("RIP_OverParam");
        JPanel overPrintPanel=(JPanel)factoryManager.getComponent("RIP_OverPrint");

        ripFactory.creatComp(202,true);
	      overLineCheck=(JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
	      lineWidthCheck=(JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
	      JLabel shadowLabel=(JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
	      ParamCombo shadowCombo=(ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");
	      JPanel thickFontPanel=(JPanel)ripFactory.creatComp(212,false);
        thickFontCheck=(JCheckBox)factoryManager.getComponent("RIP_ThickFont");
        glyphThickSpinner=(JIntSpinner)factoryManager.getComponent("RIP_GlyphThickness");	
        // Makes the spinner paint its own background inside the factory's sub-panel.
        glyphThickSpinner.setOpaque(true);

        advancedPane = new JPanel();
        advancedPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("bizhub.rip.advancedTitle")));
        shadowCombo.setPreferredSize(new Dimension(200, 25));
        // The es_ES language gets 450-pixel-wide sub-panels instead of 350; the line-adjust panel
        // and the outer layout below follow the same split.
        if(systemParam.getLanguage().equals("es_ES")){
        	thickFontPanel.setPreferredSize(new Dimension(450, 25));
        }
        else
        {
        	thickFontPanel.setPreferredSize(new Dimension(350, 25));
        }
	  //线条调整
	  JPanel lineAdjustPanel=(JPanel)ripFactory.creatComp(222,false);
	  lineAdjustCheck=(JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
	  minDevLineWidthSpinner=(JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");	
	  minDevLineWidthSpinner.setOpaque(true);
	
	  if(systemParam.getLanguage().equals("es_ES")){
		  lineAdjustPanel.setPreferredSize(new Dimension(450, 25));
	  }
	  else
	  {
		  lineAdjustPanel.setPreferredSize(new Dimension(350, 25));
	  }
	
	// Columns are a 12 pad, a preferred label column 1, a 10 gap, a FILL column 3, a 20 gap, a
	// preferred column 5 for the thick-font and line-adjust panels, and a 5 pad. Row 3 is 25
	// pixels for the overprint panel; rows 1, 5, 7 and 9 are 20 pixels, separated by FILL rows.
	double size4[][]={{12,TableLayout.PREFERRED,10,TableLayout.FILL,20,TableLayout.PREFERRED,5},
                      {5,20,TableLayout.FILL,25,TableLayout.FILL,20,TableLayout.FILL,20,TableLayout.FILL,20,TableLayout.FILL}};
	advancedPane.setLayout(new TableLayout(size4));
	advancedPane.add(overParamCheck,"1,1,3,1,l,f");
	advancedPane.add(overPrintPanel,"1,3,3,3,f,f");
	advancedPane.add(overLineCheck,"1,5,3,5,l,f");
	advancedPane.add(lineWidthCheck,"1,7,3,7,l,f");
	advancedPane.add(shadowLabel,"1,9,l,f");
	advancedPane.add(shadowCombo,"3,9,l,f");
	// The thick-font panel spans rows 1-3 and the line-adjust panel rows 5-7, both in column 5,
	// beside the left-hand options.
	advancedPane.add(thickFontPanel,"5,1,5,3,l,f");
	advancedPane.add(lineAdjustPanel,"5,5,5,7,l,f");
	
	// XYConstraints take x, y, width and height. For es_ES the two top sections are 420 wide at
	// x=10 and x=435 (10+420+5), and the advanced section's 845 width spans from 10 to 855, the
	// right edge of the second. Otherwise the widths are 370 at x=10 and x=385, with 745 below.
	if(systemParam.getLanguage().equals("es_ES")){
		this.add(colorPane,new XYConstraints(10,5,420,150));
		this.add(roteAndZoomPane,new XYConstraints(435,5,420,150));
		this.add(advancedPane,new XYConstraints(10,160,845,180));
		
	}
	else
	{
	this.add(colorPane,new XYConstraints(10,5,370,150));
	this.add(roteAndZoomPane,new XYConstraints(385,5,370,150));
	this.add(advancedPane,new XYConstraints(10,160,745,180));
	}
	
        // Listeners are attached last because they use fields assigned above.
        addListener();
    }

    /**
     * Sets each spinner's enabled state from its checkbox without changing its value, then sets
     * dot-shape visibility. The first device name compared always shows the dot shape. The three
     * names in the inner test show it only when colour model index 1 is selected, and every other
     * name hides it. Names are matched ignoring case.
     */
    public void refresh(String dev) {
        devName = dev;
        boolean isSel = thickFontCheck.isSelected();
        glyphThickSpinner.setEnabled(isSel);
        //线条调整
		isSel = lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
        if(dev.compareToIgnoreCase("Oce6250") != 0) {
            dotShapeLabel.setVisible(false);
            dotShapeCombo.setVisible(false);
		    if((dev.compareToIgnoreCase("Oce105") == 0 ||
			    dev.compareToIgnoreCase("Oce120") == 0 ||
			    dev.compareToIgnoreCase("Oce135") == 0) &&
			    colorListCombo.getSelectedIndex() == 1)
			{
		    	dotShapeLabel.setVisible(true);
		        dotShapeCombo.setVisible(true);
			}
        } else {
        	dotShapeLabel.setVisible(true);
            dotShapeCombo.setVisible(true);
        }
    }

    private void addListener() {
        thickFontCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thickFont_Action();
            }
        });
      //线条调整
        lineAdjustCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lineAdjust_Action();
            }
        });
	  colorListCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// devName is null until the first refresh, so colour changes before then leave the
            	// dot shape alone. Index 0 hides it, index 1 shows it and resets its selection to
            	// the first entry, and any other index leaves visibility unchanged.
            	if(devName != null && 
            			(devName.compareToIgnoreCase("Oce105") == 0 ||
        			    devName.compareToIgnoreCase("Oce120") == 0 ||
        			    devName.compareToIgnoreCase("Oce135") == 0))
            	{
            		if(colorListCombo.getSelectedIndex() == 0)
            		{
            			dotShapeLabel.setVisible(false);
                        dotShapeCombo.setVisible(false);
            		}
            		else if(colorListCombo.getSelectedIndex() == 1)
            		{
                       	dotShapeLabel.setVisible(true);
                        dotShapeCombo.setVisible(true);
                        dotShapeCombo.setSelectedIndex(0);
            		}
            	}
            }
        });
    }

    /**
     * Enables or disables only the direct children of the three sections, and Swing's setEnabled
     * does not reach into nested panels. The zoom spinners sit inside the zoom sub-panel, so they
     * are set explicitly.
     */
    public void setEnabled(boolean enabled) {
        //rotePane
        int count = rotePane.getComponentCount();
        for (int i = 0; i < count; i++) {
            rotePane.getComponent(i).setEnabled(enabled);
        }
        xSpinner.setEnabled(enabled);
        ySpinner.setEnabled(enabled);
        //colorPane
        count = colorPane.getComponentCount();
        for(int i=0;i<count;i++)
            colorPane.getComponent(i).setEnabled(enabled);

        //advancePane
        count = advancedPane.getComponentCount();
        for(int i=0;i<count;i++)
            advancedPane.getComponent(i).setEnabled(enabled);
           
    }

    /**
     * Only an empty device name hides the dot shape; any other value leaves its visibility
     * unchanged.
     */
    public void setDotShapeStatus(String dev) {
        //如果dev为空则不显示点类型
        if(dev.equals("")) {
        	dotShapeLabel.setVisible(false);
            dotShapeCombo.setVisible(false);
        }
    }

    //加粗字体
    private void thickFont_Action() {
        // Unticking resets the spinner to 0. Ticking restores the stored thickness with a floor of
        // 1, so a stored 0 gives 1 and a stored 3 gives 3.
        boolean isSel = thickFontCheck.isSelected();
        glyphThickSpinner.setEnabled(isSel);
        if (!isSel) {            
            glyphThickSpinner.setValue(0);
        } else {
            int thickValue = getThickValue();
            if (thickValue <=0)
            thickValue = 1;
            glyphThickSpinner.setValue(thickValue);
        }
    }
    //线条调整
    private void lineAdjust_Action(){
    	boolean isSel = lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
		if (!isSel) {
			minDevLineWidthSpinner.setValue(0);
		} else {
			// Unlike the thick-font handler, no minimum is applied here, so a stored 0 stays 0.
			int adjustValue = getAdjustValue();
			minDevLineWidthSpinner.setValue(adjustValue);
		}
	}
    //获取thickValue
    private int getThickValue() {
        // Parses oceData's text as INI, then reads RIP_GlyphThickness from section JTPParams_Rip.
        // A reload failure is only printed and the read still proceeds. The initial "1" is always
        // overwritten by the stored string, and parseInt throws NumberFormatException unless that
        // string is an integer.
        String value = "1";
        String dataParam = oceData.getParams();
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
    //获取线条调整值
    private int getAdjustValue() {
        String value = "1";
        String dataParam = oceData.getParams();
        INIFileAccessor iniFile = new INIFileAccessor(true);
        try {
            iniFile.reload(new StringReader(dataParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same lookup as getThickValue, but reads key RIP_MinDevLineWidth.
        value = iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
        int thickValue = Integer.parseInt(value);
        return thickValue;
    }
    public void setOceData(OceParamsData oceData) {
        this.oceData = oceData;
    }

    public boolean checkParam() {
        if (isParameterValid()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Any spinner whose isShouldYieldFocus is false gets a focus request, in the order x, y, glyph
     * thickness. The result is true only if all three report that they can yield focus when
     * queried again.
     */
    public boolean isParameterValid() {
        if (!xSpinner.isShouldYieldFocus())
            xSpinner.requestFocus();
        if (!ySpinner.isShouldYieldFocus())
            ySpinner.requestFocus();
        if (!glyphThickSpinner.isShouldYieldFocus())
            glyphThickSpinner.requestFocus();
        if (xSpinner.isShouldYieldFocus() && ySpinner.isShouldYieldFocus() &&
            glyphThickSpinner.isShouldYieldFocus()) {
            return true;
        }
        return false;
    }

    public static void main(String [] args){
    }
}
