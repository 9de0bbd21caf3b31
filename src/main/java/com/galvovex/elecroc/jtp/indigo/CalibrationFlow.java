/*
 * Builds a Swing panel that draws the color-calibration pipeline: image nodes for photo (RGB),
 * CMYK, spot and output, with LinePane segments between them and checkbox/combo boxes for photo
 * ICC, dot gain, CMYK ICC, linearization, ink limit and color constancy. The constructor first
 * loads a resource list from the server into iniFile, then jbInit builds and places the controls,
 * since the combos are filled from that list. Each checkbox and combo is registered with the
 * IndigoFactoryManager under a COLORCORRECTION_ key, and most of them also with ParamShowList.
 * Toggling the four step checkboxes packs them into a four-bit state that setStatus turns into
 * line visibility, while the photo ICC box switches its own bypass line. Two-bit codes for
 * linearization/dot gain and photo/CMYK ICC are written to the factory manager and read back by
 * resetLinerDotStatus.
 */
package com.galvovex.elecroc.jtp.indigo;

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
 * 彩色校正的流程
 */
public class CalibrationFlow extends JPanel {
	private static final long serialVersionUID = 4765288240883762818L;

	// 最大布局
	private XYLayout xyLayout = new XYLayout();

	/**
	 * Shared registry passed in by the constructor; jbInit stores every checkbox and combo in it,
	 * and the checkbox listeners write the two two-bit status codes into it, which
	 * resetLinerDotStatus later reads back.
	 */
	private IndigoFactoryManager factoryManager = null;

	/**
	 * Singleton that supplies every localized label, border title and button text built in jbInit.
	 */
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Accessor over the server-supplied resource list. initIniFileValue replaces it, and both
	 * combo fillers read it, so it has to be set before jbInit runs.
	 */
	private INIFileAccessor iniFile;

	private int curveStatus;

	/* 照片ICC */
	private JCheckBox rgbCheck = null;

	/**
	 * Filled from the RGBSource section and registered as COLORCORRECTION_RGBICC; it shares
	 * rgbSwitchPane with rgbCheck and rgb2CmykCombo.
	 */
	private ParamCombo rgbCombo = null;

	/* 点增益 */
	private JCheckBox dotGainCheck = null;

	/**
	 * Filled from the Dotgain section and registered under COLORCORRECTION_Inching rather than a
	 * dot-gain-named key.
	 */
	private ParamCombo dotGainCombo = null;

	/* CMYK ICC */
	private JCheckBox iccCheck = null;

	/**
	 * Filled from the CMYKSource section and registered as COLORCORRECTION_CMYKICC.
	 */
	private ParamCombo iccCombo = null;

	/* 线性化 */
	private JCheckBox lineCheck = null;

	/**
	 * Filled from the Linearization section of iniFile.
	 */
	private ParamCombo lineCombo = null;

	/* 墨水限制 */
	private JCheckBox amountCheck = null;

	/**
	 * Not filled from iniFile in this class; besides putComp it is also handed to putParamCombo,
	 * as the three intent combos are.
	 */
	private ParamCombo amountCombo = null;

	/* rgb到cmyk */
	private ParamCombo rgb2CmykCombo = null;

	/* 设备路径 */
	private JLabel equipmentLabel = null;

	/**
	 * Refilled by setDevicePath from the HighQuality or Devicetarget section, depending on
	 * highQualityPrintCheck.
	 */
	private ParamCombo equipmentCombo = null;

	/* 色彩恒定 */
	private JCheckBox cmfCheck = new JCheckBox();

	/**
	 * Created at declaration rather than in jbInit; filled from the CMFSource section. It has no
	 * flow lines and takes no part in setStatus.
	 */
	private ParamCombo cmfCombo = new ParamCombo();

	/* 流程线 */
	/* 彩色 */
	private ButtonPane cmykPane = null;

	/* 专色 */
	private ButtonPane spotPane = null;

	/* 照片 */
	private ButtonPane rgbPane = null;

	/* 输出 */
	private ButtonPane outputPane = null;

	/**
	 * Registered under COLORCORRECTION_BlackHold; it has no listener of its own here and does not
	 * change any flow line.
	 */
	private JCheckBox blackReservedCheck = null;

	/**
	 * Its item listener refills equipmentCombo, so toggling it switches the device-target list.
	 */
	private JCheckBox highQualityPrintCheck = null;

	JPanel colorIntentPane = null;

	private JLabel colorIntentLabel = null;

	/**
	 * Holds a ParamCombo but is typed as JComboBox, which is why jbInit casts it back when calling
	 * putParamCombo.
	 */
	private JComboBox colorIntentCombo = null;

	private JLabel rgbColorIntentLabel = null;

	private JComboBox rgbColorIntentCombo = null;

	private JLabel cmykColorIntentLabel = null;

	private JComboBox cmykColorIntentCombo = null;

	private JButton refreshButton = null;

	/**
	 * Vertical segment from the bottom of cmykPane (260 + 44 = 304) down 26 to the top of spotPane
	 * at 330; setStatus never changes it.
	 */
	private LinePane spotPaneToCmykPaneLine1 = null;

	/* 照片ICC到activeSwitch */
	private LinePane rgbPaneTorgbSwitchLine1 = null;

	/**
	 * rgbPaneTorgbSwitchLine2 and rgbSwitchToCmykPaneLine1 to Line3 form the detour through the
	 * photo ICC box. The rgbCheck listeners show them when the box is selected and show
	 * skipRgbLine instead when it is not.
	 */
	private LinePane rgbPaneTorgbSwitchLine2 = null;

	private LinePane rgbSwitchToCmykPaneLine1 = null;

	private LinePane rgbSwitchToCmykPaneLine2 = null;

	private LinePane rgbSwitchToCmykPaneLine3 = null;

	/* 从照片ICC到cmykSwitch */
	private LinePane rgbSwitchToCmykPaneLine4 = null;

	/* 跳过照片active的线 */
	private LinePane skipRgbLine = null;

	/* 从彩色到点增益 */
	private LinePane cmykPaneToDotGainSwitchLine1 = null;

	/**
	 * Segments of the left bus at x 227 that carry the CMYK flow up or down to the first checked
	 * step: 2_1 spans y 119–192, 2_2 192–283, 2_3 265–283, 2_4 283–341 and 2_5 341–370.
	 */
	private LinePane cmykPaneToDotGainSwitchLine2_1 = null;

	private LinePane cmykPaneToDotGainSwitchLine2_2 = null;

	private LinePane cmykPaneToDotGainSwitchLine2_3 = null;

	private LinePane cmykPaneToDotGainSwitchLine2_4 = null;

	private LinePane cmykPaneToDotGainSwitchLine2_5 = null;

	/**
	 * Horizontal stub from the left bus into the dot gain box at y 119; setStatus shows it in
	 * states 8 to 15 and hides it in states 0 to 7, matching the dot-gain bit.
	 */
	private LinePane cmykPaneToDotGainSwitchLine3 = null;

