/*
 * Builds a calibration flow diagram. It holds image nodes for RGB, spot, CMYK and output, a
 * checkbox and combo pair for each correction step, and thin LinePane connectors whose visibility
 * shows the path through the checked steps. Combo lists come from an INI accessor that
 * initIniFileValue builds from a host request. Each control is registered with factoryManager and
 * ParamShowList under a COLORCORRECTION key. Checkbox listeners push two packed statuses to
 * factoryManager and redraw the connectors through setStatus, while resetLinerDotStatus goes the
 * other way and restores the boxes from those stored statuses.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.indigo.CheckAndComboPane;
import com.galvovex.elecroc.jtp.v5200.LinePane;
import com.galvovex.elecroc.jtp.c2060.ButtonPane;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.HorToolBarPane;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.factory.ParamShowList;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every child of this panel is placed with absolute XYConstraints, so the positions and sizes
 * below are pixels and the connectors line up only by matching numbers.
 */
public class CalibrationFlow extends JPanel {
	private static final long serialVersionUID = 4760136887545944916L;
	
	private XYLayout xyLayout = new XYLayout();
	/**
	 * Receives every control under its key and stores the colour-adjust and ICC statuses.
	 * Listeners and setDevicePath use it directly, so it must be non-null before jbInit runs.
	 */
	private L_SerialFactoryManager factoryManager = null;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * INI配置文件
	 */
	private INIFileAccessor iniFile;
	/**
	 * 曲线状态
	 */
	private int curveStatus;
	
	/**
	 * Created in jbInit and null until then. Listeners that touch these fields rely on jbInit
	 * having finished.
	 */
	private JCheckBox rgbCheck = null;
	private ParamCombo rgbCombo = null;
	private JCheckBox dotGainCheck = null;
	private ParamCombo dotGainCombo = null;
	private JCheckBox iccCheck = null;
	private ParamCombo iccCombo = null;
	private JCheckBox lineCheck = null;
	private ParamCombo lineCombo = null;
	private JCheckBox amountCheck = null;
	private ParamCombo amountCombo = null;
	private ParamCombo rgb2CmykCombo = null;
	private JLabel equipmentLabel = null;
	private ParamCombo equipmentCombo = null;
	/**
	 * Created when the field is initialised, unlike its neighbours. In jbInit only the combo gets
	 * a listener, for its tooltip.
	 */
	private JCheckBox cmfCheck = new JCheckBox();
	private ParamCombo cmfCombo = new ParamCombo();
	/**
	 * Image nodes of the diagram. No action is attached to them in this class.
	 */
	private ButtonPane cmykPane = null;
	private ButtonPane spotPane = null;
	private ButtonPane rgbPane = null;
	private ButtonPane outputPane = null;

	// 黑色保留
	private JCheckBox blackReservedCheck = null;
	private JCheckBox highQualityPrintCheck = null;
	
	/**
	 * Package-visible. Holds the three intent rows, with the null layout and bounds set in jbInit.
	 */
	JPanel colorIntentPane = null;
	
	private JLabel colorIntentLabel = null;
	private JComboBox colorIntentCombo = null;
	
	private JLabel rgbColorIntentLabel = null;
	private JComboBox rgbColorIntentCombo = null;
	
	private JLabel cmykColorIntentLabel = null;
	private JComboBox cmykColorIntentCombo = null;
	
	// 刷新按钮
	private JButton refreshButton = null;
	
	/**
	 * Connector strips. skipRgbLine is shown when rgbCheck is cleared, in place of the four
	 * segments of the RGB path. The numbered pieces are separately switchable segments of one
	 * route.
	 */
	private LinePane spotPaneToCmykPaneLine1 = null;
	private LinePane rgbPaneTorgbSwitchLine1 = null;
	private LinePane rgbPaneTorgbSwitchLine2 = null;
	private LinePane rgbSwitchToCmykPaneLine1 = null;
	private LinePane rgbSwitchToCmykPaneLine2 = null;
	private LinePane rgbSwitchToCmykPaneLine3 = null;
	private LinePane rgbSwitchToCmykPaneLine4 = null;
	private LinePane skipRgbLine = null;
	private LinePane cmykPaneToDotGainSwitchLine1 = null;
	private LinePane cmykPaneToDotGainSwitchLine2_1 = null;
	private LinePane cmykPaneToDotGainSwitchLine2_2 = null;
	private LinePane cmykPaneToDotGainSwitchLine2_3 = null;
	private LinePane cmykPaneToDotGainSwitchLine2_4 = null;
	private LinePane cmykPaneToDotGainSwitchLine2_5 = null;
	private LinePane cmykPaneToDotGainSwitchLine3 = null;
	private LinePane dotGainSwitchToIccSwitchLine1 = null;
	private LinePane dotGainSwitchToIccSwitchLine2 = null;
	private LinePane dotGainSwitchToIccSwitchLine3 = null;
	private LinePane dotGainSwitchToIccSwitchLine4 = null;
	private LinePane dotGainSwitchToIccSwitchLine5_1 = null;
	private LinePane dotGainSwitchToIccSwitchLine5_2 = null;
	private LinePane dotGainSwitchToOutputPane = null;
	private LinePane iccSwitchToLineSwitchLine1 = null;
	private LinePane iccSwitchToLineSwitchLine2 = null;
	private LinePane iccSwitchToLineSwitchLine3 = null;
	private LinePane iccSwitchToLineSwitchLine4 = null;
	private LinePane iccSwitchToLineSwitchLine5_1 = null;
	private LinePane iccSwitchToLineSwitchLine5_2 = null;
	private LinePane iccSwitchToOutputPane = null;
	private LinePane skipIccSwitch = null;
	private LinePane lineSwitchToAmountSwitchLine1 = null;
	private LinePane lineSwitchToAmountSwitchLine2 = null;
	private LinePane lineSwitchToAmountSwitchLine3 = null;
	private LinePane lineSwitchToAmountSwitchLine4 = null;
	private LinePane lineSwitchToAmountSwitchLine5_1 = null;
	private LinePane lineSwitchToAmountSwitchLine5_2 = null;
	private LinePane lineSwitchToOutputPane = null;
	private LinePane skipLineSwitch = null;
	private LinePane amountSwitchToOutputLine1 = null;
	private LinePane amountSwitchToOutputLine2_1 = null;
	private LinePane amountSwitchToOutputLine2_2 = null;
	private LinePane amountSwitchToOutputLine2_3 = null;
	private LinePane amountSwitchToOutputLine2_4 = null;
	private LinePane amountSwitchToOutputLine3 = null;
	private LinePane skipAmountLine1 = null;
	private LinePane skipAmountLine2_1 = null;
	private LinePane skipAmountLine2_2 = null;
	
	/**面板类型*/
	public static final int LINEARIZATION_PANE=301;
	public static final int INK_PANE=302;
	public static final int ICC_PANE=303;
	public static final int DOTGAIN_PANE=304;
	public static final int DITHER_PANE=305;
	public static final int STATUS_PANE=306;
	
	
	/**
	 * Also used as the INI section name when jbInit fills the linearization list.
	 */
	public static final String Linearization="Linearization";
		
