/*
 * Builds a settings panel with three stage checkboxes (rip, calibration, output), each with a
 * small icon beside it and a row of large icons below that draws the chosen stages as a chain.
 * Each checkbox registers with the shared FactoryManager, and the panel looks up other panels'
 * controls there by string key to enable or disable them. The checkbox listeners keep at least one
 * stage selected and pass the changed stage's key to Check_Performed(String). That method redraws
 * the chain and then refreshes only the controls tied to that stage. Check_Performed() refreshes
 * every group at once, and setProcessorType decides whether an extra set of image controls is
 * included.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 總設置 TAB頁
 */
public class TotalSetFactory extends JPanel {

	private static final long serialVersionUID = -5977944917101443539L;
	/**
	 * These keys serve two purposes: they register the three checkboxes with the manager, and they
	 * tell Check_Performed(String) which stage changed.
	 */
	public static final String RIP_SET = "RIP_SET";
	public static final String CALIBRATION_SET = "CALIBRATION_SET";
	public static final String OUTPUT_SET = "OUTPUT_SET";
	public static final String FINISHER_SET = "FINISHER_SET";
	public static final String INPUTTRAY_SET = "INPUTTRAY_SET";
	/**
	 * Processor codes are compared against processorType; only the values 1, 2, 5 and 6 open the
	 * extra image-control branch in both Check_Performed methods.
	 */
	public static final int C650_Type = 1;
	public static final int Indigo_Type = 2;
	public static final int P5200_Type = 3;
	public static final int MHIFusion7000_Type = 4;
	public static final int C7000_Type = 5;
	public static final int Founder_C7000_Type = 6;   //方正C7000
	/**
	 * The three stage boxes all start selected, and the listeners in jbInit stop the user from
	 * clearing the last one still selected.
	 */
	private JCheckBox ripCheck;
	private JCheckBox calibrationCheck;
	private JCheckBox outputCheck;
	
	/**
	 * Each small icon sits beside its checkbox and stays visible all the time.
	 */
	private JLabel smallRipLabel;
	private JLabel smallOutputLabel;
	private JLabel smallCalibrationLabel;
	
	/**
	 * The large icons at the bottom are shown only for stages whose box is selected.
	 */
	private JLabel bigRipLabel;
	private JLabel bigOutputLabel;
	private JLabel bigCalibrationLabel;
	
	/**
	 * lineLabel1 is the short connector between the rip and calibration icons, and lineLabel2
	 * joins calibration to output.
	 */
	private JLabel lineLabel1;
	private JLabel lineLabel2;
	
	/**
	 * The long connector spans from the rip icon to the output icon; it is used only when
	 * calibration is skipped.
	 */
	private JLabel longLineLabel;
	
	private FactoryManager factoryManager;
	private SystemParam param = SystemParam.getInstance();
	private boolean hasBorder;
	/**
	 * This stays 0, which matches none of the type constants, until setProcessorType is called, so
	 * the processor-specific branches are skipped before then.
	 */
	private int processorType;
	/**
	 * Holds the INI data fetched in initIniFileValue; it stays null if the URL could not be built.
	 */
	private INIFileAccessor iniFile;
	
	public TotalSetFactory(FactoryManager factoryManager,boolean hasBorder) {
		this.factoryManager = factoryManager;
		// The manager gets this panel before any widget exists, so the getters below return null
		// until jbInit has finished.
		factoryManager.setTotalFactory(this);
		this.hasBorder = hasBorder;
		
		// The INI data is fetched over the network on the constructing thread, before any widget
		// is built.
		initIniFileValue();
		
		jbInit();
	}
	
	/**
	 * @return 校準 是否被勾選
	 */
	public boolean isCalibrationChecked(){
		// The null check covers calls made before jbInit has created the checkbox; in that case
		// calibration counts as not selected.
		if( calibrationCheck != null ){			
			return calibrationCheck.isSelected();
		}
		
		return false;
	}
	
	public JCheckBox getRipCheck() {
		return ripCheck;
	}

	public JCheckBox getCalibrationCheck() {
		return calibrationCheck;
	}

