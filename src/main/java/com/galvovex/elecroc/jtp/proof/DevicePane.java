/*
 * Builds and drives the proof-device settings panel, with resolution, rotation, copy count,
 * exceed-media scaling and quick-proof controls, and hosts the media size, page gap, margin, scale
 * and smoothing sub-controls. setParamDataToUI fills every control from a ProofParamData and
 * ProofProperties pair, and getParamDataFromUI writes them back, handing each sub-control the same
 * object first. The skipEvent flag stops the resolution listener from resetting media type and
 * advanced parameters while the code itself refills the resolution list. Loading or clearing a
 * color-correction file locks or restores the resolution choice, and regListeners and
 * removeListeners must be called as a pair because they add and remove the same listener
 * instances.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.ScaleCtrl;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.IScaleEvent;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class DevicePane extends Control {

	private ProofMediaCtrl mediaSizeCtrl;
	private PageGapCtrl pageGapCtrl;
	private MarginCtrl marginCtrl;
	private ScaleCtrl scaleCtrl;
	private SmoothPattern smoothPattern;

	/** 分辨率 */
	@ResAssociated
	private JPanel resPane = new JPanel();

	/**
	 * Each topContainer names the panel field that holds the component, and the key matches a map
	 * key in getResComponentMap.
	 */
	@ResAssociated(topContainer = "resPane")
	private JComboBox<String> resBox = new JComboBox<String>();
	@ResAssociated(topContainer = "resPane")
	private JLabel resLab = new JLabel();

	@ResAssociated
	private JPanel otherPane = new JPanel();
	@ResAssociated(topContainer = "otherPane")
	private JLabel rotateLab = new JLabel();
	@ResAssociated(topContainer = "otherPane")
	private JComboBox<String> rotateBox = new JComboBox<String>();

	@ResAssociated(topContainer = "otherPane")
	private JLabel copyLab = new JLabel();

	@ResAssociated(topContainer = "otherPane")
	private IntSpinEditor copyCount = new IntSpinEditor();

	@ResAssociated(topContainer = "otherPane")
	private JCheckBox exceedMedia = new JCheckBox();
	
	@ResAssociated
	private JPanel quickProofPane = new JPanel();
	@ResAssociated(topContainer = "quickProofPane")
	private JCheckBox quickProofBox = new JCheckBox();
	@ResAssociated(topContainer = "quickProofPane")
	private JRadioButton standard = new JRadioButton();
	@ResAssociated(topContainer = "quickProofPane")
	private JRadioButton fine = new JRadioButton();

	/**
	 * Built once in regListeners and kept so that removeListeners can detach the same instance.
	 */
	private ActionListener listener = null;
	private int jtpType;
	private static SystemParam param = SystemParam.getInstance();

	private ProofParamProxy proxy;

	// 解决在加载颜色校正参数的过程中，"分辨率"的自动勾选问题
	private volatile boolean skipEvent = true;
	/**
	 * Calls the proxy only once skipEvent is false, so refilling the list in code does not reset
	 * the media type.
	 */
	private ActionListener resBoxListener;

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names used by the @ResAssociated annotations, so a renamed field must
		// also be renamed here.
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("resPane", resPane);
		map.put("resBox", resBox);
		map.put("resLab", resLab);

		map.put("otherPane", otherPane);
		map.put("copyLab", copyLab);
		map.put("copyCount", copyCount);
		map.put("rotateLab", rotateLab);
		map.put("rotateBox", rotateBox);
		rotateBox.setRenderer(new ComboSeparatorsRenderer(rotateBox
				.getRenderer()) {
			@ImplementsInterface
			protected boolean addSeparatorAfter(JList list, Object value,
					int index) {
				// Separators after entries 0 and 3 split the rotation list into "0", then "90",
				// "180" and "270", then "Auto", which matches the index mapping in
				// getParamDataFromUI.
				if (index == 0 || index == 3)
					return true;
				return false;
			}
		});
		map.put("exceedMedia", exceedMedia);
		
		map.put("quickProofPane", quickProofPane);
		map.put("quickProofBox", quickProofBox);
		map.put("standard", standard);
		map.put("fine", fine);

		// The group makes standard and fine mutually exclusive, and non-opaque buttons let the
		// panel background show through.
		ButtonGroup group = new ButtonGroup();
		standard.setOpaque(false);
		fine.setOpaque(false);
		group.add(standard);
		group.add(fine);

		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(DevicePane.class, "src");
	}

	public DevicePane(ProofParamProxy proxy, Locale locale, int jtpType) {
		this.proxy = proxy;
		this.jtpType = jtpType;
		initialize(this.proxy, locale, jtpType);
	}

	/**
	 * Creates the resolution listener, lays out the sub-controls at fixed bounds, wires scale
	 * fit-page changes to the dependent controls, and shows the quick-proof panel only for the
	 * post-RIP proof type before assembling the UI.
	 */
	private void initialize(ProofParamProxy proxy, Locale locale, int jtpType) {
		resBox.setRenderer(new ResolutionCellRenderer());

		resBoxListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (skipEvent) {
					return; 
				}
				proxy.resetMediaType();
				proxy.setAdvancedParamByResolution((String) resBox
						.getSelectedItem());
			}
		};

		mediaSizeCtrl = new ProofMediaCtrl(proxy, locale, "");
		mediaSizeCtrl.setBounds(10, 245, 290, 122);
		pageGapCtrl = new PageGapCtrl(locale);
		pageGapCtrl.setBounds(310, 245, 350, 96);
		marginCtrl = new MarginCtrl(locale,"proof2");
		marginCtrl.setBounds(310, 10, 350, 100);
		scaleCtrl = new ScaleCtrl(locale, "proof2");
		scaleCtrl.setBounds(10, 115, 290, 125);

		IScaleEvent scaleEvent = new IScaleEvent() {

			// When fitting is turned off, exceed-media is cleared before it is disabled, so no
			// hidden checked value stays behind.
			public void fitPage(boolean enable) {
				pageGapCtrl.setEnabled(enable);
				marginCtrl.setEnabled(enable);
				quickProofBox.setEnabled(enable);
				if (enable == false) {
					exceedMedia.setSelected(false);
				}
				exceedMedia.setEnabled(enable);
			}

		};

		scaleCtrl.setScaleEvent(scaleEvent);


		// 分辨率
		resPane.setBorder(new TitledBorder(param
				.getResourceString("word.resolution")));

		// 其他设置
		otherPane.setBorder(new TitledBorder(param
				.getResourceString("word.others")));

		// These limits give the 1 to 10000 range that checkCopyNum reports when validation fails.
		copyCount.setMin(1);
		copyCount.setMax(10000);
		// 不显示n*n类似提示
		copyCount.setLimitedSupport(false);

		// 平滑模式
		smoothPattern = new SmoothPattern(locale);
		smoothPattern.setBorder(new TitledBorder(param.isEnglishLocale() ? "Smooth" : ""));//$NON-NLS-1$
		smoothPattern.setBounds(310,378, 350, 96);

		// The media control receives the margin control so that media changes can reach the
		// margins.
		mediaSizeCtrl.setMarginCtrl(marginCtrl);
		
		// quickProof
		quickProofPane.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofDevicePanel.QuickProof"))); //quick proof
		// 165: post rip proof
		boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP); 
		quickProofBox.setVisible(isPostRip);
		standard.setVisible(isPostRip);
		fine.setVisible(isPostRip);
		
		// At this point the checkbox is unselected, so both radio buttons start disabled until
		// quick proof is turned on.
		standard.setEnabled(quickProofBox.isSelected());
		fine.setEnabled(quickProofBox.isSelected());
		quickProofPane.setVisible(isPostRip);
		
		UIUtil.addComponents(this, new Component[] {mediaSizeCtrl,
				pageGapCtrl, marginCtrl, scaleCtrl , smoothPattern});

		this.assemble(locale);
		
    }
	
	private class ResolutionCellRenderer extends DefaultListCellRenderer {
	
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			// Items are stored as "X Y", so "1440 720" is shown as "1440*720".
			setText(value.toString().replace(' ', '*'));
			if (isSelected) {
	            setOpaque(true);
	            setBackground(JTConst.ELECROC_BACKCOLOR);
            }
			return this;
		}
		
	}
	
	/**
	 * coated proof 对应的实际分辨率: 优先 1440x1440, 其次 1440x720
	 * @deprecated
	 *
	 * @return "X Y" 形式的分辨率
	 */
	@Deprecated
	private String getRealResWithCoatedProof() {
		// Scans from the last item to the first, first for 1440x1440 and then for 1440x720, within
		// 0.0001 either way, and falls back to "1440 1440" if neither is listed.
		boolean found = false;
		String resX = "";
		String resY = "";
		int count = resBox.getItemCount();
		String item; 
		DeviceResolution resolution;
		for (int i = count-1; i >= 0; i--) {
			item = resBox.getItemAt(i);
			// 1440 x 1440
			resolution = new DeviceResolution(item);
			if (CalculateUtil.approximate(resolution.getResolutionX(), 1440.0,
					0.0001)
					&& CalculateUtil.approximate(resolution.getResolutionY(),
							1440.0, 0.0001)) {
				resX = "1440";
				resY = "1440";
				found = true;
				break;
			}
		}
		
		for (int i = count-1; i >= 0 && !found; i--) {
			item = resBox.getItemAt(i);
			// 1440 x 720
			resolution = new DeviceResolution(item);
			if (CalculateUtil.approximate(resolution.getResolutionX(), 1440.0,
					0.0001)
					&& CalculateUtil.approximate(resolution.getResolutionY(),
							720.0, 0.0001)) {
				resX = "1440";
				resY = "720";
				found = true;
				break;
			}
		}
		
		if (!found) {
			resX = "1440";
			resY = "1440";
		}
		
		return resX + " " + resY;
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// The sub-controls write their fields first, and the resolution, rotation, copy and
		// quick-proof fields below are written afterwards.
		this.mediaSizeCtrl.getParamDataFromUI(paramData);
		this.pageGapCtrl.getParamDataFromUI(paramData);
		this.marginCtrl.getParamDataFromUI(paramData);
		this.scaleCtrl.getParamDataFromUI(paramData);
		this.smoothPattern.getParamDataFromUI(paramData);

		ProofParamData pd = (ProofParamData) paramData;

		// 分辨率
		pd.fz_Resolution = resBox.getSelectedItem().toString();
		// For coated proof the stored resolution comes from the proxy for the coated mode, and the
		// shown combo value is kept in fz_DisplyRes so that setParamDataToUI can reselect it. A
		// selected item is required, or toString throws.
		if (pd.isCoatedProof()) {
			pd.fz_Resolution = proxy.getCoatedProofResolution(pd.fz_CoatedProof);
			pd.fz_DisplyRes = resBox.getSelectedItem().toString();
		} else {
			pd.fz_Resolution = resBox.getSelectedItem().toString();
		}

		// 旋转
		int rotateIndex = rotateBox.getSelectedIndex();
		// Index 0 to 4 maps to "0", "90", "180", "270" and "Auto". Any other index leaves
		// fz_RotateAngle unchanged.
		if (rotateIndex == 0) {
			pd.fz_RotateAngle = "0";
		} else if (rotateIndex == 1) {
			pd.fz_RotateAngle = "90";
		} else if (rotateIndex == 2) {
			pd.fz_RotateAngle = "180";
		} else if (rotateIndex == 3) {
			pd.fz_RotateAngle = "270";
		} else if (rotateIndex == 4) {
			pd.fz_RotateAngle = "Auto";
		}

		// 拷贝
		pd.fz_Copies = copyCount.getValue().toString();

		// 超过介质大小内容缩放
		pd.enableExceedMedia = exceedMedia.isSelected() ? "true" : "false";
		
		// quick proof
		int quickProof = 0;
		// Encodes 0 for quick proof off, 1 for standard and 2 for fine, the same codes
		// setParamDataToUI reads back.
		if (!quickProofBox.isSelected()) {
			quickProof = 0;
		}
		if (quickProofBox.isSelected() && standard.isSelected()) {
			quickProof = 1;
		}
		if (quickProofBox.isSelected() && fine.isSelected()) {
			quickProof = 2;
		}
		pd.fz_quickProof = quickProof;
		
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		this.mediaSizeCtrl.setParamDataToUI(paramData, properties);
		// mediaSize_Action runs right after the media control is loaded and before the scale,
		// margin and page-gap controls are set.
		this.mediaSizeCtrl.mediaSize_Action();
		this.scaleCtrl.setParamDataToUI(paramData, properties);
		this.marginCtrl.setParamDataToUI(paramData, properties);
		this.pageGapCtrl.setParamDataToUI(paramData, properties);
		this.smoothPattern.setParamDataToUI(paramData, properties);

		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;

		// 分辨率
		skipEvent = true;
		resBox.removeAllItems();
		for (String item : prop.getResoList()) {
			resBox.addItem(item);
		}
		if (pd.isCoatedProof()) {
			resBox.setSelectedItem(pd.fz_DisplyRes);
		} else {
			resBox.setSelectedItem(pd.fz_Resolution);
		}
		skipEvent = false;
		if (!resBox.isEnabled()) {
			resBox.setEnabled(true);
		}
		if (!resLab.isEnabled()) {
			resLab.setEnabled(true);
		}

		// 旋转
		if (pd.fz_RotateAngle.equals("0")) {
			rotateBox.setSelectedIndex(0);
		} else if (pd.fz_RotateAngle.equals("90")) {
			rotateBox.setSelectedIndex(1);
		} else if (pd.fz_RotateAngle.equals("180")) {
			rotateBox.setSelectedIndex(2);

		} else if (pd.fz_RotateAngle.equals("270")) {
			rotateBox.setSelectedIndex(3);
		} else if (pd.fz_RotateAngle.equals("Auto")) {
			rotateBox.setSelectedIndex(4);
		}
		
		// Any color correction other than "default" or "None" fixes the resolution, so the combo
		// is disabled again after being re-enabled above.
		if(!pd.fz_ColorCorrection.equals("default")&&!pd.fz_ColorCorrection.equalsIgnoreCase("None"))
			resBox.setEnabled(false);

		if(pd.getDeviceType()== ProofDeviceType.HP3) {
			// The resolution listener was muted while loading, so HP3 gets its advanced parameters
			// applied here from the stored resolution.
			proxy.setAdvancedParamByResolution(pd.fz_Resolution);
		}
		
		// 拷贝
		copyCount.setIntValue(Integer.parseInt(pd.fz_Copies));
		// 超过介质大小内容缩放
		exceedMedia.setSelected(pd.enableExceedMedia.equals("true"));

		// quick proof 
		int quickProof = pd.fz_quickProof;
		// Code 1 selects standard, code 2 selects fine, and code 0 clears the checkbox and
		// disables both buttons.
		quickProofBox.setSelected(quickProof != 0);  
		standard.setEnabled(quickProof != 0);
		fine.setEnabled(quickProof != 0);
		standard.setSelected(quickProof == 1);
		fine.setSelected(quickProof == 2);
		
		boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP); 
		if (isPostRip) {
			// For the post-RIP type, scale fitting follows the quick-proof checkbox, and the
			// smoothing controls are usable only when quick proof is off.
			scaleCtrl.setEnableFit(quickProofBox.isSelected());  
		}
		
		UIUtil.setAllComponentsEnabled(smoothPattern, quickProof == 0);
	}

	public void focusGained(FocusEvent e) {
		quickProofBox.setSelected(true);
	}

	public void focusLost(FocusEvent e) {
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		this.mediaSizeCtrl.regListeners();
		this.pageGapCtrl.regListeners();
		this.marginCtrl.regListeners();
		this.scaleCtrl.regListeners();
		boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP);
		if (isPostRip) {
			if (listener == null) {
				listener = new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Toggling quick proof disables the smoothing controls while it is on and
						// updates the radio buttons and scale fitting.
						UIUtil.setAllComponentsEnabled(smoothPattern, !quickProofBox.isSelected());
						setQuickProofStatus(quickProofBox.isSelected());
					}
				};
			}
			quickProofBox.addActionListener(listener);
		}
		
		resBox.addActionListener(resBoxListener);

	}

	private void setQuickProofStatus(boolean quickProof){
		if (quickProof == true) {
			// Turning quick proof on always picks standard. Turning it off keeps the old radio
			// selection but disables it.
			standard.setSelected(quickProof);
		}
		standard.setEnabled(quickProof);
		fine.setEnabled(quickProof);
		scaleCtrl.setEnableFit(quickProof);
	}
	
	public int getRes_x(){
		// Takes the text before the first space, so "1440 720" gives 1440. A selection is
		// required.
		return new Integer(resBox.getSelectedItem().toString().split(" ")[0]);
	}
	
	@Override
	@ImplementsInterface
	public void removeListeners() {
		this.mediaSizeCtrl.removeListeners();
		this.pageGapCtrl.removeListeners();
		this.marginCtrl.removeListeners();
		this.scaleCtrl.removeListeners();
		// Removes the same listener instances that regListeners added. The quick-proof listener is
		// still null if regListeners never ran for the post-RIP type.
		quickProofBox.removeActionListener(listener);
		resBox.removeActionListener(resBoxListener);
	}

	public void setColorCorrection(INIFileAccessor iniFile) {
		boolean noFile = (iniFile == null);
		if (!noFile) {
			// skipEvent is set here and not cleared, so resolution events stay ignored until
			// setParamDataToUI or resetColorCorrection runs.
			skipEvent = true;
			
			iniFile.setSectionIgnoreCase(true);

			LinkedHashMap<String, String> paramTable = iniFile
					.getSection("device parameter");

			int coated = iniFile.getInt("General_Infor", "CoatedProof", 0);
			CoatedProofMode mode = CoatedProofMode.parse(coated);
			boolean isCoated = mode.isCoatedProof(coated);
			
			// Coated proof forces 720 x 720. Otherwise the "device parameter" values are parsed as
			// doubles and truncated, so "1440.0" becomes 1440.
			int resX = isCoated ? 720 : (int)Double.parseDouble(paramTable.get("ResolutionX"));
			int resY = isCoated ? 720 : (int)Double.parseDouble(paramTable.get("ResolutionY"));
			String resStr = "";
			resStr = resX + " " + resY;

			int index = -1;
			DefaultComboBoxModel model = (DefaultComboBoxModel) resBox
					.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				// Matches by exact text, so the string has to be "X Y" with a single space to find
				// an existing entry.
				if (model.getElementAt(i).equals(resStr)) {
					index = i;
					break;
				}
			}

			if (index != -1) { // 列表中有ini中的分率
				resBox.setSelectedIndex(index);
			} else { // 列表中没有ini中此分率
				// A resolution missing from the list is appended so that the file's value can
				// still be shown and selected.
				resBox.addItem(resStr);
				resBox.setSelectedItem(resStr);
			}

		} 
		
		// With a correction file loaded the resolution is fixed by that file and the controls are
		// locked. With no file they are unlocked.
		resLab.setEnabled(noFile);
		resBox.setEnabled(noFile);
		resBox.setEnabled(noFile);
	}

	public void setColorCorrectionTemp(INIFileAccessor iniFile, int jtpType){
		smoothPattern.setColorCorrectionTemp(iniFile, jtpType);
	}

	/**
	 * Undoes setColorCorrection by rebuilding the device resolution list with events muted,
	 * reselecting the stored value, unlocking the controls and resetting the smoothing control.
	 */
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		skipEvent = true;
		resBox.removeAllItems();
		for (String item : prop.getResoList()) {
			resBox.addItem(item);
		}
		if (pd.isCoatedProof()) {
			resBox.setSelectedItem(pd.fz_DisplyRes);
		} else {
			resBox.setSelectedItem(pd.fz_Resolution);
		}
		skipEvent = false;
		resBox.setEnabled(true);
		resLab.setEnabled(true);
		smoothPattern.resetColorCorrection(pd, prop);
	}

	public void hidePageGap() {
		pageGapCtrl.setVisible(false);
	}
	
	public void hideSmooth() {
		smoothPattern.setVisible(false);
	}
	
	/**
	 * Checks run in this order and stop at the first failure, which lets each check show its own
	 * message.
	 */
	public boolean checkParam() {
		if (!mediaSizeCtrl.checkParam()) {
			return false;
		}
		if (!scaleCtrl.checkParam()) {
			return false;
		}
		if (!marginCtrl.checkParam()) {
			return false;
		}
		if (!checkCopyNum()) {
			return false;
		}
		return true;
	}
	
	public boolean checkCopyNum() {
		// A value outside the 1 to 10000 range set in initialize shows a warning dialog with no
		// parent window.
		if (!copyCount.doValidate()) {
			JOptionPane.showMessageDialog(
					null,
					param.getString("proofjtp.paramError.copyNum",
							"The copy number must be between 1 and 10000!"),//$NON-NLS-1$ 
							param.getString("message.info", "Information"), //$NON-NLS-1$ 
							JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
