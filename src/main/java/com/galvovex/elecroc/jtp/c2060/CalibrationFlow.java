/*
 * Builds a Swing panel that shows a color calibration flow as stage images joined by connector
 * segments, with a check box and an option list for each stage. The option lists are filled from
 * an INI resource that initIniFileValue loads from the host, so the constructor loads it before
 * jbInit creates, fills and registers every control with the C2060FactoryManager under the
 * COLORCORRECTION_ keys. Check box listeners push two small status codes back to the manager.
 * Through PropertyHandler and ItemHandler they also turn the dot gain, ICC, linearization and ink
 * amount boxes into a 0–15 bitmask, which setStatus maps to the connectors that are visible.
 * resetLinerDotStatus works the other way, re-selecting boxes from the manager's stored codes.
 * refreshComboRes fetches the INI again and reloads the lists, keeping each current choice where
 * it still exists.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.HorToolBarPane;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.factory.ParamShowList;

import java.awt.Cursor;
import java.awt.FlowLayout;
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
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 标定选定流程面板
 */

public class CalibrationFlow extends JPanel {
	private static final long serialVersionUID = -3170531100768058360L;
	// 内置布置对象
	private XYLayout xyLayout = new XYLayout();
	// 工厂管理对象
	private C2060FactoryManager factoryManager = null;
	// 系统参数
	private SystemParam param = SystemParam.getInstance();
	/**
	 * 资源配置对象
	 */
	private INIFileAccessor iniFile;
	/**
	 * Plain value kept for callers through getCurveStatus and setCurveStatus; no other method in
	 * this class reads or writes it.
	 */
	private int curveStatus;

	/**
	 * Stage controls: each check box switches a stage of the flow on or off, and the combo beside
	 * it lists choices read from one INI section by setParamToCombo. All of them are created in
	 * jbInit, which the constructor calls, so they are null only while construction is still
	 * running.
	 */
	private JCheckBox rgbCheck = null;
	private ParamCombo rgbCombo = null;
	private JCheckBox dotGainCheck = null;
	private ParamCombo dotGainCombo = null;
	private JCheckBox iccCheck = null;
	private ParamCombo iccCombo = null;
	private JCheckBox lineCheck = null;
	private ParamCombo lineCombo = null;
	/**
	 * The ink amount pair is created in jbInit like the others, but its combo is not filled from
	 * the INI here; it is registered with putParamCombo instead.
	 */
	private JCheckBox amountCheck = null;
	private ParamCombo amountCombo = null;
	/**
	 * Lists the RGB-to-CMYK conversion choices from the "Rgb2Cmyk" INI section and sits under the
	 * RGB check box in rgbSwitchPane.
	 */
	private ParamCombo rgb2CmykCombo = null;
	/**
	 * The equipment combo lists the "Devicetarget" INI section and is placed with its label in
	 * rightBottomPanel.
	 */
	private JLabel equipmentLabel = null;
	private ParamCombo equipmentCombo = null;
	// CMF
	private JCheckBox cmfCheck = new JCheckBox();
	/**
	 * Unlike the stage fields above, the CMF pair is built at field initialization, so it already
	 * exists when jbInit sets its text and fills it from the "CMFSource" section.
	 */
	private ParamCombo cmfCombo = new ParamCombo();
	private JCheckBox spot = new JCheckBox("优先使用模拟专色");
	private JRadioButton flow = new JRadioButton("流程中页面专色表");
	private ParamCombo box = new ParamCombo();
	private JRadioButton self = new JRadioButton("页面中的专色值");
	private JCheckBox imageBox = null;
	private JCheckBox graphicBox = null;
	// four pane
	private ButtonPane cmykPane = null;
	private ButtonPane spotPane = null;
	private ButtonPane rgbPane = null;
	private ButtonPane outputPane = null;

	/**
	 * Registered under COLORCORRECTION_BlackHold; this class sets only its text, and its selected
	 * state is left to whoever looks it up through the manager.
	 */
	private JCheckBox blackReservedCheck = null;

	// intent
	JPanel colorIntentPane = null;
	/**
	 * Rendering-intent controls: colorIntentPane holds three label and combo rows for the main,
	 * RGB-image and CMYK-image intents. Each combo is registered with both putComp and
	 * putParamCombo.
	 */
	private JLabel colorIntentLabel = null;
	private JComboBox colorIntentCombo = null;
	// rgb picture intent
	private JLabel rgbColorIntentLabel = null;
	private JComboBox rgbColorIntentCombo = null;
	// cmyk picture intent
	private JLabel cmykColorIntentLabel = null;
	private JComboBox cmykColorIntentCombo = null;
	// refresh button
	private JButton refreshButton = null;

	// line
	private LinePane spotPaneToCmykPaneLine1 = null;
	/**
	 * Connectors on the RGB path, shown and hidden only by the two rgbCheck listeners in jbInit;
	 * skipRgbLine is always set to the opposite of the other segments these listeners toggle.
	 */
	private LinePane rgbPaneTorgbSwitchLine1 = null;
	private LinePane rgbPaneTorgbSwitchLine2 = null;
	private LinePane rgbSwitchToCmykPaneLine1 = null;
	private LinePane rgbSwitchToCmykPaneLine2 = null;
	private LinePane rgbSwitchToCmykPaneLine3 = null;
	private LinePane rgbSwitchToCmykPaneLine4 = null;
	private LinePane skipRgbLine = null;

	/**
	 * Connectors from the CMYK pane through the dot gain, ICC, linearization and amount switches
	 * to output, plus skip segments that bypass an unchecked stage. Names read source-to-target,
	 * and numbered suffixes are separate segments of one route. Their visibility is set only by
	 * setStatus.
	 */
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

	public static final int LINEARIZATION_PANE = 301;
	public static final int INK_PANE = 302;
	public static final int ICC_PANE = 303;
	public static final int DOTGAIN_PANE = 304;
	public static final int DITHER_PANE = 305;
	public static final int STATUS_PANE = 306;