	/**
	 * Loop from the dot gain box to the next step: out right at y 119 to x 460, down to y 142,
	 * back left along y 142 to x 245, then down the x 245 bus to y 192.
	 */
	private LinePane dotGainSwitchToIccSwitchLine1 = null;

	private LinePane dotGainSwitchToIccSwitchLine2 = null;

	private LinePane dotGainSwitchToIccSwitchLine3 = null;

	private LinePane dotGainSwitchToIccSwitchLine4 = null;

	/**
	 * Entry stubs into the ICC box at y 192: 5_1 comes from the left bus (x 227 to 245) and 5_2
	 * from the x 245 bus into the box edge at 255.
	 */
	private LinePane dotGainSwitchToIccSwitchLine5_1 = null;

	private LinePane dotGainSwitchToIccSwitchLine5_2 = null;

	/**
	 * Exit from the dot gain box straight to the output bus (x 450 to 473 at y 119); case 8 is the
	 * only state that shows it.
	 */
	private LinePane dotGainSwitchToOutputPane = null;

	/**
	 * Same loop shape one row lower: from the ICC box at y 192 to x 460, down to y 215, left to x
	 * 245, then down to the linearization row at y 265.
	 */
	private LinePane iccSwitchToLineSwitchLine1 = null;

	private LinePane iccSwitchToLineSwitchLine2 = null;

	private LinePane iccSwitchToLineSwitchLine3 = null;

	private LinePane iccSwitchToLineSwitchLine4 = null;

	/**
	 * Entry stubs into the linearization box at y 265, from the left bus (5_1) or from the x 245
	 * bus (5_2).
	 */
	private LinePane iccSwitchToLineSwitchLine5_1 = null;

	private LinePane iccSwitchToLineSwitchLine5_2 = null;

	/**
	 * Exit from the ICC box to the output bus at y 192; only states 4 and 12 show it, the states
	 * in which ICC is the last checked step.
	 */
	private LinePane iccSwitchToOutputPane = null;

	/**
	 * Piece of the x 245 bus between y 192 and 215 that carries a dot gain loop past an unchecked
	 * ICC box; states 9, 10 and 11 show it.
	 */
	private LinePane skipIccSwitch = null;

	/* line到amount */
	private LinePane lineSwitchToAmountSwitchLine1 = null;

	private LinePane lineSwitchToAmountSwitchLine2 = null;

	private LinePane lineSwitchToAmountSwitchLine3 = null;

	private LinePane lineSwitchToAmountSwitchLine4 = null;

	/**
	 * Entry stubs into the ink-limit box at y 338, from the left bus (5_1) or from the x 245 bus
	 * (5_2).
	 */
	private LinePane lineSwitchToAmountSwitchLine5_1 = null;

	private LinePane lineSwitchToAmountSwitchLine5_2 = null;

	/**
	 * Exit from the linearization box to the output bus at y 265; states 2, 6, 10 and 14 show it,
	 * those with linearization checked and ink limit unchecked.
	 */
	private LinePane lineSwitchToOutputPane = null;

	/**
	 * Piece of the x 245 bus between y 265 and 288 that passes an unchecked linearization box;
	 * shown in states 5, 9 and 13.
	 */
	private LinePane skipLineSwitch = null;

	/* amount到output */
	private LinePane amountSwitchToOutputLine1 = null;

	/**
	 * Segments of the right output bus at x 470: 2_1 spans y 119–192, 2_2 195–265, 2_3 265–341 and
	 * 2_4 338–367. They lift whichever exit is in use to the output entry at y 192.
	 */
	private LinePane amountSwitchToOutputLine2_1 = null;

	private LinePane amountSwitchToOutputLine2_2 = null;

	private LinePane amountSwitchToOutputLine2_3 = null;

	private LinePane amountSwitchToOutputLine2_4 = null;

	/**
	 * Stub from the output bus into outputPane's left edge at x 480, y 192; setStatus never hides
	 * it.
	 */
	private LinePane amountSwitchToOutputLine3 = null;

	/**
	 * skipAmountLine1 is a fixed segment of the x 245 bus below the ink box (y 340–370). The two
	 * skipAmountLine2 segments run along y 367 from the left bus to the output bus, and only state
	 * 0 shows them.
	 */
	private LinePane skipAmountLine1 = null;

	private LinePane skipAmountLine2_1 = null;

	private LinePane skipAmountLine2_2 = null;

	/**
	 * 线性化。
	 */
	public static final int LINEARIZATION_PANE = 301;

	/**
	 * 墨水限制
	 */
	public static final int INK_PANE = 302;

	/**
	 * 颜色校正。
	 */
	public static final int ICC_PANE = 303;

	/**
	 * 点增益
	 */
	public static final int DOTGAIN_PANE = 304;

	/**
	 * 加网。
	 */
	public static final int DITHER_PANE = 305;

	/**
	 * 当前状态。
	 */
	public static final int STATUS_PANE = 306;

	public static final String Linearization = "Linearization";

	/**
	 * Registration keys passed to factoryManager.putComp and ParamShowList. Each value is the same
	 * as the constant's name. setDevicePath also uses COLORCORRECTION_EquipmentICC as a parameter
	 * name in the JTPParams_ColorCorrection group.
	 */
	public static final String COLORCORRECTION_CanLinerization = "COLORCORRECTION_CanLinerization";

	public static final String COLORCORRECTION_CanDotGain = "COLORCORRECTION_CanDotGain";

	public static final String COLORCORRECTION_CanCMF = "COLORCORRECTION_CanCMF";

	public static final String COLORCORRECTION_ColorAdjust = "COLORCORRECTION_ColorAdjust";

	public static final String COLORCORRECTION_Inching = "COLORCORRECTION_Inching";

	public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";

	public static final String COLORCORRECTION_CMF = "COLORCORRECTION_CMF";

	public static final String COLORCORRECTION_InkAllow = "COLORCORRECTION_InkAllow";

	public static final String COLORCORRECTION_InkAmount = "COLORCORRECTION_InkAmount";

	public static final String COLORCORRECTION_Rgb2Cmyk = "COLORCORRECTION_Rgb2Cmyk";

	/**
	 * iccCheck is stored in the factory manager under COLORCORRECTION_CANUSEICCCheck, but it is
	 * stored in ParamShowList and written by resetLinerDotStatus under this key.
	 */
	public static final String COLORCORRECTION_UseIccCheck = "COLORCORRECTION_UseIccCheck";

	public static final String COLORCORRECTION_CANUSEICCCheck = "COLORCORRECTION_CANUSEICCCheck";

	public static final String COLORCORRECTION_CANUSERGBCheck = "COLORCORRECTION_CANUSERGBCheck";

	public static final String COLORCORRECTION_BlackHold = "COLORCORRECTION_BlackHold";

