/*
 * Builds the Swing panels for colour-correction settings: the linearization curve, dot gain, ink
 * limit, ICC profiles, a dither option and two checkboxes that switch linearization and dot gain
 * on or off. Each control is registered with the FactoryManager under a string key. The profile
 * and curve combos are filled from an INI document that the constructor fetches from the host's
 * service. Checkbox listeners enable or disable the controls in other panels, so those panels must
 * be built before the checkbox states change. One XYLayout instance is shared by every panel this
 * factory creates.
 */
package com.galvovex.elecroc.jtp.factory;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.HorToolBarPane;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.importjob.common.StringLoader;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorCorrectionFactory {
	/**
	 * Pane type codes. creatComp builds every code except DITHER_PANE, which only creatSimpleComp
	 * builds.
	 */
	public static final int LINEARIZATION_PANE = 301;
	public static final int INK_PANE = 302;
	public static final int ICC_PANE = 303;
	public static final int DOTGAIN_PANE = 304;
	public static final int DITHER_PANE = 305;
	public static final int STATUS_PANE = 306;

	/**
	 * Linearization is also the INI section read for the linearization combo. The COLORCORRECTION_
	 * strings are the keys handed to factoryManager.putComp and putParamCombo.
	 */
	public static final String Linearization = "Linearization";
	public static final String COLORCORRECTION_CanLinerization = "COLORCORRECTION_CanLinerization";
	public static final String COLORCORRECTION_CanDotGain = "COLORCORRECTION_CanDotGain";
	public static final String COLORCORRECTION_CANUSEICCCheck = "COLORCORRECTION_CANUSEICCCheck";
	public static final String COLORCORRECTION_CANUSERGBCheck = "COLORCORRECTION_CANUSERGBCheck";
	public static final String COLORCORRECTION_EMBEDDEDPRESERVEDCheck = "COLORCORRECTION_EMBEDDEDPRESERVEDCheck";

	public static final String COLORCORRECTION_ColorAdjust = "COLORCORRECTION_ColorAdjust";
	public static final String COLORCORRECTION_Inching = "COLORCORRECTION_Inching";

	public static final String COLORCORRECTION_FrontInching = "COLORCORRECTION_FrontInching";
	public static final String COLORCORRECTION_BackInching = "COLORCORRECTION_BackInching";
	public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";
	public static final String COLORCORRECTION_FrontLinearization = "COLORCORRECTION_FrontLinearization";
	public static final String COLORCORRECTION_BackLinearization = "COLORCORRECTION_BackLinearization";

	public static final String COLORCORRECTION_InkAllow = "COLORCORRECTION_InkAllow";
	public static final String COLORCORRECTION_InkAmount = "COLORCORRECTION_InkAmount";

	public static final String COLORCORRECTION_UseIccCheck = "COLORCORRECTION_UseIccCheck";
	public static final String COLORCORRECTION_BlackHold = "COLORCORRECTION_BlackHold";

	public static final String COLORCORRECTION_HighQualityPrint = "COLORCORRECTION_HighQualityPrint";

	public static final String COLORCORRECTION_ImageBlack = "COLORCORRECTION_ImageBlack";

	public static final String COLORCORRECTION_Present = "COLORCORRECTION_Present";
	public static final String COLORCORRECTION_RgbPresent = "COLORCORRECTION_RgbPresent";
	public static final String COLORCORRECTION_CmykPresent = "COLORCORRECTION_CmykPresent";

	public static final String COLORCORRECTION_CMYKICC = "COLORCORRECTION_CMYKICC";
	public static final String COLORCORRECTION_EquipmentICC = "COLORCORRECTION_EquipmentICC";
	public static final String COLORCORRECTION_FrontEquipmentICC = "COLORCORRECTION_FrontEquipmentICC";
	public static final String COLORCORRECTION_BackEquipmentICC = "COLORCORRECTION_BackEquipmentICC";
	public static final String COLORCORRECTION_RGBICC = "COLORCORRECTION_RGBICC";

	public static final String COLORCORRECTION_Rgb2Cmyk = "COLORCORRECTION_Rgb2Cmyk";

	public static final String COLORCORRECTION_CanCMF = "COLORCORRECTION_CanCMF";
	public static final String COLORCORRECTION_CMF = "COLORCORRECTION_CMF";

	/**
	 * The public control fields stay null until the pane that owns them has been built.
	 */
	public ParamCombo linearizationCombo;

	public JCheckBox colorAdjustCheck;
	public ParamCombo inchingCombo;

	public JCheckBox allowCheck;
	public JComboBox inkCombo;

	public JCheckBox useIccCheck;
	public JCheckBox blackHoldCheck;

	public ParamCombo presentCombo;
	public ParamCombo equipmentCombo;
	public ParamCombo cmykCombo;
	public ParamCombo rgbCombo;

	/**
	 * Stays null until a DITHER_PANE is built, and the two check handlers test for that.
	 */
	private JCheckBox imageBlackCheck; // 该模式确认位图是否进行如此处理

	private SystemParam param = SystemParam.getInstance();
	private XYLayout layout = new XYLayout();
	private Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
	/**
	 * Replaced on every initIniFileValue call. If the first URL cannot be built, it stays null.
	 */
	private INIFileAccessor iniFile;
	/**
	 * Only stored and returned here.
	 */
	private int curveStatus;

	private FactoryManager factoryManager;

	private JCheckBox lineariCheck;
	private JCheckBox dotGainCheck;

	/**
	 * The factory registers itself with the manager before the INI data is fetched. That data must
	 * be loaded before any combo-filling pane is created.
	 */
	public ColorCorrectionFactory(FactoryManager manager) {
		this.factoryManager = manager;
		manager.setColorCorrectionFactory(this);
		initIniFileValue();
	}

	/**
	 * Returns null for DITHER_PANE or an unknown code. hasBorder has no effect on the dot-gain and
	 * status panes.
	 */
	public JComponent creatComp(int type, boolean hasBorder) {
		JComponent comp = null;
		switch (type) {
		case LINEARIZATION_PANE:
			comp = creatLinearizationPane(hasBorder);
			break;
		case INK_PANE:
			comp = creatInkPane(hasBorder);
			break;
		case ICC_PANE:
			comp = creatIccPane(hasBorder);
			break;
		case DOTGAIN_PANE:
			comp = creatDotgainPane();
			break;
		case STATUS_PANE:
			comp = creatStatusPane();
			break;
		default:
			break;
		}
		return comp;
	}

	/**
	 * Always returns a panel, which is empty for any code other than DITHER_PANE. Each DITHER_PANE
	 * call replaces imageBlackCheck and its registration.
	 */
	public JComponent creatSimpleComp(int type) {
		JPanel pane = new JPanel(layout);
		switch (type) {

		case DITHER_PANE:
			imageBlackCheck = new JCheckBox();
			String imageDisc = param.getResourceString("colorCalibration.dither");
			imageBlackCheck.setText(imageDisc);

			pane.add(imageBlackCheck, new XYConstraints(1, 1, -1, -1));

			factoryManager.putComp(ColorCorrectionFactory.COLORCORRECTION_ImageBlack, imageBlackCheck);
			break;
		default:
			break;
		}

		return pane;
	}

	/**
	 * The ink amount combo can be used only while the allow box is ticked.
	 */
	public void inkChanged() {
		inkCombo.setEnabled(allowCheck.isSelected());
	}

	/**
	 * Decodes the value built by getColorAdjustStatus: 2 means linearization and 1 means dot gain,
	 * so 3 ticks both and 0 ticks neither. Values outside 0–3 leave both boxes as they are.
	 * setSelected fires the change listeners, so the dependent combos follow. Requires the status
	 * pane to have been built.
	 */
	public void setColorAdjustStatus(int colorAdjustStatus) {
		switch (colorAdjustStatus) {
		case 0:
			lineariCheck.setSelected(false);
			dotGainCheck.setSelected(false);
			break;
		case 1:
			lineariCheck.setSelected(false);
			dotGainCheck.setSelected(true);
			break;
		case 2:
			lineariCheck.setSelected(true);
			dotGainCheck.setSelected(false);
			break;
		case 3:
			lineariCheck.setSelected(true);
			dotGainCheck.setSelected(true);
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
	 * All five ICC controls follow the use-ICC box. The refresh button stays enabled.
	 */
	public void useIcc_itemChanged() {
		boolean isSel = useIccCheck.isSelected();
		blackHoldCheck.setEnabled(isSel);
		presentCombo.setEnabled(isSel);
		equipmentCombo.setEnabled(isSel);
		cmykCombo.setEnabled(isSel);
		rgbCombo.setEnabled(isSel);
	}

	/**
	 * Fetches the INI data again, then refills the five combos that come from INI sections,
	 * keeping each combo's current choice when it is still listed. Requires the linearization,
	 * dot-gain and ICC panes to exist, because all five combos are dereferenced.
	 */
	public void refreshComboRes() {
		initIniFileValue();
		setParamToComboForRefresh(linearizationCombo, Linearization);
		setParamToComboForRefresh(inchingCombo, "Dotgain");

		setParamToComboForRefresh(equipmentCombo, "Devicetarget");
		setParamToComboForRefresh(cmykCombo, "CMYKSource");
		setParamToComboForRefresh(rgbCombo, "RGBSource");
	}

	/* 以下代码为把参数与界面进行关联 */
	private JComponent creatStatusPane() {
		// A ChangeListener on a button also fires on rollover and press, not only when the box is
		// toggled. The handlers only recompute enabled states, so calling them repeatedly is
		// harmless.
		JPanel statusPane = new JPanel(layout);

		// 线性化与dotgain在两种状态下加一个字段来存在
		lineariCheck = new JCheckBox(param.getResourceString("indigo.calibrition.lineriation"));
		dotGainCheck = new JCheckBox(param.getResourceString("indigo.calibrition.dotGain"));

		factoryManager.putComp(COLORCORRECTION_CanLinerization, lineariCheck);
		factoryManager.putComp(COLORCORRECTION_CanDotGain, dotGainCheck);
		lineariCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Reaches linearizationCombo, so the linearization pane must exist before this box
				// changes.
				liner_Changed();
			}
		});

		dotGainCheck.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Reaches inchingCombo, so the dot-gain pane must exist before this box changes.
				dotGain_changed();
			}
		});

		statusPane.add(lineariCheck, new XYConstraints(1, 1, -1, -1));
		statusPane.add(dotGainCheck, new XYConstraints(90, 1, -1, -1));
		return statusPane;
	}

	/**
	 * The combo follows its own box. The dither check is enabled while at least one of the two
	 * boxes is ticked, which is when the combined status is above 0.
	 */
	public void liner_Changed() {
		boolean isSel = lineariCheck.isSelected();
		linearizationCombo.setEnabled(isSel);

		int colorStatus = getColorAdjustStatus();
		if (imageBlackCheck!=null){
			if (colorStatus>0){
				imageBlackCheck.setEnabled(true);
			}else{
				imageBlackCheck.setEnabled(false);
			}
			
		}
	}

	/**
	 * Mirrors liner_Changed for the dot-gain box and its combo.
	 */
	public void dotGain_changed() {
		boolean isSel = dotGainCheck.isSelected();
		inchingCombo.setEnabled(isSel);
		int colorStatus = getColorAdjustStatus() ;
		if (imageBlackCheck!=null){
			if (colorStatus>0){
				imageBlackCheck.setEnabled(true);
			}else{
				imageBlackCheck.setEnabled(false);
			}			
		}
	}

	/**
	 * Combines the two boxes into a code. For example, linearization alone gives 2 + 0 = 2, dot
	 * gain alone gives 0 + 1 = 1, and both give 3. setColorAdjustStatus reverses this mapping.
	 */
	private int getColorAdjustStatus() {
		int status = 0;
		int liner = 0;
		int dot = 0;
		if (lineariCheck.isSelected()) {
			liner = 2;
		}
		if (dotGainCheck.isSelected()) {
			dot = 1;
		}
		status = liner + dot;
		return status;
	}

	private JComponent creatLinearizationPane(boolean hasBorder) {
		JPanel linearizationPane = new JPanel(layout);
		JLabel linearizationLabel = new JLabel();
		linearizationCombo = new ParamCombo();
		// Filled from the Linearization section of the INI data loaded in the constructor.
		setParamToCombo(linearizationCombo, Linearization);

		String linearizationDisc = param.getResourceString("colorCalibration.linearization");
		linearizationLabel.setText(linearizationDisc);
		if (hasBorder) {
			linearizationPane.setBorder(BorderFactory.createTitledBorder(border,
					param.getResourceString("colorCalibration.curveBorderTitle")));
		}
		linearizationPane.add(linearizationLabel, new XYConstraints(1, 5, 88, 26));
		linearizationPane.add(linearizationCombo, new XYConstraints(105, 8, 180, 24));

		factoryManager.putComp(COLORCORRECTION_Linearization, linearizationCombo);
		return linearizationPane;
	}

	/**
	 * The combo is filled from the Dotgain section.
	 */
	private JComponent creatDotgainPane() {
		JPanel dotgainPane = new JPanel(layout);
		colorAdjustCheck = new JCheckBox();
		JLabel inchLabel = new JLabel();
		inchingCombo = new ParamCombo();
		setParamToCombo(inchingCombo, "Dotgain");

		// Starts disabled. dotGain_changed enables it once the dot-gain box is ticked.
		inchingCombo.setEnabled(false);
		String colorDisc = param.getResourceString("colorCalibration.colorAdjust");
		colorAdjustCheck.setText(colorDisc);
		String inchDisc = param.getResourceString("colorCalibration.inch");
		inchLabel.setText(inchDisc);
		dotgainPane.add(inchLabel, new XYConstraints(1, 1, 129, 25));
		dotgainPane.add(inchingCombo, new XYConstraints(106, 1, 180, 24));

		factoryManager.putComp(COLORCORRECTION_Inching, inchingCombo);
		return dotgainPane;
	}

	private JComponent creatCurveStatusAdust() {
		JPanel curveAdjustPane = new JPanel(layout);
		return curveAdjustPane;
	}

	private JComponent creatInkPane(boolean hasBorder) {
		JPanel inkPane = new JPanel(layout);
		allowCheck = new JCheckBox();
		JLabel inkGross = new JLabel();
		inkCombo = new ParamCombo();

		String allowDisc = param.getResourceString("colorCalibration.inkAllow");
		allowCheck.setText(allowDisc);

		String inkDisc = param.getResourceString("colorCalibration.inkGross");
		inkGross.setText(inkDisc);
		// The field is typed JComboBox, but the object is a ParamCombo, so it can also be
		// registered through putParamCombo below.
		inkCombo.setEnabled(true);
		inkCombo.setEditable(true); // 设置此处可编辑
		// Set once the combo is editable: a combo that is not ignores an item outside its list.
		inkCombo.setSelectedItem("400");
		allowCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				inkChanged();
			}
		});
		// The listener is attached first, so this selection fires inkChanged, which leaves the
		// combo enabled.
		allowCheck.setSelected(true);
		inkPane.add(allowCheck, new XYConstraints(20, 5, -1, -1));
		inkPane.add(inkCombo, new XYConstraints(20, 66, 114, 24));
		inkPane.add(inkGross, new XYConstraints(20, 38, 100, 19));
		if (hasBorder) {
			inkPane.setBorder(BorderFactory.createTitledBorder(border,
					param.getResourceString("colorCalibration.inkBorderTitle")));
		}
		factoryManager.putComp(COLORCORRECTION_InkAllow, allowCheck);
		factoryManager.putComp(COLORCORRECTION_InkAmount, inkCombo);
		// The same combo is registered twice under the same key: once as a component and once as a
		// parameter combo.
		factoryManager.putParamCombo(COLORCORRECTION_InkAmount, inkCombo);
		return inkPane;
	}

	/**
	 * Holds the use-ICC and keep-black options, the intent combo and three profile combos for
	 * CMYK, device and RGB. The intent combo is not filled from the INI data.
	 */
	private JComponent creatIccPane(boolean hasBorder) {
		final JPanel iccPane = new JPanel(layout);
		useIccCheck = new JCheckBox();
		blackHoldCheck = new JCheckBox();
		HorToolBarPane buttonBar = new HorToolBarPane();
		JButton refreshButton = new JButton(ResourceLoader.getImageIcon("/images/system/job/refresh.png"));
		refreshButton.setText(StringLoader.getInstance().getResourceString("job.FileViewer.RegenratePreview"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// refreshComboRes runs on the event thread, between the wait cursor and the
				// default cursor. It rebuilds the linearization and dot-gain combos as well.
				iccPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				refreshComboRes();
				iccPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		buttonBar.add(refreshButton);
		JLabel intentLabel = new JLabel();
		presentCombo = new ParamCombo();

		JLabel CMYKLabel = new JLabel();
		JLabel EquipmentLabel = new JLabel();
		JLabel RGBLabel = new JLabel();
		equipmentCombo = new ParamCombo();
		cmykCombo = new ParamCombo();
		rgbCombo = new ParamCombo();

		// Sections Devicetarget, CMYKSource and RGBSource supply the device, CMYK and RGB profile
		// lists.
		setParamToCombo(equipmentCombo, "Devicetarget");
		setParamToCombo(cmykCombo, "CMYKSource");
		setParamToCombo(rgbCombo, "RGBSource");

		String rgbDisc = param.getResourceString("colorCalibration.rgbICC");
		RGBLabel.setText(rgbDisc);

		String equipDisc = param.getResourceString("colorCalibration.equipment");
		EquipmentLabel.setText(equipDisc);

		String cmykDisc = param.getResourceString("colorCalibration.cmyk");
		CMYKLabel.setText(cmykDisc);

		String intentDisc = param.getResourceString("colorCalibration.intent");
		intentLabel.setText(intentDisc);

		String blackDisc = param.getResourceString("colorCalibration.blackHold");
		blackHoldCheck.setText(blackDisc);

		String useIccDisc = param.getResourceString("colorCalibration.useIcc");
		useIccCheck.setText(useIccDisc);
		// Both boxes are ticked before the listener is attached, so no event fires here. The
		// dependent controls start enabled, which matches the ticked state.
		blackHoldCheck.setSelected(true);
		useIccCheck.setSelected(true);
		useIccCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				useIcc_itemChanged();
			}
		});
		if (hasBorder) {
			iccPane.setBorder(BorderFactory.createTitledBorder(border,
					param.getResourceString("colorCalibration.iccBorderTitle")));
		}

		iccPane.add(useIccCheck, new XYConstraints(18, 8, -1, -1));
		iccPane.add(blackHoldCheck, new XYConstraints(91, 8, -1, -1));
		iccPane.add(buttonBar, new XYConstraints(233, 8, -1, -1));

		iccPane.add(intentLabel, new XYConstraints(18, 47, 90, 25));
		iccPane.add(presentCombo, new XYConstraints(123, 47, 200, 25));

		iccPane.add(CMYKLabel, new XYConstraints(18, 81, 98, 21));
		iccPane.add(cmykCombo, new XYConstraints(123, 80, 368, 24));
		iccPane.add(EquipmentLabel, new XYConstraints(18, 112, 94, 21));
		iccPane.add(equipmentCombo, new XYConstraints(123, 112, 368, 24));
		iccPane.add(RGBLabel, new XYConstraints(18, 143, 94, 21));
		iccPane.add(rgbCombo, new XYConstraints(123, 144, 368, 24));

		factoryManager.putComp(COLORCORRECTION_CANUSEICCCheck, useIccCheck);
		factoryManager.putComp(COLORCORRECTION_BlackHold, blackHoldCheck);
		factoryManager.putComp(COLORCORRECTION_Present, presentCombo);

		factoryManager.putComp(COLORCORRECTION_CMYKICC, cmykCombo);
		factoryManager.putComp(COLORCORRECTION_EquipmentICC, equipmentCombo);
		factoryManager.putComp(COLORCORRECTION_RGBICC, rgbCombo);

		factoryManager.putParamCombo(COLORCORRECTION_Present, presentCombo);

		return iccPane;
	}

	/**
	 * The section's "Number" key gives the entry count, and keys Number0 through Number(n-1) hold
	 * the entries. A non-numeric count throws NumberFormatException, and a missing one means zero
	 * items.
	 */
	private void setParamToCombo(ParamCombo combo, String name) {
		combo.setHasPath(true); // 设置路径
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, ""); // 包含\\
			if (strName.length() > 0) {
				// Example: for the entry \\host\share\dir\file.icc, the item is file.icc. The path
				// cut starts at the second leading backslash, giving \host\share\dir. The two cuts
				// below remove up to each next backslash, leaving share\dir.
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				// If there is no double backslash, indexOf returns -1 and the cut starts at 0. An
				// entry with no backslash at all gives an end index of -1, and substring throws.
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				// setPath is called once for each non-empty entry, in list order.
				combo.setPath(path);
				combo.addItem(itemName); // 只取文件名
			}
		}
	}

	private void setParamToComboForRefresh(ParamCombo combo, String name) {
		combo.setHasPath(true);
		// The selection is read before removeAllItems clears it.
		String selectItem = (String) combo.getSelectedItem();
		boolean flag = false;
		combo.removeAllItems();
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < nNumber; i++) {
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, ""); // 包含\\
			if (strName.length() > 0) {
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1, strName.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				combo.setPath(path);
				combo.addItem(itemName); // 只取文件名
				// Records whether the previous choice survived the reload.
				if (itemName.equals(selectItem)) {
					flag = true;
				}
			}

		}
		// If the old name is no longer listed, the selection is left to however the combo handles
		// the newly added items.
		if (flag) {
			combo.setSelectedItem(selectItem);
		}

	}

	/**
	 * Sends a request INI with BasicParam/act=loadindigores, UTF-8-encoded into the param query
	 * value, to /EasiService/Device.aspx on the host URL. The response URL is handed to
	 * INIFileAccessor. On a malformed URL the stack trace is printed and the previous iniFile is
	 * kept.
	 */
	private void initIniFileValue() {
		INIFileAccessor iniAccessor = new INIFileAccessor(true);
		iniAccessor.add("BasicParam", "act", "loadindigores");
		String aspxName = "Device.aspx";
		try {
			String url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
			// This local param shadows the SystemParam field for the rest of the try block.
			String param = "param=" + Coder.encodeUTF8(iniAccessor.dumpObject());
			String urlName = url + "?" + param;
			URL urlRes = new URL(urlName);
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