	/**
	 * The getters return the live widgets placed on this panel, so changing their visibility
	 * changes the drawn chain directly.
	 */
	public JLabel getSmallCalibrationLabel() {
		return smallCalibrationLabel;
	}

	public JLabel getBigCalibrationLabel() {
		return bigCalibrationLabel;
	}

	public JLabel getLineLabel1() {
		return lineLabel1;
	}

	public JLabel getLineLabel2() {
		return lineLabel2;
	}
	
	public JLabel getLongLineLabel(){
		return longLineLabel;
	}
	
	private void jbInit() {
		ripCheck = new JCheckBox(param.getResourceString("indigo.rip"),true);
		calibrationCheck = new JCheckBox(param.getResourceString("indigo.calibrition"),true);
		outputCheck = new JCheckBox(param.getResourceString("indigo.basicSet"),true);
		
		// The action fires after the box has already toggled. If the other two boxes are clear,
		// this click cleared the last selected stage, so the box is re-selected and nothing is
		// refreshed. Example: only rip is checked and the user clicks it, so rip becomes false
		// with the other two already false, and rip is set back to true.
		ripCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				if( !calibrationCheck.isSelected() && 
						!outputCheck.isSelected() ){
					ripCheck.setSelected(true);
					return;
				}
				
				Check_Performed(RIP_SET);
			}			
		});
		
		// This is the same last-stage guard, applied to the calibration box.
		calibrationCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				if( !ripCheck.isSelected() && 
						!outputCheck.isSelected() ){
					calibrationCheck.setSelected(true);
					return;
				}
				
				Check_Performed(CALIBRATION_SET);
			}			
		});
		
		// This is the same last-stage guard, applied to the output box.
		outputCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				if( !calibrationCheck.isSelected() && 
						!ripCheck.isSelected() ){
					outputCheck.setSelected(true);
					return;
				}
				
				Check_Performed(OUTPUT_SET);
			}			
		});
		
		// getImage returns null when an icon fails to load, so that label simply shows no image.
		smallRipLabel = new JLabel(getImage("rip_40.gif"));
		smallOutputLabel = new JLabel(getImage("output_40.gif"));		
		smallCalibrationLabel = new JLabel(getImage("calibration_40.png"));
		
		bigRipLabel = new JLabel(getImage("rip_56.gif"));
		bigOutputLabel = new JLabel(getImage("output_56.gif"));		
		bigCalibrationLabel = new JLabel(getImage("calibration_54.png"));
		
		lineLabel1 = new JLabel(getImage("line.png"));
		lineLabel2 = new JLabel(getImage("line.png"));
		longLineLabel = new JLabel(getImage("longline.png"));
				
		// Positions are absolute. The checkboxes sit at x=20 in rows 60 px apart (y 20, 80, 140),
		// and the small icons sit at x=205, 5 px higher than their rows.
		this.setLayout(new XYLayout());
		this.add(ripCheck, new XYConstraints(20,20,-1,-1));
		this.add(calibrationCheck, new XYConstraints(20,80,-1,-1));
		this.add(outputCheck, new XYConstraints(20,140,-1,-1));
		
		this.add(smallRipLabel, new XYConstraints(205,15,-1,-1));
		this.add(smallCalibrationLabel, new XYConstraints(205,75,-1,-1));
		this.add(smallOutputLabel, new XYConstraints(205,135,-1,-1));
		
						
		// The large icons are 190 px apart at y=200 (x 10, 200, 390); the short connectors at x 65
		// and 260 fall between neighbours.
		this.add(bigRipLabel, new XYConstraints(10,200,-1,-1));
		this.add(bigCalibrationLabel, new XYConstraints(200,200,-1,-1));
		this.add(bigOutputLabel, new XYConstraints(390,200,-1,-1));
		this.add(lineLabel1, new XYConstraints(65,220,-1,-1));
		this.add(lineLabel2, new XYConstraints(260,220,-1,-1));
		
		this.add(longLineLabel, new XYConstraints(110,220,-1,-1));
		// The long connector starts hidden because all three boxes start selected, and
		// setImageLabel shows it only when calibration is clear.
		longLineLabel.setVisible(false);
		
		if( hasBorder ){
			setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.setting")));
		}		
		
		// RIP_SET begins with the "RIP" prefix that setPaneEnabled matches. If the manager's
		// component map holds this entry, ripCheck is switched off together with that group, which
		// is why Check_Performed re-enables it right afterwards.
		factoryManager.putComp(RIP_SET, ripCheck);
		factoryManager.putComp(CALIBRATION_SET,calibrationCheck);
		factoryManager.putComp(OUTPUT_SET,outputCheck);
		
		factoryManager.putParamCombo(RIP_SET, ripCheck);
		factoryManager.putParamCombo(CALIBRATION_SET,calibrationCheck);
		factoryManager.putParamCombo(OUTPUT_SET,outputCheck);
	}
	
	/**
	 * 发起Http请求，获取数据
	 */
	private void initIniFileValue(){
		// A local INIFileAccessor is dumped to text; that text is UTF-8 encoded and sent as the
		// request parameter.
		INIFileAccessor dumpIni = new INIFileAccessor(true);
		// aspxName already carries the first query pair and a trailing '&', so the param pair is
		// just appended after it.
		String aspxName = "Device.aspx?act=loadindigores&";
		try {
			String url = HostUtil.getInstance().getURL().toString()
					   + "/Elecroc/"
					   + aspxName;
			// This local param hides the SystemParam field of the same name inside this method.
			String param = "param=" + Coder.encodeUTF8(dumpIni.dumpObject());
			String urlName = url + param;
	
			URL urlRes = new URL(urlName);
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the combo from an INI section. The section's "Number" key gives a count n, and the
	 * keys Number0 to Number(n-1) each hold a backslash path; empty entries are skipped. A missing
	 * count reads as "0" and adds nothing, while a non-numeric count throws NumberFormatException.
	 */
	private void setParamToCombo(final ParamCombo combo, final String name) {
		combo.setHasPath(true);
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++)
		{
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0)
			{
				// Example: for \\srv\share\dir\file.icc, the item added is file.icc, the text
				// after the last backslash.
				String itemName = strName.substring(strName.lastIndexOf('\\')+1);
				
				// Continuing the example, the substring runs from the second leading backslash up
				// to the last backslash, giving \srv\share\dir. The next two steps each drop one
				// leading segment, leaving share\dir.
				String path = strName.substring(strName.indexOf("\\\\")+1, strName.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\")+1);
				path = path.substring(path.indexOf("\\")+1);
				// setPath runs once per entry, so the combo keeps the path of the last non-empty
				// entry.
				combo.setPath(path);
				
				combo.addItem(itemName);
			}
		}
	}
	
	/**
	 * This refreshes every group whatever changed: the chain, the RIP-prefixed controls, the image
	 * controls, zoom and calibration. The six IMAGE_ components and IMAGE_ZoomToPaper must already
	 * be registered, because they are used without a null check.
	 */
	public void Check_Performed() {
		lineLabel1.setVisible(ripCheck.isSelected() && calibrationCheck.isSelected());
		lineLabel2.setVisible(calibrationCheck.isSelected() && outputCheck.isSelected());
		
		bigRipLabel.setVisible(ripCheck.isSelected());
		bigCalibrationLabel.setVisible(calibrationCheck.isSelected());
		bigOutputLabel.setVisible(outputCheck.isSelected());
		
		// Example: with rip and output selected and calibration clear, the two outer icons and the
		// long connector show, and both short connectors hide.
		longLineLabel.setVisible(ripCheck.isSelected() && outputCheck.isSelected() && !calibrationCheck.isSelected());
		
		setPaneEnabled("RIP",ripCheck.isSelected());
		// ripCheck is re-enabled after setPaneEnabled in case the prefix pass disabled it, so the
		// user can always turn rip back on.
		ripCheck.setEnabled(true);
		
		factoryManager.getComponent("IMAGE_ColorModel").setEnabled(
				ripCheck.isSelected());
		factoryManager.getComponent("IMAGE_RoteAngle").setEnabled(
		ripCheck.isSelected());
		factoryManager.getComponent("IMAGE_CyanModel").setEnabled(
		ripCheck.isSelected());
		factoryManager.getComponent("IMAGE_MagentaModel").setEnabled(
		ripCheck.isSelected());
		factoryManager.getComponent("IMAGE_YellowModel").setEnabled(
		ripCheck.isSelected());
		factoryManager.getComponent("IMAGE_BlackModel").setEnabled(
		ripCheck.isSelected());

		// The optional controls here are looked up and null-checked one by one, because not every
		// panel registers them.
		if (processorType == Indigo_Type || processorType == C650_Type || 
			processorType == C7000_Type || processorType == Founder_C7000_Type ) {
			
			JCheckBox mirrorCheck = (JCheckBox) factoryManager.getComponent("IMAGE_MirrorEnable");
			JCheckBox lightInkCheck = (JCheckBox) factoryManager.getComponent("ADVANCED_lightInks");
			ParamCombo dotShapeCombo = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape");
			ParamCombo dotShapeCombo2 = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape2");
			if (dotShapeCombo != null) {
				dotShapeCombo.setEnabled(ripCheck.isSelected());
			}
			if (dotShapeCombo2 != null) {
				dotShapeCombo2.setEnabled(ripCheck.isSelected());
			}
			if (mirrorCheck != null) {
				mirrorCheck.setEnabled(ripCheck.isSelected());
			}
			if (lightInkCheck != null) {
				lightInkCheck.setEnabled(ripCheck.isSelected());
			}
			
			JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager.getComponent("IMAGE_SpecialColorProcessing");
			JButton specialColorSettingButton = (JButton) factoryManager.getComponent("IMAGE_SpecialColorSetting");
			// Special colour processing needs both rip and output. Its settings button also needs
			// the processing box to be selected, and both controls must be present before either
			// one is touched.
			if( specialColorProcessingCheck != null && specialColorSettingButton != null ){
				specialColorProcessingCheck.setEnabled(ripCheck.isSelected() && outputCheck.isSelected());
				specialColorSettingButton.setEnabled(ripCheck.isSelected() && outputCheck.isSelected() && specialColorProcessingCheck.isSelected());
			}
		} 
		
		JCheckBox fitCheck = (JCheckBox)factoryManager.getComponent("IMAGE_ZoomToPaper");
		
		
		// Zoom fields are editable only when rip is on and fit-to-paper is off. Example: with rip
		// on and fit on, fitCheck stays usable but every zoom field is disabled.
		boolean isEnabled = ripCheck.isSelected() && !fitCheck.isSelected();		
		
		fitCheck.setEnabled(ripCheck.isSelected());
		
		setZoomEnable(isEnabled);
		
		// Calibration is refreshed here whatever the rip state is.
		refreshCalibration();
	}
	
	/**
	 * Redraws only the chain. Example: with rip and calibration selected, their two large icons
	 * and lineLabel1 show, while the output icon, lineLabel2 and the long connector hide.
	 */
	public void setImageLabel()
	{
		lineLabel1.setVisible(ripCheck.isSelected() && calibrationCheck.isSelected());
		lineLabel2.setVisible(calibrationCheck.isSelected() && outputCheck.isSelected());
		
		bigRipLabel.setVisible(ripCheck.isSelected());
		bigCalibrationLabel.setVisible(calibrationCheck.isSelected());
		bigOutputLabel.setVisible(outputCheck.isSelected());
		
		longLineLabel.setVisible(ripCheck.isSelected() && outputCheck.isSelected() && !calibrationCheck.isSelected());
	}
	
	/**
	 * Refreshes only what the changed stage controls. An OUTPUT_SET change redraws the chain and
	 * nothing else, so the output-dependent special colour controls are recomputed only when rip
	 * changes. changeType is compared with equals, so it must not be null.
	 */
	public void Check_Performed(String changeType) {
		
		setImageLabel();
		
		if (changeType.equals(RIP_SET)) {
			
			setPaneEnabled("RIP",ripCheck.isSelected());
			ripCheck.setEnabled(true);
			
			factoryManager.getComponent("IMAGE_ColorModel").setEnabled(
					ripCheck.isSelected());
			factoryManager.getComponent("IMAGE_RoteAngle").setEnabled(
			ripCheck.isSelected());
			factoryManager.getComponent("IMAGE_CyanModel").setEnabled(
			ripCheck.isSelected());
			factoryManager.getComponent("IMAGE_MagentaModel").setEnabled(
			ripCheck.isSelected());
			factoryManager.getComponent("IMAGE_YellowModel").setEnabled(
			ripCheck.isSelected());
			factoryManager.getComponent("IMAGE_BlackModel").setEnabled(
			ripCheck.isSelected());

			if (processorType == Indigo_Type || processorType == C650_Type || 
				processorType == C7000_Type || processorType == Founder_C7000_Type ) {
				
				JCheckBox mirrorCheck = (JCheckBox) factoryManager.getComponent("IMAGE_MirrorEnable");
				JCheckBox lightInkCheck = (JCheckBox) factoryManager.getComponent("ADVANCED_lightInks");
				ParamCombo dotShapeCombo = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape");
				ParamCombo dotShapeCombo2 = (ParamCombo) factoryManager.getComponent("IMAGE_Dotshape2");
				if (dotShapeCombo != null) {
					dotShapeCombo.setEnabled(ripCheck.isSelected());
				}
				if (dotShapeCombo2 != null) {
					dotShapeCombo2.setEnabled(ripCheck.isSelected());
				}
				if (mirrorCheck != null) {
					mirrorCheck.setEnabled(ripCheck.isSelected());
				}
				if (lightInkCheck != null) {
					lightInkCheck.setEnabled(ripCheck.isSelected());
				}
				
				JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager.getComponent("IMAGE_SpecialColorProcessing");
				JButton specialColorSettingButton = (JButton) factoryManager.getComponent("IMAGE_SpecialColorSetting");
				if( specialColorProcessingCheck != null && specialColorSettingButton != null ){
					specialColorProcessingCheck.setEnabled(ripCheck.isSelected() && outputCheck.isSelected());
					specialColorSettingButton.setEnabled(ripCheck.isSelected() && outputCheck.isSelected() && specialColorProcessingCheck.isSelected());
				}
								
				// Inside this branch the line-width box is enabled only when over-line adjustment
				// and rip are both selected; both boxes are used without a null check.
				JCheckBox overLineCheck = (JCheckBox)factoryManager.getComponent("RIP_OverLineAjust");
				JCheckBox lineWidthCheck = (JCheckBox)factoryManager.getComponent("RIP_LineWidthAjust");
				
				if (overLineCheck.isSelected() && ripCheck.isSelected())
				{
					lineWidthCheck.setEnabled(true);
				}
				else
				{
					lineWidthCheck.setEnabled(false);
				}
			} 
			
			JCheckBox fitCheck = (JCheckBox)factoryManager.getComponent("IMAGE_ZoomToPaper");
			boolean isEnabled = ripCheck.isSelected() && !fitCheck.isSelected();
			
			fitCheck.setEnabled(ripCheck.isSelected());
			
			setZoomEnable(isEnabled);
		}
			
		if(changeType.equals(CALIBRATION_SET))
		{
			refreshCalibration();
		}
	}
	
	/**
	 * Recomputes the enabled state of the colour-correction controls from the calibration box, the
	 * colour-model index (IMAGE_ColorModel), the CMF box and the sides combo. Many of these
	 * lookups may return null, so each block checks the widgets it touches before using them.
	 */
	private void refreshCalibration()
	{
		JCheckBox linerCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CanLinerization");
		JCheckBox dotGainCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanDotGain");
		JCheckBox rgbCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CANUSERGBCheck");
		JCheckBox highQualityCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_HighQualityPrint");
		JCheckBox cmykCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CANUSEICCCheck");
		JCheckBox amountCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_InkAllow");
		JCheckBox blackReservedCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_BlackHold");
		JCheckBox embeddedCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_EMBEDDEDPRESERVEDCheck");
		JCheckBox cmfCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CanCMF");
		
		ParamCombo cmfCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_CMF");
		
		ParamCombo rgbCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_RGBICC");
		ParamCombo rgb2CmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Rgb2Cmyk");
		ParamCombo amountCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_InkAmount");
		ParamCombo colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		ParamCombo cmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CMYKICC");
		ParamCombo lineCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Linearization");
		ParamCombo frontLineCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_FrontLinearization");
		ParamCombo backLineCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_BackLinearization");
		ParamCombo equipmentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_EquipmentICC");
		ParamCombo frontEquipmentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_FrontEquipmentICC");
		ParamCombo backEquipmentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_BackEquipmentICC");
		ParamCombo colorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Present");
		ParamCombo rgbColorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_RgbPresent");
		ParamCombo cmykColorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CmykPresent");
		ParamCombo doubleCombo = (ParamCombo) factoryManager.getComponent("BASIC_DoubleFace");
		ParamCombo dotGainCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Inching");
		ParamCombo frontDotGainCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_FrontInching");
		ParamCombo backDotGainCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_BackInching");
		
		// isCmf stays false when the CMF box or the colour-model combo is missing. Once it is
		// true, most ICC and ink controls below are disabled.
		boolean isCmf = false;
		if(cmfCheck != null && colorListCombo != null){
			// The CMF box is usable only with calibration on and a colour-model index other than
			// 0, but isCmf reads its selection even while it is disabled.
			cmfCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0);
			isCmf = cmfCheck.isSelected();
		}
		
		if(colorListCombo != null && cmykCombo != null
				&& rgbCombo != null)
		{
			// The RGB ICC box also needs at least one profile in rgbCombo. Example: with
			// calibration on, index 1 and an empty rgbCombo, the box is disabled.
			rgbCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0 && rgbCombo.getModel().getSize() > 0  && !isCmf);
			rgbCombo.setEnabled(calibrationCheck.isSelected() && rgbCheck.isSelected() && !isCmf && colorListCombo.getSelectedIndex() != 0);
			
			// The RGB-to-CMYK combo is the alternative to the RGB profile, so it is enabled only
			// while the RGB ICC box is not selected.
			rgb2CmykCombo.setEnabled(calibrationCheck.isSelected() && !rgbCheck.isSelected() && colorListCombo.getSelectedIndex() != 0&& !isCmf);
			
			cmykCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0 && cmykCombo.getModel().getSize() > 0&& !isCmf);
			cmykCombo.setEnabled(calibrationCheck.isSelected() && cmykCheck.isSelected() && !isCmf && colorListCombo.getSelectedIndex() != 0);
			amountCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0 && !isCmf);
			amountCombo.setEnabled(calibrationCheck.isSelected() && amountCheck.isSelected() && !isCmf && colorListCombo.getSelectedIndex() != 0);
			
			// Black hold is the only control in this block that ignores isCmf.
			blackReservedCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0);
			if(embeddedCheck != null)
			{
				embeddedCheck.setEnabled(calibrationCheck.isSelected() && colorListCombo.getSelectedIndex() != 0 && !isCmf);
			}
		}
		
		if(equipmentCombo != null && colorListCombo != null)
		{
			// The device profile combo needs at least one of the RGB or CMYK ICC boxes to be
			// selected.
			equipmentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected()) 
					&& !isCmf && colorListCombo.getSelectedIndex() != 0);
		}	
		
		// The front and back device combos also accept the embedded-profile box, but they ignore
		// the colour-model index. The back combo additionally needs a sides-combo index other than
		// 0.
		if(frontEquipmentCombo != null && rgbCheck != null && cmykCheck != null && embeddedCheck != null){
			frontEquipmentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected() || embeddedCheck.isSelected()) 
					&& !isCmf);
		}
		
		if(backEquipmentCombo != null && rgbCheck != null && cmykCheck != null && embeddedCheck != null && doubleCombo != null){
			backEquipmentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected() || embeddedCheck.isSelected()) 
					&& doubleCombo.getSelectedIndex() != 0 && !isCmf);
		}
		
		// The embedded box counts toward the intent combos only when it is registered; otherwise
		// RGB or CMYK selection alone decides.
		if(colorIntentCombo != null && rgbCheck != null && cmykCheck != null && colorListCombo != null){
			if(embeddedCheck != null){				
				colorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected() || embeddedCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}else{
				colorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}
		}
		
		if(rgbColorIntentCombo != null && rgbCheck != null && cmykCheck != null){
			if(embeddedCheck != null){				
				rgbColorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected() || embeddedCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}else{
				rgbColorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}
		}
		
		if(cmykColorIntentCombo != null && rgbCheck != null && cmykCheck != null){
			if(embeddedCheck != null){				
				cmykColorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected() || embeddedCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}else{
				cmykColorIntentCombo.setEnabled(calibrationCheck.isSelected() && (rgbCheck.isSelected() || cmykCheck.isSelected()) 
						&& !isCmf && colorListCombo.getSelectedIndex() != 0);
			}
		}
		
		if( highQualityCheck != null ){
			highQualityCheck.setEnabled(calibrationCheck.isSelected() && rgbCheck.isSelected() && !isCmf && colorListCombo.getSelectedIndex() != 0);
		}
		
		// With calibration on and colour-model index 0, dot gain ignores isCmf and the back combo
		// ignores the sides combo. With any other index, both rules apply. With calibration off,
		// the box and all three combos are disabled.
		if( dotGainCheck != null ){
			if( calibrationCheck.isSelected() )
			{
				if(colorListCombo.getSelectedIndex() == 0)
				{
					dotGainCheck.setEnabled(true);
					
					if(dotGainCombo != null)
					{
						dotGainCombo.setEnabled(dotGainCheck.isSelected());
					}
					if(frontDotGainCombo != null)
					{
						frontDotGainCombo.setEnabled(dotGainCheck.isSelected());
					}
					if(backDotGainCombo != null)
					{
						backDotGainCombo.setEnabled(dotGainCheck.isSelected());
					}
				}
				else
				{
					dotGainCheck.setEnabled(!isCmf);
					
					if(dotGainCombo != null)
					{
						dotGainCombo.setEnabled(dotGainCheck.isSelected() && !isCmf);
					}
					if(frontDotGainCombo != null)
					{
						frontDotGainCombo.setEnabled(dotGainCheck.isSelected()&& !isCmf);
					}
					if(backDotGainCombo != null)
					{
						backDotGainCombo.setEnabled(dotGainCheck.isSelected() && doubleCombo.getSelectedIndex() != 0&& !isCmf);
					}
				}
			}
			else
			{
				dotGainCheck.setEnabled(false);
				
				if(dotGainCombo != null)
				{
					dotGainCombo.setEnabled(false);
				}
				if(frontDotGainCombo != null)
				{
					frontDotGainCombo.setEnabled(false);
				}
				if(backDotGainCombo != null)
				{
					backDotGainCombo.setEnabled(false);
				}
			}
		}
		
		// Linearization follows exactly the same three cases as the dot-gain block above.
		if (linerCheck != null)
		{
			if( calibrationCheck.isSelected() )
			{
				if(colorListCombo.getSelectedIndex() == 0)
				{
					linerCheck.setEnabled(true);
					
					if(lineCombo != null)
					{
						lineCombo.setEnabled(linerCheck.isSelected());
					}
					if(frontLineCombo != null)
					{
						frontLineCombo.setEnabled(linerCheck.isSelected());
					}
					if(backLineCombo != null)
					{
						backLineCombo.setEnabled(linerCheck.isSelected());
					}
				}
				else
				{
					linerCheck.setEnabled(!isCmf);
					
					if(lineCombo != null)
					{
						lineCombo.setEnabled(linerCheck.isSelected() && !isCmf);
					}
					if(frontLineCombo != null)
					{
						frontLineCombo.setEnabled(linerCheck.isSelected()&& !isCmf);
					}
					if(backLineCombo != null)
					{
						backLineCombo.setEnabled(linerCheck.isSelected() && doubleCombo.getSelectedIndex() != 0&& !isCmf);
					}
				}
			}
			else
			{
				linerCheck.setEnabled(false);
				
				if(lineCombo != null)
				{
					lineCombo.setEnabled(false);
				}
				if(frontLineCombo != null)
				{
					frontLineCombo.setEnabled(false);
				}
				if(backLineCombo != null)
				{
					backLineCombo.setEnabled(false);
				}
			}
		}
				
	}

	@SuppressWarnings("unchecked")
	private void setPaneEnabled(String typeScribe, boolean enabled) {
		String name = "";		
		HashMap compMap = factoryManager.getCompMap();
		JComponent paneComp = null;
		JCheckBox thickFontCheck;
			
		for (Iterator iterator = compMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry e = (Map.Entry) iterator.next();
			name = (String) e.getKey();
			paneComp = (JComponent) e.getValue();
			
			if (name.startsWith(typeScribe)) {
				if( name.equalsIgnoreCase("RIP_GlyphThickness") ){
					thickFontCheck = (JCheckBox) factoryManager.getComponent("RIP_ThickFont");
					paneComp.setEnabled( ripCheck.isSelected() && thickFontCheck.isSelected());
					continue;
				}
	
				paneComp.setEnabled(enabled);
			}
		}
	
		setSpecCompEnabled();
	}

	/**
	 * Calls the colour-correction updates only when that panel exists and calibration is selected,
	 * and the zoom-fit update only when the graphics panel exists and output is selected.
	 */
	private void setSpecCompEnabled() {
		ColorCorrectionFactory colorCorrection = factoryManager.getColorCorrectionFactory();
		GraphicsFactory graphic = factoryManager.getGraphicFactory();

		if (colorCorrection != null && calibrationCheck.isSelected()) {			
			colorCorrection.useIcc_itemChanged();
			colorCorrection.inkChanged();
			colorCorrection.liner_Changed();
			colorCorrection.dotGain_changed();
		}
			
		if( graphic != null  && outputCheck.isSelected() ){
			graphic.zoomFitChanged();
		}
	}

	/**
	 * Applies one state to all six zoom fields, skipping any that are not registered.
	 */
	private void setZoomEnable(boolean isEnabled)
	{
		JComponent zoomX = factoryManager.getComponent("IMAGE_ZoomX");
		JComponent zoomY = factoryManager.getComponent("IMAGE_ZoomY");
		JComponent frontZoomX = factoryManager.getComponent("IMAGE_FrontZoomX");
		JComponent frontZoomY = factoryManager.getComponent("IMAGE_FrontZoomY");
		JComponent backZoomX = factoryManager.getComponent("IMAGE_BackZoomX");
		JComponent backZoomY = factoryManager.getComponent("IMAGE_BackZoomY");
		
		if (zoomX != null)
		{
			zoomX.setEnabled(isEnabled);
		}
		if (zoomY != null)
		{
			zoomY.setEnabled(isEnabled);
		}
		if (frontZoomX != null)
		{
			frontZoomX.setEnabled(isEnabled);
		}
		if (frontZoomY != null)
		{
			frontZoomY.setEnabled(isEnabled);
		}
		if (backZoomX != null)
		{
			backZoomX.setEnabled(isEnabled);
		}
		if (backZoomY != null)
		{
			backZoomY.setEnabled(isEnabled);
		}
	}
	
	/**
	 * Loads the icon from the icons/ folder next to BasicSetFactory's class. Any exception is
	 * printed and null is returned.
	 */
	private Icon getImage(String imageName)
	{
		ImageIcon image = null;
		try {
			Image img = ImageIO.read(BasicSetFactory.class.getResource("icons/"+imageName));
			image = new ImageIcon(img);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return image;
	}
	
	/**
	 * Only stores the value; the change takes effect on the next Check_Performed call.
	 */
	public void setProcessorType(int processorType) {
		this.processorType = processorType;
	}
}
