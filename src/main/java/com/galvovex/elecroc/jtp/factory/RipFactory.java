/*
 * Builds the Swing panels and controls for RIP output settings, and records each widget it creates
 * in the shared FactoryManager under a string key so other code can look controls up by name.
 * Callers choose a builder by passing one of the int codes to creatComp, or RESOLUTION_COMP or
 * NETSHAPE_COMP to creatSimpleComp. Every builder reads its captions from the SystemParam
 * singleton by resource key. The constructor hands this factory to the manager before any panel
 * exists. Some widgets are also kept in fields that each rebuild of the same pane overwrites, so
 * those fields always point at the newest pane's widgets.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.factory.specialColor.CustomScreenLevelPanel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RipFactory {
	/**
	 * These are codes for creatComp, and each one selects one private builder. RESOLUTION_COMP and
	 * NETSHAPE_COMP are handled only by creatSimpleComp, so creatComp returns null for them.
	 */
	public static final int GRAPHBLANK_PANE = 201;
	public static final int ADVANCEDPARAM_PANE = 202;
	public static final int RESOLUTION_COMP = 203;
	public static final int NETSHAPE_COMP = 204;
	public static final int VERTICALADVANCEDPARAM_PANE = 205;
	
	/**
	 * Most codes in this group produce a single registered checkbox. FREQUENCY_PANE,
	 * THICKFONT_PANE and GLYPHTHICKNESS_PANE build small panels instead.
	 */
	public static final int ENHANCEGRAYTEXT_CHECK = 206;
	public static final int ENHANCETHINLINE_CHECK = 207;
	public static final int ENHANCEREVERSEDTEXT_CHECK = 208;
	public static final int ENHANCETEXTSMOOTHING_CHECK = 209;
	public static final int FREQUENCY_PANE = 210;
	public static final int ISSPOTINJOB_PANE = 211;
	public static final int THICKFONT_PANE = 212;
	public static final int GLYPHTHICKNESS_PANE = 213;
	public static final int ENHANCEHALFTONETEXT_CHECK = 214;
	public static final int ENHANCETEXTTHINNING_CHECK = 215;
	
	/**
	 * FORMRESCUE, NOTZEROOVERPRINT and CUSTOMSCREENLEVEL lack the _PANE suffix, but they go
	 * through creatComp the same way as the other codes.
	 */
	public static final int TARGETOBJECT_PANE = 216;
	public static final int FORMRESCUE = 217;
	public static final int NOTZEROOVERPRINT = 218;	
	public static final int CUSTOMSCREENLEVEL = 219;
	public static final int OVERPRINT_PANE = 220;
	public static final int PRINTTRACE_PANE = 221;
	
	public static final int LineAdjust_PANE = 222;
	
	/**
	 * These are keys under which builders register widgets with FactoryManager. ParamCombo widgets
	 * are registered twice under their key, once with putComp and once with putParamCombo. Some
	 * keys are shared by more than one builder, for example RIP_GlyphThickness, and the line and
	 * shadow keys used by both advanced-parameter panes.
	 */
	public static final String RIP_Resolution = "RIP_Resolution";
	public static final String RIP_ResolutionLabel = "RIP_ResolutionLabel";
	public static final String RIP_OverParam = "RIP_OverParam";
	public static final String RIP_OverPrint = "RIP_OverPrint";
	public static final String RIP_FormOptimizedLevel = "RIP_FormOptimizedLevel";
	public static final String RIP_Form = "RIP_Form";
	public static final String RIP_FormWisp = "RIP_FormWisp";
	public static final String RIP_ImageWisp = "RIP_ImageWisp";
	public static final String RIP_BlackPlate = "RIP_BlackPlate";
	public static final String RIP_OverLineAjust = "RIP_OverLineAjust";
	public static final String RIP_ShadowQuality = "RIP_ShadowQuality";
	public static final String RIP_ShadowQualityLabel = "RIP_ShadowQualityLabel";
	public static final String RIP_LineWidthAjust = "RIP_LineWidthAjust";
	public static final String RIP_EnhanceGrayText = "RIP_EnhanceGrayText";
	public static final String RIP_EnhanceThinLine = "RIP_EnhanceThinLine";
	public static final String RIP_EnhanceReversedText = "RIP_EnhanceReversedText";
	public static final String RIP_EnhanceHalftoneText = "RIP_EnhanceHalftoneText";
	public static final String RIP_TextSmoothing = "RIP_TextSmoothing";
	public static final String RIP_TextThinning = "RIP_TextThinning";
	public static final String RIP_TargetObjectLabel = "RIP_TargetObjectLabel";
	public static final String RIP_TargetObject = "RIP_TargetObject";
	public static final String RIP_Frequency = "RIP_Frequency";
	public static final String RIP_IsSpotColorInJob = "RIP_IsSpotColorInJob";//混合混版
	public static final String RIP_ThickFont = "RIP_ThickFont";
	public static final String RIP_LineAdjust = "RIP_LineAdjust";
	public static final String RIP_NotZeroOverPrint = "RIP_NotZeroOverPrint";
	public static final String RIP_OverRideOverPrintModel = "RIP_OverRideOverPrintModel";
	public static final String RIP_GlyphThickness = "RIP_GlyphThickness";
	public static final String RIP_MinDevLineWidth = "RIP_MinDevLineWidth";
	
	public static final String RIP_CustomScreenLevelSetting = "RIP_CustomScreenLevelSetting";
	public static final String RIP_CustomScreenLevel = "RIP_CustomScreenLevel";
	
	public static final String RIP_SpotColorOverprint = "RIP_SpotColorOverprint";
	public static final String RIP_PrintTrace = "RIP_PrintTrace";
	
	/**
	 * The singleton is captured once and is used here only to look up caption strings by resource
	 * key.
	 */
	private SystemParam param;
	private FactoryManager factoryManager;
	/**
	 * This field is static, so it is shared by all RipFactory instances. Every graph-blank build
	 * replaces it, so it holds the override-overprint checkbox of the latest such pane.
	 */
	public static JCheckBox overParamCheck;
	/**
	 * creatGraphBlankPane sets these public fields (image label, image combo, blackboard check),
	 * and creatFormRescuePane sets formLabel and formBox. Each new build of those panes replaces
	 * them, so they refer only to the newest widgets.
	 */
	public JLabel imageLabel;
	public ParamCombo imageCombo;
	public JLabel formLabel;
	public ParamCombo formBox;
	public JCheckBox blackboardCheck;
	/**
	 * The factory registers itself with the manager during construction, so the manager can reach
	 * it as soon as the constructor returns.
	 */
	public RipFactory(FactoryManager factoryManager){
		this.param = SystemParam.getInstance();
		this.factoryManager = factoryManager;
		factoryManager.setRipFactory(this);
	}
	
	/**
	 * Dispatches on compType. An unknown code, including RESOLUTION_COMP and NETSHAPE_COMP, leaves
	 * comp null, and null is returned. isBorder is passed only to the graph-blank,
	 * advanced-parameter, form-rescue and vertical advanced-parameter builders.
	 */
	public JComponent creatComp(int compType,boolean isBorder){
		JComponent comp = null;
		switch(compType){
			case GRAPHBLANK_PANE:
				comp = this.creatGraphBlankPane(isBorder);
				break;
			case ADVANCEDPARAM_PANE:
				comp = this.creatAdvancedParamPane(isBorder);
				break;
			case ENHANCEGRAYTEXT_CHECK:
				comp = this.creatEnhanceGrayTextPane();
				break;
			case ENHANCETHINLINE_CHECK:
				comp = this.creatEnhanceTineLinePane();	
				break;
			case ENHANCEREVERSEDTEXT_CHECK:
				comp = this.creatEnhanceReversedTextPane();
				break;
			case ENHANCETEXTSMOOTHING_CHECK:
				comp = this.creatTextSmoothingPane();
				break;	
			case FREQUENCY_PANE:
				comp = this.createFrequencyPane();
				break;
			case ISSPOTINJOB_PANE:
				comp = this.creatIsSpotInJob();
				break;
			case THICKFONT_PANE:
				comp = this.creatThickFont();
				break;
			case GLYPHTHICKNESS_PANE:
				comp = this.creatGlyphThickness();
				break;
			case ENHANCEHALFTONETEXT_CHECK:
				comp = this.creatEnhanceHalftoneTextPane();
				break;
			case ENHANCETEXTTHINNING_CHECK:
				comp = this.creatTextThinningPane();
				break;
			case TARGETOBJECT_PANE:
			    comp = this.creatTargetObjectPane();
			    break;
			case FORMRESCUE:
				comp = this.creatFormRescuePane(isBorder);
				break;
			case VERTICALADVANCEDPARAM_PANE:
				comp = this.creatVerAdvancedParamPane(isBorder);
				break;
			case NOTZEROOVERPRINT:
				comp = this.createNotZeroOverprintPane();
				break;
			case CUSTOMSCREENLEVEL:
				comp = this.createCustomScreenLevel();
				break;
			case OVERPRINT_PANE:
				comp = this.createOverprintPane();
				break;
			case PRINTTRACE_PANE:
				comp = this.createPrintTracePane();
				break;	
			case LineAdjust_PANE:
				comp = this.creatLineAdjust();
				break;	
			default:
				break;					
		}
		return comp;
	}
	
	/**
	 * Always returns a new JPanel, never null. For a code other than RESOLUTION_COMP or
	 * NETSHAPE_COMP, the panel comes back empty.
	 */
	public JComponent creatSimpleComp(int compType){
		JPanel pane = new JPanel();
		XYLayout layout = new XYLayout();
        switch(compType){
        	case RESOLUTION_COMP:
    			String resDisc = param.getResourceString("rip.resolution");		
    			JLabel resLabel = new JLabel(resDisc);
    			ParamCombo resCurCombo = new ParamCombo();
    			TableLayout tableLayout = new TableLayout(new double[][]{
    			   {5.0,70.0,10.0,120.0,5.0},
                   {3.0,22.0,3.0}}
    			);
    			pane.setLayout(tableLayout);
    			pane.add(resLabel, "1,1,l,f");
    			pane.add(resCurCombo, "3,1,f,f");
    			// The label and combo are both registered. The combo is registered a second time
    			// as a ParamCombo under the same RIP_Resolution key, so it appears both as a
    			// component and among the parameter combos.
    			factoryManager.putComp(RIP_ResolutionLabel, resLabel);
    			factoryManager.putComp(RIP_Resolution, resCurCombo);	
    			factoryManager.putParamCombo(RIP_Resolution,resCurCombo);
    			break;
    			
    		case NETSHAPE_COMP:
    			String gridShapDisc = param.getResourceString("rip.gridShape");		
    			JLabel gridShapeLabel = new JLabel(gridShapDisc);
    			// This is a plain JComboBox with two fixed English items rather than a ParamCombo.
    			// It is therefore registered only through putComp, under the literal key
    			// "RIP_NetShape", which has no constant in this class.
    			JComboBox gridShapeCombo = new JComboBox();
    			gridShapeCombo.addItem("Rounded Spot");
    			gridShapeCombo.addItem("Linearity Spot");
    			layout = new XYLayout();
                pane.setLayout(layout);
                pane.add(gridShapeLabel, new XYConstraints(7, 8, 90, 22));
                pane.add(gridShapeCombo, new XYConstraints(90, 8, 113, 22));
                factoryManager.putComp("RIP_NetShape", gridShapeCombo);              
    	    break;        	
        }
		return pane;
	}
	
	/*
	 * 图形空白面板
	 */
	private JComponent creatGraphBlankPane(boolean isBorder){
		// Builds the override-overprint checkbox with two alternative controls below it. The
		// overprint-mode label and combo show while the checkbox is selected, and the blackboard
		// checkbox shows while it is cleared. The new widgets are first written into the shared
		// fields, then read back from them for captions, the listener and the layout.
		JPanel graphBlankPane = new JPanel();		
		graphBlankPane = new JPanel();
		overParamCheck = new JCheckBox();
		imageLabel = new JLabel();
		imageCombo = new ParamCombo();
		blackboardCheck = new JCheckBox();
		
		String overrideDisc = param.getResourceString("rip.overrideOverPrint");
		overParamCheck.setText(overrideDisc);
		String overPrintDisc = param.getResourceString("rip.overPrintMode");
		imageLabel.setText(overPrintDisc);
		String blackBoardDisc = param.getResourceString("rip.blackBoard");
		blackboardCheck.setText(blackBoardDisc);
		// The blackboard option starts checked, so when it appears after the override is cleared
		// it already shows as selected unless changed.
		blackboardCheck.setSelected(true);
		blackboardCheck.setVisible(false);
		// The checkbox is selected before the listener below is attached, so no ItemEvent fires
		// for this initial state. The blackboard checkbox was hidden by hand just above to match
		// the selected state.
		overParamCheck.setSelected(true);
		// 覆盖叠印时显示叠印模式，否则显示黑版选项
		overParamCheck.addItemListener(new ItemListener(){			
			// This pane's own widgets; the factory fields are replaced when another pane is built.
			private final JLabel imageLabel = RipFactory.this.imageLabel;
			private final ParamCombo imageCombo = RipFactory.this.imageCombo;
			private final JCheckBox blackboardCheck = RipFactory.this.blackboardCheck;
			// Only SELECTED and DESELECTED are handled. A JCheckBox item event is always one of
			// the two, so visibility always swaps as a pair: the mode label and combo on one side,
			// the blackboard checkbox on the other.
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					imageLabel.setVisible(true);
					imageCombo.setVisible(true);
					blackboardCheck.setVisible(false);					
				}else if(e.getStateChange() == ItemEvent.DESELECTED){
					blackboardCheck.setVisible(true);
					imageLabel.setVisible(false);		
					imageCombo.setVisible(false);		
				}
			}
		});
		if(isBorder){
			graphBlankPane.setBorder(BorderFactory.createTitledBorder(""));
		}
		
		XYLayout paramLayout = new XYLayout();	
		JPanel overPrintPanel = new JPanel(paramLayout);		
		// The combo is placed relative to the label's preferred width. For example, with an
		// 80-pixel label the label spans x 23 to 103, and the combo starts at 113 and is 100 wide,
		// ending at 213. The combo's right edge stays at 213 for any label width.
		Dimension dim = imageLabel.getPreferredSize();
		overPrintPanel.add(imageLabel, new XYConstraints(23, 0, dim.width, 20));
        overPrintPanel.add(imageCombo, new XYConstraints(dim.width+33, 0, 180-dim.width, 20));
        // The blackboard checkbox shares row 0 with the mode label and combo, overlapping them.
        // This works because the listener keeps only one side visible at a time.
        overPrintPanel.add(blackboardCheck, new XYConstraints(0, 0, -1, 22));
        
        TableLayout checkLayout = new TableLayout(new double[][] {
				{2.0, -2.0, 5.0},
				{3.0, 22, 0.0}});
		
		JPanel checkPanel = new JPanel(checkLayout);	
		checkPanel.add(overParamCheck, "1,1,l,f");
        
        TableLayout tableLayout = new TableLayout(new double[][] {
				{0.0, -2.0, 0.0},
				{-2.0, 5.0, -2.0}});
		
		graphBlankPane.setLayout(tableLayout);
		graphBlankPane.add(checkPanel, "1,0,l,f");
		graphBlankPane.add(overPrintPanel, "1,2,l,f");
		// The whole overPrintPanel is registered under RIP_OverPrint, so the row can be reached as
		// a unit. The image combo is registered twice under RIP_ImageWisp, once as a component and
		// once as a ParamCombo.
		factoryManager.putComp(RIP_OverPrint, overPrintPanel);
		factoryManager.putComp(RIP_OverParam, overParamCheck);		
		factoryManager.putComp(RIP_ImageWisp, imageCombo);
		factoryManager.putComp(RIP_BlackPlate, blackboardCheck);
		factoryManager.putParamCombo(RIP_ImageWisp,imageCombo);		
		return  graphBlankPane;
	}
	
	private JComponent creatAdvancedParamPane(boolean isBorder){
		// Uses the same widgets and keys as creatVerAdvancedParamPane. This variant sets no border
		// and adds the listener that ties the line-width checkbox to the over-line checkbox.
		JPanel advancedParamPane = new JPanel();
		advancedParamPane = new JPanel();
		JCheckBox overLineCheck = new JCheckBox();
		JCheckBox lineWidthCheck = new JCheckBox();
		JLabel shadowLabel = new JLabel();
		ParamCombo shadowCombo = new ParamCombo();	
		
		String overLineDisc = param.getResourceString("rip.overLine");
		overLineCheck.setText(overLineDisc);
		String lineWidthDisc = param.getResourceString("rip.lineWidth");
		lineWidthCheck.setText(lineWidthDisc);
		String shadowDisc = param.getResourceString("rip.shadow");
		shadowLabel.setText(shadowDisc);
		
		// A ChangeListener fires on any change to the button model, including press and rollover,
		// not only selection. Each time, it re-reads the selection and enables lineWidthCheck
		// exactly when overLineCheck is selected.
		overLineCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				boolean isSel = overLineCheck.isSelected();
				lineWidthCheck.setEnabled(isSel);
			}
		});
		
        TableLayout checkLayout = new TableLayout(new double[][]{
        		                         {2.0,-2.0,5.0},
        		                         {0.0,20.0,5.0,20.0,0.0}});
        JPanel checkPane = new JPanel(checkLayout);
        checkPane.add(overLineCheck, "1,1,l,f");
        checkPane.add(lineWidthCheck, "1,3,l,f");
        
		TableLayout comboLayout = new TableLayout(new double[][]{
						{5.0,-2.0,5.0,-2.0,5.0},
		                {5.0,20.0,5.0}});
		JPanel comboPane = new JPanel(comboLayout);
		comboPane.add(shadowLabel, "1,1,l,f");
		comboPane.add(shadowCombo, "3,1,l,f");
		
		
		TableLayout tableLayout = new TableLayout(new double[][]{
				{0.0,-2.0,5.0},
                {-2.0,-2.0}});
		advancedParamPane.setLayout(tableLayout);
		advancedParamPane.add(checkPane, "1,0,f,f");
		advancedParamPane.add(comboPane, "1,1,f,f");

		// These are the same four keys the vertical variant registers, so building both panes puts
		// two sets of widgets under one set of names.
		factoryManager.putComp(RIP_OverLineAjust, overLineCheck);
		factoryManager.putComp(RIP_LineWidthAjust, lineWidthCheck);
		factoryManager.putComp(RIP_ShadowQualityLabel, shadowLabel);
		factoryManager.putComp(RIP_ShadowQuality, shadowCombo);
		factoryManager.putParamCombo(RIP_ShadowQuality,shadowCombo);
		return  advancedParamPane;
	}
	
	private JComponent creatVerAdvancedParamPane(boolean isBorder){
		// The vertical variant adds a titled border from rip.advancedBorderTitle when isBorder is
		// set. It gives the combo layout's fourth column 25.0 instead of -2.0, and it adds no
		// listener linking the two checkboxes.
		JPanel advancedParamPane = new JPanel();
		advancedParamPane = new JPanel();
		JCheckBox overLineCheck = new JCheckBox();
		JCheckBox lineWidthCheck = new JCheckBox();
		JLabel shadowLabel = new JLabel();
		ParamCombo shadowCombo = new ParamCombo();	
		
		String overLineDisc = param.getResourceString("rip.overLine");
		overLineCheck.setText(overLineDisc);
		String lineWidthDisc = param.getResourceString("rip.lineWidth");
		lineWidthCheck.setText(lineWidthDisc);
		String shadowDisc = param.getResourceString("rip.shadow");
		shadowLabel.setText(shadowDisc);
		
		if(isBorder){
			advancedParamPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("rip.advancedBorderTitle")));
		}
        TableLayout checkLayout = new TableLayout(new double[][]{
        		                         {2.0,-2.0,5.0},
        		                         {0.0,20.0,5.0,20.0,0.0}});
        JPanel checkPane = new JPanel(checkLayout);
        checkPane.add(overLineCheck, "1,1,l,f");
        checkPane.add(lineWidthCheck, "1,3,l,f");
        
		TableLayout comboLayout = new TableLayout(new double[][]{
						{5.0,-2.0,5.0,25.0,5.0},
		                {5.0,20.0,5.0}});
		JPanel comboPane = new JPanel(comboLayout);
		comboPane.add(shadowLabel, "1,1,l,f");
		comboPane.add(shadowCombo, "3,1,l,f");
		
		
		TableLayout tableLayout = new TableLayout(new double[][]{
				{0.0,-2.0,5.0},
                {-2.0,-2.0}});
		advancedParamPane.setLayout(tableLayout);
		advancedParamPane.add(checkPane, "1,0,f,f");
		advancedParamPane.add(comboPane, "1,1,f,f");

		factoryManager.putComp(RIP_OverLineAjust, overLineCheck);
		factoryManager.putComp(RIP_LineWidthAjust, lineWidthCheck);
		factoryManager.putComp(RIP_ShadowQualityLabel, shadowLabel);
		factoryManager.putComp(RIP_ShadowQuality, shadowCombo);
		factoryManager.putParamCombo(RIP_ShadowQuality,shadowCombo);
		return  advancedParamPane;
	}
	
	/**
	 * Each of the six checkbox builders that follow returns a bare checkbox captioned from one
	 * resource key and registered under its own RIP_ key. None of them sets an initial selection.
	 */
	private JComponent creatEnhanceGrayTextPane(){
		String grayTextDisc = param.getResourceString("rip.enhanceGrayText") ;
		JCheckBox grayTextCheck =new JCheckBox(grayTextDisc);
		factoryManager.putComp(RIP_EnhanceGrayText, grayTextCheck);
		return grayTextCheck;
	}
	private JComponent creatEnhanceTineLinePane(){
		String tineLineDisc = param.getResourceString("rip.enhanceTineLine") ;
		JCheckBox tineLineCheck =new JCheckBox(tineLineDisc);
		factoryManager.putComp(RIP_EnhanceThinLine, tineLineCheck);
		return tineLineCheck;
	}
	private JComponent creatEnhanceReversedTextPane(){
		String reversedTextDisc = param.getResourceString("rip.enhanceReversedText") ;
		JCheckBox reversedTextCheck =new JCheckBox(reversedTextDisc);
		factoryManager.putComp(RIP_EnhanceReversedText, reversedTextCheck);
		return reversedTextCheck;
	}
	private JComponent creatEnhanceHalftoneTextPane(){
		String halftoneTextDisc = param.getResourceString("rip.enhanceHalftoneText") ;
		JCheckBox halftoneTextCheck =new JCheckBox(halftoneTextDisc);
		factoryManager.putComp(RIP_EnhanceHalftoneText, halftoneTextCheck);
		return halftoneTextCheck;
	}
	private JComponent creatTextThinningPane(){
		String textThinningDisc = param.getResourceString("rip.textThinning") ;
		JCheckBox textThinningCheck =new JCheckBox(textThinningDisc);
		factoryManager.putComp(RIP_TextThinning, textThinningCheck);
		return textThinningCheck;
	}
	private JComponent creatTextSmoothingPane(){
		String textSmoothingDisc = param.getResourceString("rip.textSmoothing") ;
		JCheckBox textSmoothingCheck =new JCheckBox(textSmoothingDisc);
        factoryManager.putComp(RIP_TextSmoothing, textSmoothingCheck);
		return textSmoothingCheck;
	}
	
	private JComponent creatTargetObjectPane(){
        // The combo is registered twice under RIP_TargetObject, as a ParamCombo and as a
        // component. The label is registered separately under RIP_TargetObjectLabel.
        JPanel targetObjectPane = new JPanel();
        JLabel targetObjectLabel = new JLabel();
        ParamCombo targetObjectCombo = new ParamCombo();
        String  targetObjectDisc = param.getResourceString("rip.targetObject");
        targetObjectLabel.setText( targetObjectDisc);
        
	     TableLayout tableLayout = new TableLayout(new double[][] {
				{25.0,-2.0,10.0,-1.0,5.0},
				{-1.0,20.0,-1.0}});
	     targetObjectPane.setLayout(tableLayout);
	     targetObjectPane.add(targetObjectLabel, "1,1,l,f");
		 targetObjectPane.add(targetObjectCombo, "3,1,f,f");
	     factoryManager.putComp(RIP_TargetObjectLabel, targetObjectLabel);
	     factoryManager.putParamCombo(RIP_TargetObject, targetObjectCombo);
	     factoryManager.putComp(RIP_TargetObject, targetObjectCombo);
        return targetObjectPane;
	}
	
	/**
	 * 混合混版
	 * 
	 * @return
	 */
	private JComponent creatIsSpotInJob(){
		// Like the enhance builders, this returns the checkbox itself rather than a wrapping
		// panel.
		String spotInJobDisc = param.getResourceString("rip.isspotinjob") ;
		JCheckBox spotInJobCheck =new JCheckBox(spotInJobDisc);
		 factoryManager.putComp(RIP_IsSpotColorInJob, spotInJobCheck);
		return spotInJobCheck;
	}

	private JComponent creatThickFont() {		
		// The checkbox goes in row 1 and the glyph-thickness spinner pane in row 3. Only the
		// checkbox is registered under RIP_ThickFont. creatSpinnerPane registers the spinner under
		// RIP_GlyphThickness, the same key the standalone GLYPHTHICKNESS_PANE uses.
		TableLayout tableLayout = new TableLayout(new double[][] {
				{6.0,-1.0,0},
				{0.0,20,-1,20,0.0}});
		JPanel thickFontPanel = new JPanel(tableLayout);
		// A colon is appended to the caption here, whereas creatGlyphThickness uses the bare
		// resource string.
		String disc = param.getResourceString("rip.glyphthickness") + ":";
		// The spinner runs from 0 to 100 and starts at 1.
		JPanel glyphPane = (JPanel) creatSpinnerPane(disc, RIP_GlyphThickness, 0, 100, 1);
		
		String thickFontDisc = param.getResourceString("rip.thickfont") ;
		JCheckBox thickFontCheck =new JCheckBox(thickFontDisc);
		thickFontPanel.add(thickFontCheck,"1,1,l,f");
		thickFontPanel.add(glyphPane,"1,3,f,f");
		factoryManager.putComp(RIP_ThickFont, thickFontCheck);	
		return thickFontPanel;
	}
	private JComponent creatLineAdjust() {		
		TableLayout tableLayout = new TableLayout(new double[][] {
				{6.0,-1.0,0},
				{0.0,20,-1,20,0.0}});
		JPanel lineAdjustPanel = new JPanel(tableLayout);
		String disc = param.getResourceString("rip.minDevLineWidth") + ":";
		// The minimum line width spinner runs from 0 to 10, starts at 1, and is registered under
		// RIP_MinDevLineWidth. The checkbox beside it is registered under RIP_LineAdjust.
		JPanel linePane = (JPanel) creatSpinnerPane(disc, RIP_MinDevLineWidth, 0, 10, 1);
		
		String lineAdjustDisc = param.getResourceString("rip.lineadjust") ;
		JCheckBox lineAdjustCheck =new JCheckBox(lineAdjustDisc);
		lineAdjustPanel.add(lineAdjustCheck,"1,1,l,f");
		lineAdjustPanel.add(linePane,"1,3,f,f");
		factoryManager.putComp(RIP_LineAdjust, lineAdjustCheck);	
		return lineAdjustPanel;
	}	
	private JComponent creatGlyphThickness() {		
		String disc = param.getResourceString("rip.glyphthickness");
		// Builds the same spinner as creatThickFont, with the same key and range, but without the
		// checkbox or the trailing colon.
		return creatSpinnerPane(disc, RIP_GlyphThickness, 0, 100, 1);
	}
	
	private JComponent creatFormRescuePane(boolean isBorder){
		// The label and combo are also stored in the public formLabel and formBox fields,
		// replacing any from an earlier build. The whole pane is registered under RIP_Form, and
		// the combo twice under RIP_FormOptimizedLevel.
		JPanel formPane = new JPanel();
		formPane = new JPanel();
		formLabel = new JLabel();
		formBox = new ParamCombo();
		// A BoxLayout along the X axis places the label and combo side by side in the order they
		// are added.
		formPane.setLayout(new BoxLayout(formPane, BoxLayout.X_AXIS));
		String formDisc = param.getResourceString("rip.formrescue");
		formLabel.setText(formDisc);
		if(isBorder){
			formPane.setBorder(BorderFactory.createTitledBorder(""));
		}
		formPane.add(formLabel);
		formPane.add(formBox);
		factoryManager.putComp(RIP_Form, formPane);
		factoryManager.putComp(RIP_FormOptimizedLevel, formBox);
		factoryManager.putParamCombo(RIP_FormOptimizedLevel, formBox);
		return  formPane;
	}
	
	private JComponent createNotZeroOverprintPane() {//not zero overprint
		// Builds two independent checkboxes in one row, each registered under its own key. No
		// listener links them.
		JPanel pane = new JPanel();		
		JCheckBox notZeroBox = new JCheckBox(param.getResourceString("rip.notzerooverprint"));
		JCheckBox overrideModelBox = new JCheckBox(param.getResourceString("rip.overrideOverPrintModel"));
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.add(notZeroBox);
		pane.add(overrideModelBox);
		factoryManager.putComp(RIP_NotZeroOverPrint, notZeroBox);
		factoryManager.putComp(RIP_OverRideOverPrintModel, overrideModelBox);
		return pane;
	}
	
	private JComponent createCustomScreenLevel() {
		// Only the button is returned for the caller to place. The CustomScreenLevelPanel is built
		// with the root frame, true, and the manager's current device name, but it is added to no
		// container here; it is reachable only through RIP_CustomScreenLevel. This method attaches
		// no action to the button.
		JButton settingButton = new JButton(param.getResourceString("rip.advanceSetting"));
		CustomScreenLevelPanel pane = new CustomScreenLevelPanel(UIUtil.getRootFrame(), true, factoryManager.getDeviceName());
		factoryManager.putComp(RIP_CustomScreenLevelSetting, settingButton);
		factoryManager.putComp(RIP_CustomScreenLevel, pane);
		return settingButton;
	}
	
	private JComponent createFrequencyPane(){
		JPanel pane = new JPanel();
		XYLayout layout = new XYLayout();
        // The layout is given a width of 270 and a height of 50. The label and combo are placed by
        // explicit x, y, width and height, at y 8 with height 22, so a longer caption does not
        // move the combo from x 90.
        layout.setWidth(270);
        layout.setHeight(50);
        pane.setLayout(layout);
		String title = param.getResourceString("basicSet.frequency");
		JLabel label = new JLabel();
		label.setText(title);
		ParamCombo combo = new ParamCombo();
		pane.add(label, new XYConstraints(1, 8, 90, 22));
		pane.add(combo, new XYConstraints(90, 8, 113, 22));
		factoryManager.putComp(RIP_Frequency, combo);
		factoryManager.putParamCombo(RIP_Frequency, combo);
		return pane;
	}
	
	/**
	 * Shared helper behind the glyph-thickness and minimum-line-width controls. The JIntSpinner
	 * receives value, min, max and a final 1 in that order. Only the spinner is registered under
	 * paramName; the label is not, and the surrounding pane is returned for the caller to place.
	 */
	private JComponent creatSpinnerPane(String disc, String paramName, int min, int max, int value){
		JPanel pane = new JPanel();
		JLabel label = new JLabel();
		JIntSpinner spinner = new JIntSpinner(value, min, max, 1);
		spinner.setOpaque(true);
		label.setText(disc);
		TableLayout tableLayout = new TableLayout(new double[][] {
				{6.0,-2.0,12.0,-1.0,0},
				{0.0,20.0,0}});
		pane.setLayout(tableLayout);
		pane.add(label,"1,1,l,f");
		pane.add(spinner,"3,1,f,f");
		factoryManager.putComp(paramName, spinner);	
		return pane;	
	}
	
	private JComponent createOverprintPane(){//混版叠印
		// Uses the same five-row grid as creatThickFont and creatLineAdjust, but only row 1
		// receives a widget: the overprint checkbox, registered under RIP_SpotColorOverprint.
		TableLayout tableLayout = new TableLayout(new double[][] {
				{6.0,-1.0,0},
				{0.0,20,-1,20,0.0}});
		JPanel pane = new JPanel(tableLayout);
		
		String overprintDisc = param.getResourceString("rip.overprint") ;
		JCheckBox overprintCheck =new JCheckBox(overprintDisc);
		pane.add(overprintCheck,"1,1,l,f");
		factoryManager.putComp(RIP_SpotColorOverprint, overprintCheck);	
		
		return pane;		
	}
	
	private JComponent createPrintTracePane(){//打印追踪
		// Uses the same single-checkbox layout as createOverprintPane, with the checkbox
		// registered under RIP_PrintTrace.
		TableLayout tableLayout = new TableLayout(new double[][] {
				{6.0,-1.0,0},
				{0.0,20,-1,20,0.0}});
		JPanel pane = new JPanel(tableLayout);
		
		String printTraceDisc = param.getResourceString("rip.printTrace") ;
		JCheckBox printTraceCheck =new JCheckBox(printTraceDisc);
		pane.add(printTraceCheck,"1,1,l,f");
		factoryManager.putComp(RIP_PrintTrace, printTraceCheck);	
		return pane;		
	}
}