	/**
	 * Keys under which controls go to factoryManager and ParamShowList. Each value equals its
	 * constant's name.
	 */
	public static final String COLORCORRECTION_CanLinerization="COLORCORRECTION_CanLinerization";
	public static final String COLORCORRECTION_CanDotGain="COLORCORRECTION_CanDotGain";
	public static final String COLORCORRECTION_CanCMF="COLORCORRECTION_CanCMF";
	public static final String COLORCORRECTION_ColorAdjust="COLORCORRECTION_ColorAdjust";
	public static final String COLORCORRECTION_Inching="COLORCORRECTION_Inching";
	public static final String COLORCORRECTION_Linearization="COLORCORRECTION_Linearization";
	public static final String COLORCORRECTION_CMF="COLORCORRECTION_CMF";
	
		public static final String COLORCORRECTION_InkAllow="COLORCORRECTION_InkAllow";
	public static final String COLORCORRECTION_InkAmount="COLORCORRECTION_InkAmount";
	
	public static final String COLORCORRECTION_Rgb2Cmyk="COLORCORRECTION_Rgb2Cmyk";
	
	public static final String COLORCORRECTION_UseIccCheck="COLORCORRECTION_UseIccCheck";
	public static final String COLORCORRECTION_CANUSEICCCheck="COLORCORRECTION_CANUSEICCCheck";
	public static final String COLORCORRECTION_CANUSERGBCheck="COLORCORRECTION_CANUSERGBCheck";
	
	public static final String COLORCORRECTION_BlackHold="COLORCORRECTION_BlackHold";
	public static final String COLORCORRECTION_HighQualityPrint="COLORCORRECTION_HighQualityPrint";
	public static final String COLORCORRECTION_YellowHold="COLORCORRECTION_YellowHold";
	public static final String COLORCORRECTION_ImageBlack="COLORCORRECTION_ImageBlack";
	/** 主意图 */
	public static final String COLORCORRECTION_Present="COLORCORRECTION_Present";
	/** RGB图像意图 */
	public static final String COLORCORRECTION_RgbPresent="COLORCORRECTION_RgbPresent";
	/** CMYK图像意图 */
	public static final String COLORCORRECTION_CmykPresent="COLORCORRECTION_CmykPresent";
	
	public static final String COLORCORRECTION_CMYKICC="COLORCORRECTION_CMYKICC";
	public static final String COLORCORRECTION_EquipmentICC="COLORCORRECTION_EquipmentICC";
	public static final String COLORCORRECTION_RGBICC="COLORCORRECTION_RGBICC";
	
	
	/**
	 * factoryManager is stored first, because jbInit calls it straight away.
	 */
	public CalibrationFlow(L_SerialFactoryManager factoryManager) {
		super();
		this.factoryManager = factoryManager;
		// Must run before jbInit, because jbInit fills the combos through setParamToCombo, which
		// reads iniFile.
		initIniFileValue();
		jbInit();
	}
	