	// Keys used to register components with the FactoryManager
	public static final String Linearization = "Linearization";
	/**
	 * Keys under which jbInit registers components with factoryManager.putComp or putParamCombo.
	 * Lookups go by the same strings, as jbInit itself does when it reads back
	 * COLORCORRECTION_CanDotGain and COLORCORRECTION_Inching, so changing a value breaks any
	 * lookup made with the old string.
	 */
	public static final String COLORCORRECTION_CanLinerization = "COLORCORRECTION_CanLinerization"; // Linearization State
	public static final String COLORCORRECTION_CanDotGain = "COLORCORRECTION_CanDotGain"; // Dot Compression State
	public static final String COLORCORRECTION_CanCMF = "COLORCORRECTION_CanCMF";
	public static final String COLORCORRECTION_ColorAdjust = "COLORCORRECTION_ColorAdjust";
	public static final String COLORCORRECTION_Inching = "COLORCORRECTION_Inching";
	public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";
	public static final String COLORCORRECTION_CMF = "COLORCORRECTION_CMF"; // CMF
	public static final String COLORCORRECTION_InkAllow = "COLORCORRECTION_InkAllow"; // Total Ink State
	public static final String COLORCORRECTION_InkAmount = "COLORCORRECTION_InkAmount"; // Total Ink Value
	/**
	 * Key for rgb2CmykCombo, the RGB-to-CMYK conversion list.
	 */
	public static final String COLORCORRECTION_Rgb2Cmyk = "COLORCORRECTION_Rgb2Cmyk"; // RGB-CMYK Conversion Method
	public static final String COLORCORRECTION_UseIccCheck = "COLORCORRECTION_UseIccCheck";
	/**
	 * Keys for iccCheck and rgbCheck, the two boxes whose combined state getIccAdjustStatus
	 * reports to the manager.
	 */
	public static final String COLORCORRECTION_CANUSEICCCheck = "COLORCORRECTION_CANUSEICCCheck";
	public static final String COLORCORRECTION_CANUSERGBCheck = "COLORCORRECTION_CANUSERGBCheck";
	public static final String COLORCORRECTION_BlackHold = "COLORCORRECTION_BlackHold";
	public static final String COLORCORRECTION_YellowHold = "COLORCORRECTION_YellowHold";
	public static final String COLORCORRECTION_ImageBlack = "COLORCORRECTION_ImageBlack";
	public static final String COLORCORRECTION_Present = "COLORCORRECTION_Present";
	public static final String COLORCORRECTION_RgbPresent = "COLORCORRECTION_RgbPresent";
	public static final String COLORCORRECTION_CmykPresent = "COLORCORRECTION_CmykPresent";
	public static final String COLORCORRECTION_CMYKICC = "COLORCORRECTION_CMYKICC";
	/**
	 * Key for equipmentCombo; the CMYK and RGB profile combos are stored under
	 * COLORCORRECTION_CMYKICC and COLORCORRECTION_RGBICC below.
	 */
	public static final String COLORCORRECTION_EquipmentICC = "COLORCORRECTION_EquipmentICC";
	public static final String COLORCORRECTION_RGBICC = "COLORCORRECTION_RGBICC";

	/**
	 * 构造函数
	 * @param factoryManager 工厂管理对象
	 */
	public CalibrationFlow(C2060FactoryManager factoryManager) {
		// The order matters: factoryManager must be set before jbInit calls putComp, and
		// initIniFileValue must load iniFile before jbInit's setParamToCombo calls read from it.
		this.factoryManager = factoryManager;
		initIniFileValue();
		jbInit();
	}

	/**
	 * 面板初始化
	 */
	public void jbInit() {
		setLayout(xyLayout);
		// Pane
		rgbPane = new ButtonPane(
				ResourceLoader.getImage("../images/system/calibration2/rgb.jpg"));
		// The four stage images are loaded by relative resource path; what each pane draws is left
		// to ButtonPane.
		spotPane = new ButtonPane(
				ResourceLoader.getImage("../images/system/calibration2/spot.jpg"));
		cmykPane = new ButtonPane(
				ResourceLoader.getImage("../images/system/calibration2/cmyk.jpg"));
		outputPane = new ButtonPane(
				ResourceLoader.getImage("../images/system/calibration2/output.jpg"));

		// CheckBox
		rgbCheck = new JCheckBox();
		// The combos start empty and are filled by setParamToCombo further down, each from its own
		// INI section.
		rgbCombo = new ParamCombo();
		dotGainCheck = new JCheckBox();
		dotGainCombo = new ParamCombo();
		iccCheck = new JCheckBox();
		iccCombo = new ParamCombo();
		lineCheck = new JCheckBox();
		lineCombo = new ParamCombo();

		// Lives inside rgbSwitchPane below the RGB profile combo, so it is laid out with the RGB
		// stage even though it has no check box of its own.
		rgb2CmykCombo = new ParamCombo();
		// Only the icon is set here; the label text and the action listener are attached after the
		// connectors are built.
		refreshButton = new JButton(
				ResourceLoader.getImageIcon("../images/system/job/refresh.png"));

		// BlackHold
		String blackDisc = param
				.getResourceString("colorCalibration.blackHold");
		// Text comes from the "colorCalibration.blackHold" resource; no listener is attached, so
		// toggling it never changes the connectors or the status codes.
		blackReservedCheck = new JCheckBox();
		blackReservedCheck.setText(blackDisc);
		factoryManager.putComp(COLORCORRECTION_BlackHold, blackReservedCheck);

		// ColorIntent
		String intentDisc = param.getResourceString("colorCalibration.mainIntent");
		colorIntentLabel = new JLabel(intentDisc);
		colorIntentCombo = new ParamCombo();//新建一个下拉框
		// The intent combos get no items from this class; they are registered with both putComp
		// and putParamCombo under the same key, and their contents are left to the manager.
		factoryManager.putComp(COLORCORRECTION_Present, colorIntentCombo);

		factoryManager.putParamCombo(COLORCORRECTION_Present, colorIntentCombo);
		
		// Keeps the tooltip equal to the selected name so a value cut off by the narrow column can
		// still be read in full. The null check covers an empty combo, where getSelectedItem
		// returns null, for example right after removeAllItems.
		colorIntentCombo.addActionListener(new ActionListener() {//添加工具提示，可以显示完整的名
			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = colorIntentCombo.getSelectedItem();
				if(selectObject!=null)
					colorIntentCombo.setToolTipText(selectObject.toString());
			}
		});
		