	public static final String COLORCORRECTION_HighQualityPrint = "COLORCORRECTION_HighQualityPrint";

	public static final String COLORCORRECTION_YellowHold = "COLORCORRECTION_YellowHold";

	public static final String COLORCORRECTION_ImageBlack = "COLORCORRECTION_ImageBlack";

	public static final String COLORCORRECTION_Present = "COLORCORRECTION_Present";

	public static final String COLORCORRECTION_RgbPresent = "COLORCORRECTION_RgbPresent";

	public static final String COLORCORRECTION_CmykPresent = "COLORCORRECTION_CmykPresent";

	public static final String COLORCORRECTION_CMYKICC = "COLORCORRECTION_CMYKICC";

	public static final String COLORCORRECTION_EquipmentICC = "COLORCORRECTION_EquipmentICC";

	public static final String COLORCORRECTION_RGBICC = "COLORCORRECTION_RGBICC";

	/**
	 * initIniFileValue has to run before jbInit because jbInit fills the step combos through
	 * setParamToCombo, which reads iniFile. jbInit also calls putComp on the manager for every
	 * control, so the argument must be non-null.
	 */
	public CalibrationFlow(IndigoFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		initIniFileValue();
		jbInit();
	}

	/**
	 * Builds the controls, registers them, places them at fixed positions, then attaches the
	 * line-switching listeners. Those listeners come last, after every LinePane field has been
	 * created, because their handlers read those fields.
	 */
	public void jbInit() {
		this.setLayout(xyLayout);
		/* 所有流程的初始化 */
		/* 照片 */
		rgbPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/rgb.jpg"));

		/* 专色 */
		spotPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/spot.jpg"));

		/* 彩色 */
		cmykPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/cmyk.jpg"));

		/* 输出 */
		outputPane = new ButtonPane(ResourceLoader.getImage("/images/system/calibration2/output.jpg"));

		/* 参数设置 */
		/* 照片的组件设置 */
		/* 照片ICC */
		rgbCheck = new JCheckBox();
		rgbCombo = new ParamCombo();
		/* 点 增益 */
		dotGainCheck = new JCheckBox();
		dotGainCombo = new ParamCombo();
		/* CMYK ICC */
		iccCheck = new JCheckBox();
		iccCombo = new ParamCombo();
		/* 线性化 */
		lineCheck = new JCheckBox();
		lineCombo = new ParamCombo();
		/* RGB转CMYK */
		rgb2CmykCombo = new ParamCombo();
		/* refresh 按钮 */
		refreshButton = new JButton(ResourceLoader.getImageIcon("../images/system/job/refresh.png"));

		/* 黑色保留、高质量打印 */
		String blackDisc = param.getResourceString("colorCalibration.blackHold");
		blackReservedCheck = new JCheckBox();
		blackReservedCheck.setText(blackDisc);
		// Both registries get the checkbox under COLORCORRECTION_BlackHold, and ParamShowList also
		// receives the localized label as its description.
		factoryManager.putComp(COLORCORRECTION_BlackHold, blackReservedCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_BlackHold, blackDisc, blackReservedCheck); // $NON-NLS-1$

		String highQualityPrintDisc = param.getResourceString("colorCalibration.highQualityPrint");
		highQualityPrintCheck = new JCheckBox();
		highQualityPrintCheck.setText(highQualityPrintDisc);
		factoryManager.putComp(COLORCORRECTION_HighQualityPrint, highQualityPrintCheck);
		ParamShowList.getInstance()
				.addListener(COLORCORRECTION_HighQualityPrint, highQualityPrintDisc, highQualityPrintCheck); // $NON-NLS-1$

		// Reacting to item events keeps the equipment list matched to the high-quality setting
		// each time the box is toggled, whether by the user or by code.
		highQualityPrintCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setDevicePath();
			}
		});

		/* 颜色意图 */
		String intentDisc = param.getResourceString("colorCalibration.mainIntent");
		colorIntentLabel = new JLabel(intentDisc);
		colorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_Present, colorIntentCombo);
		// Goes into both putComp and putParamCombo under COLORCORRECTION_Present; no items are
		// loaded into it from iniFile in this class.
		factoryManager.putParamCombo(COLORCORRECTION_Present, (ParamCombo) colorIntentCombo);
		// Copies the selected item into the tooltip. When removeAllItems empties the combo the
		// selection can be null, and the check then keeps the previous tooltip. The same listener
		// pattern repeats for every combo below.
		colorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = colorIntentCombo.getSelectedItem();
				if (selectObject != null)
					colorIntentCombo.setToolTipText(selectObject.toString());
			}
		});

		//RGB 图像色彩意图 
		String rgbIntentDisc = param.getResourceString("colorCalibration.rgbImageIntent");
		rgbColorIntentLabel = new JLabel(rgbIntentDisc);
		rgbColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_RgbPresent, rgbColorIntentCombo);
		factoryManager.putParamCombo(COLORCORRECTION_RgbPresent, (ParamCombo) rgbColorIntentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_RgbPresent, rgbIntentDisc, rgbColorIntentCombo); // $NON-NLS-1$
		rgbColorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbColorIntentCombo.getSelectedItem();
				if (selectObject != null)
					rgbColorIntentCombo.setToolTipText(selectObject.toString());
			}
		});
		//CMYK图像色彩意图
		String cmykIntentDisc = param.getResourceString("colorCalibration.cmykImageIntent");
		cmykColorIntentLabel = new JLabel(cmykIntentDisc);
		cmykColorIntentCombo = new ParamCombo();
		factoryManager.putComp(COLORCORRECTION_CmykPresent, cmykColorIntentCombo);
		factoryManager.putParamCombo(COLORCORRECTION_CmykPresent, (ParamCombo) cmykColorIntentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CmykPresent, cmykIntentDisc, cmykColorIntentCombo); // $NON-NLS-1$
		cmykColorIntentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmykColorIntentCombo.getSelectedItem();
				if (selectObject != null)
					cmykColorIntentCombo.setToolTipText(selectObject.toString());
			}
		});

		colorIntentPane = new JPanel();
		// Column and row sizes for the three intent rows. The constraint strings address cells by
		// column and then row, so labels sit in column 1, combos in the 120-wide column 3, and
		// rows 0, 2 and 4 are separated by 3-unit gaps.
		double[][] size4 = new double[][] { { 3, -2, 3, 120, 3 }, { 20, 3, 20, 3, 20, 3 } };
		colorIntentPane.setLayout(new TableLayout(size4));
		colorIntentPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("colorCalibration.intent1")));
		colorIntentPane.add(colorIntentLabel, "1,0,l,f");
		colorIntentPane.add(colorIntentCombo, "3,0,f,f");
		colorIntentPane.add(rgbColorIntentLabel, "1,2,l,f");
		colorIntentPane.add(rgbColorIntentCombo, "3,2,f,f");
		colorIntentPane.add(cmykColorIntentLabel, "1,4,l,f");
		colorIntentPane.add(cmykColorIntentCombo, "3,4,f,f");

		/* 设备目标 */
		equipmentLabel = new JLabel();
		String equipDisc = param.getResourceString("colorCalibration.equipment");
		equipmentLabel.setText(equipDisc);

		equipmentCombo = new ParamCombo();
		// setDevicePath reads both highQualityPrintCheck and equipmentCombo, so it can only run
		// once the combo exists, and it runs before the combo is registered.
		setDevicePath();
		factoryManager.putComp(COLORCORRECTION_EquipmentICC, equipmentCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_EquipmentICC, equipDisc, equipmentCombo);

		equipmentCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = equipmentCombo.getSelectedItem();
				if (selectObject != null)
					equipmentCombo.setToolTipText(selectObject.toString());
			}
		});
		/* 照片ICC */
		String rgbDisc = param.getResourceString("colorCalibration.rgbICC");
		rgbCheck.setText(rgbDisc);
		setParamToCombo(rgbCombo, "RGBSource");

		// On every model change this writes the two-bit ICC code (photo 2, CMYK 1) to the factory
		// manager. For example, turning photo ICC on while CMYK ICC is already on stores 3.
		rgbCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				factoryManager.setIccStatus(getIccAdjustStatus());
			}
		});
		factoryManager.putComp(COLORCORRECTION_CANUSERGBCheck, rgbCheck);
		factoryManager.putComp(COLORCORRECTION_RGBICC, rgbCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CANUSERGBCheck, rgbDisc, rgbCheck);
		// The checkbox and its combo share the same description text, rgbDisc, in ParamShowList.
		ParamShowList.getInstance().addListener(COLORCORRECTION_RGBICC, rgbDisc, rgbCombo);

		rgbCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgbCombo.getSelectedItem();
				if (selectObject != null)
					rgbCombo.setToolTipText(selectObject.toString());
			}
		});

		/* RGB转CMYK */
		factoryManager.putComp(COLORCORRECTION_Rgb2Cmyk, rgb2CmykCombo);
		setParamToCombo(rgb2CmykCombo, "Rgb2Cmyk");

		rgb2CmykCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = rgb2CmykCombo.getSelectedItem();
				if (selectObject != null)
					rgb2CmykCombo.setToolTipText(selectObject.toString());
			}
		});

		// Three stacked rows hold the photo ICC checkbox, the RGB source list and the RGB-to-CMYK
		// list. The panel is placed between the photo node and the CMYK node, on the detour path.
		JPanel rgbSwitchPane = new JPanel();
		double[][] size = new double[][] { { 3, 150, 3 }, { 20, 3, 20, 3, 20, 3 } };
		rgbSwitchPane.setLayout(new TableLayout(size));
		rgbSwitchPane.setBorder(BorderFactory.createEtchedBorder());
		rgbSwitchPane.add(rgbCheck, "1,0,f,f");
		rgbSwitchPane.add(rgbCombo, "1,2,f,f");
		rgbSwitchPane.add(rgb2CmykCombo, "1,4,f,f");

		/* 点增益 */
		String inchDisc = param.getResourceString("colorCalibration.inch");
		// The visible label uses a different resource key from inchDisc, which is the description
		// passed to ParamShowList for both dot-gain controls.
		dotGainCheck.setText(param.getResourceString("indigo.calibrition.dotGain"));

		setParamToCombo(dotGainCombo, "Dotgain");
		// Writes the two-bit color code (linearization 2, dot gain 1) to the factory manager
		// whenever dot gain changes; lineCheck does the same below.
		dotGainCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			}
		});
		factoryManager.putComp(COLORCORRECTION_CanDotGain, dotGainCheck);
		factoryManager.putComp(COLORCORRECTION_Inching, dotGainCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CanDotGain, inchDisc, dotGainCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_Inching, inchDisc, dotGainCombo);

		dotGainCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = dotGainCombo.getSelectedItem();
				if (selectObject != null)
					dotGainCombo.setToolTipText(selectObject.toString());
			}
		});
		CheckAndComboPane dotGainSwitchPane = new CheckAndComboPane(dotGainCheck, dotGainCombo, 189);

		/* CMYK 到CMYK ICC */
		String useIccDisc = param.getResourceString("colorCalibration.useIcc");
		String cmykDisc = param.getResourceString("colorCalibration.cmyk");
		iccCheck.setText(useIccDisc);
		setParamToCombo(iccCombo, "CMYKSource");

		// Writes the same ICC code as rgbCheck's listener, so a change on either box keeps the
		// stored code current.
		iccCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				factoryManager.setIccStatus(getIccAdjustStatus());
			}
		});
		factoryManager.putComp(COLORCORRECTION_CANUSEICCCheck, iccCheck);
		factoryManager.putComp(COLORCORRECTION_CMYKICC, iccCombo);
		// The show-list key here is COLORCORRECTION_UseIccCheck, not the
		// COLORCORRECTION_CANUSEICCCheck key used with putComp just above.
		ParamShowList.getInstance().addListener(COLORCORRECTION_UseIccCheck, useIccDisc, iccCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CMYKICC, cmykDisc, iccCombo);

		iccCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = iccCombo.getSelectedItem();
				if (selectObject != null)
					iccCombo.setToolTipText(selectObject.toString());
			}
		});
		CheckAndComboPane iccSwitchPane = new CheckAndComboPane(iccCheck, iccCombo, 189);

		/* 线性化 */
		String linearizationDisc = param.getResourceString("colorCalibration.linearization");
		lineCheck.setText(param.getResourceString("indigo.calibrition.lineriation"));

		// With dot gain already on, turning linearization on stores 2 + 1 = 3 in the factory
		// manager.
		lineCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				factoryManager.setColorAdjustStatus(getColorAdjustStatus());
			}
		});
		setParamToCombo(lineCombo, "Linearization");
		factoryManager.putComp(COLORCORRECTION_CanLinerization, lineCheck);
		factoryManager.putComp(COLORCORRECTION_Linearization, lineCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CanLinerization, linearizationDisc, lineCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_Linearization, linearizationDisc, lineCombo);
		lineCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = lineCombo.getSelectedItem();
				if (selectObject != null)
					lineCombo.setToolTipText(selectObject.toString());
			}
		});
		CheckAndComboPane lineSwitchPane = new CheckAndComboPane(lineCheck, lineCombo, 189);

		/* 色彩恒定 */
		String cmfDisc = param.getResourceString("colorCalibration.cmf");
		cmfCheck.setText(cmfDisc);
		// The color-constancy pair is loaded and registered like the step boxes, but it sits in
		// the top-right panel and has no flow lines.
		setParamToCombo(cmfCombo, "CMFSource");
		factoryManager.putComp(COLORCORRECTION_CanCMF, cmfCheck);
		factoryManager.putComp(COLORCORRECTION_CMF, cmfCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CanCMF, cmfDisc, cmfCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_CMF, cmfDisc, cmfCombo);
		cmfCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = cmfCombo.getSelectedItem();
				if (selectObject != null)
					cmfCombo.setToolTipText(selectObject.toString());
			}
		});
		CheckAndComboPane cmfSwitchPane = new CheckAndComboPane(cmfCheck, cmfCombo, 189);

		/* 墨水限制 */
		String allowDisc = param.getResourceString("colorCalibration.inkAllow");
		String inkDisc = param.getResourceString("colorCalibration.inkGross");
		amountCheck = new JCheckBox();
		amountCheck.setText(allowDisc);

		amountCombo = new ParamCombo();

		factoryManager.putComp(COLORCORRECTION_InkAllow, amountCheck);
		factoryManager.putComp(COLORCORRECTION_InkAmount, amountCombo);
		// amountCombo is the only step combo also passed to putParamCombo, and it gets no
		// setParamToCombo call.
		factoryManager.putParamCombo(COLORCORRECTION_InkAmount, amountCombo);
		ParamShowList.getInstance().addListener(COLORCORRECTION_InkAllow, allowDisc, amountCheck);
		ParamShowList.getInstance().addListener(COLORCORRECTION_InkAmount, inkDisc, amountCombo);
		amountCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selectObject = amountCombo.getSelectedItem();
				if (selectObject != null)
					amountCombo.setToolTipText(selectObject.toString());
			}
		});

		CheckAndComboPane amountSwitchPane = new CheckAndComboPane(amountCheck, amountCombo, 189);

		/* 流程线：2 为竖线，1 为横线 */
		spotPaneToCmykPaneLine1 = new LinePane(2);
		rgbPaneTorgbSwitchLine1 = new LinePane(2);
		rgbPaneTorgbSwitchLine2 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine1 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine2 = new LinePane(2, false);
		rgbSwitchToCmykPaneLine3 = new LinePane(1, false);
		rgbSwitchToCmykPaneLine4 = new LinePane(2);
		skipRgbLine = new LinePane(2, false);

		// Horizontal run at y 283 from the CMYK trunk to the left bus; it uses the one-argument
		// form and is never toggled later.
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

		/* 刷新按钮 */
		HorToolBarPane buttonBar = new HorToolBarPane();
		buttonBar.add(refreshButton);
		refreshButton.setText(SystemParam.getInstance().getResourceString("job.FileViewer.RegenratePreview"));

		// Runs on the event thread, so the panel waits until refreshComboRes returns; the wait
		// cursor covers that span and is then put back to the default.
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				refreshComboRes();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		/* 把所有的组件加到面板 */

		JPanel rightTopPanel = new JPanel();
		// Row 1 holds the two option checkboxes, and the color-constancy box spans columns 1 to 3
		// of row 3.
		double[][] rightTopsize = new double[][] { { 0, -2, 10, -1, 3 }, { 3, 20, 4, 45, 3 } };
		rightTopPanel.setLayout(new TableLayout(rightTopsize));
		rightTopPanel.add(blackReservedCheck, "1,1,l,f");
		rightTopPanel.add(highQualityPrintCheck, "3,1,l,f");
		rightTopPanel.add(cmfSwitchPane, "1,3,3,3,f,f");

		JPanel rightBottomPanel = new JPanel();
		double[][] rightBottomsize = new double[][] { { 0, -2, 5, -1, 3 }, { 3, 20, 3 } };
		rightBottomPanel.setLayout(new TableLayout(rightBottomsize));
		rightBottomPanel.add(equipmentLabel, "1,1,l,f");
		rightBottomPanel.add(equipmentCombo, "3,1,f,f");

		// Constraints read as x, y, width and height, which the line geometry below bears out. The
		// intent panel and option panel form the top strip, and the refresh bar sits at the top
		// right.
		add(colorIntentPane, new XYConstraints(15, 10, 220, 95));
		add(rightTopPanel, new XYConstraints(255, 10, 197, 75));
		add(buttonBar, new XYConstraints(440, 20, -1, -1));
		// The equipment row sits at x 70, just right of the photo node, which spans x 20 to 64.
		add(rightBottomPanel, new XYConstraints(70, 120, 155, 26));

		// The node column is at x 20 with 44-pixel icons; outputPane at x 480 spans y 170–214, so
		// the output entry at y 192 meets its middle.
		add(rgbPane, new XYConstraints(20, 110, 44, 44));
		add(cmykPane, new XYConstraints(20, 260, 44, 44));
		add(spotPane, new XYConstraints(20, 330, 44, 44));
		add(outputPane, new XYConstraints(480, 170, 44, 44));

		// Step boxes sit at x 255 with width 195, so their right edges are at 450, where every
		// exit line starts. Their tops are 89, 162, 235 and 308, and each box's flow row is top +
		// 30: 119, 192, 265 and 338.
		add(rgbSwitchPane, new XYConstraints(47, 160, 162, 75));
		add(dotGainSwitchPane, new XYConstraints(255, 89, 195, 50));
		add(iccSwitchPane, new XYConstraints(255, 162, 195, 50));
		add(lineSwitchPane, new XYConstraints(255, 235, 195, 50));
		add(amountSwitchPane, new XYConstraints(255, 308, 195, 50));

		// Spans y 304–330, joining the bottom of cmykPane to the top of spotPane.
		add(spotPaneToCmykPaneLine1, new XYConstraints(39, 304, 3, 26));

		/* active */
		add(rgbPaneTorgbSwitchLine1, new XYConstraints(39, 154, 3, 34)); //竖着
		add(rgbPaneTorgbSwitchLine2, new XYConstraints(42, 185, 5, 3));
		// The detour leaves the photo box at its right edge, 47 + 162 = 209, drops at x 214 to y
		// 240, then runs back left to the trunk.
		add(rgbSwitchToCmykPaneLine1, new XYConstraints(209, 185, 8, 3));
		add(rgbSwitchToCmykPaneLine2, new XYConstraints(214, 185, 3, 55));
		add(rgbSwitchToCmykPaneLine3, new XYConstraints(42, 240, 175, 3)); //横着
		// Fixed piece of the trunk from y 240 to 260, the top of cmykPane; both the detour and the
		// bypass feed into it.
		add(rgbSwitchToCmykPaneLine4, new XYConstraints(39, 240, 3, 20)); //竖着
		// Lies on the same x 39 as the trunk, so with photo ICC off the trunk, this segment and
		// Line4 form one straight path from y 154 to 260.
		add(skipRgbLine, new XYConstraints(39, 185, 3, 55));

		//彩色到点增益
		add(cmykPaneToDotGainSwitchLine1, new XYConstraints(42, 283, 188, 3)); //横着

		//自动判断部分。
		add(cmykPaneToDotGainSwitchLine2_1, new XYConstraints(227, 119, 3, 73));

		add(cmykPaneToDotGainSwitchLine2_2, new XYConstraints(227, 192, 3, 91));

		add(cmykPaneToDotGainSwitchLine3, new XYConstraints(230, 119, 25, 3)); //横着

		add(cmykPaneToDotGainSwitchLine2_3, new XYConstraints(227, 265, 3, 18));
		add(cmykPaneToDotGainSwitchLine2_4, new XYConstraints(227, 283, 3, 58));
		add(cmykPaneToDotGainSwitchLine2_5, new XYConstraints(227, 341, 3, 29));

		// Dot gain loop: right 10 to x 460, down 23, left 215 along y 142, then down 50 on x 245
		// to the ICC row.
		add(dotGainSwitchToIccSwitchLine1, new XYConstraints(450, 119, 10, 3)); //横着
		add(dotGainSwitchToIccSwitchLine2, new XYConstraints(460, 119, 3, 23)); //竖着 
		add(dotGainSwitchToIccSwitchLine3, new XYConstraints(248, 142, 215, 3)); //横着
		add(dotGainSwitchToIccSwitchLine4, new XYConstraints(245, 142, 3, 50)); //竖着 
		add(dotGainSwitchToIccSwitchLine5_1, new XYConstraints(227, 192, 18, 3)); //横着
		add(dotGainSwitchToIccSwitchLine5_2, new XYConstraints(245, 192, 10, 3)); //横着
		// Starts at the same point as Line1 but runs 23 wide, to 473, so it lands on the right
		// output bus at x 470.
		add(dotGainSwitchToOutputPane, new XYConstraints(450, 119, 23, 3)); //直接到输出面板

		add(iccSwitchToLineSwitchLine1, new XYConstraints(450, 192, 10, 3)); //横着
		add(iccSwitchToLineSwitchLine2, new XYConstraints(460, 192, 3, 23)); //竖着 
		add(iccSwitchToLineSwitchLine3, new XYConstraints(248, 215, 215, 3)); //横着
		add(iccSwitchToLineSwitchLine4, new XYConstraints(245, 215, 3, 50)); //竖着
		add(iccSwitchToLineSwitchLine5_1, new XYConstraints(227, 265, 18, 3)); //横着
		add(iccSwitchToLineSwitchLine5_2, new XYConstraints(245, 265, 10, 3)); //横着
		add(iccSwitchToOutputPane, new XYConstraints(450, 192, 23, 3)); //横着

		// Fills the gap on x 245 between the dot gain loop's end at y 192 and the ICC loop's start
		// at y 215.
		add(skipIccSwitch, new XYConstraints(245, 192, 3, 23)); //竖着

		add(lineSwitchToAmountSwitchLine1, new XYConstraints(450, 265, 10, 3)); //横着
		add(lineSwitchToAmountSwitchLine2, new XYConstraints(460, 265, 3, 23)); //竖着 
		add(lineSwitchToAmountSwitchLine3, new XYConstraints(248, 288, 215, 3)); //横着
		add(lineSwitchToAmountSwitchLine4, new XYConstraints(245, 288, 3, 50)); //竖着
		add(lineSwitchToAmountSwitchLine5_1, new XYConstraints(227, 338, 18, 3)); //横着
		add(lineSwitchToAmountSwitchLine5_2, new XYConstraints(245, 338, 10, 3)); //横着
		add(lineSwitchToOutputPane, new XYConstraints(450, 265, 23, 3)); //横着

		add(skipLineSwitch, new XYConstraints(245, 265, 3, 23)); //竖着 

		add(amountSwitchToOutputLine1, new XYConstraints(450, 338, 20, 3));

		/* 墨水限制到出口 */
		add(amountSwitchToOutputLine2_1, new XYConstraints(470, 119, 3, 73));
		add(amountSwitchToOutputLine2_2, new XYConstraints(470, 195, 3, 70)); //竖着 
		add(amountSwitchToOutputLine2_3, new XYConstraints(470, 265, 3, 76));
		add(amountSwitchToOutputLine2_4, new XYConstraints(470, 338, 3, 29));
		// Enters the output node: x 470 + 10 = 480, outputPane's left edge.
		add(amountSwitchToOutputLine3, new XYConstraints(470, 192, 10, 3));

		// The bottom run at y 367: 2_1 covers x 227–248 and 2_2 covers x 248–473, meeting the foot
		// of the right bus, where 2_4 ends at 338 + 29 = 367.
		add(skipAmountLine1, new XYConstraints(245, 340, 3, 30));
		add(skipAmountLine2_1, new XYConstraints(227, 367, 21, 3));
		add(skipAmountLine2_2, new XYConstraints(248, 367, 225, 3));

		/* 随勾选状态切换流程线的显示 */

		rgbCheck.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Photo ICC off hides the four detour segments and shows skipRgbLine, so the trunk
				// goes straight down to the CMYK node.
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

		rgbCheck.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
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

		PropertyHandler propertyHander = new PropertyHandler();
		// The same handler instance serves all four step checkboxes; it ignores which one fired
		// and reads all four checkboxes again.
		dotGainCheck.addPropertyChangeListener(propertyHander);
		iccCheck.addPropertyChangeListener(propertyHander);
		lineCheck.addPropertyChangeListener(propertyHander);
		amountCheck.addPropertyChangeListener(propertyHander);

		ItemHandler itemHander = new ItemHandler();
		// Item events also fire on programmatic setSelected, so the checkbox updates made by
		// resetLinerDotStatus redraw the flow as a side effect.
		dotGainCheck.addItemListener(itemHander);
		iccCheck.addItemListener(itemHander);
		lineCheck.addItemListener(itemHander);
		amountCheck.addItemListener(itemHander);
	}

	/**
	 * 通过高质量打印选择，选择设备目标。
	 */
	private void setDevicePath() {
		// Each toggle of the high-quality box loads the matching section, then tries to select the
		// stored device target.
		boolean isSel = highQualityPrintCheck.isSelected();
		if (isSel) {
			setParamToCombo(equipmentCombo, "HighQuality");
		} else {
			setParamToCombo(equipmentCombo, "Devicetarget");

		}
		// The stored value can be a full path, while the combo items are bare file names. Only the
		// text after the last backslash is matched, and with no backslash lastIndexOf gives -1 so
		// the whole string is used. If nothing matches, the selection setParamToCombo left stays
		// in place.
		String equipmentStr = factoryManager.getParamValueByName("JTPParams_ColorCorrection",
				COLORCORRECTION_EquipmentICC);
		String itemName = equipmentStr.substring(equipmentStr.lastIndexOf('\\') + 1);
		if (equipmentCombo.haseItem(itemName))
			equipmentCombo.setSelectedItem(itemName);
	}

	protected class PropertyHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			// Recomputes the four-bit state from the checkboxes themselves instead of reading the
			// event, so any bound property change triggers a full redraw.
			setStatus(collectivityStatus(true), true);
		}
	}

	protected class ItemHandler implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			setStatus(collectivityStatus(true), true);
		}
	}

	/**
	 * Maps the four-bit state from collectivityStatus (dot gain 8, ICC 4, linearization 2, ink
	 * limit 1) to line visibility. Each case sets only the segments it names, and segments it does
	 * not mention keep the visibility an earlier call gave them. The fixed segments (trunks, the
	 * CMYK run, the output entry and skipAmountLine1) are never touched here.
	 */
	private void setStatus(int status, boolean flag) {
		switch (status) {
		// Nothing checked: the left bus runs down from y 283 to 370, the bottom run carries the
		// flow along y 367 to x 473, and the right bus rises from 367 to the output entry at 192.
		case 0: //0000
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);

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

		// Ink limit only: the left bus goes down from 283 to 341, stubs enter the ink box at y
		// 338, and amountSwitchToOutputLine1 leaves it toward the right bus. All loops and
		// bypasses are hidden.
		case 1: //0001
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
			cmykPaneToDotGainSwitchLine2_2.setVisible(false);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);

			cmykPaneToDotGainSwitchLine2_4.setVisible(true); //直接跳转到墨水限制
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

		// Linearization only: bus piece 2_3 lifts the flow from 283 to 265, stubs enter the
		// linearization box, and its exit reaches the right bus at y 265, which rises through 2_2
		// to the output entry.
		case 2: //0010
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

		// Linearization then ink limit: the flow enters at y 265, loops via x 460 and y 288 down
		// the x 245 bus to 338, enters the ink box through 5_2, and exits up bus piece 2_3.
		case 3: //0011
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

		// ICC only: bus piece 2_2 lifts the flow from 283 to 192, the dot gain stubs 5_1 and 5_2
		// enter the ICC box, and iccSwitchToOutputPane goes straight to the output bus.
		case 4: //0100
			cmykPaneToDotGainSwitchLine2_1.setVisible(false);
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

		// ICC then ink limit: the ICC loop reaches y 265, skipLineSwitch passes the unchecked
		// linearization box to 288, and the x 245 bus continues to the ink box at 338.
		case 5: //0101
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

		// ICC then linearization: the ICC loop ends at the linearization stub 5_2, and the
		// linearization exit joins the right bus at y 265.
		case 6: //0110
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

		// ICC, linearization and ink limit chained: each loop feeds the next box through its 5_2
		// stub, and the ink exit rises on bus piece 2_3.
		case 7: //0111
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

		// Dot gain only: bus pieces 2_1 and 2_2 carry the flow up from y 283 to 119, Line3 enters
		// the dot gain box, and dotGainSwitchToOutputPane plus amountSwitchToOutputLine2_1 take it
		// down the right bus from 119 to the output entry at 192.
		case 8: //1000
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

		// Dot gain then ink limit: the dot gain loop reaches y 192, then skipIccSwitch,
		// iccSwitchToLineSwitchLine4, skipLineSwitch and lineSwitchToAmountSwitchLine4 chain down
		// x 245 to the ink stub at 338.
		case 9: //1001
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

		// Dot gain then linearization: the loop passes the ICC box on skipIccSwitch and enters
		// linearization at y 265, whose exit goes to the output bus.
		case 10: //1010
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

			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine2_2.setVisible(true);
			cmykPaneToDotGainSwitchLine2_3.setVisible(false);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			break;

		// Dot gain, linearization and ink limit: the ICC row is bypassed on x 245, and
		// linearization loops on to the ink box.
		case 11: //1011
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

		// Dot gain then ICC: the dot gain loop enters the ICC box through 5_2, and
		// iccSwitchToOutputPane takes the ICC exit to the output bus.
		case 12: //1100
			dotGainSwitchToIccSwitchLine1.setVisible(true);
			dotGainSwitchToIccSwitchLine2.setVisible(true);
			dotGainSwitchToIccSwitchLine3.setVisible(true);
			dotGainSwitchToIccSwitchLine4.setVisible(true);
			dotGainSwitchToIccSwitchLine5_1.setVisible(false);
			dotGainSwitchToIccSwitchLine5_2.setVisible(true);
			dotGainSwitchToOutputPane.setVisible(false);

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
			cmykPaneToDotGainSwitchLine2_1.setVisible(true);
			cmykPaneToDotGainSwitchLine3.setVisible(true);
			skipLineSwitch.setVisible(false);
			break;

		// Dot gain, ICC and ink limit: the ICC loop reaches y 265 and skipLineSwitch passes the
		// unchecked linearization box.
		case 13:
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

		// Dot gain, ICC and linearization chained, with the linearization exit going to the output
		// bus at y 265.
		case 14:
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
		// All four steps checked: every loop and every 5_2 stub is shown, the bypasses are hidden,
		// and the ink exit rises on bus piece 2_3.
		case 15:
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
		case 16:
			setStatus(collectivityStatus(false), false);
			break;

		default:
			break;

		}
	}

	/**
	 * 获取校验状态：点增益、ICC、线性化、墨水限制依次为 8、4、2、1 位。
	 * @param flag
	 * @return
	 */
	private int collectivityStatus(boolean flag) {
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
		/* 设置状态 */
		status = dotGain + icc + line + amount;
		return status;
	}

	/**
	 * 根据状态位初始化线性化、点增益的显示状态。
	 */
	public void resetLinerDotStatus() {
		// Read once before any setSelected. Each setSelected fires the ChangeListeners, which
		// write intermediate codes back: for a stored 3, selecting lineCheck first writes 2 while
		// dotGainCheck is still off. The local variable keeps the switch on the original value,
		// and codes outside 0 to 3 change nothing.
		int colorStatus = factoryManager.getColorAdjustStatus();
		//init linerization、DotGain 
		switch (colorStatus) {
		case 0: //00
			lineCheck.setSelected(false);
			// Each checkbox change is mirrored into ParamShowList as the manager's item for "true"
			// or "false", so the show list matches the restored boxes.
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanLinerization,
					factoryManager.getShowListItem(lineCheck, "false")); //$NON-NLS-1$

			dotGainCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanDotGain,
					factoryManager.getShowListItem(dotGainCheck, "false")); //$NON-NLS-1$
			break;
		case 1: //01
			lineCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanLinerization,
					factoryManager.getShowListItem(lineCheck, "false")); //$NON-NLS-1$

			dotGainCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanDotGain,
					factoryManager.getShowListItem(dotGainCheck, "true")); //$NON-NLS-1$
			break;
		case 2:
			lineCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanLinerization,
					factoryManager.getShowListItem(lineCheck, "true")); //$NON-NLS-1$

			dotGainCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanDotGain,
					factoryManager.getShowListItem(dotGainCheck, "false")); //$NON-NLS-1$
			break;
		case 3: //11
			lineCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanLinerization,
					factoryManager.getShowListItem(lineCheck, "true")); //$NON-NLS-1$
			dotGainCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CanDotGain,
					factoryManager.getShowListItem(dotGainCheck, "true")); //$NON-NLS-1$
			break;
		default:
			break;
		}

		//init rgbCheck、iccCheck
		int iccStatus = factoryManager.getIccStatus();
		switch (iccStatus) {
		case 0: //00
			rgbCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CANUSERGBCheck,
					factoryManager.getShowListItem(rgbCheck, "false")); //$NON-NLS-1$

			iccCheck.setSelected(false);
			// ParamShowList is addressed here with COLORCORRECTION_UseIccCheck, the key under
			// which jbInit registered iccCheck with it.
			ParamShowList.getInstance().setValue(COLORCORRECTION_UseIccCheck,
					factoryManager.getShowListItem(iccCheck, "false")); //$NON-NLS-1$
			break;
		case 1:
			rgbCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CANUSERGBCheck,
					factoryManager.getShowListItem(rgbCheck, "false")); //$NON-NLS-1$

			iccCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_UseIccCheck,
					factoryManager.getShowListItem(iccCheck, "true")); //$NON-NLS-1$
			break;
		case 2:
			rgbCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CANUSERGBCheck,
					factoryManager.getShowListItem(rgbCheck, "true")); //$NON-NLS-1$

			iccCheck.setSelected(false);
			ParamShowList.getInstance().setValue(COLORCORRECTION_UseIccCheck,
					factoryManager.getShowListItem(iccCheck, "false")); //$NON-NLS-1$
			break;
		case 3: //11
			rgbCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_CANUSERGBCheck,
					factoryManager.getShowListItem(rgbCheck, "true")); //$NON-NLS-1$
			iccCheck.setSelected(true);
			ParamShowList.getInstance().setValue(COLORCORRECTION_UseIccCheck,
					factoryManager.getShowListItem(iccCheck, "true")); //$NON-NLS-1$
			break;

		default:
			break;
		}
	}

	public int getCurveStatus() {
		return curveStatus;
	}

	public void setCurveStatus(int curveStatus) {
		this.curveStatus = curveStatus;
	}

	/**
	 * 设置目标列表数值到combo中。
	 * @param combo
	 * @param name
	 */
	private void setParamToCombo(ParamCombo combo, String name) {
		// The current selection is captured before removeAllItems and restored only if the same
		// file name is listed again. Otherwise the combo keeps whatever selection adding the items
		// gave it.
		String selectItem = (String) combo.getSelectedItem();
		boolean flag = false;
		combo.setHasPath(true);
		combo.removeAllItems();
		// The section's Number key gives the count n, and entries are read from Number0 to
		// Number{n-1}. A missing key yields 0 and an empty combo, a non-numeric count makes
		// parseInt throw NumberFormatException, and blank entries are skipped.
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			if (strName.length() > 0) {
				// For an entry \\srv\a\b\c\f.icc, itemName is f.icc and the first cut gives
				// \srv\a\b\c. The next two cuts drop text through the first and then the next
				// backslash, leaving a\b\c for setPath. An entry with no backslash makes
				// lastIndexOf return -1 and the substring call throw.
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf('\\'));
				path = path.substring(path.indexOf('\\') + 1);
				path = path.substring(path.indexOf('\\') + 1);
				// setPath is called once per listed entry with that entry's directory, while the
				// item itself holds only the file name.
				combo.setPath(path);
				combo.addItem(itemName); // 只取文件名
				if (itemName.equals(selectItem))
					flag = true;
			}
		}
		if (flag)
			combo.setSelectedItem(selectItem);
	}

	/**
	 * 设置目标列表数值到combo中.专门用于刷新Combo。
	 * @param combo
	 * @param name
	 */
	private void setParamToComboForRefresh(ParamCombo combo, String name) {
		// Loads the list the same way as setParamToCombo; setHasPath is simply called before the
		// selection is read instead of after. refreshComboRes uses it for every refilled combo
		// except equipmentCombo.
		combo.setHasPath(true);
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
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf('\\'));
				path = path.substring(path.indexOf('\\') + 1);
				path = path.substring(path.indexOf('\\') + 1);
				combo.setPath(path);
				combo.addItem(itemName); // 只取文件名
				if (itemName.equals(selectItem))
					flag = true;
			}
		}
		if (flag)
			combo.setSelectedItem(selectItem);
	}

	/**
	 * 根据勾选状态获取校验数字：线性化为 2，点增益为 1。
	 * @return
	 */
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
		// Both checked gives 2 + 1 = 3, matching the cases decoded in resetLinerDotStatus. In
		// collectivityStatus the weights are different: dot gain is 8 there.
		status = liner + dot;

		return status;
	}

	/**
	 * 根据勾选状态获取校验数字：照片ICC为 2，CMYK ICC为 1。
	 * @return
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
		// Photo ICC alone gives 2 and CMYK ICC alone gives 1; resetLinerDotStatus decodes the same
		// codes for rgbCheck and iccCheck.
		status = rgb + icc;

		return status;
	}

	public void refreshComboRes() {
		// Fetches the list again first, so every combo below is rebuilt from the current server
		// response.
		initIniFileValue();
		// Refills equipmentCombo from the section the high-quality box selects. Unlike
		// setDevicePath, it does not then reselect the stored equipment parameter.
		boolean isSel = highQualityPrintCheck.isSelected();
		if (isSel) {
			setParamToCombo(equipmentCombo, "HighQuality");
		} else {
			setParamToCombo(equipmentCombo, "Devicetarget");

		}
		// Refills the six step and constancy combos, each keeping its current choice when the name
		// is still listed; amountCombo and the intent combos are not refilled here.
		setParamToComboForRefresh(lineCombo, "Linearization");
		setParamToComboForRefresh(dotGainCombo, "Dotgain");
		setParamToComboForRefresh(iccCombo, "CMYKSource");
		setParamToComboForRefresh(rgbCombo, "RGBSource");
		setParamToComboForRefresh(rgb2CmykCombo, "Rgb2Cmyk");
		setParamToComboForRefresh(cmfCombo, "CMFSource");
	}

	/**
	 * Builds host + /Elecroc/Device.aspx?act=loadindigores&param=<UTF-8 encoded dump> and gives
	 * iniFile an accessor for that URL. The trailing '&' in aspxName separates the param argument.
	 * Only MalformedURLException is caught; iniFile then keeps its previous value. The local
	 * variable param hides the SystemParam field of the same name inside this method.
	 */
	private void initIniFileValue() {

		// Built with true and used only for its dumpObject output, which is UTF-8 encoded into the
		// request's param argument.
		INIFileAccessor iniFile2 = new INIFileAccessor(true);

		//1.发送服务器请求。
		String aspxName = "Device.aspx?act=loadindigores&";
		URL urlRes;
		try {
			String url = HostUtil.getInstance().getURL().toString() + "/Elecroc/" + aspxName;
			String param = "param=" + Coder.encodeUTF8(iniFile2.dumpObject());
			url += param;
			urlRes = new URL(url);
			//2.设置查看文件。
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {

	}

}
