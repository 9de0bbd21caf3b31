/*
 * Builds a Swing panel of printer rendering settings from widgets that two factories create and
 * register in a shared manager, then arranges them in three titled groups: resolution and color,
 * zoom and rotation, and advanced options. The constructor builds every widget and fetches each
 * one by its string key. Two check boxes drive paired spinners, and ticking one reloads a saved
 * value from INI text in the parameter data, so setIndigoData must come first. refresh re-syncs
 * spinner enabling, isParameterValid checks spinner focus state, and setEnabled toggles the
 * children of the three group panels.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.GraphicsFactory;
import com.galvovex.elecroc.jtp.factory.ParamShowList;
import com.galvovex.elecroc.jtp.factory.RipFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RipPane extends JPanel{
	private static final long serialVersionUID = 771786156866879954L;
	/**
	 * Both fields are filled from SystemParam.getInstance(); labels and the Chinese-locale check
	 * read param, while zoom limits and the Spanish-language checks read systemParam.
	 */
	private SystemParam param = SystemParam.getInstance();
	private SystemParam systemParam = SystemParam.getInstance();
    /**
     * colorPane, rotePane and advancedPane are the panels whose direct children setEnabled walks.
     */
    private JPanel colorPane;        		// 彩色通道－－－－图形
    private JPanel rotePane;        		// 图形－－－旋转－－－缩放
    private JPanel advancedPane;    		// 高级

    private ParamCombo colorListCombo;    	// 彩色通道类型
    
    private JDoubleSpinner xSpinner;			//X轴缩放
    private JDoubleSpinner ySpinner;			//Y轴缩放
    
    private JCheckBox overLineCheck;    //跨线对齐 
    private JCheckBox lineWidthCheck;   //最细线宽调整
    private JCheckBox thickFontCheck; 	//增加字符粗度：
    /**
     * The minimum of this spinner switches between 0 and 1 as thickFontCheck is cleared or ticked.
     */
    private JIntSpinner glyphThickSpinner; // 增加字符粗度
    private JCheckBox lineAdjustCheck; 	//跨线调整:
    private JIntSpinner minDevLineWidthSpinner;
    
    private IndigoFactoryManager factoryManager;
    /**
     * This holds INI-formatted parameter text that getThickValue and getAdjustValue parse whenever
     * a check box is ticked.
     */
    public IndigoParamsData indigoData;
    
    public RipPane(IndigoFactoryManager factoryManager)
    {
       this.factoryManager = factoryManager;
       // jbInit reads factoryManager at once, so the field must be assigned before this call.
       jbInit();
    }

    private void jbInit() {
		// Each getComponent lookup below comes after the factory call just before it, so its key
		// is looked up only after that call has run.
		RipFactory ripFactory = new RipFactory(factoryManager);
		GraphicsFactory graphicFactory = new GraphicsFactory(factoryManager);
		XYLayout layout = new XYLayout();
		this.setLayout(layout);
      	// graphic
		graphicFactory.creatComp(406, false);
		JCheckBox mirrorCheck = (JCheckBox)factoryManager.getComponent("IMAGE_MirrorEnable");
		ripFactory.creatSimpleComp(203);
		JLabel resLabel = (JLabel)factoryManager.getComponent("RIP_ResolutionLabel");
		ParamCombo resCurCombo = (ParamCombo)factoryManager.getComponent("RIP_Resolution");
		// The light-inks flag is set before creatComp(401), so that build of the color group
		// already sees it.
		graphicFactory.setNeedLightInks(true);
		graphicFactory.creatComp(401, false);
		JLabel colorListLabel = (JLabel) factoryManager.getComponent("IMAGE_ColorModelLabel");
		colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		
		JPanel checkPane = (JPanel)factoryManager.getComponent("IMAGE_CheckPanel");

		JCheckBox lightInkCheck= (JCheckBox)factoryManager.getComponent("ADVANCED_lightInks");
    
		// Components sit in columns 1 and 3 and in rows 1, 3, 5 and 7, and the other entries are
		// spacer rows and columns between them.
		double[][] size = {{5,-2,10,-1,5},
				{-1,20, -1,20,-1,25, 
				-1,25, -1}};

		colorPane = new JPanel(new TableLayout(size));
		colorPane.add(resLabel, "1,1,l,f");    		// 分辨率
		colorPane.add(resCurCombo, "3,1,f,f");
		colorPane.add(colorListLabel, "1,3,l,f"); 	// 彩色通道类型
		colorPane.add(colorListCombo, "3,3,f,f");
		colorPane.add(checkPane, "1,5,3,5,f,f"); 	// 使用指定的专色通道颜色
		colorPane.add(mirrorCheck, "1,7,1,7,l,f"); 	// 镜像
		// The light-ink check box is created in every locale, but it is placed only when the
		// locale is not Chinese.
		if(! param.isChineseLocale()){
			colorPane.add(lightInkCheck, "2,7,3,7,l,f"); // 浅淡通道
		}
		colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.graphicTitle")));

		// 负片处理
		JCheckBox negativeCheck = (JCheckBox)factoryManager.getComponent("IMAGE_NegativeEnable");
		// The negative option is hidden and its ParamShowList listener removed, so this pane
		// neither shows nor tracks it.
		negativeCheck.setVisible(false);  
		ParamShowList.getInstance().removeListener("IMAGE_NegativeEnable");
		
		//rote+zoom
		JPanel zoomPane = (JPanel)graphicFactory.creatComp(402, false);
		xSpinner = (JDoubleSpinner)factoryManager.getComponent( "IMAGE_ZoomX" );
	    ySpinner = (JDoubleSpinner)factoryManager.getComponent( "IMAGE_ZoomY" );
	    // Zoom bounds come from the "printer" section keys zoomMin and zoomMax, defaulting to 10
	    // and 1000.
	    graphicFactory.setZoomScope(systemParam.getInt( "printer", "zoomMin", "10"), systemParam.getInt("printer", "zoomMax", "1000"));
		rotePane = (JPanel)graphicFactory.creatComp(403, false);
		JLabel roteAngleLabel = (JLabel)factoryManager.getComponent("IMAGE_RoteAngleLabel");
		JComboBox roteAngleCombo = (JComboBox)factoryManager.getComponent("IMAGE_RoteAngle");
		double[][] size2 = {{5,-2,5,-1,5},
				{5, 60,3,20,-1}};
		JPanel roteAndZoomPane =new JPanel();
		roteAndZoomPane.setLayout(new TableLayout(size2)); 
		// The zoom panel spans columns 1 to 3 across rows 0 and 1, and the rotation label and
		// combo share row 3 below it.
		roteAndZoomPane.add(zoomPane, "1,0,3,1,l,f");
		roteAndZoomPane.add(roteAngleLabel, "1,3,l,f");
		roteAndZoomPane.add(roteAngleCombo, "3,3,f,f");
		roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.zoomAndRotate")));

      //RIP页面
		ripFactory.creatComp(201, false);
		JCheckBox overParamCheck = (JCheckBox)factoryManager.getComponent("RIP_OverParam");
		JPanel overPrintPanel = (JPanel)factoryManager.getComponent("RIP_OverPrint");
		ripFactory.creatComp(217, false);
		JPanel formPanel = (JPanel)factoryManager.getComponent("RIP_Form");
		ParamCombo formCombo = (ParamCombo)factoryManager.getComponent("RIP_FormOptimizedLevel");
		formCombo.setPreferredSize(new Dimension(140,25));
		ripFactory.creatComp(202, true);
		overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
		lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
		JLabel shadowLabel = (JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
		ParamCombo shadowCombo = (ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");
		// 增加字符粗度
		JPanel thickFontPanel = (JPanel)ripFactory.creatComp(212, false);
		thickFontCheck = (JCheckBox)factoryManager.getComponent("RIP_ThickFont");
		glyphThickSpinner = (JIntSpinner)factoryManager.getComponent("RIP_GlyphThickness");
		glyphThickSpinner.setOpaque(true);
		thickFontCheck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				thickFont_Action();
			}
		});
		// 跨线调整
		JPanel lineAdjustPanel =(JPanel)ripFactory.creatComp(222, false);
		lineAdjustCheck = (JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
		minDevLineWidthSpinner = (JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");
		minDevLineWidthSpinner.setOpaque(true);
		// The Spanish language gets a 458-pixel-wide line-adjust panel and every other language
		// 318, matching the wider outer layout chosen further down.
		if(systemParam.getLanguage().equals("es_ES")){
			lineAdjustPanel.setPreferredSize(new java.awt.Dimension(458, 25));
		}else{
			lineAdjustPanel.setPreferredSize(new java.awt.Dimension(318, 25));
		}
		lineAdjustCheck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				lineAdjust_Action();
			}
		});

		advancedPane = new JPanel();
		advancedPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.advancedTitle")));
		// Columns 1 and 3 hold the left-hand checks and the shadow controls, and column 5 holds
		// the thick-font, line-adjust and form panels.
		double[][] size3 = {{5, -2, 10,
                -1, 20, -2, 5},
                {5, 20, -1, 25, -1,
                20, -1, 20,
                -1, 20, -1, 20,
                -1, 20, -1}};
		advancedPane.setLayout(new TableLayout(size3));
		
		shadowCombo.setPreferredSize(new Dimension(200,25));
		if( SystemParam.getInstance().getLanguage().equals("es_ES") )
		{
			thickFontPanel.setPreferredSize(new java.awt.Dimension(458, 25));
		}
		else
		{
			thickFontPanel.setPreferredSize(new java.awt.Dimension(318, 25));
		}
		advancedPane.add(overParamCheck, "1,1,3,1,l,f");// 恢复默认参数
		advancedPane.add(overPrintPanel, "1,3,3,3,f,f");
		advancedPane.add(overLineCheck, "1,5,3,5,l,f");
		advancedPane.add(lineWidthCheck, "1,7,3,7,l,f");
		advancedPane.add(shadowLabel, "1,9,l,f");
		advancedPane.add(shadowCombo, "3,9,l,f");
		advancedPane.add(lineAdjustPanel, "5,5,5,7,l,f" );
		advancedPane.add(formPanel, "5,9,5,7,l,f");
		advancedPane.add(thickFontPanel, "5,1,5,3,l,f");
		
      	// For Spanish the groups are 410 and 400 pixels wide with an 820-by-200 advanced area;
      	// otherwise they are 350 and 345 with a 700-by-220 area.
      	if(SystemParam.getInstance().getLanguage().equals("es_ES")){
		     	add(colorPane, new XYConstraints(10, 5, 410, 155));
		     	add(roteAndZoomPane, new XYConstraints(425, 5, 400, 155));
		     	add(advancedPane, new XYConstraints(10, 165, 820, 200));
      	}else{
      		add(colorPane, new XYConstraints(10, 5, 350, 155));
      		add(roteAndZoomPane, new XYConstraints(365, 5, 345, 155));
      		add(advancedPane, new XYConstraints(10, 165, 700, 220));
      	}
      addAction();
    }
    private void addAction(){
    	
    }

    /**
     * Only enabling is re-synced from the check boxes here; unlike the action handlers, spinner
     * values and minimums are left as they are.
     */
    public void refresh(){
    	JCheckBox overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
		JCheckBox lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
		boolean isSel = overLineCheck.isSelected();
		//增加字符粗度：
		isSel = thickFontCheck.isSelected();
		glyphThickSpinner.setEnabled(isSel);
		//跨线调整:
		isSel = lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
	}
    /**
     * 增加字符粗度
     */
    private void thickFont_Action() {
    	// When cleared, the minimum is lowered to 0 before the value is set to 0, so the value
    	// never falls below the current minimum. When ticked, the saved thickness is raised to at
    	// least 1: a saved 0 becomes 1, and a saved 3 stays 3.
    	boolean isSel = thickFontCheck.isSelected();
		this.glyphThickSpinner.setEnabled(isSel);
		if (!isSel) {
			this.glyphThickSpinner.setMin(0);
			this.glyphThickSpinner.setValue(0);
		} else{
			this.glyphThickSpinner.setMin(1);
			int thickValue = getThickValue();
			if(thickValue <=0){
				thickValue = 1;
			}
			this.glyphThickSpinner.setValue(thickValue);
		}
	}
    /**
     * 跨线调整
     */
    private void lineAdjust_Action() {
    	boolean isSel = lineAdjustCheck.isSelected();
		this.minDevLineWidthSpinner.setEnabled(isSel);
		// Clearing the box sets the value to 0 and ticking it restores the saved width; the
		// enabled state follows the check box.
		if (!isSel) {
			this.minDevLineWidthSpinner.setValue(0);
		} else{
			// Unlike the thickness handler, the saved width is used as read with no lower clamp,
			// so a saved 0 stays 0.
			int adjustValue = getAdjustValue();
			this.minDevLineWidthSpinner.setValue(adjustValue);
		}
	}
    /**
     * 增加字符粗度的值
     */
    private int getThickValue(){
    	// Parses the indigoData text as INI and reads RIP_GlyphThickness from section
    	// JTPParams_Rip; the initial "1" is always overwritten by that lookup. A reload exception
    	// is only printed, and reading goes on with whatever the accessor holds.
    	String value = "1";
    	String dataParam = this.indigoData.getParams();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try{
		iniFile.reload( new StringReader(dataParam) );
		}catch(Exception e){
			e.printStackTrace();
		}
		value = iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
		// Non-numeric text, or a null value when the key is absent, makes Integer.parseInt throw
		// NumberFormatException, which reaches the check box listener.
		int thickValue = Integer.parseInt(value);
		return thickValue;
    }
    /**
     * Same parsing steps as getThickValue, but it reads RIP_MinDevLineWidth from the JTPParams_Rip
     * section.
     */
    private int getAdjustValue(){
    	String value = "1";
    	String dataParam = this.indigoData.getParams();
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try{
			iniFile.reload( new StringReader(dataParam) );
		}catch(Exception e){
			e.printStackTrace();
		}
		value = iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
		int thickValue = Integer.parseInt(value);
		return thickValue;
    }
    /**
     * If this is never called, indigoData stays null and ticking either check box throws
     * NullPointerException inside the value readers.
     */
    public void setIndigoData(IndigoParamsData indigoData){
    	this.indigoData = indigoData;
    }
    public boolean checkParam(){
		
			if( isParameterValid() ){
				return true;
			}else{
				return false;
			}
	}
    //rip 参数检验
    public boolean isParameterValid(){
    	// Focus is requested on each spinner whose isShouldYieldFocus is false, in the order X, Y,
    	// glyph thickness; the result is true only when all three report true.
    	if( ! xSpinner.isShouldYieldFocus() )
    		xSpinner.requestFocus();
    	if( ! ySpinner.isShouldYieldFocus() )
    		ySpinner.requestFocus();
    	if( ! glyphThickSpinner.isShouldYieldFocus() )
    		glyphThickSpinner.requestFocus();
    	if( xSpinner.isShouldYieldFocus() && ySpinner.isShouldYieldFocus() 
    			&& glyphThickSpinner.isShouldYieldFocus())
    		return true;
    	return false;
    }
    @Override
    public void setEnabled(boolean b){
    	// Only the direct children of the three group panels are toggled, and super.setEnabled is
    	// not called, so this panel's own enabled flag is unchanged.
    	int count = rotePane.getComponentCount();
		for(int i=0;i<count;i++){
			rotePane.getComponent(i).setEnabled(b);
		}
		count = colorPane.getComponentCount();
		for(int i=0;i<count;i++){
			colorPane.getComponent(i).setEnabled(b);
		}
		count = advancedPane.getComponentCount();
		for(int i=0;i<count;i++){
			advancedPane.getComponent(i).setEnabled(b);
		}
    }
    public static void main(String[] args){
    	
    }
}