		// //ColorIntent-RGB
		String rgbIntentDisc = param
				.getResourceString("colorCalibration.rgbImageIntent");
		rgbColorIntentLabel = new JLabel(rgbIntentDisc);
		rgbColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_RgbPresent,
				rgbColorIntentCombo);
		factoryManager.putParamCombo(COLORCORRECTION_RgbPresent, rgbColorIntentCombo);
		// Same tooltip pattern as the main intent combo, with the same null guard for an empty
		// list.
		rgbColorIntentCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbColorIntentCombo.getSelectedItem();
				if(selectObject!=null)
					rgbColorIntentCombo.setToolTipText(selectObject.toString());
			}
			
		});

		// //colorIntent-Cmyk
		String cmykIntentDisc = param
				.getResourceString("colorCalibration.cmykImageIntent");
		cmykColorIntentLabel = new JLabel(cmykIntentDisc);
		cmykColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_CmykPresent,
				cmykColorIntentCombo);
		
		factoryManager.putParamCombo(COLORCORRECTION_CmykPresent, cmykColorIntentCombo);
		// Same tooltip pattern for the CMYK-image intent combo.
		cmykColorIntentCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmykColorIntentCombo.getSelectedItem();
				if(selectObject!=null)
					cmykColorIntentCombo.setToolTipText(selectObject.toString());
			}
			
		});

		// //layout
		colorIntentPane = new JPanel();
		// Columns are spacer 3, label, spacer 3, a 120-wide combo column and spacer 3. Rows are
		// three 20-high rows, each followed by a 3-high spacer, so content goes in rows 0, 2 and
		// 4.
		double[][] size4 = { { 3, -2, 3, 120, 3 }, { 20, 3, 20, 3, 20, 3 } };
		colorIntentPane.setLayout(new TableLayout(size4));
		colorIntentPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("colorCalibration.intent1")));
		// Constraint strings give column, row, then horizontal and vertical alignment: labels go
		// in column 1, left-aligned, and combos fill column 3.
		colorIntentPane.add(colorIntentLabel, "1,0,l,f");
		colorIntentPane.add(colorIntentCombo, "3,0,f,f");
		colorIntentPane.add(rgbColorIntentLabel, "1,2,l,f");
		colorIntentPane.add(rgbColorIntentCombo, "3,2,f,f");
		colorIntentPane.add(cmykColorIntentLabel, "1,4,l,f");
		colorIntentPane.add(cmykColorIntentCombo, "3,4,f,f");

		// equipment
		equipmentLabel = new JLabel();
		String equipDisc = param
				.getResourceString("colorCalibration.equipment");
		equipmentLabel.setText(equipDisc);
		equipmentCombo = new ParamCombo();
		// Fills from the "Devicetarget" section; this depends on iniFile having been loaded by the
		// constructor before jbInit.
		setParamToCombo(equipmentCombo, "Devicetarget");
		factoryManager
				.putComp(COLORCORRECTION_EquipmentICC, equipmentCombo);

		// RGB ICC
		String rgbDisc = param.getResourceString("colorCalibration.rgbICC");
		rgbCheck.setText(rgbDisc);
		setParamToCombo(rgbCombo, "RGBSource");
		// Every ChangeEvent from the button model, including rollover and press as well as
		// selection, makes the manager store the ICC code again: 2 for rgbCheck plus 1 for
		// iccCheck. With only RGB checked it stores 2.
		rgbCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				factoryManager.setIccStatus(getIccAdjustStatus());
			}
		});

		// Registered after the listener is attached; the manager keeps the box under
		// COLORCORRECTION_CANUSERGBCheck and its profile combo under COLORCORRECTION_RGBICC.
		factoryManager.putComp(COLORCORRECTION_CANUSERGBCheck,
				rgbCheck);
		factoryManager.putComp(COLORCORRECTION_RGBICC, rgbCombo);
		
		rgbCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbCombo.getSelectedItem();
				if(selectObject!=null)
				rgbCombo.setToolTipText(selectObject.toString());
			}
		});

		// RGB 2 CMYK
		factoryManager.putComp(COLORCORRECTION_Rgb2Cmyk, rgb2CmykCombo);
		// Fills the conversion list from the "Rgb2Cmyk" section after it has been registered; the
		// tooltip listener below is added once the items are in.
		setParamToCombo(rgb2CmykCombo, "Rgb2Cmyk");
		rgb2CmykCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject =rgb2CmykCombo.getSelectedItem();
				if(selectObject!=null)
				rgb2CmykCombo.setToolTipText(selectObject.toString());
			}
		});

		// layout
		JPanel rgbSwitchPane = new JPanel();
		// One 150-wide column between 3-wide spacers and three 20-high rows separated by 3-high
		// spacers, holding the RGB check box, the RGB profile combo and the conversion combo in
		// rows 0, 2 and 4.
		double[][] size = { { 3, 150, 3 }, { 20, 3, 20, 3, 20, 3 } };
		rgbSwitchPane.setLayout(new TableLayout(size));
		rgbSwitchPane.setBorder(BorderFactory.createEtchedBorder());
		rgbSwitchPane.add(rgbCheck, "1,0,f,f");
		rgbSwitchPane.add(rgbCombo, "1,2,f,f");
		rgbSwitchPane.add(rgb2CmykCombo, "1,4,f,f");

		// Dot Gain
		String dotGainDissc = param
				.getResourceString("colorCalibration.inch");
		// The visible text comes from "indigo.calibrition.dotGain", not from the
		// "colorCalibration.inch" string fetched above.
		dotGainCheck.setText(param
				.getResourceString("indigo.calibrition.dotGain"));
		setParamToCombo(dotGainCombo, "Dotgain");
		// Stores the color-adjust code on each model change: linearization counts 2 and dot gain
		// counts 1. With both checked it stores 3, which resetLinerDotStatus later maps back to
		// both boxes selected.
		dotGainCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			}
		});
		// The dot gain combo is stored under COLORCORRECTION_Inching; jbInit reads both of these
		// keys back a little further down.
		factoryManager.putComp(COLORCORRECTION_CanDotGain, dotGainCheck);
		factoryManager.putComp(COLORCORRECTION_Inching, dotGainCombo);
		
		dotGainCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = dotGainCombo.getSelectedItem();
				if(selectObject!=null)
				dotGainCombo.setToolTipText(selectObject.toString());
			}
		});
		
		// Wraps the box and its combo in one pane; the third argument is passed through to
		// CheckAndComboPane as is.
		CheckAndComboPane dotGainSwitchPane = new CheckAndComboPane(dotGainCheck, dotGainCombo, 189);
		

		// ICC
		String useIccDisc = param.getResourceString("colorCalibration.useIcc");
		String cmykDissc = param.getResourceString("colorCalibration.cmyk");
		iccCheck.setText(useIccDisc);
		// Fills the CMYK profile list from the "CMYKSource" section.
		setParamToCombo(iccCombo, "CMYKSource");
		// Like the rgbCheck listener, this stores the combined ICC code (rgb 2 + icc 1) whenever
		// the ICC box's model changes.
		iccCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				factoryManager.setIccStatus(getIccAdjustStatus());
			}
		});

		factoryManager.putComp(COLORCORRECTION_CANUSEICCCheck, iccCheck);
		factoryManager.putComp(COLORCORRECTION_CMYKICC, iccCombo);
		
		iccCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = iccCombo.getSelectedItem();
				if(selectObject!=null)
					iccCombo.setToolTipText(selectObject.toString());
				
			}
			
		});

		CheckAndComboPane iccSiwtch = new CheckAndComboPane(iccCheck,
				iccCombo, 189);

		// Linearization
		String lineDissc = param
				.getResourceString("colorCalibration.linearization");
		lineCheck.setText(param
				.getResourceString("indigo.calibrition.lineriation"));
		// Stores the same color-adjust code as the dot gain listener, so either box changing keeps
		// the manager's value in step with both boxes.
		lineCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			}
		});

		// Fills from the "Linearization" section; the check box is registered under
		// COLORCORRECTION_CanLinerization, spelled as the constant is.
		setParamToCombo(lineCombo, "Linearization");
		factoryManager
				.putComp(COLORCORRECTION_CanLinerization, lineCheck);
		factoryManager.putComp(COLORCORRECTION_Linearization,
				lineCombo);
		
		lineCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = lineCombo.getSelectedItem();
				if(selectObject!=null)
					lineCombo.setToolTipText(selectObject.toString());
				
			}
			
		});
		CheckAndComboPane lineSwitch = new CheckAndComboPane(lineCheck,
				lineCombo, 189);

		Border border = BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED);
		// A flow-layout panel with a lowered etched, titled border that receives the CMF pair.
		JPanel pane = new JPanel(new FlowLayout());
		pane.setBorder(BorderFactory.createTitledBorder(border, "色彩管理方案"));
		// CMF check/combo
		String cmfDisc = param.getResourceString("colorCalibration.cmf");
		// The CMF box gets text and a registration but no change or item listener, so it is left
		// out of both status codes and the connector bitmask.
		cmfCheck.setText(cmfDisc);
		setParamToCombo(cmfCombo, "CMFSource");
		factoryManager.putComp(COLORCORRECTION_CanCMF, cmfCheck);
		factoryManager.putComp(COLORCORRECTION_CMF, cmfCombo);
		
		cmfCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmfCombo.getSelectedItem();
				if(selectObject!=null)
					cmfCombo.setToolTipText(selectObject.toString());
				
			}
			
		});
		
		CheckAndComboPane cmfSwitchPane = new CheckAndComboPane(cmfCheck,
				cmfCombo, 189);
		pane.add(cmfSwitchPane);

		JPanel paneAMT = new JPanel(new FlowLayout());
		pane.setBorder(BorderFactory.createTitledBorder(border, "其他"));
		// Ink check/combo
		dotGainCheck = (JCheckBox) factoryManager
				.getComponent(COLORCORRECTION_CanDotGain);
		dotGainCombo = (ParamCombo) factoryManager
				.getComponent(COLORCORRECTION_Inching);

		String allowDisc = param
				.getResourceString("colorCalibration.inkAllow");
		String grossDisc = param
				.getResourceString("colorCalibration.inkGross");
		// The ink amount box is created here; it has no ChangeListener, so it adds only bit 1 to
		// collectivityStatus and never reaches the manager's status codes.
		amountCheck = new JCheckBox();
		amountCheck.setText(allowDisc);
		amountCombo = new ParamCombo();
		// The amount combo is registered with both putComp and putParamCombo, like the intent
		// combos, and is not filled from the INI.
		factoryManager.putComp(COLORCORRECTION_InkAllow, amountCheck);
		factoryManager.putComp(COLORCORRECTION_InkAmount,
				amountCombo);
		factoryManager
				.putParamCombo(COLORCORRECTION_InkAmount, amountCombo);
		
		amountCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				Object selectObject = amountCombo.getSelectedItem();
				if(selectObject!=null)
					amountCombo.setToolTipText(selectObject.toString());
				
			}
			
		});

		CheckAndComboPane amountSwitchPane = new CheckAndComboPane(amountCheck,
				amountCombo, 189);

		// Set the line pattern
		spotPaneToCmykPaneLine1 = new LinePane(2);
		rgbPaneTorgbSwitchLine1 = new LinePane(2);
		rgbPaneTorgbSwitchLine2 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine1 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine2 = new LinePane(2, false);
		rgbSwitchToCmykPaneLine3 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine4 = new LinePane(2);
		skipRgbLine = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine1 = new LinePane(1);
		cmykPaneToDotGainSwitchLine2_1 = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine2_2 = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine2_3 = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine2_4 = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine2_5 = new LinePane(2, false);
		cmykPaneToDotGainSwitchLine3 = new LinePane(1, false);
		dotGainSwitchToIccSwitchLine1 = new LinePane(1, false);
		dotGainSwitchToIccSwitchLine2 = new LinePane(2, false);
		dotGainSwitchToIccSwitchLine3 = new LinePane(1, false);
		dotGainSwitchToIccSwitchLine4 = new LinePane(2, false);
		dotGainSwitchToIccSwitchLine5_1 = new LinePane(1, false);
		dotGainSwitchToIccSwitchLine5_2 = new LinePane(1, false);
		dotGainSwitchToOutputPane = new LinePane(1, false);
		iccSwitchToLineSwitchLine1 = new LinePane(1, false);
		iccSwitchToLineSwitchLine2 = new LinePane(2, false);
		iccSwitchToLineSwitchLine3 = new LinePane(1, false);
		iccSwitchToLineSwitchLine4 = new LinePane(2, false);
		iccSwitchToLineSwitchLine5_1 = new LinePane(1, false);
		iccSwitchToLineSwitchLine5_2 = new LinePane(1, false);
		iccSwitchToOutputPane = new LinePane(1, false);
		skipIccSwitch = new LinePane(2, false);
		lineSwitchToAmountSwitchLine1 = new LinePane(1, false);
		lineSwitchToAmountSwitchLine2 = new LinePane(2, false);
		lineSwitchToAmountSwitchLine3 = new LinePane(1, false);
		lineSwitchToAmountSwitchLine4 = new LinePane(2, false);
		lineSwitchToAmountSwitchLine5_1 = new LinePane(1, false);
		lineSwitchToAmountSwitchLine5_2 = new LinePane(1, false);
		lineSwitchToOutputPane = new LinePane(1, false);
		skipLineSwitch = new LinePane(2, false);
		amountSwitchToOutputLine1 = new LinePane(1, false);
		amountSwitchToOutputLine2_1 = new LinePane(2, false);
		amountSwitchToOutputLine2_2 = new LinePane(2, false);
		amountSwitchToOutputLine2_3 = new LinePane(2, false);
		amountSwitchToOutputLine2_4 = new LinePane(2, false);
		amountSwitchToOutputLine3 = new LinePane(1);
		skipAmountLine1 = new LinePane(2, false);
		skipAmountLine2_1 = new LinePane(1, false);
		skipAmountLine2_2 = new LinePane(1, false);

		// Toolbar holding the refresh button, whose text comes from the
		// "job.FileViewer.RegenratePreview" resource.
		HorToolBarPane buttonBar = new HorToolBarPane();
		// Add a refresh button
		buttonBar.add(refreshButton);
		refreshButton.setText(SystemParam.getInstance().getResourceString(
				"job.FileViewer.RegenratePreview"));

		// Shows a wait cursor while refreshComboRes fetches the INI again and reloads the lists on
		// the event thread, then sets the default cursor back.
		refreshButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				refreshComboRes();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Put TableLayout
		JPanel rightTopPanel = new JPanel();
		// Column 1 sits between a 0-wide and a 3-wide spacer. Rows are spacer 3, a 20-high row for
		// the black-hold box, spacer 4, a 45-high row for the CMF pair, and spacer 3.
		double[][] rightTopsize = { { 0, -1, 3 }, { 3, 20, 4, 45, 3 } };
		rightTopPanel.setLayout(new TableLayout(rightTopsize));
		rightTopPanel.add(blackReservedCheck, "1,1,l,f");
		// A Swing component has only one parent, so adding cmfSwitchPane here moves it out of
		// pane, where it was added earlier.
		rightTopPanel.add(cmfSwitchPane, "1,3,f,f");

		JPanel rightBottomPanel = new JPanel();
		// Label in column 1 and equipment combo in column 3, with a 5-wide gap between them, in a
		// single 20-high row.
		double[][] rightBottomsize = { { 0, -2, 5, -1, 3 }, { 3, 20, 3 } };
		rightBottomPanel.setLayout(new TableLayout(rightBottomsize));
		rightBottomPanel.add(equipmentLabel, "1,1,l,f");
		rightBottomPanel.add(equipmentCombo, "3,1,f,f");

		// Fires on any bound property change of the box, so the RGB connectors are brought back in
		// line with isSelected even when, for example, its text or enabled state changes.
		// Unchecked hides the four RGB switch segments and shows skipRgbLine; checked does the
		// reverse.
		rgbCheck.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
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

		// The same toggle on button-model changes, which covers selection by click or setSelected.
		// rgbPaneTorgbSwitchLine1 and rgbSwitchToCmykPaneLine4 are left untouched by both
		// listeners, as they are common to both routes.
		rgbCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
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

		 // One shared handler for the four stage boxes; rgbCheck is not included because its
		 // connectors are handled by its own two listeners above.
		 PropertyHandler propertyHander = new PropertyHandler();
		 dotGainCheck.addPropertyChangeListener(propertyHander);
		 iccCheck.addPropertyChangeListener(propertyHander);
		 lineCheck.addPropertyChangeListener(propertyHander);
		 amountCheck.addPropertyChangeListener(propertyHander);

		// The item listener fires on selection changes, so ticking a box redraws the flow even
		// when no bound property changes.
		ItemHandler itemHander = new ItemHandler();
		dotGainCheck.addItemListener(itemHander);
		iccCheck.addItemListener(itemHander);
		lineCheck.addItemListener(itemHander);
		amountCheck.addItemListener(itemHander);

	}

	/**
	 * 条件选择处理属性
	 */
	protected class PropertyHandler implements PropertyChangeListener {
		/**
		 * Ignores which box or property fired and rebuilds the status from all four boxes, so the
		 * result depends only on their current selection.
		 */
		public void propertyChange(final PropertyChangeEvent e) {
			setStatus(collectivityStatus(true), true);
		}
	}

	/**
	 * 条件选择处理事件
	 */
	protected class ItemHandler implements ItemListener {

		/**
		 * Same recomputation as PropertyHandler, driven by selection events.
		 */
		@Override
		public void itemStateChanged(final ItemEvent e) {
			setStatus(collectivityStatus(true), true);
		}
	}

	/**
	 * 设置流程状态
	 * @param status 状态值 @see com.galvovex.elecroc.jtp.c2060.CalibrationFlow#collectivityStatus(boolean)
	 * @param b 未使用
	 */
	private void setStatus(final int status, final boolean b) {
		// Cases 0–15 match collectivityStatus's bitmask (dot 8, ICC 4, linear 2, amount 1). Each
		// case sets only some connectors, and any it does not name keep the visibility the
		// previous status left them, so the diagram shown can depend on the order of changes. The
		// second parameter is never read.
		switch (status) {
		// No stage box is checked: the stage-to-stage and stage-to-output branches are hidden, and
		// the bypass route through cmykPaneToDotGainSwitchLine2_4 and 2_5,
		// amountSwitchToOutputLine2_2 to 2_4 and both skipAmountLine2 segments is shown.
		case 0:// original
			// 链接自选图形
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(true);
			cmykPaneToDotGainSwitchLine2_5.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// 自选图形到输出
			amountSwitchToOutputLine1.setVisible(false);
			// 自选图形到图像
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			amountSwitchToOutputLine2_4.setVisible(true);
			// 连接线到自选
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			// icc到连接线
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			// icc到输出
			iccSwitchToOutputPane.setVisible(false);
			// skip the自选
			skipAmountLine2_1.setVisible(true);
			skipAmountLine2_2.setVisible(true);
			// 连接dot到icc
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			// dot到输出
			dotGainSwitchToOutputPane.setVisible(false);
			// connect line到output
			lineSwitchToOutputPane.setVisible(false);
			break;
		// Only the amount box: status 1. The line-switch column runs into the amount switch
		// through lineSwitchToAmountSwitchLine5_1 and 5_2 and on to output via
		// amountSwitchToOutputLine1; the ICC, dot gain and skip segments are hidden.
		case 1:// amount
			// 链接自选图形
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(true);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// connect line 到 output link
			lineSwitchToOutputPane.setVisible(false);
			// Link line to custom
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_1.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			// 自选图形到输出
			amountSwitchToOutputLine1.setVisible(true);
			// 自选图形到图像
			amountSwitchToOutputLine2_4.setVisible(false);
			// icc到连接线
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			// dot到icc
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			// skip 自选
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			// skip linesw
			skipLineSwitch.setVisible(false);
			// boolean iccswitchskip
			skipIccSwitch.setVisible(false);
			break;
		// Only linearization: status 2. The ICC column feeds the line switch through
		// iccSwitchToLineSwitchLine5_1 and 5_2, and lineSwitchToOutputPane takes it straight to
		// output, with the amount switch left out.
		case 2:// Linerest
			// icc到连接线
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			// connect line 到 output
			lineSwitchToOutputPane.setVisible(true);
			// Link connection line to custom
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			// 链接自选图形
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// 到icc
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			// 自选图形不是输出链接
			amountSwitchToOutputLine1.setVisible(false);
			// 自选图形到图像
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);
			// jump to custom
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			// jump to icc switch
			skipIccSwitch.setVisible(false);
			break;
		// Linearization plus amount: 2 + 1 = 3. The line switch is entered as in case 2 but now
		// runs into the amount switch and from there to output, so lineSwitchToOutputPane is
		// hidden; cmykPaneToDotGainSwitchLine2_5 is not set here.
		case 3:// linear and amount
			// icc挂起
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_1.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			// 连接线到自选
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			// 连接线输出
			lineSwitchToOutputPane.setVisible(false);
			// 连接自选图像
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(true);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// 连接icc
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			// 自选图输出
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			// skip icc switch
			skipIccSwitch.setVisible(false);
			break;
		// ICC only: status 4. Dot gain hands over to the ICC switch through
		// dotGainSwitchToIccSwitchLine5_1 and 5_2, and iccSwitchToOutputPane takes it straight to
		// output, so the line and amount stage segments are hidden.
		case 4:// icc
			// 链接自选
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine2_5.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// 取消链接icc
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(true);

			// dot到icc
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);

			// 自选图输出
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);

			// 连接线添加
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			// 连接自选图并跳过
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			// skip linesw
			skipLineSwitch.setVisible(false);
			break;
		// ICC plus amount: 4 + 1 = 5. The ICC switch connects onward through
		// iccSwitchToLineSwitchLine1 to 4, skipLineSwitch carries the flow past the unchecked line
		// stage, and the amount switch leads to output.
		case 5:// icc and amount
			// 对icc连接链接
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(false);
			// 连接线到自选项
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_1.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			// 自选图形输出
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			// 链接自选到icc
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine2_4.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// dot 到icc
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			// skip lineswitch
			skipLineSwitch.setVisible(true);
			break;
		// ICC plus linearization: 4 + 2 = 6. Shows the ICC-to-line run and lineSwitchToOutputPane.
		// skipLineSwitch and the skipAmountLine2 segments are not set here, so coming from case 5,
		// for example, skipLineSwitch stays visible.
		case 6:// icc and linear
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
			// connect icc to Line
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			iccSwitchToOutputPane.setVisible(false);
			// connection between the line
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(true);
			// 自选图形到输出的链接
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			break;
		// ICC, linearization and amount: 4 + 2 + 1 = 7. Chains the ICC, line and amount switches
		// to output and hides lineSwitchToOutputPane and skipLineSwitch.
		case 7:// icc, linear and amount
			// linkto icc
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(false);
			// connect to line
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			// 链接icc到自选图形
			dotGainSwitchToIccSwitchLine1.setVisible(false);
			dotGainSwitchToIccSwitchLine2.setVisible(false);
			dotGainSwitchToIccSwitchLine3.setVisible(false);
			dotGainSwitchToIccSwitchLine4.setVisible(false);
			dotGainSwitchToIccSwitchLine5_1.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			// 线到自选图
			lineSwitchToAmountSwitchLine1.setVisible(true);
			lineSwitchToAmountSwitchLine2.setVisible(true);
			lineSwitchToAmountSwitchLine3.setVisible(true);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			lineSwitchToOutputPane.setVisible(false);
			// 自选图到图片
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			// 跳过
			skipLineSwitch.setVisible(false);
			break;
		// Dot gain only: status 8. The CMYK pane feeds the dot gain switch through
		// cmykPaneToDotGainSwitchLine2_1, 2_2 and 3, and dotGainSwitchToOutputPane goes straight
		// to output; every skip segment and the later stage links are hidden.
		case 8:// dot
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			amountSwitchToOutputLine2_4.setVisible(false);
			// link the skip amount
			skipAmountLine2_1.setVisible(false);
			skipAmountLine2_2.setVisible(false);
			skipIccSwitch.setVisible(false);
			skipLineSwitch.setVisible(false);
			// link the line to amount
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(false);
			// link the icc to line switched
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			// linkt the icc to output pane
			iccSwitchToOutputPane.setVisible(false);

			// spot to cmyk
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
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

			break;
		// Dot gain plus amount: 8 + 1 = 9. Dot gain connects into the ICC column, skipIccSwitch
		// and skipLineSwitch bypass the two unchecked middle stages, and the amount switch leads
		// to output.
		case 9:// dot and amount
			// dot 到icc连接
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(false);
			// 自选图到图像
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			// spot link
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
		// Dot gain plus linearization: 8 + 2 = 10. Dot gain runs to the ICC column, skipIccSwitch
		// passes over the ICC stage into the line switch through iccSwitchToLineSwitchLine4 and
		// 5_2, and lineSwitchToOutputPane goes to output.
		case 10:// dot and linear
			// Connect the ICC switch
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_2.setVisible(false);
			dotGainSwitchToOutputPane.setVisible(false);
			// skipicc switch
			skipIccSwitch.setVisible(true);
			// icc switch and line expansion
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_1.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			// 连接线输出
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(true);
			// 自选图形到图像
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			// spot
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			break;
		// Dot gain, linearization and amount: 8 + 2 + 1 = 11. Same as case 10 up to the line
		// switch, which now runs into the amount switch and from there to output.
		case 11://dot, linear and amount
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
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipIccSwitch.setVisible(true);
			skipLineSwitch.setVisible(false);
			skipIccSwitch.setVisible(true);
			break;
		// Dot gain plus ICC: 8 + 4 = 12. Dot gain connects fully into the ICC switch, which goes
		// to output through iccSwitchToOutputPane; the line and amount segments and skipLineSwitch
		// are hidden.
		case 12://dot and icc
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			//Dot to output
			dotGainSwitchToOutputPane.setVisible(false);
			//Icc 到 lineSwitch
			iccSwitchToLineSwitchLine1.setVisible(false);
			iccSwitchToLineSwitchLine2.setVisible(false);
			iccSwitchToLineSwitchLine3.setVisible(false);
			iccSwitchToLineSwitchLine4.setVisible(false);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			//Icc 到 output
			iccSwitchToOutputPane.setVisible(true);
			//自选图形到图像 skip
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(false);
			amountSwitchToOutputLine2_3.setVisible(false);
			//连接线 to 自选图形
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			//直线to输出
			lineSwitchToOutputPane.setVisible(false);
			//连接自选图形到icc
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			//取消跳转至连接线 
			skipLineSwitch.setVisible(false);
			break;
		// Dot gain, ICC and amount: 8 + 4 + 1 = 13. Dot gain runs to ICC and ICC to the line
		// column, skipLineSwitch passes the unchecked line stage, and the amount switch leads to
		// output.
		case 13://dot, icc and amount
			// icc 到 linear
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(false);
			iccSwitchToOutputPane.setVisible(false);
			// Dot link ICC
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			//自选图形输出
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			//线 to 自选
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(true);
			lineSwitchToAmountSwitchLine5_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			//skipline switch
			skipLineSwitch.setVisible(true);
			skipIccSwitch.setVisible(false);
			break;
		// Dot gain, ICC and linearization: 8 + 4 + 2 = 14. Chains the dot gain, ICC and line
		// switches, and the line switch goes to output through lineSwitchToOutputPane instead of
		// the amount switch.
		case 14://dot, icc and linear
			//icc to line
			iccSwitchToLineSwitchLine1.setVisible(true);
			iccSwitchToLineSwitchLine2.setVisible(true);
			iccSwitchToLineSwitchLine3.setVisible(true);
			iccSwitchToLineSwitchLine4.setVisible(true);
			iccSwitchToLineSwitchLine5_2.setVisible(true);
			iccSwitchToOutputPane.setVisible(false);
			//dot to icc
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			//link line to custom
			lineSwitchToAmountSwitchLine1.setVisible(false);
			lineSwitchToAmountSwitchLine2.setVisible(false);
			lineSwitchToAmountSwitchLine3.setVisible(false);
			lineSwitchToAmountSwitchLine4.setVisible(false);
			lineSwitchToAmountSwitchLine5_2.setVisible(false);
			lineSwitchToOutputPane.setVisible(true);
			//自选图形到图片
			amountSwitchToOutputLine1.setVisible(false);
			amountSwitchToOutputLine2_2.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(false);
			//自选图形到spot
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipIccSwitch.setVisible(false);
			break;
		// All four boxes: 8 + 4 + 2 + 1 = 15. Every stage is chained in order to output, and both
		// middle skip segments are hidden.
		case 15:// all
			// everything Linked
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
			//自选图形到图片
			amountSwitchToOutputLine1.setVisible(true);
			amountSwitchToOutputLine2_3.setVisible(true);
			//spot
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			//spot输出
			skipLineSwitch.setVisible(false);
			skipIccSwitch.setVisible(false);
			break;
		// Recomputes the bitmask from the boxes and applies it. collectivityStatus only returns
		// 0–15, so the nested call lands in one of the cases above and does not come back here.
		case 16:
			final int c = collectivityStatus(false);
			setStatus(c, false);
			break;
		// Any other value leaves every connector as it is.
		default:
			break;
		}
	}

	/**
	 * 根据列表获取状态值
	 * <br>
	 * 总体状态值，dotGain，Icc，Linear 选中值
	 * @param b 未使用
	 * @return 状态值 dotGain 8 ＋ icc 4 ＋ linear 2 ＋ amount 1
	 */
	private int collectivityStatus(final boolean b) {
		// Adds fixed weights per selected box: dot gain 8, ICC 4, linearization 2, amount 1, so
		// every combination gets its own value from 0 to 15. For example, dot gain and amount
		// checked give 8 + 0 + 0 + 1 = 9, which selects setStatus case 9. The parameter is not
		// read.
		int dotGain = 0;
		int icc = 0;
		int line = 0;
		int amount = 0;
		int status = 0;
		if (dotGainCheck.isSelected()) {
			dotGain = 8;
		}
		if (iccCheck.isSelected()) {
			icc = 4;
		}
		if (lineCheck.isSelected()) {
			line = 2;
		}
		if (amountCheck.isSelected()) {
			amount = 1;
		}
		status = dotGain + icc + line + amount;
		return status;
	}

	/**
	 * 重置线/点状态
	 */
	public void resetLinerDotStatus() {
		int status = factoryManager.getColorAdjustStatus();
		switch (status) {
		case 0:
			lineCheck.setSelected(false);
			dotGainCheck.setSelected(false);
			break;
		case 1:
			lineCheck.setSelected(false);
			dotGainCheck.setSelected(true);
			break;
		case 2:
			lineCheck.setSelected(true);
			dotGainCheck.setSelected(false);
			break;
		case 3:
			lineCheck.setSelected(true);
			dotGainCheck.setSelected(true);
			break;
		default:
			break;
		}

		// Restores the RGB and ICC boxes from the stored ICC code (rgb 2 + icc 1); a stored 2, for
		// example, selects only rgbCheck. While the boxes change one at a time the listeners
		// briefly store an in-between code before the final one.
		int icc = factoryManager.getIccStatus();
		switch (icc) {
		case 0:
			rgbCheck.setSelected(false);
			// Only for code 0: besides clearing the box, the RGB check's show-list entry is set to
			// the item the manager returns for the value "false".
			ParamShowList
					.getInstance()
					.setValue(
							COLORCORRECTION_CANUSERGBCheck,
							factoryManager
									.getShowListItem(rgbCheck, "false"));
			iccCheck.setSelected(false);
			break;
		case 1:
			rgbCheck.setSelected(false);
			iccCheck.setSelected(true);
			break;
		case 2:
			rgbCheck.setSelected(true);
			iccCheck.setSelected(false);
			break;
		case 3:
			rgbCheck.setSelected(true);
			iccCheck.setSelected(true);
			break;
		default:
			break;
		}
	}

	public int getCurveStatus() {
		return curveStatus;
	}

	public void setCurveStatus(final int curveStatus) {
		this.curveStatus = curveStatus;
	}

	/**
	 * 设置控件值（从ini文件里获取值）
	 * @param combo 下拉框对象
	 * @param name ini文件属性节点名字
	 */
	private void setParamToCombo(final ParamCombo combo, final String name) {
		// Sets the combo to path mode and empties it before filling, so calling this twice does
		// not duplicate items.
		combo.setHasPath(true);
		combo.removeAllItems();
		// The section's "Number" key holds the entry count. A missing key defaults to "0" and
		// gives an empty combo; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			// Entries are read from keys "Number0" up to "Number(n-1)". An empty value is skipped
			// but still uses up its index, so the combo can end up with fewer than n items.
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0) {
				// The item text is everything after the last backslash. For the entry
				// \\h\s\d\f.icc the item is "f.icc". An entry with no backslash is used whole.
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				// For \\h\s\d\f.icc the start is just after the first backslash of the leading
				// pair and the end is at the last backslash, giving \h\s\d. The two cuts below
				// each drop up to and including the first backslash, leaving first h\s\d and then
				// s\d. The entry needs at least one backslash, or the end index -1 makes substring
				// throw.
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName
						.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				// setPath is called for each entry just before its item is added, so the combo is
				// handed the path of every non-empty entry in turn.
				combo.setPath(path);
				combo.addItem(itemName);
			}
		}
	}

	/**
	 * 刷新资源设置值（从ini文件中获取值）
	 * @param combo 下拉框
	 * @param name ini文件属性节点名称
	 */
	private void setParamToComboForRefresh(final ParamCombo combo, final String name) {
		// Same parsing as setParamToCombo, but it remembers the current choice so that a reload
		// does not lose the user's selection.
		combo.setHasPath(true);
		// Read before removeAllItems clears the list; it is null if the combo was already empty.
		String selectItem = (String) combo.getSelectedItem();
		boolean flag = false;
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0) {
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName
						.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				combo.setPath(path);
				combo.addItem(itemName);
				// Notes whether the old choice is still among the reloaded names; equals on the
				// new name means a null old choice never matches.
				if (itemName.equals(selectItem))
					flag = true;
			}
		}
		// If the old choice is gone, no item is selected explicitly, and the combo keeps whatever
		// selection the add calls produced.
		if (flag)
			combo.setSelectedItem(selectItem);
	}

	private int getColorAdjustStatus() {
		int status = 0;
		int liner = 0;
		int dot = 0;
		if (lineCheck.isSelected()) {
			liner = 2;
		}
		if (dotGainCheck.isSelected()) {
			dot = 1;
		}
		status = liner + dot;
		return status;
	}

	/**
	 * RGB counts 2 and ICC 1; only ICC checked gives 1, and both give 3, the codes
	 * resetLinerDotStatus maps back to the two boxes.
	 */
	private int getIccAdjustStatus() {
		int status = 0;
		int rgb = 0;
		int icc = 0;
		if (rgbCheck.isSelected()) {
			rgb = 2;
		}
		if (iccCheck.isSelected()) {
			icc = 1;
		}
		status = rgb + icc;
		return status;
	}

	/**
	 * Fetches the INI again first, because each reload below reads from the replaced iniFile. It
	 * reloads only the seven combos filled from INI sections; the combos registered with
	 * putParamCombo are not touched.
	 */
	public void refreshComboRes() {
		initIniFileValue();
		setParamToComboForRefresh(equipmentCombo, "Devicetarget");
		setParamToComboForRefresh(lineCombo, "Linearization");
		setParamToComboForRefresh(dotGainCombo, "Dotgain");
		setParamToComboForRefresh(iccCombo, "CMYKSource");
		setParamToComboForRefresh(rgbCombo, "RGBSource");
		setParamToComboForRefresh(rgb2CmykCombo, "Rgb2Cmyk");
		// 再次设置 CMF 数据
		setParamToComboForRefresh(cmfCombo, "CMFSource");
	}

	/**
	 * ini到对象文件加载
	 */
	private void initIniFileValue() {
		// A fresh accessor built with true, whose dumped content is sent to the host as the
		// request parameter.
		final INIFileAccessor iniFile2 = new INIFileAccessor(true);
		String aspxName = "Device.aspx?act=loadindigores&";
		try {
			// The request URL is the host base URL from HostUtil, then "/Elecroc/", the page name
			// with its act query, and "param=" followed by the encoded dump.
			String url = HostUtil.getInstance().getURL().toString() + "/Elecroc/"
					+ aspxName;
			// The dump is encoded with Coder.encodeUTF8 so that it can go into the query string.
			String param = "param=" + Coder.encodeUTF8(iniFile2.dumpObject());
			String urlName = url + param;
			URL urlRes = new URL(urlName);
			// The accessor built from this URL replaces iniFile, and every later setParamToCombo
			// call reads from it.
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point with an empty body; running the class does nothing.
	 */
	public static void main(String[] args) {
	}

}