	/**
	 * Creates, registers, wires and places every control. The rgbCheck property and change
	 * listeners and the two shared handlers are attached after setText on their boxes and after
	 * all connectors exist. A text change fires a bound property change, and attached earlier,
	 * those listeners would reach connectors that are still null.
	 */
	public void jbInit(){
		this.setLayout(xyLayout);
		rgbPane= new ButtonPane(ResourceLoader.getImage("../images/system/calibration2/rgb.jpg"));
		spotPane = new ButtonPane(ResourceLoader.getImage("../images/system/calibration2/spot.jpg"));
		cmykPane = new ButtonPane(ResourceLoader.getImage("../images/system/calibration2/cmyk.jpg"));
		outputPane=new ButtonPane(ResourceLoader.getImage("../images/system/calibration2/output.jpg"));	
		
		rgbCheck = new JCheckBox();
		rgbCombo = new ParamCombo();
		dotGainCheck = new JCheckBox();
		dotGainCombo = new ParamCombo();
		iccCheck = new JCheckBox();
		iccCombo = new ParamCombo();
		
		lineCheck = new JCheckBox();	
		lineCombo = new ParamCombo();
		
		amountCheck = new JCheckBox();
		amountCombo = new ParamCombo();
		rgb2CmykCombo = new ParamCombo();

		refreshButton = new JButton(ResourceLoader.getImageIcon("../images/system/job/refresh.png"));
		
		String blackDisc=param.getResourceString("colorCalibration.blackHold");
		blackReservedCheck = new JCheckBox();
		blackReservedCheck.setText(blackDisc);
		// The black-hold box is registered but gets no listener here, so it does not affect the
		// diagram.
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_BlackHold, blackReservedCheck);
		// ParamShowList receives the key, the display text and the control, and the same call
		// shape follows for most controls below.
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_BlackHold,blackDisc, blackReservedCheck);
		
		// 高质量打印
		String highQualityPrintDisc=param.getResourceString("colorCalibration.highQualityPrint");
		highQualityPrintCheck = new JCheckBox();
		highQualityPrintCheck.setText(highQualityPrintDisc);
		this.factoryManager.putComp(COLORCORRECTION_HighQualityPrint, highQualityPrintCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_HighQualityPrint, 
								highQualityPrintDisc, this.highQualityPrintCheck);
		// Runs on both select and deselect, switching the equipment list each time. equipmentCombo
		// is created further down, so nothing may toggle this box before then.
		highQualityPrintCheck.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// An ItemListener runs after the selection has flipped, so setDevicePath reads the
				// new state.
				setDevicePath();
			}
		});
		
		String intentDisc=param.getResourceString("colorCalibration.mainIntent");
		colorIntentLabel = new JLabel(intentDisc);
		colorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_Present, colorIntentCombo);
		// Besides putComp, only the three intent combos and amountCombo are also passed to
		// putParamCombo.
		factoryManager.putParamCombo(COLORCORRECTION_Present, colorIntentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_Present,intentDisc, colorIntentCombo);
		// The tooltip mirrors the selected item. When the selection is cleared (null), the
		// previous tooltip stays. The same pattern repeats for each combo below.
		this.colorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = colorIntentCombo.getSelectedItem();
				if(selectObject != null){
					colorIntentCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		
		
		String rgbIntentDisc=param.getResourceString("colorCalibration.rgbImageIntent");
		rgbColorIntentLabel = new JLabel(rgbIntentDisc);
		rgbColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_RgbPresent, rgbColorIntentCombo);
		factoryManager.putParamCombo(COLORCORRECTION_RgbPresent, rgbColorIntentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_RgbPresent,rgbIntentDisc, rgbColorIntentCombo);
		this.rgbColorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbColorIntentCombo.getSelectedItem();
				if(selectObject != null){
					rgbColorIntentCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		
		
		String cmykIntentDisc=param.getResourceString("colorCalibration.cmykImageIntent");
		cmykColorIntentLabel = new JLabel(cmykIntentDisc);
		cmykColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_CmykPresent, cmykColorIntentCombo);
		factoryManager.putParamCombo(COLORCORRECTION_CmykPresent, cmykColorIntentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CmykPresent,cmykIntentDisc, cmykColorIntentCombo);
		this.cmykColorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmykColorIntentCombo.getSelectedItem();
				if(selectObject != null){
					cmykColorIntentCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		
				
		this.colorIntentPane = new JPanel();
		// With a null layout, each child needs explicit setBounds or it has zero size. The three
		// rows sit at y 15, 38 and 63.
		colorIntentPane.setLayout(null);
		// The rows are 130 px combos at x 80, after 75 px labels at x 5.
		colorIntentPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("colorCalibration.intent1")));
		colorIntentLabel.setBounds(5, 15, 75, 20);
		colorIntentCombo.setBounds(80, 15, 130, 20);
		rgbColorIntentLabel.setBounds(5, 38, 75, 20);
		rgbColorIntentCombo.setBounds(80, 38, 130, 20);
		cmykColorIntentLabel.setBounds(5, 63, 75, 15);
		cmykColorIntentCombo.setBounds(80, 63, 130, 20);
		colorIntentPane.add(colorIntentLabel);
		colorIntentPane.add(colorIntentCombo);
		colorIntentPane.add(rgbColorIntentLabel);
		colorIntentPane.add(rgbColorIntentCombo);
		colorIntentPane.add(cmykColorIntentLabel);
		colorIntentPane.add(cmykColorIntentCombo);
		
		
		equipmentLabel = new JLabel();
		String equipDisc=param.getResourceString("colorCalibration.equipment");
		equipmentLabel.setText(equipDisc);
		equipmentCombo = new ParamCombo();
		// Fills and selects before the tooltip listener below is added, so the first selection
		// sets no tooltip.
		setDevicePath();
		// The equipment combo goes only to putComp, not to putParamCombo. setDevicePath reads its
		// stored value back through factoryManager.
		factoryManager.putComp(COLORCORRECTION_EquipmentICC, equipmentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_EquipmentICC,equipDisc, equipmentCombo);
		this.equipmentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = equipmentCombo.getSelectedItem();
				if(selectObject != null){
					equipmentCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		
		String rgbDisc=param.getResourceString("colorCalibration.rgbICC");
		rgbCheck.setText(rgbDisc);
		// Filled from section RGBSource before its tooltip listener exists.
		setParamToCombo(this.rgbCombo,"RGBSource");
		this.rgbCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Saves the ICC status before the early return, so the status is kept even when
				// calibration is off. Only the connector visibility is skipped in that case.
				factoryManager.setIccStatus(getIccAdjustStatus());
				if (!factoryManager.getTotalFactory().isCalibrationChecked()) {
					return;
				}
				// Cleared hides the four RGB path segments and shows skipRgbLine, and selected
				// does the reverse. The property and change listeners added at the end of jbInit
				// repeat the same switch.
				if (!rgbCheck.isSelected()) {
					rgbPaneTorgbSwitchLine2.setVisible(false);
					rgbSwitchToCmykPaneLine1.setVisible(false);
					rgbSwitchToCmykPaneLine2.setVisible(false);
					rgbSwitchToCmykPaneLine3.setVisible(false);

					skipRgbLine.setVisible(true);

				} else {
					rgbPaneTorgbSwitchLine2.setVisible(true);
					rgbSwitchToCmykPaneLine1.setVisible(true);
					rgbSwitchToCmykPaneLine2.setVisible(true);
					rgbSwitchToCmykPaneLine3.setVisible(true);

					skipRgbLine.setVisible(false);

				}
			}

		});
		// Neither the RGB checkbox nor its combo is given to ParamShowList.
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CANUSERGBCheck, rgbCheck);
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_RGBICC, rgbCombo);
		this.rgbCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbCombo.getSelectedItem();
				if(selectObject != null){
					rgbCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		// This combo has no checkbox of its own, and nothing here enables or disables it with
		// rgbCheck.
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_Rgb2Cmyk,rgb2CmykCombo);
		setParamToCombo(this.rgb2CmykCombo,"Rgb2Cmyk");
		this.rgb2CmykCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgb2CmykCombo.getSelectedItem();
				if(selectObject != null){
					rgb2CmykCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		
		// Stacks rgbCheck and the two RGB combos at y 0, 17 and 40, each 157 wide, inside an
		// etched box of 162 by 67.
		JPanel rgbSwitchPane=new JPanel();
		rgbSwitchPane.setLayout(new XYLayout());
		rgbSwitchPane.setBorder(BorderFactory.createEtchedBorder());
		
		rgbSwitchPane.add(rgbCheck,new XYConstraints(0,0,157,15));
		rgbSwitchPane.add(rgbCombo,new XYConstraints(0,17,157,20));
		rgbSwitchPane.add(rgb2CmykCombo,new XYConstraints(0,40,157,20));
		
		// inchDisc labels both the dot-gain box and its combo in ParamShowList, while the box's
		// visible text comes from another resource key.
		String inchDisc = param.getResourceString("colorCalibration.inch");
		dotGainCheck.setText(param.getResourceString("indigo.calibrition.dotGain"));
		setParamToCombo(this.dotGainCombo,"Dotgain");
		// Fires on every button model change, not only on selection, writing the status again each
		// time.
		this.dotGainCheck.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Writes only the two-bit colour-adjust status. The diagram is redrawn by the
				// ItemHandler and PropertyHandler added at the end of jbInit.
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			}
		});
		
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CanDotGain, dotGainCheck);
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_Inching, dotGainCombo);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_CanDotGain,inchDisc, dotGainCheck);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_Inching,inchDisc, dotGainCombo);
		
		this.dotGainCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = dotGainCombo.getSelectedItem();
				if(selectObject != null){
					dotGainCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		// The same 189 is passed for all four step panes and for the CMF pane.
		CheckAndComboPane dotGainSwitchPane = new CheckAndComboPane(dotGainCheck, dotGainCombo, 189);
		
		String useIccDisc = param.getResourceString("colorCalibration.useIcc");
		String cmykDisc = param.getResourceString("colorCalibration.cmyk");
		iccCheck.setText(useIccDisc);
		setParamToCombo(this.iccCombo,"CMYKSource");
		this.iccCheck.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// The ICC status also reads rgbCheck, so it stays two bits: RGB 2 plus ICC 1.
				factoryManager.setIccStatus(getIccAdjustStatus());
			}
			
		});
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CANUSEICCCheck, iccCheck);

		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CMYKICC, iccCombo);

		// iccCheck is known to ParamShowList as UseIccCheck, but to factoryManager as
		// CANUSEICCCheck.
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_UseIccCheck,useIccDisc, iccCheck);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_CMYKICC,cmykDisc, iccCombo);
		
		this.iccCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = iccCombo.getSelectedItem();
				if(selectObject != null){
					iccCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		CheckAndComboPane iccSwitchPane=new CheckAndComboPane(iccCheck,iccCombo,189);
	 
		String linearizationDisc = param.getResourceString("colorCalibration.linearization");
		lineCheck.setText(param.getResourceString("indigo.calibrition.lineriation"));
		// A ChangeListener fires on press, arm and rollover as well as on selection. While
		// lineCheck is selected, those events also call refreshComboRes and rebuild the INI
		// accessor.
		this.lineCheck.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			if(lineCheck.isSelected()){
				refreshComboRes();
			}
			}
		});
		// Filling the list does not change lineCheck, so it does not start a refresh through the
		// listener above.
		setParamToCombo(this.lineCombo,Linearization);
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CanLinerization, lineCheck);

		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_Linearization, lineCombo);

		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_CanLinerization,linearizationDisc, lineCheck);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_Linearization,linearizationDisc, lineCombo);
		this.lineCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = lineCombo.getSelectedItem();
				if(selectObject != null){
					lineCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		CheckAndComboPane lineSwitchPane=new CheckAndComboPane(lineCheck,lineCombo,189);
		
		// The CMF box has no listener and no ParamShowList entry, and it is not part of the
		// four-bit diagram status.
		String cmfDisc=param.getResourceString("colorCalibration.cmf");
		cmfCheck.setText(cmfDisc);
		setParamToCombo(this.cmfCombo,"CMFSource");
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CanCMF, cmfCheck);
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_CMF, cmfCombo);
		
		
		this.cmfCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmfCombo.getSelectedItem();
				if(selectObject != null){
					cmfCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		CheckAndComboPane cmfSwitchPane=new CheckAndComboPane(cmfCheck,cmfCombo,189);
		
		String allowDisc=param.getResourceString("colorCalibration.inkAllow");
		String inkDisc=param.getResourceString("colorCalibration.inkGross");
		amountCheck = new JCheckBox();
		amountCheck.setText(allowDisc);
		amountCombo = new ParamCombo();
		// The ink pair is registered under InkAllow and InkAmount, and the combo also goes to
		// putParamCombo.
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_InkAllow, amountCheck);
		factoryManager.putComp(CalibrationFlow.COLORCORRECTION_InkAmount, amountCombo);
		factoryManager.putParamCombo(CalibrationFlow.COLORCORRECTION_InkAmount, amountCombo);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_InkAllow,allowDisc, amountCheck);
		ParamShowList.getInstance().addListener(CalibrationFlow.COLORCORRECTION_InkAmount,inkDisc, amountCombo);
		this.amountCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = amountCombo.getSelectedItem();
				if(selectObject != null){
					amountCombo.setToolTipText(selectObject.toString());
				}
			}
		});
		CheckAndComboPane amountSwitchPane=new CheckAndComboPane(amountCheck,amountCombo,189);
		  
		// Panes built with 2 are placed below as 3-px-wide vertical strips, and those built with 1
		// as 3-px-high horizontal strips. The five built without a second argument are never shown
		// or hidden later and form the fixed part of the diagram.
		spotPaneToCmykPaneLine1=new LinePane(2);
		rgbPaneTorgbSwitchLine1=new LinePane(2);
		rgbPaneTorgbSwitchLine2=new LinePane(1,false);
		rgbSwitchToCmykPaneLine1=new LinePane(1,false);
		rgbSwitchToCmykPaneLine2=new LinePane(2,false);
		rgbSwitchToCmykPaneLine3=new LinePane(1,false);
		rgbSwitchToCmykPaneLine4=new LinePane(2);
		skipRgbLine=new LinePane(2,false);
		
		cmykPaneToDotGainSwitchLine1=new LinePane(1);
		cmykPaneToDotGainSwitchLine2_1=new LinePane(2,false);
		cmykPaneToDotGainSwitchLine2_2=new LinePane(2,false);
		cmykPaneToDotGainSwitchLine2_3=new LinePane(2,false);
		cmykPaneToDotGainSwitchLine2_4=new LinePane(2,false);
		cmykPaneToDotGainSwitchLine2_5=new LinePane(2,false);
		cmykPaneToDotGainSwitchLine3=new LinePane(1,false);
		dotGainSwitchToIccSwitchLine1=new LinePane(1,false);
		dotGainSwitchToIccSwitchLine2=new LinePane(2,false);
		dotGainSwitchToIccSwitchLine3=new LinePane(1,false);
		dotGainSwitchToIccSwitchLine4=new LinePane(2,false);
		dotGainSwitchToIccSwitchLine5_1=new LinePane(1,false);
		dotGainSwitchToIccSwitchLine5_2=new LinePane(1,false);
		dotGainSwitchToOutputPane=new LinePane(1,false);
		iccSwitchToLineSwitchLine1=new LinePane(1,false);
		iccSwitchToLineSwitchLine2=new LinePane(2,false);
		iccSwitchToLineSwitchLine3=new LinePane(1,false);
		iccSwitchToLineSwitchLine4=new LinePane(2,false);
		iccSwitchToLineSwitchLine5_1 = new LinePane(1,false);
		iccSwitchToLineSwitchLine5_2 = new LinePane(1,false);
		iccSwitchToOutputPane=new LinePane(1,false);
		skipIccSwitch=new LinePane(2,false);
		lineSwitchToAmountSwitchLine1 = new LinePane(1,false);
		lineSwitchToAmountSwitchLine2 = new LinePane(2,false);
		lineSwitchToAmountSwitchLine3 = new LinePane(1,false);
		lineSwitchToAmountSwitchLine4 = new LinePane(2,false);
		lineSwitchToAmountSwitchLine5_1 = new LinePane(1,false);
		lineSwitchToAmountSwitchLine5_2 = new LinePane(1,false);
		lineSwitchToOutputPane=new LinePane(1,false);
		skipLineSwitch = new LinePane(2,false);
		amountSwitchToOutputLine1=new LinePane(1,false);
		amountSwitchToOutputLine2_1=new LinePane(2,false);
		amountSwitchToOutputLine2_2=new LinePane(2,false);
		amountSwitchToOutputLine2_3 = new LinePane(2,false);
		amountSwitchToOutputLine2_4 = new LinePane(2,false);
		amountSwitchToOutputLine3=new LinePane(1);
		skipAmountLine1 = new LinePane(2,false);
		skipAmountLine2_1 = new LinePane(1,false);
		skipAmountLine2_2 = new LinePane(1,false);
		
		HorToolBarPane buttonBar = new HorToolBarPane();
		buttonBar.add(refreshButton);
		refreshButton.setText(SystemParam.getInstance().getResourceString("job.FileViewer.RegenratePreview"));
		this.refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The reload runs on the event thread, so the window does not repaint until it
				// returns.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				refreshComboRes();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		
		JPanel rightTopPanel=new JPanel();
		// The two checkboxes share row 1, and the CMF pane spans columns 1 to 3 of row 3 beneath
		// them.
		double[][] rightTopsize={{0.0,-2.0,10.0,-1.0,3.0},
								{3.0,20.0,4.0,45.0,3.0}};
		rightTopPanel.setLayout(new TableLayout(rightTopsize));
		rightTopPanel.add(blackReservedCheck,"1,1,l,f");
		rightTopPanel.add(highQualityPrintCheck,"3,1,l,f");
		rightTopPanel.add(cmfSwitchPane,"1,3,3,3,f,f");


		JPanel rightBottomPanel=new JPanel();
		double[][] rightBottomsize={{0.0,-2.0,5.0,-1.0,3.0},
								{3.0,20.0,3.0}};
		// A single row, with the label in column 1 and the combo in column 3.
		rightBottomPanel.setLayout(new TableLayout(rightBottomsize));

		rightBottomPanel.add(equipmentLabel,"1,1,l,f");
		rightBottomPanel.add(equipmentCombo,"3,1,f,f");
	
		// The intent pane takes 220 by 88 at the top left. The right top panel starts at x 255,
		// the same x as the four step rows.
		this.add(colorIntentPane,new XYConstraints(15,5,220,88));
		
		this.add(rightTopPanel,new XYConstraints(255,10,197,75));
		this.add(buttonBar,new XYConstraints(445,17,-1,-1));
		this.add(rightBottomPanel,new XYConstraints(70,100,155,26));
		// The node images are 44 px squares in a column at x 20 (RGB at y 93, CMYK at 220, spot at
		// 300). outputPane's centre is at 170 + 22 = 192, the y at which connectors reach it.
		this.add(rgbPane,new XYConstraints(20,93,44,44));
		this.add(cmykPane,new XYConstraints(20,220,44,44));
		this.add(spotPane,new XYConstraints(20,300,44,44));
		this.add(outputPane,new XYConstraints(480,170,44,44));
		// Spans x 47 to 209 and y 140 to 207, between the RGB and CMYK images.
		this.add(rgbSwitchPane,new XYConstraints(47,140,162,67));
		// The four switch rows start at y 89, 162, 235 and 308, 73 px apart, and are 50 px tall.
		// The connectors below sit 30 px into each row (89 + 30 = 119, 162 + 30 = 192, and so on),
		// so moving a row means moving its lines too.
		this.add(dotGainSwitchPane,new XYConstraints(255,89,195,50));
		this.add(iccSwitchPane,new XYConstraints(255,162,195,50));
		this.add(lineSwitchPane,new XYConstraints(255,235,195,50));
		this.add(amountSwitchPane,new XYConstraints(255,308,195,50));
		
		// Runs from y 254 down 46 px to 300, the top of spotPane.
		this.add(spotPaneToCmykPaneLine1,new XYConstraints(39,254,3,46));
		// The RGB trunk at x 39 runs from y 95 for 88 px, to 183.
		this.add(rgbPaneTorgbSwitchLine1,new XYConstraints(39,95,3,88));
		
		// The RGB path: a stub along y 180 from x 42 into rgbSwitchPane at 47, out at its right
		// edge 209 to 217, down at x 214 to 213, back along y 210 to x 42, then down at x 39 from
		// 210 to 220, the top of cmykPane.
		this.add(rgbPaneTorgbSwitchLine2,new XYConstraints(42,180,5,3));
		this.add(rgbSwitchToCmykPaneLine1,new XYConstraints(209,180,8,3));
		this.add(rgbSwitchToCmykPaneLine2,new XYConstraints(214,180,3,33));
		this.add(rgbSwitchToCmykPaneLine3,new XYConstraints(42,210,175,3));
		this.add(rgbSwitchToCmykPaneLine4,new XYConstraints(39,210,3,10));
		// Covers x 39 from y 167 to 212, bridging the trunk to the last segment at 210 when the
		// loop through rgbSwitchPane is hidden.
		this.add(skipRgbLine,new XYConstraints(39,167,3,45));
		
		// CMYK leaves along y 233 from x 42 to 230, meeting the vertical bus at x 227.
		this.add(cmykPaneToDotGainSwitchLine1,new XYConstraints(42,233,188,3));
		// The left bus at x 227 is cut where paths join it so each piece can be shown alone: 2_1
		// from 119 to 192, 2_2 from 192 to 233, 2_3 from 233 to 265, 2_4 from 265 to 341 and 2_5
		// from 338 to 367.
		this.add(cmykPaneToDotGainSwitchLine2_1,new XYConstraints(227,119,3,73));
		this.add(cmykPaneToDotGainSwitchLine2_2,new XYConstraints(227,192,3,41));
		this.add(cmykPaneToDotGainSwitchLine2_3,new XYConstraints(227,233,3,32));
		this.add(cmykPaneToDotGainSwitchLine2_4,new XYConstraints(227,265,3,76));
		this.add(cmykPaneToDotGainSwitchLine2_5,new XYConstraints(227,338,3,29));
		// Enters the dot-gain row from the bus: 230 + 25 = 255, the row's left edge.
		this.add(cmykPaneToDotGainSwitchLine3,new XYConstraints(230,119,25,3));
		
		// Hop from dot gain to ICC: out at x 450 (255 + 195, the row's right edge) to 460, down to
		// 142, back along 142 to x 248, down at x 245 to 192, then 5_2 into the ICC row (245 + 10
		// = 255). 5_1 links the bus at 227 to x 245 instead.
		this.add(dotGainSwitchToIccSwitchLine1,new XYConstraints(450,119,10,3));
		this.add(dotGainSwitchToIccSwitchLine2,new XYConstraints(460,119,3,23));
		this.add(dotGainSwitchToIccSwitchLine3,new XYConstraints(248,142,215,3));
		this.add(dotGainSwitchToIccSwitchLine4,new XYConstraints(245,142,3,50));
		this.add(dotGainSwitchToIccSwitchLine5_1,new XYConstraints(227,192,18,3));
		this.add(dotGainSwitchToIccSwitchLine5_2,new XYConstraints(245,192,10,3));
		// Direct exit to the right bus: 450 + 23 = 473.
		this.add(dotGainSwitchToOutputPane,new XYConstraints(450,119,23,3));
		
		// The same shape as the dot-gain hop, 73 px lower, at y 192 and 215.
		this.add(iccSwitchToLineSwitchLine1,new XYConstraints(450,192,10,3));
		this.add(iccSwitchToLineSwitchLine2,new XYConstraints(460,192,3,23));
		this.add(iccSwitchToLineSwitchLine3,new XYConstraints(248,215,215,3));
		this.add(iccSwitchToLineSwitchLine4,new XYConstraints(245,215,3,50));
		this.add(iccSwitchToLineSwitchLine5_1,new XYConstraints(227,265,18,3));
		this.add(iccSwitchToLineSwitchLine5_2,new XYConstraints(245,265,10,3));
		this.add(iccSwitchToOutputPane,new XYConstraints(450,192,23,3));
		// Fills x 245 from 192 to 215, the gap between the ICC entry and the next descent, when
		// the ICC row is passed by.
		this.add(skipIccSwitch,new XYConstraints(245,192,3,23));
		
		// The same shape again, another 73 px lower, at y 265 and 288.
		this.add(lineSwitchToAmountSwitchLine1,new XYConstraints(450,265,10,3));
		this.add(lineSwitchToAmountSwitchLine2,new XYConstraints(460,265,3,23));
		this.add(lineSwitchToAmountSwitchLine3,new XYConstraints(248,288,215,3));
		this.add(lineSwitchToAmountSwitchLine4,new XYConstraints(245,288,3,50));
		this.add(lineSwitchToAmountSwitchLine5_1,new XYConstraints(227,338,18,3));
		this.add(lineSwitchToAmountSwitchLine5_2,new XYConstraints(245,338,10,3));
		this.add(lineSwitchToOutputPane,new XYConstraints(450,265,23,3));
		this.add(skipLineSwitch,new XYConstraints(245,265,3,23));
		
		// The amount row exits along y 338 to x 470. The right bus at x 470 is cut at the join
		// points: 2_1 from 119 to 192, 2_2 from 195 to 265, 2_3 from 265 to 341 and 2_4 from 338
		// to 367.
		this.add(amountSwitchToOutputLine1,new XYConstraints(450,338,20,3));
		this.add(amountSwitchToOutputLine2_1,new XYConstraints(470,119,3,73));
		this.add(amountSwitchToOutputLine2_2,new XYConstraints(470,195,3,70));
		this.add(amountSwitchToOutputLine2_3,new XYConstraints(470,265,3,76));
		this.add(amountSwitchToOutputLine2_4,new XYConstraints(470,338,3,29));
		// This run ends at the left edge of outputPane: 470 + 10 = 480.
		this.add(amountSwitchToOutputLine3,new XYConstraints(470,192,10,3));
		// The bottom bypass: skipAmountLine1 continues x 245 from 340 to 370, and the two y 367
		// runs go from the left bus at 227 to 248 and then to 473, the right bus.
		this.add(skipAmountLine1,new XYConstraints(245,340,3,30));
		this.add(skipAmountLine2_1,new XYConstraints(227,367,21,3));
		this.add(skipAmountLine2_2,new XYConstraints(248,367,225,3));
		
		
		// Redraws the RGB connectors on any bound property change of rgbCheck. Together with the
		// change listener below, this also covers setSelected calls, which do not fire the
		// ActionListener above.
		this.rgbCheck.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				if(!rgbCheck.isSelected()){
					rgbPaneTorgbSwitchLine2.setVisible(false);
					rgbSwitchToCmykPaneLine1.setVisible(false);
					rgbSwitchToCmykPaneLine2.setVisible(false);
					rgbSwitchToCmykPaneLine3.setVisible(false);
					
					skipRgbLine.setVisible(true);
					
				}else{
					rgbPaneTorgbSwitchLine2.setVisible(true);
					rgbSwitchToCmykPaneLine1.setVisible(true);
					rgbSwitchToCmykPaneLine2.setVisible(true);
					rgbSwitchToCmykPaneLine3.setVisible(true);
					
					skipRgbLine.setVisible(false);
				
				}
			}
			
		});
		// Unlike the ActionListener above, this applies the visibility whether or not calibration
		// is checked. A ChangeListener fires on every button model change, including press, arm
		// and rollover.
		this.rgbCheck.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				if(!rgbCheck.isSelected()){
					rgbPaneTorgbSwitchLine2.setVisible(false);
					rgbSwitchToCmykPaneLine1.setVisible(false);
					rgbSwitchToCmykPaneLine2.setVisible(false);
					rgbSwitchToCmykPaneLine3.setVisible(false);
					
					skipRgbLine.setVisible(true);
					
				}else{
					rgbPaneTorgbSwitchLine2.setVisible(true);
					rgbSwitchToCmykPaneLine1.setVisible(true);
					rgbSwitchToCmykPaneLine2.setVisible(true);
					rgbSwitchToCmykPaneLine3.setVisible(true);
					
					skipRgbLine.setVisible(false);
				
				}
			}
			
		});
		// The same two handler instances serve all four step boxes, and each recomputes the status
		// from every box, so one click calls setStatus more than once with the same value.
		PropertyHandler propertyHander=new PropertyHandler();
		this.dotGainCheck.addPropertyChangeListener(propertyHander);
		this.iccCheck.addPropertyChangeListener(propertyHander);
		this.lineCheck.addPropertyChangeListener(propertyHander);
		this.amountCheck.addPropertyChangeListener(propertyHander);
		ItemHandler itemHander=new ItemHandler();
		this.dotGainCheck.addItemListener(itemHander);
		this.iccCheck.addItemListener(itemHander);
		this.lineCheck.addItemListener(itemHander);
		this.amountCheck.addItemListener(itemHander);
	}

	/**
	 * Rebuilds the equipment list from section HighQuality when high-quality print is checked,
	 * else from Devicetarget, and then reselects the stored EquipmentICC value. Both
	 * highQualityPrintCheck and equipmentCombo must already exist.
	 */
	private void setDevicePath() {
    	boolean isSel = highQualityPrintCheck.isSelected();
		if(isSel){
			setParamToCombo(this.equipmentCombo, "HighQuality");
		}else{
			setParamToCombo(this.equipmentCombo, "Devicetarget");
		}
		// A null stored value throws NullPointerException at the substring below.
		String equipmentStr = factoryManager.
			getParamValueByName("JTPParams_ColorCorrection", 
		    COLORCORRECTION_EquipmentICC);
		// Only the file name after the last backslash is compared. With no backslash, lastIndexOf
		// is -1 and the whole value is used. If the name is not listed, no selection is made here.
		String itemName= equipmentStr.substring(equipmentStr.lastIndexOf('\\')+1);
		if(equipmentCombo.haseItem(itemName)){
			this.equipmentCombo.setSelectedItem(itemName);
		}
	}

	
	/**
	 * Any bound property change on a flow checkbox redraws the connectors, not only a selection
	 * change; text or enabled-state changes count too.
	 */
	protected class PropertyHandler implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent e) {
			setStatus(collectivityStatus(true),true);
		}
		
	}
	/**
	 * Fires on both select and deselect. The status is rebuilt from all four boxes each time, so
	 * it does not matter which box raised the event.
	 */
	protected class ItemHandler implements ItemListener{

		public void itemStateChanged(ItemEvent e) {
			
			setStatus(collectivityStatus(true),true);
		}
		
	}
	
	/**
	 * 按勾选组合(点增益=8, ICC=4, 线性化=2, 墨量=1)切换连线的显示
	 */
	private void setStatus(int status,boolean sty){
		// Each case changes only some of the connector lines. Lines a case does not touch keep the
		// visibility left by the previous status, so each case relies on what earlier calls left
		// behind. Repeating the same status sets the same values again, so duplicate events are
		// harmless.
		switch(status){
		// No step checked gives 0.
		case 0:
			// Nothing checked: the path leaves CMYK at y 233, goes down bus pieces 2_3, 2_4 and
			// 2_5 to 367, crosses the bottom to x 473, and climbs right-bus pieces 2_4, 2_3 and
			// 2_2 to the output at 192.
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(true);
			cmykPaneToDotGainSwitchLine2_5.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			amountSwitchToOutputLine2_4.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(false);
			skipAmountLine2_1.setVisible(true);
			skipAmountLine2_2.setVisible(true);
			
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			break;
		// Ink amount only gives 1.
		case 1:
			// Ink only: the bus runs from 233 down 2_3 and 2_4 to 338, where 5_1 and 5_2 lead into
			// the amount row (227 + 18 = 245, 245 + 10 = 255). The row exits at 450 to 470, and
			// the bottom bypass and right-bus piece 2_4 are hidden.
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(true);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			
			lineSwitchToOutputPane.setVisible(false);
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_1.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_4.setVisible(false);
			
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			skipLineSwitch.setVisible(false);
			skipIccSwitch.setVisible(false);
			break;
		// Linearization only gives 2.
		case 2:
			// Linearization only: CMYK goes down 2_3 to 265 and enters the row through
			// iccSwitchToLineSwitchLine5_1 and 5_2. It leaves by lineSwitchToOutputPane to 473 and
			// climbs right-bus piece 2_2 from 265 to 195.
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			lineSwitchToOutputPane.setVisible(true);
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			
			skipIccSwitch.setVisible(false);
			break;
		// Linearization and ink amount give 2 + 1 = 3.
		case 3:
			// Linearization then ink: the row's exit becomes the hop down (450 to 460, down to
			// 288, back to 248, down at 245 to 338) and 5_2 into the amount row, whose exit then
			// climbs right-bus piece 2_3.
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			skipIccSwitch.setVisible(false);
			break;
		// ICC only gives 4.
		case 4:
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			// ICC only: bus piece 2_2 climbs from 233 to 192, dotGainSwitchToIccSwitchLine5_1 and
			// 5_2 enter the ICC row, and iccSwitchToOutputPane leaves it at y 192. That is already
			// the output's centre line, so every right-bus piece is hidden.
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(true);
			
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);
			
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			skipLineSwitch.setVisible(false);
			break;
		// ICC and ink amount give 4 + 1 = 5.
		case 5:
			// ICC then ink: the ICC exit becomes its hop down to 265, skipLineSwitch carries x 245
			// from 265 to 288 past the linearization row, lineSwitchToAmountSwitchLine4 continues
			// to 338, and 5_2 enters the amount row.
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			
			iccSwitchToOutputPane.setVisible(false);

			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			skipLineSwitch.setVisible(true);
			break;
		// ICC and linearization give 4 + 2 = 6.
		case 6:
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			iccSwitchToOutputPane.setVisible(false);
			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			break;
		// ICC, linearization and ink amount give 4 + 2 + 1 = 7.
		case 7:
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToOutputPane.setVisible(false);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			skipLineSwitch.setVisible(false);
			break;
		// Dot gain only gives 8.
		case 8:
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			// Dot gain only: bus pieces 2_2 and 2_1 climb from 233 to 119,
			// cmykPaneToDotGainSwitchLine3 enters the row, dotGainSwitchToOutputPane leaves at
			// 119, and right-bus piece 2_1 carries the path down to 192.
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);
			
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			skipIccSwitch.setVisible(false);
			skipLineSwitch.setVisible(false);
			
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(false);
			break;
		// Dot gain and ink amount give 8 + 1 = 9.
		case 9:
			// Dot gain then ink: after the dot-gain hop reaches x 245 at 192, the path keeps going
			// down x 245 on skipIccSwitch (192 to 215), iccSwitchToLineSwitchLine4 (215 to 265),
			// skipLineSwitch (265 to 288) and lineSwitchToAmountSwitchLine4 (288 to 338). It then
			// enters the amount row by 5_2.
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(false);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			
			skipIccSwitch.setVisible(true);
			skipLineSwitch.setVisible(true);
			break;
		// Dot gain and linearization give 8 + 2 = 10.
		case 10:
			// Dot gain then linearization: the same descent stops at 265, where
			// iccSwitchToLineSwitchLine5_2 enters the linearization row. The row exits to the
			// right bus and climbs piece 2_2.
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(false);
			
			skipIccSwitch.setVisible(true);
			
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			
			lineSwitchToOutputPane.setVisible(true);
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			
			break;
		// Dot gain, linearization and ink amount give 8 + 2 + 1 = 11.
		case 11:
			// Dot gain, linearization and ink: the descent passes ICC as in the dot-gain-then-ink
			// case, but enters the linearization row and then hops on into the amount row, so
			// skipLineSwitch is hidden.
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToOutputPane.setVisible(false);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(true);
			
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipIccSwitch.setVisible(true);
			skipLineSwitch.setVisible(false);
			
			skipIccSwitch.setVisible(true);
			break;
		// Dot gain and ICC give 8 + 4 = 12.
		case 12:
			// Dot gain then ICC: the hop ends with 5_2 into the ICC row, 5_1 from the left bus is
			// hidden, and iccSwitchToOutputPane exits at 192.
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			dotGainSwitchToOutputPane.setVisible(false);
			//icc
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			
			iccSwitchToOutputPane.setVisible(true);
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			//CMYK
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipLineSwitch.setVisible(false);
			break;
		// Dot gain, ICC and ink amount give 8 + 4 + 1 = 13.
		case 13:
			// Dot gain, ICC and ink: dot gain hops into ICC, ICC hops down to 265, skipLineSwitch
			// passes the linearization row, and lineSwitchToAmountSwitchLine4 and 5_2 lead into
			// the amount row.
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(false);
			
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipLineSwitch.setVisible(true);
			skipIccSwitch.setVisible(false);
			break;
		// Dot gain, ICC and linearization give 8 + 4 + 2 = 14.
		case 14:
			// Dot gain, ICC and linearization: each hop ends in its 5_2 piece into the next row,
			// and the linearization row exits straight to the right bus.
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			iccSwitchToOutputPane.setVisible(false);
			
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipIccSwitch.setVisible(false);
			break;
		// All four steps checked give 15.
		case 15:
			// All four: every row hops into the next, both skip lines are hidden, and only the
			// amount row exits, climbing right-bus piece 2_3.
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToOutputPane.setVisible(false);
			
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipLineSwitch.setVisible(false);
			skipIccSwitch.setVisible(false);
			break;
		// collectivityStatus never returns 16, so this case is reached only when a caller passes
		// 16 directly. It re-reads the checkboxes and recurses once, always into a case from 0 to
		// 15. Values outside 0 to 16 change nothing.
		case 16:
			this.setStatus(collectivityStatus(false),false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Packs the four flow checkboxes into one number for setStatus, so the result is always 0 to
	 * 15. For example, dot gain and linearization checked give 8 + 2 = 10.
	 */
	private int collectivityStatus(boolean flag){
		int dotGain=0;
		int icc=0;
		int line=0;
		int amount=0;
		int status=0;
		// The weights follow the rows from top to bottom: dot gain at y 89 gets 8, ICC 4,
		// linearization 2, and ink amount at y 308 gets 1.
		if(dotGainCheck.isSelected()){
			dotGain=1<<3;
		}
		if(iccCheck.isSelected()){
			icc=1<<2;
		}
		if(lineCheck.isSelected()){
			line=1<<1;
		}
		if(amountCheck.isSelected()){
			amount=1;
		}
		// The weights never overlap, so this sum equals a bitwise OR. Reusing a weight would make
		// two combinations land in the same case of setStatus.
		status=dotGain+icc+line+amount;
		return status;
	}
	
	
	/**
	 * Restores the checkboxes from the two statuses kept in factoryManager. The colour-adjust
	 * status uses linearization 2 and dot gain 1, and the ICC status uses RGB 2 and ICC 1,
	 * matching getColorAdjustStatus and getIccAdjustStatus. Values outside 0 to 3 leave the boxes
	 * as they are.
	 */
	public void resetLinerDotStatus(){
		int colorStatus=factoryManager.getColorAdjustStatus();
		switch(colorStatus){
		case 0:
			// Each setSelected that changes a box fires that box's change listener, which writes a
			// recomputed colour-adjust status back. When both boxes change, the stored value
			// equals colorStatus again only after the second call. Selecting lineCheck also
			// reloads the combo lists.
			this.lineCheck.setSelected(false);
			this.dotGainCheck.setSelected(false);
			break;
		case 1:
			this.lineCheck.setSelected(false);
			this.dotGainCheck.setSelected(true);
			break;
		case 2:
			this.lineCheck.setSelected(true);
			this.dotGainCheck.setSelected(false);
			break;
		case 3:
			this.lineCheck.setSelected(true);
			this.dotGainCheck.setSelected(true);
			break;
		default:
			break;
		}
		// The linearization and dot-gain listeners fired above only write the colour-adjust
		// status. This value is therefore still the one stored before the method ran.
		int iccStatus=factoryManager.getIccStatus();
		switch (iccStatus) {
		case 0:
			// setSelected does not fire rgbCheck's ActionListener. The ICC status is written back
			// only through iccCheck's change listener, which uses rgbCheck as already set here.
			this.rgbCheck.setSelected(false);
			this.iccCheck.setSelected(false);
			break;
		case 1:
			this.rgbCheck.setSelected(false);
			this.iccCheck.setSelected(true);
			break;
		case 2:
			// Setting rgbCheck also fires its property and change listeners, so the RGB connectors
			// follow at once.
			this.rgbCheck.setSelected(true);
			this.iccCheck.setSelected(false);
			break;
		case 3:
			this.rgbCheck.setSelected(true);
			this.iccCheck.setSelected(true);
			break;
		default:
			break;
		}
	}


	/**
	 * @return the curveStatus
	 */
	public int getCurveStatus() {
		return curveStatus;
	}

	/**
	 * @param curveStatus the curveStatus to set
	 */
	public void setCurveStatus(int curveStatus) {
		this.curveStatus = curveStatus;
	}
	
	/**
	 * Fills the combo from the INI section name. Key Number holds the count, and keys Number0 to
	 * Number(count-1) hold backslash-separated paths; blank entries are skipped. A missing count
	 * gives an empty list, a non-numeric count throws NumberFormatException, and an entry with no
	 * backslash throws from substring.
	 */
	private void setParamToCombo(ParamCombo combo, String name){
		combo.setHasPath(true);
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber = strNumber + String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0) {
				int pos = strName.lastIndexOf('\\');
				// Only the part after the last backslash becomes the item; for \\srv\res\icc\a.icc
				// the item is a.icc.
				String itemName = strName.substring(pos + 1);
				// The cut starts one past the start of the leading double backslash and stops
				// before the file name, giving \srv\res\icc for the example. With no double
				// backslash, indexOf is -1 and the cut starts at 0.
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));
				// These two cuts drop the leading backslash and then the first segment, so
				// \srv\res\icc becomes srv\res\icc and then res\icc.
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				// Called once per entry, each time with that entry's own directory.
				combo.setPath(path);
				combo.addItem(itemName);
			}
		}
	}
	
	/**
	 * Uses the same parsing as setParamToCombo, but puts back the previous selection when the
	 * reloaded list still contains it. Otherwise no selection is made here.
	 */
	private void setParamToComboForRefresh(ParamCombo combo, String name){
		combo.setHasPath(true);
		// The cast holds because these methods add only Strings. A null selection never matches an
		// item, so nothing is reselected.
		String selectItem = (String) combo.getSelectedItem();
		boolean flag = false;
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber = strNumber + String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0) {
				int pos = strName.lastIndexOf('\\');
				String itemName = strName.substring(pos + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				combo.setPath(path);
				combo.addItem(itemName);
				// The flag is only read after the loop, so the old selection is restored once the
				// whole list is in place, whichever entry matched.
				if(itemName.equals(selectItem)){
					flag = true;
				}
			}
		}
		if(flag){
			combo.setSelectedItem(selectItem);
		}
	}
	
	/**
	 * Encodes linearization as 2 and dot gain as 1, which differs from the weights in
	 * collectivityStatus. For example, both boxes checked give 3, which resetLinerDotStatus
	 * decodes.
	 */
	private int getColorAdjustStatus(){
		int status=0;
		int liner=0;
		int dot=0;
		if(lineCheck.isSelected()){
			liner=1<<1;
		}
		if(dotGainCheck.isSelected()){
			dot=1;
		}
		status=liner+dot;
		return status;
	}
	
	/**
	 * RGB is 2 and ICC is 1, so RGB alone gives 2 and both give 3.
	 */
	private int getIccAdjustStatus(){
		int status=0;
		int rgb=0;
		int icc=0;
		if(rgbCheck.isSelected()){
			rgb=1<<1;
		}
		if(iccCheck.isSelected()){
			icc=1;
		}
		status=rgb+icc;
		return status;
	}
	/**
	 * 刷新下拉列表几项
	 */
	public void refreshComboRes(){
		// The INI must be reloaded first, since every combo below reads from iniFile. The
		// equipment list is rebuilt without keeping its selection, unlike the six combos below.
		// This method is called from the refresh button and whenever lineCheck's change listener
		// sees the box selected.
		initIniFileValue();
		boolean isSel = highQualityPrintCheck.isSelected();
		if(isSel){
			setParamToCombo(this.equipmentCombo, "HighQuality");
		}else{
			setParamToCombo(this.equipmentCombo, "Devicetarget");
		}
		// Section names must match those used in jbInit so a refresh reloads the same lists.
		// "Linearization" is a literal here but the constant there.
		setParamToComboForRefresh(this.lineCombo,"Linearization");
		setParamToComboForRefresh(this.dotGainCombo,"Dotgain");
		setParamToComboForRefresh(this.iccCombo,"CMYKSource");
		setParamToComboForRefresh(this.rgbCombo,"RGBSource");
		setParamToComboForRefresh(this.rgb2CmykCombo,"Rgb2Cmyk");
		setParamToComboForRefresh(this.cmfCombo,"CMFSource");
	}
	
	/**
	 * Builds iniFile from a request to the host's Device.aspx page, passing the UTF-8-encoded dump
	 * of a fresh accessor as param. On a malformed URL the error is only printed and iniFile keeps
	 * its previous value. On the first call from the constructor that value is null.
	 */
	private void initIniFileValue(){
		INIFileAccessor dumpFile = new INIFileAccessor(true);
		String aspxName = "Device.aspx?act=loadindigores&";
		try {
			String url = HostUtil.getInstance().getURL().toString()
			+ "/Elecroc/" + aspxName;
			// This local param hides the SystemParam field of the same name within this method.
			// The dump is UTF-8 encoded so it can be appended to the query as one value.
			String param = "param=" + Coder.encodeUTF8(dumpFile.dumpObject());
			String urlName = url + param;
			URL urlRes = new URL(urlName);
			// iniFile is replaced only once the URL has been built, and the next setParamToCombo
			// call reads the new accessor.
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
