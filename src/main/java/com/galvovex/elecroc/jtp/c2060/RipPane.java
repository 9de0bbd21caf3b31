/*
 * Builds the RIP settings page. Factory objects create the parameter widgets, which are then
 * fetched from the shared factory manager by key and arranged into four titled panes: graphics,
 * zoom and rotation, advanced, and edge enhancement, each placed at an absolute position.
 * Listeners keep dependent controls in step: the glyph thickness and minimum line width spinners
 * follow their check boxes, line width adjustment follows over-line adjustment, and the target
 * object combo is enabled only while at least one edge-enhancement check is set. refresh
 * re-applies those enabled states from the current check states, and isParameterValid accepts
 * input only when both zoom spinners accept theirs. The parameter data must be supplied through
 * setC2060ParamsData before thick-font selection reads the stored glyph thickness.
 */
package com.galvovex.elecroc.jtp.c2060;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RipPane extends JPanel{
	private static final long serialVersionUID = -208737846531080221L;
	private SystemParam param=SystemParam.getInstance();
	private SystemParam systemParam=SystemParam.getInstance();
	private JPanel colorPane,advancedPane,specialPane; 
	private ParamCombo colorListCombo; 
	private JDoubleSpinner xSpinner,ySpinner;
	private JCheckBox halftoneTextEnhancementCheck;		
	private JCheckBox textThinningCheck; 
	private JCheckBox textSmoothingCheck;
	private ParamCombo targetObjectCombo;
	private JCheckBox overLineCheck; 
	private JCheckBox lineWidthCheck; 
	private JCheckBox thickFontCheck;  
	private JIntSpinner glyphThickSpinner;     
	private JCheckBox lineAdjustCheck; 
	private JIntSpinner minDevLineWidthSpinner;  	 

	/**
	 * Source of the INI-formatted parameter text that getThickValue parses. It stays null until
	 * setC2060ParamsData is called.
	 */
	private C2060ParamsData c2060ParamsData;
	private C2060FactoryManager factoryManager;
	public RipPane(C2060FactoryManager factoryManager){
		this.factoryManager=factoryManager;
		jbInit();
	}
	/**
	 * Each creatComp or creatSimpleComp call is followed by getComponent lookups of the widgets it
	 * produced, so a lookup must stay after the call that creates its key. The casts assume the
	 * component types the factories put under those keys.
	 */
	private void jbInit(){
		com.galvovex.elecroc.jtp.factory.RipFactory ripFactory=new RipFactory(factoryManager);
		com.galvovex.elecroc.jtp.factory.GraphicsFactory graphicFactory=new GraphicsFactory(factoryManager);
		XYLayout layout=new XYLayout();
		this.setLayout(layout);
		graphicFactory.creatComp(406, false);
		JCheckBox mirrorCheck=(JCheckBox)factoryManager.getComponent("IMAGE_MirrorEnable");
		graphicFactory.creatComp(410, true);
		JLabel dotShapeLabel=(JLabel)factoryManager.getComponent("IMAGE_DotshapeLabel");
		ParamCombo dotShapeCombo=(ParamCombo)factoryManager.getComponent("IMAGE_Dotshape");
		graphicFactory.creatComp(416, false);
		JLabel dotShapeLabel2=(JLabel)factoryManager.getComponent("IMAGE_DotshapeLabel2");
		ParamCombo dotShapeCombo2=(ParamCombo)factoryManager.getComponent("IMAGE_Dotshape2");
		graphicFactory.creatComp(401, false);
		
		JLabel colorListLabel=(JLabel)factoryManager.getComponent("IMAGE_ColorModelLabel");
		colorListCombo=(ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		
		JPanel checkPane=(JPanel)factoryManager.getComponent("IMAGE_CheckPanel");
		
		ripFactory.creatSimpleComp(203);
		JLabel resLabel=(JLabel)factoryManager.getComponent("RIP_ResolutionLabel");
		ParamCombo resCurCombo=(ParamCombo)factoryManager.getComponent("RIP_Resolution");
		// The first array gives the column sizes and the second gives the row sizes. The
		// components below are placed by column and row index, with labels in column 1 and their
		// controls in column 3.
		double[][] size={{10,-2,10,-1,5},
				{-1,20,-1,20,-1,20,-1,25,-1,20,-1}};
		colorPane=new JPanel(new TableLayout(size));
		colorPane.add(dotShapeLabel,"1,1,l,f");
		colorPane.add(dotShapeCombo,"3,1,f,f");
		colorPane.add(dotShapeLabel2,"1,3,l,f");
		colorPane.add(dotShapeCombo2,"3,3,f,f");
		colorPane.add(colorListLabel,"1,5,l,f");
		colorPane.add(colorListCombo,"3,5,f,f");		
		colorPane.add(resLabel,"1,7,l,f");
		colorPane.add(resCurCombo,"3,7,f,f");     
		colorPane.add(checkPane,"2,9,3,7,l,f");
		colorPane.add(mirrorCheck,"1,9,1,7,f,f");
		
		colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.graphicTitle")));

		ParamShowList.getInstance().removeListener("IMAGE_SpecialColorProcessing");

		
		
		// The negative option is hidden on this page and its ParamShowList listener is removed, as
		// is the listener for special colour processing above.
		JCheckBox negativeCheck=(JCheckBox)factoryManager.getComponent("IMAGE_NegativeEnable");
		negativeCheck.setVisible(false);
		ParamShowList.getInstance().removeListener("IMAGE_NegativeEnable");	
		
		JPanel zoomPane=(JPanel)graphicFactory.creatComp(402, false);
		xSpinner=(JDoubleSpinner)factoryManager.getComponent("IMAGE_ZoomX");
		ySpinner=(JDoubleSpinner)factoryManager.getComponent("IMAGE_ZoomY");
		// Zoom limits come from the printer section keys zoomMin and zoomMax, defaulting to 10 and
		// 1000, and they are applied after the zoom pane is built.
		graphicFactory.setZoomScope(systemParam.getInt("printer", "zoomMin", "10"), systemParam.getInt("printer", "zoomMax", "1000"));
		graphicFactory.creatComp(411, false);
		JLabel roteAngleLabel=(JLabel)factoryManager.getComponent("IMAGE_RoteAngleLabel");
		JComboBox roteAngleCombo=(JComboBox)factoryManager.getComponent("IMAGE_RoteAngle");
		double[][] size2={{10,-2,5,-1,5},
				{5,60,3,20,-1}};
		JPanel roteAndZoomPane=new JPanel();
		roteAndZoomPane.setLayout(new TableLayout(size2));
		roteAndZoomPane.add(zoomPane,"1,0,3,1,l,f");
		roteAndZoomPane.add(roteAngleLabel,"1,3,l,f");
		roteAndZoomPane.add(roteAngleCombo,"3,3,f,f");
		
		roteAndZoomPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.zoomAndRotate")));  
	
		ripFactory.creatComp(205, false);
		overLineCheck=(JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
		lineWidthCheck=(JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
		JLabel shadowLabel=(JLabel)factoryManager.getComponent("RIP_ShadowQualityLabel");
		ParamCombo shadowCombo=(ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");  		 
		
		ripFactory.creatComp(201, false);
		JCheckBox overParamCheck=(JCheckBox)factoryManager.getComponent("RIP_OverParam");
		
		JPanel overPrintPanel=(JPanel)factoryManager.getComponent("RIP_OverPrint");		
		ParamCombo shadowQualityCombo=(ParamCombo)factoryManager.getComponent("RIP_ShadowQuality");

		
		JPanel thickFontPanel=(JPanel)ripFactory.creatComp(212, false);
		   // For Spanish the thick-font row gets a 445x25 preferred size, matching the wider
		   // advanced pane used for that language below.
		   if (systemParam.getLanguage().equals("es_ES"))
		   	   {
		    	thickFontPanel.setPreferredSize(new Dimension(445,25));   
		   
		   	   }
		thickFontCheck=(JCheckBox)factoryManager.getComponent("RIP_ThickFont");
		glyphThickSpinner=(JIntSpinner)factoryManager.getComponent("RIP_GlyphThickness");
		glyphThickSpinner.setOpaque(true);
		
		// Toggling the check re-derives the spinner's enabled state and value through
		// thickFont_Action. The line-adjust check below does the same through lineAdjust_Action.
		thickFontCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				thickFont_Action();
			}
		});
		
		JPanel lineAdjustPanel=(JPanel)ripFactory.creatComp(222, false);
		lineAdjustCheck=(JCheckBox)factoryManager.getComponent("RIP_LineAdjust");
		minDevLineWidthSpinner=(JIntSpinner)factoryManager.getComponent("RIP_MinDevLineWidth");		
		minDevLineWidthSpinner.setOpaque(true); 
		 if (systemParam.getLanguage().equals("es_ES"))
    	 {	 
		  lineAdjustPanel.setPreferredSize(new Dimension(445,25));
    	 }
		lineAdjustCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				lineAdjust_Action();
			}
		});	
        
		advancedPane=new JPanel();	 
        double[][] size3={{10,-2,10,-1,5},
        		{5,20,-1,25,-1,20,-1,20,-1,20,-1,
        		20,-1,20,-1,20,-1,20,-1}};
		advancedPane.setLayout(new TableLayout(size3));
		advancedPane.add(overParamCheck, "1,1,3,1,l,f");
		advancedPane.add(overPrintPanel, "1,3,3,3,f,f");
		advancedPane.add(overLineCheck, "1,5,3,5,l,f");
		advancedPane.add(lineWidthCheck, "1,7,3,7,l,f");
		advancedPane.add(shadowLabel, "1,9,l,f");
		advancedPane.add(shadowCombo, "3,9,f,f");
		advancedPane.add(thickFontPanel, "1,11,3,13,f,f");
		advancedPane.add(lineAdjustPanel, "1,15,3,17,l,f");
		advancedPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.rip.advancedTitle")));
		
		// The three edge-enhancement checks are kept as fields because addAction and
		// refreshTargetObject read their states.
		halftoneTextEnhancementCheck=(JCheckBox)ripFactory.creatComp(214, false);
		textSmoothingCheck=(JCheckBox)ripFactory.creatComp(209, false);
		textThinningCheck=(JCheckBox)ripFactory.creatComp(215, false);
		JComponent pane=ripFactory.creatComp(216, false);
		JLabel targetObjectLabel=(JLabel)factoryManager.getComponent("RIP_TargetObjectLabel");
		targetObjectCombo=(ParamCombo)factoryManager.getComponent("RIP_TargetObject");
		// The combo starts disabled, and refreshTargetObject enables it once any edge-enhancement
		// check is selected.
		targetObjectCombo.setEnabled(false);
		double[][] size4={{10,-2,10,-1,5},
				{0,-2,5,-2,5,-2,5,20,-1,5}};
		specialPane=new JPanel(new TableLayout(size4));
		specialPane.add(halftoneTextEnhancementCheck,"1,1,3,1,l,f");
		specialPane.add(textSmoothingCheck,"1,3,3,3,l,f");
		specialPane.add(textThinningCheck,"1,5,3,5,l,f");
		
		specialPane.add(pane,"1,7,f,f");
		specialPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("rip.edgeEnhancementTitle")));
		// Spanish widens the colour and advanced panes from 330 to 480px, and the zoom and edge
		// enhancement panes move to x = 10 + 480 + 5 = 495 (otherwise 345).
		if (param.getLanguage().equals("es_ES"))
		{	
			this.add(colorPane,new XYConstraints(10,5,480,160));
		    this.add(roteAndZoomPane,new XYConstraints(495,5,325,160));
		    this.add(advancedPane,new XYConstraints(10,175,480,230));
		    this.add(specialPane,new XYConstraints(495,175,325,140));
		}	
		else
		{
		    this.add(colorPane,new XYConstraints(10,5,330,160));
		    this.add(roteAndZoomPane,new XYConstraints(345,5,325,160));
		    this.add(advancedPane,new XYConstraints(10,175,330,230));
		    this.add(specialPane,new XYConstraints(345,175,325,140));
		}
		
		// Listeners are attached only after all panes are built, since they use fields assigned
		// above.
		this.addAction();
		
	}
	/**
	 * When unchecked, the spinner is disabled and reset to 0. When checked, it is enabled and
	 * given the stored RIP_GlyphThickness, raised to 1 if that is zero or negative; for example, a
	 * stored 0 gives 1 and a stored 3 stays 3.
	 */
	private void thickFont_Action(){
		boolean isSel=thickFontCheck.isSelected();
		glyphThickSpinner.setEnabled(isSel);
		if (!isSel){
			glyphThickSpinner.setValue(0);
		}
		else{
			int thickValue=getThickValue();
			if (thickValue <=0){
				thickValue=1;
			}
			glyphThickSpinner.setValue(thickValue);
		}
	}
	/**
	 * Either state resets the spinner to 0, and the check only decides whether the spinner is
	 * enabled.
	 */
	private void lineAdjust_Action(){
		boolean isSel=lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
		if (!isSel){
			minDevLineWidthSpinner.setValue(0);
		}
		else{
			int adjustValue=0;
			minDevLineWidthSpinner.setValue(adjustValue);
		}
	}
	/**
	 * Parses the parameter text as INI and returns the RIP_GlyphThickness entry of section
	 * JTPParams_Rip as an int. A reload failure is only printed, and Integer.parseInt throws
	 * NumberFormatException when the entry is not a decimal integer.
	 */
	private int getThickValue(){
String value="1";
		
		String dataParam=c2060ParamsData.getParams();
		INIFileAccessor iniFile=new INIFileAccessor(true);
		
		try {
			iniFile.reload(new StringReader(dataParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
		value=iniFile.get("JTPParams_Rip", "RIP_GlyphThickness");
		int thickValue=Integer.parseInt(value);
		return thickValue;
	}
	private int getAdjustValue(){
String value="1";
		
		String dataParam=c2060ParamsData.getParams();
		INIFileAccessor iniFile=new INIFileAccessor(true);
		
		try {
			iniFile.reload(new StringReader(dataParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
		value=iniFile.get("JTPParams_Rip", "RIP_MinDevLineWidth");
		int thickValue=Integer.parseInt(value);
		return thickValue;
	}
	public void setC2060ParamsData(C2060ParamsData c2060ParamsData){
		this.c2060ParamsData=c2060ParamsData;
	}
	/**
	 * Returns without change when either line check is null. Otherwise it syncs the target combo
	 * and both spinners' enabled states with their checks, leaving the spinner values untouched.
	 */
	public void refresh(){
		if(overLineCheck==null||lineWidthCheck==null)
			return;
		
				
		refreshTargetObject();

		boolean isSel=lineAdjustCheck.isSelected();
		minDevLineWidthSpinner.setEnabled(isSel);
		glyphThickSpinner.setEnabled(thickFontCheck.isSelected());
		
	}
	/**
	 * The over-line check enables the line width check only while it is selected.
	 */
	private void addAction(){
		overLineCheck.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ie){
				if(overLineCheck.isSelected())
				{
					lineWidthCheck.setEnabled(true);
				}
				else
				{
					lineWidthCheck.setEnabled(false);
				}
					
			}
			
		});
		halftoneTextEnhancementCheck.addActionListener(new ActionListener() {						
			public void actionPerformed(ActionEvent ae){
				// Gated on isInitEnd, so actions fired while the factory manager is still
				// initialising leave the target combo alone; refresh can bring it into line later.
				if(factoryManager.isInitEnd())
				{
					refreshTargetObject();
					
				}
			}
		});
		textSmoothingCheck.addActionListener(new ActionListener() {						
			public void actionPerformed(ActionEvent ae){
				if(factoryManager.isInitEnd())
				{
					refreshTargetObject();
					
				}
			}
		});
		textThinningCheck.addActionListener(new ActionListener() {						
			public void actionPerformed(ActionEvent ae){
				if(factoryManager.isInitEnd())
				{
					refreshTargetObject();
					
				}
			}
		});
	}
	/**
	 * The combo is enabled when at least one of the three checks is selected (for example,
	 * smoothing alone is enough) and disabled when none is.
	 */
	private void refreshTargetObject()
	{
		if(halftoneTextEnhancementCheck.isSelected() || textSmoothingCheck.isSelected()|| textThinningCheck.isSelected())
		{
			targetObjectCombo.setEnabled(true);
		}
		else
		{
			targetObjectCombo.setEnabled(false);
			
		}
	}
	public boolean checkParam(){
		if(isParameterValid()){
			return true;
		}
		return false;
	}
	/**
	 * Moves focus to each zoom spinner whose current input would not let focus leave, with y last
	 * so it takes focus if both fail. Returns true only when both spinners accept their input.
	 */
	public boolean isParameterValid(){
		if (!xSpinner.isShouldYieldFocus())
			xSpinner.requestFocus();
		if (!ySpinner.isShouldYieldFocus())
			ySpinner.requestFocus();

		if (xSpinner.isShouldYieldFocus() && ySpinner.isShouldYieldFocus())
			return true;
		else
			return false;
	}
	public static void main(String[] args){
	}
}
